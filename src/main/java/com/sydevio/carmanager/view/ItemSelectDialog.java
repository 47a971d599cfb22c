/*
 * Shows a list of strings in a centered dialog where the user taps one row and then confirms or
 * cancels. Each constructor stores the list, the listener and a caller-chosen tag. The two longer
 * constructors also turn on check marks and take a starting row, and the longest also takes a
 * title. onCreate binds the views, fills the list through the inner adapter and wires the buttons.
 * A row tap updates currentSelPosition and reports that row at once through OnItemSelect, while
 * the confirm button reports the remembered row through OnAsureClick and then closes the dialog;
 * the tag is passed back in each callback.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.utils.common.CommonAdapter;
import com.sydevio.carmanager.utils.common.ViewHolder;

import java.util.List;

public class ItemSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.cancel_button)
    Button cancelButton;
    @BindView(R.id.asure_button)
    Button asureButton;

    private List<String> mDatas;
    private Context mContext;
    private ItemSelectDialogAdapter mAdapter;
    /**
     * -1 means no row is chosen; the confirm button then only closes the dialog without calling
     * the listener.
     */
    private int currentSelPosition = -1;
    private OnItemSelectListener mListener;
    private String dialogTag = "";
    private MediaPlayer mediaPlayer;
    private String title;//上面会有一个标题
    private boolean isSel = false;//为true的时候，显示点击后会有对号
    public ItemSelectDialog(String dialogTag, Context context, int themeResId, List<String> list, OnItemSelectListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.mListener = listener;
        this.mDatas = list;
        this.dialogTag = dialogTag;
    }

    /**
     * Like the first constructor, but it turns on check marks and preselects a row. An
     * out-of-range row is reset to -1 in onCreate.
     */
    public ItemSelectDialog(String dialogTag, Context context, int themeResId, List<String> list, OnItemSelectListener listener, int currentSelPosition) {
        super(context, themeResId);
        isSel = true;
        this.mContext = context;
        this.mListener = listener;
        this.mDatas = list;
        this.dialogTag = dialogTag;
        this.currentSelPosition = currentSelPosition;
    }

    public ItemSelectDialog(String title,String dialogTag, Context context, int themeResId, List<String> list, OnItemSelectListener listener, int currentSelPosition) {
        super(context, themeResId);
        isSel = true;
        this.mContext = context;
        this.mListener = listener;
        this.mDatas = list;
        this.title = title;
        this.dialogTag = dialogTag;
        this.currentSelPosition = currentSelPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_org_select);
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows around
        // the content.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(true);

        // With no title, both the title text and the divider under it are hidden.
        if(title != null){
            TextView titleTV = findViewById(R.id.title_textview);
            titleTV.setText(title);
        }else {
            findViewById(R.id.title_textview).setVisibility(View.GONE);
            findViewById(R.id.divider_line).setVisibility(View.GONE);
        }
        mAdapter = new ItemSelectDialogAdapter(mContext, mDatas, R.layout.item_info_edit);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        // Only 0..size-1 is kept. For example, with 3 items a row of 2 stays selected, while 3 or
        // -5 becomes -1; an empty list always gives -1.
        if (currentSelPosition >= 0 && currentSelPosition <= mDatas.size() - 1) {
            setCurrentSelection(currentSelPosition);
        } else {
            currentSelPosition = -1;
        }
        asureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row chosen, the listener is skipped but the dialog still closes.
                if (currentSelPosition >= 0) {
                    mListener.OnAsureClick(dialogTag, mDatas.get(currentSelPosition), currentSelPosition);
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Puts each string in tv_info and shows iv_info only on the selected row, and only when isSel
     * is true.
     */
    private class ItemSelectDialogAdapter extends CommonAdapter<String> {

        private int currentIndex;

        public ItemSelectDialogAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public void setSelectedItemIndex(int index) {
            currentIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.id.tv_info, s);
            if(isSel){
                // The check mark follows the dialog's currentSelPosition field, not this adapter's
                // currentIndex.
                holder.setVisible(R.id.iv_info, position == currentSelPosition);
            }else {
                holder.setVisible(R.id.iv_info, false);
            }
        }
    }

    /**
     * Usable only after onCreate, because mAdapter is created there; it asks the list to redraw
     * its rows.
     */
    public void setCurrentSelection(int index) {
        mAdapter.setSelectedItemIndex(index);
    }

    public interface OnItemSelectListener {
        void OnItemSelect(String dialogTag, String data, int position);

        void OnAsureClick(String dialogTag, String data, int position);
    }

    /**
     * A tap does not close the dialog; only the two buttons or a touch outside do.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setCurrentSelection(position);
        this.currentSelPosition = position;
        if (mListener != null)
            mListener.OnItemSelect(dialogTag, mDatas.get(position), currentSelPosition);

    }
}
