/*
 * Shows one customer's details and two photo sets for a vehicle, read-only. onCreate reads a
 * customer id and a serialized vehicle from the launching intent. initView then wires the views
 * and, only when a vehicle came with the intent, posts a FindCustomerReq built from the id and the
 * vehicle's id. The reply reaches onResponseSuccess, which stores it in customer and calls
 * refreshView to fill the text fields and rebuild the two photo lists the grid adapters share. The
 * edit icon opens the edit screen with that customer, and a successful return replaces the id and
 * sends the same query again, so the screen reloads.
 */
package com.sydevio.carmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.PhotoGridViewAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.entity.PhotoItem;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.client.bean.BasVehicle;
import com.sydevio.carmanager.server.customer.Req.FindCustomerReq;
import com.sydevio.carmanager.server.customer.Res.FindCustomerRes;
import com.sydevio.carmanager.server.customer.bean.CustomerSearchDto;
import com.sydevio.carmanager.view.PowerDialog;

import java.util.ArrayList;

/**
 * 描　述 : 客户详情Activity
 */
public class CustomerInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView customerNameTextView;
    private TextView customerBelongTextView;
    private TextView carNumberTextView;
    private TextView carTypeTextView;
    private TextView vinTextView;
    private TextView homeTextView;
    private TextView companyTextView;
    private TextView customerJobNatureTextView;
    private ImageView leftImageView;
    private ImageView editImageView;
    private ImageView identifyImageView;
    private ImageView vehicleImageView;
    private LinearLayout identifyLayout;
    private LinearLayout vehicleLayout;
    private GridView identifyGridView;
    private GridView vehicleGridView;
    /**
     * Backing lists handed to the two adapters by reference; refreshView changes them in place
     * rather than replacing them, so the adapters show the new photos after notifyDataSetChanged.
     */
    private ArrayList<PhotoItem> idPhotoList;
    private ArrayList<PhotoItem> vehiclePhotoList;
    private PhotoGridViewAdapter idPhotoAdapter;
    private PhotoGridViewAdapter vehiclePhotoAdapter;

    /**
     * Last server reply; stays null until the FindCustomerReq reply arrives, and the edit icon
     * does nothing while it is null.
     */
    private FindCustomerRes customer;
    /**
     * Customer id sent in each query; starts from the "Id" extra (0 if absent) and is overwritten
     * by the edit screen's "clientId" result.
     */
    private int Id;
    /**
     * Vehicle passed in by the caller; when it is absent no query is ever sent, and the screen
     * keeps its layout defaults.
     */
    private BasVehicle vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        // initData must run first, because initView hands the lists to the adapters and reads Id
        // and vehicle to build the query.
        initData();
        initView();
    }

    private void initData() {
        Id = getIntent().getIntExtra("Id", 0);
        vehicle = (BasVehicle) getIntent().getSerializableExtra("vehicle");
        idPhotoList = new ArrayList<PhotoItem>();
        vehiclePhotoList = new ArrayList<PhotoItem>();
    }

    private void initView() {
        customerNameTextView = (TextView) findViewById(R.id.customer_name_textview);
        customerBelongTextView = (TextView) findViewById(R.id.customer_belong_textview);
        carNumberTextView = (TextView) findViewById(R.id.car_number_textview);
        carTypeTextView = (TextView) findViewById(R.id.car_type_textview);
        vinTextView = (TextView) findViewById(R.id.vin_textview);
        homeTextView = (TextView) findViewById(R.id.home_textview);
        companyTextView = (TextView) findViewById(R.id.company_textview);
        customerJobNatureTextView = (TextView) findViewById(R.id.customer_job_nature_textview);

        leftImageView = (ImageView) findViewById(R.id.leftIv);
        editImageView = (ImageView) findViewById(R.id.rightImg);

        identifyImageView = (ImageView) findViewById(R.id.identify_imageview);
        vehicleImageView = (ImageView) findViewById(R.id.vehicle_imageview);
        identifyLayout = (LinearLayout) findViewById(R.id.identify_layout);
        vehicleLayout = (LinearLayout) findViewById(R.id.vehicle_layout);
        identifyGridView = (GridView) findViewById(R.id.identify_gridview);
        vehicleGridView = (GridView) findViewById(R.id.vehicle_gridview);

        TextView title = (TextView) findViewById(R.id.titleTv);
        title.setText("基本信息");
        editImageView.setVisibility(View.VISIBLE);
        editImageView.setImageResource(R.mipmap.edit_normal);
        leftImageView.setVisibility(View.VISIBLE);

        leftImageView.setOnClickListener(this);
        editImageView.setOnClickListener(this);

        idPhotoAdapter = new PhotoGridViewAdapter(this, R.layout.item_photo_gridview, idPhotoList);
        vehiclePhotoAdapter = new PhotoGridViewAdapter(this, R.layout.item_photo_gridview, vehiclePhotoList);
        // Tapping a photo opens the full viewer on the list that the tapped grid shows; the add
        // callback does nothing on this screen.
        idPhotoAdapter.setOnItemClickListener(new PhotoGridViewAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int position, PhotoItem result) {
                turnToPhotoDetailActivity(position, idPhotoList);
            }

            @Override
            public void onAddClick() {
            }
        });
        vehiclePhotoAdapter.setOnItemClickListener(new PhotoGridViewAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int position, PhotoItem result) {
                turnToPhotoDetailActivity(position, vehiclePhotoList);
            }

            @Override
            public void onAddClick() {

            }
        });
        identifyGridView.setAdapter(idPhotoAdapter);
        vehicleGridView.setAdapter(vehiclePhotoAdapter);

        // The query pairs the customer id with the vehicle id, and its reply is handled in
        // onResponseSuccess under the "FindCustomerReq" tag.
        if (vehicle != null) {
            HttpPost(new FindCustomerReq(new CustomerSearchDto(Id, vehicle.getId())));
        }

        identifyLayout.setOnClickListener(this);
        vehicleLayout.setOnClickListener(this);
    }

    /**
     * Runs only after customer has been set non-null. Each text field falls back to "无" (none)
     * when its value is null or empty.
     */
    private void refreshView() {
        customerNameTextView.setText(!TextUtils.isEmpty(customer.getName()) ? customer.getName() : "无");
        customerBelongTextView.setText(!TextUtils.isEmpty(customer.getClientName()) ? customer.getClientName() : "无");
        carNumberTextView.setText(!TextUtils.isEmpty(customer.getVehicleNum()) ? customer.getVehicleNum() : "无");
        carTypeTextView.setText(!TextUtils.isEmpty(customer.getVehicleType()) ? customer.getVehicleType() : "无");
        vinTextView.setText(!TextUtils.isEmpty(customer.getVehicleVIN()) ? customer.getVehicleVIN() : "无");
        customerJobNatureTextView.setText(!TextUtils.isEmpty(customer.getWorkNature()) ? customer.getWorkNature() : "无");
        homeTextView.setText(!TextUtils.isEmpty(customer.getPerAddress()) ? customer.getPerAddress() : "无");
        companyTextView.setText(!TextUtils.isEmpty(customer.getJobAddress()) ? customer.getJobAddress() : "无");

        // Clearing first stops a reload after editing from appending duplicates to photos already
        // shown.
        idPhotoList.clear();
        vehiclePhotoList.clear();
        // Photo fields hold comma-separated paths: "a.jpg,b.jpg" gives two items, and "a.jpg,"
        // gives one, since String.split drops trailing empty pieces.
        if (!TextUtils.isEmpty(customer.getIdPhotoPathDetail())) {
            String[] photos = customer.getIdPhotoPathDetail().split(",");
            for (int i = 0; i < photos.length; i++) {
                idPhotoList.add(new PhotoItem(photos[i], "", false));
            }
        }
        if (!TextUtils.isEmpty(customer.getImg2())) {
            String[] photos = customer.getImg2().split(",");
            for (int i = 0; i < photos.length; i++) {
                vehiclePhotoList.add(new PhotoItem(photos[i], "", false));
            }
        }
        idPhotoAdapter.notifyDataSetChanged();
        vehiclePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the whole list plus the tapped index with editable false; results for request code
     * 4369 get no handling in onActivityResult.
     */
    private void turnToPhotoDetailActivity(int position, ArrayList<PhotoItem> photoslist) {
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list",photoslist);
        intent.putExtras(bundle);
        intent.putExtra("position", position);
        intent.putExtra("editable", false);
        startActivityForResult(intent, 4369);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.identify_layout:
                // Arrow and grid flip together based on the grid's current visibility: visible
                // goes to GONE with a down arrow, and anything else goes to VISIBLE with an up
                // arrow.
                if (identifyGridView.getVisibility() == View.VISIBLE) {
                    identifyImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_down));
                    identifyGridView.setVisibility(View.GONE);
                } else {
                    identifyImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_up));
                    identifyGridView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.vehicle_layout:
                if (vehicleGridView.getVisibility() == View.VISIBLE) {
                    vehicleImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_down));
                    vehicleGridView.setVisibility(View.GONE);
                } else {
                    vehicleImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_up));
                    vehicleGridView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rightImg:
                // Edit is ignored until a customer has loaded, since the edit screen receives this
                // serialized object.
                if (customer != null) {
                    Intent intent = new Intent(this, EditCustomerInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customer", customer);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String tag) {
        switch (tag) {
            case "FindCustomerReq":
                // A null reply is treated as lacking permission: a dialog asks the user to contact
                // the administrator, and the fields keep what they showed.
                customer = (FindCustomerRes) response;
                if (customer != null) {
                    refreshView();
                } else {
                    PowerDialog dialog = new PowerDialog(this, "无权限，请联系管理员！");
                    dialog.show();
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 (the edit screen) is acted on; a cancelled edit keeps the current data.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The edit screen's "clientId" becomes the new id (0 if absent), and the query
                    // is sent again with the same vehicle.
                    Id = data.getIntExtra("clientId", 0);
                    if (vehicle != null) {
                        HttpPost(new FindCustomerReq(new CustomerSearchDto(Id, vehicle.getId())));
                    }
                }
        }
    }
}
