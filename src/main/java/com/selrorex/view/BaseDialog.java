/*
 * Base for the app's dialog fragments: static helpers add a dialog by tag at most once and dismiss
 * it by tag, and each instance forwards onShowView to its hosting BaseActivity.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.selrorex.app.view.BaseActivity;

public abstract class BaseDialog extends AppCompatDialogFragment {

    /**
     * Shows a new dialog of the given class unless one with the tag is already there.
     */
    public static void show(@NonNull FragmentManager manager, @NonNull String tag, @NonNull Class<? extends BaseDialog> dialog) {
        // A second show with the same tag while the first is still attached is ignored.
        if (null == manager.findFragmentByTag(tag)) {
            try {
                // newInstance needs a public no-argument constructor; commitAllowingStateLoss lets
                // this run even after the activity saved its state.
                manager.beginTransaction().add(dialog.newInstance(), tag).commitAllowingStateLoss();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                // Reflection failures are rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    public static void dismiss(@NonNull FragmentManager manager, @NonNull String tag) {
        final Fragment dialog = manager.findFragmentByTag(tag);
        // A missing tag or a fragment that is not a BaseDialog is left alone.
        if (dialog instanceof BaseDialog) {
            ((BaseDialog) dialog).dismissAllowingStateLoss();
        }
    }

    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        // Returns false when not attached to a BaseActivity.
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).onShowView(view, args);
    }
}
