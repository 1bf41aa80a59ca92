/*
 * Builds the home screen: a weather header for the device location with a short forecast, a
 * trending image slider, a horizontal strip of latest news that drives a header card, and a
 * top-stories list. onCreateView wires the views and, when a network is available, starts two
 * AsyncTasks. LoadWeather fetches current weather and then a forecast, and hands its result to
 * onPostExecute through the itemWeather field. LoadLatestNews refills the shared
 * Constant.arrayList_latest, arrayList_trending and arrayList_topstories lists and then builds the
 * adapters and slider from them. Taps that open NewsDetailsActivity put no extras on the intent;
 * they set Constant.selected_news_pos and Constant.isPage first, so the chosen item travels
 * through those shared static fields.
 */
package com.renlanix.hindtv;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.renlanix.adapter.AdapterLatestList;
import com.renlanix.adapter.AdapterTemp;
import com.renlanix.adapter.AdapterTopStories;
import com.renlanix.item.ItemNews;
import com.renlanix.item.ItemWeather;
import com.renlanix.item.ItemWeatherDays;
import com.renlanix.utils.Constant;
import com.renlanix.utils.DBHelper;
import com.renlanix.utils.GPSTracker;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.MyBounceInterpolator;
import com.renlanix.utils.RecyclerItemClickListener;
import com.renlanix.utils.ZProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FragmentHome extends Fragment {

    ListView listView, listView_topstories;
    ImageView imageView, imageView_showhide, imageView_latest_play, imageView_latest_fav;
    RoundedImageView imageView_latest;
    SliderLayout sliderLayout;

    TextView textView_city, textView_date, textView_type, textView_temp, textView_latest, textView_latest_desc,
            textView_latest_date, textView_showhide, textView_latest_comment, textView_latest_share;
    /**
     * Result of the last successful LoadWeather run. It is written on the background thread and
     * read in onPostExecute, and it stays null if the first run fails to parse.
     */
    ItemWeather itemWeather;
    AdapterTemp adapterTemp;
    AdapterLatestList adapterLatest;
    AdapterTopStories adapterTopStories;
    RecyclerView recyclerView_latest;

    GPSTracker gps;
    /**
     * Location used to build both the current-weather and forecast URLs. It stays 0.0 when the GPS
     * tracker cannot get a location, and in that case no weather request is started.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Whether the latest-news strip is collapsed; only showHideLatest reads or flips it.
     */
    Boolean isHidden = false;
    /**
     * Favourite state of the header-card item. setLatestVariables loads it from dbHelper, and the
     * favourite tap flips it locally so the icon can change without a second database lookup.
     */
    Boolean isFav = false;

    DBHelper dbHelper;
    LinearLayoutManager linearLayoutManager;
    Methods methods;
    JsonUtils jsonUtils;
    ZProgressHUD progressHUD;
    /**
     * Index into Constant.arrayList_latest of the item shown in the header card. The favourite,
     * share, comment and play actions all read the item at this index.
     */
    int pos_lat = 0;

    public FragmentHome() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container,
                false);

        methods = new Methods(getActivity());
        dbHelper = new DBHelper(getActivity());
        jsonUtils = new JsonUtils(getActivity());
        // The interstitial is loaded once per view creation; showInterAd is called later from the
        // latest-strip and slider taps.
        jsonUtils.loadInterAd();

        // The progress HUD is only configured here; LoadLatestNews shows it and dismisses it.
        progressHUD = ZProgressHUD.getInstance(getActivity());
        progressHUD.setMessage(getActivity().getResources().getString(R.string.loading));
        progressHUD.setSpinnerType(0);

        sliderLayout = rootView.findViewById(R.id.slider_home);
        // initSlider configures the transition, indicator and timing before any slides exist;
        // setSlider adds the slides once news has loaded.
        initSlider();

        textView_city = rootView.findViewById(R.id.textView_city);
        textView_date = rootView.findViewById(R.id.textView_date);
        textView_type = rootView.findViewById(R.id.textView_type);
        textView_temp = rootView.findViewById(R.id.textView_temp);
        textView_showhide = rootView
                .findViewById(R.id.textView_showhide);
        textView_latest = rootView
                .findViewById(R.id.textView_home_latest);
        textView_latest_desc = rootView
                .findViewById(R.id.textView_home_latest_desc);
        textView_latest_date = rootView
                .findViewById(R.id.textView_home_latest_date);
        textView_latest_comment = rootView
                .findViewById(R.id.textView_home_latest_comment);
        textView_latest_share = rootView
                .findViewById(R.id.textView_home_latest_share);

        imageView = rootView.findViewById(R.id.imageView_sun);
        imageView_showhide = rootView
                .findViewById(R.id.imageView_showhide);
        imageView_latest = rootView
                .findViewById(R.id.imageView_home_latest);
        imageView_latest_play = rootView
                .findViewById(R.id.imageView_home_latest_play);
        imageView_latest_fav = rootView
                .findViewById(R.id.imageView_home_latest_fav);

        listView = rootView.findViewById(R.id.listView_forecast);

        listView_topstories = rootView
                .findViewById(R.id.listView_topstories);

        recyclerView_latest = rootView
                .findViewById(R.id.recyclerView_home_latest);

        // A horizontal layout makes the latest items scroll sideways. setHasFixedSize lets the
        // RecyclerView skip measuring itself again when the adapter content changes.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_latest.setLayoutManager(linearLayoutManager);
        recyclerView_latest.setItemAnimator(new DefaultItemAnimator());
        recyclerView_latest.setHasFixedSize(true);

        gps = new GPSTracker(getActivity());
        // Weather is requested only when a location is available and the network is up. With no
        // location, the tracker's settings alert is shown instead and the weather views are left
        // as inflated.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            if (JsonUtils.isNetworkAvailable(getActivity())) {
                // The URL is the three constant fragments with latitude, longitude and the app id
                // spliced between them, so the concatenation order must match the fragments.
                String url = Constant.URL_WEATHER_1 + latitude
                        + Constant.URL_WEATHER_2 + longitude
                        + Constant.URL_WEATHER_3
                        + getActivity().getString(R.string.weather_app_id);
                new LoadWeather().execute(url);
            }
        } else {
            gps.showSettingsAlert();
        }

        // News loads independently of the weather branch, so it still runs when no location could
        // be read.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new LoadLatestNews().execute(Constant.URL_LATEST);
        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getString(
                            R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        imageView_latest_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before news has loaded, or after an empty response, the list is empty and
                // get(pos_lat) would throw; a toast is shown instead.
                if (Constant.arrayList_latest.size() > 0) {
                    didTapBubble(imageView_latest_fav);
                    // The selection is synced to pos_lat so that the add and remove calls below
                    // act on the header-card item.
                    Constant.selected_news_pos = pos_lat;
                    // Toggles against the cached isFav rather than asking the database again;
                    // setFav then redraws the icon from the new value.
                    if (isFav) {
                        isFav = false;
                        dbHelper.removeFav(Constant.arrayList_latest.get(
                                Constant.selected_news_pos).getId());
                    } else {
                        isFav = true;
                        dbHelper.addFav(Constant.arrayList_latest
                                .get(Constant.selected_news_pos));
                    }
                    setFav();
                } else {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.no_data_found), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        imageView_showhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didTapBubble(imageView_showhide);
                showHideLatest();
            }
        });

        // Opens details for the header-card item, tagging the source as "latest" alongside the
        // index.
        imageView_latest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constant.selected_news_pos = pos_lat;
                Constant.isPage = "latest";
                Intent intent = new Intent(getActivity(),
                        NewsDetailsActivity.class);
                startActivity(intent);
            }
        });

        // didTapPlay animates the icon first and starts the video only when the animation ends.
        imageView_latest_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didTapPlay();
            }
        });

        textView_latest_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share does nothing while the latest list is empty.
                if (Constant.arrayList_latest.size() > 0) {
                    jsonUtils.shareNews(Constant.arrayList_latest
                            .get(pos_lat));
                }
            }
        });

        // A tap in the horizontal strip does not open details. It moves the header card to the
        // tapped item by updating pos_lat and refilling the card. For example, tapping index 3
        // makes the favourite, share, comment and play actions act on arrayList_latest.get(3).
        recyclerView_latest.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        jsonUtils.showInterAd();
                        Constant.selected_news_pos = position;
                        pos_lat = position;
                        setLatestVariables(position);
                    }
                }));

        // Here position indexes the top-stories list, and the source is tagged "top".
        listView_topstories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Constant.selected_news_pos = position;
                Constant.isPage = "top";
                Intent intent = new Intent(getActivity(),
                        NewsDetailsActivity.class);
                startActivity(intent);
            }
        });

        // The comment dialog is keyed by the header item's id and is skipped while no news is
        // loaded.
        textView_latest_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constant.arrayList_latest.size() > 0) {
                    methods.openCommentDialog(Constant.arrayList_latest
                            .get(pos_lat).getId());
                }
            }
        });

        // Without this call the menu callbacks below would not be invoked for this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Shows the play icon only when the type is exactly "video"; equals is case-sensitive. Any
     * other type hides it with GONE so it takes no space in the card.
     */
    private void setPlay(int pos) {
        if (Constant.arrayList_latest.get(pos).getType()
                .equals("video")) {
            imageView_latest_play.setVisibility(View.VISIBLE);
        } else {
            imageView_latest_play.setVisibility(View.GONE);
        }
    }

    private void setFav() {
        jsonUtils.setFavImage(isFav, imageView_latest_fav);
    }

    /**
     * Returns the short weekday name for the day i days after today. It sets DAY_OF_WEEK to
     * today's value plus i and reads it back, and the default lenient Calendar rolls values past 7
     * into the next week. On a Friday (6) with i = 2, the value 8 resolves to Sunday (1), so "SUN"
     * is returned.
     */
    protected String getDay(int i) {
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DAY_OF_WEEK);
        c.set(Calendar.DAY_OF_WEEK, date + i);
        date = c.get(Calendar.DAY_OF_WEEK);
        Log.e("day", date + "");
        switch (date) {
            case 1:
                return "SUN";
            case 2:
                return "MON";
            case 3:
                return "TUE";
            case 4:
                return "WED";
            case 5:
                return "THUR";
            case 6:
                return "FRI";
            case 7:
                return "SAT";
        }
        return "";
    }

    /**
     * Plays the bubble animation on the play icon with a bounce interpolator; the listener below
     * starts the video when it ends.
     */
    public void didTapPlay() {
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bubble);

        // Use bounce interpolator with amplitude 0.12 and frequency 40
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40);
        myAnim.setInterpolator(interpolator);

        imageView_latest_play.startAnimation(myAnim);
        myAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The video starts only after the bounce animation ends, so the tap feedback is
                // seen first. It plays the header card's item, pos_lat.
                jsonUtils.startVideoPlay(
                        getActivity(),
                        Constant.arrayList_latest.get(pos_lat)
                                .getVideoId());
            }
        });
    }

    /**
     * Same bubble-and-bounce animation as didTapPlay but with no follow-up action; used for the
     * favourite and show/hide icons.
     */
    public void didTapBubble(ImageView imageView) {
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bubble);

        // Use bounce interpolator with amplitude 0.12 and frequency 40
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40);
        myAnim.setInterpolator(interpolator);

        imageView.startAnimation(myAnim);
    }

    /**
     * Runs two blocking requests in sequence on the background thread: current weather, then the
     * forecast. doInBackground always returns null; success or failure shows only in whether
     * itemWeather was assigned.
     */
    private class LoadWeather extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // From the current-weather response it reads name, main.temp, dt and the first
                // entry of the weather array.
                String json = JsonUtils.getJSONString(strings[0]);

                JSONObject jsonObject = new JSONObject(json);
                String city_name = jsonObject.getString("name");
                JSONObject jsonObject_main = jsonObject.getJSONObject("main");
                Double temp = jsonObject_main.getDouble("temp");
                long date = jsonObject.getLong("dt");

                Calendar c = Calendar.getInstance();
                // dt is in seconds while Calendar takes milliseconds, hence the multiplication by
                // 1000.
                c.setTimeInMillis(date * 1000);
                // Formatted as day-month-year. Calendar.MONTH is zero-based, so a stored month of
                // 2 is printed as 3.
                String date_main = c.get(Calendar.DAY_OF_MONTH) + "-"
                        + (c.get(Calendar.MONTH) + 1) + "-"
                        + c.get(Calendar.YEAR);
                JSONArray jsonArray_weather = jsonObject
                        .getJSONArray("weather");
                JSONObject jsonObject_image = jsonArray_weather.getJSONObject(0);
                String image = jsonObject_image.getString("icon");
                String type = jsonObject_image.getString("main");
                String temp_min = "";
                String temp_max = "";
                ArrayList<ItemWeatherDays> arrayList = new ArrayList<>();
                // The forecast URL reuses the same latitude and longitude fields that built the
                // first request.
                String json_forecast = JsonUtils
                        .getJSONString(Constant.URL_WEATHER_FC_1 + latitude
                                + Constant.URL_WEATHER_FC_2 + longitude
                                + Constant.URL_WEATHER_FC_3
                                + getActivity().getString(
                                R.string.weather_app_id));
                JSONObject jsonObject_forecast = new JSONObject(json_forecast);
                JSONArray jsonArray_forecast = jsonObject_forecast.getJSONArray("list");
                // Reads entries 1 to 4 of "list", skipping entry 0, which gives four forecast
                // rows. If the list has fewer than five entries, getJSONObject throws, no
                // ItemWeather is built, and the current weather is not shown either.
                for (int i = 1; i < 5; i++) {
                    JSONObject obj = jsonArray_forecast.getJSONObject(i);
                    long date_f = obj.getLong("dt");

                    // Each row is labelled by getDay(i), so row i is named i days after today.
                    String date_forecast = getDay(i);
                    JSONObject jsonObject_temp_forecast = obj
                            .getJSONObject("temp");
                    double max = jsonObject_temp_forecast.getDouble("max");
                    // The int cast truncates toward zero: 23.9 becomes "23" and -1.5 becomes "-1".
                    int maxtemp1 = (int) max;
                    temp_max = String.valueOf(maxtemp1);
                    double min = jsonObject_temp_forecast.getDouble("min");
                    int mintemp1 = (int) min;
                    temp_min = String.valueOf(mintemp1);
                    JSONArray jsonArray_forecast_weather = obj
                            .getJSONArray("weather");
                    JSONObject jsonObject_image_forecast = jsonArray_forecast_weather
                            .getJSONObject(0);
                    String img1 = jsonObject_image_forecast.getString("icon");
                    ItemWeatherDays itemWeatherDays = new ItemWeatherDays(
                            date_forecast, temp_max, temp_min, img1);
                    arrayList.add(itemWeatherDays);
                }
                // Reached only when both responses parse. The current temperature keeps its
                // decimal form, for example "23.4".
                itemWeather = new ItemWeather(city_name, date_main,
                        String.valueOf(temp), image, "", type, arrayList);
            } catch (JSONException e) {
                // Both catch blocks only print the trace, so itemWeather keeps whatever value it
                // had before.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Weather may have failed to load
            if (itemWeather != null) {
                textView_city.setText(itemWeather.getCity());
                textView_date.setText(itemWeather.getDate());
                textView_type.setText(itemWeather.getType());
                textView_temp.setText(itemWeather.getTemp());
                // The icon code from the response is spliced into the OpenWeatherMap image URL.
                Picasso.with(getActivity())
                        .load("http://openweathermap.org/img/w/"
                                + itemWeather.getImage() + ".png").into(imageView);

                // The forecast rows feed listView through AdapterTemp.
                adapterTemp = new AdapterTemp(getActivity(),
                        itemWeather.getArrayList());
                listView.setAdapter(adapterTemp);
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Collapses or expands the latest strip and does nothing while the list is empty. The label
     * names the action the next tap will perform, so it reads "hide" while the strip is visible.
     */
    private void showHideLatest() {
        if (Constant.arrayList_latest.size() > 0) {
            if (isHidden) {
                isHidden = false;
                recyclerView_latest.setVisibility(View.VISIBLE);
                textView_showhide
                        .setText(getResources().getString(R.string.hide));
                imageView_showhide.setImageDrawable(getResources().getDrawable(
                        R.drawable.arrow_down));
            } else {
                isHidden = true;
                recyclerView_latest.setVisibility(View.GONE);
                textView_showhide
                        .setText(getResources().getString(R.string.show));
                imageView_showhide.setImageDrawable(getResources().getDrawable(
                        R.drawable.arrow_up));
            }
        }
    }

    /**
     * Fetches Constant.URL_LATEST and fills the three shared lists. It reports "1" on success and
     * "0" on any exception.
     */
    private class LoadLatestNews extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressHUD.show();
            // The lists are cleared on the main thread before parsing starts, so old and new items
            // never mix. While the task runs the lists are empty or partly filled, which is what
            // the size guards in the click handlers see.
            Constant.arrayList_latest.clear();
            Constant.arrayList_topstories.clear();
            Constant.arrayList_trending.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String s;
            try {
                String json = JsonUtils.getJSONString(strings[0]);
                JSONObject jsonObject = new JSONObject(json);
                // All three arrays sit under TAG_ROOT, and every field is read with getString. One
                // missing key throws, ends the whole parse with "0", and leaves the items added
                // before it in the lists.
                JSONObject jsonObj = jsonObject.getJSONObject(Constant.TAG_ROOT);
                JSONArray jsonArray = jsonObj.getJSONArray(Constant.TAG_LATEST);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String id = obj.getString(Constant.TAG_ID);
                    String cat_id = obj.getString(Constant.TAG_CAT_ID);
                    String cat_name = obj.getString(Constant.TAG_CAT_NAME);
                    String type = obj.getString(Constant.TAG_NEWS_TYPE);
                    String heading = obj.getString(Constant.TAG_NEWS_HEADING);
                    String desc = obj.getString(Constant.TAG_NEWS_DESC);
                    String video_id = obj.getString(Constant.TAG_NEWS_VIDEO_ID);
                    String video_url = obj.getString(Constant.TAG_NEWS_VIDEO_URL);
                    String date = obj.getString(Constant.TAG_NEWS_DATE);
                    String image = obj.getString(Constant.TAG_NEWS_IMAGE);
                    String tot_views = obj.getString(Constant.TAG_TOTAL_VIEWS);

                    ItemNews itemNews = new ItemNews(id, cat_id, cat_name, type,
                            heading, desc, video_id, video_url, date, image,
                            tot_views, null);

                    Constant.arrayList_latest.add(itemNews);
                }

                // Trending items feed the slider through setSlider.
                JSONArray jsonArrayTren = jsonObj.getJSONArray(Constant.TAG_TRENDING);

                for (int i = 0; i < jsonArrayTren.length(); i++) {
                    JSONObject obj = jsonArrayTren.getJSONObject(i);

                    String id = obj.getString(Constant.TAG_ID);
                    String cat_id = obj.getString(Constant.TAG_CAT_ID);
                    String cat_name = obj.getString(Constant.TAG_CAT_NAME);
                    String type = obj.getString(Constant.TAG_NEWS_TYPE);
                    String heading = obj.getString(Constant.TAG_NEWS_HEADING);
                    String desc = obj.getString(Constant.TAG_NEWS_DESC);
                    String video_id = obj.getString(Constant.TAG_NEWS_VIDEO_ID);
                    String video_url = obj.getString(Constant.TAG_NEWS_VIDEO_URL);
                    String date = obj.getString(Constant.TAG_NEWS_DATE);
                    String image = obj.getString(Constant.TAG_NEWS_IMAGE);
                    String tot_views = obj.getString(Constant.TAG_TOTAL_VIEWS);

                    ItemNews itemNews = new ItemNews(id, cat_id, cat_name, type,
                            heading, desc, video_id, video_url, date, image,
                            tot_views, null);

                    Constant.arrayList_trending.add(itemNews);
                }

                // Top stories feed listView_topstories.
                JSONArray jsonArrayTop = jsonObj
                        .getJSONArray(Constant.TAG_TOPSTORIES);

                for (int i = 0; i < jsonArrayTop.length(); i++) {
                    JSONObject obj = jsonArrayTop.getJSONObject(i);

                    String id = obj.getString(Constant.TAG_ID);
                    String cat_id = obj.getString(Constant.TAG_CAT_ID);
                    String cat_name = obj.getString(Constant.TAG_CAT_NAME);
                    String type = obj.getString(Constant.TAG_NEWS_TYPE);
                    String heading = obj.getString(Constant.TAG_NEWS_HEADING);
                    String desc = obj.getString(Constant.TAG_NEWS_DESC);
                    String video_id = obj.getString(Constant.TAG_NEWS_VIDEO_ID);
                    String video_url = obj.getString(Constant.TAG_NEWS_VIDEO_URL);
                    String date = obj.getString(Constant.TAG_NEWS_DATE);
                    String image = obj.getString(Constant.TAG_NEWS_IMAGE);
                    String tot_views = obj.getString(Constant.TAG_TOTAL_VIEWS);

                    ItemNews itemNews = new ItemNews(id, cat_id, cat_name, type,
                            heading, desc, video_id, video_url, date, image,
                            tot_views, null);
                    Constant.arrayList_topstories.add(itemNews);
                }

                // Every path assigns s, so onPostExecute always receives "1" or "0".
                s = "1";
            } catch (JSONException e) {
                e.printStackTrace();
                s = "0";
            } catch (Exception e) {
                e.printStackTrace();
                s = "0";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equals("1")) {
                progressHUD.dismissWithSuccess(getResources().getString(R.string.success));
                // The header card is filled only when at least one latest item exists. The
                // adapters below are still set, possibly with empty lists.
                if (Constant.arrayList_latest.size() > 0) {
                    setLatestVariables(0);
                }
                adapterLatest = new AdapterLatestList(getActivity(),
                        Constant.arrayList_latest);
                recyclerView_latest.setAdapter(adapterLatest);

                adapterTopStories = new AdapterTopStories(getActivity(),
                        Constant.arrayList_topstories);
                listView_topstories.setAdapter(adapterTopStories);

                // The height can only be computed after the adapter is set, because it is measured
                // from that adapter's views.
                setListViewHeightBasedOnChildren(listView_topstories);

                // The slider is rebuilt from the trending list last.
                setSlider();
            } else {
                // On failure no adapter or slide is replaced, but the lists were already cleared
                // in onPreExecute.
                progressHUD.dismissWithFailure(getResources().getString(R.string.error));
                Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Heading, description, date, image, the favourite state and the play icon all come from pos.
     */
    private void setLatestVariables(int pos) {
        // isFav must be assigned before setFav, which draws the icon from it.
        isFav = dbHelper.isFav(Constant.arrayList_latest.get(
                pos).getId());
        setPlay(pos);
        setFav();
        textView_latest.setText(Constant.arrayList_latest.get(pos).getHeading());
        // The description is HTML. API 24 and up use the flagged fromHtml overload, and older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView_latest_desc.setText(Html.fromHtml(Constant.arrayList_latest
                    .get(pos).getDesc(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView_latest_desc.setText(Html.fromHtml(Constant.arrayList_latest
                    .get(pos).getDesc()));
        }
        textView_latest_date.setText(Constant.arrayList_latest.get(pos).getDate());
        // The image URL is Constant.URL_IMAGE followed by the item's image field.
        Picasso.with(getActivity())
                .load(Constant.URL_IMAGE
                        + Constant.arrayList_latest.get(pos).getImage())
                .into(imageView_latest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tv, menu);
        // The menu_tv search item is hidden on this screen.
        menu.findItem(R.id.menu_search).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs every time the menu is prepared, so JsonUtils can update the items before each
        // display.
        JsonUtils.setMenu(menu, getActivity());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the login item is handled here; super is still called for every item, including
        // login.
        switch (item.getItemId()) {

            case R.id.menu_login:
                jsonUtils.clickLogin();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**** Sets the height of the ListView so that all of its items are shown ****/
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Before the first successful news load there is no adapter, so the height is left
        // unchanged.
        if (adapterTopStories == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        // Each row is inflated fresh, with a null convertView, and measured with MeasureSpec 0,
        // which is UNSPECIFIED, so it reports its natural height. Three rows of 200 px with a 2 px
        // divider give 600 + 2 × 2 = 604.
        for (int i = 0; i < adapterTopStories.getCount(); i++) {
            view = adapterTopStories.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapterTopStories.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Sets up the initial look: accordion transition, centre-bottom indicator, description
     * animation, and 3000 ms per slide.
     */
    private void initSlider() {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(3000);
    }

    /**
     * Removes all existing slides first so that a reload does not duplicate them, then adds one
     * image slide per trending item. After the slides are added the transition is switched to
     * Tablet.
     */
    private void setSlider() {
        sliderLayout.removeAllSliders();
        for (int i = 0; i < Constant.arrayList_trending.size(); i++) {
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());

            textSliderView
                    .image(Constant.URL_IMAGE
                            + Constant.arrayList_trending.get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(sliderClick);

            // The slide's index is stored as a string in its bundle so that sliderClick can map it
            // back to arrayList_trending.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("pos", String.valueOf(i));

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Tablet);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
    }

    /**
     * Reads the index back out of the slide's bundle and tags the source as "trending". It starts
     * the details screen through the activity rather than the fragment.
     */
    BaseSliderView.OnSliderClickListener sliderClick = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            jsonUtils.showInterAd();
            Constant.selected_news_pos = Integer.parseInt(slider.getBundle().getString("pos"));
            Constant.isPage = "trending";
            Intent intent = new Intent(getActivity(),
                    NewsDetailsActivity.class);
            getActivity().startActivity(intent);
        }
    };

}
