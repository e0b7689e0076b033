/*
 * Binds the patrol record screen's views into ScenePatrolRecordActivity and sends clicks on five
 * of them to that activity's btnClick. The constructor finds each view in source by id, stores it
 * in the activity's fields and attaches the click listeners. unbind later nulls those fields and
 * detaches the listeners. The constructor must run first, and unbind works only once: a second
 * call finds target already null and throws.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.mobileaudit.R;

public class ScenePatrolRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null here is how a repeated
   * unbind is detected.
   */
  private ScenePatrolRecordActivity target;

  /**
   * The five click views are held only so unbind can remove their listeners; the activity never
   * receives them through this class.
   */
  private View dateView;

  private View timeView;

  private View textRightView;

  private View printView;

  private View saveBillView;

  public ScenePatrolRecordActivity_ViewBinding(final ScenePatrolRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout lacks the id or the view is not an
    // EditText, so a renamed id shows up at once rather than as a null field later; the quoted
    // text names the field in that error.
    target.et_patrol_unitName = Utils.findRequiredViewAsType(source, R.id.et_patrol_unitName, "field 'et_patrol_unitName'", EditText.class);
    target.et_patrol_address = Utils.findRequiredViewAsType(source, R.id.et_patrol_address, "field 'et_patrol_address'", EditText.class);
    target.et_charge_person = Utils.findRequiredViewAsType(source, R.id.et_charge_person, "field 'et_charge_person'", EditText.class);
    target.et_cellphone = Utils.findRequiredViewAsType(source, R.id.et_cellphone, "field 'et_cellphone'", EditText.class);
    target.et_join_person = Utils.findRequiredViewAsType(source, R.id.et_join_person, "field 'et_join_person'", EditText.class);
    target.et_patrol_department = Utils.findRequiredViewAsType(source, R.id.et_patrol_department, "field 'et_patrol_department'", EditText.class);
    target.et_patrol_person = Utils.findRequiredViewAsType(source, R.id.et_patrol_person, "field 'et_patrol_person'", EditText.class);
    target.et_escort_person = Utils.findRequiredViewAsType(source, R.id.et_escort_person, "field 'et_escort_person'", EditText.class);
    target.et_detail_patrol_address = Utils.findRequiredViewAsType(source, R.id.et_detail_patrol_address, "field 'et_detail_patrol_address'", EditText.class);
    target.et_result = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'et_result'", EditText.class);
    // tv_date is both a field and a click source: it is found once as a plain View, cast for the
    // field, and kept in dateView for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'btnClick'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    dateView = view;
    // All five listeners forward to the same btnClick, so that method has to tell the views apart
    // by the View it receives; the debouncing listener drops quick repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'btnClick'");
    target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.tv_get_patrol_result_line = Utils.findRequiredViewAsType(source, R.id.tv_get_patrol_result_line, "field 'tv_get_patrol_result_line'", TextView.class);
    // These three views get no activity field; the activity sees them only as the argument passed
    // to btnClick.
    view = Utils.findRequiredView(source, R.id.btn_save_bill, "method 'btnClick'");
    saveBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print, "method 'btnClick'");
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right, "method 'btnClick'");
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScenePatrolRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_patrol_unitName = null;
    target.et_patrol_address = null;
    target.et_charge_person = null;
    target.et_cellphone = null;
    target.et_join_person = null;
    target.et_patrol_department = null;
    target.et_patrol_person = null;
    target.et_escort_person = null;
    target.et_detail_patrol_address = null;
    target.et_result = null;
    target.tv_date = null;
    target.tv_time = null;
    target.tv_get_patrol_result_line = null;

    // The anonymous listeners capture target, so removing them drops the views' path back to the
    // activity.
    dateView.setOnClickListener(null);
    dateView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    saveBillView.setOnClickListener(null);
    saveBillView = null;
    printView.setOnClickListener(null);
    printView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}
