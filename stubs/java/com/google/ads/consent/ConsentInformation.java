// Stand-in for the Google consent SDK's ConsentInformation: answers the status last chosen on a ConsentForm
// (kept in the app's preferences), with the location always "in the EEA or unknown".
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private static final String PREFS = "consent_stub";
    private static final String KEY_STATUS = "consent_status";

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** Holds no state of its own: the status lives in the app's preferences. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers from the stored choice without any network request. It fails only when no
        // publisher ids are given, while the SDK asks its server.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (publisherIds == null || publisherIds.length == 0) {
                listener.onFailedToUpdateConsentInfo("No publisher ids");
            } else {
                listener.onConsentInfoUpdated(readStatus(context));
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Fixed true here, while the SDK decides from the location its server reports.
        return true;
    }

    static ConsentStatus readStatus(Context context) {
        String name = prefs(context).getString(KEY_STATUS, ConsentStatus.UNKNOWN.name());
        return ConsentStatus.valueOf(name);
    }

    static void storeStatus(Context context, ConsentStatus status) {
        prefs(context).edit().putString(KEY_STATUS, status.name()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
