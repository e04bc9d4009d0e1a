/*
 * Drives the countdown from two flags fed by the use cases it subscribes to in its constructor:
 * connected, from the VPN state, and premium, from the user type, combined in update(). A time
 * left above zero means a countdown is running, and zero means none. Ticks and notifications go
 * through UseCase's main-thread handler.
 */
package com.selrorex.model.timer;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.UseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;

/**
 * Counts a session down while the VPN is connected and the user is not premium, ticking every
 * second. At zero the session ends and the VPN disconnects.
 */
public final class SessionTimerUseCase extends UseCase<SessionTimerUseCase.Subscriber>
        implements VpnClientUseCase.Observer, UserUseCase.Subscriber {
    private static final long TICK_MILLIS = 1000;

    public interface Subscriber {
        void onSessionTimerTick(long sessionDurationMills, long leftTimeMills, long warningMillis);
    }

    private final Config.SessionTimerConfig config;
    private final VpnClientUseCase vpnClientUseCase;
    private boolean connected;
    private boolean premium;
    private long leftTimeMills;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero: 3000 ms left becomes 2000, 1000 and then 0, and that last tick ends
            // the session instead of rescheduling.
            leftTimeMills = Math.max(0, leftTimeMills - TICK_MILLIS);
            notifySubscribers();
            if (leftTimeMills > 0) {
                getHandler().postDelayed(this, TICK_MILLIS);
            } else {
                // leftTimeMills is already 0 here, so the Disconnected state this causes finds no
                // countdown to cancel.
                vpnClientUseCase.endSession(config.getDurationMillis());
            }
        }
    };

    public SessionTimerUseCase(@NonNull ConfigUseCase configUseCase, @NonNull VpnClientUseCase vpnClientUseCase,
                               @NonNull UserUseCase userUseCase) {
        this.config = configUseCase.getConfig().getSessionTimerConfig();
        this.vpnClientUseCase = vpnClientUseCase;
        // Subscribing hands over the current state at once, and the user comes second: while
        // connected, update() first sees premium as false and starts a countdown, which the next
        // line stops again for a premium user.
        vpnClientUseCase.subscribe(this);
        userUseCase.subscribe(this);
    }

    /**
     * True once the time left is within the warning time.
     */
    public boolean isCanBeReset() {
        return leftTimeMills > 0 && leftTimeMills <= config.getWarningMillis();
    }

    /**
     * Starts a full session again.
     */
    public void resetSessionTimer() {
        // Does nothing when no countdown is running, whatever the warning time.
        if (leftTimeMills > 0) {
            start();
        }
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        connected = state instanceof VpnState.Connected;
        update();
    }

    @Override
    public void onUser(@NonNull User user) {
        premium = UserType.isPremium(user.getType());
        update();
    }

    private void update() {
        final boolean running = leftTimeMills > 0;
        // Starts only when connected, not premium and idle; it stops and publishes 0 when
        // disconnected or premium while running; every other case keeps the count.
        if (connected && !premium && !running) {
            start();
        } else if ((!connected || premium) && running) {
            getHandler().removeCallbacks(tick);
            leftTimeMills = 0;
            notifySubscribers();
        }
    }

    private void start() {
        // Removing the tick first keeps only one queued when a reset restarts a running countdown.
        getHandler().removeCallbacks(tick);
        leftTimeMills = config.getDurationMillis();
        notifySubscribers();
        getHandler().postDelayed(tick, TICK_MILLIS);
    }

    @Override
    protected void onNotify(@NonNull Subscriber subscriber) {
        subscriber.onSessionTimerTick(config.getDurationMillis(), leftTimeMills, config.getWarningMillis());
    }
}
