package com.allator.guide;

/**
 * The guide activity's layout and views, by the R entries of the same resources.
 */
public final class AppResources {

  public static final class Layouts {
    public static final int guideActivity = R.layout.guide_activity;
  }

  public static final class Ids {
    public static final int statusPanel = R.id.status_panel;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int progressView = R.id.progress_view;
  }
}
