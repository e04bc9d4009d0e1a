package com.selrorex.arch;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance per use case. The application registers them all at start.
 */
public final class Provider {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private Provider() {
    }

    public static <T> void register(@NonNull Class<T> type, @NonNull T instance) {
        instances.put(type, instance);
    }

    public static <T> T get(@NonNull Class<T> type) {
        return type.cast(instances.get(type));
    }

    /**
     * Fills every @Provide field of target, its superclasses' included, by the field's type.
     */
    public static void provide(@NonNull Object target) {
        for (Class<?> type = target.getClass(); null != type; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Provide.class)) {
                    field.setAccessible(true);
                    try {
                        field.set(target, get(field.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
