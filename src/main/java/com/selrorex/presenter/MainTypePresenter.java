/*
 * Shared main-screen actions: connect and disconnect through VpnClientUseCase, plus sharing, the
 * IP lookup and the rating prompt, which need an attached view. subscribe holds one view, and
 * unsubscribe clears it only when it is that view. While no view is held the view actions do
 * nothing, but connect and disconnect still reach the client. Subclasses wrap these two calls with
 * their own registrations.
 */
package com.selrorex.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.app.R;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.RateView;

/**
 * The main screen's actions, common to every account type.
 */
public class MainTypePresenter {
    protected final ConfigUseCase configUseCase;
    protected final VpnClientUseCase vpnClientUseCase;
    @Nullable
    private MainTypeView view;

    public MainTypePresenter(@NonNull ConfigUseCase configUseCase, @NonNull VpnClientUseCase vpnClientUseCase) {
        this.configUseCase = configUseCase;
        this.vpnClientUseCase = vpnClientUseCase;
    }

    public void subscribe(@NonNull MainTypeView view) {
        this.view = view;
    }

    public void unsubscribe(@NonNull MainTypeView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    public void connect() {
        vpnClientUseCase.connect();
    }

    public void disconnect() {
        // The disconnect screen is shown before the client is told, and the disconnect happens
        // even when no view is attached.
        if (null != view) {
            view.onShowView(DisconnectView.class);
        }
        vpnClientUseCase.disconnect();
    }

    /**
     * The system share sheet with the app's store link.
     */
    public void share() {
        if (null != view) {
            view.getContext().startActivity(getShareIntent(view.getContext(), configUseCase));
        }
    }

    @NonNull
    public static Intent getShareIntent(@NonNull Context context, @NonNull ConfigUseCase configUseCase) {
        final String text = context.getString(R.string.share_text, configUseCase.getConfig().getStoreUrl());
        // A null title gives the chooser the system default; the text is the share_text string
        // with the store URL as its argument.
        return Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null);
    }

    public void whatIsMyIp() {
        if (null != view) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configUseCase.getConfig().getWhatIsMyIpUrl())));
        }
    }

    public void encourageUs() {
        if (null != view) {
            view.onShowView(RateView.class);
        }
    }
}
