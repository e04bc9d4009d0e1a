/*
 * The app's start here, where Robolectric is the host. Not a test: it asserts nothing. It starts
 * MainActivity from a launcher intent, lets the main looper settle, and prints what the screen
 * shows; then it carries out the steps given in -Dsteps (separated by ';') as a user would, and
 * prints the screen after each. It saves a PNG of the last screen in -Dpng (target/screen.png).
 * The host's part is also here: an activity of the app that is started is launched on top, a buy
 * intent is answered by the billing store's stand-in, any other started intent is printed, and
 * background tasks run on a thread of the host's, settled with the main looper.
 *
 * Steps: tap ID | pick N (row N of the open list) | menu ID | back | wait SECONDS |
 *        network off | network on | restart (the app's process starts anew).
 */
package com.selrorex.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorex.app.view.MainActivity;
import com.selrorex.model.billing.BillingStore;
import com.selrorex.utils.LoggerUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the Android code in the JVM; native graphics mode makes views draw real pixels,
 * which save needs for the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Started activities in order; top() reads the last one, so the list must not be empty while a
     * step runs, and restart refills it through launch.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Queued AsyncTask work runs only when settle calls runAll, in step with the main looper.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Counts the log entries already looked at, so each analytics line prints under one screen
     * only.
     */
    private int logsShown;
    /**
     * The last active network, kept so that network on can restore it after network off has set
     * none.
     */
    private NetworkInfo network;

    /**
     * Lets the class run as a program: prints each failure's trace and exits with 0 on success, 1
     * otherwise.
     */
    public static void main(String[] args) {
        final Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Comes before launch, so tasks started while the activity is created already go to the
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        launch();
        System.out.println("== start ==");
        show();
        // Steps are split on ';', trimmed, then split on whitespace: "tap btn_connect;;wait 5"
        // gives [tap, btn_connect] and [wait, 5], and the empty middle piece is skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("== " + step.trim() + " ==");
                step(step.trim().split("\\s+"));
                show();
            }
        }
        save(System.getProperty("png"));
    }

    private void launch() {
        // The intent a launcher would send; setup() takes MainActivity through create, start and
        // resume.
        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        stack.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        settle();
    }

    private void step(String[] step) {
        final Activity activity = top();
        final Dialog dialog = dialog();
        // While a dialog shows, lookups start in its window, the only one a user could touch.
        final View root = null != dialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        switch (step[0]) {
            case "tap":
                View view = root.findViewById(id(step[1]));
                if (null == view) {
                    // An id not in the dialog is looked up in the activity.
                    view = activity.findViewById(id(step[1]));
                }
                // Climbs to the nearest clickable ancestor and stops at the top view, whose parent
                // is no View; a tap on a text inside a clickable row clicks the row.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "pick":
                // The first shown ListView met depth-first; row N gets a fresh view from the
                // adapter, and N is passed as both position and id.
                final ListView list = find(root, ListView.class);
                final int position = Integer.parseInt(step[1]);
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                break;
            case "menu":
                ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id(step[1]), 0);
                break;
            case "back":
                if (null != dialog) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "wait":
                // Moves the main looper's clock on by that many seconds and runs each message due
                // by then; wait 60 advances one minute.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step[1])));
                break;
            case "network":
                final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Captured while still active, since after off there would be nothing to restore.
                if (null != manager.getActiveNetworkInfo()) {
                    network = manager.getActiveNetworkInfo();
                }
                // Only "on" restores; "off" or any other word leaves no active network.
                shadowOf(manager).setActiveNetworkInfo("on".equals(step[1]) ? network : null);
                break;
            case "restart":
                // Destroys the activities top first, reruns the application's onCreate, which puts
                // fresh use cases into Provider over the old ones, then launches anew.
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                RuntimeEnvironment.getApplication().onCreate();
                launch();
                break;
            default:
                // An unknown step fails the run, and main prints its trace.
                throw new IllegalArgumentException("unknown step: " + step[0]);
        }
        settle();
    }

    /**
     * Runs what is due on the main looper, then plays the host's part for what was started.
     */
    private void settle() {
        // Main-thread work can queue background tasks whose results post back, so the two run in
        // turns until a pass runs no task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        final ShadowActivity shadow = shadowOf(top());
        // Each start is taken off both queues, the plain one too, so the two stay in step.
        for (ShadowActivity.IntentForResult started; null != (started = shadow.getNextStartedActivityForResult()); ) {
            shadow.getNextStartedActivity();
            // A plain startActivity records request code -1, so "for result N" shows only for
            // starts that asked for a result.
            System.out.println("started" + (started.requestCode >= 0 ? " for result " + started.requestCode : "") + ": " + describe(started.intent));
            // A buy intent goes to a BillingStore made on the top activity, and its answer returns
            // to the starter as an activity result; any code but RESULT_OK prints as canceled.
            if (BillingStore.ACTION_BUY.equals(started.intent.getAction())) {
                final Instrumentation.ActivityResult result = new BillingStore(top()).answer(started.intent);
                System.out.println("store answers " + (Activity.RESULT_OK == result.getResultCode() ? "paid" : "canceled"));
                shadow.receiveResult(started.intent, result.getResultCode(), result.getResultData());
            } else if (null != started.intent.getComponent() && started.intent.getComponent().getPackageName().equals(top().getPackageName())) {
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(classOf(started.intent), started.intent).setup());
            }
        }
        // Finished activities are destroyed and the one beneath is resumed; the bottom one stays
        // even when finishing, so show can say the app is closed.
        while (stack.size() > 1 && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            stack.get(stack.size() - 1).resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The action, or for a chooser the wrapped intent, then data, short class name and text extra:
     * a chooser for a SEND intent with text hi prints chooser for android.intent.action.SEND
     * text="hi".
     */
    private static String describe(Intent intent) {
        final Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return (null != inner ? "chooser for " + describe(inner) : intent.getAction())
                + (null != intent.getData() ? " " + intent.getData() : "")
                + (null != intent.getComponent() ? " " + intent.getComponent().getShortClassName() : "")
                + (null != intent.getStringExtra(Intent.EXTRA_TEXT) ? " text=\"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"" : "");
    }

    /**
     * Prints the top activity with its status bar color, then its shown views, visible menu items,
     * the showing dialog and new analytics log lines.
     */
    private void show() {
        final Activity activity = top();
        if (activity.isFinishing()) {
            System.out.println("(the app is closed)");
            return;
        }
        System.out.println("[" + activity.getClass().getSimpleName() + "] status bar #"
                + Integer.toHexString(activity.getWindow().getStatusBarColor()).substring(2).toUpperCase());
        print(activity.getWindow().getDecorView(), "  ");
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (null != toolbar) {
            final StringBuilder items = new StringBuilder("  menu:");
            final Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    items.append(" [").append(menu.getItem(i).getTitle()).append("]");
                }
            }
            System.out.println(items);
        }
        final Dialog dialog = dialog();
        if (null != dialog) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LoggerUtils.TAG);
        // Starts at the first unseen entry and moves past every entry, printed or not.
        for (; logsShown < logs.size(); logsShown++) {
            if (logs.get(logsShown).msg.startsWith("AnalyticsUseCase")) {
                System.out.println("  log: " + logs.get(logsShown).msg);
            }
        }
    }

    /**
     * Prints shown views depth-first with one shared indent, so the output is a flat list, not a
     * tree.
     */
    private void print(View view, String indent) {
        // A hidden or zero-height view is skipped along with its subtree.
        if (!view.isShown() || 0 == view.getHeight()) {
            return;
        }
        // && binds tighter than ||, so the last three tests go together; buttons qualify anyway as
        // TextViews.
        if (view instanceof TextView || view instanceof ListView || view.getId() > 0 && view.getResources() != null && view.isClickable()) {
            final String id = view.getId() > 0 ? name(view) : "";
            // A line reads like ToggleButton btn_connect "Connect" [unchecked].
            final StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName()).append(' ').append(id);
            if (view instanceof TextView) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
            }
            if (!view.isEnabled()) {
                line.append(" [disabled]");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private void save(String path) throws Exception {
        final View decor = top().getWindow().getDecorView();
        // Each side is at least 1 pixel, since a bitmap can't be 0 wide or 0 high.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        final Dialog dialog = dialog();
        if (null != dialog) {
            final View window = dialog.getWindow().getDecorView();
            // Centers the dialog: a 1080x1920 window and an 800x400 dialog shift it by (140, 760).
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The last dialog in the shown list that is still showing, or null.
     */
    private static Dialog dialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    /**
     * Checks the parent before its children and returns the first shown view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Tries the app's ids first, then the platform's, so an alert dialog's button1 can be tapped;
     * getIdentifier gives 0 when a name is not found.
     */
    private static int id(String name) {
        final Context context = RuntimeEnvironment.getApplication();
        final int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return 0 != id ? id : context.getResources().getIdentifier(name, "id", "android");
    }

    /**
     * An id with no resource entry, such as one made at runtime, throws and gets an empty name.
     */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
