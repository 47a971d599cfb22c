/*
 * Lists TestRecord entries, each row showing a GPS code and a result text, with recycling through
 * a view holder. A result equal to "正在检测" is drawn in the hint color; any other result uses the
 * main text color. The divider is hidden on the last row.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.entity.TestRecord;

import java.util.ArrayList;

public class TestRecordListViewAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private ArrayList<TestRecord> list;

    /**
     * resourceId must name a layout containing item_layout, code_textview, result_textview and
     * divider_line, or the holder fields end up null.
     */
    public TestRecordListViewAdapter(Context context, int resourceId, ArrayList<TestRecord> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes of the layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.codeTextView = (TextView) convertView.findViewById(R.id.code_textview);
            viewHolder.resultTextView = (TextView) convertView.findViewById(R.id.result_textview);
            viewHolder.dividerLine = (View) convertView.findViewById(R.id.divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // getResult must not be null, since equals is called on it; the color is set on every bind
        // so recycled rows do not keep an old color.
        viewHolder.resultTextView.setTextColor(context.getResources().getColor(
                list.get(position).getResult().equals("正在检测") ? R.color.hint_text_color : R.color.main_text_color));

        viewHolder.codeTextView.setText(list.get(position).getGpsCode());

        viewHolder.resultTextView.setText(list.get(position).getResult());
        //分割线最后一条不显示
        viewHolder.dividerLine.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    class ViewHolder {
        LinearLayout itemLayout;
        TextView codeTextView;
        TextView resultTextView;
        View dividerLine;
    }
}
