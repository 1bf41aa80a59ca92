package com.renlanix.hindtv;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    @Test
    public void startWithNothingRememberedOpensLogin() throws Exception {
        assertTrue(AppHost.start() instanceof LoginActivity);
    }
}
