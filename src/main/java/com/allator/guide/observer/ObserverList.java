package com.allator.guide.observer;

import com.allator.guide.function.Callback;

import java.util.ArrayList;

public final class ObserverList<T> extends CallbackBase<Callback<T>> {

    public ArrayList<Callback<T>> items = new ArrayList<>();

    // iterates over a copy so callbacks may modify the list
    public final void dispatch(T value) {
        ArrayList<Callback<T>> list = new ArrayList<>(items);
        for (Callback<T> callback : list) {
            // Callbacks added during dispatch run from the next dispatch on; removed ones still
            // run this time.
            callback.execute(value);
        }
    }
}
