package com.selrorex.app.view;

import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Opens the screen or flow that the view key names; false when this activity knows none.
     */
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        return false;
    }

    /**
     * Puts a new fragment of the class in the container, unless the one there is of that class.
     */
    protected void replaceFragment(@IdRes int containerId, @NonNull String tag, @NonNull Class<? extends Fragment> fragment) {
        final Fragment current = getSupportFragmentManager().findFragmentByTag(tag);
        if (null == current || current.getClass() != fragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, Fragment.instantiate(this, fragment.getName()), tag)
                    .commitAllowingStateLoss();
        }
    }

    protected void setStatusBarColor(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }
}
