/*
 * Supplies a banner ad for a context, or null when there is none to show.
 */
package com.selrorex.model.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IAdsUseCase {
    @Nullable
    IBannerAdView getBanner(@NonNull Context context);
}
