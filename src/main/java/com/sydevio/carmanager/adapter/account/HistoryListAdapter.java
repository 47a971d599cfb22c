/*
 * Supplies the rows of an Android list of operation history records, one row for each
 * OperateHisDto.DataBean in the list given to the constructor. Each row shows a label chosen by
 * the record type, the creation time formatted by DateUtils.timestamp2Minute, and the creator's
 * name. A remark line and an execution time line appear only when the record has them. Views are
 * recycled through a ViewHolder kept in the row's tag, as in the other adapters of this package.
 */
package com.sydevio.carmanager.adapter.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.account.bean.OperateHisDto;
import com.sydevio.carmanager.server.afterLoan.bean.AfterLoanDto;
import com.sydevio.carmanager.utils.DateUtils;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    private List<OperateHisDto.DataBean> list;

    public HistoryListAdapter(Context context, int resourceId, List<OperateHisDto.DataBean> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private boolean isHunt;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a fresh view is inflated and searched for its children. A recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvUser = (TextView) convertView.findViewById(R.id.tvUser);
            viewHolder.tvTip = (TextView) convertView.findViewById(R.id.tvTip);
            viewHolder.tvPower = (TextView) convertView.findViewById(R.id.tvPower);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row keeps the state of its earlier
        // item. An empty, non-null remark still shows the line, with only its prefix.
        if(list.get(position).getRemark()!=null){
            viewHolder.tvTip.setVisibility(View.VISIBLE);
            viewHolder.tvTip.setText("备注："+list.get(position).getRemark());
        }else{
            viewHolder.tvTip.setVisibility(View.GONE);
        }

        // A time of 0 counts as absent and hides the line. Any other value is formatted and shown.
        if(list.get(position).getExecuteTime()!=0){
            viewHolder.tvPower.setVisibility(View.VISIBLE);
            viewHolder.tvPower.setText("断电执行时间："+ DateUtils.timestamp2Minute(list.get(position).getExecuteTime()));
        }else{
            viewHolder.tvPower.setVisibility(View.GONE);
        }

        // A null creator name shows as the text "null", because string concatenation converts it.
        viewHolder.tvUser.setText("操作人："+list.get(position).getCreateByName());
        viewHolder.tvTime.setText(DateUtils.timestamp2Minute(list.get(position).getCreateTime()));
        // Only recordType 1 gets the first label. Every other value, including 0 or an unknown
        // code, falls to the second.
        if(list.get(position).getRecordType()==1){
            viewHolder.tvType.setText("解锁");
        }else{
            viewHolder.tvType.setText("锁车");
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvType, tvTime, tvUser, tvTip,tvPower;
    }

    public void notifyDataSetChanged(boolean isHunt) {
        this.isHunt = isHunt;
        super.notifyDataSetChanged();

    }

    private OnLayoutClickListener listener;

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        this.listener = listener;
    }

    public interface OnLayoutClickListener {
        void onLayoutClick(int position, AfterLoanDto bean);
    }

}
