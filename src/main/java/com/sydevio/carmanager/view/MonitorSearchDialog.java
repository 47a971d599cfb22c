/*
 * Each text change sends SearchGPSReq with the client and the trimmed text, and a reply is applied
 * only if the box still holds that text, so a slow reply to older text cannot overwrite newer
 * results. Tapping a row stores it in picked and sends SearchSemilarGpsReq. That reply builds the
 * result list from picked plus the current hits with the same non-empty customer name, passes the
 * first returned client id to the listener, and dismisses. Both replies arrive in
 * onResponseSuccess and are told apart by their request tag.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.MonitorSearchAdapter;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.monitor.Req.SearchGPSReq;
import com.sydevio.carmanager.server.monitor.Req.SearchSemilarGpsReq;
import com.sydevio.carmanager.server.monitor.Res.SearchGPSRes;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.server.vehicleGps.Res.GetVehicleGpsListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the client's vehicles by plate, IMEI or name as the user types. Picking one looks up
 * its client and reports the pick (first) with the other hits of the same customer.
 */
public class MonitorSearchDialog extends Dialog implements HttpResponseListener {
    private final int clientId;
    /**
     * The same list instance is handed to the adapter and changed in place, each change followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<GpsPositionItem> list = new ArrayList<>();
    private MonitorSearchAdapter adapter;
    private TextView nothingTextView;
    /**
     * Holds the row whose client lookup is in flight; a second tap before the reply replaces it,
     * so the reply is applied to the later pick.
     */
    private GpsPositionItem picked;
    private SearchGpsOnClickLisener lisener;

    public MonitorSearchDialog(int clientId, Context context, int themeResId) {
        super(context, themeResId);
        this.clientId = clientId;
    }

    public void setSearchGpsOnClickLisener(SearchGpsOnClickLisener lisener) {
        this.lisener = lisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_monitor_search);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText searchEditText = findViewById(R.id.monitor_search_edittext);
        nothingTextView = findViewById(R.id.monitor_search_nothing_textview);
        ListView listView = findViewById(R.id.monitor_search_listview);
        adapter = new MonitorSearchAdapter(getContext(), list);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MonitorSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GpsPositionItem gpsPositionItem) {
                picked = gpsPositionItem;
                HttpClient.getInstance(getContext()).get(new SearchSemilarGpsReq(gpsPositionItem.getGpsId()),
                        MonitorSearchDialog.this);
            }
        });
        findViewById(R.id.monitor_search_cancel_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Clearing the box empties the list and hides the no-result text instead of
                // searching for an empty string; any reply still pending for earlier text is then
                // dropped by the check below.
                if (text.isEmpty()) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    nothingTextView.setVisibility(View.GONE);
                } else {
                    // Captured so the reply can be matched against the box's text when it arrives.
                    final String query = text;
                    HttpClient.getInstance(getContext()).get(new SearchGPSReq(clientId, text), new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse response, String tag) {
                            // Compares trimmed text, so adding only a trailing space keeps the
                            // reply valid; a reply for AB that arrives after the box reads ABC is
                            // ignored.
                            if (query.equals(searchEditText.getText().toString().trim())) {
                                MonitorSearchDialog.this.onResponseSuccess(response, tag);
                            }
                        }

                        @Override
                        public void onResponseFail(String tag, int errorCode) {
                            MonitorSearchDialog.this.onResponseFail(tag, errorCode);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String tag) {
        if (response == null) {
            return;
        }
        // Replies are told apart only by tag; a reply with any other tag is ignored.
        if ("SearchGPSReq".equals(tag)) {
            list.clear();
            // Results replace the list wholesale, and the no-result text shows only when this
            // search found nothing.
            list.addAll((SearchGPSRes) response);
            adapter.notifyDataSetChanged();
            nothingTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if ("SearchSemilarGpsReq".equals(tag) && picked != null) {
            GetVehicleGpsListRes similar = (GetVehicleGpsListRes) response;
            List<GpsPositionItem> result = new ArrayList<>();
            result.add(picked);
            // Scans the current search hits, not the server's reply: a hit joins when it is not
            // the picked object and shares its non-empty customer name. With picked A of customer
            // X and hits A and B of X, C of Y and D with no name, the result is [A, B].
            for (GpsPositionItem item : list) {
                if (item != picked && !TextUtils.isEmpty(item.getCustomerName())
                        && item.getCustomerName().equals(picked.getCustomerName())) {
                    result.add(item);
                }
            }
            if (lisener != null) {
                // The server's list supplies only the client id, taken from its first entry; an
                // empty list passes null.
                lisener.SearchGpsOnClick(result, similar.isEmpty() ? null : similar.get(0).getClientid());
            }
            // The dialog closes only after the client reply has arrived, whether or not a listener
            // is set.
            dismiss();
        }
    }

    @Override
    public void onResponseFail(String tag, int errorCode) {
    }

    public interface SearchGpsOnClickLisener {
        /** gps holds the picked vehicle first; clientId is its client's id, or null if unknown. */
        void SearchGpsOnClick(List<GpsPositionItem> gps, String clientId);
    }
}
