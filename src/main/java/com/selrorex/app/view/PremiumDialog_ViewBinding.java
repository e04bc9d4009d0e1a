/*
 * Links PremiumDialog's view fields to views found in a source view, and clears them again. The
 * constructor looks up each field by id and checks its type, failing when a required view is
 * missing or of the wrong class. unbind nulls the same fields and works only once.
 */
package com.selrorex.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class PremiumDialog_ViewBinding implements Unbinder {
  private PremiumDialog target;

  @UiThread
  public PremiumDialog_ViewBinding(PremiumDialog target, View source) {
    this.target = target;

    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ViewGroup.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.lvProfitLeft = Utils.findRequiredViewAsType(source, R.id.lv_premium_profit_left, "field 'lvProfitLeft'", ListView.class);
    target.lvProfitRight = Utils.findRequiredViewAsType(source, R.id.lv_premium_profit_right, "field 'lvProfitRight'", ListView.class);
    target.btnMonthly = Utils.findRequiredViewAsType(source, R.id.btn_premium_monthly, "field 'btnMonthly'", Button.class);
    target.btnYearly = Utils.findRequiredViewAsType(source, R.id.btn_premium_yearly, "field 'btnYearly'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
    target.pbLoading = null;
    target.lvProfitLeft = null;
    target.lvProfitRight = null;
    target.btnMonthly = null;
    target.btnYearly = null;
  }
}
