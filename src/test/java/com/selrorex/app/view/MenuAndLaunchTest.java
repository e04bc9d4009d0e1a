/*
 * Robolectric tests of the toolbar menu and the connect-on-launch setting. Both share items send a
 * chooser that wraps a text intent carrying the store link; the what-is-my-ip menu item and button
 * open a web page; encourage-us opens the rate dialog, whose positive button opens the store page.
 * Connect-on-launch is turned on in SettingsActivity, survives a restart, and connects once per
 * activity start. The last test checks that free and trial screens hold one banner placeholder.
 */
package com.selrorex.app.view;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.selrorex.app.R;
import com.selrorex.model.billing.PaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.selrorex.app.Screens.chooseLocation;
import static com.selrorex.app.Screens.controller;
import static com.selrorex.app.Screens.dialog;
import static com.selrorex.app.Screens.fragment;
import static com.selrorex.app.Screens.launch;
import static com.selrorex.app.Screens.menu;
import static com.selrorex.app.Screens.restart;
import static com.selrorex.app.Screens.settle;
import static com.selrorex.app.Screens.tap;
import static com.selrorex.app.Screens.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAndLaunchTest {

    @Test
    public void bothShareItemsSendTheStoreLink() {
        final MainActivity activity = launch();
        for (int item : new int[]{R.id.menu_share, R.id.menu_share_2}) {
            menu(activity, item);
            // The started activity is a chooser; the real send intent is inside it as
            // EXTRA_INTENT.
            final Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The shared text contains the app's store page link.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.selrorex.app"));
        }
    }

    @Test
    public void whatIsMyIpOpensThePageFromTheMenuAndTheButton() {
        final MainActivity activity = launch();

        menu(activity, R.id.menu_what_is_my_ip);
        // The menu item opens the fixed page as the intent's data.
        assertEquals("https://ifconfig.me/", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(activity, R.id.btn_what_is_my_ip);
        // Only the action is checked for the button's intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void encourageUsOpensTheRateDialogWhoseRateOpensTheStorePage() {
        final MainActivity activity = launch();

        menu(activity, R.id.menu_encourage_us);
        assertNotNull(fragment(activity, "dialog_rate"));
        // button1 is the positive button of the alert dialog.
        dialog().findViewById(android.R.id.button1).performClick();
        settle();

        final Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.selrorex.app"));
        assertNull(dialog());
    }

    @Test
    public void connectOnLaunchSurvivesARestartAndConnectsOnceAStart() {
        // The location is chosen before launch so that connect-on-launch has a target once it is
        // enabled.
        chooseLocation(0);
        final MainActivity off = launch();
        waitSeconds(1);
        // The setting starts off, so nothing connects after a second.
        assertFalse(connected(off));

        menu(off, R.id.menu_settings);
        final Intent settings = shadowOf(off).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // SettingsActivity is built from the intent the menu started, and its switch is toggled
        // on.
        Robolectric.buildActivity(SettingsActivity.class, settings).setup().get().findViewById(R.id.switch_connect_on_launch).performClick();

        final MainActivity on = restart();
        waitSeconds(1);
        assertTrue(connected(on));
        // A fresh settings screen shows the switch still on, so the value was stored.
        assertTrue(((Switch) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.switch_connect_on_launch)).isChecked());

        // The user disconnects by hand.
        tap(on, R.id.btn_connect);
        waitSeconds(1);
        // Pausing and resuming without a new start must not reconnect, because connecting on
        // launch happens once per start.
        controller().pause().resume();
        waitSeconds(1);
        assertFalse(connected(on));
    }

    private static boolean connected(MainActivity activity) {
        return ((ToggleButton) activity.findViewById(R.id.btn_connect)).isChecked();
    }

    @Test
    public void freeAndTrialScreensShowThePlaceholderBanner() {
        FrameLayout banner = launch().findViewById(R.id.banner_content);
        // The banner container holds exactly one child, the placeholder.
        assertEquals(1, banner.getChildCount());

        // The trial is bought before a second launch, so that launch shows the trial screen.
        PaidStore.buy(RuntimeEnvironment.getApplication(), "premium_trial");
        settle();
        banner = launch().findViewById(R.id.banner_content);
        assertEquals(1, banner.getChildCount());
    }
}
