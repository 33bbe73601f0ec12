// Stand-in for the Amplitude SDK's AmplitudeClient: records what it is given with android.util.Log and sends nothing.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class AmplitudeClient {
    private static final String TAG = "Amplitude";

    AmplitudeClient() {
    }

    public AmplitudeClient initialize(Context context, String apiKey) {
        Log.i(TAG, "initialize " + apiKey);
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application app) {
        Log.i(TAG, "enableForegroundTracking " + app.getPackageName());
        return this;
    }

    /**
     * Only logs here, while the SDK queues the event for upload.
     */
    public void logEvent(String eventType, JSONObject eventProperties) {
        Log.i(TAG, "logEvent " + eventType + " " + eventProperties);
    }
}
