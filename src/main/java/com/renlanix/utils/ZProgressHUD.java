/*
 * A no-title, non-cancelable dialog built in code from a spinner and a text line, kept as one
 * shared instance per Context. Set the message before show(), which copies it into the text.
 * dismissWithSuccess and dismissWithFailure both hide the spinner, put their message in its place
 * and close the dialog one second later.
 */
package com.renlanix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small progress dialog: a spinner and a message, closed after showing the word of the outcome. */
public class ZProgressHUD extends Dialog {

    private static ZProgressHUD instance;
    private ProgressBar progressBar;
    private TextView textView;
    private Context context;
    private String message;

    private ZProgressHUD(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setPadding(30, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(textView);
        setContentView(layout);
        setCancelable(false);
    }

    public static ZProgressHUD getInstance(Context context) {
        // A different Context object replaces the cached instance, and the old dialog is left as
        // it is.
        if (instance == null || instance.context != context) {
            instance = new ZProgressHUD(context);
        }
        return instance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSpinnerType(int type) {
        // Type 0 makes the spinner indeterminate; any other value turns that off.
        progressBar.setIndeterminate(type == 0);
    }

    @Override
    public void show() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(message);
        super.show();
    }

    public void dismissWithSuccess(String message) {
        dismissWithMessage(message);
    }

    public void dismissWithFailure(String message) {
        dismissWithMessage(message);
    }

    private void dismissWithMessage(String message) {
        progressBar.setVisibility(View.GONE);
        textView.setText(message);
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread. The isShowing check skips dismiss when the dialog was
        // already closed during that second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1000);
    }
}
