/*
 * Stand-in for the VPN library com.android.lib_vpn, which is not served: the states its client
 * reports.
 */
package com.android.lib_vpn;

public abstract class VpnState {

    public static final class Connected extends VpnState {
    }

    public static final class Disconnected extends VpnState {
    }

    public static final class Connecting extends VpnState {
    }

    public abstract static class Error extends VpnState {
    }
}
