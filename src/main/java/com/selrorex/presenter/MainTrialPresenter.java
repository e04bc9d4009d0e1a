/*
 * Main-screen presenter for trial users: the shared actions plus a banner. The view from its
 * constructor shows the banner, and the view passed to subscribe goes to the base class for the
 * other actions and supplies the banner's context. getBanner may return null, which reaches
 * showBanner unchanged.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.MainTrialView;
import com.selrorex.view.MainTypeView;

public final class MainTrialPresenter extends MainTypePresenter {
    private final MainTrialView view;
    private final IAdsUseCase adsUseCase;

    public MainTrialPresenter(@NonNull MainTrialView view, @NonNull IAdsUseCase adsUseCase, @NonNull IAnalyticsUseCase analyticsUseCase,
                              @NonNull EventUseCase eventUseCase, @NonNull ConfigUseCase configUseCase, @NonNull UserUseCase userUseCase,
                              @NonNull VpnClientUseCase vpnClientUseCase) {
        super(configUseCase, vpnClientUseCase);
        this.view = view;
        this.adsUseCase = adsUseCase;
    }

    @Override
    public void subscribe(@NonNull MainTypeView view) {
        super.subscribe(view);
        this.view.showBanner(adsUseCase.getBanner(view.getContext()));
    }
}
