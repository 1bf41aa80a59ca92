/*
 * Gathers helpers used across the screens: a static blocking HTTP GET that returns the body as
 * text, connectivity and installed-package checks, and instance methods that act through the
 * stored context to log out or open login, share a news item, start a YouTube video and show
 * interstitial ads. Login state lives in Constant's static fields, which clickLogin clears and
 * setMenu reads. loadInterAd must run before showInterAd can show anything.
 */
package com.renlanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.renlanix.hindtv.LoginActivity;
import com.renlanix.hindtv.R;
import com.renlanix.item.ItemNews;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    private Context _context;
    private InterstitialAd interstitialAd;

    public JsonUtils(Context context) {
        _context = context;
    }

    /*-------------------------Body of a GET request, "" when it fails-----------------*/
    public static String getJSONString(String url) {
        // Blocks the calling thread, so it must not run on the main thread; connecting and reading
        // each time out after 10 seconds. An error status makes getInputStream throw, which also
        // returns "".
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4 KB chunks until read returns -1 at the end of the stream, then decodes
            // the whole body as UTF-8.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            return outputStream.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void setMenu(Menu menu, Context context) {
        menu.findItem(R.id.menu_login).setTitle(Constant.isLogged
                ? context.getString(R.string.logout) : context.getString(R.string.login));
    }

    /**
     * When logged in, this logs out: it clears the static user fields, turns off the remembered
     * password, removes the stored fbtoken and asks the activity to rebuild its options menu. When
     * logged out, it opens LoginActivity instead.
     */
    public void clickLogin() {
        if (Constant.isLogged) {
            Constant.isLogged = false;
            Constant.user_id = "";
            Constant.userItem = null;
            new Methods(_context).changeRemPass(false);
            _context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().remove("fbtoken").apply();
            if (_context instanceof Activity) {
                ((Activity) _context).invalidateOptionsMenu();
            }
        } else {
            openLogin(_context);
        }
    }

    public void setFavImage(Boolean isFav, ImageView imageView) {
        imageView.setImageResource(isFav ? R.drawable.fav_on : R.drawable.fav_off);
    }

    public void shareNews(ItemNews itemNews) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, itemNews.getHeading());
        intent.putExtra(Intent.EXTRA_TEXT, itemNews.getHeading() + "\n\n" + Html.fromHtml(itemNews.getDesc()).toString());
        _context.startActivity(Intent.createChooser(intent, _context.getString(R.string.share_via)));
    }

    /**
     * context must be an Activity, since it is cast for the player intent; the video starts at 0
     * ms with autoplay on and lightbox mode off.
     */
    public void startVideoPlay(Context context, String videoId) {
        if (isPackageInstalled("com.google.android.youtube", context.getPackageManager())) {
            context.startActivity(YouTubeStandalonePlayer.createVideoIntent((Activity) context,
                    context.getString(R.string.youtube_api_key), videoId, 0, true, false));
        } else {
            Toast.makeText(context, context.getString(R.string.install_yt), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadInterAd() {
        interstitialAd = new InterstitialAd(_context);
        interstitialAd.setAdUnitId(_context.getString(R.string.admob_inter_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /*-------------------------Shows the loaded ad on every Constant.adShow-th call-----------------*/
    public void showInterAd() {
        // An ad shows when the counter is a multiple of Constant.adShow and an ad has finished
        // loading; for example, with adShow 3 it shows on counts 3, 6 and 9. A turn that comes due
        // before loading ends is skipped, not deferred, and a fresh ad is requested after each
        // showing. The counter grows on every call.
        if (Constant.adCount % Constant.adShow == 0 && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            loadInterAd();
        }
        Constant.adCount++;
    }
}
