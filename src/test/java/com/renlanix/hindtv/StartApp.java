package com.renlanix.hindtv;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start, hosted by Robolectric against the stub server: prints the screen that it settles on. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        Activity screen = AppHost.start();
        AppHost.idleFor(2000);
        System.out.println("=== " + screen.getClass().getSimpleName() + "\n" + AppHost.texts(screen.getWindow().getDecorView()));
    }
}
