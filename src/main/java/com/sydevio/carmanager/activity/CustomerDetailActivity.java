/*
 * A customer detail hub built from the "Id", "position" and "vehicle" extras. If a vehicle is
 * present, it requests the customer and the vehicle's GPS device list. The rows open the customer
 * info, loan and GPS-binding screens. Each GPS list reply rebuilds the device rows and sets a
 * result (code 1000) carrying the device count and list position for the caller. Returning with
 * RESULT_OK from any screen started with request code 100 fetches the GPS list again.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.client.bean.BasVehicle;
import com.sydevio.carmanager.server.customer.Req.FindCustomerReq;
import com.sydevio.carmanager.server.customer.bean.CustomerSearchDto;
import com.sydevio.carmanager.server.vehicleGps.Req.GetVehicleGpsListReq;
import com.sydevio.carmanager.server.vehicleGps.Res.GetVehicleGpsListRes;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;
import com.sydevio.carmanager.utils.PreferencesUtility;

public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout userInformationLayout;
    private LinearLayout userGpsLayout;
    private LinearLayout loanInformationLayout;
    private LinearLayout bindingGpsLayout;
    private ImageView leftImageView;
    /**
     * Client id from the "Id" extra, 0 if absent. It is passed on as "Id" or "clientId", while
     * vehicle.getId() travels as "customerId".
     */
    private int Id;
    private BasVehicle vehicle;
    private PreferencesUtility preferencesUtility;
    /**
     * Not used here except to echo it back in the result.
     */
    private int position;      //list的下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_customer);
        initData();
        initView();
    }

    private void initData() {
        Id = getIntent().getIntExtra("Id",0);
        position = getIntent().getIntExtra("position",0);
        vehicle = (BasVehicle) getIntent().getSerializableExtra("vehicle");
        preferencesUtility = new PreferencesUtility(this);
    }

    private void initView() {
        leftImageView =  findViewById(R.id.leftIv);
        userInformationLayout =  findViewById(R.id.user_information_layout);
        userGpsLayout =  findViewById(R.id.user_gps_layout);
        loanInformationLayout =  findViewById(R.id.loan_information_layout);
        bindingGpsLayout =  findViewById(R.id.binding_gps_layout);

        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText("客户信息");
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(this);
        userInformationLayout.setOnClickListener(this);
        userGpsLayout.setOnClickListener(this);
        loanInformationLayout.setOnClickListener(this);
        bindingGpsLayout.setOnClickListener(this);

        // Without a vehicle, nothing is loaded and the loan and GPS-list shortcuts return early.
        if(vehicle!=null) {
            CustomerSearchDto searchDto = new CustomerSearchDto(Id, vehicle.getId());
            // onResponseSuccess has no case for this request's target, so its reply does not
            // change this screen.
            HttpPost(new FindCustomerReq(searchDto));
            HttpPostNoJson(new GetVehicleGpsListReq(vehicle.getId()));
        }
    }

    private void  turnToCustomerInfoActivity(){
        // The stored value "2" selects the HuaSu info screen. Both branches pass the same Id and
        // vehicle extras.
        if(preferencesUtility.getIsSpecial().equals("2")) {
            Intent intent = new Intent(this, CustomerInfoHuaSuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("Id", Id);
            bundle.putSerializable("vehicle", vehicle);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, CustomerInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("Id", Id);
            bundle.putSerializable("vehicle", vehicle);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    private void  turnToLoanActivity(){
        if(vehicle==null){
            return;
        }
        Intent intent = new Intent(this,LoanActivity.class);
        Bundle bundle = new Bundle();
        // The loan screen gets the vehicle's id under the key "customerId".
        bundle.putInt("customerId",vehicle.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void turnToGPSlistActivity(){
        if(vehicle==null){
            return;
        }
        Intent intent = new Intent(this,GPSlistActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("clientId",Id);
        bundle.putInt("customerId",vehicle.getId());
        intent.putExtras(bundle);
        // Request code 100 makes onActivityResult refetch the GPS list when this screen returns
        // OK.
        startActivityForResult(intent,100);
    }
    @Override
    public void onClick(View v) {
        // user_gps_layout has no case, so taps on the container itself do nothing; each row inside
        // it gets its own listener.
        switch (v.getId()){
            case R.id.leftIv:
                finish();
                break;
            case R.id.user_information_layout:
                turnToCustomerInfoActivity();
                break;
            case R.id.loan_information_layout:
                turnToLoanActivity();
                break;
            case R.id.binding_gps_layout:
                turnToGPSlistActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK triggers a refresh. Both the GPS list and GPS detail
        // screens use code 100.
        if(requestCode == 100 && resultCode == RESULT_OK){
            if(vehicle!=null) {
                HttpPostNoJson(new GetVehicleGpsListReq(vehicle.getId()));
            }
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String target) {
        switch (target){
            case "GetVehicleGpsListReq":
                GetVehicleGpsListRes getVehicleGpsListRes = (GetVehicleGpsListRes) response;
                // The result is replaced on every reply, so the caller sees the latest count. For
                // example, 3 devices at position 5 give gpsCount 3 and position 5.
                Intent intent = new Intent();
                intent.putExtra("gpsCount",getVehicleGpsListRes.size());
                intent.putExtra("position",position);
                setResult(1000,intent);
                if(getVehicleGpsListRes != null) {
                    // Old rows are cleared first, so a refresh does not duplicate them.
                    userGpsLayout.removeAllViews();
                    for (int i = 0; i < getVehicleGpsListRes.size(); i++) {
                        final VehicleGps gps = getVehicleGpsListRes.get(i);
                        View view = LayoutInflater.from(this).inflate(R.layout.item_user_gps_listview,null);
                        TextView tv_gps_name = view.findViewById(R.id.tv_gps_name);
                        tv_gps_name.setText("GPS信息-"+(i+1));
                        // A final copy of i+1 for the click handler. The third device (i=2) is
                        // labelled "GPS信息-3", and the detail screen gets the same title.
                        final int count = i+1;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("VehicleGps", gps);
                                bundle.putString("title", "GPS信息-" + count);
                                Intent intent = new Intent(CustomerDetailActivity.this, GpsDetailActivity.class);
                                intent.putExtras(bundle);
                                // Started with code 100, so returning OK from the detail screen
                                // also refreshes the list.
                                startActivityForResult(intent,100);
                            }
                        });
                        userGpsLayout.addView(view);
                    }
                }
                break;
        }
    }
}
