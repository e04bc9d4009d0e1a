/*
 * Stand-in for the ad network, which is not rebuilt here: its banner is a plain placeholder view,
 * marked as an ad.
 */
package com.selrorex.model.ads;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdsUseCase implements IAdsUseCase {

    @NonNull
    @Override
    public IBannerAdView getBanner(@NonNull final Context context) {
        final TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setContentDescription("Advertisement (placeholder)");
        banner.setGravity(Gravity.CENTER);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        banner.setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
        banner.setTextColor(Color.BLACK);
        return new IBannerAdView() {
            @Override
            public View banner() {
                return banner;
            }
        };
    }
}
