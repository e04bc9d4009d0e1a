/*
 * Free-user main screen, adding a remove-timer toggle and a banner that may be null.
 */
package com.selrorex.view;

import android.support.annotation.Nullable;

import com.selrorex.model.ads.IBannerAdView;

public interface MainFreeView extends MainTypeView {
    void showRemoveTimer(boolean visible);

    void showBanner(@Nullable IBannerAdView view);
}
