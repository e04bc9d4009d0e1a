/*
 * Robolectric tests of the main screen: the initial free-user state, a full connect and disconnect
 * cycle to a chosen location, and the errors shown when connecting without a location or without a
 * network. Connecting and disconnecting each show a progress dialog fragment that is still present
 * after settle and gone after one second of fake time, so both steps complete only when the clock
 * advances.
 */
package com.selrorex.app.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ToggleButton;

import com.selrorex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selrorex.app.Screens.chooseLocation;
import static com.selrorex.app.Screens.fragment;
import static com.selrorex.app.Screens.launch;
import static com.selrorex.app.Screens.tap;
import static com.selrorex.app.Screens.text;
import static com.selrorex.app.Screens.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheFreeMainScreen() {
        final MainActivity activity = launch();

        // With nothing bought, the main fragment is the free one.
        assertTrue(fragment(activity, "fragment_main") instanceof MainFreeFragment);
        assertEquals("Free VPN", text(activity, R.id.toolbar_title));
        assertFalse(((ToggleButton) activity.findViewById(R.id.btn_connect)).isChecked());
        assertEquals("Select location", text(activity, R.id.btn_location));
        assertFalse(activity.findViewById(R.id.tv_error).isShown());
        final Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Six menu items, with the premium account item visible because no premium is owned.
        assertEquals(6, menu.size());
        assertTrue(menu.findItem(R.id.menu_premium_account).isVisible());
    }

    @Test
    public void connectsToTheChosenLocationAndDisconnects() {
        final MainActivity activity = launch();
        // The location is set through the use case rather than through the dialog.
        chooseLocation(0);

        tap(activity, R.id.btn_connect);
        // The connecting dialog outlives settle, so finishing needs the one-second wait that
        // follows.
        assertNotNull(fragment(activity, "dialog_connecting"));
        waitSeconds(1);
        assertNull(fragment(activity, "dialog_connecting"));
        assertTrue(((ToggleButton) activity.findViewById(R.id.btn_connect)).isChecked());
        // The location cannot be changed while connected; it is enabled again after disconnecting.
        assertFalse(activity.findViewById(R.id.btn_location).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_show_ip_address).isShown());
        // The status bar color switches between the on and off colors with the connection.
        assertEquals(ContextCompat.getColor(activity, R.color.main_status_bar_on), activity.getWindow().getStatusBarColor());

        tap(activity, R.id.btn_connect);
        // A second tap opens the disconnect dialog instead of disconnecting at once.
        assertNotNull(fragment(activity, "dialog_disconnect"));
        waitSeconds(1);
        assertNull(fragment(activity, "dialog_disconnect"));
        assertTrue(activity.findViewById(R.id.btn_location).isEnabled());
        assertEquals(ContextCompat.getColor(activity, R.color.main_status_bar_off), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void connectingWithNoLocationOrNoNetworkShowsWhy() {
        final MainActivity activity = launch();

        tap(activity, R.id.btn_connect);
        // With no location the toggle stays off and the error text says why.
        assertFalse(((ToggleButton) activity.findViewById(R.id.btn_connect)).isChecked());
        assertEquals(activity.getString(R.string.error_location_not_selected), text(activity, R.id.tv_error));

        chooseLocation(1);
        // A null active network makes the device appear offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(activity, R.id.btn_connect);
        assertFalse(((ToggleButton) activity.findViewById(R.id.btn_connect)).isChecked());
        assertEquals(activity.getString(R.string.error_no_network), text(activity, R.id.tv_error));
        // The network check fails before connecting starts, so no connecting dialog appears.
        assertNull(fragment(activity, "dialog_connecting"));
    }
}
