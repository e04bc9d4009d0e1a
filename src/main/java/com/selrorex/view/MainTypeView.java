/*
 * Common main-screen contract: open another view by class key and supply a Context.
 */
package com.selrorex.view;

import android.content.Context;
import android.support.annotation.NonNull;

public interface MainTypeView {
    boolean onShowView(@NonNull Class<?> view, Object... args);

    Context getContext();
}
