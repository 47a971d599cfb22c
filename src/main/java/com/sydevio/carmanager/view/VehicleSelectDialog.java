/*
 * Searches one client's vehicles as the user types and returns the picked one. onCreate inflates
 * the layout, binds the three views through ButterKnife, adds a text watcher and attaches an
 * adapter over basVehicles. Each non-empty edit posts a GetVehicleReq with the typed text and
 * clientId. The reply either refreshes the adapter or shows the no-result text. Tapping a row
 * passes that row's plate text and Integer tag to the VehicleNumberSelectListener, then closes the
 * dialog.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.VehicleSelectListAdapter;
import com.sydevio.carmanager.interfaces.VehicleNumberSelectListener;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.afterLoan.Req.GetVehicleReq;
import com.sydevio.carmanager.server.afterLoan.Res.GetVehicleRes;
import com.sydevio.carmanager.server.afterLoan.bean.BasVehicle;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class VehicleSelectDialog extends Dialog implements AdapterView.OnItemClickListener{

    @BindView(R.id.et_vehicle_number_value)
    EditText etVehicleNumberValue;
    @BindView(R.id.lv_vehicle_number_value)
    ListView lvVehicleNumberValue;
    @BindView(R.id.tv_no_vehicle_result)
    TextView tvNoVehicleResult;

    /**
     * Current search results. Each accepted response replaces this list rather than adding to it,
     * and the adapter is built over it in onCreate.
     */
    List<BasVehicle> basVehicles = new ArrayList<BasVehicle>();
    VehicleSelectListAdapter vehicleSelectListAdapter;
    VehicleNumberSelectListener vehicleNumberSelectListener;
    Context context;
    private int clientId;

    public VehicleSelectDialog(Context context, int themeResId, int clientId, VehicleNumberSelectListener vehicleNumberSelectListener) {
        super(context, themeResId);
        this.vehicleNumberSelectListener = vehicleNumberSelectListener;
        this.context = context;
        this.clientId = clientId;

    }
    public VehicleSelectDialog(Context context, int clientId, VehicleNumberSelectListener vehicleNumberSelectListener){
        super(context);
        this.vehicleNumberSelectListener = vehicleNumberSelectListener;
        this.context = context;
        this.clientId = clientId;
    }
    protected VehicleSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vehicle_select);
        // Must follow setContentView, because binding looks the three ids up in the inflated
        // layout and fails if any is missing.
        ButterKnife.bind(this);
        etVehicleNumberValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit sends its own request with no throttling, so typing "AB" sends one
                // search for "A" and one for "AB".
                if (!TextUtils.isEmpty(etVehicleNumberValue.getText().toString())) {
                    final String keyword = etVehicleNumberValue.getText().toString();
                    HttpClient.getInstance(context).post(new GetVehicleReq(etVehicleNumberValue.getText().toString(), clientId), new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse response, String requestName) {
                            // Replies that arrive after the text has changed are dropped. If the
                            // answer for "A" lands while the field shows "AB", it is ignored, so
                            // older results never overwrite newer ones.
                            if (!keyword.equals(etVehicleNumberValue.getText().toString())) {
                                return;
                            }
                            if (basVehicles != null) {
                                basVehicles.clear();
                            }
                            // The response object itself becomes the list, so this assignment
                            // relies on GetVehicleRes being a List of BasVehicle.
                            basVehicles = ((GetVehicleRes) response);
                            if (basVehicles.size() == 0) {
                                lvVehicleNumberValue.setVisibility(View.GONE);
                                tvNoVehicleResult.setVisibility(View.VISIBLE);
                                tvNoVehicleResult.setText(context.getString(R.string.search_no_result));
                            } else {
                                tvNoVehicleResult.setVisibility(View.GONE);
                                lvVehicleNumberValue.setVisibility(View.VISIBLE);
                                vehicleSelectListAdapter.updateList(basVehicles);
                            }
                        }

                        @Override
                        public void onResponseFail(String requestName, int code) {

                        }
                    },false);
                } else {
                    // An empty field hides the list and shows the no-result message without
                    // contacting the server.
                    lvVehicleNumberValue.setVisibility(View.GONE);
                    tvNoVehicleResult.setVisibility(View.VISIBLE);
                    tvNoVehicleResult.setText(context.getString(R.string.search_no_result));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvVehicleNumberValue.setOnItemClickListener(this);
        // The adapter is created after the watcher is registered. This works because the watcher
        // only fires on later edits, by which time the adapter exists.
        vehicleSelectListAdapter = new VehicleSelectListAdapter(context, basVehicles);
        lvVehicleNumberValue.setAdapter(vehicleSelectListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Relies on the adapter storing the vehicle's integer id as this TextView's tag; a missing
      // or non-Integer tag makes the cast fail.
      TextView textView =  (TextView)view.findViewById(R.id.tv_item_select_vehicle);
      vehicleNumberSelectListener.onSelected(textView.getText().toString(), (Integer) textView.getTag());
      dismiss();
    }
}
