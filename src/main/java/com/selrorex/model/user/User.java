/*
 * Immutable holder of an account type, which UserUseCase replaces whenever the type changes.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

public final class User {
    private final UserType type;

    public User(@NonNull UserType type) {
        this.type = type;
    }

    @NonNull
    public UserType getType() {
        return type;
    }
}
