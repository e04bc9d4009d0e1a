/*
 * Bridges a VpnClient to observers: it is the client's listener, caches the latest state and hands
 * it to each observer on subscribing and on every change. connect reads the chosen location from
 * LocationUseCase at the moment of the call. endSession marks the next disconnect as a session
 * end, so the Disconnected state that follows is published as a SessionEndedError in its place.
 */
package com.selrorex.model.client;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.selrorex.arch.UseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;

public final class VpnClientUseCase extends UseCase<VpnClientUseCase.Observer> implements VpnClient.Listener {

    public interface Observer {
        void onVpnClientStateChanged(@NonNull VpnState state);
    }

    private final VpnClient client = new VpnClient(this);
    private final LocationUseCase locationUseCase;
    /**
     * Read from the client, which is declared just above and so already built, so an observer that
     * subscribes before any callback still gets a state.
     */
    private VpnState state = client.getState();
    private SessionEndedError sessionEnded;

    public VpnClientUseCase(@NonNull LocationUseCase locationUseCase) {
        this.locationUseCase = locationUseCase;
    }

    public void init(@NonNull Context context) {
        client.init(context);
    }

    /**
     * Connects to the chosen location's server; with none chosen the address is empty.
     */
    public void connect() {
        // Clears a pending session end so that it cannot mark the disconnects of this new
        // connection.
        sessionEnded = null;
        final Location location = locationUseCase.getLocation();
        client.connect(null != location ? location.getAddress() : null);
    }

    public void disconnect() {
        client.disconnect();
    }

    /**
     * Disconnects; the state then becomes a SessionEndedError carrying the duration.
     */
    public void endSession(long duration) {
        sessionEnded = new SessionEndedError(duration);
        client.disconnect();
    }

    @Override
    public void onStateChanged(@NonNull VpnState state) {
        if (state instanceof VpnState.Disconnected && null != sessionEnded) {
            this.state = sessionEnded;
            sessionEnded = null;
        } else {
            this.state = state;
        }
        notifySubscribers();
    }

    @Override
    protected void onNotify(@NonNull Observer observer) {
        observer.onVpnClientStateChanged(state);
    }
}
