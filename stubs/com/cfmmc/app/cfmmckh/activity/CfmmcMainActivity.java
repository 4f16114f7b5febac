package com.cfmmc.app.cfmmckh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the CFMMC SDK's account-opening screen, a service that is not rebuilt here: it
 * shows the cfmmcUrl it was given.
 */
public class CfmmcMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView url = new TextView(this);
        url.setText(getIntent().getStringExtra("cfmmcUrl"));
        setContentView(url);
    }
}
