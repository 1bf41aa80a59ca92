/*
 * Shows a swipeable pager of news stories with an image slider header and a video button, loading
 * each story's details from the server. onCreate either copies one of the shared story lists in
 * Constant, chosen by Constant.isPage, or, when started with a "noti_nid" extra, starts with an
 * empty list and fetches that single story. Constant.selected_news_pos is the shared index that
 * the pager, setFab, setSlider, the fab click and LoadNews all read, and each page change updates
 * it. LoadNews fetches a story's JSON, attaches its gallery to the list item or builds a new item
 * in the notification case, and then rebuilds the slider.
 */
package com.renlanix.hindtv;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.renlanix.adapter.AdapterPagerNews;
import com.renlanix.item.ItemComment;
import com.renlanix.item.ItemNews;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.ZProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewsDetailsActivity extends AppCompatActivity {

    private FloatingActionButton fab;
    private CollapsingToolbarLayout ctl;
    private ZProgressHUD progressHUD;
    private JsonUtils jsonUtils;
    /**
     * Holds the "noti_nid" intent extra; a non-null value means the screen was opened from a
     * notification, which switches both onCreate and LoadNews to the single-story path.
     */
    private String noti_nid = "";
    private Toolbar toolbar_news;
    private ViewPager viewPager;
    private AdapterPagerNews adapterPagerNews;
    private ArrayList<ItemNews> arrayList;
    /**
     * Id of the story whose details are fetched first, taken either from the extra or from the
     * list item at Constant.selected_news_pos.
     */
    private String nid = "";
    /**
     * Assigned by LoadNews for each comment parsed, so after a load it holds only the last comment
     * in the response.
     */
    ItemComment itemComment;
    Methods methods;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's views use the fonts that
        // library is configured with.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        toolbar_news = findViewById(R.id.toolbar_news);
        setSupportActionBar(toolbar_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        jsonUtils = new JsonUtils(this);
        // Loads an interstitial ad and then asks to show one as the screen opens; page changes ask
        // again below.
        jsonUtils.loadInterAd();
        jsonUtils.showInterAd();
        progressHUD = ZProgressHUD.getInstance(this);
        progressHUD.setMessage(getString(R.string.loading));
        progressHUD.setSpinnerType(0);

        ctl = findViewById(R.id.collapsing);
        fab = findViewById(R.id.fab);

        // getStringExtra returns null when the extra is absent, and that null is the test used to
        // pick the path below.
        noti_nid = getIntent().getStringExtra("noti_nid");
        // Must run before any setSlider call, because it assigns the sliderLayout field that
        // setSlider uses.
        initSlider();

        arrayList = new ArrayList<>();

        if (noti_nid != null) {
            // called from Notification
            nid = noti_nid;
            // The list stays empty until LoadNews appends the fetched story at index 0, so the
            // shared position is reset to point at it.
            Constant.selected_news_pos = 0;
        } else {
            //called from App
            setArrayData();
            // setFab reads the list, so it must run after setArrayData has filled it.
            setFab();
            // The index is expected to have been set by the screen that opened this one, and it
            // must lie inside the copied list.
            nid = arrayList.get(Constant.selected_news_pos).getId();

            getSupportActionBar().setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
            Log.e("---", "toolbar");
        }

        adapterPagerNews = new AdapterPagerNews(this, arrayList);
        viewPager = findViewById(R.id.viewPager_newsdetails);
        viewPager.setAdapter(adapterPagerNews);
        viewPager.setCurrentItem(Constant.selected_news_pos, true);

        if (JsonUtils.isNetworkAvailable(NewsDetailsActivity.this)) {
            // The request URL is Constant.URL_NEWS with the story id appended.
            new LoadNews().execute(Constant.URL_NEWS + nid);
        } else {
            Toast.makeText(NewsDetailsActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                jsonUtils.showInterAd();

                // The position is stored first because setFab, the title and setSlider all read
                // the shared index rather than the callback argument.
                Constant.selected_news_pos = position;
                setFab();
                toolbar_news.setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
                // A null gallery list means this story's details have not been fetched yet; once
                // LoadNews sets a list, even an empty one, later visits rebuild the slider from it
                // without a network call.
                if (arrayList.get(Constant.selected_news_pos).getGalleryList() == null) {
                    if (JsonUtils.isNetworkAvailable(NewsDetailsActivity.this)) {
                        new LoadNews().execute(Constant.URL_NEWS + arrayList.get(Constant.selected_news_pos).getId());
                    } else {
                        Toast.makeText(NewsDetailsActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    setSlider();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The standalone player needs the YouTube app, so its package name is checked
                // first.
                if (JsonUtils.isPackageInstalled("com.google.android.youtube", getPackageManager())) {
                    // Starts the current story's video at 0 ms, with autoplay on and lightbox mode
                    // off.
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(NewsDetailsActivity.this, getString(R.string.youtube_api_key), arrayList.get(Constant.selected_news_pos).getVideoId(), 0, true, false);
                    startActivity(intent);
                } else {
                    Toast.makeText(NewsDetailsActivity.this, getString(R.string.install_yt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    SliderLayout sliderLayout;

    /**
     * Sets the slider's defaults: Accordion transition, indicator at the bottom centre, and 3000
     * ms between slides.
     */
    private void initSlider() {
        sliderLayout = findViewById(R.id.slider);

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(3000);
    }

    /**
     * Rebuilds the slides for the story at Constant.selected_news_pos, with the main image first
     * and then each gallery image, each loaded from Constant.URL_IMAGE plus the file name and
     * tagged with that name under "extra". For example, a gallery of 2 gives 3 slides; a null or
     * empty gallery gives only the main slide, with auto-cycling stopped.
     */
    private void setSlider() {
        sliderLayout.removeAllSliders();

        DefaultSliderView textSlider = new DefaultSliderView(NewsDetailsActivity.this);
        textSlider.image(Constant.URL_IMAGE + arrayList.get(Constant.selected_news_pos).getImage()).setScaleType(BaseSliderView.ScaleType.CenterCrop);
        textSlider.bundle(new Bundle());
        textSlider.getBundle().putString("extra", arrayList.get(Constant.selected_news_pos).getImage());
        sliderLayout.addSlider(textSlider);

        // With nothing beyond the main image, auto-cycling is stopped and the layout is disabled.
        if (arrayList.get(Constant.selected_news_pos).getGalleryList() == null || arrayList.get(Constant.selected_news_pos).getGalleryList().size() == 0) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setEnabled(false);
        }

        if (arrayList.get(Constant.selected_news_pos).getGalleryList() != null) {

            for (int i = 0; i < arrayList.get(Constant.selected_news_pos).getGalleryList().size(); i++) {
                DefaultSliderView textSliderView = new DefaultSliderView(NewsDetailsActivity.this);
                textSliderView.image(Constant.URL_IMAGE + arrayList.get(Constant.selected_news_pos).getGalleryList().get(i)).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("extra", arrayList.get(Constant.selected_news_pos).getGalleryList().get(i));
                sliderLayout.addSlider(textSliderView);
            }

            // Any non-null gallery, even an empty one, switches the transition from Accordion to
            // Tablet.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Tablet);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
        }
    }

    /**
     * Picks the source list by Constant.isPage: "latest", "top" and "trending" map to their own
     * lists, and any other value uses arrayList_news. addAll copies references, so the items are
     * shared with that list and a gallery set on one is visible through both.
     */
    private void setArrayData() {
        if (Constant.isPage.equals("latest")) {
            arrayList.addAll(Constant.arrayList_latest);
        } else if (Constant.isPage.equals("top")) {
            arrayList.addAll(Constant.arrayList_topstories);
        } else if (Constant.isPage.equals("trending")) {
            arrayList.addAll(Constant.arrayList_trending);
        } else {
            arrayList.addAll(Constant.arrayList_news);
        }
    }

    /**
     * Hides the video button for stories of type "image" and shows it for any other type; with an
     * empty list it leaves the button as it is.
     */
    private void setFab() {
        if (arrayList.size() > 0) {
            if (arrayList.get(Constant.selected_news_pos).getType().equals("image")) {
                fab.setVisibility(View.GONE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }


    /*************** Asyntask for News Details ******************/
    private class LoadNews extends AsyncTask<String, String, String> {

        /**
         * Filled only on the notification path, where it becomes the story appended in
         * onPostExecute.
         */
        ItemNews itemNews;
        /**
         * Captured when the task is created, so the gallery is attached to the story this load
         * began for even if the user swipes before it finishes.
         */
        int pos = Constant.selected_news_pos;

        @Override
        protected void onPreExecute() {

            progressHUD.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Stays "0" unless parsing reaches the end without an exception, and onPostExecute
            // treats only "1" as success.
            String str = "0";

            try {
                String json_string = JsonUtils.getJSONString(strings[0]);
                Log.e("---json", json_string);
                JSONObject objJson = new JSONObject(json_string);
                ArrayList<String> gallery_list = new ArrayList<>();


                // Every object in the root array is read, and gallery images from all of them go
                // into the one gallery_list; a missing root, gallery or comment key throws and
                // ends the load as a failure.
                JSONArray objArray = objJson.getJSONArray(Constant.TAG_ROOT);
                for (int i = 0; i < objArray.length(); i++) {
                    JSONObject objdata = objArray.getJSONObject(i);

                    // gallery array
                    JSONArray array_gal = objdata.getJSONArray(Constant.TAG_GALLERY);
                    if (array_gal.length() > 0) {
                        // The inner try keeps the images parsed before a malformed entry and lets
                        // the outer parse continue.
                        try {
                            for (int j = 0; j < array_gal.length(); j++) {
                                JSONObject objGallery = array_gal.getJSONObject(j);
                                String gal_img = objGallery.getString(Constant.TAG_IMAGE_NAME);
                                gallery_list.add(gal_img);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // latest comment array
                    JSONArray array_comment = objdata.getJSONArray(Constant.TAG_COMMENT);
                    if (array_comment.length() > 0) {
                        try {
                            for (int j = 0; j < array_comment.length(); j++) {
                                JSONObject objcom = array_comment.getJSONObject(j);
                                String comm_nid = objcom.getString("news_id");
                                String comm_uid = objcom.getString("user_id");
                                String comm_uname = objcom.getString("user_name");
                                String comm_email = objcom.getString("user_email");
                                String comm_msg = objcom.getString("comment_text");

                                itemComment = new ItemComment(comm_nid, comm_uid, comm_uname, comm_email, comm_msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                if (noti_nid != null) {
                    Log.e("---start", "yes");

                    // Only the first root object is turned into an ItemNews, using the gallery
                    // list gathered across all objects.
                    JSONObject objdata = objArray.getJSONObject(0);
                    // News Details
                    String nid = objdata.getString(Constant.TAG_ID);
                    String cid = objdata.getString(Constant.TAG_CAT_ID);
                    String cname = objdata.getString(Constant.TAG_CAT_NAME);
                    String ntype = objdata.getString(Constant.TAG_NEWS_TYPE);
                    String ntitle = objdata.getString(Constant.TAG_NEWS_HEADING);
                    String ndesc = objdata.getString(Constant.TAG_NEWS_DESC);
                    String nvideoid = objdata.getString(Constant.TAG_NEWS_VIDEO_ID);
                    String nvideourl = objdata.getString(Constant.TAG_NEWS_VIDEO_URL);
                    String ndate = objdata.getString(Constant.TAG_NEWS_DATE);
                    String nimage = objdata.getString(Constant.TAG_NEWS_IMAGE);
                    String nviews = objdata.getString(Constant.TAG_TOTAL_VIEWS);

                    itemNews = new ItemNews(nid, cid, cname, ntype, ntitle, ndesc, nvideoid, nvideourl, ndate, nimage, nviews, gallery_list);

                    Log.e("---end", "yes");
                } else {
                    //set gallery list to the item this load was started for
                    arrayList.get(pos).setGalleryList(gallery_list);
                }

                str = "1";

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("---exec json", e.toString());
            } catch (Exception ee) {
                Log.e("---exec", ee.toString());
                ee.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String str) {

            // Runs on the UI thread, so the list and pager are changed here; only the notification
            // path appends the new story and refreshes the adapter.
            if (str.equals("1")) {
                if (noti_nid != null) {
                    arrayList.add(itemNews);
                    adapterPagerNews.notifyDataSetChanged();
                    toolbar_news.setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
                }

                progressHUD.dismissWithSuccess(getResources().getString(R.string.success));

            } else {
                progressHUD.dismissWithFailure(getResources().getString(R.string.error));
                Toast.makeText(NewsDetailsActivity.this, getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }

            // The slider is rebuilt even after a failure whenever the list has items; after a
            // failed list-path load the gallery stays null, so only the main image is shown.
            if (arrayList.size() > 0) {
                setSlider();
            }
            super.onPostExecute(str);
        }

    }

}
