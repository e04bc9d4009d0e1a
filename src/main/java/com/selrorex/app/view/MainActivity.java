/*
 * Hosts the main screen. It restyles the window as the VPN connects, disconnects or fails, and
 * swaps the main fragment to match the user type. It listens to VpnClientUseCase and UserUseCase
 * only between onPostResume and onPause. onShowView maps view classes requested by its children to
 * dialogs, the settings activity, or billing flows started with request codes. onActivityResult
 * uses those request codes to choose which product lookup and analytics event apply to the
 * purchase that comes back.
 */
package com.selrorex.app.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.LocationView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RateView;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.RemoveTimerReferrerView;
import com.selrorex.view.SettingsView;
import com.selrorex.view.SubscriptionView;

public final class MainActivity extends BaseActivity implements VpnClientUseCase.Observer, UserUseCase.Subscriber {
    private static final String TAG_DIALOG_RATE = "dialog_rate";
    private static final String TAG_DIALOG_LOCATION = "dialog_location";
    private static final String TAG_DIALOG_CONNECTING = "dialog_connecting";
    private static final String TAG_DIALOG_DISCONNECT = "dialog_disconnect";
    private static final String TAG_DIALOG_PREMIUM = "dialog_premium";
    private static final String TAG_DIALOG_REMOVE_TIMER_REFERRER = "dialog_remove_timer_referrer";
    private static final String TAG_FRAGMENT_MAIN = "fragment_main";

    /**
     * The request codes record which billing flow started, so onActivityResult can tell the
     * lookups and analytics names apart.
     */
    private static final int REQUEST_CODE_PREMIUM = 101;
    private static final int REQUEST_CODE_REMOVE_TIMER_PURCHASE = 1001;
    private static final int REQUEST_CODE_REMOVE_TIMER_PREMIUM = 1002;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;
    /**
     * Shared between starting billing flows in onShowView and reading their results in
     * onActivityResult.
     */
    @Provide
    private BillingUseCase billingUseCase;
    @Provide
    private IAnalyticsUseCase analyticsUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Provider.provide(this);
        setContentView(R.layout.view_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Launch intents are only handled on a fresh start; after a recreation such as rotation,
        // savedInstanceState is non-null and the launch flag is not set again.
        if (null == savedInstanceState) {
            onIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Subscriptions start after resume and end in onPause, so state callbacks never touch the
        // toolbar or fragments while the activity is not in the foreground.
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(UserUseCase.class).subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(UserUseCase.class).unsubscribe(this);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        if (state instanceof VpnState.Connected) {
            setTheme(R.style.Theme_FreeVpn_Main_On);
            setStatusBarColor(R.color.main_status_bar_on);
            setNavigationBarColor(R.color.main_toolbar_on);
            toolbar.setBackgroundResource(R.drawable.gradient_toolbar_on);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_on));
            getWindow().setBackgroundDrawableResource(R.color.main_window_on);
            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
        } else if (state instanceof VpnState.Disconnected) {
            setTheme(R.style.Theme_FreeVpn_Main_Off);
            setStatusBarColor(R.color.main_status_bar_off);
            setNavigationBarColor(R.color.main_toolbar_off);
            toolbar.setBackgroundResource(R.drawable.gradient_toolbar_off);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
            getWindow().setBackgroundDrawableResource(R.color.main_window_off);
            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
            DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
        } else if (state instanceof VpnState.Connecting) {
            ConnectingDialog.show(getSupportFragmentManager(), TAG_DIALOG_CONNECTING, ConnectingDialog.class);
        } else if (state instanceof VpnState.Error && !(state instanceof NotInitializedError)) {
            setTheme(R.style.Theme_FreeVpn_Main_Off);
            setStatusBarColor(R.color.main_status_bar_off);
            setNavigationBarColor(R.color.main_toolbar_off);
            toolbar.setBackgroundResource(R.drawable.gradient_toolbar_off);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
            getWindow().setBackgroundDrawableResource(R.color.main_window_off);
            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
            DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
        }
    }

    @Override
    public void onUser(@NonNull User user) {
        if (UserType.isPremium(user.getType())) {
            // Each branch uses the same tag and container, so the fragment for the current user
            // type replaces whichever one was shown before.
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainPremiumFragment.class);
        } else if (UserType.isTrial(user.getType())) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainTrialFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainFreeFragment.class);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoggerUtils.debug("MainActivity<onActivityResult>: requestCode = " + requestCode + ", resultCode = " + resultCode);
        // The billing result is parsed before resultCode is checked, so a canceled flow can still
        // report the purchase id when the parse returns one.
        final Purchase purchase = billingUseCase.onBillingResult(data);
        if (Activity.RESULT_OK == resultCode && null != purchase && purchase.isPurchased()) {
            // The product details are looked up in the background and the analytics event is sent
            // on the main thread afterwards. Premium and remove-timer-premium results are looked
            // up as subscriptions; any other request code is looked up as a one-time purchase.
            new AsyncTask<Void, Void, Product>() {
                @Override
                protected Product doInBackground(Void... params) {
                    Product[] products;
                    switch (requestCode) {
                        case REQUEST_CODE_PREMIUM:
                        case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                            products = billingUseCase.getSubscriptionDetails(purchase.getId());
                            break;
                        default:
                            products = billingUseCase.getPurchaseDetails(purchase.getId());
                            break;
                    }
                    // Only exactly one product is accepted. A null result, an empty array or
                    // several matches all give null, and then no purchased event is sent.
                    return null != products && products.length == 1 ? products[0] : null;
                }

                @Override
                protected void onPostExecute(Product product) {
                    super.onPostExecute(product);
                    if (null != product) {
                        switch (requestCode) {
                            case REQUEST_CODE_PREMIUM:
                                analyticsUseCase.event(Event.CATEGORY_PREMIUM, Event.format("premium%s_purchased", purchase.getId()), purchase, product);
                                break;
                            case REQUEST_CODE_REMOVE_TIMER_PURCHASE:
                                analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, Event.format("remove_timer_purchase%s_purchased", purchase.getId()), purchase, product);
                                break;
                            case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                                analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, Event.format("remove_timer_premium%s_purchased", purchase.getId()), purchase, product);
                                break;
                        }
                    }
                }
            }.execute();
        } else {
            // Covers a canceled flow, an unpurchased purchase or a failed parse. Each request code
            // logs its own canceled event, using a null id when there is no purchase, and the two
            // remove-timer flows also check whether billing is supported.
            switch (requestCode) {
                case REQUEST_CODE_PREMIUM:
                    analyticsUseCase.event(Event.CATEGORY_PREMIUM, Event.format("premium%s_canceled", null != purchase ? purchase.getId() : null));
                    break;
                case REQUEST_CODE_REMOVE_TIMER_PURCHASE:
                    analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, Event.format("remove_timer_purchase%s_canceled", null != purchase ? purchase.getId() : null));
                    removeTimerBillingNotSupported();
                    break;
                case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                    analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, Event.format("remove_timer_premium%s_canceled", null != purchase ? purchase.getId() : null));
                    removeTimerBillingNotSupported();
                    break;
            }
        }
    }

    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        if (RateView.class == view) {
            RateDialog.show(getSupportFragmentManager(), TAG_DIALOG_RATE, RateDialog.class);
            return true;
        } else if (LocationView.class == view) {
            LocationDialog.show(getSupportFragmentManager(), TAG_DIALOG_LOCATION, LocationDialog.class);
            return true;
        } else if (DisconnectView.class == view) {
            DisconnectDialog.show(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT, DisconnectDialog.class);
            return true;
        } else if (SettingsView.class == view) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (RemoveTimerReferrerView.class == view) {
            BaseDialog.show(getSupportFragmentManager(), TAG_DIALOG_REMOVE_TIMER_REFERRER, RemoveTimerReferrerDialog.class);
            return true;
        } else if (PremiumView.class == view) {
            BaseDialog.show(getSupportFragmentManager(), TAG_DIALOG_PREMIUM, PremiumDialog.class);
            return true;
        } else if (SubscriptionView.class == view) {
            // Billing views need exactly one String argument holding the product id. For example,
            // args ("p1") starts a subscription flow for "p1", while no arguments, two arguments,
            // a non-String argument or an empty string returns false and starts nothing.
            String productId = null;
            if (args.length == 1 && args[0] instanceof String) {
                productId = (String) args[0];
            }
            if (TextUtils.isEmpty(productId)) {
                return false;
            }
            billingUseCase.subscription(this, productId, REQUEST_CODE_PREMIUM);
            // The show event is logged only after the billing flow has been started, so a rejected
            // request logs nothing.
            analyticsUseCase.event(Event.CATEGORY_PREMIUM, Event.format("premium%s_show", productId));
            return true;
        } else if (RemoveTimerPurchaseView.class == view) {
            String productId = null;
            if (args.length == 1 && args[0] instanceof String) {
                productId = (String) args[0];
            }
            if (TextUtils.isEmpty(productId)) {
                return false;
            }
            billingUseCase.purchase(this, productId, REQUEST_CODE_REMOVE_TIMER_PURCHASE);
            analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, Event.format("remove_timer_purchase%s_show", productId));
            return true;
        } else if (RemoveTimerPremiumView.class == view) {
            String productId = null;
            if (args.length == 1 && args[0] instanceof String) {
                productId = (String) args[0];
            }
            if (TextUtils.isEmpty(productId)) {
                return false;
            }
            billingUseCase.subscription(this, productId, REQUEST_CODE_REMOVE_TIMER_PREMIUM);
            analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, Event.format("remove_timer_premium%s_show", productId));
            return true;
        }
        return super.onShowView(view, args);
    }

    private void onIntent(Intent intent) {
        // Only the ACTION_MAIN intent with CATEGORY_LAUNCHER, the one sent when the app is opened
        // from its launcher icon, sets the launch flag; other intents, including null, are
        // ignored.
        if (null != intent &&
                Intent.ACTION_MAIN.equals(intent.getAction()) &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            Provider.get(LaunchUseCase.class).setLaunch(true);
        }
    }

    /**
     * Sets the task description shown in the recent apps list to the app name, launcher icon and
     * the given color. It only runs on API 21 and above, where setTaskDescription exists.
     */
    private void setNavigationBarColor(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(this, color)));
        }
    }

    private void removeTimerBillingNotSupported() {
        // Sends the event only when billing is reported as unsupported; posting to the main looper
        // delivers it on the UI thread.
        if (!billingUseCase.isSupported()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Provider.get(EventUseCase.class).event(com.selrorex.model.events.Event.remove_timer_billing_not_supported);
                }
            });
        }
    }

}
