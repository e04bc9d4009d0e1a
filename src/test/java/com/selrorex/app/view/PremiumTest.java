/*
 * Robolectric tests of the purchase flows and their analytics events. The premium dialog's monthly
 * button starts a store activity for result; a cancelled answer leaves the free screen, while a
 * paid answer from PaidStore switches to the premium screen and hides the premium menu item. Other
 * tests cover the remove-timer one-time purchase, owning the trial and remove_timer together, the
 * invite dialog that replaces purchases when the billing system property is off, and how
 * Event.format builds event names.
 */
package com.selrorex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.analytics.AnalyticsUseCase;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.BillingStore;
import com.selrorex.model.billing.PaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.selrorex.app.Screens.chooseLocation;
import static com.selrorex.app.Screens.dialog;
import static com.selrorex.app.Screens.fragment;
import static com.selrorex.app.Screens.launch;
import static com.selrorex.app.Screens.menu;
import static com.selrorex.app.Screens.settle;
import static com.selrorex.app.Screens.tap;
import static com.selrorex.app.Screens.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static List<String> events() {
        // Casting to AnalyticsUseCase lets the test read the recorded event names; another
        // provided implementation would make this throw ClassCastException.
        return ((AnalyticsUseCase) Provider.get(IAnalyticsUseCase.class)).getEvents();
    }

    /**
     * Opens the premium dialog from the menu, checks both labels, taps monthly, and returns the
     * store intent the activity started for result.
     */
    private static ShadowActivity.IntentForResult buyMonthly(MainActivity activity) {
        menu(activity, R.id.menu_premium_account);
        final Dialog dialog = dialog();
        // The monthly label puts the price and the period on two lines.
        assertEquals("4.99 USD\nMONTH", ((Button) dialog.findViewById(R.id.btn_premium_monthly)).getText().toString());
        // The button with the yearly id is labelled as the free trial.
        assertEquals("FREE TRIAL", ((Button) dialog.findViewById(R.id.btn_premium_yearly)).getText().toString());
        dialog.findViewById(R.id.btn_premium_monthly).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void premiumOfferStartsTheStoreFlowWhichAnswersUnpaid() {
        final MainActivity activity = launch();

        final ShadowActivity.IntentForResult buy = buyMonthly(activity);
        // The premium flow uses request code 101; the other tests expect 1001 for the remove-timer
        // purchase and 1002 for the trial offer.
        assertEquals(101, buy.requestCode);
        assertTrue(events().contains("premium premium_premium_monthly_show"));

        // A BillingStore with its default payment answers the buy intent, and its result data
        // comes back with RESULT_CANCELED.
        final Intent data = new BillingStore(activity).answer(buy.intent).getResultData();
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_CANCELED, data);
        settle();
        assertTrue(events().contains("premium premium_premium_monthly_canceled"));
        assertTrue(fragment(activity, "fragment_main") instanceof MainFreeFragment);
    }

    @Test
    public void paidSubscriptionIsRecordedAndMakesTheUserPremium() {
        final MainActivity activity = launch();
        final ShadowActivity.IntentForResult buy = buyMonthly(activity);

        // PaidStore pays for this one intent only and restores the default payment afterwards.
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, PaidStore.answer(activity, buy.intent));
        settle();

        // The purchased event carries the price and the currency.
        assertTrue(events().contains("premium premium_premium_monthly_purchased 4.99 USD"));
        assertTrue(fragment(activity, "fragment_main") instanceof MainPremiumFragment);
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_premium_account).isVisible());
    }

    @Test
    public void premiumPurchaseOutranksTheTrial() {
        // PaidStore.buy passes each result straight to the BillingUseCase without any screen.
        PaidStore.buy(RuntimeEnvironment.getApplication(), "premium_trial");
        PaidStore.buy(RuntimeEnvironment.getApplication(), "remove_timer");

        // With the trial and remove_timer both owned, the premium screen is shown.
        assertTrue(fragment(launch(), "fragment_main") instanceof MainPremiumFragment);
    }

    @Test
    public void removeTimerButtonStartsTheOneTimePurchase() {
        final MainActivity activity = launch();

        tap(activity, R.id.btn_remove_timer);

        final ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        // The one-time purchase uses request code 1001 and names its product in the product_id
        // extra.
        assertEquals(1001, buy.requestCode);
        assertEquals("remove_timer", buy.intent.getStringExtra("product_id"));
        assertTrue(events().contains("remove_timer remove_timer_purchase_remove_timer_show"));
    }

    @Test
    public void withoutBillingResetOffersTheInviteWhichSharesTheStoreLink() {
        // Setting the billing property to off before launch makes billing unavailable; the finally
        // block clears it so later tests get billing again.
        System.setProperty("billing", "off");
        try {
            final MainActivity activity = launch();
            // Without billing the premium menu item is hidden.
            assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_premium_account).isVisible());
            chooseLocation(1);
            tap(activity, R.id.btn_connect);
            waitSeconds(2);
            // Two seconds after connecting, the remove-timer button is still hidden.
            assertFalse(activity.findViewById(R.id.btn_remove_timer).isShown());

            // The renew button opens the referrer invite dialog in place of a purchase.
            tap(activity, R.id.btn_renew_timer);
            assertNotNull(fragment(activity, "dialog_remove_timer_referrer"));
            dialog().findViewById(android.R.id.button1).performClick();
            settle();

            final Intent invite = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.selrorex.app"));
        } finally {
            System.clearProperty("billing");
        }
    }

    @Test
    public void eventNamesTakeTheIdOnlyWhenThereIsOne() {
        // The id fills the %s slot with an underscore in front; an empty or null id removes the
        // slot and the underscore, so both give premium_show.
        assertEquals("premium_m1_show", Event.format("premium%s_show", "m1"));
        assertEquals("premium_show", Event.format("premium%s_show", ""));
        assertEquals("premium_show", Event.format("premium%s_show", null));
    }
}
