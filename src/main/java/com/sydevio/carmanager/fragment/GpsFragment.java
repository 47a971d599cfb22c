/*
 * Shows a paged list of GPS devices for one client, fetched by HttpPost and extended page by page
 * when the user pulls up. newInstance stores the ids in the arguments, onViewCreated reads them
 * and requests the current page, and onResponseSuccess handles the "GpsListReq" response by
 * filling gpsList, advancing page and setting hasMore. The fields page, hasMore and gpsList are
 * shared by the request paths and the response handler, and gpsList also backs the adapter.
 * Tapping a row opens the edit screen for that device through GpsInfoUtil.
 */
package com.sydevio.carmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.vehicleGps.Req.GpsListReq;
import com.sydevio.carmanager.server.vehicleGps.Res.GpsListRes;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGpsSearchDto;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.utils.MyLogUtil;
import com.sydevio.carmanager.utils.common.CommonAdapter;
import com.sydevio.carmanager.utils.common.ViewHolder;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GpsFragment extends BaseFragment {
    public static boolean frish=false;
    GpsAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    List<VehicleGps> gpsList = new ArrayList<>();
    @BindView(R.id.listview)
    PullToRefreshListView     pullToRefreshListView;

    @BindView(R.id.nothing_layout)
    LinearLayout nothingLayout;

    ListView mListView;

    /**
     * Next page number to request. It starts at 1 and only grows after a non-empty response, so an
     * empty or failed request leaves it unchanged.
     */
    int page = 1;

    /**
     * Stays false until a non-empty page arrives. Pull-up sends a request only while it is true.
     */
    private boolean hasMore = false;

    private Unbinder mBind;


    /**
     * Read from the arguments in onViewCreated. A clientId of 0 means no list request is ever
     * sent.
     */
    private int clientId, customerId, type;

    static final String TAG = GpsFragment.class.getSimpleName();

    View mainView;



    /**
     * The keys put here must match the ones read back in onViewCreated.
     */
    public static GpsFragment newInstance(int customerId, int clientId, int type) {

        GpsFragment fragment = new GpsFragment();
        Bundle args = new Bundle();
        args.putInt("customerId", customerId);
        args.putInt("clientId", clientId);
        args.putInt("type", type);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused when the view is recreated. It is detached from its
        // old parent first, because Android throws IllegalStateException when a view that still
        // has a parent is added again.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_gps, null);
        }
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeView(mainView);
        }






        // Binding needs the inflated view and is released in onDestroyView.
        mBind = ButterKnife.bind(this, mainView);
        mListView = pullToRefreshListView.getRefreshableView();
        // 设置底部加载更多
        pullToRefreshListView.setPullLoadEnabled(true);
        // Only pull-up loading is enabled, which is why onPullDownToRefresh is empty.
        pullToRefreshListView.setPullRefreshEnabled(false);

        return mainView;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);

        adapter = new GpsAdapter(getActivity(), gpsList, R.layout.item_gps);

        clientId = getArguments().getInt("clientId");
        customerId = getArguments().getInt("customerId");
        type = getArguments().getInt("type");
        mListView.setAdapter(adapter);

        // Sends the page held in the field, which is 1 on a new fragment.
        if (clientId != 0) {


            VehicleGpsSearchDto vehicleGpsSearchDto = new VehicleGpsSearchDto();


            vehicleGpsSearchDto.setClientId(clientId);


            vehicleGpsSearchDto.setPage(page);//页码（查询第一页传1，暂定每页大小为10）

            vehicleGpsSearchDto.setType(type);

            MyLogUtil.d(TAG, "from onPullUpToRefresh in line 121,page=" + page);

            HttpPost(new GpsListReq(vehicleGpsSearchDto));
        }


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VehicleGps gps = adapter.getItem(position);
                OnClickPopBoutton(gps);
            }
        });


        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


                // When hasMore is false no response will come back to end the loading footer, so
                // the footer is finished here directly.
                if (hasMore) {


                    VehicleGpsSearchDto vehicleGpsSearchDto = new VehicleGpsSearchDto();


                    vehicleGpsSearchDto.setClientId(clientId);


                    vehicleGpsSearchDto.setPage(page);//页码（查询第一页传1，暂定每页大小为10）

                    vehicleGpsSearchDto.setType(type);


                    MyLogUtil.d(TAG, "from onPullUpToRefresh in line 147,page=" + page);

                    HttpPost(new GpsListReq(vehicleGpsSearchDto));
                } else {
                    pullToRefreshListView.setHasMoreData(hasMore);
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });



    }

    @Override
    public void onResponseSuccess(BaseResponse baseResponse, String requestName) {

        switch (requestName) {

            case "GpsListReq":

                // Both indicators are reset whichever gesture started the request.
                pullToRefreshListView.onPullUpRefreshComplete();

                pullToRefreshListView.onPullDownRefreshComplete();

                GpsListRes gpsListRes = (GpsListRes) baseResponse;



                // For example, a first response of 10 items clears the list, adds them, sets page
                // to 2 and keeps hasMore true. A later response of 4 items is appended, sets page
                // to 3 and sets hasMore false because 4 < 10, so later pull-ups stop asking.
                if (gpsListRes.getGpsList().size() > 0) {

                    hasMore = true;
                    // The list is cleared only for the first page, so later pages are appended.
                    if (page <= 1) {
                        gpsList.clear();
                    }
                    page++;
                    gpsList.addAll(gpsListRes.getGpsList());
                    adapter.notifyDataSetChanged();

                    if (gpsListRes.getGpsList().size() < 10) {
                        hasMore = false;
                    }
                } else {

                    // An empty first page clears the list, and the adapter's notifyDataSetChanged
                    // then shows the empty layout.
                    if (page == 1) {
                        gpsList.clear();
                        adapter.notifyDataSetChanged();
                    }


                    hasMore = false;
                }


                pullToRefreshListView.setHasMoreData(hasMore);


                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String requestName, int errorCode) {
        super.onResponseFail(requestName, errorCode);
        // Only the pull-up footer is reset. Page and hasMore are left unchanged, so the next
        // pull-up asks for the same page again.
        pullToRefreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBind.unbind();
    }




    /**
     * Asks for the current page value, not page 1. If page is already past 1, the result is
     * appended rather than replacing the list.
     */
    public void getNewData(){
        if (clientId != 0) {


            VehicleGpsSearchDto vehicleGpsSearchDto = new VehicleGpsSearchDto();


            vehicleGpsSearchDto.setClientId(clientId);


            vehicleGpsSearchDto.setPage(page);//页码（查询第一页传1，暂定每页大小为10）

            vehicleGpsSearchDto.setType(type);

            MyLogUtil.d(TAG, "from onPullUpToRefresh in line 315,page=" + page);

            HttpPost(new GpsListReq(vehicleGpsSearchDto));
        }
    }








    /**
     * Fills each row from a VehicleGps item. It is an inner class, so it can read gpsList and
     * nothingLayout directly.
     */
    class GpsAdapter extends CommonAdapter<VehicleGps> {

        public GpsAdapter(Context context, List<VehicleGps> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final VehicleGps gps, final int position) {

            holder.setText(R.id.tv_gprscode, "" + gps.getGprscode());
            holder.setText(R.id.tv_type, GpsInfoUtil.getGpsType(gps.getType()));
            holder.setText(R.id.tv_model, GpsInfoUtil.getGpsMode(gps.getModel()));
            // The protocol text is also derived from the model, not from a separate field.
            holder.setText(R.id.tv_protocol, GpsInfoUtil.getGpsProtocolMode(gps.getModel()));
            holder.setText(R.id.tv_simcode, "" + gps.getSimcode());


            // Picks the icon from the type code. Only 1, 2 and 3 set an image here.
            if (gpsList.get(position).getType() == 1) {

                holder.setImageDrawable(R.id.status_imageview, getResources().getDrawable(R.drawable.kh_wired));
            } else if (gpsList.get(position).getType() == 2) {

                holder.setImageDrawable(R.id.status_imageview, getResources().getDrawable(R.drawable.kh_wireless));
            } else if (gpsList.get(position).getType() == 3) {


                holder.setImageDrawable(R.id.status_imageview, getResources().getDrawable(R.drawable.kh_obd));
            }


        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // Toggled on every notify, so the empty placeholder stays in step with the list size.
            nothingLayout.setVisibility((gpsList.size() == 0) ? View.VISIBLE : View.GONE);


        }
    }


    /**
     * Sends the device id, its model and customerId (as "userId") with the fixed type "Bind". A
     * null item does nothing.
     */
    private void OnClickPopBoutton(VehicleGps gps) {

        if (gps != null) {

            Bundle bundle = new Bundle();
            bundle.putString("gpsname", "");

            bundle.putInt("gpsid", gps.getId());
            bundle.putInt("gpsmode", gps.getModel());

            bundle.putInt("userId", customerId);
            bundle.putString("type", "Bind");
            GpsInfoUtil.launchGpsEditActivityForResult(getActivity(), bundle, gps.getModel());


        }
    }


}
