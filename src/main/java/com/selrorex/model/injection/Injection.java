package com.selrorex.model.injection;

/**
 * A step that may run before a user action, such as an ad; its result says whether the action
 * goes ahead.
 */
public interface Injection {
    enum Result {
        SUCCESS
    }
}
