/*
 * Main-screen presenter for free users: it adds billing, in-app events, a banner, analytics and
 * the ways to remove the session timer to the shared actions. On subscribe it registers with
 * BillingUseCase, which reports billing support at once and so shows or hides the remove-timer
 * control, and with EventUseCase, which sends nothing until an event fires. The view passed to
 * subscribe supplies the banner's context and the base class's view, while every screen here is
 * opened on the constructor's view.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.MainFreeView;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.RemoveTimerReferrerView;

public final class MainFreePresenter extends MainTypePresenter implements BillingUseCase.Subscriber, EventUseCase.Subscriber {
    /**
     * Set once and never cleared, so calls made after unsubscribe still reach this view, unlike
     * the base class's nullable one.
     */
    private final MainFreeView view;
    private final IAdsUseCase adsUseCase;
    private final IAnalyticsUseCase analyticsUseCase;
    private final EventUseCase eventUseCase;
    private final BillingUseCase billingUseCase;

    public MainFreePresenter(@NonNull MainFreeView view, @NonNull IAdsUseCase adsUseCase, @NonNull IAnalyticsUseCase analyticsUseCase,
                             @NonNull EventUseCase eventUseCase, @NonNull ConfigUseCase configUseCase, @NonNull UserUseCase userUseCase,
                             @NonNull VpnClientUseCase vpnClientUseCase, @NonNull InjectionModel injectionModel,
                             @NonNull BillingUseCase billingUseCase) {
        super(configUseCase, vpnClientUseCase);
        this.view = view;
        this.adsUseCase = adsUseCase;
        this.analyticsUseCase = analyticsUseCase;
        this.eventUseCase = eventUseCase;
        this.billingUseCase = billingUseCase;
    }

    @Override
    public void subscribe(@NonNull MainTypeView view) {
        super.subscribe(view);
        billingUseCase.subscribe(this);
        eventUseCase.subscribe(this);
        // getBanner may return null, and that null is passed straight to showBanner.
        this.view.showBanner(adsUseCase.getBanner(view.getContext()));
    }

    @Override
    public void unsubscribe(@NonNull MainTypeView view) {
        super.unsubscribe(view);
        billingUseCase.unsubscribe(this);
        eventUseCase.unsubscribe(this);
    }

    /**
     * Logs where the premium offer was asked for, then opens it.
     */
    public void premiumAccount(@NonNull String source) {
        // With source "menu" the action logged is premium_account_menu; with a null or empty
        // source it is premium_account.
        analyticsUseCase.event(Event.CATEGORY_PREMIUM, Event.format("premium_account%s", source));
        view.onShowView(PremiumView.class);
    }

    public void openRemoveTimerView() {
        // When billing is supported this opens the premium offer with the trial product; otherwise
        // it opens the referrer screen, which the remove_timer_billing_not_supported event also
        // opens.
        if (billingUseCase.isSupported()) {
            view.onShowView(RemoveTimerPremiumView.class, configUseCase.getConfig().getBillingConfig().getActivePremiumTrialId());
        } else {
            view.onShowView(RemoveTimerReferrerView.class);
        }
    }

    /**
     * Buys the timer's removal: the given product, or the configured one when null.
     */
    public void removeTimer(@Nullable String productId) {
        view.onShowView(RemoveTimerPurchaseView.class,
                null != productId ? productId : configUseCase.getConfig().getBillingConfig().getRemoveTimerId());
    }

    @Override
    public void onBillingSupported(boolean supported) {
        // Called on subscribe and after each purchase that goes through, so the control follows
        // the current support.
        view.showRemoveTimer(supported);
    }

    @Override
    public void onBillingPurchase(@NonNull Purchase[] purchases) {
    }

    @Override
    public void onEvent(@NonNull com.selrorex.model.events.Event event) {
        if (com.selrorex.model.events.Event.remove_timer_billing_not_supported == event) {
            view.onShowView(RemoveTimerReferrerView.class);
        }
    }
}
