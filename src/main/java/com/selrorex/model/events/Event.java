package com.selrorex.model.events;

/**
 * In-app events handed between parts of the app by EventUseCase.
 */
public enum Event {
    remove_timer_billing_not_supported
}
