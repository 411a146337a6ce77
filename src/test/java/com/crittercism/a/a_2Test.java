/*
 * Runs under the hdpi qualifier and checks that a_2.b() returns exactly "Developer Reply" and that
 * a_2.a().c() returns 15 at that density.
 */
package com.crittercism.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {
    @Test
    @Config(qualifiers = "hdpi")
    public void titleAndScaledDensity() {
        assertEquals("Developer Reply", a_2.b());
        assertEquals(15, a_2.a().c());
    }
}
