package com.sydevio.carmanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

/**
 * Keeps the target until unbind and fills its four bound view fields.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // Resolves ids across the whole window, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // Throws if an id is absent or has another view type. The message names the field.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.leftIv, "field 'mIvBack'", ImageView.class);
    target.tvAramMsg = Utils.findRequiredViewAsType(source, R.id.tv_aram_msg, "field 'tvAramMsg'", TextView.class);
    target.tvSystemMsg = Utils.findRequiredViewAsType(source, R.id.tv_system_msg, "field 'tvSystemMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // The target is cleared before the fields, so any repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpContent = null;
    target.mIvBack = null;
    target.tvAramMsg = null;
    target.tvSystemMsg = null;
  }
}
