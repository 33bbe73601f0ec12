/*
 * Checks BalanceManager against a default Config. A charge is affordable up to the balance and a
 * gain always is. The balance is kept outside the instance, so one manager sees a charge made
 * through another.
 */
package com.allator.krwgwrgrw.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.allator.krwgwrgrw.b.a.data.MainScreen;
import com.allator.krwgwrgrw.b.a.data.model.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalanceManagerTest {

    @Test
    public void chargesUpToTheStoredBalanceAndGainsAlways() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreen.INSTANCE.config = new Config();
        BalanceManager first = new BalanceManager(context);
        // -5 passes and -6 fails, so the balance at the start here is 5.
        assertTrue(first.canAfford(-5));
        assertFalse(first.canAfford(-6));
        assertTrue(first.canAfford(1));

        // another instance's charge counts
        assertTrue(new BalanceManager(context).changeBalance(-3));
        // After the other manager's charge of 3, the balance is 2, so charging 3 fails and
        // charging 2 passes.
        assertFalse(first.canAfford(-3));
        assertTrue(first.canAfford(-2));
        // changeBalance refuses a charge above the balance of 2 and returns false.
        assertFalse(first.changeBalance(-3));
    }
}
