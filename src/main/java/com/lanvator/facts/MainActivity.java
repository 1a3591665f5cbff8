/*
 * Starts the activity and, right after the framework's own creation step, loads the image base
 * URLs using this activity as context.
 */
package com.lanvator.facts;

import android.app.Activity;
import android.os.Bundle;

import com.lanvator.facts.services.ImageUrls;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageUrls.loadBaseUrls(this);
    }
}
