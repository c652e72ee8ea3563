package com.quasavia.application;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens the publisher's page of the store.
 */
public class MoreThemes extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.openMarketAccount(this);
        finish();
    }
}
