/*
 * Stand-in for the analytics service, which is not reachable here: it records and logs each
 * event.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;

import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;
import com.selrorex.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AnalyticsUseCase implements IAnalyticsUseCase {
    private final List<String> events = new ArrayList<>();

    @Override
    public void event(@NonNull String category, @NonNull String action) {
        record(category + " " + action);
    }

    @Override
    public void event(@NonNull String category, @NonNull String action, @NonNull Purchase purchase, @NonNull Product product) {
        record(String.format(Locale.ENGLISH, "%s %s %.2f %s", category, action, product.getPriceMicros() / 1E6, product.getCurrencyCode()));
    }

    @NonNull
    public List<String> getEvents() {
        return events;
    }

    private void record(@NonNull String event) {
        events.add(event);
        LoggerUtils.debug("AnalyticsUseCase<event>: " + event);
    }
}
