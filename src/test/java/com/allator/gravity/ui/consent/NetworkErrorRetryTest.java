/*
 * Checks that NetworkErrorRetry.INSTANCE answers an IOException with a publisher whose first item
 * is 0L, even when the IOException sits deep in the cause chain. Any other error must be rethrown
 * inside a RuntimeException whose cause is the original throwable.
 */
package com.allator.gravity.ui.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import io.reactivex.Flowable;
import java.io.IOException;
import java.net.SocketTimeoutException;
import org.junit.Test;

public class NetworkErrorRetryTest {

    @Test
    public void networkErrorsAnywhereInTheChainRetryOthersStop() {
        assertEquals(Long.valueOf(0), Flowable.fromPublisher(NetworkErrorRetry.INSTANCE.apply(new IOException())).blockingFirst());
        // The SocketTimeoutException is two causes down, so a retry decision that looked only at
        // the outer type would stop here instead of retrying.
        Throwable wrapped = new RuntimeException(new IllegalStateException(new SocketTimeoutException()));
        assertEquals(Long.valueOf(0), Flowable.fromPublisher(NetworkErrorRetry.INSTANCE.apply(wrapped)).blockingFirst());
        Throwable other = new IllegalArgumentException("no url");
        try {
            NetworkErrorRetry.INSTANCE.apply(other);
            fail();
        } catch (RuntimeException e) {
            assertSame(other, e.getCause());
        }
    }
}
