/*
 * Renders six preference switches below a blank spacer row, each with an icon, a title and a
 * two-button radio group. Rows 1 to 6 are tied to the track, order, message, navigation, trace and
 * street scape flags held by PreferencesUtility. Binding reads a flag to choose the checked
 * button, and a user change writes the flag back at once. The first button stands for true and the
 * second for false. The listener is detached while binding, so restoring the state does not write
 * it again.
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
import com.sydevio.carmanager.utils.PreferencesUtility;

public class BubbleSettingListAdapter extends BaseAdapter {
    private String[] list_word;
    private Context context;
    /**
     * Obtained once through getInstance with the adapter's context, then used both to read the
     * initial state in getView and to store user changes from the listener.
     */
    private PreferencesUtility preferencesUtility;
    /**
     * Icon resource ids indexed by row position; entry 0 is never read because row 0 is the
     * spacer.
     */
    private int[] list_resource;

    public BubbleSettingListAdapter(Context context, String[] list_word,int[] list_resource) {
        this.context = context;
        this.list_word = list_word;
        this.list_resource = list_resource;
        preferencesUtility = PreferencesUtility.getInstance(context);
    }

    @Override
    public int getCount() {
        // The row count comes from list_word, but only positions 1 to 6 are tied to a preference;
        // any further switch rows would show a title and icon but neither restore nor save a
        // value.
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
        // Row 0 is the only spacer, so every recycled view handed to a later row is an item_switch
        // view with a ViewHolder tag.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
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
                holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
                holder.radioBtnOne = (RadioButton) convertView.findViewById(R.id.radioBtnOne);
                holder.radioBtnTwo = (RadioButton) convertView.findViewById(R.id.radioBtnTwo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Title and icon are rebound every time because a recycled view may have shown another
            // row before.
            holder.mTitle.setText(list_word[position]);
            holder.mHeadImg.setImageResource(list_resource[position]);
            // Must happen before the setChecked calls below. The listener still attached here
            // belongs to an earlier binding of this recycled view and holds that row's position,
            // so letting it fire would write the restored state into that other row's preference.
            holder.radioGroup.setOnCheckedChangeListener(null);

            // Each branch checks one button and sets both colors itself, because no
            // checked-change listener is attached while binding to recolor them. Only the checked
            // button is set; the group clears the other.
            if (position == 1){
                // True selects the first button and false the second; the same rule repeats for
                // positions 2 to 6, each with its own flag.
                if (preferencesUtility.getTrack()){
                    holder.radioBtnOne.setChecked(true);
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.app_text));
                }else {
                    holder.radioBtnTwo.setChecked(true);
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.app_text));
                }
            }else if (position == 2){
                if (preferencesUtility.getOrder()){
                    holder.radioBtnOne.setChecked(true);
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.app_text));
                }else {
                    holder.radioBtnTwo.setChecked(true);
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.app_text));
                }
            }else if (position == 3){
                if (preferencesUtility.getMessage()){
                    holder.radioBtnOne.setChecked(true);
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.app_text));
                }else {
                    holder.radioBtnTwo.setChecked(true);
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.app_text));
                }
            }else if (position == 4){
                if (preferencesUtility.getNavigation()){
                    holder.radioBtnOne.setChecked(true);
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.app_text));
                }else {
                    holder.radioBtnTwo.setChecked(true);
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.app_text));
                }
            }else if (position == 5){
                if (preferencesUtility.getTrace()){
                    holder.radioBtnOne.setChecked(true);
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.app_text));
                }else {
                    holder.radioBtnTwo.setChecked(true);
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.app_text));
                }
            }else if (position == 6){
                if (preferencesUtility.getStreetScape()){
                    holder.radioBtnOne.setChecked(true);
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.app_text));
                }else {
                    holder.radioBtnTwo.setChecked(true);
                    holder.radioBtnTwo.setTextColor(context.getResources().getColor(R.color.white));
                    holder.radioBtnOne.setTextColor(context.getResources().getColor(R.color.app_text));
                }
            }
            // 设置单选框点击事件
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // onCheckedChanged only reacts to user taps, because the listener is attached
                // after the state is restored. It captures this binding's position, which is why
                // the listener is replaced each time a view is reused.
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Colors are set through getChildAt(0) and getChildAt(1), so the two buttons
                    // must be the group's first two children in item_switch. The first button
                    // writes true and the second writes false, mirroring how getView reads the
                    // flags; for example, tapping the second button on row 3 calls
                    // setMessage(false).
                    if (checkedId == R.id.radioBtnOne) {
                        ((RadioButton)group.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.white));
                        ((RadioButton)group.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.app_text));

                        // Positions map to flags in the same order as in getView, so the row that
                        // displays a flag is the row that writes it.
                        if (position == 1){
                            preferencesUtility.setTrack(true);
                        }else if (position == 2){
                            preferencesUtility.setOrder(true);
                        }else if (position == 3){
                            preferencesUtility.setMessage(true);
                        }else if (position == 4){
                            preferencesUtility.setNavigation(true);
                        }else if (position == 5){
                            preferencesUtility.setTrace(true);
                        }else if (position == 6){
                            preferencesUtility.setStreetScape(true);
                        }

                    } else if (checkedId == R.id.radioBtnTwo) {
                        ((RadioButton)group.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.app_text));
                        ((RadioButton)group.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.white));

                        if (position == 1){
                            preferencesUtility.setTrack(false);
                        }else if (position == 2){
                            preferencesUtility.setOrder(false);
                        }else if (position == 3){
                            preferencesUtility.setMessage(false);
                        }else if (position == 4){
                            preferencesUtility.setNavigation(false);
                        }else if (position == 5){
                            preferencesUtility.setTrace(false);
                        }else if (position == 6){
                            preferencesUtility.setStreetScape(false);
                        }

                    }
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
