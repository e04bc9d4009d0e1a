/*
 * Listens to BillingUseCase and derives one account type from all the purchases, notifying its own
 * subscribers only when the type changes. It starts as FREE, and a new subscriber gets the current
 * user at once.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.arch.UseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.config.ConfigUseCase;

/**
 * The account type, from the purchases: none is free, the trial product is a trial, any other
 * product is premium.
 */
public final class UserUseCase extends UseCase<UserUseCase.Subscriber> implements BillingUseCase.Subscriber {

    public interface Subscriber {
        void onUser(@NonNull User user);
    }

    private final ConfigUseCase configUseCase;
    private User user = new User(UserType.FREE);

    public UserUseCase(@NonNull BillingUseCase billingUseCase, @NonNull ConfigUseCase configUseCase) {
        this.configUseCase = configUseCase;
        billingUseCase.subscribe(this);
    }

    @Override
    public void onBillingSupported(boolean supported) {
    }

    @Override
    public void onBillingPurchase(@NonNull Purchase[] purchases) {
        // A trial id missing from the config reads as null, which no purchase id equals, so every
        // purchase then counts as premium.
        final String trialId = configUseCase.getConfig().getBillingConfig().getActivePremiumTrialId();
        UserType type = UserType.FREE;
        for (Purchase purchase : purchases) {
            // A non-trial purchase wins whatever the order, and the trial only upgrades FREE:
            // [trial, other] and [other, trial] both give PREMIUM, while [trial] alone gives
            // TRIAL.
            if (!purchase.getId().equals(trialId)) {
                type = UserType.PREMIUM;
            } else if (UserType.FREE == type) {
                type = UserType.TRIAL;
            }
        }
        if (type != user.getType()) {
            user = new User(type);
            notifySubscribers();
        }
    }

    @Override
    protected void onNotify(@NonNull Subscriber subscriber) {
        subscriber.onUser(user);
    }
}
