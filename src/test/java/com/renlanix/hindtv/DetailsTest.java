/*
 * Robolectric tests that open the news details screen from the home header, the top-stories list,
 * the home slider and a OneSignal push, then check the details gallery, the YouTube button and the
 * up action. Each test calls AppHost.setUp first. It then drives activities through AppHost
 * helpers that start the next activity and poll until asynchronous loads finish. Two further tests
 * check that the push extender service is registered for the app's package and that the
 * interstitial ad shows on every third call. Results are read both from views and from the static
 * news lists in Constant.
 */
package com.renlanix.hindtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.onesignal.OneSignal;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.NotificationExtenderBareBonesExample;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 7 and 10 to 13: opening news details from the app or a push, push display and interstitial ads. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Set in setUp for each test; gives the package manager, string resources and the shadow that
     * records activities started from the application context.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the details screen that the app asked for, and waits for its gallery. */
    private static NewsDetailsActivity details(int slides) throws Exception {
        // The cast fails with ClassCastException if the next started activity is not the details
        // screen.
        NewsDetailsActivity details = (NewsDetailsActivity) AppHost.startNext();
        SliderLayout slider = details.findViewById(R.id.slider);
        // Gallery images arrive asynchronously, so this polls until the slider holds exactly the
        // expected count; asserting right after startNext could see fewer slides.
        AppHost.waitFor(() -> AppHost.slides(slider).size() == slides);
        return details;
    }

    @Test
    public void headerTopStoryAndSliderOpenTheirOwnNews() throws Exception {
        MainActivity home = AppHost.home();
        home.findViewById(R.id.imageView_home_latest).performClick();
        NewsDetailsActivity latest = details(2);
        assertEquals("Kabaddi league final goes to the last raid", latest.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList(Constant.URL_IMAGE + "news4.png", Constant.URL_IMAGE + "news8.png"),
                AppHost.slides(latest.findViewById(R.id.slider)));

        ((ListView) home.findViewById(R.id.listView_topstories)).performItemClick(null, 1, 1);
        // Position 1 picks the second top story, whose details gallery holds a single image.
        assertEquals("New metro line opens in Pune", details(1).getSupportActionBar().getTitle());

        SliderLayout slider = home.findViewById(R.id.slider_home);
        // Position 1 selects the second slide; clicking its view opens the trending news, whose
        // gallery has three images, so index 2 in the check below is the third.
        slider.setCurrentPosition(1);
        slider.getCurrentSlider().getView().performClick();
        NewsDetailsActivity trending = details(3);
        assertEquals("India win the series in Chennai", trending.getSupportActionBar().getTitle());
        assertEquals(Constant.URL_IMAGE + "news6.png", AppHost.slides(trending.findViewById(R.id.slider)).get(2));
    }

    @Test
    public void videoButtonPlaysInYouTubeAndUpGoesBack() throws Exception {
        // Registering a package under the YouTube name makes the app find YouTube installed, which
        // shows the button and makes its intent target that package.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        AppHost.home().findViewById(R.id.imageView_home_latest).performClick();
        NewsDetailsActivity details = details(2);
        View fab = details.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals("com.google.android.youtube", video.getPackage());
        assertEquals("Rt7vB2nYc8Q", video.getStringExtra("video_id"));

        // The home item is the toolbar's up arrow; the screen finishes instead of starting a new
        // activity.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void pushWithNewsIdOpensThatNews() throws Exception {
        // The "custom" payload holds "i" as the notification id and "a" as additional data, whose
        // news_id "3" should reach the started intent as extra "noti_nid".
        JSONObject custom = new JSONObject().put("i", "push-1").put("a", new JSONObject().put("news_id", "3"));
        OneSignal.handleNotificationOpen(app, new JSONArray().put(new JSONObject().put("custom", custom.toString())), false, "push-1");
        AppHost.idleFor(100);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra("noti_nid"));
        // The intent is replayed into a fresh details activity because the push started it from
        // the application context, not from an activity the test holds.
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        ViewPager pager = details.findViewById(R.id.viewPager_newsdetails);
        AppHost.waitFor(() -> pager.getAdapter().getCount() == 1);
        AppHost.waitFor(() -> "New metro line opens in Pune".equals(((Toolbar) details.findViewById(R.id.toolbar_news)).getTitle()));

        // With the server stopped and cleared, a second details screen built from the same intent
        // cannot load and shows the no-connection toast.
        AppHost.server.stop(0);
        AppHost.server = null;
        Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup();
        AppHost.waitFor(() -> app.getString(R.string.server_no_conn).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void galleryGoesToItsOwnNewsWhenSwipedDuringTheLoad() throws Exception {
        MainActivity home = AppHost.home();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is captured in loads instead of running, so the pager can be moved to
        // item 1 before the first gallery load is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        home.findViewById(R.id.imageView_home_latest).performClick();
        NewsDetailsActivity details = (NewsDetailsActivity) AppHost.startNext();
        ((ViewPager) details.findViewById(R.id.viewPager_newsdetails)).setCurrentItem(1);
        Thread firstLoad = new Thread(loads.get(0));
        firstLoad.start();
        firstLoad.join();
        // Lets the main looper deliver the load's result after the worker thread has ended.
        AppHost.idleFor(10);
        // The result lands on the news that started the load, item 0, while item 1 stays
        // untouched; names are stored without the Constant.URL_IMAGE prefix the slider URLs carry.
        assertEquals(Arrays.asList("news8.png"), Constant.arrayList_latest.get(0).getGalleryList());
        assertNull(Constant.arrayList_latest.get(1).getGalleryList());
    }

    @Test
    public void pushDisplayIsHandledByTheExtender() {
        // The intent is limited to this app's package, so only services that the app itself
        // declares can match.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.onesignal.NotificationExtender").setPackage(app.getPackageName()), 0);
        assertEquals(NotificationExtenderBareBonesExample.class.getName(), services.get(0).serviceInfo.name);
    }

    @Test
    public void interstitialShowsOnEveryThirdCall() {
        Activity activity = Robolectric.setupActivity(LoginActivity.class);
        JsonUtils jsonUtils = new JsonUtils(activity);
        jsonUtils.loadInterAd();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            jsonUtils.showInterAd();
            // getShownDialogs keeps earlier dialogs, so the appended count only grows; "0011122"
            // means dialogs appeared on calls 3 and 6 out of 7.
            shown.append(ShadowDialog.getShownDialogs().size());
        }
        assertEquals("0011122", shown.toString());
    }
}
