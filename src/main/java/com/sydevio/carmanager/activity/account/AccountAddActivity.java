/*
 * Builds a new driver account by picking a driver and one or more cars in SelectListActivity, then
 * posting DriverAddReq. Both pickers use request code 0, and onActivityResult tells their replies
 * apart by whether the "user" extra is empty: an empty name means a car pick. The confirm button
 * checks that the name and car labels are both filled in, then sends the stored car id array with
 * the name and code text. A successful DriverAddDto closes the screen; otherwise its message is
 * shown as a toast.
 */
package com.sydevio.carmanager.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixreno.control.util.ToastUtil;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.account.Req.DriverAddReq;
import com.sydevio.carmanager.server.account.bean.DriverAddDto;
import com.sydevio.carmanager.server.base.BaseResponse;

import java.util.ArrayList;

public class AccountAddActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout selectUser, selectCar;
    private TextView tvName, tvCode, tvCar;
    /**
     * The chosen car names joined with "、", rebuilt from scratch on every car pick.
     */
    private String carnames = "";
    private Button btnSure;

    /**
     * The car ids from the last car pick, sent as they are in DriverAddDto; null until a car pick
     * returns.
     */
    private Integer[] array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_add);
        initView();
    }

    private void initView() {
        selectUser = (LinearLayout) findViewById(R.id.selectUser);
        selectCar = (LinearLayout) findViewById(R.id.selectCar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvCar = (TextView) findViewById(R.id.tvCar);
        btnSure = (Button) findViewById(R.id.btnSure);


        selectUser.setOnClickListener(this);
        selectCar.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("新增账号");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    public void onResponseSuccess(BaseResponse response, String msg) {
        super.onResponseSuccess(response, msg);
        switch (msg) {
            case "DriverAddReq":
                DriverAddDto addDto = (DriverAddDto) response;
                // The server's success flag decides the outcome; on failure its own message is
                // shown and the form stays open.
                if (addDto.isSuccess()) {
                    ToastUtil.showMessage(this, "添加成功");
                    finish();
                } else {
                    ToastUtil.showMessage(this, addDto.getMsg());
                }


                break;
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.selectUser:
                bundle = new Bundle();
                // Type 2 opens SelectListActivity for a driver pick; type 1 below opens it for
                // cars.
                bundle.putInt("type", 2);
                toActivity(bundle);
                break;
            case R.id.selectCar:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                toActivity(bundle);
                break;
            case R.id.btnSure:
                // The driver is checked before the cars, so with both empty only the driver prompt
                // shows; the labels, not the stored fields, are what is checked.
                if (tvName.getText().toString().isEmpty()) {
                    ToastUtil.showMessage(this, "请选择司机");
                    return;
                }
                if (tvCar.getText().toString().isEmpty()) {
                    ToastUtil.showMessage(this, "请选择车辆");
                    return;
                }

                // The name and code are read back from the labels set in onActivityResult, and
                // array holds the ids from the last car pick.
                HttpPost(new DriverAddReq(new DriverAddDto(array, tvName.getText().toString(), tvCode.getText().toString())));

                break;

        }
    }

    private void toActivity(Bundle bundle) {
        Intent intent = new Intent(this, SelectListActivity.class);
        intent.putExtras(bundle);
        // Both pickers share request code 0, so the reply's contents decide which fields it
        // updates.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code change nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("user");
            String code = data.getStringExtra("code");
            // An empty "user" extra marks a car reply carrying "carList" ids and "carName" labels;
            // otherwise it is a driver reply with "user" and "code".
            if (name.isEmpty()) {
                ArrayList<Integer> integerArrayList = data.getIntegerArrayListExtra("carList");
                ArrayList<String> stringArrayList = data.getStringArrayListExtra("carName");
                // Converts the id list to the Integer[] that DriverAddDto takes, replacing any
                // earlier pick.
                array = integerArrayList.toArray(new Integer[0]);
                carnames = "";
                // Joins names with "、" between them but not after the last: ["A","B","C"] becomes
                // "A、B、C", and a single name gets no separator.
                for (int i = 0; i < stringArrayList.size(); i++) {
                    carnames = carnames + stringArrayList.get(i);
                    if (i != stringArrayList.size() - 1) {
                        carnames = carnames + "、";
                    }
                }
                tvCar.setText(carnames);
                // The text colour turns dark once a real value replaces the placeholder.
                tvCar.setTextColor(Color.parseColor("#333333"));
            } else {
                tvName.setText(name);
                tvCode.setText(code);
                tvCode.setTextColor(Color.parseColor("#333333"));
            }

        }
    }
}
