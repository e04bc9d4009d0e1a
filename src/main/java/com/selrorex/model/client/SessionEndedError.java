package com.selrorex.model.client;

import com.android.lib_vpn.VpnState;

/**
 * The free session ran out and the VPN was disconnected.
 */
public final class SessionEndedError extends VpnState.Error {
    private final long duration;

    public SessionEndedError(long duration) {
        this.duration = duration;
    }

    /**
     * The session's duration in ms.
     */
    public long getDuration() {
        return duration;
    }
}
