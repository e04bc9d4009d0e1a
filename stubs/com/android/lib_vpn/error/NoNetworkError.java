/*
 * Stand-in for the VPN library com.android.lib_vpn, which is not served.
 */
package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

public final class NoNetworkError extends VpnState.Error {
}
