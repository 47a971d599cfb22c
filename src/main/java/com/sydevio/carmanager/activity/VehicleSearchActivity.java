/*
 * Searches vehicles by typed text and returns the picked vehicle, together with the other results
 * for the same customer, to the calling screen. Each text change sends a search request, and its
 * reply fills the list through the activity's onResponseSuccess. Picking a row saves the typed
 * text to the search history and sends a second request. That reply triggers the grouping and the
 * result sent back to the caller. Saved history entries appear as tappable chips that refill the
 * search box.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.MonitorSearchAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.model.VehicleModel;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.monitor.Req.SearchGPSReq;
import com.sydevio.carmanager.server.monitor.Req.SearchSemilarGpsReq;
import com.sydevio.carmanager.server.monitor.Res.SearchGPSRes;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.server.vehicleGps.Res.GetVehicleGpsListRes;
import com.sydevio.carmanager.view.SelfAdaptionColumnLayout;

import java.util.ArrayList;

public class VehicleSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchEditText;
    private TextView cancelTextView;
    private TextView nothingTextView;
    private ListView listView;
    private MonitorSearchAdapter adapter;
    private SelfAdaptionColumnLayout selfAdaptionColumnLayout;
    private ArrayList<String> historyList;
    private Button clearButton;

    /**
     * The customer id from the "id" extra, or -1 when it is absent. It is sent with every search.
     */
    private int clientId;
    /**
     * Backs the adapter, so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<GpsPositionItem> vehicleList;
    private ArrayList<GpsPositionItem> resultList;

    private RelativeLayout searchLayout;
    private LinearLayout historyLayout;

    private int currentPosition;
    /**
     * A snapshot taken on pick, so a later search that rewrites vehicleList does not shift the row
     * that currentPosition indexes.
     */
    private ArrayList<GpsPositionItem> pickedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_search);

        initData();
        initView();

    }

    private void initData() {
        clientId = getIntent().getIntExtra("id", -1);
        historyList = new ArrayList<>();
        vehicleList = new ArrayList<>();
        resultList = new ArrayList<>();
        historyList.addAll(VehicleModel.getSearchHistoryList());
    }

    private void initView() {
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        cancelTextView = (TextView) findViewById(R.id.cancel_textview);
        nothingTextView = (TextView) findViewById(R.id.nothing_textview);
        clearButton = (Button) findViewById(R.id.clear_button);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);


        selfAdaptionColumnLayout = (SelfAdaptionColumnLayout) findViewById(R.id.self_adaption_columnLayout);
        listView = (ListView) findViewById(R.id.listview);
        selfAdaptionColumnLayout.setColumnMargin(8);
        selfAdaptionColumnLayout.setLineMargin(8);

        adapter = new MonitorSearchAdapter(this, vehicleList);
        adapter.setOnItemClickListener(new MonitorSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GpsPositionItem gpsPositionItem) {
                // The typed text is appended even when it is already in the history, and then the
                // whole list is saved.
                historyList.add(searchEditText.getText().toString());
                VehicleModel.saveSearchHistoryList(historyList);
                // The chosen row is stored as an index into a copy of vehicleList taken now. It is
                // read when the SearchSemilarGpsReq response arrives.
                currentPosition = position;
                pickedList = new ArrayList<>(vehicleList);
                // This activity is the listener, so the reply comes back through onResponseSuccess
                // under the "SearchSemilarGpsReq" case.
                HttpClient.getInstance(VehicleSearchActivity.this).get(new SearchSemilarGpsReq(gpsPositionItem.getGpsId()),
                        VehicleSearchActivity.this);
            }
        });

        listView.setAdapter(adapter);

        // The chips are built once, from the history loaded in initData.
        for (int i = 0; i < historyList.size(); i++) {
            selfAdaptionColumnLayout.addItem(historyList.get(i),
                    14,
                    getResources().getColor(R.color.main_text_color),
                    5,
                    15,
                    getResources().getDrawable(R.drawable.background_search_history_selector));
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new SearchGPSReq. Only a response for the text still in the box
                // replaces the list.
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    historyLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    // Captured at send time. For example, typing "ab" quickly sends requests for
                    // "a" and "ab", and a late reply for "a" finds "ab" in the box and is dropped.
                    final String query = searchEditText.getText().toString();
                    HttpClient.getInstance(VehicleSearchActivity.this).get(new SearchGPSReq(clientId, searchEditText.getText().toString()), new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse response, String tag) {
                            if (query.equals(searchEditText.getText().toString())) {
                                VehicleSearchActivity.this.onResponseSuccess(response, tag);
                            }
                        }

                        @Override
                        public void onResponseFail(String tag, int errorCode) {
                            // Failures are forwarded whatever the query, unlike successes.
                            VehicleSearchActivity.this.onResponseFail(tag, errorCode);
                        }
                    });
                } else {
                    // An empty box clears the results and shows the history again, and no request
                    // is sent.
                    vehicleList.clear();
                    historyLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    nothingTextView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        cancelTextView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        selfAdaptionColumnLayout.setOnItemClickListener(new SelfAdaptionColumnLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                // Setting the text fires afterTextChanged, so tapping a chip immediately starts a
                // search for it. The cursor is then moved to the end.
                searchEditText.setText(content);
                searchEditText.setSelection(content.length());
            }
        });

    }


    @Override
    public void onResponseFail(String msg, int statusCode) {
        super.onResponseFail(msg, statusCode);
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String className) {
        // The tag names the request class and selects the case.
        switch (className) {
            case "SearchGPSReq":
                SearchGPSRes success = (SearchGPSRes) response;
                if (success != null) {
                    vehicleList.clear();
                    vehicleList.addAll(success);
                    adapter.notifyDataSetChanged();
                    // The "nothing" hint is shown only when the reply contains no vehicles.
                    nothingTextView.setVisibility(vehicleList.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case "SearchSemilarGpsReq":
                //得到所有相关车辆信息
                GetVehicleGpsListRes successRes = (GetVehicleGpsListRes) response;
                // resultList holds the picked row first, then the other rows with the same
                // customer name in list order. For example, rows [A:X, B:Y, C:X] with C picked
                // give [C, A]. A row with no customer name is kept only if it is the picked one,
                // so picking such a row returns it alone.
                resultList.clear();
                String company = pickedList.get(currentPosition).getCustomerName();
                for (int i = 0; i < pickedList.size(); i++) {
                    GpsPositionItem item = pickedList.get(i);
                    if (item == null || TextUtils.isEmpty(item.getCustomerName())) {
                        if (i == currentPosition) resultList.add(pickedList.get(currentPosition));
                    } else {
                        if (item.getCustomerName().equals(company)) {
                            if (i == currentPosition) {
                                resultList.add(0, item);
                            } else {
                                resultList.add(item);
                            }
                        }
                    }
                }
                //把数据传回给上一个页面
                back(resultList, successRes.get(0).getClientid());
                break;
        }
    }


    /**
     * Returns result code 18 with the list under "item" and, under "id", the client id from the
     * first entry of the SearchSemilarGpsReq reply, then closes the screen.
     */
    private void back(ArrayList<GpsPositionItem> item, String id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        intent.putExtra("id", id);
        intent.putExtras(bundle);
        setResult(18, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_textview:
                finish();
                break;
            case R.id.clear_button:
                // Clears the in-memory list, the saved copy and the chips together.
                historyList.clear();
                VehicleModel.saveSearchHistoryList(historyList);
                selfAdaptionColumnLayout.clearAllItem();
                selfAdaptionColumnLayout.notifyDataSetChanged();
                break;
        }
    }
}
