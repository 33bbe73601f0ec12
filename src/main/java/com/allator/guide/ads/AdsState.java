package com.allator.guide.ads;

/**
 * Process-wide static ad state: the provider shared by the guide screens and the two guide URLs.
 * The URL setters are package-private, so outside code sets them through AdsFacade. Both URLs
 * start as empty strings until set.
 */
public final class AdsState {

  public static AdProvider getProvider() {
    return provider;
  }
  public static void setProvider(AdProvider value) {
    provider = value;
  }

  static void setGuideSettingsUrl(String value) {
    guideSettingsUrl = value;
  }
  public static String getGuideSettingsUrl() {
    return guideSettingsUrl;
  }

  static void setGuideContentUrl(String value) {
    guideContentUrl = value;
  }
  public static String getGuideContentUrl() {
    return guideContentUrl;
  }

  public static long getLastShownTime() {
    return lastShownTime;
  }

  private static AdProvider provider;
  private static String guideSettingsUrl = "";
  private static String guideContentUrl = "";
  private static long lastShownTime;
}
