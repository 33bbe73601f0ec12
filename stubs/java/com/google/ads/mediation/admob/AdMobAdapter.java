// Stand-in for Google Mobile Ads' AdMobAdapter: only the class token that keys an AdRequest's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
