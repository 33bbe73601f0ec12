package com.allator.guide.ads;

import android.content.Context;
import android.content.Intent;

import com.allator.guide.GuideActivity;

import java.net.MalformedURLException;
import java.net.URL;

public final class AdsFacade {
  /**
   * Nothing is launched unless both URLs parse as java.net.URL.
   */
  public static void launchGuide(Context context) {

    // ensure urls are valid
    if (!isValidUrl(AdsState.getFirstUrl()))
      return;
    if (!isValidUrl(AdsState.getSecondUrl()))
      return;

    // launch
    context.startActivity(new Intent(context, GuideActivity.class));
  }

  public static void setProvider(AdProvider provider) {
    AdsState.setProvider(provider);
  }

  public static void setFirstUrl(String url) {
    AdsState.setFirstUrl(url);
  }

  public static void setSecondUrl(String url) {
    AdsState.setSecondUrl(url);
  }

  private static boolean isValidUrl(String url) {
    try {
      // Only syntax is checked; no connection is opened.
      new URL(url);
      return true;
    } catch (MalformedURLException e) {
      return false;
    }
  }
}
