/*
 * Grants coins on a fixed period. The deadline is persisted in default preferences under
 * ADD_COINS_TIME, so it survives restarts. The constructor reads the period and coin count from
 * the main screen config and runs checkPeriod. The owner posts tickRunnable on handler; it reports
 * the remaining time to listener each second and rechecks the period every fifth tick or once the
 * deadline has passed.
 */
package com.allator.guide.content;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.allator.krwgwrgrw.shop.BalanceManager;
import com.allator.krwgwrgrw.b.a.data.MainScreen;
import com.allator.krwgwrgrw.b.a.data.model.Config;

public final class CoinTimer {

  public interface TimerListener {
    void onTimerTick(long millisLeft);
  }

  private Context context;
  private BalanceManager store;
  private long periodMillis;
  private int periodCount;
  public long endTime;
  public TimerListener listener;
  public Handler handler;

  public CoinTimer(Context context, BalanceManager store) {
    Config config = MainScreen.INSTANCE.config;
    this.context = context;
    this.store = store;
    handler = new Handler();
    // The period is configured in hours; for example 1.5 becomes 5,400,000 ms.
    periodMillis = (long) (config.add_coins_period * 3600000F);
    periodCount = config.add_coins_period_count;
    checkPeriod();
  }

  // This runnable is used to periodically update the timer UI and check if a coin period has expired
  public Runnable tickRunnable = new Runnable() {

    private long tickCount = 0;

    @Override
    public void run() {
      ++tickCount;
      long remaining = endTime - System.currentTimeMillis();
      if(listener != null)
        listener.onTimerTick(remaining < 0 ? 0 : remaining);
      // The tick is reposted before checkPeriod runs, so the loop continues until the owner
      // removes the callback.
      handler.postDelayed(this, 1000);
      if (tickCount % 5 == 0 || remaining <= 0)
        checkPeriod();
    }
  };

  // Checks if a coin period has expired. Also handles initialization of the "ADD_COINS_TIME" preference
  void checkPeriod() {
    endTime = PreferenceManager.getDefaultSharedPreferences(context)
      .getLong("ADD_COINS_TIME", -1);
    // On first use, no deadline is stored yet, so one period from now is saved.
    if (endTime == -1) {
      endTime = System.currentTimeMillis() + periodMillis;
      PreferenceManager.getDefaultSharedPreferences(context)
        .edit().putLong("ADD_COINS_TIME", endTime).apply();
    }
    // One period's coins are credited per call, however many periods have elapsed. The saved
    // deadline restarts from now, while the in-memory endTime only moves on by one period until
    // the next checkPeriod reloads it.
    if (endTime < System.currentTimeMillis()) {
      store.changeBalance(+periodCount);
      endTime += periodMillis;
      PreferenceManager.getDefaultSharedPreferences(context)
        .edit().putLong("ADD_COINS_TIME", System.currentTimeMillis() + periodMillis).apply();
    }
  }
}
