package com.allator.guide.ads;

import android.app.Activity;

/**
 * The ad network contract the guide relies on: initialize with an activity, load, check readiness,
 * and register a reward callback.
 */
public interface AdProvider {
  public void initialize(Activity activity);
  public void setCallback(Runnable callback);
  public boolean isLoaded();
  public void load();
  public void showThen(Runnable then);
  public boolean isShowing();
  public void release();
}
