/*
 * Drives the trial-tier main screen: it shows elapsed trial time instead of a countdown and offers
 * no renew, remove or premium buttons. onCreate builds a MainTrialPresenter. The session timer
 * subscription is active only between onResume and onPause. Each tick turns the remaining time
 * into used time using the configured session duration. VPN callbacks defer to the base class
 * first and then restyle the options bar and the IP button. The premium menu item opens
 * RemoveTimerPremiumView with the active premium trial id from the billing config.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.MainTrialPresenter;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.view.MainTrialView;
import com.selrorex.view.RemoveTimerPremiumView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainTrialFragment extends MainTypeFragment implements MainTrialView, SessionTimerUseCase.Subscriber {

    /**
     * Same hours:minutes:seconds layout as the free screen. Hours are not wrapped.
     */
    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    @Provide
    private SessionTimerUseCase sessionTimerUseCase;
    /**
     * Read for presenter construction, the premium menu item and every timer tick.
     */
    @Provide
    private ConfigUseCase configUseCase;

    private MainTrialPresenter presenter;

    @BindView(R.id.line_one)
    protected View lineOne;
    @BindView(R.id.line_two)
    protected View lineTwo;
    @BindView(R.id.ll_options_btns)
    protected LinearLayout llOptionsBtns;
    @BindView(R.id.layout_session_timer)
    protected ViewGroup layoutSessionTimer;
    @BindView(R.id.tv_session_timer)
    protected TextView tvSessionTimer;
    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the free presenter, this one receives no injection or billing model.
        presenter = new MainTrialPresenter(
                this,
                Provider.get(IAdsUseCase.class),
                Provider.get(IAnalyticsUseCase.class),
                Provider.get(EventUseCase.class),
                configUseCase,
                Provider.get(UserUseCase.class),
                Provider.get(VpnClientUseCase.class)
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_trial, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        sessionTimerUseCase.subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        sessionTimerUseCase.unsubscribe(this);
    }

    @Override
    public void onVpnConnected(@NonNull VpnState.Connected state) {
        super.onVpnConnected(state);
        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_on);
        // The IP button is shown only once connected. The connecting state changes the background
        // alone.
        btnShowIpAddress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        super.onVpnDisconnected(state);
        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_off);
        btnShowIpAddress.setVisibility(View.GONE);
    }

    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {
        super.onVpnConnecting(state);
        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_on);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error state) {
        super.onVpnError(state);
        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_off);
        btnShowIpAddress.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_premium_account == item.getItemId()) {
            // The result of onShowView becomes the menu handling result.
            return onShowView(RemoveTimerPremiumView.class, configUseCase.getConfig().getBillingConfig().getActivePremiumTrialId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showBanner(@Nullable IBannerAdView view) {
        showBanner(bannerContent, view);
    }

    @Override
    public void onSessionTimerTick(long sessionDurationMills, long leftTimeMills, long warningMillis) {
        // Remaining time decides visibility, but the text shows elapsed time.
        if (leftTimeMills > 0) {
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            layoutSessionTimer.setVisibility(View.VISIBLE);
            final long duration = configUseCase.getConfig().getSessionTimerConfig().getDurationMillis();
            // For example, a configured duration of 3,600,000 ms with 1,200,000 ms left gives
            // 2,400,000 ms used, which prints "00:40:00".
            final long trialUsed = duration - leftTimeMills;
            tvSessionTimer.setText(String.format(Locale.ENGLISH, FORMAT_TIME,
                    TimeUnit.MILLISECONDS.toHours(trialUsed),
                    TimeUnit.MILLISECONDS.toMinutes(trialUsed) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(trialUsed) % TimeUnit.MINUTES.toSeconds(1)));
        } else {
            lineOne.setVisibility(View.GONE);
            lineTwo.setVisibility(View.GONE);
            layoutSessionTimer.setVisibility(View.GONE);
        }
    }

    @NonNull
    protected MainTypePresenter getPresenter() {
        return presenter;
    }

}
