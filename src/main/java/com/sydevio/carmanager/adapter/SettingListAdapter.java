/*
 * Renders a settings list whose row kinds are fixed by position: a refresh-time counter with plus
 * and minus buttons, a switch for showing mark text, a switch for the map provider, plain
 * title-and-icon rows, and blank spacers everywhere else. Titles and icons come from two parallel
 * arrays, while current values are read from and written to PreferencesUtility. The counter does
 * not store its value; it shows it and passes each change to the RefreshTimeCallBack. Choosing a
 * map provider stores the choice and then starts MainActivity in a new, cleared task.
 */
package com.sydevio.carmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.utils.PreferencesUtility;

/**
 * Setting 列表的adapter
 * @ClassName: SettingListAdapter
 *
 */
public class SettingListAdapter extends BaseAdapter {
    private Context context;
    private int[] list_resource;
    private String[] list_word;
    /**
     * Shared preference store, read when rows bind and written by the two radio switches.
     */
    PreferencesUtility preferencesUtility;
    /**
     * Receives each new refresh time from the counter buttons. It may stay null, in which case a
     * change is only shown in the row.
     */
    RefreshTimeCallBack callBack;

    public SettingListAdapter(Context context, String[] list_word, int[] list_resource) {
        this.context = context;
        this.list_resource = list_resource;
        this.list_word = list_word;
        preferencesUtility = PreferencesUtility.getInstance(context);
    }

    @Override
    public int getCount() {
        // The row count follows list_word only; the bounds checks in getView let list_resource be
        // shorter without throwing.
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

    /**
     * Maps fixed positions to row kinds: 1 is the counter, 3 the mark-text switch, 5 the map
     * switch, 7 and 8 plain rows, and any other position, such as 0, 2 or 9, a blank spacer.
     * Moving a row in the arrays means changing these numbers too.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 1){ //1 +-号
            return TYPE_2;
        }else if(position == 3){ //3 显示标注文字
            return TYPE_3;
        }else if(position == 5){ //5 显示地图模式
            return TYPE_4;
        }else if(position == 7 || position == 8){ //7、8 普通条目
            return TYPE_5;
        }else{
            return TYPE_1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 through 4. The
        // ListView then keeps a separate recycle pool per kind and hands getView only a view of
        // the same kind.
        return 5;
    }

    /**
     * As final int fields set from constants, these count as constant expressions, which lets them
     * serve as switch case labels below; case 0 is the same value as TYPE_1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_5 = 4;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int type = getItemViewType(position);
        // A new view is inflated for its kind and its holder stored as the tag. A recycled view is
        // taken to be of the same kind, as the per-type pools ensure, so its tag is cast back
        // without checks. Spacer rows get no holder.
        if(convertView == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_blank_seat, parent,false);
                    break;
                case TYPE_2:
                    holder1 = new ViewHolder1();
                    convertView = mInflater.inflate(R.layout.item_puls_minus, parent,false);
                    holder1.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
                    holder1.mHeadImg = (ImageView) convertView.findViewById(R.id.iv_default_head);
                    holder1.mButtonPlus = (ImageButton)convertView.findViewById(R.id.button_puls);
                    holder1.mButtonMinus = (ImageButton)convertView.findViewById(R.id.button_minus);
                    holder1.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                    convertView.setTag(holder1);
                    break;
                case TYPE_3:
                    holder2 = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.item_switch, parent,false);
                    holder2.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
                    holder2.mHeadImg = (ImageView) convertView.findViewById(R.id.iv_default_head);
                    // 采用radioGroup做选择开关，通过其切换监听处理选择
                    holder2.radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
                    holder2.radioBtnOne = (RadioButton) convertView.findViewById(R.id.radioBtnOne);
                    holder2.radioBtnTwo = (RadioButton) convertView.findViewById(R.id.radioBtnTwo);
                    convertView.setTag(holder2);
                    break;
                case TYPE_4:
                    holder2 = new ViewHolder2();
                    convertView = mInflater.inflate(R.layout.item_switch_map, parent,false);
                    holder2.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
                    holder2.mHeadImg = (ImageView) convertView.findViewById(R.id.iv_default_head);
                    // 采用radioGroup做选择开关，通过其切换监听处理选择
                    holder2.radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
                    holder2.radioBtnOne = (RadioButton) convertView.findViewById(R.id.radioBtnOne);
                    holder2.radioBtnTwo = (RadioButton) convertView.findViewById(R.id.radioBtnTwo);
                    convertView.setTag(holder2);
                    break;
                case TYPE_5:
                    holder3 = new ViewHolder3();
                    convertView = mInflater.inflate(R.layout.item_default, parent,false);
                    holder3.mTitle = (TextView) convertView.findViewById(R.id.tv_default_title);
                    holder3.mHeadImg = (ImageView) convertView.findViewById(R.id.iv_default_head);
                    convertView.setTag(holder3);
                    break;
            }
        }else{
            switch (type) {
                case 0:
                    break;
                case TYPE_2:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_3:
                    holder2 = (ViewHolder2) convertView.getTag();
                     break;
                case TYPE_4:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_5:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }
        // Copied into a final local so the anonymous click listeners can read it.
        final ViewHolder1 finalHolder = holder1;
        switch (type) {
            case 0:
                break;
            case TYPE_2:
                // Title and icon are set only when the position lies inside each array. A shorter
                // array then leaves the layout's own default in place instead of throwing.
                if(position>=0 && position<list_word.length){
                    holder1.mTitle.setText(list_word[position]);
                }
                if(position>=0 && position<list_resource.length){
                    holder1.mHeadImg.setImageResource(list_resource[position]);
                }
                // The number shown comes from preferences on each bind; the buttons below change
                // only this text and notify the callback, without writing preferences here.
                holder1.mTvNumber.setText("" + preferencesUtility.getRefreahTime());
                holder1.mButtonPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current value is parsed back from the text view, and text that is
                        // not a number counts as 0. Plus acts only below 60, so 59 becomes 60 and
                        // 60 stays unchanged; unparsable text goes to 1.
                        String tempNumStr = finalHolder.mTvNumber.getText().toString();
                        int tempNum = 0;
                        try {
                            tempNum = Integer.parseInt(tempNumStr);
                        } catch (Exception e) {
                            // 非数字时按0处理
                        }
                        if(tempNum <60){
                            finalHolder.mTvNumber.setText(""+(tempNum+1));
                            if(SettingListAdapter.this.callBack != null)
                                SettingListAdapter.this.callBack.RefreshTime((tempNum+1));
                        }
                    }
                });
                holder1.mButtonMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tempNumStr = finalHolder.mTvNumber.getText().toString();
                        int tempNum = 0;
                        try {
                            tempNum = Integer.parseInt(tempNumStr);
                        } catch (Exception e) {
                            // 非数字时按0处理
                        }
                        // Minus acts only above 15: 16 becomes 15, while 15, any lower value or
                        // unparsable text is left unchanged and the callback is not called.
                        if(tempNum > 15){
                            finalHolder.mTvNumber.setText(""+(tempNum-1));
                            if(SettingListAdapter.this.callBack != null)
                                SettingListAdapter.this.callBack.RefreshTime((tempNum-1));
                        }
                    }
                });
                break;
            case TYPE_4:
                if (position >= 0 && position < list_word.length) {
                    holder2.mTitle.setText(list_word[position]);
                }
                if (position >= 0 && position < list_resource.length) {
                    holder2.mHeadImg.setImageResource(list_resource[position]);
                }
                // Radio one stands for MAP_BAIDU and radio two for any other stored value. The
                // checked state is applied before this bind's listener is attached.
                if (this.preferencesUtility.getMapType() == AppConstant.MAP_BAIDU) {
                    holder2.radioBtnOne.setChecked(true);
                    holder2.radioBtnTwo.setChecked(false);
                } else {
                    holder2.radioBtnOne.setChecked(false);
                    holder2.radioBtnTwo.setChecked(true);
                }
                holder2.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        if (checkedId == R.id.radioBtnOne) {
                            Log.e("onCheckedChanged", "百度");
                            SettingListAdapter.this.preferencesUtility.setMapType(AppConstant.MAP_BAIDU);
                        } else {
                            Log.e("onCheckedChanged", "高德");
                            SettingListAdapter.this.preferencesUtility.setMapType(AppConstant.MAP_GAODE);
                        }

                        // After the choice is stored, MainActivity is started afresh:
                        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task and works only
                        // together with FLAG_ACTIVITY_NEW_TASK, which also allows starting from a
                        // context that is not an Activity.
                        Intent i = new Intent(SettingListAdapter.this.context, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        SettingListAdapter.this.context.startActivity(i);
                    }
                });
                break;
            case TYPE_3:
                if (position >= 0 && position < list_word.length) {
                    holder2.mTitle.setText(list_word[position]);
                }
                if (position >= 0 && position < list_resource.length) {
                    holder2.mHeadImg.setImageResource(list_resource[position]);
                }
                // Radio one stands for showing mark text and radio two for hiding it; unlike the
                // map switch, a change here is only stored, with no restart.
                if (this.preferencesUtility.getShowMrarkText()) {
                    holder2.radioBtnOne.setChecked(true);
                    holder2.radioBtnTwo.setChecked(false);
                } else {
                    holder2.radioBtnOne.setChecked(false);
                    holder2.radioBtnTwo.setChecked(true);
                }
                holder2.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if(checkedId==R.id.radioBtnOne){
                            Log.e("onCheckedChanged", "显示");
                            SettingListAdapter.this.preferencesUtility.setShowMrarkText(true);
                        }else{
                            Log.e("onCheckedChanged", "不显示");
                            SettingListAdapter.this.preferencesUtility.setShowMrarkText(false);
                        }
                    }
                });
                break;
            case TYPE_5:
                if(position>=0 && position<list_word.length){
                    holder3.mTitle.setText(list_word[position]);
                }
                if(position>=0 && position<list_resource.length){
                    holder3.mHeadImg.setImageResource(list_resource[position]);
                }
                break;
        }

        return convertView;
    }

    /**
     * Replaces any earlier callback; passing null stops the notifications.
     */
    public void setRefreshTimeCallBack(RefreshTimeCallBack callBack) {
        this.callBack = callBack;
    }

    public interface RefreshTimeCallBack{
        void RefreshTime (int newTime);
    }

    /**
     * Shared by both switch rows, since their two layouts expose the same view ids.
     */
    final class ViewHolder2 {
        TextView mTitle;//标题和提示
        ImageView mHeadImg;//头像
        RadioGroup radioGroup;
        RadioButton radioBtnOne;
        RadioButton radioBtnTwo;
    }

    /**
     * Holder for the counter row, whose mTvNumber holds the value the buttons parse and update.
     */
    class ViewHolder1 {
        TextView mTitle;//标题和提示
        ImageView mHeadImg;//头像
        TextView mTvNumber;
        ImageButton mButtonPlus;
        ImageButton mButtonMinus;
    }
    /**
     * Holder for the plain title-and-icon rows at positions 7 and 8.
     */
    class ViewHolder3 {
        TextView mTitle;//标题和提示
        ImageView mHeadImg;//头像
    }
}
