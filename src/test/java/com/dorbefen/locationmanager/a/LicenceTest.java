/*
 * Checks under Robolectric that a.a().a(...) returns false when it is given the test application
 * as its context.
 */
package com.dorbefen.locationmanager.a;

import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Test
    public void licenceCheckRefuses() {
        assertFalse(a.a().a(RuntimeEnvironment.getApplication()));
    }
}
