/*
 * Butter Knife binding for MainTrialFragment that assigns its six view fields from the inflated
 * source on top of the parent binding. It wires no click handlers, so unbind only nulls those
 * fields before delegating.
 */
package com.selrorex.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class MainTrialFragment_ViewBinding extends MainTypeFragment_ViewBinding {
    private MainTrialFragment target;

    @UiThread
    public MainTrialFragment_ViewBinding(MainTrialFragment target, View source) {
        super(target, source);

        this.target = target;

        target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
        target.lineTwo = Utils.findRequiredView(source, R.id.line_two, "field 'lineTwo'");
        target.llOptionsBtns = Utils.findRequiredViewAsType(source, R.id.ll_options_btns, "field 'llOptionsBtns'", LinearLayout.class);
        // Looked up as a ViewGroup to match the field type here, whereas the free screen binds the
        // same id as a LinearLayout.
        target.layoutSessionTimer = Utils.findRequiredViewAsType(source, R.id.layout_session_timer, "field 'layoutSessionTimer'", ViewGroup.class);
        target.tvSessionTimer = Utils.findRequiredViewAsType(source, R.id.tv_session_timer, "field 'tvSessionTimer'", TextView.class);
        target.bannerContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainTrialFragment target = this.target;
        // A second unbind throws, because the target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lineOne = null;
        target.lineTwo = null;
        target.llOptionsBtns = null;
        target.layoutSessionTimer = null;
        target.tvSessionTimer = null;
        target.bannerContent = null;

        super.unbind();
    }
}
