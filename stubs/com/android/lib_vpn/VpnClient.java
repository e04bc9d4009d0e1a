/*
 * Stand-in for the VPN library com.android.lib_vpn, which is not served: the client's state
 * machine only. It makes no tunnel, since a device-level VPN is not rebuilt here.
 */
package com.android.lib_vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.NoNetworkError;
import com.android.lib_vpn.error.NotInitializedError;

public final class VpnClient {
    private static final long CONNECT_DELAY_MILLIS = 1000;
    private static final long DISCONNECT_DELAY_MILLIS = 500;

    public interface Listener {
        void onStateChanged(@NonNull VpnState state);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private ConnectivityManager connectivityManager;
    private VpnState state = new NotInitializedError();

    public VpnClient(@NonNull Listener listener) {
        this.listener = listener;
    }

    public void init(@NonNull Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        setState(new VpnState.Disconnected());
    }

    @NonNull
    public VpnState getState() {
        return state;
    }

    public void connect(@Nullable String address) {
        handler.removeCallbacksAndMessages(null);
        if (null == connectivityManager) {
            setState(new NotInitializedError());
        } else if (TextUtils.isEmpty(address)) {
            setState(new EmptyAddressError());
        } else {
            final NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            if (null == network || !network.isConnected()) {
                setState(new NoNetworkError());
            } else {
                setState(new VpnState.Connecting());
                setStateDelayed(new VpnState.Connected(), CONNECT_DELAY_MILLIS);
            }
        }
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        setStateDelayed(new VpnState.Disconnected(), DISCONNECT_DELAY_MILLIS);
    }

    private void setStateDelayed(@NonNull final VpnState state, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delayMillis);
    }

    private void setState(@NonNull VpnState state) {
        this.state = state;
        listener.onStateChanged(state);
    }
}
