package com.selrorex.model;

import android.support.annotation.NonNull;

import com.selrorex.arch.UseCase;

/**
 * Set by a launcher start; a subscriber is told onLaunched() while it is set.
 */
public final class LaunchUseCase extends UseCase<LaunchUseCase.Subscriber> {

    public interface Subscriber {
        void onLaunched();
    }

    private boolean launch;

    public void setLaunch(boolean launch) {
        this.launch = launch;
        notifySubscribers();
    }

    @Override
    protected void onNotify(@NonNull Subscriber subscriber) {
        if (launch) {
            subscriber.onLaunched();
        }
    }
}
