/*
 * Calls ConsentFormController's form callbacks by hand. Its error and success callbacks record
 * into the errors and closed lists, and the tests check how a timeout interacts with the load,
 * close and error events.
 */
package com.allator.gdpr.form;

import static org.junit.Assert.assertEquals;

import com.google.ads.consent.ConsentStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;

/** ConsentFormController: its timeout, late events and the closed form's status. */
public class ConsentFormControllerTest {

    private final List<String> errors = new ArrayList<>();
    private final List<ConsentStatus> closed = new ArrayList<>();

    private ConsentFormController controller() {
        ConsentFormController controller = new ConsentFormController();
        controller.setErrorCallback(e -> {
            errors.add(e);
            // Kotlin function types expect a return value, so each Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        controller.setSuccessCallback(s -> {
            closed.add(s);
            return Unit.INSTANCE;
        });
        return controller;
    }

    @Test
    public void timeoutReportsOnceAndSilencesLateEvents() {
        ConsentFormController late = controller();
        // A timeout before any event reports one error. The later loaded, closed and error events
        // and the second timeout then add nothing.
        ConsentFormController.Companion.onTimeout(late);
        late.onConsentFormLoaded();
        late.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
        late.onConsentFormError("late");
        ConsentFormController.Companion.onTimeout(late);
        assertEquals(Collections.singletonList("after consentForm.load() nothing happened!"), errors);
        assertEquals(Collections.emptyList(), closed);
    }

    @Test
    public void loadedOrFailedFormIsNotTimedOut() {
        ConsentFormController loaded = controller();
        loaded.onConsentFormLoaded();
        ConsentFormController.Companion.onTimeout(loaded);
        // The form was already loaded, so the timeout above reports nothing. This close records
        // NON_PERSONALIZED, and the null status that follows becomes the error "consent status is
        // null".
        loaded.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        loaded.onConsentFormClosed(null, false);

        ConsentFormController failed = controller();
        // A null error message is reported as UNKNOWN ERROR, and the timeout after it adds
        // nothing.
        failed.onConsentFormError(null);
        ConsentFormController.Companion.onTimeout(failed);

        assertEquals(Collections.singletonList(ConsentStatus.NON_PERSONALIZED), closed);
        assertEquals(Arrays.asList("consent status is null", "UNKNOWN ERROR"), errors);
    }
}
