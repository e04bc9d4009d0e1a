/*
 * Drives MainActivity in Robolectric as a user would, starting from a launcher intent. AsyncTask
 * work is routed to a paused executor, and settle alternates between it and the main looper, so
 * each action helper returns only after background loads and their UI results are done.
 * waitSeconds advances the fake clock for timers. The last activity controller is kept statically
 * for tests that drive its lifecycle.
 */
package com.selrorex.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selrorex.app.view.MainActivity;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.LocationUseCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: drives the app as a user would, from a launcher start.
 */
public final class Screens {
    /**
     * Tasks queue here until runAll; the executor is shared by every launch.
     */
    private static final PausedExecutorService background = new PausedExecutorService();
    private static ActivityController<MainActivity> last;

    private Screens() {
    }

    public static MainActivity launch() {
        // Must run before setup so tasks started while the activity is created land on this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        last = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return last.get();
    }

    public static ActivityController<MainActivity> controller() {
        return last;
    }

    /**
     * The process starts anew: every use case is created again.
     */
    public static MainActivity restart() {
        // Application.onCreate runs again before a new activity is launched on top.
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    public static void settle() {
        // Idling the main looper can start new tasks, and running tasks posts their results back
        // to it; for example doInBackground runs, then onPostExecute is posted and handled on the
        // next idle. The loop ends once a pass runs no background task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    public static void waitSeconds(long seconds) {
        // idleFor moves the fake clock so delayed timer posts fire, and settle then finishes any
        // work they start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    public static void chooseLocation(int index) {
        // Sets the location through the use cases by index, bypassing the dialog.
        Provider.get(LocationUseCase.class).setLocation(Provider.get(IApplicationUseCase.class).getLocations()[index]);
        settle();
    }

    public static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    public static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static Dialog dialog() {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Null once the latest dialog is dismissed, which lets tests assert that a dialog closed.
        return null != dialog && dialog.isShowing() ? dialog : null;
    }
}
