/*
 * Launches Android share intents: a text-only app recommendation with a Play Store link, and a
 * message plus an image written to the media store as a JPEG. The image share falls back to plain
 * text if storing fails, and shows a toast when no installed app can receive the intent.
 */
package com.lanvator.facts.services;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lanvator.facts.R;

import java.io.OutputStream;
import java.util.List;

public abstract class ShareHelper {

    public static void shareApp(Activity activity) {
        String appName = activity.getResources().getString(R.string.app_name);
        // The link uses the running package name, so it follows whatever application id the app is
        // built with.
        String appUrl = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();

        String shareText = activity.getResources().getString(R.string.share_message_1);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText + " \"" + appName + "\"" + "\r\nGoogle Play: " + appUrl);

        activity.startActivity(intent);
    }

    public static void shareBitmap(Activity activity, String text, Bitmap bitmap) {
        final String appName = activity.getResources().getString(R.string.app_name);
        final String appUrl = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();

        String shareText = activity.getResources().getString(R.string.share_message_2);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The escape sequence is a UTF-16 surrogate pair that renders as a single emoji character.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            text
                + "\r\n\r\n" + shareText + " \"" + appName + "\" " + "\uD83D\uDD25\r\n" + "\n" + appUrl
        );

        // Store the bitmap in the media store and attach it; falls back to text only on failure
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.TITLE, "img.jpg");
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            OutputStream outstream = activity.getContentResolver().openOutputStream(uri);
            // Quality 100 is the highest JPEG setting, so the image is compressed as little as the
            // format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();

            // The type and stream are set only after the write completes, so an exception earlier
            // leaves the intent a plain text share.
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageManager pm = activity.getPackageManager();
        // The query checks that at least one activity accepts the intent in its final form,
        // image/jpeg or text/plain, before the chooser is shown.
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        if (activities.size() > 0) {
            try {
                // Starting the chooser can still fail, so the exception is logged and a toast is
                // shown instead of crashing.
                activity.startActivity(Intent.createChooser(intent, "Share Via"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "Could not share :(", Toast.LENGTH_LONG).show();
        }
    }
}
