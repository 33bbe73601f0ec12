/*
 * Keeps a coin balance in the default SharedPreferences under "BALANCE", starting from the
 * config's start_balance when nothing is stored. changeBalance asks canAfford, then stores the new
 * value, plays a coin or spend sound and notifies the static listener; a refused change only plays
 * the not-enough sound. canAfford re-reads the stored value, so instances made on different
 * screens agree.
 */
package com.allator.krwgwrgrw.shop;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allator.guide.content.SoundManager;
import com.allator.krwgwrgrw.b.a.data.MainScreen;
import com.allator.krwgwrgrw.b.a.data.model.Config;

public final class BalanceManager {
    public Config config;
    private int balance;
    /**
     * Static, so every instance shares one listener, and the last assignment replaces the one
     * before it.
     */
    public static OnChangeListener changeListener;

    public Context context;

    public BalanceManager(Context context) {
        this.context = context;
        // MainScreen.INSTANCE.config must be set before construction, because start_balance is
        // read from it here and again in canAfford.
        config = MainScreen.INSTANCE.config;
        balance = PreferenceManager.getDefaultSharedPreferences(context).getInt("BALANCE", config.start_balance);
    }

    public final boolean canAfford(int delta) {
        // Re-reads the stored value so writes by other instances count. Positive deltas always
        // pass; a charge needs balance + delta >= 0, e.g. balance 30 and delta = -50 gives -20,
        // refused.
        balance = PreferenceManager.getDefaultSharedPreferences(context).getInt("BALANCE", config.start_balance);

        return delta > 0 || balance + delta >= 0;
    }

    public final boolean changeBalance(int delta) {
        if (canAfford(delta)) {
            balance += delta;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("BALANCE", balance).apply();
            SoundManager.play(delta > 0 ? SoundManager.singleCoinSound : SoundManager.spendMoneySound);

            if (changeListener != null) {
                changeListener.onChange(delta, balance);
            }
            return true;
        } else {
            SoundManager.play(SoundManager.notEnoughMoneySound);
            return false;
        }
    }

    public interface OnChangeListener {
        void onChange(int delta, int newBalance);
    }
}
