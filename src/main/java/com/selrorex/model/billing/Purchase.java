/*
 * Immutable purchase result: the product id, and whether the purchase went through, which
 * BillingUseCase checks before notifying subscribers.
 */
package com.selrorex.model.billing;

import android.support.annotation.NonNull;

public final class Purchase {
    private final String id;
    private final boolean purchased;

    public Purchase(@NonNull String id, boolean purchased) {
        this.id = id;
        this.purchased = purchased;
    }

    /**
     * The id of the product bought.
     */
    @NonNull
    public String getId() {
        return id;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
