package com.renlanix.hindtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renlanix.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.NewsServer;

/** The host's part, for the tests and the start example: the stub server, and each activity started as Android would. */
public class AppHost {

    /** Starts the stub server at the address the news.server setting names, once, and clears what a run left. */
    public static void setUp() throws Exception {
        try {
            NewsServer.main(new String[]{String.valueOf(URI.create(System.getProperty("news.server")).getPort())});
        } catch (BindException alreadyServing) {
            // started for an earlier test
        }
        Constant.isLogged = false;
        Constant.user_id = "";
        Constant.userItem = null;
        Constant.adCount = 1;
        Constant.arrayList_latest.clear();
        Constant.arrayList_topstories.clear();
        Constant.arrayList_trending.clear();
    }

    /** Runs the main thread's messages until the condition holds; background work (AsyncTask, HTTP) goes on meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the given time pass on the main thread's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher, lets the splash delay pass and starts the screen that it opens. */
    public static Activity start() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(3000);
        waitFor(() -> splash.get().isFinishing());
        return startNext();
    }

    /** The texts shown on the screen, one a line: a text field's hint while it is empty. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ViewGroup) {
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return texts.toString();
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() == 0 && view instanceof EditText ? textView.getHint() : textView.getText();
            return text == null || text.length() == 0 ? "" : text + "\n";
        }
        return "";
    }
}
