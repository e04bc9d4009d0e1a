package com.selrorex.model.billing;

import android.content.Context;
import android.content.Intent;

/**
 * Test helper: the store made paid, for one buy.
 */
public final class PaidStore {
    private PaidStore() {
    }

    /**
     * The paid store's answer to the buy intent; the product is owned from then on.
     */
    public static Intent answer(Context context, Intent buyIntent) {
        final BillingStore.Payment unpaid = BillingStore.payment;
        BillingStore.payment = new BillingStore.Payment() {
            @Override
            public boolean pay(Product product) {
                return true;
            }
        };
        try {
            return new BillingStore(context).answer(buyIntent).getResultData();
        } finally {
            BillingStore.payment = unpaid;
        }
    }

    /**
     * Buys the product through the paid store, as the app's own buy flow would end.
     */
    public static void buy(Context context, String productId) {
        final BillingStore store = new BillingStore(context);
        com.selrorex.arch.Provider.get(BillingUseCase.class).onBillingResult(answer(context, store.getBuyIntent(productId)));
    }
}
