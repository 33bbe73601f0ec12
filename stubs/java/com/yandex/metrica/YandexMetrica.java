// Stand-in for the AppMetrica SDK's YandexMetrica: records what it is given with android.util.Log and sends nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class YandexMetrica {
    private static final String TAG = "AppMetrica";
    private static volatile boolean activated;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        activated = true;
        Log.i(TAG, "activate " + config.apiKey);
    }

    public static void enableActivityAutoTracking(Application app) {
        Log.i(TAG, "enableActivityAutoTracking " + app.getPackageName());
    }

    /** Events before activate are dropped. */
    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        if (!activated) {
            Log.w(TAG, "not activated, dropped " + eventName);
            return;
        }
        Log.i(TAG, "reportEvent " + eventName + " " + attributes);
    }
}
