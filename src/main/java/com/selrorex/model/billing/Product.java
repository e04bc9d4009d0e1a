/*
 * Immutable store product: id, the price held as priceMicros, currency code and a subscription
 * flag. BillingUseCase compares that flag to decide whether a product goes into the subscription
 * details or the purchase details.
 */
package com.selrorex.model.billing;

import android.support.annotation.NonNull;

public final class Product {
    private final String id;
    private final long priceMicros;
    private final String currencyCode;
    private final boolean subscription;

    public Product(@NonNull String id, long priceMicros, @NonNull String currencyCode, boolean subscription) {
        this.id = id;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
        this.subscription = subscription;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean isSubscription() {
        return subscription;
    }
}
