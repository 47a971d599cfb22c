/*
 * Shows a form for adding a customer, or for editing one when a customer record arrives in the
 * intent. The form holds the name, plate, vehicle type, VIN, owning organisation, home and work
 * addresses with coordinates, and ID-card and vehicle-licence photo lists. onCreate runs initData
 * and then initView. initData turns the stored address fields into parallel name and id arrays and
 * builds the photo lists, each followed by an add placeholder; initView fills the widgets and
 * wires the adapters and click handlers. Photos from the camera or gallery come back in
 * onActivityResult and upload one after another through a chained callback before joining the list
 * chosen by currentType. Save validates the form, builds a ClientCustomerDto and posts an add or
 * update request, whose reply is handled in onResponseSuccess by request tag.
 */
package com.sydevio.carmanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.sydevio.carmanager.server.customer.Req.AddCustomerReq;
import com.sydevio.carmanager.server.customer.Req.UpdateCustomerReq;
import com.sydevio.carmanager.server.customer.Res.AddCustomerRes;
import com.sydevio.carmanager.server.customer.Res.FindCustomerRes;
import com.sydevio.carmanager.server.customer.Res.UpdateCustomerRes;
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
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:编辑用户信息
 */

public class EditCustomerInfoActivity extends BaseCustomerActivity implements View.OnClickListener, CustomerInfoEditListener {

    /**
     * Selects which photo list, adapter and picker limit a photo action uses; the same value is
     * sent to PhotoDetailActivity as "type" and read back from its result to pick the list to
     * replace.
     */
    public static final int TYPE_ID = 1;//身份证类型
    public static final int TYPE_VEHICLE = 2;//行驶证类型

    //activity传递过来的值
    private int clientId;//客户Id
    /**
     * Used with clientId only in add mode, when no customer is passed, to set the initial
     * organisation and its label.
     */
    private String customerName;//客户名称
    /**
     * Non-null means edit mode: the title changes, fields are prefilled, and submit sends
     * UpdateCustomerReq carrying this record's id instead of AddCustomerReq.
     */
    private FindCustomerRes customer;//要编辑的客户信息

    //本地定义的变量
    private ArrayList<PhotoItem> idPhotoList;//身份证列表，网络列表+手动添加列表
    /**
     * Real photos come first, and a trailing add placeholder (PhotoItem(true)) is kept while there
     * are fewer than 18 photos; new uploads are inserted at index 0 so the placeholder stays last.
     */
    private ArrayList<PhotoItem> vehiclePhotoList;//行驶证列表，网络列表+手动添加列表
    /**
     * Always four non-null strings, with "" meaning unset, because initView concatenates them, the
     * detail-search click compares index 1 with "", and setSelection reads the length of index 3.
     */
    private String[] homeArr;//保存常驻地区的数组 [0]=省 [1]=市 [2]=区/县 [3]=详细地址
    private String[] jobArr;//保存工作地区的数组 [0]=省 [1]=市 [2]=区/县 [3]=详细地址
    /**
     * Holds the region ids for indexes 0 to 2 of homeArr; submit sends these ids only when all
     * three are non-empty, otherwise it sends the names.
     */
    private String[] homeArrId;//保存常驻地区的Id
    private String[] jobArrId;//保存工作地区的Id
    /**
     * Zero means no coordinate; values come from the loaded customer or from the
     * AddressSearchActivity result, and are sent unchanged on submit.
     */
    private double homeLat = 0;//常驻地区纬度
    private double homeLng = 0;//常驻地区经度
    private double jobLat = 0;//工作地区纬度
    private double jobLng = 0;//工作地区经度
    /**
     * Set by showTakePhotoDialog before the picker opens and read again after it returns, in
     * showTipDialog and the upload callbacks, to choose the list that receives the photos.
     */
    private int currentType;//被点击的类型,1=身份证,2=行驶证

    private PhotoGridViewAdapter idPhotoAdapter;
    private PhotoGridViewAdapter vehiclePhotoAdapter;
    /**
     * provinceList is filled once; cityList and countyList are shared by both address dialogs and
     * their wheel listeners, cleared and refilled in place so the wheels that hold these lists see
     * the new contents.
     */
    private ArrayList<String> provinceList;
    private ArrayList<String> cityList;
    private ArrayList<String> countyList;

    //UI
    private EditText customerNameEditText;
    private EditText carNumberEditText;
    private EditText carTypeEditText;
    private EditText vinEditText;
    private EditText addressDetailEditText;
    private EditText companyAddressDetailEditText;
    private TextView customerBelongTextView;
    private TextView addressTextView;
    private TextView companyAddressTextView;
    private ImageView leftImageView;
    private LinearLayout customerBelongLayout;
    private ImageView addressDetailImageView;
    private ImageView companyAddressDetailImageView;
    private ImageView identifyImageView;
    private ImageView vehicleImageView;
    private LinearLayout addressLayout;
    private LinearLayout companyAddressLayout;
    private LinearLayout identifyLayout;
    private LinearLayout vehicleLayout;
    private GridView identifyGridView;
    private GridView vehicleGridView;
    private Button saveButton;
    /**
     * Only the most recently built address dialog is kept here; its wheel and button listeners go
     * through this field, so they act on whichever dialog was created last.
     */
    private TripleWheelViewDialog tripleDialog;
    private ConfirmDialog confirmDialog;
    /**
     * The organisation sent with the customer. It is set in initView from the customer or the
     * intent extras and replaced when an entry is confirmed in the organisation dialog.
     */
    private MyClientItem subClient;
    /**
     * Empty until a MyClientReq reply arrives; once it is non-empty, clicking the organisation row
     * opens the dialog without another request.
     */
    private List<MyClientItem> clientList;
    private ActionSheet actionSheet;
    /**
     * The current upload batch. It is cleared on each picker result, each item's url is filled by
     * the callback, and the whole batch is merged into the target list when the last upload ends.
     */
    private ArrayList<PhotoItem> photos;

    /**
     * Kept as a field so each callback run can pass the same instance to the next uploadImage
     * call, which chains the uploads strictly one after another.
     */
    private UploadImageCallBack callBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads customer, the address arrays
        // and the photo lists that initData prepares.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);
        initData();
        initView();
        startLoc();
    }

    private void initData() {
        // Assumes the intent carries extras; Bundle.getInt returns 0 when "clientId" is absent,
        // and getString returns null for a missing "customerName".
        clientId = getIntent().getExtras().getInt("clientId");
        customerName = getIntent().getExtras().getString("customerName");
        customer = (FindCustomerRes) getIntent().getSerializableExtra("customer");
        idPhotoList = new ArrayList<>();
        vehiclePhotoList = new ArrayList<>();
        photos = new ArrayList<>();
        clientList = new ArrayList<>();
        // Seeded with empty strings so the equals("") checks, the concatenations and the length
        // calls work even when no customer is given.
        homeArr = new String[]{"", "", "", ""};
        jobArr = new String[]{"", "", "", ""};
        homeArrId = new String[]{"", "", ""};
        jobArrId = new String[]{"", "", ""};
        if (customer != null) {
            // A stored region may hold either a numeric id or a plain name, and isDigitsOnly picks
            // the path. Digits are treated as an id whose name is looked up; anything else is kept
            // as the name and its id is found from its list position.
            if (!TextUtils.isEmpty(customer.getPerProvince())) {
                if (TextUtils.isDigitsOnly(customer.getPerProvince())) {
                    homeArr[0] = AddressItemModel.getProvinceName(customer.getPerProvince());
                    homeArrId[0] = customer.getPerProvince();
                } else {
                    homeArr[0] = customer.getPerProvince();
                    // The name path finds the province's position in AddressItemModel's list and
                    // converts that position to an id.
                    homeArrId[0] = AddressItemModel.getProvinceId(AddressItemModel.getProvincePosition(customer.getPerProvince()));
                }
            }
            if (!TextUtils.isEmpty(customer.getPerCity())) {
                if (TextUtils.isDigitsOnly(customer.getPerCity())) {
                    homeArr[1] = AddressItemModel.getCityName(customer.getPerCity());
                    homeArrId[1] = customer.getPerCity();
                } else {
                    homeArr[1] = customer.getPerCity();
                    // The city id is found from the province position of homeArr[0], so the
                    // province block must run first.
                    homeArrId[1] = AddressItemModel.getCityId(AddressItemModel.getProvincePosition(homeArr[0]), AddressItemModel.getCityPosition(customer.getPerCity()));
                }
            }
            if (!TextUtils.isEmpty(customer.getPerTown())) {
                if (TextUtils.isDigitsOnly(customer.getPerTown())) {
                    // The area name lookup uses homeArrId[1], set in the city block just above; if
                    // the stored city was empty, that id is still "".
                    homeArr[2] = AddressItemModel.getAreaName(homeArrId[1], customer.getPerTown());
                    homeArrId[2] = customer.getPerTown();
                } else {
                    homeArr[2] = customer.getPerTown();
                    // Positions are found by name for province, city and area in turn, and the
                    // area id is taken from all three.
                    homeArrId[2] = AddressItemModel.getAreaId(AddressItemModel.getProvincePosition(homeArr[0]), AddressItemModel.getCityPosition(homeArr[1]), AddressItemModel.getAreaPosition(homeArr[0], homeArr[1], customer.getPerTown()));
                }
            }
            if (!TextUtils.isEmpty(customer.getPerAddress())) {
                homeArr[3] = customer.getPerAddress();
            }
            // The work address goes through the same id-or-name resolution, in the same province,
            // city, area order, filling jobArr and jobArrId.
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
            // Only non-zero stored coordinates replace the default 0, so a missing coordinate
            // stays "none".
            if (customer.getPerbaidulat() != 0) {
                homeLat = customer.getPerbaidulat();
            }
            if (customer.getPerbaiduLng() != 0) {
                homeLng = customer.getPerbaiduLng();
            }
            if (customer.getJobbaidulat() != 0) {
                jobLat = customer.getJobbaidulat();
            }
            if (customer.getJobbaiduLng() != 0) {
                jobLng = customer.getJobbaiduLng();
            }
            // URLs and names are comma-separated parallel strings. Names are used only when both
            // split to the same count; otherwise every item gets an empty name. Example: urls
            // "a,b" with names "x" gives two items named "".
            if (!TextUtils.isEmpty(customer.getIdPhotoPathDetail())) {
                String[] urls = customer.getIdPhotoPathDetail().split(",");
                String[] urlNames = customer.getIdPhotoPathDetailName().split(",");
                for (int i = 0; i < urls.length; i++) {
                    // The false flag marks a real photo; the placeholder added below is built with
                    // true.
                    idPhotoList.add(new PhotoItem(urls[i], urls.length == urlNames.length ? urlNames[i] : "", false));
                }
            }
            // Vehicle photos come from img2 and img2Name and use the same pairing rule as the ID
            // photos.
            if (!TextUtils.isEmpty(customer.getImg2())) {
                String[] urls = customer.getImg2().split(",");
                String[] urlNames = customer.getImg2Name().split(",");
                for (int i = 0; i < urls.length; i++) {
                    vehiclePhotoList.add(new PhotoItem(urls[i], urls.length == urlNames.length ? urlNames[i] : "", false));
                }
            }
        }
        //身份证图片列表网络获取的item+手动添加的item
        if (idPhotoList.size() < 18)
            idPhotoList.add(new PhotoItem(true));
        //行驶证图片网络获取的Item+手动添加的item
        if (vehiclePhotoList.size() < 18)
            vehiclePhotoList.add(new PhotoItem(true));
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        countyList = new ArrayList();
        // Province names are loaded once; the address dialogs use a province's index in this list
        // as its position for AddressItemModel lookups.
        provinceList.addAll(AddressItemModel.getProvinceStringList());
        //初始化ImagePicker
        ImagePicker imagePicker = ImagePicker.getInstance();
        // ImagePicker is a shared singleton, so these settings apply to every picker opened from
        // here until changed.
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // The starting limit; before each gallery open it is reset to the number of free slots in
        // the target list.
        imagePicker.setSelectLimit(18);              //选中数量限制
    }

    private void initView() {
        customerNameEditText = (EditText) findViewById(R.id.customer_name_edittext);
        carNumberEditText = (EditText) findViewById(R.id.car_number_edittext);
        carTypeEditText = (EditText) findViewById(R.id.car_type_edittext);
        vinEditText = (EditText) findViewById(R.id.vin_edittext);
        addressDetailEditText = (EditText) findViewById(R.id.address_detail_edittext);
        companyAddressDetailEditText = (EditText) findViewById(R.id.company_address_detail_edittext);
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
        // Edit mode: the organisation starts as the customer's own client, and each text field is
        // filled only when the stored value is non-empty.
        if (customer != null) {
            subClient = new MyClientItem(customer.getClientId(), customer.getClientName());
            TextView titleTextView = (TextView) findViewById(R.id.titleTv);
            titleTextView.setText("编辑客户信息");
            customerBelongTextView.setText("" + customer.getClientName());
            if (!TextUtils.isEmpty(customer.getName())) {
                customerNameEditText.setText(customer.getName());
                // Moves the cursor to the end of the prefilled text so typing continues after it.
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
        } else {
            // Add mode: the organisation comes from the clientId and customerName extras.
            TextView titleTextView = (TextView) findViewById(R.id.titleTv);
            titleTextView.setText("添加客户信息");
            subClient = new MyClientItem(clientId, customerName);
            customerBelongTextView.setText(customerName);
        }
        // Unset parts are "", so an empty address shows blank text rather than "null".
        addressTextView.setText(homeArr[0] + homeArr[1] + homeArr[2]);
        addressDetailEditText.setText(homeArr[3]);
        addressDetailEditText.setSelection(homeArr[3].length());
        companyAddressTextView.setText(jobArr[0] + jobArr[1] + jobArr[2]);
        companyAddressDetailEditText.setText(jobArr[3]);
        companyAddressDetailEditText.setSelection(jobArr[3].length());
        leftImageView.setVisibility(View.VISIBLE);
        // The adapters wrap the same list objects held in the fields, which is why every later
        // change mutates those lists in place and then calls notifyDataSetChanged.
        idPhotoAdapter = new PhotoGridViewAdapter(this, R.layout.item_photo_gridview, idPhotoList);
        vehiclePhotoAdapter = new PhotoGridViewAdapter(this, R.layout.item_photo_gridview, vehiclePhotoList);
        // Tapping a photo opens the detail screen at that index; tapping the placeholder opens the
        // add-photo sheet for this list.
        idPhotoAdapter.setOnItemClickListener(new PhotoGridViewAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int index, PhotoItem item) {
                turnToPhotoDetailActivity(index, TYPE_ID);
            }

            @Override
            public void onAddClick() {
                showTakePhotoDialog(TYPE_ID);
            }
        });
        vehiclePhotoAdapter.setOnItemClickListener(new PhotoGridViewAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int index, PhotoItem item) {
                turnToPhotoDetailActivity(index, TYPE_VEHICLE);
            }

            @Override
            public void onAddClick() {
                showTakePhotoDialog(TYPE_VEHICLE);
            }
        });
        identifyGridView.setAdapter(idPhotoAdapter);
        vehicleGridView.setAdapter(vehiclePhotoAdapter);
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
     * Opens the province, city and area wheels preset to the current home names. Each name's index
     * is searched in the list for its parent level, and getIndexByValue falls back to 0 when a
     * name is not found. Any exception resets all three wheels to the first entries.
     */
    private void showHomeAddressDialog() {
        int index_1 = 0;
        int index_2 = 0;
        int index_3 = 0;
        try {
            if (!homeArr[0].equals("")) {
                index_1 = getIndexByValue(homeArr[0], provinceList);
            }
            // The city list must be reloaded for the chosen province before index_2 is searched,
            // because that index is relative to that province's cities.
            cityList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(index_1));
            if (!homeArr[1].equals("")) {
                index_2 = getIndexByValue(homeArr[1], cityList);
            }
            countyList.clear();
            countyList.addAll(AddressItemModel.getAreaStringList(index_1, index_2));
            if (!homeArr[2].equals("")) {
                index_3 = getIndexByValue(homeArr[2], countyList);
            }
        } catch (Exception e) {
            // Recovery path: shows the first province's cities and the first city's areas, with
            // every wheel at 0, so the dialog still opens.
            cityList.clear();
            countyList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(0));
            countyList.addAll(AddressItemModel.getAreaStringList(0, 0));
            index_1 = 0;
            index_2 = 0;
            index_3 = 0;
        }
        //级联三级菜单
        tripleDialog = new TripleWheelViewDialog.DialogBuilder(this)
                .setTitle("常驻地区")
                .setOffset(4)
                .setWheelTextPadding(0, DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5))
                .setFirstItems(provinceList)
                .setFirstSelection(index_1)
                .addOnFirstWheelListener(new TripleWheelViewDialog.OnFirstWheelListener() {
                    @Override
                    public void onWheel(int selection, String first) {
                        // Changing the province reloads both lower lists and sets both lower
                        // wheels to 0, so they never point past the end of a shorter list.
                        cityList.clear();
                        countyList.clear();
                        cityList.addAll(AddressItemModel.getCityStringList(selection));
                        countyList.addAll(AddressItemModel.getAreaStringList(selection, 0));
                        tripleDialog.refreshSecondWheel(cityList);
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setSecondSelection(0);
                        tripleDialog.setThirdSelection(0);
                    }
                })
                .setSecondItems(cityList)
                .setSecondSelection(index_2)
                .addOnSecondWheelListener(new TripleWheelViewDialog.OnSecondWheelListener() {
                    @Override
                    public void onWheel(int selection, String second) {
                        countyList.clear();
                        // This listener gets only the city index, so the province comes from the
                        // dialog's current first selection.
                        countyList.addAll(AddressItemModel.getAreaStringList(tripleDialog.getFirstSelection(), selection));
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setThirdSelection(0);
                    }
                })
                .setThirdItems(countyList)
                .setThirdSelection(index_3)
                .addOnButtonClickListener(new TripleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int first, int second, int third, String f, String s, String t) {
                        // On confirm, the names come from the wheel text and the ids from the
                        // three indexes. Because all three ids are then filled, submit sends the
                        // ids.
                        homeArr[0] = f;
                        homeArr[1] = s;
                        homeArr[2] = t;//常驻三级地区
                        homeArrId[0] = AddressItemModel.getProvinceId(first);
                        homeArrId[1] = AddressItemModel.getCityId(first, second);
                        homeArrId[2] = AddressItemModel.getAreaId(first, second, third);
                        addressTextView.setText(homeArr[0] + homeArr[1] + homeArr[2]);
                        // Cancel only closes the dialog, leaving homeArr and homeArrId as they
                        // were.
                        tripleDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        tripleDialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Same flow as the home dialog, but it writes jobArr, jobArrId and the work address text. It
     * shares cityList, countyList and tripleDialog, so opening it replaces the contents the home
     * dialog last used.
     */
    private void showCompanyAddressDialog() {
        int index_1 = 0;
        int index_2 = 0;
        int index_3 = 0;
        try {
            if (!jobArr[0].equals("")) {
                index_1 = getIndexByValue(jobArr[0], provinceList);
            }
            cityList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(index_1));
            if (!jobArr[1].equals("")) {
                index_2 = getIndexByValue(jobArr[1], cityList);
            }
            countyList.clear();
            countyList.addAll(AddressItemModel.getAreaStringList(index_1, index_2));
            if (!jobArr[2].equals("")) {
                index_3 = getIndexByValue(jobArr[2], countyList);
            }
        } catch (Exception e) {
            cityList.clear();
            countyList.clear();
            cityList.addAll(AddressItemModel.getCityStringList(0));
            countyList.addAll(AddressItemModel.getAreaStringList(0, 0));
            index_1 = 0;
            index_2 = 0;
            index_3 = 0;
        }
        //级联三级菜单
        tripleDialog = new TripleWheelViewDialog.DialogBuilder(this)
                .setTitle("工作地址")
                .setOffset(4)
                .setWheelTextPadding(0, DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5))
                .setFirstItems(provinceList)
                .setFirstSelection(index_1)
                .addOnFirstWheelListener(new TripleWheelViewDialog.OnFirstWheelListener() {
                    @Override
                    public void onWheel(int selection, String first) {
                        cityList.clear();
                        countyList.clear();
                        cityList.addAll(AddressItemModel.getCityStringList(selection));
                        countyList.addAll(AddressItemModel.getAreaStringList(selection, 0));
                        tripleDialog.refreshSecondWheel(cityList);
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setSecondSelection(0);
                        tripleDialog.setThirdSelection(0);
                    }
                })
                .setSecondItems(cityList)
                .setSecondSelection(index_2)
                .addOnSecondWheelListener(new TripleWheelViewDialog.OnSecondWheelListener() {
                    @Override
                    public void onWheel(int selection, String second) {
                        countyList.clear();
                        countyList.addAll(AddressItemModel.getAreaStringList(tripleDialog.getFirstSelection(), selection));
                        tripleDialog.refreshThirdWheel(countyList);
                        tripleDialog.setThirdSelection(0);
                    }
                })
                .setThirdItems(countyList)
                .setThirdSelection(index_3)
                .addOnButtonClickListener(new TripleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int first, int second, int third, String f, String s, String t) {
                        // Confirming stores the work names and the ids derived from the wheel
                        // indexes; the id arrays then take priority in submit.
                        jobArr[0] = f;
                        jobArr[1] = s;
                        jobArr[2] = t;//工作三级地区
                        jobArrId[0] = AddressItemModel.getProvinceId(first);
                        jobArrId[1] = AddressItemModel.getCityId(first, second);
                        jobArrId[2] = AddressItemModel.getAreaId(first, second, third);
                        companyAddressTextView.setText(jobArr[0] + jobArr[1] + jobArr[2]);
                        tripleDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        tripleDialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Lists the fetched organisations by name and preselects the one matching the current label;
     * the confirmed position is then used directly as an index into clientList.
     */
    private void showOrganizationSelectDialog() {
        List<String> list = ClientModel.getClientNameList(clientList);//传入数据
        int selectIndex = list.indexOf(customerBelongTextView.getText().toString());//获取之前已经选择的数据索引
        // indexOf returns -1 when the label is not among the names, for example before any
        // organisation was chosen, so the first entry is preselected instead.
        if (selectIndex < 0)
            selectIndex = 0;//-1容易导致显示问题

        //使用自定义的dialog创建选择单位界面
        Dialog dialog = new ItemSelectDialog("选择组织", "orgSel", this, R.style.MoreDialog, list, new ItemSelectDialog.OnItemSelectListener() {
            @Override
            public void OnAsureClick(String key, String value, int position) {
                // Updates the organisation that will be submitted; the label changes only when the
                // confirmed value is non-empty.
                subClient = clientList.get(position);
                if (!TextUtils.isEmpty(value)) {
                    customerBelongTextView.setText(value);
                }
            }

            @Override
            public void OnItemSelect(String key, String name, int Position) {
            }
        }, selectIndex);
        dialog.show();
        // The window size is set after show(): screen width minus 60dp, by 450dp high.
        dialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(60), DisplayUtil.dp2px(450));
    }

    /**
     * @param imageView ImageView
     * @param width     期望图片宽度
     * @param height    期望图片高度
     * @param url       图片地址
     */
    @Override
    public void LoadingImg(ImageView imageView, int width, int height, String url) {
        // Picasso's fit() scales the image to the ImageView's measured bounds, so the image size
        // follows the view.
        Picasso.with(this)
                .load(url)
                .fit()
                .into(imageView);
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast. The organisation,
     * name, plate and vehicle type are required; VIN, addresses and photos are optional.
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
        if (TextUtils.isEmpty(carNumberEditText.getText().toString())) {
            NormalUtil.showToast(this, "请输入车牌号");
            return false;
        }
        if (TextUtils.isEmpty(carTypeEditText.getText().toString())) {
            NormalUtil.showToast(this, "请输入车型");
            return false;
        }
        return true;
    }

    private void submit() {
        ClientCustomerDto dto = new ClientCustomerDto();
        // The organisation id and name come from subClient, whichever way it was last set.
        dto.setClientId(subClient.getId());
        dto.setClientName("" + subClient.getName());
        dto.setName(customerNameEditText.getText().toString());
        dto.setVehicleNum(carNumberEditText.getText().toString());
        dto.setVehicleType(carTypeEditText.getText().toString());
        dto.setVehicleVIN(vinEditText.getText().toString());
        // All three ids or none: if any id is empty, all three names are sent instead, so one
        // request never mixes ids and names.
        if (!TextUtils.isEmpty(homeArrId[0]) && !TextUtils.isEmpty(homeArrId[1]) && !TextUtils.isEmpty(homeArrId[2])) {
            dto.setPerProvince(homeArrId[0]);
            dto.setPerCity(homeArrId[1]);
            dto.setPerTown(homeArrId[2]);
        } else {
            dto.setPerProvince(homeArr[0]);
            dto.setPerCity(homeArr[1]);
            dto.setPerTown(homeArr[2]);
        }
        // The detail address is read from the edit box rather than homeArr[3], so edits made in
        // the box are included.
        dto.setPerAddress(addressDetailEditText.getText().toString());
        dto.setPerbaidulat(homeLat);
        dto.setPerbaiduLng(homeLng);
        if (!TextUtils.isEmpty(jobArrId[0]) && !TextUtils.isEmpty(jobArrId[1]) && !TextUtils.isEmpty(jobArrId[2])) {
            dto.setJobProvince(jobArrId[0]);
            dto.setJobCity(jobArrId[1]);
            dto.setJobTown(jobArrId[2]);
        } else {
            dto.setJobProvince(jobArr[0]);
            dto.setJobCity(jobArr[1]);
            dto.setJobTown(jobArr[2]);
        }
        dto.setJobAddress(companyAddressDetailEditText.getText().toString());
        dto.setJobbaidulat(jobLat);
        dto.setJobbaiduLng(jobLng);
        //图片信息：
        dto.setIdPhotoPathDetail(PhotoItemModel.getPhotoUrls(idPhotoList));
        dto.setImg2(PhotoItemModel.getPhotoUrls(vehiclePhotoList));
        dto.setIdPhotoPathDetailName(PhotoItemModel.getPhotoNames(idPhotoList));
        dto.setImg2Name(PhotoItemModel.getPhotoNames(vehiclePhotoList));
        // The main photo is the first list entry. An empty list, or a placeholder in first place,
        // sends "". Otherwise two fixed image-host prefixes are removed so only the path after
        // them is sent.
        if (idPhotoList.size() == 0 || idPhotoList.get(0).isAdd()) {
            dto.setPhotoPath("");
        } else {
            if (idPhotoList.get(0).getUrl() != null)
                dto.setPhotoPath(idPhotoList.get(0).getUrl().replace("http://203.0.113.10:1742/img", "").replace("http://www.images.example:1742/img", ""));
        }
        if (vehiclePhotoList.size() == 0 || vehiclePhotoList.get(0).isAdd()) {
            dto.setVehiclePicUrl("");
        } else {
            if (vehiclePhotoList.get(0).getUrl() != null)
                dto.setVehiclePicUrl(vehiclePhotoList.get(0).getUrl().replace("http://203.0.113.10:1742/img", "").replace("http://www.images.example:1742/img", ""));
        }
        // The customer id goes into the dto only in edit mode, which also picks UpdateCustomerReq;
        // add mode posts AddCustomerReq.
        if (customer != null) {
            dto.setId(customer.getId());
            HttpPost(new UpdateCustomerReq(dto));
        } else {
            HttpPost(new AddCustomerReq(dto));
        }
        // Records the chosen organisation id, which the update-success branch returns to the
        // caller.
        clientId = subClient.getId();
        // The static flag on CustomerFragment is set once the request is posted, before any reply
        // arrives.
        CustomerFragment.isAddCustomer = true;
    }

    /**
     * Drops batch items whose url is empty. It walks backwards so a removal does not shift the
     * next unchecked item into an index already passed; for example, with empty items at 1 and 2,
     * a forward walk would skip item 2.
     */
    private void removeFailedPhotos() {
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(photos.get(i).getUrl()))
                photos.remove(i);
        }
    }

    /**
     * Linear search by equals. A miss returns 0, the same as a match at the first item, so callers
     * fall back to the first entry.
     */
    private int getIndexByValue(String value, ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends the whole list for the given type, placeholder included, with the tapped index; the
     * edited list returns under request code 6.
     */
    private void turnToPhotoDetailActivity(int index, int type) {
        Intent intent = new Intent(EditCustomerInfoActivity.this, PhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The list is passed through a Bundle as a Serializable, and the result path replaces the
        // list's contents with the list sent back.
        bundle.putSerializable("list", type == TYPE_ID ? idPhotoList : vehiclePhotoList);
        intent.putExtras(bundle);
        intent.putExtra("position", index);
        intent.putExtra("type", type);
        startActivityForResult(intent, 6);//6:页面删除图片后返回
    }

    /**
     * Selector 1 sends the home city, coordinates and detail text; selector 2 sends the work ones.
     * The "type" extra is echoed back to choose which coordinates to update when the result
     * returns with code 101.
     */
    private void turnToAddressSearchActivity(int selector) {
        Intent intent = new Intent(EditCustomerInfoActivity.this, AddressSearchActivity.class);
        if (selector == 1) {
            intent.putExtra("city", homeArr[1]);
            intent.putExtra("baiduLat", homeLat);
            intent.putExtra("baiduLng", homeLng);
            intent.putExtra("address", addressDetailEditText.getText().toString());
            intent.putExtra("type", "home");
        } else if (selector == 2) {
            intent.putExtra("city", jobArr[1]);
            intent.putExtra("baiduLat", jobLat);
            intent.putExtra("baiduLng", jobLng);
            intent.putExtra("type", "job");
            intent.putExtra("address", companyAddressDetailEditText.getText().toString());
        }
        startActivityForResult(intent, 100);
    }

    /**
     * 显示选择图片的弹框
     */
    private void showTakePhotoDialog(final int type) {
        // Saved for use after the picker returns, since results arrive in onActivityResult without
        // the type.
        this.currentType = type;
        actionSheet = new ActionSheet.DialogBuilder(this)
                .setTitle("添加图片")
                .setSheetHeight(40)
                .setCancelHeight(40)
                .addSheet("拍照", new View.OnClickListener() {
                    // The first camera tap only shows the permission explanation and stores
                    // USE_CAMERA, and the camera opens from that dialog's confirm. The flag is
                    // stored whether or not the user confirms, so later taps open the camera
                    // directly.
                    @Override
                    public void onClick(View v) {
                        //从map中取出USE_CAMERA值判断是否第一次请求该权限
                        if (SPUtils.getBoolean(EditCustomerInfoActivity.this, "USE_CAMERA")) {
                            //第二次使用，直接进入拍照页面
                            Intent intent = new Intent(EditCustomerInfoActivity.this, ImageGridActivity.class);
                            // The extra makes ImageGridActivity start in camera mode; the result
                            // arrives under request code 3.
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                            //进入页面圈选图片
                            startActivityForResult(intent, 3);
                        } else {
                            //第一次使用弹框提醒用户是否同意
                            showTipDialog("需要访问您的拍照和存储权限，权限仅用于拍照后上传图片", 1);
                            SPUtils.putBoolean(EditCustomerInfoActivity.this, "USE_CAMERA", true);
                        }
                        actionSheet.dismiss();
                    }
                })
                .addSheet("从相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery uses its own use_img flag, with the same first-time
                        // explanation step as the camera.
                        if (SPUtils.getBoolean(EditCustomerInfoActivity.this, "use_img")) {
                            if (type == TYPE_ID) {
                                // The free slots are 18 minus the real photos, counting one
                                // placeholder in the list. Example: 5 photos plus the placeholder
                                // gives size 6, so the limit is 18 - 5 = 13.
                                ImagePicker.getInstance().setSelectLimit(18 - (idPhotoList.size() - 1));
                            } else {
                                ImagePicker.getInstance().setSelectLimit(18 - (vehiclePhotoList.size() - 1));
                            }
                            Intent intent = new Intent(EditCustomerInfoActivity.this, ImageGridActivity.class);
                            // Gallery picks return under request code 2 and follow the same upload
                            // flow as camera results.
                            startActivityForResult(intent, 2);//选择照片
                        } else {
                            showTipDialog("需要访问您的相册和存储权限，权限仅用于上传图片", 2);
                            SPUtils.putBoolean(EditCustomerInfoActivity.this, "use_img", true);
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
     * Shows the permission notice. On confirm, type 1 opens the camera (request 3) and anything
     * else opens the gallery (request 2), with the limit computed from currentType because this
     * method is not given the photo type.
     */
    private void showTipDialog(String tipInfo, final int type) {
        confirmDialog = new ConfirmDialog(EditCustomerInfoActivity.this);
        confirmDialog.setContentText(tipInfo);
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (type == 1) {
                    Intent intent = new Intent(EditCustomerInfoActivity.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, 3);
                } else {
                    if (currentType == TYPE_ID) {
                        ImagePicker.getInstance().setSelectLimit(18 - (idPhotoList.size() - 1));
                    } else {
                        ImagePicker.getInstance().setSelectLimit(18 - (vehiclePhotoList.size() - 1));
                    }
                    Intent intent = new Intent(EditCustomerInfoActivity.this, ImageGridActivity.class);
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

    @Override
    public void deleteImage(View v) {
        switch (v.getId()) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 from the address search is used. A "type" of "home" updates the
        // home coordinates and any other value updates the work ones, with 0 when a coordinate is
        // missing.
        if (requestCode == 100 && resultCode == 101) {
            if (data.getExtras() != null) {
                String type = data.getStringExtra("type");
                if (type.equals("home")) {
                    homeLat = data.getDoubleExtra("baiduLat", 0);
                    homeLng = data.getDoubleExtra("baiduLng", 0);
                } else {
                    jobLat = data.getDoubleExtra("baiduLat", 0);
                    jobLng = data.getDoubleExtra("baiduLng", 0);
                }
            }
        } else if (data != null && requestCode == 3) {
            // Only the picker's RESULT_CODE_ITEMS is handled; other result codes, such as a
            // cancel, are ignored.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                //添加图片返回
                if (data != null && data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) != null) {
                    // A progress dialog opens before the selected items are converted into this
                    // batch's PhotoItems.
                    showResultDialog(1, "图片上传中");
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    photos.clear();
                    photos.addAll(PhotoItemModel.ImageItem2PhotoItem(images));
                    if (photos.size() == 0)
                        return;
                    // Each callback run for index i moves on to i + 1 until the last index, where
                    // the batch is merged. Example with three photos: index 0 finishes and shows
                    // "(1/3)" while starting index 1; index 1 shows "(2/3)"; index 2 triggers the
                    // merge.
                    callBack = new UploadImageCallBack() {
                        @Override
                        public void onSucceed(int index, String fileUrl) {
                            // Stores the uploaded URL on the batch item so that getPhotoUrls
                            // includes it when the form is saved.
                            photos.get(index).setUrl(fileUrl);
                            if (index < photos.size() - 1) {
                                setResultText("图片上传中(" + (index + 1) + "/" + photos.size() + ")");
                                uploadImage((index + 1), photos.get(index + 1).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "图片上传成功");
                                if (currentType == TYPE_ID) {
                                    // Inserting at 0 keeps the placeholder last. If the list then
                                    // holds more than 18 entries, one element, the last, is
                                    // removed.
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);//移除手动添加的图片
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);//移除手动添加的图片
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int index, String message) {
                            Toast.makeText(EditCustomerInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            // A failed upload before the last one is marked with an empty url so
                            // that removeFailedPhotos drops it before the merge; the chain still
                            // goes on to the next photo.
                            if (index < photos.size() - 1) {
                                photos.get(index).setUrl("");
                                setResultText("图片上传中(" + (index + 1) + "/" + photos.size() + ")");
                                uploadImage(index + 1, photos.get(index + 1).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "部分图片上传失败");
                                // At the end of the chain, items with empty urls are dropped
                                // before the rest of the batch is merged into the target list.
                                removeFailedPhotos();
                                if (currentType == TYPE_ID) {
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);//移除手动添加的图片
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);//移除手动添加的图片
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    };
                    // Starts the chain at index 0; the callback then drives every later upload.
                    uploadImage(0, photos.get(0).getPath(), callBack);      //单张上传
                } else {
                    Toast.makeText(EditCustomerInfoActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data != null && requestCode == 2) {
            // The gallery result is handled exactly like the camera result: the same conversion,
            // the same chained upload, and the same merge into the list chosen by currentType.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                //添加图片返回
                if (data != null && data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) != null) {
                    showResultDialog(1, "图片上传中");
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    photos.clear();
                    photos.addAll(PhotoItemModel.ImageItem2PhotoItem(images));
                    if (photos.size() == 0)
                        return;
                    callBack = new UploadImageCallBack() {
                        @Override
                        public void onSucceed(int index, String fileUrl) {
                            // Stores the returned URL on the gallery batch item, as in the camera
                            // flow.
                            photos.get(index).setUrl(fileUrl);
                            if (index < photos.size() - 1) {
                                setResultText("图片上传中(" + (index + 1) + "/" + photos.size() + ")");
                                uploadImage((index + 1), photos.get(index + 1).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "图片上传成功");
                                if (currentType == TYPE_ID) {
                                    // Same merge as the camera path: new photos go first, and the
                                    // list is trimmed by one element when it passes 18.
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);//移除手动添加的图片
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);//移除手动添加的图片
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int index, String message) {
                            Toast.makeText(EditCustomerInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            if (index < photos.size() - 1) {
                                // Marks the failed item for removal and continues with the next
                                // path.
                                photos.get(index).setUrl("");
                                setResultText("图片上传中(" + (index + 1) + "/" + photos.size() + ")");
                                uploadImage(index + 1, photos.get(index + 1).getPath(), callBack);
                            } else {
                                dismissResultDialog();
                                showResultDialog(2, "部分图片上传失败");
                                removeFailedPhotos();
                                if (currentType == TYPE_ID) {
                                    idPhotoList.addAll(0, photos);
                                    if (idPhotoList.size() > 18)
                                        idPhotoList.remove(idPhotoList.size() - 1);//移除手动添加的图片
                                    idPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    vehiclePhotoList.addAll(0, photos);
                                    if (vehiclePhotoList.size() > 18)
                                        vehiclePhotoList.remove(vehiclePhotoList.size() - 1);//移除手动添加的图片
                                    vehiclePhotoAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    };
                    uploadImage(0, photos.get(0).getPath(), callBack);      //单张上传
                } else {
                    Toast.makeText(EditCustomerInfoActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (data != null && requestCode == 6) {//图片列表被点有删除，有删除须将删除后的图片列表更新
            // The returned type picks the list and defaults to TYPE_ID; the list is cleared and
            // refilled in place so the adapter keeps working on the same object.
            if (data.getIntExtra("type", TYPE_ID) == TYPE_ID) {
                idPhotoList.clear();
                idPhotoList.addAll((ArrayList<PhotoItem>) data.getSerializableExtra("list"));
                idPhotoAdapter.notifyDataSetChanged();
            } else {
                vehiclePhotoList.clear();
                vehiclePhotoList.addAll((ArrayList<PhotoItem>) data.getSerializableExtra("list"));
                vehiclePhotoAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 按请求的TAG分别处理返回结果
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String TAG) {
        // TAG holds the request class name, which is how replies to the three request kinds are
        // told apart.
        switch (TAG) {
            case "AddCustomerReq":
                AddCustomerRes res = (AddCustomerRes) response;
                // A null reply is shown as a missing permission in a PowerDialog; a reply that is
                // not successful shows its message.
                if (res != null) {
                    if (res.isSuccess()) {
                        NormalUtil.showToast(this, "添加成功");
                        // A successful add closes the screen without setting a result.
                        finish();
                    } else {
                        NormalUtil.showToast(this, "" + res.getMsg());
                    }
                } else {
                    new PowerDialog(this, "无权限添加客户信息，请联系管理员！").show();
                }
                break;
            case "UpdateCustomerReq":
                UpdateCustomerRes res2 = (UpdateCustomerRes) response;
                if (res2 != null) {
                    if (res2.isSuccess()) {
                        NormalUtil.showToast(this, "修改成功");
                        // A successful update returns RESULT_OK with the organisation id recorded
                        // by submit.
                        Intent intent = new Intent();
                        intent.putExtra("clientId", clientId);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        NormalUtil.showToast(this, "" + res2.getMsg());
                    }
                } else {
                    new PowerDialog(this, "无权限修改客户信息，请联系管理员！").show();
                }
                break;
            case "MyClientReq":
                MyClientRes res3 = (MyClientRes) response;
                if (res3 != null) {
                    // The organisation list is replaced, not appended, so repeated fetches leave
                    // no duplicates.
                    clientList.clear();
                    clientList.addAll(res3);
                    // The organisation list is fetched on demand. Once it arrives non-empty, the
                    // same click path runs again to open the selection dialog.
                    if (clientList.size() > 0)
                        onClick(findViewById(R.id.customer_belong_layout));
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
            case R.id.customer_belong_layout://选择客户所属组织
                // The list is fetched only when empty; the reply handler then repeats this click
                // to open the dialog.
                if (clientList != null && clientList.size() > 0) {
                    showOrganizationSelectDialog();
                } else {//网上获取
                    HttpClient.getInstance(getApplicationContext()).get(new MyClientReq(), this);
                }
                break;
            case R.id.address_layout:
                showHomeAddressDialog();
                break;
            case R.id.company_address_layout:
                showCompanyAddressDialog();
                break;
            case R.id.identify_layout:
                // Each section header toggles its photo grid and swaps the arrow drawable to
                // match.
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
            case R.id.save_button:
                // submit runs only when every required field passes the checks.
                if (checkSubmitAvailable())
                    submit();
                break;
            case R.id.address_detail_imageview:
                // An address search needs a city name, so it is blocked until one is chosen;
                // return leaves onClick at once.
                if (homeArr[1].equals("")) {
                    NormalUtil.showToast(this, "请先选择省市区");
                    return;
                }
                turnToAddressSearchActivity(1);
                break;
            case R.id.company_address_detail_imageview:
                if (jobArr[1].equals("")) {
                    NormalUtil.showToast(this, "请先选择省市区");
                    return;
                }
                turnToAddressSearchActivity(2);
                break;
        }

    }

    /**
     * The override does nothing; upload outcomes here are handled by the callBack chain started in
     * onActivityResult.
     */
    @Override
    protected void onUploadImageResult(boolean success, int index, Bitmap bitmap) {
    }
}
