/*
 * Public entry point for hosts. It stores the ad provider and the two guide URLs in AdsState. It
 * starts GuideActivity only when both URLs parse as URLs.
 */
package com.allator.guide.ads;

import android.content.Context;
import android.content.Intent;

import com.allator.guide.GuideActivity;

import java.net.MalformedURLException;
import java.net.URL;

public final class AdsFacade {
  /**
   * Returns without any error when either URL fails to parse.
   */
  public static void launchGuide(Context context) {

    // ensure urls are valid
    if (!isValidUrl(AdsState.getGuideSettingsUrl()))
      return;
    if (!isValidUrl(AdsState.getGuideContentUrl()))
      return;

    // launch
    context.startActivity(new Intent(context, GuideActivity.class));
  }

  public static void setProvider(AdProvider provider) {
    AdsState.setProvider(provider);
  }

  public static void setGuideSettingsUrl(String url) {
    AdsState.setGuideSettingsUrl(url);
  }

  public static void setGuideContentUrl(String url) {
    AdsState.setGuideContentUrl(url);
  }

  private static boolean isValidUrl(String url) {
    try {
      // Only syntax and a known protocol are checked; no connection is opened.
      new URL(url);
      return true;
    } catch (MalformedURLException e) {
      return false;
    }
  }
}
