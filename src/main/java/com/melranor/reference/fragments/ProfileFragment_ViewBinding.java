/*
 * Connects ProfileFragment's @BindView fields and @OnClick methods to the views under a given
 * root. Each field is looked up by id and cast to its declared type, and the two buttons get click
 * listeners that call showUserOrders and logOut. The instance keeps the fragment and both clicked
 * views, so unbind can null every field and detach the listeners. After unbind the instance can't
 * be used again.
 */
package com.melranor.reference.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melranor.reference.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Holds the orders button so that unbind can remove its listener; it is set together with
   * showOrdersBtn.
   */
  private View view2131361890;

  /**
   * Holds the log-out button for the same reason; it is set together with btnLogOut.
   */
  private View view2131361874;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the quoted
    // field in the message. A layout mismatch therefore fails at binding time rather than later.
    target.tvBonusesLabel = Utils.findRequiredViewAsType(source, R.id.tv_bonuses_label, "field 'tvBonusesLabel'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.cabinet_profile_name, "field 'userName'", TextView.class);
    // One lookup serves both the field and the click binding, so the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.cabinet_show_orders_btn, "field 'showOrdersBtn' and method 'showUserOrders'");
    target.showOrdersBtn = Utils.castView(view, R.id.cabinet_show_orders_btn, "field 'showOrdersBtn'", Button.class);
    view2131361890 = view;
    // The debouncing listener ignores clicks that come before the main thread has run again after
    // the previous click, so a fast double tap opens the orders screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserOrders();
      }
    });
    target.tvPhoneLabel = Utils.findRequiredViewAsType(source, R.id.cabinet_profile_phone_label, "field 'tvPhoneLabel'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.cabinet_profile_email, "field 'userEmail'", TextView.class);
    target.tvBonuses = Utils.findRequiredViewAsType(source, R.id.tv_bonuses, "field 'tvBonuses'", TextView.class);
    target.loadingIndicator = Utils.findRequiredView(source, R.id.cabinet_profile_spinner, "field 'loadingIndicator'");
    target.tvEmailLabel = Utils.findRequiredViewAsType(source, R.id.cabinet_profile_email_label, "field 'tvEmailLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cabinet_log_out_btn, "field 'btnLogOut' and method 'logOut'");
    target.btnLogOut = Utils.castView(view, R.id.cabinet_log_out_btn, "field 'btnLogOut'", Button.class);
    view2131361874 = view;
    // Guards logOut against a burst of taps in the same way as the orders button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    target.tvNameLabel = Utils.findRequiredViewAsType(source, R.id.cabinet_profile_name_label, "field 'tvNameLabel'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.cabinet_profile_phone, "field 'userPhone'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.cabinet_user_data_container, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the old view tree. They must be bound
    // again before the fragment uses them.
    target.tvBonusesLabel = null;
    target.userName = null;
    target.showOrdersBtn = null;
    target.tvPhoneLabel = null;
    target.userEmail = null;
    target.tvBonuses = null;
    target.loadingIndicator = null;
    target.tvEmailLabel = null;
    target.btnLogOut = null;
    target.tvNameLabel = null;
    target.userPhone = null;
    target.scrollView = null;

    // Detaching the listeners leaves the views with no reference back to the fragment.
    view2131361890.setOnClickListener(null);
    view2131361890 = null;
    view2131361874.setOnClickListener(null);
    view2131361874 = null;
  }
}
