/*
 * Shows after-loan visit records as list rows, each with a result badge, customer, vehicle, date,
 * time and the name of the person in charge. A single isHunt flag, changed through
 * notifyDataSetChanged(boolean), switches every row between the chase and the undercover labelling
 * at once. Row clicks go to an optional OnLayoutClickListener along with the position and its
 * AfterLoanDto.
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
import com.sydevio.carmanager.server.afterLoan.bean.AfterLoanDto;
import com.sydevio.carmanager.utils.DateUtils;

import java.util.List;

public class AfterLoanListViewAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    /**
     * Starts false, so rows show the undercover title and getInvestiPeople until
     * notifyDataSetChanged(true) is called.
     */
    private boolean isHunt;
    private List<AfterLoanDto> list;
    private OnLayoutClickListener listener;

    public AfterLoanListViewAdapter(Context context, int resourceId, List<AfterLoanDto> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout comes from the caller's resourceId, which must contain every id looked up
            // below for the casts and setText calls to work.
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.statusTextView = (TextView) convertView.findViewById(R.id.status_textview);
            holder.userNameTextView = (TextView) convertView.findViewById(R.id.user_name_textview);
            holder.carTypeTextView = (TextView) convertView.findViewById(R.id.car_type_textview);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            holder.hunterNameTitleTextView = (TextView) convertView.findViewById(R.id.hunter_name_title_textview);
            holder.hunterNameTextView = (TextView) convertView.findViewById(R.id.hunter_name_textview);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
            holder.dividerLine =  convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A result of exactly 1 gets the normal background and the 成 text; any other value, such
        // as 0 or 2, gets the abnormal background and 败.
        holder.statusTextView.setBackground(context.getResources().getDrawable(list.get(position).getResult() == 1
                ? R.drawable.after_loan_normal_background : R.drawable.after_loan_abnormal_background ));
        holder.statusTextView.setText(list.get(position).getResult() == 1 ? "成" : "败");
        holder.userNameTextView.setText(list.get(position).getCustomerName());
        // Vehicle number and type are joined into one line, so number A123 with type SUV shows as
        // A123(SUV).
        holder.carTypeTextView.setText(list.get(position).getVehicleNo() + "(" + list.get(position).getVehicleType() + ")");
        // 如果 isHunt 为true则为追车，否则为暗访
        holder.hunterNameTitleTextView.setText(isHunt ? "追车人员:" : "暗访人员:");
        // The name follows the same flag as the title: getChargeperson for chase rows and
        // getInvestiPeople otherwise.
        holder.hunterNameTextView.setText(isHunt ? list.get(position).getChargeperson() : list.get(position).getInvestiPeople());
        holder.dateTextView.setText(DateUtils.timestamp2DateChinese(list.get(position).getDate()));
        holder.timeTextView.setText(DateUtils.timestamp2SecondWithoutDate(list.get(position).getDate()));

        // A new click listener is attached on every bind so that a recycled row reports its
        // current position. The listener field is read at click time, so a listener set later
        // still gets clicks, and clicks are dropped while it is null.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    listener.onLayoutClick(position, list.get(position));
                }
            }
        });
        return  convertView;
    }

    /**
     * Stores the mode before notifying so that the redraw started by super.notifyDataSetChanged
     * reads the new value in getView.
     */
    public void notifyDataSetChanged(boolean isHunt){
        this.isHunt = isHunt;
        super.notifyDataSetChanged();
    }

    public void setOnLayoutClickListener(OnLayoutClickListener listener){
        this.listener = listener;
    }

    public interface OnLayoutClickListener{
        void onLayoutClick(int position, AfterLoanDto dto);
    }

    class ViewHolder {
        LinearLayout itemLayout;
        TextView statusTextView;
        TextView userNameTextView;
        TextView carTypeTextView;
        TextView dateTextView;
        TextView hunterNameTitleTextView;
        TextView hunterNameTextView;
        TextView timeTextView;
        View dividerLine;
    }
}
