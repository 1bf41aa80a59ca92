/*
 * Robolectric tests of the home screen, MainActivity, fed by the server behind AppHost. They cover
 * the news filling the header, the latest list, top stories and slider, and weather from a
 * last-known GPS fix. They also cover the header's favourite, show-hide, share and video buttons,
 * the comments dialog for guests, logged-in users and an offline open, and the menu's login and
 * logout. Every test runs AppHost.setUp before touching the application, and several read static
 * state in Constant or the "login" preferences shared across activities. Logged-in cases get a
 * fresh home from AppHost.startLoggedIn rather than logging in through the UI.
 */
package com.renlanix.hindtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlanix.item.ItemWeatherDays;
import com.renlanix.utils.Constant;
import com.renlanix.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 9: the home screen's news, weather, header actions, comments and menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Application context, set in setUp; used for system services, strings and the package
     * manager's shadow.
     */
    Context app;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads a view's text as a plain String; the cast fails if the id does not belong to a
     * TextView.
     */
    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void newsFillTheHeaderTopStoriesAndSlider() throws Exception {
        MainActivity home = AppHost.home();
        // The header shows the first latest news, with its date as the server sent it.
        assertEquals("Kabaddi league final goes to the last raid", text(home, R.id.textView_home_latest));
        assertEquals("2026-12-16", text(home, R.id.textView_home_latest_date));
        // Four latest items, two top stories and four slides are the counts that the server's data
        // yields.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recyclerView_home_latest)).getAdapter().getItemCount());
        ListView topStories = home.findViewById(R.id.listView_topstories);
        assertEquals(2, topStories.getAdapter().getCount());
        // Index 1 of top stories and index 0 of trending are the same news, which the details
        // tests open from both places.
        assertEquals("New metro line opens in Pune", Constant.arrayList_topstories.get(1).getHeading());
        assertEquals("New metro line opens in Pune", Constant.arrayList_trending.get(0).getHeading());
        assertEquals(4, AppHost.slides(home.findViewById(R.id.slider_home)).size());
    }

    @Test
    public void newsWithTheServerDownShowTheToast() throws Exception {
        // Stopping and clearing the server before the activity exists makes its first news load
        // fail; setupActivity is used directly and the toast is polled for.
        AppHost.server.stop(0);
        AppHost.server = null;
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        String noConnection = home.getString(R.string.server_no_conn);
        AppHost.waitFor(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weatherOfTheNearestCityWithFourDaysAhead() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix at 19.1 N, 72.9 E with GPS enabled; the app should resolve it to Mumbai as the
        // nearest city and fetch its weather.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.1);
        location.setLongitude(72.9);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity home = AppHost.home();
        // Weather loads asynchronously, so the city is polled for rather than read at once.
        AppHost.waitFor(() -> text(home, R.id.textView_city).equals("Mumbai"));
        assertEquals("Clear", text(home, R.id.textView_type));
        assertEquals("29.2", text(home, R.id.textView_temp));
        ListView forecast = home.findViewById(R.id.listView_forecast);
        // Four forecast rows are the days ahead; rows 0 and 2 carry maxima 32 and 30.
        assertEquals(4, forecast.getAdapter().getCount());
        assertEquals("32", ((ItemWeatherDays) forecast.getAdapter().getItem(0)).getDay1MaxTemp());
        assertEquals("30", ((ItemWeatherDays) forecast.getAdapter().getItem(2)).getDay1MaxTemp());
    }

    @Test
    public void weatherWithoutLocationAsksForTheSettings() throws Exception {
        // No location is set up here, so the home asks for the location settings in an alert
        // instead of showing weather.
        MainActivity home = AppHost.home();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's click handler start the settings activity before its intent is read.
        AppHost.idleFor(10);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void headerFavouriteShowHideAndShare() throws Exception {
        MainActivity home = AppHost.home();
        ImageView fav = home.findViewById(R.id.imageView_home_latest_fav);
        // Opens the same database the activity writes, so isFav sees its changes at once.
        DBHelper db = new DBHelper(home);
        // Header news has id "4"; the first click adds it and switches the icon to fav_on, the
        // second removes it and switches back to fav_off.
        fav.performClick();
        assertTrue(db.isFav("4"));
        assertEquals(R.drawable.fav_on, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertFalse(db.isFav("4"));
        assertEquals(R.drawable.fav_off, shadowOf(fav.getDrawable()).getCreatedFromResId());

        // The toggle hides the latest list and relabels itself to show; a second click restores
        // the list.
        home.findViewById(R.id.imageView_showhide).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView_home_latest).getVisibility());
        assertEquals(home.getString(R.string.show), text(home, R.id.textView_showhide));
        home.findViewById(R.id.imageView_showhide).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recyclerView_home_latest).getVisibility());

        // The share text is wrapped in a chooser, so the ACTION_SEND intent sits in EXTRA_INTENT;
        // its text starts with the heading, a blank line and then the description.
        home.findViewById(R.id.textView_home_latest_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Kabaddi league final goes to the last raid\n\nPatna won"));
    }

    @Test
    public void favouriteWithNoNewsShowsNoData() throws Exception {
        // With no active network the activity loads no news, so the header favourite has nothing
        // to save and shows no_data_found.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.imageView_home_latest_fav).performClick();
        assertEquals(home.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playStartsTheHeaderVideoAlsoAfterATopStoryTap() throws Exception {
        MainActivity home = AppHost.home();
        ListView topStories = home.findViewById(R.id.listView_topstories);
        // Position 1 opens the second top story; reading the started intent also removes it, so
        // the next read gets only later intents.
        topStories.performItemClick(null, 1, 1);
        assertEquals(NewsDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.imageView_home_latest_play).performClick();
        // Idles 1.5 s so any work posted by the play click runs before the toast is checked.
        AppHost.idleFor(1500);
        // Without YouTube installed, play shows install_yt instead of starting a video.
        assertEquals(home.getString(R.string.install_yt), ShadowToast.getTextOfLatestToast());

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(app.getPackageManager()).installPackage(youtube);
        // A fresh home is built after the install so the play button and its intent reflect
        // YouTube being present.
        MainActivity reloaded = AppHost.home();
        View play = reloaded.findViewById(R.id.imageView_home_latest_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        AppHost.idleFor(1500);
        Intent video = shadowOf(reloaded).getNextStartedActivity();
        assertEquals("com.google.android.youtube", video.getPackage());
        assertEquals("Rt7vB2nYc8Q", video.getStringExtra("video_id"));
    }

    @Test
    public void latestListTapMovesTheItemIntoTheHeader() throws Exception {
        MainActivity home = AppHost.home();
        RecyclerView latest = home.findViewById(R.id.recyclerView_home_latest);
        // Waits until the list has laid out at least two rows, so child 1 exists and has bounds.
        AppHost.waitFor(() -> latest.getChildCount() > 1);
        View second = latest.getChildAt(1);
        // Touch points sit 10 px inside the second row; a down and an up 50 ms apart count as a
        // tap for the list's touch handling.
        float x = second.getLeft() + 10, y = second.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        latest.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        latest.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("New metro line opens in Pune", text(home, R.id.textView_home_latest));
        // The tapped news moves into the header and, for this item, the play button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.imageView_home_latest_play).getVisibility());
    }

    @Test
    public void commentsListPostAndErrors() throws Exception {
        MainActivity home = AppHost.home();
        home.findViewById(R.id.textView_home_latest_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A guest opens the dialog for news with no comments, so the empty-state layout appears
        // once the load ends.
        AppHost.waitFor(() -> dialog.findViewById(R.id.ll_nocomment).getVisibility() == View.VISIBLE);
        // Posting as a guest opens the login screen instead of sending.
        dialog.findViewById(R.id.button_postcomment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        MainActivity loggedIn = AppHost.startLoggedIn("asha@example.com", "asha123");
        loggedIn.findViewById(R.id.textView_home_latest_comment).performClick();
        Dialog mine = ShadowDialog.getLatestDialog();
        EditText comment = mine.findViewById(R.id.editText_addcomment);
        // Whitespace-only text counts as empty and only shows enter_comment.
        comment.setText("  ");
        mine.findViewById(R.id.button_postcomment).performClick();
        assertEquals(home.getString(R.string.enter_comment), ShadowToast.getTextOfLatestToast());
        // The ampersand checks that the text survives posting and comes back unchanged in the
        // list.
        comment.setText("Best final in years & more");
        mine.findViewById(R.id.button_postcomment).performClick();
        // The dialog closes once the server accepts the comment.
        AppHost.waitFor(() -> !mine.isShowing());

        loggedIn.findViewById(R.id.textView_home_latest_comment).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ListView comments = again.findViewById(R.id.listView_comment);
        // The reopened dialog loads again; the list becomes visible once it has comments, here the
        // one just posted under Asha Rao.
        AppHost.waitFor(() -> comments.getVisibility() == View.VISIBLE);
        assertEquals(1, comments.getAdapter().getCount());
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.textView_comment_name)).getText().toString());
        assertEquals("Best final in years & more", ((TextView) row.findViewById(R.id.textView_comment_text)).getText().toString());
    }

    @Test
    public void commentPostsWhenTheDialogOpenedOffline() throws Exception {
        MainActivity loggedIn = AppHost.startLoggedIn("asha@example.com", "asha123");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Keeps both network infos so they can be restored after the dialog opens offline; the
        // comment must still post once the network is back.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        loggedIn.findViewById(R.id.textView_home_latest_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        ((EditText) dialog.findViewById(R.id.editText_addcomment)).setText("Posted once online");
        dialog.findViewById(R.id.button_postcomment).performClick();
        AppHost.waitFor(() -> !dialog.isShowing());
        assertEquals(app.getString(R.string.comm_posted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuLogsInAndOut() throws Exception {
        MainActivity home = AppHost.home();
        // Logged out, the login item reads login and the search item is hidden.
        MenuItem login = ((Toolbar) home.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.menu_login);
        assertEquals(home.getString(R.string.login), login.getTitle().toString());
        assertFalse(((Toolbar) home.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.menu_search).isVisible());
        // Selecting through onMenuItemSelected with the options panel feature takes the same path
        // as a tap on the item.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, login);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        MainActivity loggedIn = AppHost.startLoggedIn("asha@example.com", "asha123");
        Toolbar toolbar = loggedIn.findViewById(R.id.toolbar_main);
        // The test polls until the logged-in home's toolbar menu has the login item.
        AppHost.waitFor(() -> toolbar.getMenu().findItem(R.id.menu_login) != null);
        MenuItem logout = toolbar.getMenu().findItem(R.id.menu_login);
        assertEquals(home.getString(R.string.logout), logout.getTitle().toString());
        // The same item now reads logout; selecting it clears Constant.isLogged.
        loggedIn.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, logout);
        assertFalse(Constant.isLogged);
        // The default true makes this check fail if the key is missing, so logout has to store
        // "rem" as false, not just remove it.
        assertFalse(app.getSharedPreferences("login", 0).getBoolean("rem", true));
        // The menu is rebuilt after logout and the item reads login again.
        AppHost.waitFor(() -> home.getString(R.string.login).equals(toolbar.getMenu().findItem(R.id.menu_login).getTitle().toString()));
    }
}
