/*
 * Butter Knife binding for MainFreeFragment, which fills the subclass's view fields and wires its
 * three click handlers on top of what MainTypeFragment_ViewBinding binds. The constructor looks up
 * each view in the inflated source, and unbind reverses that by nulling the fields and detaching
 * the listeners. The two must be called in that order, and unbind only once.
 */
package com.selrorex.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class MainFreeFragment_ViewBinding extends MainTypeFragment_ViewBinding {
    private MainFreeFragment target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners after the
     * fragment fields are cleared.
     */
    private View removeTimerView;
    private View renewTimerView;
    private View premiumAccountView;

    @UiThread
    public MainFreeFragment_ViewBinding(final MainFreeFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws when the id is absent from the layout. The quoted text names the
        // field and method in that error.
        target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
        target.lineTwo = Utils.findRequiredView(source, R.id.line_two, "field 'lineTwo'");
        target.llOptionsBtns = Utils.findRequiredViewAsType(source, R.id.ll_options_btns, "field 'llOptionsBtns'", LinearLayout.class);

        target.layoutSessionTimer = Utils.findRequiredViewAsType(source, R.id.layout_session_timer, "field 'layoutSessionTimer'", LinearLayout.class);
        // The view is fetched once and then cast, so the same instance backs both the field and
        // the click listener.
        removeTimerView = Utils.findRequiredView(source, R.id.btn_remove_timer, "field 'btnRemoveTimer' and method 'onRemoveTimerClick'");
        target.btnRemoveTimer = Utils.castView(removeTimerView, R.id.btn_remove_timer, "field 'btnRemoveTimer'", Button.class);
        // DebouncingOnClickListener filters rapid repeated clicks before calling the fragment
        // handler.
        removeTimerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveTimerClick();
            }
        });
        target.tvSessionTimer = Utils.findRequiredViewAsType(source, R.id.tv_session_timer, "field 'tvSessionTimer'", TextView.class);

        renewTimerView = Utils.findRequiredView(source, R.id.btn_renew_timer, "field 'resetTimerBtn' and method 'onRenewTimerClick'");
        target.resetTimerBtn = Utils.castView(renewTimerView, R.id.btn_renew_timer, "field 'resetTimerBtn'", Button.class);
        renewTimerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRenewTimerClick();
            }
        });

        premiumAccountView = Utils.findRequiredView(source, R.id.btn_premium_account, "field 'btnPremiumAccount' and method 'onPremiumAccountClick'");
        target.btnPremiumAccount = Utils.castView(premiumAccountView, R.id.btn_premium_account, "field 'btnPremiumAccount'", Button.class);
        premiumAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPremiumAccountClick();
            }
        });
        target.tvPremiumAccount = Utils.findRequiredViewAsType(source, R.id.tv_premium_account, "field 'tvPremiumAccount'", TextView.class);
        target.bannerContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying the target to a local and nulling the field first makes a second unbind throw
        // instead of clearing things twice.
        final MainFreeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lineOne = null;
        target.lineTwo = null;
        target.llOptionsBtns = null;
        target.layoutSessionTimer = null;
        target.btnRemoveTimer = null;
        target.tvSessionTimer = null;
        target.resetTimerBtn = null;
        target.btnPremiumAccount = null;
        target.tvPremiumAccount = null;
        target.bannerContent = null;

        // Removing the listeners stops late clicks from calling into a fragment whose views are
        // gone.
        removeTimerView.setOnClickListener(null);
        removeTimerView = null;
        renewTimerView.setOnClickListener(null);
        renewTimerView = null;
        premiumAccountView.setOnClickListener(null);
        premiumAccountView = null;

        // The parent unbinds last, after this subclass has released its own views.
        super.unbind();
    }
}
