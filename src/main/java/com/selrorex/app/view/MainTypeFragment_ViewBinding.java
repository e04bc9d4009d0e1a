/*
 * Looks up the views shared by every main fragment in the given root, stores them in the
 * fragment's fields, and wires the location and what-is-my-IP buttons to the fragment's click
 * methods. The two clickable views are also kept here, so unbind can detach their listeners after
 * nulling the fields.
 */
package com.selrorex.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

/**
 * Binds the views and clicks that every main fragment has. Subclass bindings call this first.
 */
public class MainTypeFragment_ViewBinding implements Unbinder {
    private MainTypeFragment target;

    private View locationView;
    private View whatIsMyIpView;

    @UiThread
    public MainTypeFragment_ViewBinding(final MainTypeFragment target, View source) {
        this.target = target;

        // Each lookup fails when the view is missing from the layout or is not of the stated type.
        target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btn_connect, "field 'btnConnect'", ToggleButton.class);
        target.btnShowIpAddress = Utils.findRequiredViewAsType(source, R.id.btn_show_ip_address, "field 'btnShowIpAddress'", Button.class);
        locationView = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onLocationClick'");
        target.btnLocation = Utils.castView(locationView, R.id.btn_location, "field 'btnLocation'", Button.class);
        // The debouncing listener ignores clicks that come before the main thread has finished
        // with the previous one, so a double tap calls onLocationClick once.
        locationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick();
            }
        });
        target.llOptionsBtns = Utils.findRequiredViewAsType(source, R.id.ll_options_btns, "field 'llOptionsBtns'", LinearLayout.class);
        target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        // The IP button has no field; only its listener ties it to the fragment.
        whatIsMyIpView = Utils.findRequiredView(source, R.id.btn_what_is_my_ip, "method 'onWhatIsMyIpClick'");
        whatIsMyIpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhatIsMyIpClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        final MainTypeFragment target = this.target;
        // A second unbind throws, because target is cleared below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnConnect = null;
        target.btnShowIpAddress = null;
        target.btnLocation = null;
        target.llOptionsBtns = null;
        target.lineOne = null;
        target.tvError = null;

        // Clearing the listeners stops the views from keeping the fragment reachable.
        locationView.setOnClickListener(null);
        locationView = null;
        whatIsMyIpView.setOnClickListener(null);
        whatIsMyIpView = null;
    }
}
