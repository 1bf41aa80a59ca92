/*
 * Starts OneSignal push handling once per process and opens a news item when the user taps a
 * notification that carries a news_id.
 */
package com.renlanix.hindtv;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();
    }

    /*********** Opens the news of a push that carries a news_id ************/
    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            // Notifications with no extra data or no news_id are ignored, so opening them starts
            // nothing from this handler.
            if (data != null && data.has("news_id")) {
                Intent intent = new Intent(MyApplication.this, NewsDetailsActivity.class);
                intent.putExtra("noti_nid", data.optString("news_id"));
                // NEW_TASK is required because the Application context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
}
