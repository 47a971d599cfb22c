/*
 * Renders a settings list of two-button switch rows, with blank spacer rows at positions 0, 5 and
 * 7, labelled from list_word and preselected from list_resource. A value of 1 in list_resource
 * checks the first button and anything else checks the second. When the user changes a row, its
 * position is mapped to an alarm filter type and an AlarmFilterSettingReq is sent through the
 * shared HttpClient. Both response handlers are empty, and list_resource is not updated by the
 * change.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.clientMore.Req.AlarmFilterSettingReq;

public class AlarmSettingListAdapter extends BaseAdapter {
    private String[] list_word;
    private Context context;
    /**
     * Per-row switch state where only the value 1 is treated specially; it is indexed by every
     * switch row position, so it must be at least as long as list_word.
     */
    private Integer[] list_resource;

    public AlarmSettingListAdapter(Context context, String[] list_word, Integer[] list_resource) {
        this.context = context;
        this.list_word = list_word;
        this.list_resource = list_resource;
    }

    @Override
    public int getCount() {
        return list_word.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // These positions must match the test at the start of getView, because the view type
        // decides which recycled views come back and getView expects any non-spacer view to carry
        // a ViewHolder tag.
        return (position == 0 || position == 5 || position == 7) ? 0 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0 || position == 5 || position == 7) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_blank_seat, parent, false);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_switch, parent, false);
                holder = new ViewHolder();
                holder.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
                holder.mHeadImg = (ImageView) convertView.findViewById(R.id.iv_default_head);
                // The icon is hidden once at inflation, and since switch views are only recycled
                // into switch rows it stays hidden on reuse.
                holder.mHeadImg.setVisibility(View.GONE);
                holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
                holder.radioBtnOne = (RadioButton) convertView.findViewById(R.id.radioBtnOne);
                holder.radioBtnTwo = (RadioButton) convertView.findViewById(R.id.radioBtnTwo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (6 == position && 1 != list_resource[position]){
                int filterType = list_resource[position];
            }
            holder.mTitle.setText(list_word[position]);
            // Detaching the listener first keeps the setChecked calls below from firing
            // onCheckedChanged, which would otherwise send a filter request every time a row is
            // bound or recycled.
            holder.radioGroup.setOnCheckedChangeListener(null);
            holder.radioBtnOne.setChecked(list_resource[position] == 1);
            // Exactly one button ends up checked: the first for a value of 1, and the second for
            // 0, 2 or any other value.
            holder.radioBtnTwo.setChecked(list_resource[position] == 1 ? false : true);
            holder.radioBtnOne.setTextColor(context.getResources().getColor(list_resource[position] == 1 ? R.color.white : R.color.app_text));
            holder.radioBtnTwo.setTextColor(context.getResources().getColor(list_resource[position] == 1 ? R.color.app_text : R.color.white));

            // 设置单选框点击事件
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioBtnOne) {
                        ((RadioButton) group.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.white));
                        ((RadioButton) group.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.app_text));
                    } else if (checkedId == R.id.radioBtnTwo) {
                        ((RadioButton) group.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.app_text));
                        ((RadioButton) group.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.white));
                    }

                    // 将列表位置映射为告警过滤类型
                    int filterType=0;
                    // Positions 2, 3, 4, 6 and 8 to 12 map in order to filter types 1 to 9,
                    // skipping the spacer rows; for example, toggling row 6 sends 4 and row 12
                    // sends 9, while row 1 matches no case and sends 0.
                    switch (position){
                        case 2:filterType=1;
                            break;
                        case 3:filterType=2;
                            break;
                        case 4:filterType=3;
                            break;
                        case 6:filterType=4;
                            break;
                        case 8:filterType=5;
                            break;
                        case 9:filterType=6;
                            break;
                        case 10:filterType=7;
                            break;
                        case 11:filterType=8;
                            break;
                        case 12:filterType=9;
                            break;
                    }
                    // The request is built from filterType alone, so which of the two buttons was
                    // checked only affects the colors and is not part of what is sent.
                    HttpClient.getInstance(context).get(new AlarmFilterSettingReq(filterType), new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse response, String type) {

                        }

                        @Override
                        public void onResponseFail(String error, int responseCode) {

                        }
                    });
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTitle;
        ImageView mHeadImg;
        RadioGroup radioGroup;
        RadioButton radioBtnOne;
        RadioButton radioBtnTwo;
    }
}
