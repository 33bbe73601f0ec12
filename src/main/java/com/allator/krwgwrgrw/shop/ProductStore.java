/*
 * Loads purchased product names from a named SharedPreferences file, under "PRODUCTS", into an
 * in-memory set; callers add to products and write prefs back themselves, as ButtonsFragment does.
 */
package com.allator.krwgwrgrw.shop;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class ProductStore {
    public Set<String> products;
    public SharedPreferences prefs;

    private Context context;

    public ProductStore(Context context, String name) {
        this.context = context;
        prefs = context.getSharedPreferences(name, 0);
        // copy: the set returned by SharedPreferences must not be modified in place
        products = new HashSet<>(prefs.getStringSet("PRODUCTS", new HashSet<String>()));
    }

    public final boolean hasProduct(String name) {
        return products.contains(name);
    }
}
