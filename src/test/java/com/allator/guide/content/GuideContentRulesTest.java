/*
 * Two guide rules are tested directly, without an activity. ContentParser splits page text into
 * text and picture blocks. CoinTimer sets and pays a coin period through default shared
 * preferences, using the Config placed on MainScreen.INSTANCE.
 */
package com.allator.guide.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.allator.krwgwrgrw.b.a.data.MainScreen;
import com.allator.krwgwrgrw.b.a.data.model.Config;
import com.allator.krwgwrgrw.shop.BalanceManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideContentRulesTest {

    @Test
    public void pageTextSplitsIntoTextAndPictureBlocksPerLine() {
        // The URL becomes a type 1 block and the text around it becomes type 0. Each run of blank
        // lines, or of whitespace-only lines, turns into a single empty text block, and the
        // trailing blank lines add nothing.
        ContentParser.Blocks blocks =
            new ContentParser("Draw http://x/a.png then\n\n\n\nhttp://x/b.png\n  \nend\n\n").blocks;
        List<String> found = new ArrayList<>();
        for (ContentParser.Block b : blocks.items) found.add(b.type + ":" + b.text);
        assertEquals("[0:Draw, 1:http://x/a.png, 0:then, 0:, 1:http://x/b.png, 0:, 0:end]", found.toString());
    }

    @Test
    public void anEndedPeriodPaysItsCoinsOnceAndStartsTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        Config config = new Config();
        // A period of 0.5 h is 1,800,000 ms, so a new timer sets the end half an hour ahead and
        // pays nothing yet, leaving BALANCE unset.
        config.add_coins_period = 0.5f;
        MainScreen.INSTANCE.config = config;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        BalanceManager balance = new BalanceManager(context);

        long now = System.currentTimeMillis();
        CoinTimer timer = new CoinTimer(context, balance);
        long end = prefs.getLong("ADD_COINS_TIME", -1);
        assertTrue(end >= now + 1_800_000 && end <= System.currentTimeMillis() + 1_800_000);
        assertEquals(-1, prefs.getInt("BALANCE", -1));

        // The end is set 10 hours in the past. Two checkPeriod calls still pay only once, giving
        // start_balance + 3, and the next end is again at least 30 min ahead of now.
        prefs.edit().putLong("ADD_COINS_TIME", now - 10 * 3_600_000L).apply();
        timer.checkPeriod();
        timer.checkPeriod();
        assertEquals(config.start_balance + 3, prefs.getInt("BALANCE", -1));
        assertTrue(prefs.getLong("ADD_COINS_TIME", -1) >= now + 1_800_000);
    }
}
