/*
 * Lets a user add a new customer or edit one passed in the launching intent. The form covers the
 * owning organization, name, plate, vehicle type, VIN and mileage, home and work regions with
 * detail text and coordinates, and two photo grids. initData copies the incoming record into
 * region name and id arrays and photo lists, and initView then binds them to widgets. The region
 * wheels, the address search screen, the image picker and the photo detail screen report back by
 * writing these shared fields. On save, checkSubmitAvailable gates submit, which posts an add or
 * update request; the reply is handled in onResponseSuccess.
 */
package com.sydevio.carmanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.PhotoGridViewAdapter;
import com.sydevio.carmanager.base.BaseCustomerActivity;
import com.sydevio.carmanager.entity.PhotoItem;
import com.sydevio.carmanager.fragment.CustomerFragment;
import com.sydevio.carmanager.interfaces.CustomerInfoEditListener;
import com.sydevio.carmanager.interfaces.DecimalInputFilter;
import com.sydevio.carmanager.interfaces.PickerImageLoader;
import com.sydevio.carmanager.interfaces.UploadImageCallBack;
import com.sydevio.carmanager.model.AddressItemModel;
import com.sydevio.carmanager.model.ClientModel;
import com.sydevio.carmanager.model.PhotoItemModel;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.client.Req.MyClientReq;
import com.sydevio.carmanager.server.client.Res.MyClientRes;
import com.sydevio.carmanager.server.client.bean.MyClientItem;
import com.sydevio.carmanager.server.customer.Req.AddCustomerHuaSuReq;
import com.sydevio.carmanager.server.customer.Req.UpdateCustomerHuaSuReq;
import com.sydevio.carmanager.server.customer.Res.AddCustomerHuaSuRes;
import com.sydevio.carmanager.server.customer.Res.FindCustomerRes;
import com.sydevio.carmanager.server.customer.Res.UpdateCustomerHuaSuRes;
import com.sydevio.carmanager.server.customer.bean.ClientCustomerDto;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.NormalUtil;
import com.sydevio.carmanager.utils.SPUtils;
import com.sydevio.carmanager.view.ActionSheet;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.ItemSelectDialog;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.TripleWheelViewDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every tappable header, icon and button; onClick dispatches on
 * the view id.
 */
public class EditCustomerInfoActivityHuaSu extends BaseCustomerActivity implements View.OnClickListener, CustomerInfoEditListener {
    private EditText customerNameEditText, carNumberEditText, carTypeEditText, vinEditText, addressDetailEditText, companyAddressDetailEditText, mileageEditText;
    private TextView customerBelongTextView, addressTextView, companyAddressTextView;
    private ImageView leftImageView, addressDetailImageView, companyAddressDetailImageView, identifyImageView, vehicleImageView;
    private LinearLayout addressLayout, companyAddressLayout, customerBelongLayout, identifyLayout, vehicleLayout;
    private GridView identifyGridView, vehicleGridView;
    private TripleWheelViewDialog tripleDialog;
    private Button saveButton;

    /**
     * In homeArr and jobArr, slots 0 to 2 hold the province, city and area display names and slot
     * 3 holds the detail street text. The matching *ArrId arrays hold region ids for slots 0 to 2
     * only.
     */
    private String[] homeArr, jobArr, homeArrId, jobArrId;
    /**
     * Starts as the owner id from the intent. submit overwrites it with the chosen owner's id, and
     * that value is what a successful update returns to the caller.
     */
    private int clientId;
    /**
     * Owner organizations for the selection dialog. It stays empty until a MyClientReq reply fills
     * it.
     */
    private List<MyClientItem> clientList;
    /**
     * The owner the record will be saved under. initView seeds it and the organization dialog
     * replaces it; checkSubmitAvailable refuses to save while it is null.
     */
    private MyClientItem subClient;
    /**
     * The record being edited; null means add mode. This one null check chooses the title, the
     * prefilled fields and whether submit sends an update or an add request.
     */
    private FindCustomerRes customer;
    /**
     * idPhotoList and vehiclePhotoList back the two grids and end with an "add" placeholder tile
     * while they hold fewer than 18 photos. photos is scratch space for the batch currently being
     * uploaded.
     */
    private ArrayList<PhotoItem> idPhotoList, vehiclePhotoList, photos;
    private PhotoGridViewAdapter idPhotoAdapter, vehiclePhotoAdapter;
    private String customerName;
    private ActionSheet actionSheet;
    private ArrayList<String> provinceList, cityList, countyList;
    /**
     * Which grid (TYPE_ID or TYPE_VEHICLE) the next picker result belongs to. It is set when the
     * photo sheet opens and read only when a batch finishes uploading.
     */
    private int currentType;
    private ConfirmDialog confirmDialog;
    /**
     * Coordinates for the two addresses. They keep the default 0.0 until the stored record or the
     * address search screen supplies a value.
     */
    private double homeLat, homeLng, jobLat, jobLng;
    /**
     * Grid tags passed as the "type" extra to the photo detail screen and read back from its
     * result to pick the list to replace.
     */
    public static final int TYPE_ID = 1;
    public static final int TYPE_VEHICLE = 2;
    /**
     * Kept in a field so the anonymous callback can pass itself to the next uploadImage call when
     * it chains uploads.
     */
    private UploadImageCallBack callBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit_huasu);
        // initData must run before initView, because initView reads customer, the region arrays
        // and the photo lists that initData builds.
        initData();
        initView();
        startLoc();
    }


    private void initData() {
        // The launching intent must carry extras, or getExtras() returns null here. In add mode,
        // clientId and customerName become the default owner.
        clientId = getIntent().getExtras().getInt("clientId");
        customerName = getIntent().getExtras().getString("customerName");

        //重新编辑客户信息资料
        customer = (FindCustomerRes) getIntent().getSerializableExtra("customer");
        // Every collection is created before any branch, so add mode ends up with empty lists
        // rather than nulls.
        idPhotoList = new ArrayList<>();
        vehiclePhotoList = new ArrayList<>();
        photos = new ArrayList<>();
        clientList = new ArrayList<>();
        // Four name slots (three region levels plus detail text) but only three id slots, because
        // the detail text has no id.
        homeArr = new String[4];
        jobArr = new String[4];
        homeArrId = new String[3];
        jobArrId = new String[3];
        // Every slot starts as an empty string, so later concatenation and the equals("") checks
        // in the dialogs and onClick read a value rather than null.
        homeArr[0] = "";
        homeArr[1] = "";
        homeArr[2] = "";
        homeArr[3] = "";
        jobArr[0] = "";
        jobArr[1] = "";
        jobArr[2] = "";
        jobArr[3] = "";
        homeArrId[0] = "";
        homeArrId[1] = "";
        homeArrId[2] = "";
        jobArrId[0] = "";
        jobArrId[1] = "";
        jobArrId[2] = "";
        if (customer != null) {
            // A stored region value may be either an id or a name. A digits-only value such as
            // "12" is treated as an id and its name is looked up. Any other value is kept as the
            // name, and the id is resolved from the name's position in the address data.
            if (!TextUtils.isEmpty(customer.getPerProvince())) {
                if (TextUtils.isDigitsOnly(customer.getPerProvince())) {
                    homeArr[0] = AddressItemModel.getProvinceName(customer.getPerProvince());
                    homeArrId[0] = customer.getPerProvince();
                } else {
                    homeArr[0] = customer.getPerProvince();
                    homeArrId[0] = AddressItemModel.getProvinceId(AddressItemModel.getProvincePosition(customer.getPerProvince()));
                }
            }
            if (!TextUtils.isEmpty(customer.getPerCity())) {
                if (TextUtils.isDigitsOnly(customer.getPerCity())) {
                    homeArr[1] = AddressItemModel.getCityName(customer.getPerCity());
                    homeArrId[1] = customer.getPerCity();
                } else {
                    homeArr[1] = customer.getPerCity();
                    // Resolving the city id by name needs the province position from homeArr[0],
                    // so the province block must run first.
                    homeArrId[1] = AddressItemModel.getCityId(AddressItemModel.getProvincePosition(homeArr[0]), AddressItemModel.getCityPosition(customer.getPerCity()));
                }
            }
            if (!TextUtils.isEmpty(customer.getPerTown())) {
                if (TextUtils.isDigitsOnly(customer.getPerTown())) {
                    // Looking up the area name by id uses homeArrId[1], the city id set just
                    // above, so a missing city leaves this lookup with an empty city id.
                    homeArr[2] = AddressItemModel.getAreaName(homeArrId[1], customer.getPerTown());
                    homeArrId[2] = customer.getPerTown();
                } else {
                    homeArr[2] = customer.getPerTown();
                    // Resolving the area id by name needs the province and city names already in
                    // slots 0 and 1.
                    homeArrId[2] = AddressItemModel.getAreaId(AddressItemModel.getProvincePosition(homeArr[0]), AddressItemModel.getCityPosition(homeArr[1]), AddressItemModel.getAreaPosition(homeArr[0], homeArr[1], customer.getPerTown()));
                }
            }
            if (!TextUtils.isEmpty(customer.getPerAddress())) {
                homeArr[3] = customer.getPerAddress();
            }
            // The work address goes through the same id-or-name resolution as the home address, in
            // the same province, city, area order, writing jobArr and jobArrId.
            if (!TextUtils.isEmpty(customer.getJobProvince())) {
                if (TextUtils.isDigitsOnly(customer.getJobProvince())) {
                    jobArr[0] = AddressItemModel.getProvinceName(customer.getJobProvince());
                    jobArrId[0] = customer.getJobProvince();
                } else {
                    jobArr[0] = customer.getJobProvince();
                    jobArrId[0] = AddressItemModel.getProvinceId(AddressItemModel.getProvincePosition(customer.getJobProvince()));
                }
            }
            if (!TextUtils.isEmpty(customer.getJobCity())) {
                if (TextUtils.isDigitsOnly(customer.getJobCity())) {
                    jobArr[1] = AddressItemModel.getCityName(customer.getJobCity());
                    jobArrId[1] = customer.getJobCity();
                } else {
                    jobArr[1] = customer.getJobCity();
                    jobArrId[1] = AddressItemModel.getCityId(AddressItemModel.getProvincePosition(jobArr[0]), AddressItemModel.getCityPosition(customer.getJobCity()));
                }
            }
            if (!TextUtils.isEmpty(customer.getJobTown())) {
                if (TextUtils.isDigitsOnly(customer.getJobTown())) {
                    jobArr[2] = AddressItemModel.getAreaName(jobArrId[1], customer.getJobTown());
                    jobArrId[2] = customer.getJobTown();
                } else {
                    jobArr[2] = customer.getJobTown();
                    jobArrId[2] = AddressItemModel.getAreaId(AddressItemModel.getProvincePosition(jobArr[0]), AddressItemModel.getCityPosition(jobArr[1]), AddressItemModel.getAreaPosition(jobArr[0], jobArr[1], customer.getJobTown()));
                }
            }
            if (!TextUtils.isEmpty(customer.getJobAddress())) {
                jobArr[3] = customer.getJobAddress();
            }

            // A stored coordinate of exactly 0.0 is treated as absent, so the field keeps its
            // default.
            if (customer.getPerbaidulat() != 0.0)
                homeLat = customer.getPerbaidulat();
            if (customer.getPerbaiduLng() != 0.0)
                homeLng = customer.getPerbaiduLng();
            if (customer.getJobbaidulat() != 0.0)
                jobLat = customer.getJobbaidulat();
            if (customer.getJobbaiduLng() != 0.0)
                jobLng = customer.getJobbaiduLng();

            if (!TextUtils.isEmpty(customer.getIdPhotoPathDetail())) {
                // Photo URLs and display names are comma-separated and paired by position. If the
                // counts differ, every alias becomes empty rather than risking a mismatch. For
                // example, 3 URLs with 2 names gives three photos with "" as their alias.
                String[] array = customer.getIdPhotoPathDetail().split(",");
                String[] alias = customer.getIdPhotoPathDetailName().split(",");
                for (int i = 0; i < array.length; i++)
                    idPhotoList.add(new PhotoItem(array[i], array.length == alias.length ? alias[i] : "", false));
            }

            if (!TextUtils.isEmpty(customer.getImg2())) {
                String[] array = customer.getImg2().split(",");
                String[] alias = customer.getImg2Name().split(",");
                for (int i = 0; i < array.length; i++)
                    vehiclePhotoList.add(new PhotoItem(array[i], array.length == alias.length ? alias[i] : "", false));
            }
        }
        // The add tile is appended only below the 18-photo cap. A record with 5 photos gives a
        // grid of 6 items; a record with 18 gives no add tile.
        if (idPhotoList.size() < 18)
            idPhotoList.add(new PhotoItem(true));
        if (vehiclePhotoList.size() < 18)
            vehiclePhotoList.add(new PhotoItem(true));

        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        countyList = new ArrayList<>();
        // Only the province list is filled once. The city and county lists are refilled each time
        // a region dialog opens or a wheel moves.
        provinceList.addAll(AddressItemModel.getProvinceStringList());

        // ImagePicker is a shared singleton, so these settings apply to every launch from this
        // screen. The 18 select limit is narrowed again before each gallery launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(18);
    }

    private void initView() {
        customerNameEditText = (EditText) findViewById(R.id.customer_name_edittext);
        carNumberEditText = (EditText) findViewById(R.id.car_number_edittext);
        carTypeEditText = (EditText) findViewById(R.id.car_type_edittext);
        vinEditText = (EditText) findViewById(R.id.vin_edittext);
        addressDetailEditText = (EditText) findViewById(R.id.address_detail_edittext);
        companyAddressDetailEditText = (EditText) findViewById(R.id.company_address_detail_edittext);
        mileageEditText = (EditText) findViewById(R.id.mileage_edittext);
        customerBelongTextView = (TextView) findViewById(R.id.customer_belong_textview);
        addressTextView = (TextView) findViewById(R.id.address_textview);
        companyAddressTextView = (TextView) findViewById(R.id.company_address_textview);
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        customerBelongLayout = (LinearLayout) findViewById(R.id.customer_belong_layout);
        addressDetailImageView = (ImageView) findViewById(R.id.address_detail_imageview);
        companyAddressDetailImageView = (ImageView) findViewById(R.id.company_address_detail_imageview);
        identifyImageView = (ImageView) findViewById(R.id.identify_imageview);
        vehicleImageView = (ImageView) findViewById(R.id.vehicle_imageview);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        companyAddressLayout = (LinearLayout) findViewById(R.id.company_address_layout);
        identifyLayout = (LinearLayout) findViewById(R.id.identify_layout);
        vehicleLayout = (LinearLayout) findViewById(R.id.vehicle_layout);
        identifyGridView = (GridView) findViewById(R.id.identify_gridview);
        vehicleGridView = (GridView) findViewById(R.id.vehicle_gridview);
        saveButton = (Button) findViewById(R.id.save_button);

        // In edit mode the owner and the field contents come from the record. Each empty field is
        // skipped so its hint stays visible.
        if (customer != null) {
            subClient = new MyClientItem(customer.getClientId(), customer.getClientName());
            ((TextView) findViewById(R.id.titleTv)).setText("编辑客户信息");
            customerBelongTextView.setText("" + customer.getClientName());
            if (!TextUtils.isEmpty(customer.getName())) {
                customerNameEditText.setText(customer.getName());
                // Placing the cursor after the prefilled text lets typing append rather than
                // insert at the start.
                customerNameEditText.setSelection(customer.getName().length());
            }
            if (!TextUtils.isEmpty(customer.getVehicleNum())) {
                carNumberEditText.setText(customer.getVehicleNum());
                carNumberEditText.setSelection(customer.getVehicleNum().length());
            }
            if (!TextUtils.isEmpty(customer.getVehicleType())) {
                carTypeEditText.setText(customer.getVehicleType());
                carTypeEditText.setSelection(customer.getVehicleType().length());
            }
            if (!TextUtils.isEmpty(customer.getVehicleVIN())) {
                vinEditText.setText(customer.getVehicleVIN());
                vinEditText.setSelection(customer.getVehicleVIN().length());
            }
            if (!TextUtils.isEmpty(customer.getMileage())) {
                mileageEditText.setText(customer.getMileage());
                mileageEditText.setSelection(customer.getMileage().length());
            }
        } else {
            ((TextView) findViewById(R.id.titleTv)).setText("添加客户信息");
            // In add mode the owner comes from the intent extras read in initData.
            subClient = new MyClientItem(clientId,customerName);
            customerBelongTextView.setText(customerName);
        }
        // The three region names are joined with no separator, so empty slots simply disappear
        // from the label.
        addressTextView.setText(homeArr[0] + homeArr[1] + homeArr[2]);
        addressDetailEditText.setText(homeArr[3]);
        addressDetailEditText.setSelection(homeArr[3].length());
        companyAddressTextView.setText(jobArr[0] + jobArr[1] + jobArr[2]);
        companyAddressDetailEditText.setText(jobArr[3]);
        companyAddressDetailEditText.setSelection(jobArr[3].length());
        leftImageView.setVisibility(View.VISIBLE);

        // Both adapters wrap the live lists. Mutating idPhotoList or vehiclePhotoList and then
        // calling notifyDataSetChanged is how every photo change reaches the screen.
        idPhotoAdapter = new PhotoGridViewAdapter(this, R.layout.item_photo_gridview, idPhotoList);
        vehiclePhotoAdapter = new PhotoGridViewAdapter(this, R.layout.item_photo_gridview, vehiclePhotoList);
        // Tapping a photo opens the detail screen at that position. Tapping the add tile opens the
        // photo source sheet tagged with this grid's type.
        idPhotoAdapter.setOnItemClickListener(new PhotoGridViewAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int position, PhotoItem photoItem) {
                turnToPhotoDetailActivity(position, TYPE_ID);
            }

            @Override
            public void onAddClick() {
                EditCustomerInfoActivityHuaSu.this.showTakePhotoDialog(TYPE_ID);
            }
        });
        vehiclePhotoAdapter.setOnItemClickListener(new PhotoGridViewAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int position, PhotoItem photoItem) {
                turnToPhotoDetailActivity(position, TYPE_VEHICLE);
            }

            @Override
            public void onAddClick() {
                EditCustomerInfoActivityHuaSu.this.showTakePhotoDialog(TYPE_VEHICLE);
            }
        });
        identifyGridView.setAdapter(idPhotoAdapter);
        vehicleGridView.setAdapter(vehiclePhotoAdapter);

        mileageEditText.setFilters(new InputFilter[]{new DecimalInputFilter().setDigits(2)});

        // All these views route to onClick below, which tells them apart by view id.
        leftImageView.setOnClickListener(this);
        addressDetailImageView.setOnClickListener(this);
        companyAddressDetailImageView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        companyAddressLayout.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);
        vehicleLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        customerBelongLayout.setOnClickListener(this);

    }


    /**
     * Opens the three-wheel region picker preselected on the current home region. cityList,
     * countyList and tripleDialog are fields shared with the company dialog, and their contents
     * are rebuilt here on every open.
     */
    private void showHomeAddressDialog() {
        int firstIndex = 0;
        int secondIndex = 0;
        int thirdIndex = 0;
        try {
            // getIndexByValue returns 0 for an unknown name, so a stored province missing from the
            // list falls back to the first province and its cities.
            if (!homeArr[0].equals("")) {
                firstIndex = getIndexByValue(homeArr[0], provinceList);
            }
            // The city list depends on the province index and the county list on both indices, so
            // each list must be rebuilt before the next level is searched.
            cityList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(firstIndex));
            if (!homeArr[1].equals("")) {
                secondIndex = getIndexByValue(homeArr[1], cityList);
            }
            countyList.clear();
            countyList.addAll(AddressItemModel.getAreaStringList(firstIndex, secondIndex));
            if (!homeArr[2].equals("")) {
                thirdIndex = getIndexByValue(homeArr[2], countyList);
            }
        } catch (Exception e) {
            cityList.clear();
            countyList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(0));
            countyList.addAll(AddressItemModel.getAreaStringList(0, 0));
            thirdIndex = 0;
            firstIndex = 0;
            secondIndex = 0;
        }
        // Kept in a field so the wheel and button listeners can reach the dialog they belong to.
        tripleDialog = new TripleWheelViewDialog.DialogBuilder(this).
                setTitle("常驻地区").
                setOffset(4).
                setWheelTextPadding(0, DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5)).
                setFirstItems(provinceList).setFirstSelection(firstIndex).
                addOnFirstWheelListener(new TripleWheelViewDialog.OnFirstWheelListener() {
                    @Override
                    public void onWheel(int position, String text) {
                        // A province change rebuilds both lower lists and resets their selections
                        // to 0, since the old indices would point into another province's cities
                        // and areas.
                        cityList.clear();
                        countyList.clear();
                        cityList.addAll(AddressItemModel.getCityStringList(position));
                        countyList.addAll(AddressItemModel.getAreaStringList(position, 0));
                        tripleDialog.refreshSecondWheel(cityList);
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setSecondSelection(0);
                        tripleDialog.setThirdSelection(0);
                    }
                }).
                setSecondItems(cityList).setSecondSelection(secondIndex).
                addOnSecondWheelListener(new TripleWheelViewDialog.OnSecondWheelListener() {
                    @Override
                    public void onWheel(int position, String text) {
                        countyList.clear();
                        // The area list is rebuilt from the dialog's current province selection
                        // plus the new city position.
                        countyList.addAll(AddressItemModel.getAreaStringList(tripleDialog.getFirstSelection(), position));
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setThirdSelection(0);
                    }
                }).
                setThirdItems(countyList).setThirdSelection(thirdIndex).
                addOnButtonClickListener(new TripleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int firstPosition, int secondPosition, int thirdPosition, String firstText, String secondText, String thirdText) {
                        // On confirm, the names come from the wheel texts and the ids are
                        // recomputed from the wheel positions, so the two stay in step. These
                        // values replace whatever initData derived. The detail text and the
                        // coordinates are left unchanged.
                        homeArr[0] = firstText;
                        homeArr[1] = secondText;
                        homeArr[2] = thirdText;
                        homeArrId[0] = AddressItemModel.getProvinceId(firstPosition);
                        homeArrId[1] = AddressItemModel.getCityId(firstPosition, secondPosition);
                        homeArrId[2] = AddressItemModel.getAreaId(firstPosition, secondPosition, thirdPosition);
                        addressTextView.setText(homeArr[0] + homeArr[1] + homeArr[2]);
                        tripleDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        tripleDialog.dismiss();
                    }
                }).create();
    }

    /**
     * Mirrors showHomeAddressDialog for the work address. It reads and writes jobArr, jobArrId and
     * companyAddressTextView, and reuses the same shared city and county lists and tripleDialog
     * field.
     */
    private void showCompanyAddressDialog() {
        int firstIndex = 0;
        int secondIndex = 0;
        int thirdIndex = 0;
        try {
            // An empty slot keeps index 0, so with no prior work region the wheels open on the
            // first entries.
            if (!jobArr[0].equals("")) {
                firstIndex = getIndexByValue(jobArr[0], provinceList);
            }
            cityList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(firstIndex));
            if (!jobArr[1].equals("")) {
                secondIndex = getIndexByValue(jobArr[1], cityList);
            }
            countyList.clear();
            countyList.addAll(AddressItemModel.getAreaStringList(firstIndex, secondIndex));
            if (!jobArr[2].equals("")) {
                thirdIndex = getIndexByValue(jobArr[2], countyList);
            }
        } catch (Exception e) {
            cityList.clear();
            countyList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(0));
            countyList.addAll(AddressItemModel.getAreaStringList(0, 0));
            thirdIndex = 0;
            firstIndex = 0;
            secondIndex = 0;
        }
        tripleDialog = new TripleWheelViewDialog.DialogBuilder(this).
                setTitle("工作地址").
                setOffset(4).
                setWheelTextPadding(0, DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5)).
                setFirstItems(provinceList).setFirstSelection(firstIndex).
                addOnFirstWheelListener(new TripleWheelViewDialog.OnFirstWheelListener() {
                    @Override
                    public void onWheel(int position, String text) {
                        cityList.clear();
                        countyList.clear();
                        cityList.addAll(AddressItemModel.getCityStringList(position));
                        countyList.addAll(AddressItemModel.getAreaStringList(position, 0));
                        tripleDialog.refreshSecondWheel(cityList);
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setSecondSelection(0);
                        tripleDialog.setThirdSelection(0);
                    }
                }).
                setSecondItems(cityList).setSecondSelection(secondIndex).
                addOnSecondWheelListener(new TripleWheelViewDialog.OnSecondWheelListener() {
                    @Override
                    public void onWheel(int position, String text) {
                        countyList.clear();
                        countyList.addAll(AddressItemModel.getAreaStringList(tripleDialog.getFirstSelection(), position));
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setThirdSelection(0);
                    }
                }).
                setThirdItems(countyList).setThirdSelection(thirdIndex).
                addOnButtonClickListener(new TripleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int firstPosition, int secondPosition, int thirdPosition, String firstText, String secondText, String thirdText) {
                        jobArr[0] = firstText;
                        jobArr[1] = secondText;
                        jobArr[2] = thirdText;
                        jobArrId[0] = AddressItemModel.getProvinceId(firstPosition);
                        jobArrId[1] = AddressItemModel.getCityId(firstPosition, secondPosition);
                        jobArrId[2] = AddressItemModel.getAreaId(firstPosition, secondPosition, thirdPosition);
                        companyAddressTextView.setText(jobArr[0] + jobArr[1] + jobArr[2]);
                        tripleDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        tripleDialog.dismiss();
                    }
                }).create();
    }

    /**
     * The dialog's position is used directly as an index into clientList, so the name list built
     * from clientList must keep the same order.
     */
    private void showOrganizationSelectDialog() {
        List<String> list = ClientModel.getClientNameList(clientList);
        // Preselects the currently shown owner name. When that name is not in the list, indexOf
        // gives -1, which becomes 0.
        int index = list.indexOf(customerBelongTextView.getText().toString());
        if (index < 0)
            index = 0;
        Dialog dialog = new ItemSelectDialog("选择组织", "orgSel", this, R.style.MoreDialog, list, new ItemSelectDialog.OnItemSelectListener() {
            @Override
            public void OnItemSelect(String value, String text, int position) {
            }

            @Override
            public void OnAsureClick(String value, String text, int position) {
                // subClient is replaced even when the text is empty; only the label update is
                // skipped in that case.
                subClient = clientList.get(position);
                if (!TextUtils.isEmpty(text))
                    customerBelongTextView.setText(text);
            }
        }, index);
        dialog.show();
        // The window is sized after show: 60dp narrower than the screen and 450dp tall. On a
        // 360dp-wide screen this gives a 300dp-wide dialog.
        dialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(60), DisplayUtil.dp2px(450));
    }


    /**
     * Loads an image path into the given view with Picasso; fit() sizes the image to the view's
     * own bounds.
     */
    @Override
    public void LoadingImg(final ImageView imageView, int width, int height, String path) {
        Picasso.with(EditCustomerInfoActivityHuaSu.this)
                .load(path)
                .fit()
                .into(imageView);
    }

    /**
     * Checks fields in a fixed order, shows a toast for the first rule that fails and returns
     * false. VIN, both addresses and the photos are not checked.
     */
    private boolean checkSubmitAvailable() {
        if (subClient == null) {
            NormalUtil.showToast(this, "请选择组织");
            return false;
        }

        if (TextUtils.isEmpty(customerNameEditText.getText().toString())) {
            NormalUtil.showToast(this, "请输入姓名");
            return false;
        }
        // The name must be 2 to 20 characters of any kind (the dot does not match line breaks), so
        // a single-character name fails.
        if (!customerNameEditText.getText().toString().matches("^.{2,20}$")) {
            NormalUtil.showToast(this, "姓名格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(carNumberEditText.getText().toString())) {
            NormalUtil.showToast(this, "请输入车牌号");
            return false;
        }
        // The plate must be 1 to 8 characters from the CJK range 一 to 龥, Latin letters or digits.
        // A plate containing a hyphen or a space fails.
        if (!carNumberEditText.getText().toString().matches("[一-龥a-zA-Z0-9]{1,8}")) {
            NormalUtil.showToast(this, "车牌号格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(carTypeEditText.getText().toString())) {
            NormalUtil.showToast(this, "请输入车型");
            return false;
        }
        // The vehicle type uses the same character set but needs 2 to 15 characters.
        if (!carTypeEditText.getText().toString().matches("[一-龥a-zA-Z0-9]{2,15}")) {
            NormalUtil.showToast(this, "车型格式不正确");
            return false;
        }
        // Mileage only has to be non-empty here; its decimal format is handled by the input filter
        // set in initView.
        if (TextUtils.isEmpty(mileageEditText.getText().toString())) {
            NormalUtil.showToast(this, "请输入初始里程");
            return false;
        }
        return true;
    }

    /**
     * Copies every field into a ClientCustomerDto and posts it. Callers must run
     * checkSubmitAvailable first, because subClient is dereferenced here without a null check.
     */
    private void submit() {
        final ClientCustomerDto clientCustomerDto = new ClientCustomerDto();
        clientCustomerDto.setClientId(subClient.getId());
        clientCustomerDto.setClientName("" + subClient.getName());
        clientCustomerDto.setName(customerNameEditText.getText().toString());
        clientCustomerDto.setVehicleNum(carNumberEditText.getText().toString());
        clientCustomerDto.setVehicleType(carTypeEditText.getText().toString());
        clientCustomerDto.setVehicleVIN(vinEditText.getText().toString());
        clientCustomerDto.setMileage(mileageEditText.getText().toString());

        // Region ids are sent only when all three are present; otherwise the three names are sent.
        // A region picked on the wheels fills all three ids and sends ids. A stored name whose id
        // lookup came back empty sends names.
        if (TextUtils.isEmpty(homeArrId[0]) || TextUtils.isEmpty(homeArrId[1]) || TextUtils.isEmpty(homeArrId[2])) {
            clientCustomerDto.setPerProvince(homeArr[0]);
            clientCustomerDto.setPerCity(homeArr[1]);
            clientCustomerDto.setPerTown(homeArr[2]);
        } else {
            clientCustomerDto.setPerProvince(homeArrId[0]);
            clientCustomerDto.setPerCity(homeArrId[1]);
            clientCustomerDto.setPerTown(homeArrId[2]);
        }
        clientCustomerDto.setPerAddress(addressDetailEditText.getText().toString());
        clientCustomerDto.setPerbaidulat(homeLat);
        clientCustomerDto.setPerbaiduLng(homeLng);
        if (TextUtils.isEmpty(jobArrId[0]) || TextUtils.isEmpty(jobArrId[1]) || TextUtils.isEmpty(jobArrId[2])) {
            clientCustomerDto.setJobProvince(jobArr[0]);
            clientCustomerDto.setJobCity(jobArr[1]);
            clientCustomerDto.setJobTown(jobArr[2]);
        } else {
            clientCustomerDto.setJobProvince(jobArrId[0]);
            clientCustomerDto.setJobCity(jobArrId[1]);
            clientCustomerDto.setJobTown(jobArrId[2]);
        }
        clientCustomerDto.setJobAddress(companyAddressDetailEditText.getText().toString());
        clientCustomerDto.setJobbaidulat(jobLat);
        clientCustomerDto.setJobbaiduLng(jobLng);
        // Each grid list is passed whole, add tile included, to PhotoItemModel to produce the
        // combined URL and name fields.
        clientCustomerDto.setIdPhotoPathDetail(PhotoItemModel.getPhotoUrls(idPhotoList));
        clientCustomerDto.setImg2(PhotoItemModel.getPhotoUrls(vehiclePhotoList));
        clientCustomerDto.setIdPhotoPathDetailName(PhotoItemModel.getPhotoNames(idPhotoList));
        clientCustomerDto.setImg2Name(PhotoItemModel.getPhotoNames(vehiclePhotoList));
        // The first real photo of each grid is also sent on its own. An empty grid, or one whose
        // first item is the add tile, sends "". The image-server prefix is stripped, and a URL
        // with neither prefix passes through unchanged.
        if (idPhotoList.size() == 0 || idPhotoList.get(0).isAdd()) {
            clientCustomerDto.setPhotoPath("");
        } else {
            clientCustomerDto.setPhotoPath(idPhotoList.get(0).getUrl().replace("http://203.0.113.10:1742/img", "").replace("http://www.img-server.example:1742/img", ""));
        }
        if (vehiclePhotoList.size() == 0 || vehiclePhotoList.get(0).isAdd()) {
            clientCustomerDto.setVehiclePicUrl("");
        } else {
            clientCustomerDto.setVehiclePicUrl(vehiclePhotoList.get(0).getUrl().replace("http://203.0.113.10:1742/img", "").replace("http://www.img-server.example:1742/img", ""));
        }
        // An update carries the edited record's id; an add request has none.
        if (customer != null) {
            clientCustomerDto.setId(customer.getId());
            HttpPost(new UpdateCustomerHuaSuReq(clientCustomerDto));
        } else {
            HttpPost(new AddCustomerHuaSuReq(clientCustomerDto));
        }

        // clientId now follows the chosen owner, so a successful update reports that owner. The
        // CustomerFragment flag is raised as soon as the request is posted, not when the reply
        // arrives.
        clientId = subClient.getId();
        CustomerFragment.isAddCustomer = true;
    }

    /**
     * An empty URL marks a photo whose upload failed; those photos are dropped from the batch
     * before it is merged into a grid.
     */
    private void removeFailedPhotos() {
        // The loop runs backwards, so removing an item does not shift the indices still to be
        // visited.
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(photos.get(i).getUrl()))
                photos.remove(i);
        }
    }

    /**
     * Returns the first exact match. A missing value also returns 0, which cannot be told apart
     * from a match in the first slot.
     */
    private int getIndexByValue(String value, ArrayList<String> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sends the whole grid list and the tapped position. The result, with request code 6, replaces
     * that grid's list in onActivityResult.
     */
    private void turnToPhotoDetailActivity(int position, int type) {
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", type == TYPE_ID ? idPhotoList : vehiclePhotoList);
        intent.putExtras(bundle);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        startActivityForResult(intent, 6);
    }

    /**
     * Type 1 sends the home city name, coordinates and detail text; type 2 sends the work ones.
     * Any other value sends no extras. The "type" string comes back with the result and decides
     * which coordinates are overwritten.
     */
    private void turnToAddressSearchActivity(int type) {
        Intent intent = new Intent(this, AddressSearchActivity.class);
        // The city name is required here; onClick blocks this launch until slot 1 of the matching
        // array is filled.
        if (type == 1) {
            intent.putExtra("city", homeArr[1]);
            intent.putExtra("baiduLat", homeLat);
            intent.putExtra("baiduLng", homeLng);
            intent.putExtra("address", addressDetailEditText.getText().toString());
            intent.putExtra("type", "home");
        } else if (type == 2) {
            intent.putExtra("city", jobArr[1]);
            intent.putExtra("baiduLat", jobLat);
            intent.putExtra("baiduLng", jobLng);
            intent.putExtra("type", "job");
            intent.putExtra("address", companyAddressDetailEditText.getText().toString());
        }
        startActivityForResult(intent, 100);
    }

    //显示选择照片对话框
    private void showTakePhotoDialog(final int type) {
        // currentType is recorded before any picker opens, because the upload callbacks read it to
        // choose the target grid.
        currentType = type;
        actionSheet = new ActionSheet.DialogBuilder(this)
                .setTitle("添加图片")
                .setSheetHeight(40)
                .setCancelHeight(40)
                .addSheet("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first camera tap, while the preference is false, shows an
                        // explanation and sets the flag. Later taps open the camera picker
                        // directly with request code 3.
                        if (SPUtils.getBoolean(EditCustomerInfoActivityHuaSu.this, "USE_CAMERA")) {
                            Intent intent = new Intent(EditCustomerInfoActivityHuaSu.this, ImageGridActivity.class);
                            intent.putExtra("TAKE", true); // 是否是直接打开相机
                            startActivityForResult(intent, 3);
                        } else {
                            showTipDialog("需要访问您的拍照和存储权限，权限仅用于拍照后上传图片", 1);
                            SPUtils.putBoolean(EditCustomerInfoActivityHuaSu.this, "USE_CAMERA", true);
                        }
                        actionSheet.dismiss();
                    }
                })
                .addSheet("从相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SPUtils.getBoolean(EditCustomerInfoActivityHuaSu.this, "use_img")) {
                            if (type == TYPE_ID) {
                                // The limit is 18 minus the real photos, discounting the add tile.
                                // A grid of 5 photos plus the tile has size 6, so the limit is 13.
                                ImagePicker.getInstance().setSelectLimit(18 - (idPhotoList.size() - 1));
                            } else {
                                ImagePicker.getInstance().setSelectLimit(18 - (vehiclePhotoList.size() - 1));
                            }
                            Intent intent = new Intent(EditCustomerInfoActivityHuaSu.this, ImageGridActivity.class);
                            startActivityForResult(intent, 2);
                        } else {
                            showTipDialog("需要访问您的相册和存储权限，权限仅用于上传图片", 2);
                            SPUtils.putBoolean(EditCustomerInfoActivityHuaSu.this, "use_img", true);
                        }
                        actionSheet.dismiss();
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                })
                .create();
    }

    /**
     * Shown once per source before its first use. Confirm launches that source: type 1 opens the
     * camera picker with request code 3, and any other value opens the gallery with request code
     * 2.
     */
    private void showTipDialog(String msg, final int type) {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentText(msg);
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (type == 1) {
                    Intent intent = new Intent(EditCustomerInfoActivityHuaSu.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, 3);
                } else {
                    if (type == TYPE_ID) {
                        ImagePicker.getInstance().setSelectLimit(18 - (idPhotoList.size() - 1));
                    } else {
                        ImagePicker.getInstance().setSelectLimit(18 - (vehiclePhotoList.size() - 1));
                    }
                    Intent intent = new Intent(EditCustomerInfoActivityHuaSu.this, ImageGridActivity.class);
                    startActivityForResult(intent, 2);
                }
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    /**
     * Resets the inherited image state for whichever of the two image views was targeted. Any
     * other view id changes nothing.
     */
    @Override
    public void deleteImage(View targetView) {
        int btnId = targetView.getId();
        switch (btnId) {
            case R.id.card_imageview:
                isImg1Have = false;
                photoPath = "";
                break;
            case R.id.car_add_imageview:
                isImg2Have = false;
                vehiclePicUrl = "";
                break;
        }
    }

    /**
     * Handles three launches from this screen: the address search (request 100), the camera and
     * gallery pickers (requests 3 and 2), and the photo detail screen (request 6).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address search replies with result code 101. Only the coordinates are taken; the
        // region names and detail text stay as they are.
        if (requestCode == 100 && resultCode == 101) {
            if (data.getExtras() != null) {
                if (data.getStringExtra("type").equals("home")) {
                    homeLat = data.getDoubleExtra("baiduLat", 0);
                    homeLng = data.getDoubleExtra("baiduLng", 0);
                } else {
                    jobLat = data.getDoubleExtra("baiduLat", 0);
                    jobLng = data.getDoubleExtra("baiduLng", 0);
                }
            }
        } else if (data != null && requestCode == 3) {//从相机返回
            // The picker delivers its chosen images with result code 1004 and the
            // "extra_result_items" list; any other result code is ignored.
            if (resultCode == 1004) {
                if (data.getSerializableExtra("extra_result_items") != null) {
                    showResultDialog(1, "图片上传中");
                    ArrayList images = (ArrayList) data.getSerializableExtra("extra_result_items");
                    // The scratch batch is cleared so photos left from an earlier upload are not
                    // merged again.
                    photos.clear();
                    photos.addAll(PhotoItemModel.ImageItem2PhotoItem(images));
                    if (photos.size() == 0)
                        return;
                    //逐个上传
                    callBack = new UploadImageCallBack() {
                        // Uploads run one at a time. Each reply stores the URL for its index and
                        // starts the next upload through the same callBack. The progress text
                        // shows the completed count: with 3 photos, the first success shows (1/3).
                        @Override
                        public void onSucceed(int index, String response) {
                            photos.get(index).setUrl(response);
                            if (index < photos.size() - 1) {
                                index += 1;
                                setResultText("图片上传中(" + index + "/" + photos.size() + ")");
                                uploadImage(index, photos.get(index).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "图片上传成功");
                                // The finished batch goes to the front of its grid so the add tile
                                // stays last. If the grid passes 18 items, the last one is
                                // dropped, which is the add tile. For example, 13 photos plus the
                                // tile, with 5 added, gives 19 items and then 18 photos.
                                if (currentType == TYPE_ID) {
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // A failed upload clears its URL so removeFailedPhotos will drop it, and
                        // the chain continues with the next photo.
                        @Override
                        public void onFailed(int index, String error) {
                            Toast.makeText(EditCustomerInfoActivityHuaSu.this, "上传失败", Toast.LENGTH_SHORT).show();
                            if (index < photos.size() - 1) {
                                photos.get(index).setUrl("");
                                index += 1;
                                setResultText("图片上传中(" + index + "/" + photos.size() + ")");
                                uploadImage(index, photos.get(index).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "部分图片上传失败");
                                // Failed photos are removed before the merge, so only uploaded
                                // photos reach the grid.
                                removeFailedPhotos();
                                if (currentType == TYPE_ID) {
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    };
                    uploadImage(0, photos.get(0).getPath(), callBack);
                } else {
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data != null && requestCode == 2) {//从相册返回
            // Gallery results follow the same chained upload and merge as camera results.
            if (resultCode == 1004) {
                if (data.getSerializableExtra("extra_result_items") != null) {
                    showResultDialog(1, "图片上传中");
                    ArrayList images = (ArrayList) data.getSerializableExtra("extra_result_items");
                    photos.clear();
                    photos.addAll(PhotoItemModel.ImageItem2PhotoItem(images));
                    if (photos.size() == 0)
                        return;
                    //逐个上传
                    callBack = new UploadImageCallBack() {
                        // Same as the camera callback: store the URL, advance the index, and merge
                        // at the front of the grid after the last photo.
                        @Override
                        public void onSucceed(int index, String response) {
                            photos.get(index).setUrl(response);
                            if (index < photos.size() - 1) {
                                index += 1;
                                setResultText("图片上传中(" + index + "/" + photos.size() + ")");
                                uploadImage(index, photos.get(index).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "图片上传成功");
                                if (currentType == TYPE_ID) {
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int index, String error) {
                            Toast.makeText(EditCustomerInfoActivityHuaSu.this, "上传失败", Toast.LENGTH_SHORT).show();
                            if (index < photos.size() - 1) {
                                photos.get(index).setUrl("");
                                index += 1;
                                setResultText("图片上传中(" + index + "/" + photos.size() + ")");
                                uploadImage(index, photos.get(index).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "部分图片上传失败");
                                removeFailedPhotos();
                                if (currentType == TYPE_ID) {
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    };
                    uploadImage(0, photos.get(0).getPath(), callBack);
                } else {
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data != null && requestCode == 6) {
            // The detail screen returns the grid type and its edited list, which replaces that
            // grid wholesale. A missing type defaults to the identity grid.
            int type = data.getIntExtra("type", TYPE_ID);
            if (type == 1) {
                idPhotoList.clear();
                idPhotoList.addAll((ArrayList<PhotoItem>) (data.getSerializableExtra("list")));
                idPhotoAdapter.notifyDataSetChanged();
            } else {
                vehiclePhotoList.clear();
                vehiclePhotoList.addAll((ArrayList<PhotoItem>) (data.getSerializableExtra("list")));
                vehiclePhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty; this screen receives upload outcomes through UploadImageCallBack instead.
     */
    @Override
    protected void onUploadImageResult(boolean isuccess, int i, Bitmap bitmap) {

    }

    @Override
    public void onResponseSuccess(BaseResponse response, String name) {
        // Replies are dispatched by request class name.
        switch (name) {
            case "MyClientReq":
                MyClientRes myClientRes = (MyClientRes) response;
                if (myClientRes != null) {
                    clientList.clear();
                    clientList.addAll(myClientRes);
                    // The click is replayed once a non-empty owner list has loaded, so the
                    // selection dialog opens.
                    if (clientList.size() > 0)
                        this.onClick(findViewById(R.id.customer_belong_layout));
                }
                break;
            case "AddCustomerHuaSuReq":
                AddCustomerHuaSuRes addCustomerRes = (AddCustomerHuaSuRes) response;
                // A null add reply is treated as lacking permission and shows the PowerDialog. A
                // reply that is not a success shows the server message and keeps the form open for
                // another try.
                if (addCustomerRes != null) {
                    if (addCustomerRes.isSuccess()) {
                        NormalUtil.showToast(this, "添加成功");
                        finish();
                    } else {
                        NormalUtil.showToast(this, "" + addCustomerRes.getMsg());
                    }
                } else {
                    new PowerDialog(this, "无权限添加客户信息，请联系管理员！").show();
                }
                break;
            case "UpdateCustomerHuaSuReq":
                UpdateCustomerHuaSuRes updateCustomerRes = (UpdateCustomerHuaSuRes) response;
                // A successful update returns RESULT_OK with the chosen owner's id before
                // finishing. A null reply shows the permission dialog.
                if (updateCustomerRes != null) {
                    if (updateCustomerRes.isSuccess()) {
                        NormalUtil.showToast(this, "修改成功");
                        Intent mIntent = new Intent();
                        mIntent.putExtra("clientId", clientId);
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    } else {
                        NormalUtil.showToast(this, "" + updateCustomerRes.getMsg());
                    }
                } else {
                    new PowerDialog(this, "无权限修改客户信息，请联系管理员！").show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.address_detail_imageview:
                // The detail address search needs a city name to pass along, so it is blocked
                // until a region is picked.
                if (homeArr[1].equals("")) {
                    NormalUtil.showToast(this, "请先选择省市区");
                    return;
                }
                turnToAddressSearchActivity(1);
                break;
            case R.id.address_layout:
                showHomeAddressDialog();
                break;
            case R.id.company_address_detail_imageview:
                if (jobArr[1].equals("")) {
                    NormalUtil.showToast(this, "请先选择省市区");
                    return;
                }
                turnToAddressSearchActivity(2);
                break;
            case R.id.company_address_layout:
                showCompanyAddressDialog();
                break;
            case R.id.save_button:
                // Nothing is posted unless every validation rule passes.
                if (checkSubmitAvailable())
                    submit();
                break;
            case R.id.identify_layout:
                // Each section header toggles its grid and flips its arrow icon to match the new
                // state.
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
            case R.id.customer_belong_layout:
                // The owner list loads on first tap; the reply replays this click to open the
                // dialog. If the server returns an empty list, no dialog opens and the next tap
                // requests the list again.
                if (clientList == null || clientList.size() <= 0) {
                    HttpClient.getInstance(getApplicationContext()).get(new MyClientReq(), this);
                } else {
                    showOrganizationSelectDialog();
                }
                break;
        }
    }

}
