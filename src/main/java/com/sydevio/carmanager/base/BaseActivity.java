/*
 * Base of the app's screens, combining network requests, a single result dialog, and image and
 * keyboard helpers. Requests go through HttpClient.getInstance with the activity as listener, so
 * results arrive in onResponseSuccess or onResponseFail, which subclasses override. At most one
 * result dialog is tracked at a time. showResultDialog replaces the current one, short messages
 * close themselves after RESULT_SHOW_MS, and onDestroy clears pending timers and the dialog.
 */
package com.sydevio.carmanager.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.ViewImageActivity;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;

import java.util.ArrayList;

/**
 * Base of the screens: sends requests through HttpClient with this activity as the listener, and
 * shows the result dialog (type 1 waits with a spinner, any other type shows the text briefly).
 */
public class BaseActivity extends AppCompatActivity implements HttpResponseListener {
    /**
     * How long, in milliseconds, a non-spinner result dialog stays before closing itself.
     */
    private static final long RESULT_SHOW_MS = 1500;
    /**
     * Runs the auto-close tasks on the main thread; its pending tasks are removed in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The dialog now tracked, or null. Each new dialog replaces it, and dismissResultDialog resets
     * it.
     */
    private AlertDialog resultDialog;
    /** The client (customer company) the screen works for, where a screen needs one. */
    protected int clientId;

    /**
     * Hook for a screen's title bar.
     */
    protected void initTopView() {
    }

    /** GET with the request's params in the query string. */
    public void HttpGet(BaseRequest request) {
        // The application context is passed to the client instead of this activity, and the
        // outcome comes back through this activity's listener methods.
        HttpClient.getInstance(getApplicationContext()).get(request, this);
    }

    /** POST with the request's JSON body. */
    public void HttpPost(BaseRequest request) {
        HttpClient.getInstance(getApplicationContext()).post(request, this, true);
    }

    /** POST with the request's params as a form. */
    public void HttpPostNoJson(BaseRequest request) {
        HttpClient.getInstance(getApplicationContext()).post(request, this, false);
    }

    /**
     * Empty by default; screens that send requests override this and tell requests apart by
     * requestTag.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String requestTag) {
    }

    @Override
    public void onResponseFail(String requestTag, int errorCode) {
    }

    public void showResultDialog(int type, String text) {
        // Any earlier dialog is closed first, so two calls in a row leave only the second on
        // screen.
        dismissResultDialog();
        // A finishing activity cannot host a new window, so nothing is shown and resultDialog
        // stays null.
        if (isFinishing()) {
            return;
        }
        // Type 1 is a spinner the user cannot cancel. It stays until a later showResultDialog or
        // dismissResultDialog call.
        if (type == 1) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            resultDialog = dialog;
        } else {
            resultDialog = new AlertDialog.Builder(this).create();
            resultDialog.setCanceledOnTouchOutside(true);
            // The timer closes only the dialog it was started for. Example: a message is shown at
            // 0 ms and a spinner at 1000 ms. When the timer fires at 1500 ms, resultDialog is the
            // spinner, not shown, so the spinner stays.
            final AlertDialog shown = resultDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resultDialog == shown) {
                        dismissResultDialog();
                    }
                }
            }, RESULT_SHOW_MS);
        }
        resultDialog.setMessage(text);
        resultDialog.show();
    }

    public void setResultText(String text) {
        // Changes the text of the current dialog, for example a spinner's progress text, and does
        // nothing when no dialog is tracked.
        if (resultDialog != null) {
            resultDialog.setMessage(text);
        }
    }

    public void dismissResultDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        // Cleared even when the dialog had already closed, for example by a touch outside, so
        // later calls and the auto-close check see no dialog.
        resultDialog = null;
    }

    /**
     * Sizes the view and loads the image at url into it, with the default picture meanwhile.
     */
    public void LoadingImg(Context context, ImageView imageView, int width, int height, String url) {
        // The view must already have layout params, as views inflated into a parent do; otherwise
        // lp is null here.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        // fit() scales the image to the view's size, which the params above fix; pic_deafult shows
        // until the load ends.
        Picasso.with(context).load(url).placeholder(R.drawable.pic_deafult).fit().into(imageView);
    }

    /**
     * Shows the images full screen, starting at position; they cannot be edited there.
     */
    public void launchImageActivity(Context context, int position, ArrayList<String> imageUrls) {
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putStringArrayListExtra("imageUrls", imageUrls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public void setInputMethodEnable(EditText editText, boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (isOpen) {
            // Focus is requested first because the keyboard is shown for the focused view. Hiding
            // only needs the window token, so it works whatever has focus.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending auto-close tasks so none runs after the screen is gone. It then closes
        // any dialog still showing, so its window does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        dismissResultDialog();
        super.onDestroy();
    }
}
