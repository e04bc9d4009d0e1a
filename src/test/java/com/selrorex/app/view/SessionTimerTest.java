/*
 * Robolectric tests of the session timer on the connected main screen. Free users count down from
 * two hours and are disconnected at zero. Before the fifteen-minute warning, the reset button
 * starts the trial purchase; once the warning time is reached, it restarts the countdown. Trial
 * users count time up from zero. connected launches, picks the first location, taps connect and
 * waits one second so the connecting dialog is gone.
 */
package com.selrorex.app.view;

import android.widget.ToggleButton;

import com.selrorex.app.R;
import com.selrorex.model.billing.PaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.selrorex.app.Screens.chooseLocation;
import static com.selrorex.app.Screens.fragment;
import static com.selrorex.app.Screens.launch;
import static com.selrorex.app.Screens.tap;
import static com.selrorex.app.Screens.text;
import static com.selrorex.app.Screens.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTimerTest {
    /**
     * 7200 seconds, shown as 02:00:00.
     */
    private static final long DURATION_SECONDS = 2 * 3600;
    /**
     * 900 seconds, shown as 00:15:00.
     */
    private static final long WARNING_SECONDS = 15 * 60;

    private static MainActivity connected() {
        final MainActivity activity = launch();
        chooseLocation(0);
        tap(activity, R.id.btn_connect);
        waitSeconds(1);
        return activity;
    }

    @Test
    public void freeSessionCountsDownAndEndsTheConnection() {
        final MainActivity activity = connected();
        assertEquals("02:00:00", text(activity, R.id.tv_session_timer));
        waitSeconds(65);
        // 7200 minus 65 is 7135 seconds, which is 1 hour, 58 minutes and 55 seconds.
        assertEquals("01:58:55", text(activity, R.id.tv_session_timer));

        // Waiting a further full session surely passes zero.
        waitSeconds(DURATION_SECONDS);

        assertFalse(activity.findViewById(R.id.layout_session_timer).isShown());
        assertFalse(((ToggleButton) activity.findViewById(R.id.btn_connect)).isChecked());
        assertEquals("Your free session of 2 hours has ended", text(activity, R.id.tv_error));
        // Once the session ends, the error explains it and the premium account button is offered.
        assertTrue(activity.findViewById(R.id.btn_premium_account).isShown());
    }

    @Test
    public void resetOffersToRemoveTheTimerUntilTheWarningTime() {
        final MainActivity activity = connected();

        tap(activity, R.id.btn_renew_timer);
        final ShadowActivity.IntentForResult offer = shadowOf(activity).getNextStartedActivityForResult();
        // Before the warning time, reset starts the trial purchase with request code 1002.
        assertEquals(1002, offer.requestCode);
        assertEquals("premium_trial", offer.intent.getStringExtra("product_id"));

        // 7200 minus 900 is 6300 seconds, which brings the timer to the warning value.
        waitSeconds(DURATION_SECONDS - WARNING_SECONDS);
        assertEquals("00:15:00", text(activity, R.id.tv_session_timer));
        tap(activity, R.id.btn_renew_timer);
        // At the warning time, reset restarts the countdown instead of offering a purchase.
        assertEquals("02:00:00", text(activity, R.id.tv_session_timer));
    }

    @Test
    public void trialScreenShowsTheTimeUsed() {
        PaidStore.buy(RuntimeEnvironment.getApplication(), "premium_trial");
        final MainActivity activity = connected();
        assertTrue(fragment(activity, "fragment_main") instanceof MainTrialFragment);

        waitSeconds(90);

        // Trial users count up: 90 seconds shows as 00:01:30.
        assertEquals("00:01:30", text(activity, R.id.tv_session_timer));
    }
}
