/*
 * Loads the monthly and trial subscription products named in the billing config on an AsyncTask
 * and hands them to the attached PremiumView, which can also be asked to open the subscription
 * screen for a product. The view field is the shared state: subscribe attaches a view and starts a
 * load, unsubscribe detaches it, and a finished load reaches the view only if that same view is
 * still attached. When billing is not supported, the view receives null instead of products.
 */
package com.selrorex.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.view.PremiumView;
import com.selrorex.view.SubscriptionView;

/**
 * The premium offer: the monthly and the trial subscription, loaded off the main thread.
 */
public final class PremiumPresenter {
    private final BillingUseCase billingUseCase;
    private final ConfigUseCase configUseCase;
    /**
     * Null after the attached view unsubscribes; subscription then does nothing until subscribe
     * attaches a view again.
     */
    @Nullable
    private PremiumView view;

    public PremiumPresenter(@NonNull PremiumView view, @NonNull BillingUseCase billingUseCase, @NonNull ConfigUseCase configUseCase) {
        this.view = view;
        this.billingUseCase = billingUseCase;
        this.configUseCase = configUseCase;
    }

    public void subscribe(@NonNull final PremiumView view) {
        this.view = view;
        view.onShowLoading();
        // The config is read on the calling thread before the task starts, so the background work
        // only calls billing.
        final Config.BillingConfig config = configUseCase.getConfig().getBillingConfig();
        new AsyncTask<Void, Void, Product[]>() {
            @Override
            protected Product[] doInBackground(Void... params) {
                return billingUseCase.isSupported()
                        ? billingUseCase.getSubscriptionDetails(config.getMonthlyPremiumId(), config.getActivePremiumTrialId())
                        : null;
            }

            @Override
            protected void onPostExecute(Product[] products) {
                // The captured parameter is compared by identity with the current field. If the
                // view unsubscribed, or another subscribe replaced it while loading, the result is
                // dropped, so a detached view is never updated.
                if (PremiumPresenter.this.view == view) {
                    view.onShowProducts(products);
                }
            }
        }.execute();
    }

    public void unsubscribe(@NonNull PremiumView view) {
        // A stale view that was already replaced cannot detach the newer one.
        if (this.view == view) {
            this.view = null;
        }
    }

    public void subscription(@NonNull Product product) {
        // Without an attached view the request is ignored.
        if (null != view) {
            view.onShowView(SubscriptionView.class, product.getId());
        }
    }
}
