package com.allator.guide.ads;

/**
 * Process-wide static state; provider stays null until setProvider is called.
 */
public final class AdsState {

  public static AdProvider getProvider() {
    return provider;
  }
  public static void setProvider(AdProvider value) {
    provider = value;
  }

  /**
   * The URL setters are package-private; other code sets them through AdsFacade.
   */
  static void setFirstUrl(String value) {
    firstUrl = value;
  }
  public static String getFirstUrl() {
    return firstUrl;
  }

  static void setSecondUrl(String value) {
    secondUrl = value;
  }
  public static String getSecondUrl() {
    return secondUrl;
  }

  public static long getLastShownTime() {
    return lastShownTime;
  }

  private static AdProvider provider;
  private static String firstUrl = "";
  private static String secondUrl = "";
  private static long lastShownTime;
}
