/*
 * Robolectric tests of the location picker opened from the main screen's location button. They
 * check that the chosen row is checked and survives a process restart, that back closes the picker
 * without choosing, and that the picker's bottom control depends on the user type: add-more
 * locations, leading to the rate dialog, for free users and cancel for premium users.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.selrorex.app.R;
import com.selrorex.model.billing.PaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.selrorex.app.Screens.dialog;
import static com.selrorex.app.Screens.fragment;
import static com.selrorex.app.Screens.launch;
import static com.selrorex.app.Screens.restart;
import static com.selrorex.app.Screens.settle;
import static com.selrorex.app.Screens.tap;
import static com.selrorex.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationDialogTest {

    /**
     * Assumes each row is a CheckedTextView; getChildAt counts laid-out children, which matches
     * the position while all six rows are on screen.
     */
    private static boolean checked(ListView list, int position) {
        return ((CheckedTextView) list.getChildAt(position)).isChecked();
    }

    @Test
    public void chosenLocationIsShownCheckedAndOutlivesARestart() {
        MainActivity activity = launch();
        tap(activity, R.id.btn_location);
        ListView list = dialog().findViewById(R.id.lv_locations);
        // Six locations exist, and none is checked because nothing has been chosen yet.
        assertEquals(6, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse(checked(list, i));
        }

        // Clicking position 2, with id 2, chooses that location; the picker closes and the button
        // shows its name, Germany.
        list.performItemClick(null, 2, 2);
        settle();
        assertNull(dialog());
        assertEquals("Germany", text(activity, R.id.btn_location));

        tap(activity, R.id.btn_location);
        // The list is looked up again because reopening shows a new dialog.
        list = dialog().findViewById(R.id.lv_locations);
        assertTrue(checked(list, 2));
        assertFalse(checked(list, 0));

        // The name still shown after the use cases are rebuilt means the choice is kept outside
        // them.
        activity = restart();
        assertEquals("Germany", text(activity, R.id.btn_location));
    }

    @Test
    public void backClosesTheDialogAndChangesNothing() {
        final MainActivity activity = launch();
        tap(activity, R.id.btn_location);

        dialog().onBackPressed();
        settle();

        assertNull(dialog());
        // The placeholder text is unchanged, so back chose nothing.
        assertEquals("Select location", text(activity, R.id.btn_location));
    }

    @Test
    public void freeUserAddsMoreLocationsThroughTheRateDialog() {
        final MainActivity activity = launch();
        tap(activity, R.id.btn_location);
        final Dialog dialog = dialog();
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(dialog.findViewById(R.id.btn_add_more_locations).isShown());
        assertFalse(dialog.findViewById(R.id.btn_cancel).isShown());

        dialog.findViewById(R.id.btn_add_more_locations).performClick();
        settle();

        // The add-more button leads to the rate dialog fragment.
        assertNotNull(fragment(activity, "dialog_rate"));
    }

    @Test
    public void premiumUserGetsCancelInstead() {
        // Premium is bought before launch, so the main screen starts in its premium state.
        PaidStore.buy(RuntimeEnvironment.getApplication(), "premium_monthly");
        final MainActivity activity = launch();
        tap(activity, R.id.btn_location);
        final Dialog dialog = dialog();
        assertFalse(dialog.findViewById(R.id.btn_add_more_locations).isShown());

        dialog.findViewById(R.id.btn_cancel).performClick();
        settle();

        assertNull(dialog());
    }
}
