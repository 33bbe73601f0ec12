/*
 * Checks LauncherBody's equals and hashCode. It parses one full JSON body with Gson, then parses
 * one copy per field with only that field changed. Each copy must differ from the original both in
 * equality and in hash code.
 */
package com.allator.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
import org.junit.Test;

public class LauncherBodyTest {

    /**
     * Gson accepts the single quotes. Each string value is a distinct short text, so replacing it
     * touches one field only.
     */
    private static final String JSON = "{'how_to_draw_content_url':'t','guide_enabled':true,'guide_settings_url':'s',"
            + "'guide_content_url':{'en':'c'},'banner_enabled':true,'interstitial_enabled':true,'reward_enabled':true,"
            + "'banner_first_show':1,'interstitial_frequency_first_show':1,'interstitial_frequency':2,"
            + "'feedback_email':'f','rate_app_first_show':2,'privacy_policy_url':'p','gdpr_dialog_first_show':2}";

    private static LauncherBody parse(String json) {
        return new Gson().fromJson(json, LauncherBody.class);
    }

    @Test
    public void bodiesAreEqualExactlyWhenEveryFieldIs() {
        // Two separate parses compare equal, so equality goes by field values rather than by
        // identity.
        assertEquals(parse(JSON), parse(JSON));
        assertEquals(parse(JSON).hashCode(), parse(JSON).hashCode());
        // Each pair holds a substring and its replacement. The substring occurs once in JSON, so
        // exactly one field changes; for example "'t'" matches only the how_to_draw_content_url
        // value.
        String[][] changes = {{"'t'", "'t2'"}, {"'guide_enabled':true", "'guide_enabled':false"}, {"'s'", "'s2'"},
            {"'c'", "'c2'"}, {"'banner_enabled':true", "'banner_enabled':false"},
            {"'interstitial_enabled':true", "'interstitial_enabled':false"}, {"'reward_enabled':true", "'reward_enabled':false"},
            {"'banner_first_show':1", "'banner_first_show':3"}, {"frequency_first_show':1", "frequency_first_show':3"},
            {"'interstitial_frequency':2", "'interstitial_frequency':3"}, {"'f'", "'f2'"},
            {"'rate_app_first_show':2", "'rate_app_first_show':3"}, {"'p'", "'p2'"},
            {"'gdpr_dialog_first_show':2", "'gdpr_dialog_first_show':3"}};
        for (String[] change : changes) {
            LauncherBody changed = parse(JSON.replace(change[0], change[1]));
            // The replacement text is the assertion message, naming the field whose change went
            // unnoticed.
            assertNotEquals(change[1], parse(JSON), changed);
            assertNotEquals(change[1], parse(JSON).hashCode(), changed.hashCode());
        }
    }
}
