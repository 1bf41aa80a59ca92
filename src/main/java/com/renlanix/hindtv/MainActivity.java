/*
 * Hosts the home screen: it sets the toolbar as the action bar, applies methods' RTL and
 * status-bar colouring, and places FragmentHome in frame_main.
 */
package com.renlanix.hindtv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.renlanix.utils.Methods;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        methods.setStatusColor(getWindow(), toolbar);

        // On recreation the fragment manager restores the fragment itself; replacing it again
        // would build a second FragmentHome.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, new FragmentHome()).commit();
        }
    }
}
