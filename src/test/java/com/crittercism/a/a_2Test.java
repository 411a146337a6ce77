package com.crittercism.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {
    @Test
    public void defaultsBeforeSetUp() {
        assertEquals("Developer Reply", a_2.b());
        assertEquals(-1, a_2.a().c());
    }
}
