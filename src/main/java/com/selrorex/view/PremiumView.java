/*
 * What PremiumPresenter drives: a loading state, then products or null when billing is
 * unsupported, and view-opening requests.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.billing.Product;

public interface PremiumView {
    boolean onShowView(@NonNull Class<?> view, Object... args);

    void onShowLoading();

    void onShowProducts(@Nullable Product[] products);
}
