/*
 * Stand-in for the billing store, which is not rebuilt here. Its catalog is billing_catalog.txt
 * beside this file (id, price in micros, currency, subs or inapp), billing is supported unless
 * the start is given -Dbilling=off, and its buy flow answers unpaid: it ends canceled with no
 * purchase. The store's screen is the host's: answer() is what that screen hands back as the
 * activity result.
 */
package com.selrorex.model.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BillingStore {
    public static final String ACTION_BUY = "com.selrorex.store.BUY";
    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_PURCHASED = "purchased";
    private static final String KEY_OWNED = "owned";

    /**
     * Takes the payment for a buy. The store's own answers unpaid.
     */
    interface Payment {
        boolean pay(@NonNull Product product);
    }

    static Payment payment = new Payment() {
        @Override
        public boolean pay(@NonNull Product product) {
            return false;
        }
    };

    private final Map<String, Product> catalog = new HashMap<>();
    private final SharedPreferences preferences;

    public BillingStore(@NonNull Context context) {
        preferences = context.getSharedPreferences("billing_store", Context.MODE_PRIVATE);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BillingStore.class.getResourceAsStream("billing_catalog.txt"), "UTF-8"))) {
            for (String line; null != (line = in.readLine()); ) {
                final String[] fields = line.trim().split("\\s+");
                if (fields.length == 4 && !line.startsWith("#")) {
                    catalog.put(fields[0], new Product(fields[0], Long.parseLong(fields[1]), fields[2], "subs".equals(fields[3])));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isSupported() {
        return !"off".equals(System.getProperty("billing"));
    }

    @Nullable
    public Product getProduct(@Nullable String id) {
        return catalog.get(id);
    }

    @NonNull
    public Intent getBuyIntent(@NonNull String productId) {
        return new Intent(ACTION_BUY).putExtra(EXTRA_PRODUCT_ID, productId);
    }

    /**
     * The store screen's answer to a buy intent. A paid buy is owned from then on.
     */
    @NonNull
    public Instrumentation.ActivityResult answer(@NonNull Intent buyIntent) {
        final Product product = getProduct(buyIntent.getStringExtra(EXTRA_PRODUCT_ID));
        if (null == product) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        final boolean paid = payment.pay(product);
        if (paid) {
            final Set<String> owned = new HashSet<>(preferences.getStringSet(KEY_OWNED, new HashSet<String>()));
            owned.add(product.getId());
            preferences.edit().putStringSet(KEY_OWNED, owned).apply();
        }
        final Intent data = new Intent().putExtra(EXTRA_PRODUCT_ID, product.getId()).putExtra(EXTRA_PURCHASED, paid);
        return new Instrumentation.ActivityResult(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    @Nullable
    public Purchase getPurchase(@Nullable Intent data) {
        if (null == data || null == data.getStringExtra(EXTRA_PRODUCT_ID)) {
            return null;
        }
        return new Purchase(data.getStringExtra(EXTRA_PRODUCT_ID), data.getBooleanExtra(EXTRA_PURCHASED, false));
    }

    @NonNull
    public Purchase[] getPurchases() {
        final Set<String> owned = preferences.getStringSet(KEY_OWNED, new HashSet<String>());
        final Purchase[] purchases = new Purchase[owned.size()];
        int i = 0;
        for (String id : owned) {
            purchases[i++] = new Purchase(id, true);
        }
        return purchases;
    }
}
