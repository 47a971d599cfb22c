/*
 * Inflates the share layout into a focusable, full-width popup and gives each target button its
 * own click handler. A handler builds a plain-text send intent carrying the link, limits it to
 * that button's package when the package can be launched, opens the chooser and closes the popup.
 * Subclasses pass their own link through the protected constructor.
 */
package com.sydevio.carmanager.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.utils.Constants;

/**
 * Bottom popup that shares a link through the system share sheet, aimed at WeChat, QQ or DingTalk
 * when that app is installed. The cancel button (id cancel_btn) gets the given listener.
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Parallel to TARGET_PACKAGES: the button at index i targets the package at index i.
     */
    private static final int[] TARGET_IDS = {R.id.share_wechat_textview, R.id.share_qq_textview,
            R.id.share_dingtalk_textview, R.id.share_more_textview};
    /**
     * A null entry leaves the intent open to every app that accepts text.
     */
    private static final String[] TARGET_PACKAGES = {"com.tencent.mm", "com.tencent.mobileqq",
            "com.alibaba.android.rimet", null};

    /** Shares the app's download page. */
    public SharePopupWindow(Activity activity, View.OnClickListener cancelListener) {
        this(activity, cancelListener, Constants.SHARE_LINK);
    }

    /** A null cancel listener makes cancel just close the popup. */
    protected SharePopupWindow(final Activity activity, View.OnClickListener cancelListener, final String link) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is what lets a touch outside the popup dismiss it on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.cancel_btn).setOnClickListener(cancelListener != null ? cancelListener
                : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        for (int i = 0; i < TARGET_IDS.length; i++) {
            // Captured separately in each iteration, so each handler keeps its own package.
            final String targetPackage = TARGET_PACKAGES[i];
            view.findViewById(TARGET_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, link);
                    // When the package has no launch intent, for example because it is not
                    // installed, the chooser lists all share targets instead.
                    if (targetPackage != null
                            && activity.getPackageManager().getLaunchIntentForPackage(targetPackage) != null) {
                        send.setPackage(targetPackage);
                    }
                    activity.startActivity(Intent.createChooser(send, "分享到"));
                    dismiss();
                }
            });
        }
    }
}
