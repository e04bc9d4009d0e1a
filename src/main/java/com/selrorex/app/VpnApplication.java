/*
 * Builds the app's use cases when the process starts and passes each one its dependencies through
 * its constructor, so those built first are the ones later use cases take. Some are keyed by an
 * interface (IApplicationUseCase, IAnalyticsUseCase, IAdsUseCase), so Provider.get must ask for
 * that interface, not the class. Each register call puts into one static map, so running onCreate
 * again replaces every earlier instance.
 */
package com.selrorex.app;

import android.app.Application;

import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.ads.AdsUseCase;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.AnalyticsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.ApplicationUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingStore;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;

/**
 * Creates every use case at start and registers it with Provider.
 */
public final class VpnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ConfigUseCase is made first because UserUseCase and SessionTimerUseCase both take it.
        final ConfigUseCase configUseCase = new ConfigUseCase(this);
        final IApplicationUseCase applicationUseCase = new ApplicationUseCase();
        final LocationUseCase locationUseCase = new LocationUseCase(this, applicationUseCase);
        final VpnClientUseCase vpnClientUseCase = new VpnClientUseCase(locationUseCase);
        // The BillingStore is made on the application context, not on an activity.
        final BillingUseCase billingUseCase = new BillingUseCase(new BillingStore(this));
        final UserUseCase userUseCase = new UserUseCase(billingUseCase, configUseCase);

        Provider.register(ConfigUseCase.class, configUseCase);
        Provider.register(IApplicationUseCase.class, applicationUseCase);
        Provider.register(LocationUseCase.class, locationUseCase);
        Provider.register(VpnClientUseCase.class, vpnClientUseCase);
        Provider.register(BillingUseCase.class, billingUseCase);
        Provider.register(UserUseCase.class, userUseCase);
        Provider.register(SessionTimerUseCase.class, new SessionTimerUseCase(configUseCase, vpnClientUseCase, userUseCase));
        Provider.register(IAnalyticsUseCase.class, new AnalyticsUseCase());
        Provider.register(IAdsUseCase.class, new AdsUseCase());
        Provider.register(EventUseCase.class, new EventUseCase());
        Provider.register(InjectionModel.class, new InjectionModel());
        Provider.register(LaunchUseCase.class, new LaunchUseCase());
        Provider.register(OneClickConnectUseCase.class, new OneClickConnectUseCase(this));

        // Runs last, when every use case is already registered.
        vpnClientUseCase.init(this);
    }
}
