/*
 * Central static configuration and shared state for the app. Request URLs are built once at class
 * load from two base addresses and an app id, and callers append values between the numbered
 * fragments. JSON key names match the server's response fields. Public mutable statics hold the
 * logged-in user, loaded news lists and session flags, which other classes read and write
 * directly, as Methods does with userItem, isLogged and fb_id.
 */
package com.renlanix.utils;

import com.renlanix.item.ItemAbout;
import com.renlanix.item.ItemCat;
import com.renlanix.item.ItemNews;
import com.renlanix.item.UserItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable but has only static fields, which Java serialization skips, so a
 * serialized instance carries none of this state.
 */
public class Constant implements Serializable {

    /**
     * Read once from the news.server system property, with a fallback default. Static initializers
     * run in textual order, so these private fields must stay above the URLs built from them, or
     * those URLs would start with the string null.
     */
    private static String SERVER_URL = System.getProperty("news.server", "https://news-server.example/admin/");

    private static String WEATHER_URL = System.getProperty("weather.server", "http://api.openweathermap.org/data/2.5/");

    /**
     * Baked into the URLs at class load, so reassigning it later changes none of them.
     */
    private static String news_app_id = "YOUR_NEWS_APP_ID";

    public static final String URL_IMAGE = SERVER_URL + "images/";

    public static final String URL_CAT = SERVER_URL + "api_news.php?news_app_id=" + news_app_id;
    public static final String APP_DETAILS_URL = SERVER_URL + "api_news.php?news_app_id=" + news_app_id + "&app_details";

    // Please don't change URL
    public static final String URL_ABOUT_US_LOGO = SERVER_URL + "images/";

    public static final String URL_PUSH_NOTIFICATION = SERVER_URL + "api_news.php?news_app_id=" + news_app_id + "&android_token=";
    /**
     * Callers join the fragments in number order with a value after each. For example, URL_LOGIN_1
     * + email + URL_LOGIN_2 + password gives SERVER_URL +
     * user_login_api.php?news_app_id=<id>&email=<email>&password=<password>. Values are inserted
     * raw, so callers URL-encode them, as openCommentDialog does.
     */
    public static final String URL_REGISTER_1 = SERVER_URL + "user_register_api.php?news_app_id=" + news_app_id + "&name=";
    public static final String URL_REGISTER_2 = "&email=";
    public static final String URL_REGISTER_3 = "&password=";
    public static final String URL_REGISTER_4 = "&phone=";

    public static final String URL_REGISTER_FB_1 = SERVER_URL + "user_register_fb_api.php?news_app_id=" + news_app_id + "&name=";
    public static final String URL_REGISTER_FB_2 = "&email=";
    public static final String URL_REGISTER_FB_3 = "&phone=";
    public static final String URL_REGISTER_FB_4 = "&fb_id=";

    public static final String URL_REGISTER_GOOGLE_1 = SERVER_URL + "user_register_gplus_api.php?news_app_id=" + news_app_id + "&name=";
    public static final String URL_REGISTER_GOOGLE_2 = "&email=";
    public static final String URL_REGISTER_GOOGLE_3 = "&gplus_id=";

    public static final String URL_LOGIN_1 = SERVER_URL + "user_login_api.php?news_app_id=" + news_app_id + "&email=";
    public static final String URL_LOGIN_2 = "&password=";

    public static final String URL_FORGOT_PASS = SERVER_URL + "user_forgot_pass_api.php?news_app_id=" + news_app_id + "&email=";

    public static final String URL_PROFILE = SERVER_URL + "user_profile_api.php?news_app_id=" + news_app_id + "&id=";

    public static final String URL_PROFILE_EDIT_1 = SERVER_URL + "user_profile_update_api.php?news_app_id=" + news_app_id + "&user_id=";
    public static final String URL_PROFILE_EDIT_2 = "&name=";
    public static final String URL_PROFILE_EDIT_3 = "&email=";
    public static final String URL_PROFILE_EDIT_4 = "&password=";
    public static final String URL_PROFILE_EDIT_5 = "&phone=";

    public static final String URL_LATEST = SERVER_URL + "api_news.php?news_app_id=" + news_app_id + "&home";

    public static final String URL_NEWS_BY_CAT = SERVER_URL + "api_news.php?news_app_id=" + news_app_id + "&cat_id=";

    public static final String URL_NEWS = SERVER_URL + "api_news.php?news_app_id=" + news_app_id + "&news_id=";

    /**
     * Unlike the other api URLs, this one carries no news_app_id; openCommentDialog appends the
     * news id, the user id and the URL-encoded text.
     */
    public static final String URL_POST_COMMENT_1 = SERVER_URL + "user_comment_api.php?news_id=";
    public static final String URL_POST_COMMENT_2 = "&user_id=";
    public static final String URL_POST_COMMENT_3 = "&comment_text=";

    public static final String URL_CHANNEL = SERVER_URL + "api_news.php?news_app_id=" + news_app_id + "&channel";

    /**
     * Set for the logged-in user. Posting a comment reads its id, name and email, so it must be
     * non-null whenever isLogged is true.
     */
    public static UserItem userItem;
    public static ItemAbout itemAbout;

    /**
     * Non-final weather URLs, joined as URL_WEATHER_1 + lat + URL_WEATHER_2 + lon + URL_WEATHER_3
     * + API key; units=metric asks OpenWeatherMap for Celsius.
     */
    public static String URL_WEATHER_1 = WEATHER_URL + "weather?lat=";
    public static String URL_WEATHER_2 = "&lon=";
    public static String URL_WEATHER_3 = "&units=metric&appid=";

    public static String URL_WEATHER_FC_1 = WEATHER_URL + "forecast/daily?lat=";
    public static String URL_WEATHER_FC_2 = "&lon=";
    public static String URL_WEATHER_FC_3 = "&units=metric&appid=";

    public static final String TAG_MSG = "msg";
    public static final String TAG_SUCCESS = "success";

    public static final String TAG_USER_ID = "user_id";
    public static final String TAG_USER_NAME = "name";
    public static final String TAG_USER_EMAIL = "email";
    public static final String TAG_USER_PHONE = "phone";


    /**
     * Responses parsed in Methods hold their payload in a JSON array under this key.
     */
    public static final String TAG_ROOT = "ALL_IN_ONE_NEWS";

    public static final String TAG_CAT_ID = "cid";
    public static final String TAG_CAT_NAME = "category_name";
    public static final String TAG_CAT_IMAGE = "category_image";

    public static String TAG_LATEST = "latest_news";
    public static String TAG_TRENDING = "trending_news";
    public static String TAG_TOPSTORIES = "top_story";

    public static final String TAG_ID = "id";
    public static final String TAG_NEWS_DATE = "news_date";
    public static final String TAG_NEWS_HEADING = "news_heading";
    public static final String TAG_NEWS_TYPE = "news_type";
    public static final String TAG_NEWS_DESC = "news_description";
    public static final String TAG_NEWS_IMAGE = "news_featured_image";
    public static final String TAG_NEWS_VIDEO_URL = "news_video_url";
    public static final String TAG_NEWS_VIDEO_ID = "news_video_id";
    public static final String TAG_IMAGE_NAME = "image_name";
    public static final String TAG_TOTAL_VIEWS = "total_views";
    public static final String TAG_COMMENT = "user_comments";
    public static final String TAG_GALLERY = "galley_image";
    public static final String TAG_CHANNEL_NAME = "channel_name";
    public static final String TAG_CHANNEL_URL = "channel_url";
    public static final String TAG_CHANNEL_DESC = "channel_description";
    public static final String TAG_CHANNEL_LOGO = "channel_logo";

    /**
     * These lists live for the whole process, and nothing here clears or locks them.
     */
    public static ArrayList<ItemCat> arrayList_cat = new ArrayList<>();

    public static ArrayList<ItemNews> arrayList_latest = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_news = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_trending = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_topstories = new ArrayList<>();
    public static int selected_news_pos = 0;
    public static String isPage = "";
    public static String user_id = "";
    public static String fb_id = "";
    /**
     * Boxed Booleans: assigning null to one makes unboxing checks such as !Constant.isLogged throw
     * NullPointerException.
     */
    public static Boolean isUpdate = false;
    public static Boolean isLogged = false;
    public static Boolean isSocial = false;
    public static Boolean isFacebook = false;
    public static Boolean isLoginChanged = false;

    public static int countMenu = 0;
    public static int adCount = 1;
    public static int adShow = 3;
}
