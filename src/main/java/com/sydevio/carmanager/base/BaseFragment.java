/*
 * Base of the app's fragments. It offers the same request helpers as BaseActivity, with the
 * fragment as the listener, plus showing and hiding the keyboard for an EditText. Every helper
 * calls requireContext(), so it may only be used while the fragment is attached; otherwise it
 * throws IllegalStateException.
 */
package com.sydevio.carmanager.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;

/**
 * Base of the tab pages: sends requests through HttpClient with this fragment as the listener.
 */
public class BaseFragment extends Fragment implements HttpResponseListener {

    /** GET with the request's params in the query string. */
    public void HttpGet(BaseRequest request) {
        // The application context, not the hosting activity, is passed to the client. Results come
        // back to this fragment's onResponseSuccess or onResponseFail.
        HttpClient.getInstance(requireContext().getApplicationContext()).get(request, this);
    }

    /** POST with the request's JSON body. */
    public void HttpPost(BaseRequest request) {
        HttpClient.getInstance(requireContext().getApplicationContext()).post(request, this, true);
    }

    /** POST with the request's params as a form. */
    public void HttpPostNoJson(BaseRequest request) {
        HttpClient.getInstance(requireContext().getApplicationContext()).post(request, this, false);
    }

    /**
     * Empty by default; pages that send requests override these and tell requests apart by
     * requestTag.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String requestTag) {
    }

    @Override
    public void onResponseFail(String requestTag, int errorCode) {
    }

    public void setInputMethodEnable(EditText editText, boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            // Focus comes first, since the keyboard is shown for the focused view. Hiding uses the
            // field's window token and needs no focus.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
