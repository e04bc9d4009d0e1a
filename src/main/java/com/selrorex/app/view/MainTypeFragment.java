/*
 * Base screen for the VPN main view. It turns VPN state, the selected location and billing support
 * into the connect toggle, location button, options panel and error text, and routes user actions
 * to a presenter that a subclass supplies. Dependencies are filled in onCreate and views are bound
 * in onViewCreated. Every observer subscription taken in onResume is dropped again in onPause, so
 * callbacks arrive only while the fragment is resumed. Connect, settings and location actions
 * first pass through the injection model's pre-action step and go ahead only on a SUCCESS result.
 */
package com.selrorex.app.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.Flags;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.BaseFragment;
import com.selrorex.view.LocationView;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.SettingsView;

/**
 * Subclasses supply the presenter and may override the onVpn* hooks, the error text and the
 * premium item's visibility.
 */
public abstract class MainTypeFragment extends BaseFragment implements VpnClientUseCase.Observer, LocationUseCase.Subscriber, BillingUseCase.Subscriber, LaunchUseCase.Subscriber, MainTypeView {

    @BindView(R.id.btn_connect)
    protected ToggleButton btnConnect;
    @BindView(R.id.btn_show_ip_address)
    protected Button btnShowIpAddress;
    @BindView(R.id.btn_location)
    protected Button btnLocation;
    @BindView(R.id.ll_options_btns)
    protected LinearLayout llOptionsBtns;
    @BindView(R.id.line_one)
    protected View lineOne;
    @BindView(R.id.tv_error)
    protected TextView tvError;

    @Provide
    private LaunchUseCase launchUseCase;
    @Provide
    protected BillingUseCase billingUseCase;

    @Provide
    protected InjectionModel injectionModel;

    private MenuItem premiumAccountMenuItem;

    /**
     * Runs only for user taps, since setConnectChecked detaches it during changes made from code.
     * Checking starts the gated connect flow; unchecking disconnects at once, with no pre-action
     * step.
     */
    private final CompoundButton.OnCheckedChangeListener connectChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                connect();
            } else {
                getPresenter().disconnect();
            }
        }
    };

    @NonNull
    protected abstract MainTypePresenter getPresenter();

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Provide fields. billingUseCase, launchUseCase and injectionModel are read
        // from onResume and the click handlers onward, so this must run before those.
        Provider.provide(this);
        setHasOptionsMenu(true);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @BindView fields to the inflated view. The VPN and location callbacks that
        // touch these views arrive only after onResume, which comes after this.
        ButterKnife.bind(this, view);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // Each subscription here has a matching unsubscribe in onPause. Adding one without the
        // other would leave this fragment getting callbacks while paused.
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(LocationUseCase.class).subscribe(this);
        billingUseCase.subscribe(this);
        launchUseCase.subscribe(this);
        launchUseCase.setLaunch(false);

        getPresenter().subscribe(this);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(LocationUseCase.class).unsubscribe(this);
        billingUseCase.unsubscribe(this);
        launchUseCase.unsubscribe(this);

        getPresenter().unsubscribe(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // Kept so that onBillingSupported can update the item's visibility after the menu exists.
        premiumAccountMenuItem = menu.findItem(R.id.menu_premium_account);
        premiumAccountMenuItem.setVisible(isPremiumAccountVisible());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // Both share items lead to the same presenter action.
        if (R.id.menu_share == item.getItemId() || R.id.menu_share_2 == item.getItemId()) {
            getPresenter().share();
        } else if (R.id.menu_what_is_my_ip == item.getItemId()) {
            getPresenter().whatIsMyIp();
        } else if (R.id.menu_encourage_us == item.getItemId()) {
            getPresenter().encourageUs();
        } else if (R.id.menu_settings == item.getItemId()) {
            // Settings opens only when the pre-action reports SUCCESS. onPostAction runs for every
            // result.
            injectionModel.onPreAction("settings", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                    super.onFinish(action, result);
                    if (Injection.Result.SUCCESS == result) {
                        onShowView(SettingsView.class);
                    }
                    injectionModel.onPostAction(action);
                }
            });
        } else {
            // Items not listed here fall to the default handling, and its return value is passed
            // through.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Dispatches on the concrete state type. A NotInitializedError is dropped, and any other
        // unlisted state is ignored, so the UI keeps its previous look.
        if (state instanceof VpnState.Connected) {
            onVpnConnected((VpnState.Connected) state);
        } else if (state instanceof VpnState.Disconnected) {
            onVpnDisconnected((VpnState.Disconnected) state);
        } else if (state instanceof VpnState.Connecting) {
            onVpnConnecting((VpnState.Connecting) state);
        } else if (state instanceof VpnState.Error && !(state instanceof NotInitializedError)) {
            onVpnError((VpnState.Error) state);
        }
    }

    @Override
    public void onLocation(@Nullable Location[] locations, @Nullable Location selected) {
        // With no selected location, the button shows the generic prompt and Flags.getIcon
        // receives null. The flag goes on the left and the arrow selector on the right.
        btnLocation.setText(selected != null ? Texts.getLocationName(getResources(), selected.getCode()) : getString(R.string.select_location));

        int iconFlag = Flags.getIcon(selected != null ? selected.getCode() : null);
        Drawable drawableFlag = ContextCompat.getDrawable(getContext(), iconFlag);
        Drawable drawableArrow = ContextCompat.getDrawable(getContext(), R.drawable.location_arrow_selector);
        btnLocation.setCompoundDrawablesWithIntrinsicBounds(drawableFlag, null, drawableArrow, null);
    }

    @Override
    public void onBillingSupported(boolean supported) {
        // Billing support can be reported before onCreateOptionsMenu has run. In that case the
        // item is still null, and its visibility is set when the menu is created instead.
        if (premiumAccountMenuItem != null) {
            premiumAccountMenuItem.setVisible(isPremiumAccountVisible());
        }
    }

    @Override
    public void onBillingPurchase(@NonNull Purchase[] purchases) {
    }

    @Override
    public void onLaunched() {
        // Connects automatically after launch only when one-click connect is on. It goes through
        // the same gated connect() as a user tap.
        if (Provider.get(OneClickConnectUseCase.class).isOneClickConnect()) {
            connect();
        }
    }

    @OnClick(R.id.btn_what_is_my_ip)
    protected final void onWhatIsMyIpClick() {
        getPresenter().whatIsMyIp();
    }

    @OnClick(R.id.btn_location)
    protected void onLocationClick() {
        injectionModel.onPreAction("locations", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);
                if (Injection.Result.SUCCESS == result) {
                    onShowView(LocationView.class);
                }
                injectionModel.onPostAction(action);
            }
        });
    }

    /**
     * By default the premium menu item appears only when billing is supported.
     */
    protected boolean isPremiumAccountVisible() {
        return billingUseCase.isSupported();
    }

    /**
     * Location changes are blocked while connected. The toggle is set without firing its listener,
     * so no second connect starts.
     */
    public void onVpnConnected(@NonNull VpnState.Connected state) {
        btnLocation.setEnabled(false);

        setConnectChecked(true);

        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_on);
        lineOne.setBackgroundColor(getResources().getColor(R.color.ll_horizontal_line_on));
        btnShowIpAddress.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        btnLocation.setEnabled(true);

        setConnectChecked(false);

        llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_off);
        lineOne.setBackgroundColor(getResources().getColor(R.color.ll_horizontal_line_off));
        btnShowIpAddress.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {

    }

    /**
     * Puts the UI in the disconnected look and shows the mapped message. NotInitializedError is
     * filtered here as well as in onVpnClientStateChanged, so direct callers get the same
     * filtering.
     */
    public void onVpnError(@NonNull VpnState.Error error) {
        if (!(error instanceof NotInitializedError)) {
            btnLocation.setEnabled(true);

            setConnectChecked(false);

            llOptionsBtns.setBackgroundResource(R.drawable.ll_options_btns_background_off);
            lineOne.setBackgroundColor(getResources().getColor(R.color.ll_horizontal_line_off));
            btnShowIpAddress.setVisibility(View.VISIBLE);
            tvError.setText(getErrorMessage(error));
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    protected CharSequence getErrorMessage(@NonNull VpnState.Error error) {
        String message = null;

        if (error instanceof EmptyAddressError) {
            message = getString(R.string.error_location_not_selected);
        } else if (error instanceof NoNetworkError) {
            message = getString(R.string.error_no_network);
        } else if (error instanceof AuthenticationError) {
            message = getString(R.string.error_server_not_available);
        } else if (error instanceof NoConnectionError) {
            message = getString(R.string.error_server_not_available);
        }

        return message;
    }

    /**
     * Places at most one banner in parent. If the banner is already attached to some view, parent
     * is left untouched, because Android refuses to add a view that already has a parent.
     * Otherwise parent is cleared first, so a null adView or a null banner just empties it.
     */
    protected final void showBanner(@NonNull ViewGroup parent, @Nullable IBannerAdView adView) {
        View banner = null;
        if (adView != null) {
            banner = adView.banner();
        }

        if (banner != null && banner.getParent() != null) {
            LoggerUtils.debug("MainTypeFragment<showBanner>: Banner is already used");
        } else {
            if (parent.getChildCount() > 0) {
                parent.removeAllViews();
            }

            if (banner != null) {
                parent.addView(banner);
            }
        }
    }

    private void connect() {
        // On SUCCESS the presenter connects. Any other result silently unchecks the toggle,
        // undoing the user's tap so the button matches the still-disconnected state.
        injectionModel.onPreAction("connect", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);
                if (Injection.Result.SUCCESS == result) {
                    getPresenter().connect();
                } else {
                    setConnectChecked(false);
                }
            }
        });
    }

    // Swaps the listener out so that setting the state from code does not trigger connect/disconnect
    private void setConnectChecked(boolean checked) {
        btnConnect.setOnCheckedChangeListener(null);
        btnConnect.setChecked(checked);
        btnConnect.setOnCheckedChangeListener(connectChangeListener);
    }
}
