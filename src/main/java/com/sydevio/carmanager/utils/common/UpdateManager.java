/*
 * checkUpdateInfo sends VersionContentReq, and onResponseSuccess keeps the reply in latest and
 * compares its version code with the installed one. When the server's code is newer,
 * VersionCheckDialog calls back checkNet, which goes straight to doUpdate on Wi-Fi or first asks
 * through VersionNetCheckDialog. doUpdate hands latest to SystemUtil.downLoadApk, so it relies on
 * a successful response having set latest.
 */
package com.sydevio.carmanager.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.account.Req.VersionContentReq;
import com.sydevio.carmanager.server.account.Res.VersionContentRes;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.utils.SystemUtil;
import com.sydevio.carmanager.view.VersionCheckDialog;
import com.sydevio.carmanager.view.VersionNetCheckDialog;

/**
 * Asks /app/version/latest for the newest version code. When it is above the installed one the
 * user is offered the download (asked again off Wi-Fi); otherwise, if showResult, a toast says
 * this is the newest version.
 */
public class UpdateManager implements HttpResponseListener, VersionCheckDialog.ClickUpdateVersionInterface {
    private final Context context;
    /**
     * When false, the check stays silent unless an update exists; when true, the user is also told
     * when there is no update and when the check fails.
     */
    private final boolean showResult;
    private VersionContentRes latest;

    public UpdateManager(Context context, boolean showResult) {
        this.context = context;
        this.showResult = showResult;
    }

    public void checkUpdateInfo() {
        HttpClient.getInstance(context).get(new VersionContentReq(), this);
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestTag) {
        latest = (VersionContentRes) response;
        // The installed code is 0 when it cannot be read, so any positive server code offers the
        // update; equal codes take the else branch.
        if (latest != null && latest.getAppVersionCode() > SystemUtil.getAppVersionCode(context)) {
            new VersionCheckDialog(context, R.style.MoreDialog, String.valueOf(latest.getAppVersionCode()), this).show();
        } else if (showResult) {
            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseFail(String requestTag, int errorCode) {
        if (showResult) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkNet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a Wi-Fi active network downloads at once; mobile data, other network types and no
        // network at all get the confirmation dialog first.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            doUpdate();
        } else {
            new VersionNetCheckDialog(context, R.style.MoreDialog, null, this::doUpdate).show();
        }
    }

    @Override
    public void doUpdate() {
        SystemUtil.downLoadApk(context, latest);
    }
}
