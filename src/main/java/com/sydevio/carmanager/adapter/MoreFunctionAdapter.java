/*
 * Builds a menu list from parallel arrays of labels and icon resources, one row per label. A tap
 * on a row body is routed by comparing the row's label with fixed label texts, each mapped to its
 * own OnItemClickListener method; a label with no match does nothing. The row labelled "开启异动"
 * shows a switch instead of an arrow. The switch state lives in the adapter's single switchStatus
 * field: setSwitchStatus changes it and redraws, and a user toggle updates it before onSwitchClick
 * is called.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;

/**
 * 更多功能 Adapter
 */
public class MoreFunctionAdapter extends BaseAdapter {
    private Context context;
    private String[] list_word;
    /**
     * Needs at least as many entries as list_word, since getView indexes both arrays by the same
     * position.
     */
    private int[] list_resource;
    /**
     * Holds one value for the whole adapter, not one per row.
     */
    private boolean switchStatus;
    private OnItemClickListener listener;

    public MoreFunctionAdapter(Context context, String[] list_word, int[] list_resource) {
        this.context = context;
        this.list_resource = list_resource;
        this.list_word = list_word;
    }

    /**
     * Replaces both arrays without refreshing; call notifyDataSetChanged afterwards for the rows
     * to change.
     */
    public void setData(String[] list_word, int[] list_resource) {
        this.list_resource = list_resource;
        this.list_word = list_word;
    }

    @Override
    public int getCount() {
        // The label array alone sets the row count.
        return list_word.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 列表模型类
    public final class ViewHolder {
        LinearLayout itemLayout;
        ImageView headImageView;
        TextView titleTextView;
        ImageView arrowImageView;
        View dividerLine;
        CheckBox switchCheckBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is created on each call, but for a recycled view it is replaced by the
        // one from the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_function_listview, parent, false);

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imagewview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.arrowImageView = (ImageView) convertView.findViewById(R.id.arrow_imageview);
            holder.switchCheckBox = (CheckBox) convertView.findViewById(R.id.switch_checkbox);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleTextView.setText(list_word[position]);
        holder.headImageView.setImageResource(list_resource[position]);
        // The last row hides its divider; with 6 labels, only position 5 does.
        holder.dividerLine.setVisibility(position == list_word.length - 1 ? View.GONE : View.VISIBLE);
        // One switch state is shared by all rows. The listener from the last bind is detached
        // first, so setting the status during the redraw does not raise onSwitchClick.
        holder.switchCheckBox.setOnCheckedChangeListener(null);
        holder.switchCheckBox.setChecked(switchStatus);

        // 开启异动是否显示
        if (list_word[position].equals("开启异动")) {
            holder.arrowImageView.setVisibility(View.GONE);
            holder.switchCheckBox.setVisibility(View.VISIBLE);
            holder.switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The field is updated before the callback, so getSwitchStatus already returns
                    // the new value inside onSwitchClick.
                    switchStatus = isChecked;

                    if (listener != null) {
                        listener.onSwitchClick(switchStatus);
                    }
                }
            });
        } else {
            holder.arrowImageView.setVisibility(View.VISIBLE);
            holder.switchCheckBox.setVisibility(View.GONE);
            // Other rows keep no switch listener, so a recycled row cannot fire onSwitchClick from
            // its hidden checkbox.
            holder.switchCheckBox.setOnCheckedChangeListener(null);
        }

        // Routing by label text lets rows work in any order in the arrays; setOnItemClickListener
        // must be called before any row is tapped, because the listener is used directly here.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_word[position].equals("客户信息")) {
                    listener.onCustomerInformationClick();
                } else if (list_word[position].equals("围栏")) {
                    listener.onFenceClick();
                } else if (list_word[position].equals("安装位置")) {
                    listener.onInstallClick();
                } else if (list_word[position].equals("锁定车辆")) {
                    listener.onLockClick();
                } else if (list_word[position].equals("解锁车辆")) {
                    listener.onUnlockClick();
                } else if (list_word[position].equals("长通油路")) {
                    listener.onOilClick();
                } else if (list_word[position].equals("VIN设置")) {
                    listener.onSetVin();
                }
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onCustomerInformationClick();

        void onFenceClick();

        void onInstallClick();

        void onLockClick();

        void onUnlockClick();

        void onOilClick();

        void onSetVin();

        void onSwitchClick(boolean switchStatus);

    }


    /**
     * Reports the shared state as left by the last user toggle or the last setSwitchStatus call.
     */
    public boolean getSwitchStatus() {
        return switchStatus;
    }

    /**
     * Stores the value and redraws so the switch row shows it; getView detaches the switch
     * listener before setting the state, so this does not call onSwitchClick.
     */
    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
        notifyDataSetChanged();
    }
}
