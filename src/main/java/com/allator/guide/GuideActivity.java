/*
 * Hosts the guide screens. onCreate loads sounds and shows a splash fragment with the status panel
 * hidden. It then starts a coordinator over the storage and main-screen managers, passing
 * setupScreen as the callback for when they are ready. setupScreen fills the panel from
 * MainScreen.INSTANCE.config, wires balance updates, the coin countdown, interstitial counting and
 * the ad reward callback, and finally swaps in the menu fragment. The coordinator is static and
 * shared across activity instances. onDestroy releases it and stops the timer's self-reposting
 * tick.
 */
package com.allator.guide;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.allator.guide.ads.AdsState;
import com.allator.krwgwrgrw.shop.BalanceManager;
import com.allator.guide.content.CoinTimer;
import com.allator.guide.content.SoundManager;
import com.allator.krwgwrgrw.b.a.data.MainScreen;
import com.allator.krwgwrgrw.b.a.data.model.Config;
import com.allator.krwgwrgrw.b.a.storage.AppStorage;
import com.allator.guide.manager.ManagerCoordinator;
import com.allator.krwgwrgrw.ui.screens.MenuFragment;
import com.allator.krwgwrgrw.ui.screens.SplashFragment;
import com.allator.krwgwrgrw.view.StatusPanel;
import com.allator.core.ui.activity.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.Locale;

public class GuideActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // Null is passed instead of the saved state; if the base setup leaves the activity finishing,
    // nothing else is built.
    super.onCreate(null);
    if (isFinishing())
      return;

    setContentView(AppResources.Layouts.guideActivity);
    // A failed sound load is rethrown unchecked, so a missing or unreadable sound asset stops
    // activity creation.
    try {
      SoundManager.load(this);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e.getMessage());
    }

    statusPanel = findViewById(AppResources.Ids.statusPanel);
    // The panel stays hidden until setupScreen has config values to show.
    statusPanel.setVisibility(View.INVISIBLE);

    // The splash is added only when the container has no fragment yet.
    if (getSupportFragmentManager().findFragmentById(AppResources.Ids.fragmentContainer) == null)
      getSupportFragmentManager().beginTransaction()
        .replace(AppResources.Ids.fragmentContainer, new SplashFragment())
        .commitAllowingStateLoss();

    // managerCoordinator is static and outlives this instance, so one left by an earlier activity
    // is released before being replaced.
    if (managerCoordinator != null)
      managerCoordinator.releaseAll();
    managerCoordinator = new ManagerCoordinator(this);
    managerCoordinator.addManager(AppStorage.INSTANCE);
    managerCoordinator.addManager(MainScreen.INSTANCE);
    managerCoordinator.start(this::setupScreen);

    AdsState.getProvider().initialize(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (managerCoordinator != null)
      managerCoordinator.releaseAll();
    if (coinTimer != null)
      coinTimer.handler.removeCallbacks(coinTimer.tickRunnable);
  }

  private void setupScreen() {

    // This private preferences file stores how many interstitial attempts have been counted.
    SharedPreferences prefs = getSharedPreferences("Guide_ads_try_show_count", MODE_PRIVATE);
    BalanceManager balanceManager = new BalanceManager(this);
    Config config = MainScreen.INSTANCE.config;

    statusPanel.setVisibility(View.VISIBLE);
    statusPanel.rewardView.rewardText.setText("+" + config.reward_coins_add);

    // Only pushes count, because the count is compared with the last seen back stack size. With
    // frequency 3 and a stored 2, a push gives 3; if no ad is loaded it drops back to 2, so the
    // next push hits the threshold again.
    getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      int lastBackStackCount = 0;
      @Override
      public void onBackStackChanged() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if(backStackCount > lastBackStackCount) {
          int val = prefs.getInt("try_show_inter_count", 0) + 1;
          if(val % config.interstitial_frequency == 0) {
            if(!AdsState.getProvider().isLoaded())
              --val;
          }
          prefs.edit().putInt("try_show_inter_count", val).apply();
        }
        lastBackStackCount = backStackCount;
      }
    });

    statusPanel.periodText.setText("+" + config.add_coins_period_count);
    // Reads the stored balance and falls back to the config start balance when the BALANCE key is
    // absent.
    statusPanel.balanceText.setText("" + PreferenceManager.getDefaultSharedPreferences(balanceManager.context).getInt("BALANCE", balanceManager.config.start_balance));

    // This is a static hook on BalanceManager; updateBalance shows whatever new balance it is
    // given.
    BalanceManager.changeListener = this::updateBalance;
    statusPanel.backButton.setOnClickListener(this::onBackClicked);

    coinTimer = new CoinTimer(this, balanceManager);
    coinTimer.listener = this::updateTimer;
    // The first value is drawn at once, clamped at 0. The runnable then starts after 10 ms and
    // reposts itself every second.
    coinTimer.listener.onTimerTick(Math.max(0, coinTimer.endTime - System.currentTimeMillis()));
    coinTimer.handler.postDelayed(coinTimer.tickRunnable, 10);

    AdsState.getProvider().load();
    // Each reward callback from the provider adds the configured reward coins and shows a toast.
    AdsState.getProvider().setCallback(() -> {
      grantReward(balanceManager, config);
    });

    // The menu replaces the splash once setup is done.
    getSupportFragmentManager().beginTransaction()
      .replace(AppResources.Ids.fragmentContainer, new MenuFragment())
      .commitAllowingStateLoss();
  }

  private void grantReward(BalanceManager balanceManager, Config config) {
    balanceManager.changeBalance(config.reward_coins_add);
    Toasty.success(this, "You got " + config.reward_coins_add, Toast.LENGTH_LONG).show();
  }

  private void updateBalance(int delta, int newBalance) {
    statusPanel.balanceText.setText(String.valueOf(newBalance));
  }

  private void updateTimer(long millis) {

    // Example: 3,725,000 ms is 3725 s, shown as 01:02:05. Locale.ENGLISH keeps the digits ASCII.
    statusPanel.timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d",
      millis / 1000 / 60 / 60,
      millis / 1000 / 60 % 60,
      millis / 1000 % 60
    ));
  }

  private void onBackClicked(View view) {
    onBackPressed();
  }

  /**
   * Static, so it outlives the activity; onCreate and onDestroy release it.
   */
  private static ManagerCoordinator managerCoordinator;
  private StatusPanel statusPanel;
  private CoinTimer coinTimer;
}
