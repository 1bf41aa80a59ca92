/*
 * Splash screen that waits 3 seconds and then restores a saved session. If the "rem" flag is set
 * it logs in again with the stored credentials; otherwise, if a Facebook token string is saved, it
 * re-registers through a Graph "me" request; failing both it opens LoginActivity. Saved values
 * come from the private "login" preferences. A successful LoadLogin or LoadRegister sets
 * Constant.user_id, Constant.userItem and Constant.isLogged and opens MainActivity, while a failed
 * one sends the user to LoginActivity.
 */
package com.renlanix.hindtv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    Boolean isRemember = false;
    Methods methods;
    /**
     * Filled from preferences in onCreate, with "" as the default when a key is absent.
     */
    String username = "", password = "", fb_token = "", login_msg = "";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ProgressBar progressbar_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        hideStatusBar();

        methods = new Methods(this);
        progressbar_login = findViewById(R.id.progressbar_login);

        // Keys read from this file are "rem", "user", "pass", "fbtoken" and "uid"; the editor is
        // kept so LoadRegister can save the token later.
        sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        isRemember = sharedPreferences.getBoolean("rem", false);
        username = sharedPreferences.getString("user", "");
        password = sharedPreferences.getString("pass", "");
        fb_token = sharedPreferences.getString("fbtoken", "");
        // The user id is restored straight away and overwritten when a later login or registration
        // succeeds.
        Constant.user_id = sharedPreferences.getString("uid", "");

        // The Handler is created on the UI thread in onCreate, so the delayed check runs there
        // after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The remember flag takes precedence, so the Facebook path is tried only when it
                // is false and a token string is stored.
                if (isRemember) {
                    if (methods.isConnectingToInternet()) {
                        Log.e("username::", username);
                        // The order of the arguments matters, because doInBackground reads args[0]
                        // as the username and args[1] as the password.
                        new LoadLogin().execute(username, password);
                    } else {
                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (!fb_token.equals("")) {
                    getFBData();
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        }, 3000);

    }

    /**************** Facebook Login ******************/
    public void getFBData() {
        // Builds a Graph API "me" request for the current access token; the callback runs once the
        // response arrives.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.i("LoginActivity", response.toString());
                        // The JSON is converted into a Bundle, and a null result skips
                        // registration.
                        Bundle facebookData = methods.getFacebookData(object);

                        if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            if (facebookData != null) {
                                // "fb" marks the login type for LoadRegister, and the URL joins
                                // the constant parts with the URI-encoded first name, email and
                                // Facebook id.
                                new LoadRegister().execute("fb", Constant.URL_REGISTER_FB_1 + Uri.encode(facebookData.getString("first_name")) + Constant.URL_REGISTER_FB_2 + Uri.encode(facebookData.getString("email")) + Constant.URL_REGISTER_FB_4 + Uri.encode(facebookData.getString("idFacebook")));
                            }
                        } else {
                            Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Limits the response to these profile fields.
        parameters.putString("fields", "id, first_name, last_name, email, hometown, location");
        request.setParameters(parameters);
        // Runs the request asynchronously, so the UI thread is not blocked while waiting.
        request.executeAsync();

    }

    void hideStatusBar() {
        // Below API 16 the window's FLAG_FULLSCREEN hides the status bar; from API 16 on, the
        // decor view's SYSTEM_UI_FLAG_FULLSCREEN is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /*********** Asynctask for Login ************/
    class LoadLogin extends AsyncTask<String, String, String> {

        /**
         * Filled from the response; msg is read only when suc is "0".
         */
        String suc = "", msg = "";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // Defaults to "0", so any exception counts as a failed login in onPostExecute.
            String str = "0";

            String username = args[0];
            String password = args[1];

            // The URL joins the constant parts with the URI-encoded username and password.
            String json = JsonUtils.getJSONString(Constant.URL_LOGIN_1 + Uri.encode(username) + Constant.URL_LOGIN_2 + Uri.encode(password));

            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray(Constant.TAG_ROOT);
                JSONObject c = jsonArray.getJSONObject(0);

                suc = c.getString(Constant.TAG_SUCCESS);
                // A success value of "0" means the server rejected the login, and any other value
                // is treated as success.
                if (suc.equals("0")) {
                    msg = c.getString(Constant.TAG_MSG);
                    str = "0";
                } else {
                    Constant.user_id = c.getString(Constant.TAG_USER_ID);
                    // The UserItem gets the id and the server's user name, with two empty strings
                    // for its other fields.
                    Constant.userItem = new UserItem(Constant.user_id, c.getString(Constant.TAG_USER_NAME), "", "");
                    str = "1";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String success) {
            progressbar_login.setVisibility(View.GONE);

            // doInBackground returns only "0" or "1", so one of these two branches always runs.
            if (success.equals("1")) {
                Constant.isLogged = true;
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP together with finish() removes this screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else if (success.equals("0")) {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_not_success), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /*********** Asynctask for Register or Signup ************/
    class LoadRegister extends AsyncTask<String, String, String> {

        String login_type = "";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // Defaults to "", so a request or parse failure leads to the else branch in
            // onPostExecute.
            String str = "";
            login_type = args[0];
            String url = args[1];

            String json = JsonUtils.getJSONString(url);
            try {
                JSONObject mainJson = new JSONObject(json);
                JSONArray jsonArray = mainJson.getJSONArray(Constant.TAG_ROOT);
                // Only the first object of the root array is read.
                JSONObject c = jsonArray.getJSONObject(0);
                str = c.getString(Constant.TAG_SUCCESS);
                Constant.user_id = c.getString(Constant.TAG_USER_ID);
                Constant.userItem = new UserItem(Constant.user_id, c.getString(Constant.TAG_USER_NAME), "", "");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            progressbar_login.setVisibility(View.GONE);

            // Only "1" counts as a successful registration.
            if (result.equals("1")) {
                // The network is checked again before moving on to the main screen.
                if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {

                    Constant.isSocial = true;
                    Constant.isLogged = true;
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                    // Only the Facebook path saves String.valueOf of the current access token
                    // under "fbtoken", and this stored value is what sends the next launch down
                    // the Facebook path.
                    if (login_type.equals("fb")) {
                        Constant.isFacebook = true;
                        editor.putString("fbtoken", String.valueOf(AccessToken.getCurrentAccessToken()));
                        editor.apply();
                    } else {
                        Constant.isFacebook = false;
                    }

                } else {
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
