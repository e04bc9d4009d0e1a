/*
 * Wraps a banner ad whose view() may return null, so callers must check it.
 */
package com.selrorex.model.ads;

import android.support.annotation.Nullable;
import android.view.View;

public interface IBannerAdView {
    @Nullable
    View banner();
}
