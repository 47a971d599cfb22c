/*
 * Shows one customer's details, including driven mileage, and two photo sets for a vehicle,
 * read-only. onCreate reads a customer id and a serialized vehicle from the intent. initView wires
 * the views and posts a FindCustomerReq for that id and vehicle only when a vehicle was supplied.
 * onResponseSuccess stores the reply in customer and calls refreshView, which fills the nine text
 * fields and refills the photo lists that the grid adapters display. Editing goes through
 * EditCustomerInfoActivityHuaSu; a successful return updates the id and repeats the query to
 * reload the screen.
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
public class CustomerInfoHuaSuActivity extends BaseActivity implements View.OnClickListener {
    private TextView customerNameTextView;
    private TextView customerBelongTextView;
    private TextView carNumberTextView;
    private TextView carTypeTextView;
    private TextView vinTextView;
    private TextView homeTextView;
    private TextView companyTextView;
    private TextView customerJobNatureTextView;
    private TextView mileageTextView;  //行驶里程
    private ImageView leftImageView;
    private ImageView editImageView;
    private ImageView identifyImageView;
    private ImageView vehicleImageView;
    private LinearLayout identifyLayout;
    private LinearLayout vehicleLayout;
    private GridView identifyGridView;
    private GridView vehicleGridView;
    /**
     * Owned by this activity and shared with the adapters; refreshView refills them in place, so
     * the adapters keep seeing the same list objects.
     */
    private ArrayList<PhotoItem> idPhotoList;
    private ArrayList<PhotoItem> vehiclePhotoList;
    private PhotoGridViewAdapter idPhotoAdapter;
    private PhotoGridViewAdapter vehiclePhotoAdapter;

    /**
     * Null until the first FindCustomerReq reply; refreshView and the edit button both depend on
     * it being set.
     */
    private FindCustomerRes customer;
    /**
     * Starts as the "Id" extra (0 when missing) and is replaced by the edit screen's "clientId"
     * result before each re-query.
     */
    private int Id;
    /**
     * Needed for every query; when the caller passes no vehicle, nothing is fetched and all fields
     * stay as laid out.
     */
    private BasVehicle vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_huasu);
        // Order matters: initView builds the adapters over the lists created here and uses Id and
        // vehicle for the first request.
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
        mileageTextView = (TextView) findViewById(R.id.mileage_textview);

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
        // Both grids open the shared viewer, each on its own list, so the position indexes the
        // grid that was tapped; onAddClick is a no-op on this screen.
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

        // The reply comes back through onResponseSuccess under the "FindCustomerReq" tag.
        if (vehicle != null) {
            HttpPost(new FindCustomerReq(new CustomerSearchDto(Id, vehicle.getId())));
        }

        identifyLayout.setOnClickListener(this);
        vehicleLayout.setOnClickListener(this);
    }

    /**
     * Called only with a non-null customer. Any empty or null string, mileage included, is shown
     * as "无" (none).
     */
    private void refreshView() {
        customerNameTextView.setText(!TextUtils.isEmpty(customer.getName()) ? customer.getName() : "无");
        customerBelongTextView.setText(!TextUtils.isEmpty(customer.getClientName()) ? customer.getClientName() : "无");
        carNumberTextView.setText(!TextUtils.isEmpty(customer.getVehicleNum()) ? customer.getVehicleNum() : "无");
        carTypeTextView.setText(!TextUtils.isEmpty(customer.getVehicleType()) ? customer.getVehicleType() : "无");
        vinTextView.setText(!TextUtils.isEmpty(customer.getVehicleVIN()) ? customer.getVehicleVIN() : "无");
        mileageTextView.setText(!TextUtils.isEmpty(customer.getMileage()) ? customer.getMileage() : "无");
        customerJobNatureTextView.setText(!TextUtils.isEmpty(customer.getWorkNature()) ? customer.getWorkNature() : "无");
        homeTextView.setText(!TextUtils.isEmpty(customer.getPerAddress()) ? customer.getPerAddress() : "无");
        companyTextView.setText(!TextUtils.isEmpty(customer.getJobAddress()) ? customer.getJobAddress() : "无");

        // Both lists are emptied before refilling, so repeated loads replace the photos instead of
        // adding to them.
        idPhotoList.clear();
        vehiclePhotoList.clear();
        // Each comma-separated path becomes one PhotoItem: "x.png,y.png" yields two, while an
        // empty or null field leaves that grid empty.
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
        // The adapters only redraw after these notifications, because their data was changed in
        // place.
        idPhotoAdapter.notifyDataSetChanged();
        vehiclePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the viewer read-only (editable false) at the tapped position; onActivityResult handles
     * only 100, so nothing happens when the viewer closes.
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
                // The toggle reads the grid's current state, so the first tap on a grid the layout
                // shows hides it and turns its arrow down.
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
                // Before the reply arrives there is nothing to edit, so taps on the edit icon are
                // ignored.
                if (customer != null) {
                    Intent intent = new Intent(this, EditCustomerInfoActivityHuaSu.class);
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
                // A null reply leads to the no-permission dialog ("无权限，请联系管理员！") instead of a
                // refresh, and the previous field values stay.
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
        // Only the edit request (100) with RESULT_OK triggers a reload; other codes and
        // cancellations change nothing.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The id now comes from the edit screen's "clientId" (0 if missing), and the
                    // vehicle stays the one from the original intent.
                    Id = data.getIntExtra("clientId", 0);
                    if (vehicle != null) {
                        HttpPost(new FindCustomerReq(new CustomerSearchDto(Id, vehicle.getId())));
                    }
                }
        }
    }
}
