/*
 * Searches customers on the server as the user types and lists the matches. Every text change
 * calls searchCustomer, which remembers the text as currentKey before sending the request. A reply
 * is shown only if its key still equals currentKey, so a slow reply cannot overwrite newer
 * results. Clearing the text empties the list and calls onReset. Picking a result reports it with
 * the current key and closes the dialog.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.CustomerSearchListViewAdapter;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.customer.Req.SearchCustomerReq;
import com.sydevio.carmanager.server.customer.Res.SearchCustomerRes;
import com.sydevio.carmanager.server.customer.bean.SearchCustomerDto;

import java.util.ArrayList;

public class CustomerSearchDialog extends Dialog implements HttpResponseListener {
    private Context context;
    private ListView listView;
    private EditText searchEditText;
    private TextView nothingTextView;
    private ArrayList<SearchCustomerDto> list;
    private CustomerSearchListViewAdapter adapter;
    private String currentKey;
    private ImageView closeImageView;
    private OnItemClickListener listener;

    /**
     * currentKey must not be null, because initView trims it.
     */
    public CustomerSearchDialog(Context context, String currentKey) {
        super(context, R.style.halftrandialog);
        this.context = context;
        this.currentKey = currentKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_search);

        initData();
        initView();
    }

    private void initData() {
        list = new ArrayList<>();

    }

    private void initView() {
        //设置键盘自动打开
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


        closeImageView = findViewById(R.id.close_imageview);
        nothingTextView = findViewById(R.id.nothing_textview);
        searchEditText = findViewById(R.id.customer_search_edittext);
        listView = findViewById(R.id.listview);
        // The adapter is given the same list object, so changes to list followed by
        // notifyDataSetChanged update the rows.
        adapter = new CustomerSearchListViewAdapter(context, R.layout.item_customer_search_listview, list);
        listView.setAdapter(adapter);
        adapter.setOnItemClickLisenter(new CustomerSearchListViewAdapter.OnItemClickLisenter() {
            @Override
            public void onItemClick(int id, SearchCustomerDto item) {
                // Without a listener, tapping a result neither reports it nor closes the dialog.
                if (listener != null) {
                    listener.OnItemClick(item, currentKey);
                    dismiss();
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including each keystroke and the setText in this method, so
                // each change sends its own request.
                searchCustomer(searchEditText.getText().toString());
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Prefilling the saved key fires afterTextChanged, which starts the first search without
        // user input.
        if (currentKey.trim().length() != 0) {
            searchEditText.setText(currentKey);
        }
    }

    private void searchCustomer(String key) {
        // Updating currentKey before sending makes older requests still in flight compare unequal,
        // for example a reply for "ab" arriving after the text became "abc" is dropped.
        currentKey = key;
        if (key.trim().length() != 0) {
            final String requestKey = key;
            // The anonymous listener captures the key it was sent with, which is what the
            // comparison below checks.
            HttpClient.getInstance(context).get(new SearchCustomerReq(key), new HttpResponseListener() {
                @Override
                public void onResponseSuccess(BaseResponse response, String tag) {
                    if (requestKey.equals(currentKey)) {
                        CustomerSearchDialog.this.onResponseSuccess(response, tag);
                    }
                }

                @Override
                public void onResponseFail(String tag, int errorCode) {
                    // Failures are passed on whatever their key, and onResponseFail does nothing
                    // with them.
                    CustomerSearchDialog.this.onResponseFail(tag, errorCode);
                }
            });
        } else {
            // Text made only of spaces counts as empty: the list is cleared, the no-result text is
            // hidden and the listener is reset.
            list.clear();
            nothingTextView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String tag) {
        // The tag is not checked; responses for an outdated key are dropped before reaching here,
        // so any success that arrives replaces the list. The empty-result text appears
        // only after a non-null, empty response.
        if (response != null) {
            list.clear();
            // The reply must be a SearchCustomerRes, which is added as a collection of
            // SearchCustomerDto items.
            list.addAll((SearchCustomerRes) response);
            adapter.notifyDataSetChanged();
            nothingTextView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResponseFail(String tag, int errorCode) {

    }

    /**
     * OnItemClick gets the chosen row with the text it was found by; onReset is called when the
     * search text becomes blank.
     */
    public interface OnItemClickListener {
        void OnItemClick(SearchCustomerDto item, String currentKey);

        void onReset();
    }

    public void setOnItemClickListener(OnItemClickListener lis) {
        listener = lis;
    }
}
