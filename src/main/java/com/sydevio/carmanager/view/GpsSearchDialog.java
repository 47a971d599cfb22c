/*
 * A search dialog over GPSlistActivity that looks up GPS devices for one client as the user types.
 * Each text change posts a GpsListReq for page 1 and type 0 with the current text. A response
 * refills gpsList in place, and GpsAdapter redraws rows from it. Tapping a row passes that
 * VehicleGps to the registered listener and dismisses. The scan button asks the host activity for
 * camera permission or starts CaptureActivity for a result. updateScanResult writes a code into
 * the box, which runs the same search through the text watcher.
 */
package com.sydevio.carmanager.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.sydevio.carmanager.CaptureActivity;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.GPSlistActivity;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.vehicleGps.Req.GpsListReq;
import com.sydevio.carmanager.server.vehicleGps.Res.GpsListRes;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGpsSearchDto;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.utils.common.CommonAdapter;
import com.sydevio.carmanager.utils.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GpsSearchDialog extends Dialog{
    private EditText ed_search;
    /**
     * Rows are drawn from gpsList by the adapter created in onCreate.
     */
    private ListView lv_search_result;//搜索后的结果列表
    private TextView tv_no_result;
    /**
     * Refilled in place rather than replaced; each refill is followed by notifyDataSetChanged. A
     * row's position indexes straight into this list.
     */
    List<VehicleGps> gpsList = new ArrayList<>();
    private GpsAdapter adapter;
    /**
     * The host activity; the permission request and the scanner's startActivityForResult both go
     * through it, so their results arrive there rather than in this dialog.
     */
    GPSlistActivity context ;
    /**
     * Sent with every search request so results are limited to this client.
     */
    int clientId;

    /**
     * Optional; row clicks check it for null before calling.
     */
    SearchGpsOnClickListener listener;
    public interface SearchGpsOnClickListener {
        public void SearchGpsOnClick(VehicleGps gps);
    }

    public GpsSearchDialog(int clientId,@NonNull GPSlistActivity context, int themeResId) {
        super(context, themeResId);
        this.context  = context;
        this.clientId = clientId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gps_search);
        tv_no_result = (TextView) findViewById(R.id.tv_no_result);
        ed_search = (EditText) findViewById(R.id.ed_search);
        //软键盘搜索
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(ed_search, 0); //显示输入法软键盘
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
        ed_search.requestFocus();
        lv_search_result = (ListView) findViewById(R.id.lstv_search_result);
        adapter = new GpsAdapter(context, gpsList, R.layout.item_gps);
        lv_search_result.setAdapter(adapter);
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed even when no listener is set, so a tap always closes the
                // search.
                if(listener != null) {
                    listener.SearchGpsOnClick(gpsList.get(position));
                }
                dismiss();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is used both for the permission request and for starting
                // CaptureActivity.
                if (ActivityCompat.checkSelfPermission(context,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[1];
                    permissions[0] = Manifest.permission.CAMERA;
                    ActivityCompat.requestPermissions(context, permissions, 1);
                } else {
                    Intent Intent = new Intent(context, CaptureActivity.class);
                    context.startActivityForResult(Intent, 1);
                }
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke that leaves non-empty text sends a new request, with no
                // debounce.
                if (!TextUtils.isEmpty(ed_search.getText().toString())) {
                    VehicleGpsSearchDto vehicleGpsSearchDto = new VehicleGpsSearchDto();
                    vehicleGpsSearchDto.setClientId(clientId);
                    vehicleGpsSearchDto.setPage(1);
                    vehicleGpsSearchDto.setType(0);
                    // The query is captured per request so the callback can tell which text it
                    // answers. For example, if "12" is typed and then "123", a late reply for "12"
                    // no longer matches the box and is dropped.
                    final String query = ed_search.getText().toString();
                    vehicleGpsSearchDto.setSearchContent(query);
                    HttpClient.getInstance(context).post(new GpsListReq(vehicleGpsSearchDto), new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse response, String msgList) {
                            GpsListRes gpsListRes = (GpsListRes) response;
                            // The list is refilled only when the cast response is non-null and
                            // its query still matches the text in the box.
                            if (gpsListRes != null && query.equals(ed_search.getText().toString()))
                            {
                                gpsList.clear();
                                gpsList.addAll(gpsListRes.getGpsList());
                                adapter.notifyDataSetChanged();
                                // An empty result shows the no-result label over the cleared list.
                                if(gpsListRes.getGpsList().size() == 0) {
                                    tv_no_result.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_result.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onResponseFail(String msg, int code) {

                        }
                    }, true);
                } else {
                    // Clearing the box sends no request; it empties the list and hides the
                    // no-result label.
                    gpsList.clear();
                    tv_no_result.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /***
     * 设置SearchGpsOnClickListener
     *
     * @param listener
     */
    public void setSearchGpsOnClickLisener(SearchGpsOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the text fires onTextChanged, so a scanned code starts a search just like typed
     * input. This must be called after onCreate, when ed_search exists.
     */
    public void updateScanResult(String code) {
        ed_search.setText(code);
    }
    private class GpsAdapter extends CommonAdapter<VehicleGps> {

        GpsAdapter(Context context, List<VehicleGps> list, int layoutId) {
            super(context, list, layoutId);
        }
        @Override
        public void convert(ViewHolder holder, VehicleGps gps,int position) {
            // Concatenating with "" turns the value into text for the row; a null prints as
            // "null".
            holder.setText(R.id.tv_gprscode,  "" + gps.getGprscode());
            holder.setText(R.id.tv_type, GpsInfoUtil.getGpsType(gps.getType()));
            // Model and protocol codes are both mapped through getGpsProtocolMode.
            holder.setText(R.id.tv_model, GpsInfoUtil.getGpsProtocolMode(gps.getModel()));
            holder.setText(R.id.tv_protocol, GpsInfoUtil.getGpsProtocolMode(gps.getProtocol()));
            holder.setText(R.id.tv_simcode, "" + gps.getSimcode());
        }
    }
}
