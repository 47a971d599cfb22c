/*
 * Lists ClientGroupItem groups, each row showing the group name and the size of its GPS list, with
 * edit and delete icons. The group named "默认分组" has both icons hidden. For other groups, an edit
 * tap goes straight to EditGroupCallBack, while a delete tap first opens a ConfirmDialog and calls
 * deleteGroup only after confirmation. The callback is optional and set through
 * setEditGroupCallBack; without it, taps do nothing beyond showing the dialog.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.ClientGroupItem;
import com.sydevio.carmanager.view.ConfirmDialog;

import java.util.List;

public class EditGroupAdapter extends BaseAdapter{

	List<ClientGroupItem> groupItems;
	private Context context;
	/**
	 * Holds the most recently opened delete dialog; each delete tap replaces it with a new one.
	 */
	private ConfirmDialog editDelGroupDialog;
	EditGroupCallBack editGroupCallBack;
	public void setEditGroupCallBack(EditGroupCallBack ed){
		this.editGroupCallBack = ed;
	}
	public EditGroupAdapter(Context context,List<ClientGroupItem> groupItems) {
		this.context = context;
		this.groupItems = groupItems;;
	}

	/**
	 * EditGroup is called directly on an edit icon tap, deleteGroup only from the dialog's confirm
	 * button.
	 */
	public interface EditGroupCallBack{
		void EditGroup(ClientGroupItem item);
		void deleteGroup(ClientGroupItem item);
		
	}
	
	@Override
	public int getCount() {
		return groupItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 列表 模型类
	 */
	public final class ViewHolder {
		TextView monthGroupItem;
		TextView groupSizeItem;
		ImageView editGroupItem;
		ImageView ashcanItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_editgroup, parent, false);
			holder = new ViewHolder();
			
			holder.editGroupItem = (ImageView) convertView.findViewById(R.id.editGroupItem);
			holder.ashcanItem = (ImageView) convertView.findViewById(R.id.ashcanItem);
			holder.monthGroupItem = (TextView) convertView.findViewById(R.id.monthGroupItem);
			holder.groupSizeItem = (TextView) convertView.findViewById(R.id.groupSizeItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
             
		// Concatenating with an empty string turns a null name into the text "null" instead of
		// failing.
		holder.monthGroupItem.setText(""+groupItems.get(position).getName());
		// For a group with 3 GPS entries the count text reads "(总共3)".
		holder.groupSizeItem.setText("(总共"+groupItems.get(position).getGpsList().size()+")");
		// Only an exact name match hides the icons; INVISIBLE keeps their space, so this row lines
		// up with the others.
		if(TextUtils.equals("默认分组", groupItems.get(position).getName()) ){
			holder.editGroupItem.setVisibility(View.INVISIBLE);
			holder.ashcanItem.setVisibility(View.INVISIBLE);
		} else {
			holder.editGroupItem.setVisibility(View.VISIBLE);
			holder.editGroupItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(editGroupCallBack != null){
						editGroupCallBack.EditGroup(groupItems.get(position));
					}
				}
			});
			// The name is captured at bind time for the dialog text, while a confirmed delete
			// reads the item at position again when the button is pressed.
			final String name = groupItems.get(position).getName(); 
			holder.ashcanItem.setVisibility(View.VISIBLE);
			holder.ashcanItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					editDelGroupDialog=new ConfirmDialog(context);
					editDelGroupDialog.setContentText("确定删除分组 \""+name+"\"");
					editDelGroupDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
						
						@Override
						public void doConfirm() {
							// The dialog is dismissed before the callback runs, and cancel only
							// dismisses it.
							editDelGroupDialog.dismiss();
							if(editGroupCallBack != null){
								editGroupCallBack.deleteGroup(groupItems.get(position));
							}
						}
						
						@Override
						public void doCancel() {
							editDelGroupDialog.dismiss();
						}
					});
					editDelGroupDialog.show();
				}
			});
		}
		return convertView;
	}

}
