/*
 * Connects LocationDialog's four @BindView fields and its @OnClick handler to views found under a
 * source view, and undoes this in unbind. Every view is required, so a missing or wrongly typed id
 * throws at binding time instead of leaving a field null.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class LocationDialog_ViewBinding implements Unbinder {
  private LocationDialog target;

  /**
   * Kept separately so that unbind can still clear the click listener after the target field has
   * been nulled.
   */
  private View btnAddMoreLocationsView;

  @UiThread
  public LocationDialog_ViewBinding(LocationDialog target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.pb_location, "field 'progress'", ProgressBar.class);
    target.lvLocations = Utils.findRequiredViewAsType(source, R.id.lv_locations, "field 'lvLocations'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_more_locations, "field 'btnAddMoreLocations' and method 'onAddMoreLocations'");
    target.btnAddMoreLocations = Utils.castView(view, R.id.btn_add_more_locations, "field 'btnAddMoreLocations'", FrameLayout.class);
    btnAddMoreLocationsView = view;
    // The debouncing listener drops rapid repeat taps, so onAddMoreLocations is not fired twice by
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMoreLocations();
      }
    });
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    LocationDialog target = this.target;
    // Nulling target makes unbind a one-time call; a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.lvLocations = null;
    target.btnAddMoreLocations = null;
    target.btnCancel = null;

    btnAddMoreLocationsView.setOnClickListener(null);
    btnAddMoreLocationsView = null;
  }
}
