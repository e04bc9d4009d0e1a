package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.selrorex.app.view.BaseActivity;

public abstract class BaseFragment extends Fragment {

    /**
     * Hands the request to the activity, which knows how to open each view.
     */
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).onShowView(view, args);
    }
}
