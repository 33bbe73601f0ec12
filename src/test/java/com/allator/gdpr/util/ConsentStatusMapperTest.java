/*
 * Checks that one ConsentStatusMapper sends PERSONALIZED, NON_PERSONALIZED and UNKNOWN to the
 * ConsentLevel constants of the same names through toConsentLevel.
 */
package com.allator.gdpr.util;

import static org.junit.Assert.assertEquals;

import com.allator.gdpr.model.ConsentLevel;
import com.google.ads.consent.ConsentStatus;
import org.junit.Test;

public class ConsentStatusMapperTest {

    @Test
    public void eachStatusGivesItsLevel() {
        ConsentStatusMapper mapper = new ConsentStatusMapper();
        assertEquals(ConsentLevel.PERSONALIZED, mapper.toConsentLevel(ConsentStatus.PERSONALIZED));
        assertEquals(ConsentLevel.NON_PERSONALIZED, mapper.toConsentLevel(ConsentStatus.NON_PERSONALIZED));
        assertEquals(ConsentLevel.UNKNOWN, mapper.toConsentLevel(ConsentStatus.UNKNOWN));
    }
}
