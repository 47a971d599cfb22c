/*
 * Binds the views of an InvestigateDetailActivity layout into the activity's fields and sends
 * clicks on the back image and the three image slots to the activity's onClick. The constructor
 * looks up each id under a root view, checks its type and assigns it to the target. For each
 * clickable view it also keeps the view in a private field, so that unbind can detach the listener
 * later. The root must already contain the layout when the binding is built. unbind works only
 * once, clearing every field and listener; a second call throws.
 */
package com.sydevio.carmanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class InvestigateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private InvestigateDetailActivity target;

  /**
   * Keeps the leftIv view so unbind can remove its click listener; the three fields below do the
   * same for imageView1, imageView2 and imageView3.
   */
  private View view7f0901e9;

  private View view7f090199;

  private View view7f09019a;

  private View view7f09019b;

  public InvestigateDetailActivity_ViewBinding(InvestigateDetailActivity target) {
    // Uses the window's decor view as the root, so the activity must have set its content view
    // first, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public InvestigateDetailActivity_ViewBinding(final InvestigateDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source; the description text names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.leftIv, "field 'leftIv' and method 'onClick'");
    // castView fails with an error naming 'leftIv' if the found view is not an ImageView.
    target.leftIv = Utils.castView(view, R.id.leftIv, "field 'leftIv'", ImageView.class);
    view7f0901e9 = view;
    // The debouncing listener drops clicks that follow each other too quickly before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same target.onClick, so the activity must tell them
        // apart by view id.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does lookup and type check in one step; views bound this way get no
    // listener, so no view field is kept for them.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // The R.id.rightImg view is stored in the field ivEdit.
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.rightImg, "field 'ivEdit'", ImageView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.rightTv, "field 'rightTv'", TextView.class);
    // Same pattern as leftIv: required lookup, cast, keep the view, attach a debounced click that
    // forwards to target.onClick.
    view = Utils.findRequiredView(source, R.id.image_default_layout_imageView_1, "field 'imageView1' and method 'onClick'");
    target.imageView1 = Utils.castView(view, R.id.image_default_layout_imageView_1, "field 'imageView1'", ImageView.class);
    view7f090199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_default_layout_imageView_2, "field 'imageView2' and method 'onClick'");
    target.imageView2 = Utils.castView(view, R.id.image_default_layout_imageView_2, "field 'imageView2'", ImageView.class);
    view7f09019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_default_layout_imageView_3, "field 'imageView3' and method 'onClick'");
    target.imageView3 = Utils.castView(view, R.id.image_default_layout_imageView_3, "field 'imageView3'", ImageView.class);
    view7f09019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three add labels are bound without listeners; only the image views above react to
    // clicks.
    target.addTextView1 = Utils.findRequiredViewAsType(source, R.id.image_default_layout_textView_Add_1, "field 'addTextView1'", TextView.class);
    target.addTextView2 = Utils.findRequiredViewAsType(source, R.id.image_default_layout_textView_Add_2, "field 'addTextView2'", TextView.class);
    target.addTextView3 = Utils.findRequiredViewAsType(source, R.id.image_default_layout_textView_Add_3, "field 'addTextView3'", TextView.class);
    // The remaining detail value labels are plain TextViews with no click handling.
    target.tvVehicleNumberValue = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_number_value, "field 'tvVehicleNumberValue'", TextView.class);
    target.tvVehicleTypeValue = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_type_value, "field 'tvVehicleTypeValue'", TextView.class);
    target.tvOrgBelongValue = Utils.findRequiredViewAsType(source, R.id.tv_org_belong_value, "field 'tvOrgBelongValue'", TextView.class);
    target.tvServiceManagerValue = Utils.findRequiredViewAsType(source, R.id.tv_service_manager_value, "field 'tvServiceManagerValue'", TextView.class);
    target.tvCustomerNameValue = Utils.findRequiredViewAsType(source, R.id.tv_customer_name_value, "field 'tvCustomerNameValue'", TextView.class);
    target.tvCustomerPhoneValue = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone_value, "field 'tvCustomerPhoneValue'", TextView.class);
    target.tvInvestigateTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_investigate_time_value, "field 'tvInvestigateTimeValue'", TextView.class);
    target.tvInvestigatePersonValue = Utils.findRequiredViewAsType(source, R.id.tv_investigate_person_value, "field 'tvInvestigatePersonValue'", TextView.class);
    target.tvInvestigateResultValue = Utils.findRequiredViewAsType(source, R.id.tv_investigate_result_value, "field 'tvInvestigateResultValue'", TextView.class);
    target.tvNormalAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_normal_address_value, "field 'tvNormalAddressValue'", TextView.class);
    target.tvWorkingAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_working_address_value, "field 'tvWorkingAddressValue'", TextView.class);
    target.tvThreeDaysNoGoHomeValue = Utils.findRequiredViewAsType(source, R.id.tv_three_days_no_go_home_value, "field 'tvThreeDaysNoGoHomeValue'", TextView.class);
    target.tvThreeDaysNoWorkingValue = Utils.findRequiredViewAsType(source, R.id.tv_three_days_no_working_value, "field 'tvThreeDaysNoWorkingValue'", TextView.class);
    target.tvEventInfoValue = Utils.findRequiredViewAsType(source, R.id.tv_event_info_value, "field 'tvEventInfoValue'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local first so this.target can be nulled before the activity's fields
    // are cleared.
    InvestigateDetailActivity target = this.target;
    // A second unbind finds the field already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to the views.
    target.leftIv = null;
    target.titleTv = null;
    target.ivEdit = null;
    target.rightTv = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.addTextView1 = null;
    target.addTextView2 = null;
    target.addTextView3 = null;
    target.tvVehicleNumberValue = null;
    target.tvVehicleTypeValue = null;
    target.tvOrgBelongValue = null;
    target.tvServiceManagerValue = null;
    target.tvCustomerNameValue = null;
    target.tvCustomerPhoneValue = null;
    target.tvInvestigateTimeValue = null;
    target.tvInvestigatePersonValue = null;
    target.tvInvestigateResultValue = null;
    target.tvNormalAddressValue = null;
    target.tvWorkingAddressValue = null;
    target.tvThreeDaysNoGoHomeValue = null;
    target.tvThreeDaysNoWorkingValue = null;
    target.tvEventInfoValue = null;

    // The anonymous listeners capture target, so they are removed from each view before the view
    // fields are nulled.
    view7f0901e9.setOnClickListener(null);
    view7f0901e9 = null;
    view7f090199.setOnClickListener(null);
    view7f090199 = null;
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
  }
}
