/*
 * Wraps a BillingStore and republishes its state: each subscriber gets whether billing is
 * supported and the current purchases, first on subscribing and again after a purchase goes
 * through. Product lookups sort products by kind, and both buy methods launch the store's buy
 * intent with startActivityForResult. Subscribers hear about a new purchase only once the calling
 * activity passes the result data to onBillingResult.
 */
package com.selrorex.model.billing;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing through the store: support, product details, the buy flow and the user's purchases.
 */
public final class BillingUseCase extends UseCase<BillingUseCase.Subscriber> {

    public interface Subscriber {
        void onBillingSupported(boolean supported);

        void onBillingPurchase(@NonNull Purchase[] purchases);
    }

    private final BillingStore store;

    public BillingUseCase(@NonNull BillingStore store) {
        this.store = store;
    }

    public boolean isSupported() {
        return store.isSupported();
    }

    @NonNull
    public Product[] getSubscriptionDetails(String... ids) {
        return getDetails(true, ids);
    }

    @NonNull
    public Product[] getPurchaseDetails(String... ids) {
        return getDetails(false, ids);
    }

    /**
     * Same body as purchase(): the buy intent depends only on the product id.
     */
    public void subscription(@NonNull Activity activity, @NonNull String productId, int requestCode) {
        activity.startActivityForResult(store.getBuyIntent(productId), requestCode);
    }

    public void purchase(@NonNull Activity activity, @NonNull String productId, int requestCode) {
        activity.startActivityForResult(store.getBuyIntent(productId), requestCode);
    }

    /**
     * Reads the purchase from the store's answer; null when it names none. A purchase that went
     * through changes the user's purchases, so subscribers are told.
     */
    @Nullable
    public Purchase onBillingResult(@Nullable Intent data) {
        final Purchase purchase = store.getPurchase(data);
        if (null != purchase && purchase.isPurchased()) {
            notifySubscribers();
        }
        return purchase;
    }

    @NonNull
    private Product[] getDetails(boolean subscription, String... ids) {
        final List<Product> products = new ArrayList<>();
        for (String id : ids) {
            final Product product = store.getProduct(id);
            // Ids the store does not resolve, and products of the other kind, are dropped, so the
            // result may be shorter than ids or empty; a subscription id passed to
            // getPurchaseDetails is left out.
            if (null != product && product.isSubscription() == subscription) {
                products.add(product);
            }
        }
        return products.toArray(new Product[0]);
    }

    @Override
    protected void onNotify(@NonNull Subscriber subscriber) {
        subscriber.onBillingSupported(isSupported());
        subscriber.onBillingPurchase(store.getPurchases());
    }
}
