/*
 * Context-bound helpers for screens: a connectivity check, the remember-password flag in the
 * private "login" preferences, status-bar and RTL styling, Facebook profile parsing, and a
 * full-screen comment dialog. The dialog shows progress, fetches the news record for its id on a
 * background task, and then lists the comments found there or shows an empty-state view. Posting
 * goes through a second task. Only a logged-in user with non-blank text and a network can send,
 * and on success the comment is appended to the local list before the dialog closes. Shared state
 * passes through Constant (userItem, isLogged, fb_id).
 */
package com.renlanix.utils;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renlanix.adapter.AdapterComments;
import com.renlanix.hindtv.R;
import com.renlanix.item.ItemComment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Methods {

    /**
     * Reassigned when a dialog opens and again when its comments load; LoadPostComment notifies
     * whichever adapter the field holds at that moment.
     */
    AdapterComments adapterComments;
    Context _context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Keeps one Editor for the "login" preferences; edits persist only when commit runs, as in
     * changeRemPass.
     */
    public Methods(Context context) {
        _context = context;
        sharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /*-------------------------Check Internet Connection-----------------*/
    public boolean isConnectingToInternet() {

        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device lacks that network type, hence the null
        // checks. Only mobile and Wi-Fi count, and connecting counts as online, so true does not
        // promise a request will succeed.
        NetworkInfo netInfoMob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (netInfoMob != null && netInfoMob.isConnectedOrConnecting())
                || (netInfoWifi != null && netInfoWifi.isConnectedOrConnecting());
    }

    /**
     * commit writes synchronously on the calling thread; its success result is not used.
     */
    public void changeRemPass(Boolean rem) {
        editor.putBoolean("rem", rem);
        editor.commit();
    }

    public void setStatusColor(Window window, Toolbar toolbar) {
        // Status-bar colour and elevation need Lollipop (API 21); older versions keep their
        // defaults. setElevation takes pixels, so 10 is not density-scaled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(_context.getResources().getColor(R.color.colorPrimaryDark));
            toolbar.setElevation(10);
        }
    }

    public void openCommentDialog(String news_id) {
        // Local to this dialog and shared by both tasks and both adapters. The local classes
        // capture it, so it and the views below must stay effectively final.
        ArrayList<ItemComment> arrayList_comment = new ArrayList<>();

        Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(_context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(_context);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_comment);

        ListView listView = dialog.findViewById(R.id.listView_comment);
        LinearLayout ll = dialog.findViewById(R.id.ll_comment);
        LinearLayout ll_nocommment = dialog.findViewById(R.id.ll_nocomment);
        EditText editText_comment = dialog.findViewById(R.id.editText_addcomment);
        AppCompatButton button_postcomment = dialog.findViewById(R.id.button_postcomment);
        adapterComments = new AdapterComments(_context, arrayList_comment);
        listView.setAdapter(adapterComments);

        class LoadComments extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                // Shows the progress layout and hides both the list and the empty-state view until
                // loading ends.
                ll.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ll_nocommment.setVisibility(View.GONE);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {

                try {
                    // args[0] is URL_NEWS + news_id, and the expected shape is
                    // {ALL_IN_ONE_NEWS:[{user_comments:[{news_id,user_id,user_name,user_email,comment_text},...]}]}.
                    String json = JsonUtils.getJSONString(args[0]);
                    Log.e("---json", json);

                    JSONObject jsonObject = new JSONObject(json);

                    JSONArray jsonArray = jsonObject.getJSONArray(Constant.TAG_ROOT);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // A root entry without user_comments throws JSONException to the outer
                        // catch, which ends the loop but keeps the comments gathered so far.
                        JSONArray jsonArray_comment = object.getJSONArray(Constant.TAG_COMMENT);
                        if (jsonArray_comment.length() > 0) {
                            // A failure inside one entry's comments stops that entry's remaining
                            // comments, but earlier ones are kept and the loop moves on to the
                            // next root entry.
                            try {
                                for (int j = 0; j < jsonArray_comment.length(); j++) {
                                    JSONObject json_comment = jsonArray_comment.getJSONObject(j);
                                    String nid = json_comment.getString("news_id");
                                    String uid = json_comment.getString("user_id");
                                    String user_name = json_comment.getString("user_name");
                                    String user_email = json_comment.getString("user_email");
                                    String comment_text = json_comment.getString("comment_text");

                                    ItemComment item = new ItemComment(nid, uid, user_name, user_email, comment_text);
                                    arrayList_comment.add(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Result contract: "0" means parsing failed and null means success;
                    // onPostExecute shows the server error toast for any non-null value.
                    return "0";
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {

                if (s != null) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
                // A new adapter over the same list replaces the first one. The list or the empty
                // view is then chosen by size, so zero comments shows ll_nocomment.
                adapterComments = new AdapterComments(_context, arrayList_comment);
                listView.setAdapter(adapterComments);
                ll.setVisibility(View.GONE);
                if (arrayList_comment.size() == 0) {
                    listView.setVisibility(View.GONE);
                    ll_nocommment.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    ll_nocommment.setVisibility(View.GONE);
                }
            }
        }

        class LoadPostComment extends AsyncTask<String, String, String> {

            /**
             * Both start empty, so a failed parse leaves success not equal to "1" and falls into
             * the error toast with the generic server message.
             */
            String success = "", msg = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {
                try {
                    String json = JsonUtils.getJSONString(args[0]);
                    Log.e("---json", json);

                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArrayMain = jsonObject.getJSONArray(Constant.TAG_ROOT);
                    // Only the first element of the root array is read for success and msg.
                    JSONObject jsonObjectResult = jsonArrayMain.getJSONObject(0);
                    success = jsonObjectResult.getString(Constant.TAG_SUCCESS);
                    msg = jsonObjectResult.getString(Constant.TAG_MSG);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {

                if (success.equals("1")) {
                    // On success the comment is built from Constant.userItem and the input box's
                    // current text and added locally, so the list updates without another fetch.
                    arrayList_comment.add(new ItemComment(news_id, Constant.userItem.getId(),
                            Constant.userItem.getName(), Constant.userItem.getEmail(), editText_comment.getText().toString()));
                    adapterComments.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    ll_nocommment.setVisibility(View.GONE);
                    editText_comment.setText("");
                    Toast.makeText(_context, _context.getResources().getString(R.string.comm_posted), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(_context, msg.isEmpty() ? _context.getResources().getString(R.string.server_no_conn) : msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

        button_postcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: login, then non-blank text after trimming, then
                // connectivity; the untrimmed text is what gets sent.
                if (!Constant.isLogged) {
                    JsonUtils.openLogin(_context);
                } else if (editText_comment.getText().toString().trim().isEmpty()) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.enter_comment), Toast.LENGTH_SHORT).show();
                } else if (isConnectingToInternet()) {
                    String comment_text = editText_comment.getText().toString();
                    try {
                        // Encoding keeps &, = and spaces from breaking the query, so "a&b c"
                        // becomes "a%26b+c". Java always supports UTF-8, so the catch does not run
                        // in practice.
                        comment_text = URLEncoder.encode(comment_text, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    new LoadPostComment().execute(Constant.URL_POST_COMMENT_1 + news_id
                            + Constant.URL_POST_COMMENT_2 + Constant.userItem.getId() + Constant.URL_POST_COMMENT_3 + comment_text);
                } else {
                    Toast.makeText(_context, _context.getResources().getString(R.string.conn_net_post_comment), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When offline, no load task starts, so the progress and list views keep whatever
        // visibility the layout gives them.
        if (isConnectingToInternet()) {
            new LoadComments().execute(Constant.URL_NEWS + news_id);
        } else {
            Toast.makeText(_context, "Please connect to internet", Toast.LENGTH_SHORT).show();
        }

        dialog.show();
        Window window = dialog.getWindow();
        // Stretches the shown dialog to fill the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void forceRTLIfSupported(Window window) {
        // RTL is forced only when the isRTL string resource is exactly "true" and the device runs
        // API 17 or later. @TargetApi only quiets lint, so the runtime check is still needed.
        if (_context.getResources().getString(R.string.isRTL).equals("true")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }

    /**
     * The Bundle is created before any field is read, so a missing id returns an empty Bundle, not
     * null; the id also goes into Constant.fb_id. Example: {"id":"7","email":"e"} yields
     * idFacebook=7, first_name="", last_name="", email=e.
     */
    public Bundle getFacebookData(JSONObject object) {
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            String id = object.getString("id");
            bundle.putString("idFacebook", id);
            Constant.fb_id = id;

            if (object.has("first_name")) {
                bundle.putString("first_name", object.getString("first_name"));
                Log.e("first", object.getString("first_name"));
            } else {
                bundle.putString("first_name", "");
            }
            if (object.has("last_name")) {
                bundle.putString("last_name", object.getString("last_name"));
                Log.e("first", object.getString("last_name"));
            } else {
                bundle.putString("last_name", "");
            }
            if (object.has("email")) {
                bundle.putString("email", object.getString("email"));
                Log.e("first", object.getString("email"));
            } else {
                bundle.putString("email", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
