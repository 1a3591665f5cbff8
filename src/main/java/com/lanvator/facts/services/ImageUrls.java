/*
 * Builds image URLs of the form base + "/img/" + name + ".jpg" from a base-URL array read from
 * string resources. loadBaseUrls must run first, because every other method reads the shared
 * static array and fails while it is still null.
 */
package com.lanvator.facts.services;

import android.app.Activity;

import com.lanvator.facts.R;

import java.util.ArrayList;
import java.util.Random;

public abstract class ImageUrls {
    private static final Random random = new Random();
    private static String[] baseUrls;

    public static String randomImageUrlByName(String name) {
        // An empty resource array makes nextInt throw, since its bound must be positive.
        int pos = random.nextInt(baseUrls.length);
        return baseUrls[pos] + "/img/" + name + ".jpg";
    }

    public static ArrayList<String> getAllImageUrls(int name) {
        ArrayList<String> res = new ArrayList<>();
        // The list keeps the resource order, with one URL per base.
        for (String baseUrl : baseUrls) {
            res.add(baseUrl + "/img/" + name + ".jpg");
        }

        return res;
    }

    public static String randomImageUrl(int name) {
        int pos = random.nextInt(baseUrls.length);
        return baseUrls[pos] + "/img/" + name + ".jpg";
    }

    public static void loadBaseUrls(Activity activity) {
        baseUrls = activity.getResources().getStringArray(R.array.base_urls_array);
    }
}
