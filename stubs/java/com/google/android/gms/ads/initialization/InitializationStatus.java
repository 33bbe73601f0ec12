// Stand-in for Google Mobile Ads' InitializationStatus: the (empty) outcome of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

/**
 * It has no getAdapterStatusMap, unlike the SDK's InitializationStatus.
 */
public interface InitializationStatus {
}
