/*
 * Drives the free-tier main screen, which adds a session countdown, renew and remove-timer
 * buttons, a premium prompt and a banner slot on top of the shared MainTypeFragment behaviour.
 * onCreate builds a MainFreePresenter from Provider lookups and inherited models. While the
 * fragment is resumed it subscribes to SessionTimerUseCase, and each tick shows or hides the
 * countdown. VPN state callbacks first let the base class react, then restyle the options bar and
 * toggle the IP and premium buttons. Button clicks reach the handlers through the generated
 * MainFreeFragment_ViewBinding and are mostly passed on to the presenter.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.MainFreePresenter;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.utils.ResourceUtils;
import com.selrorex.view.MainFreeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainFreeFragment extends MainTypeFragment implements MainFreeView, SessionTimerUseCase.Subscriber {

    /**
     * Zero-padded hours:minutes:seconds. Hours are not wrapped at 24, so 25 hours prints
     * "25:00:00".
     */
    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    /**
     * Not assigned anywhere in this class, yet onResume subscribes through it, so it has to be
     * filled before the fragment resumes.
     */
    @Provide
    private SessionTimerUseCase sessionTimerUseCase;

    /**
     * Created in onCreate and exposed to the base class through getPresenter.
     */
    private MainFreePresenter presenter;

    @BindView(R.id.line_one)
    protected View lineOne;
    @BindView(R.id.line_two)
    protected View lineTwo;

    @BindView(R.id.ll_options_btns)
    protected LinearLayout llOptionsBtns;

    @BindView(R.id.layout_session_timer)
    protected LinearLayout layoutSessionTimer;
    @BindView(R.id.btn_remove_timer)
    protected Button btnRemoveTimer;
    @BindView(R.id.tv_session_timer)
    protected TextView tvSessionTimer;
    @BindView(R.id.btn_renew_timer)
    protected Button resetTimerBtn;
    @BindView(R.id.btn_premium_account)
    protected Button btnPremiumAccount;
    @BindView(R.id.tv_premium_account)
    protected TextView tvPremiumAccount;
    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Besides the Provider lookups, this passes the inherited injectionModel and
        // billingUseCase, so they are read only after super.onCreate has run.
        presenter = new MainFreePresenter(
                this,
                Provider.get(IAdsUseCase.class),
                Provider.get(IAnalyticsUseCase.class),
                Provider.get(EventUseCase.class),
                Provider.get(ConfigUseCase.class),
                Provider.get(UserUseCase.class),
                Provider.get(VpnClientUseCase.class),
                injectionModel,
                billingUseCase
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_free, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wrapping the label in <u> tags and passing it through Html.fromHtml underlines the reset
        // text without a custom style.
        resetTimerBtn.setText(Html.fromHtml("<u>" + getString(R.string.reset) + "</u>"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The premium menu entry is tagged with the source "menu", while the session-ended button
        // below uses "session_ended_button". Every other item falls through to the base class.
        if (R.id.menu_premium_account == item.getItemId()) {
            presenter.premiumAccount("menu");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unsubscribe in onPause, so ticks touch the views only while the fragment
        // is resumed.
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
        btnShowIpAddress.setVisibility(View.VISIBLE);
        // In the connected state the premium prompt is hidden and the IP button is shown.
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        super.onVpnDisconnected(state);
        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_off);
        btnShowIpAddress.setVisibility(View.GONE);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {
        super.onVpnConnecting(state);
        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_on);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error state) {
        super.onVpnError(state);
        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_off);
        btnShowIpAddress.setVisibility(View.GONE);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);

        // The three lines above hide the premium prompt on every error. Only a SessionEndedError
        // can show it again, and then only when isPremiumAccountVisible allows it.
        if (state instanceof SessionEndedError) {
            final boolean isActiveBilling = isPremiumAccountVisible();
            btnPremiumAccount.setVisibility(isActiveBilling ? View.VISIBLE : View.GONE);
            tvPremiumAccount.setVisibility(isActiveBilling ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showRemoveTimer(boolean visible) {
        // When the remove button is hidden, the timer text gets 48dp of left padding in its place.
        // When the button is shown, the padding is cleared.
        btnRemoveTimer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            tvSessionTimer.setPadding(0, 0, 0, 0);
        } else {
            tvSessionTimer.setPadding(ResourceUtils.convertDpToPx(getResources(), 48), 0, 0, 0);
        }
    }

    @Override
    public void showBanner(@Nullable IBannerAdView view) {
        showBanner(bannerContent, view);
    }

    @Override
    public void onSessionTimerTick(long sessionDurationMills, long leftTimeMills, long warningMillis) {
        // A positive remaining time shows the timer block. For example, 3,725,000 ms gives 1 hour,
        // 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, which prints "01:02:05". Zero or negative
        // hides the block and both divider lines.
        if (leftTimeMills > 0) {
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            layoutSessionTimer.setVisibility(View.VISIBLE);
            tvSessionTimer.setText(String.format(Locale.ENGLISH, FORMAT_TIME,
                    TimeUnit.MILLISECONDS.toHours(leftTimeMills),
                    TimeUnit.MILLISECONDS.toMinutes(leftTimeMills) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(leftTimeMills) % TimeUnit.MINUTES.toSeconds(1)));
        } else {
            lineOne.setVisibility(View.GONE);
            lineTwo.setVisibility(View.GONE);
            layoutSessionTimer.setVisibility(View.GONE);
        }
    }

    protected
    @NonNull
    MainTypePresenter getPresenter() {
        return presenter;
    }

    @OnClick(R.id.btn_renew_timer)
    protected void onRenewTimerClick() {
        // A resettable timer goes through the "renew_session" pre-action first. Otherwise the
        // presenter opens the remove-timer screen.
        if (sessionTimerUseCase.isCanBeReset()) {
            injectionModel.onPreAction("renew_session", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                    super.onFinish(action, result);
                    // The timer is reset only on SUCCESS. onPostAction runs for every result, so
                    // the action is closed even when the reset is skipped.
                    if (Injection.Result.SUCCESS == result) {
                        sessionTimerUseCase.resetSessionTimer();
                    }
                    injectionModel.onPostAction(action);
                }
            });
        } else {
            presenter.openRemoveTimerView();
        }
    }

    @OnClick(R.id.btn_remove_timer)
    protected void onRemoveTimerClick() {
        // Passes null to the presenter. This handler supplies no argument of its own.
        presenter.removeTimer(null);
    }

    @OnClick(R.id.btn_premium_account)
    protected void onPremiumAccountClick() {
        // The source tag tells this button apart from the "menu" entry point in
        // onOptionsItemSelected.
        presenter.premiumAccount("session_ended_button");
    }

    @Override
    protected CharSequence getErrorMessage(@NonNull VpnState.Error errorState) {
        // For a session-ended error the message receives the session duration in whole hours,
        // truncated, so 5,400,000 ms becomes 1. Every other error uses the base message.
        return errorState instanceof SessionEndedError
                ? Html.fromHtml(getString(R.string.error_free_session_ended, TimeUnit.MILLISECONDS.toHours(((SessionEndedError) errorState).getDuration())))
                : super.getErrorMessage(errorState);
    }

}
