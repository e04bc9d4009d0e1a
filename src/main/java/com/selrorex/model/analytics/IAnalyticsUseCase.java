/*
 * Records analytics events as a category and action pair; the second form also carries the
 * purchase and the product it was for.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;

import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;

public interface IAnalyticsUseCase {
    void event(@NonNull String category, @NonNull String action);

    void event(@NonNull String category, @NonNull String action, @NonNull Purchase purchase, @NonNull Product product);
}
