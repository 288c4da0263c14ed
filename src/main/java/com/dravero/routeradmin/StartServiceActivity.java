/*
 * An activity that only calls the base onCreate, with no layout or state of its own.
 */
package com.dravero.routeradmin;

import android.app.Activity;
import android.os.Bundle;

public class StartServiceActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
