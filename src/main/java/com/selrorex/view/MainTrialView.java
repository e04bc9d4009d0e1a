/*
 * Trial-user main screen, adding a banner whose view may be null.
 */
package com.selrorex.view;

import android.support.annotation.Nullable;

import com.selrorex.model.ads.IBannerAdView;

public interface MainTrialView extends MainTypeView {
    void showBanner(@Nullable IBannerAdView view);
}
