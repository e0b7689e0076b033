/*
 * Connects an AskRecordActivity to the views inside a given root. The constructor looks up each
 * required view by id, stores the typed ones in the activity's fields, and sends clicks on seven
 * views to the activity's btnClick method. unbind reverses this: it clears the activity's fields
 * and removes each listener. It may run only once per binding, because a second call finds the
 * target already null and throws. Views that are only click targets, not fields, are kept here so
 * that unbind can reach them.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class AskRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null here marks a binding that has already
   * been released.
   */
  private AskRecordActivity target;

  /**
   * Each viewX field holds a view whose click listener must be removed in unbind. The date, time,
   * sex and age views are also stored in the activity, but the save, print and right-text views
   * exist only here.
   */
  private View viewTvDate;

  private View viewTvTime;

  private View viewTvSex;

  private View viewTvAge;

  private View viewBtnSaveBill;

  private View viewBtnPrint;

  private View viewTextRight;

  /**
   * If any id is missing from source, the Utils lookups throw at once, and the quoted description
   * names the field or method that needed it. A layout without one of these views therefore fails
   * here rather than later.
   */
  public AskRecordActivity_ViewBinding(final AskRecordActivity target, View source) {
    this.target = target;

    View view;
    target.et_ask_address = Utils.findRequiredViewAsType(source, R.id.et_ask_address, "field 'et_ask_address'", EditText.class);
    target.et_ask_person = Utils.findRequiredViewAsType(source, R.id.et_ask_person, "field 'et_ask_person'", EditText.class);
    target.et_record_person = Utils.findRequiredViewAsType(source, R.id.et_record_person, "field 'et_record_person'", EditText.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.et_ask_person_name = Utils.findRequiredViewAsType(source, R.id.et_ask_person_name, "field 'et_ask_person_name'", EditText.class);
    target.et_work_unit = Utils.findRequiredViewAsType(source, R.id.et_work_unit, "field 'et_work_unit'", EditText.class);
    target.et_home_address = Utils.findRequiredViewAsType(source, R.id.et_home_address, "field 'et_home_address'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_person_category = Utils.findRequiredViewAsType(source, R.id.et_person_category, "field 'et_person_category'", EditText.class);
    target.et_result = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'et_result'", EditText.class);
    target.tv_get_ask_result_line = Utils.findRequiredViewAsType(source, R.id.tv_get_ask_result_line, "field 'tv_get_ask_result_line'", TextView.class);
    // tv_date is both a field and a click source, so it is found once as a plain View, cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'btnClick'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    viewTvDate = view;
    // The debouncing listener passes the clicked view on unchanged, so btnClick must tell all
    // seven click sources apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'btnClick'");
    target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'btnClick'");
    target.tv_sex = Utils.castView(view, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    viewTvSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tv_age' and method 'btnClick'");
    target.tv_age = Utils.castView(view, R.id.tv_age, "field 'tv_age'", TextView.class);
    viewTvAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // Save, print and the right-hand text have no field in the activity; only their click
    // listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_save_bill, "method 'btnClick'");
    viewBtnSaveBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print, "method 'btnClick'");
    viewBtnPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right, "method 'btnClick'");
    viewTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field first means a repeated call meets the
    // null check and throws instead of clearing twice.
    AskRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_ask_address = null;
    target.et_ask_person = null;
    target.et_record_person = null;
    target.et_idcard = null;
    target.et_ask_person_name = null;
    target.et_work_unit = null;
    target.et_home_address = null;
    target.et_phone = null;
    target.et_person_category = null;
    target.et_result = null;
    target.tv_get_ask_result_line = null;
    target.tv_date = null;
    target.tv_time = null;
    target.tv_sex = null;
    target.tv_age = null;

    // Listeners are removed as well as references dropped, so the anonymous listeners, each
    // holding the activity, are no longer reachable from these views.
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewTvSex.setOnClickListener(null);
    viewTvSex = null;
    viewTvAge.setOnClickListener(null);
    viewTvAge = null;
    viewBtnSaveBill.setOnClickListener(null);
    viewBtnSaveBill = null;
    viewBtnPrint.setOnClickListener(null);
    viewBtnPrint = null;
    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
  }
}
