package com.renlanix.hindtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.AccessToken;
import com.renlanix.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.NewsServer;

/** The host's part, for the tests and the start example: the stub server, and each activity started as Android would. */
public class AppHost {

    static HttpServer server;

    /** Starts the stub server afresh at the address the news.server setting names, and clears what a run left. */
    public static void setUp() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        server = NewsServer.start(URI.create(System.getProperty("news.server")).getPort());
        AccessToken.setCurrentAccessToken(null);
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

    /** Waits for the home screen's news to show. */
    public static <T extends Activity> T withNews(T home) throws InterruptedException {
        TextView heading = home.findViewById(R.id.textView_home_latest);
        waitFor(() -> heading.getText().length() > 0);
        return home;
    }

    /** Opens the home screen and waits for its news. */
    public static MainActivity home() throws Exception {
        return withNews(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Starts the app with this user's email login remembered: it opens the home screen logged in. */
    public static MainActivity startLoggedIn(String email, String password) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putBoolean("rem", true).putString("user", email).putString("pass", password).commit();
        return withNews((MainActivity) start());
    }

    /** The image addresses of the slider's pages. */
    public static List<String> slides(SliderLayout slider) {
        SliderAdapter adapter;
        try {
            Field field = SliderLayout.class.getDeclaredField("mSliderAdapter");
            field.setAccessible(true);
            adapter = (SliderAdapter) field.get(slider);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            slides.add(adapter.getSliderView(i).getUrl());
        }
        return slides;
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
