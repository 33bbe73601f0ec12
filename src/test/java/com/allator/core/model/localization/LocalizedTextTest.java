/*
 * Checks LocalizedText's language fallback through toString and resolveText, including null and
 * empty maps. The German case changes the static configuration and restores the application's
 * configuration in finally, because the setting outlives the test.
 */
package com.allator.core.model.localization;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.os.LocaleList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalizedTextTest {

    /**
     * Builds the map from alternating language and text arguments, e.g. text("de", "Katze") maps
     * de to Katze; an odd number of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static LocalizedText text(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return new LocalizedText(map);
    }

    @Test
    public void textFallsBackFromDeviceLanguageToCurrentLanguageToAnyToEmpty() {
        // App set the device configuration (English) and "en" as the current language
        assertEquals("Cat", text("de", "Katze", "en", "Cat").toString());
        // There is no en entry, so the only entry that exists, de, is used.
        assertEquals("Katze", text("de", "Katze").toString());
        // A null map yields the empty string rather than throwing, as does the empty map below.
        assertEquals("", new LocalizedText(null).toString());
        assertEquals("Cat", text("de", "Katze", "en", "Cat").resolveText());
        assertEquals("Katze", text("de", "Katze").resolveText());
        assertEquals("", text().resolveText());

        Configuration german = new Configuration();
        german.setLocales(new LocaleList(Locale.GERMANY));
        LocalizedText.setConfiguration(german);
        try {
            assertEquals("Katze", text("de", "Katze", "en", "Cat").toString());
            // German configuration with no de entry: the text falls back to en and skips fr.
            assertEquals("Cat", text("fr", "Chat", "en", "Cat").toString());
            // Under German, toString gave Katze above, but resolveText still prefers the current
            // language en.
            assertEquals("Cat", text("de", "Katze", "en", "Cat").resolveText());
        } finally {
            LocalizedText.setConfiguration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        }
    }
}
