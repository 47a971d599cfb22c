/*
 * Shows a tree of GroupItem nodes in a ListView on top of TreeListViewAdapter, with the layout
 * picked by each node's parent id. Nodes with parent id 0 become group header rows: an expand icon
 * plus the name and a total count. Nodes with parent id 1 become child rows whose click opens an
 * EditGroupMenuOneDialog. Each menu callback in that dialog shows a toast and dismisses the dialog
 * through the shared field. Every call inflates a fresh row, so rows are never recycled.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.GroupItem;
import com.sydevio.carmanager.treebean.Node;
import com.sydevio.carmanager.treebean.TreeListViewAdapter;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.view.EditGroupMenuOneDialog;
import com.sydevio.carmanager.view.EditListGroupMenuDialog;

import java.util.List;

public class SimpleTreeAllGroupAdapter extends TreeListViewAdapter<GroupItem> {

    private String[] defaultGroup = {"默认分组", "08月份分组", "09月份分组", "10月份分组", "11月份分组"};
    public EditListGroupMenuDialog editListGroupMenuDialog;
    /**
     * Holds the dialog from the most recent child-row click; the menu callbacks dismiss the dialog
     * through this field, so they always act on the one opened last.
     */
    public EditGroupMenuOneDialog editGroupMenuOneDialog;
    public Context mContext;
    /**
     * Same list handed to the base class; getConvertView indexes it by row position to read the
     * group total.
     */
    List<GroupItem> datas;

    /**
     * @param mTree
     * @param context
     * @param datas
     * @param defaultExpandLevel 默认展开几级树
     */
    public SimpleTreeAllGroupAdapter(ListView mTree, Context context, List<GroupItem> datas,
                                     int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        // The trailing 1 is passed straight to TreeListViewAdapter, whereas SubClientTreeAdapter
        // passes 0 in the same slot.
        super(mTree, context, datas, defaultExpandLevel, 1);
        mContext = context;
        this.datas = datas;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {

        // Both holders start non-null, so the branch that is not taken below still has an object
        // to refer to.
        ViewHolderOne viewHolderOne = new ViewHolderOne();
        ViewHolderTwo viewHolderTwo = new ViewHolderTwo();
        // pId is turned into a string before comparing, which works whether it is an int or a
        // boxed value; a null pId becomes "null" and falls through to the child layout.
        if (("0").equals(node.getpId() + "")) {
            // The incoming convertView is overwritten, so a recycled row is never reused and the
            // layout always matches this node's pId.
            convertView = mInflater.inflate(R.layout.item_edit_group_default, parent, false);

            viewHolderOne = new ViewHolderOne();
            viewHolderOne.groupName = (TextView) convertView.findViewById(R.id.groupName);
            viewHolderOne.GroupRoot = convertView.findViewById(R.id.item_layout);
            viewHolderOne.editGroupDirectionImg = (ImageView) convertView.findViewById(R.id.editGroupDirectionImg);
            convertView.setTag(viewHolderOne);
        } else {
            convertView = mInflater.inflate(R.layout.item_edit_group_default_item, parent, false);
            viewHolderTwo = new ViewHolderTwo();
            viewHolderTwo.carUser = (TextView) convertView.findViewById(R.id.carUser);
            viewHolderTwo.carNum = (TextView) convertView.findViewById(R.id.carUser);
            viewHolderTwo.carType = (TextView) convertView.findViewById(R.id.carType);
            viewHolderTwo.linearDefaultItem = (LinearLayout) convertView.findViewById(R.id.linearDefaultItem);
            convertView.setTag(viewHolderTwo);
        }


        // Repeats the same test as above so the holder filled there is the one used here; a pId
        // other than 0 or 1 gets the child layout but no text or listeners.
        if (("0").equals(node.getpId() + "")) {

            if (viewHolderOne != null) {
                setImage(node.getIcon(), viewHolderOne.editGroupDirectionImg);
                // The count comes from datas at this row's position, not from the node; for
                // example, a node named "A" with 5 there shows "A(总数5)".
                viewHolderOne.groupName.setText(node.getName() + "(总数" + datas.get(position).getGpsNum() + ")");
                viewHolderOne.GroupRoot.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        Log.e("onLongClick", "onLongClick");
                        // Only logs; returning false reports the long press as not handled.
                        return false;
                    }
                });
            }

        } else if (("1").equals(node.getpId() + "")) {
            if (viewHolderTwo != null) {
                viewHolderTwo.carUser.setText(node.getName());
                viewHolderTwo.linearDefaultItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A new dialog is built on each click and kept in the field so the
                        // callbacks below can dismiss it.
                        editGroupMenuOneDialog = new EditGroupMenuOneDialog(mContext,
                                R.style.MoreDialog);
                        editGroupMenuOneDialog.show();
                        editGroupMenuOneDialog
                                .setMenuOneClickListenerInterface(new EditGroupMenuOneDialog.MenuOneClickListenerInterface() {
                                    @Override
                                    public void menuOne() {
                                        Toaster.toast(mContext, "资料菜单");
                                        editGroupMenuOneDialog.dismiss();
                                    }

                                    @Override
                                    public void menuTwo() {
                                        Toaster.toast(mContext, "关注菜单");
                                        editGroupMenuOneDialog.dismiss();
                                    }

                                    @Override
                                    public void menuThree() {
                                    }
                                });
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Views of a group header row.
     */
    private final class ViewHolderOne {
        TextView groupName;
        ImageView editGroupDirectionImg;
        View GroupRoot;
    }

    /**
     * Views of a child row.
     */
    private final class ViewHolderTwo {
        TextView carUser;
        TextView carNum;
        TextView carType;
        ImageView carImg;
        LinearLayout linearDefaultItem;

    }

    /**
     * 当节点没有子节点的时候，设置图标为空;
     *
     * @param resId
     * @param mImg
     */
    public void setImage(int resId, ImageView mImg) {
        // -1 marks a node without children; INVISIBLE rather than GONE keeps the icon's space, so
        // the row layout stays the same.
        if (resId == -1) {
            mImg.setVisibility(View.INVISIBLE);
        } else {
            mImg.setVisibility(View.VISIBLE);
            mImg.setImageResource(resId);
        }
    }


}
