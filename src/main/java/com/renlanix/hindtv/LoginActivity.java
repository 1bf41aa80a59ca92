/*
 * Logs a user in by email and password against the news server, or lets them skip straight to the
 * home screen. The login button runs LoadLogin only while methods reports a connection. LoadLogin
 * shows the progress bar, then fetches and parses the server's answer off the main thread. On
 * success it publishes the user through Constant's static fields, stores the credentials in the
 * "login" preferences and opens MainActivity. Both paths leave through openMainActivity, which
 * finishes this screen.
 */
package com.renlanix.hindtv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText editText_email, editText_password;
    CheckBox checkBox_rem;
    ProgressBar progressbar_login;
    Methods methods;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());
        sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);

        editText_email = findViewById(R.id.editText_email);
        editText_password = findViewById(R.id.editText_password);
        checkBox_rem = findViewById(R.id.checkBox_rem);
        progressbar_login = findViewById(R.id.progressbar_login);

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (methods.isConnectingToInternet()) {
                    new LoadLogin().execute(editText_email.getText().toString(), editText_password.getText().toString());
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.button_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });
    }

    private void openMainActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing MainActivity in the task, and finish()
        // removes this screen, so Back from home does not return to the login form.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /*********** Asynctask for Login ************/
    class LoadLogin extends AsyncTask<String, String, String> {

        /**
         * Kept on the task so that onPostExecute, which runs later on the main thread, can save
         * the values that were sent.
         */
        String email = "", password = "";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            email = args[0];
            password = args[1];
            String json = JsonUtils.getJSONString(Constant.URL_LOGIN_1 + Uri.encode(email) + Constant.URL_LOGIN_2 + Uri.encode(password));
            try {
                JSONArray jsonArray = new JSONObject(json).getJSONArray(Constant.TAG_ROOT);
                JSONObject c = jsonArray.getJSONObject(0);
                // The answer must be an object whose Constant.TAG_ROOT array starts with an entry
                // holding TAG_SUCCESS "1". Any other value, a missing key or an empty array ends
                // in "0".
                if (c.getString(Constant.TAG_SUCCESS).equals("1")) {
                    Constant.user_id = c.getString(Constant.TAG_USER_ID);
                    Constant.userItem = new UserItem(Constant.user_id, c.getString(Constant.TAG_USER_NAME), email, "");
                    return "1";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String success) {
            progressbar_login.setVisibility(View.GONE);
            if (success.equals("1")) {
                // isLogged is set here on the main thread, while user_id and userItem were already
                // set in doInBackground.
                Constant.isLogged = true;
                sharedPreferences.edit().putString("user", email).putString("pass", password)
                        .putString("uid", Constant.user_id).apply();
                methods.changeRemPass(checkBox_rem.isChecked());
                Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                openMainActivity();
            } else {
                Toast.makeText(LoginActivity.this, getString(R.string.login_not_success), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
