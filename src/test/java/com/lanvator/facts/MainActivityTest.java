/*
 * Runs under Robolectric to check, through a fully set-up MainActivity, the image URL, sharing and
 * sound helpers by the intents, toasts and player state they leave behind. Each test gets a fresh
 * activity from start, so the URL tests rely on onCreate having loaded the bases. Share tests
 * register a fake send target in the shadow package manager so that intent resolution finds a
 * receiver. With no target registered, the helper starts nothing and shows a toast instead.
 */
package com.lanvator.facts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvator.facts.services.ImageUrls;
import com.lanvator.facts.services.ShareHelper;
import com.lanvator.facts.services.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Store link that every expected share text ends with; it must match the helper's own text
     * character for character.
     */
    private static final String LINK = "http://play.google.com/store/apps/details?id=com.lanvator.facts";
    private MainActivity activity;

    @Before
    public void start() {
        // setup() drives create, start and resume, so loadBaseUrls has run before any test reads
        // ImageUrls.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Adds one fake activity that accepts ACTION_SEND for the given MIME type only, so resolution
     * succeeds just for that type.
     */
    private void registerShareTarget(String type) throws Exception {
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, new IntentFilter(Intent.ACTION_SEND, type));
    }

    /** Launching loads the bases; every mirror URL comes back in the array's order. */
    @Test
    public void startLoadsEveryMirror() {
        // Builds each expected URL as base plus /img/<id>.jpg, in resource order; for example, id
        // 7 gives base + "/img/7.jpg".
        List<String> expected = new ArrayList<>();
        for (String base : activity.getResources().getStringArray(R.array.base_urls_array)) {
            expected.add(base + "/img/7.jpg");
        }
        // Guards that the resource holds exactly two bases, so the list comparison covers more
        // than one mirror.
        assertEquals(2, expected.size());
        assertEquals(expected, ImageUrls.getAllImageUrls(7));
    }

    @Test
    public void randomUrlsUseOneBase() {
        List<String> bases = Arrays.asList(activity.getResources().getStringArray(R.array.base_urls_array));
        // Stripping the path suffix must leave exactly one configured base, both for numeric ids
        // and for name-based URLs ending in /img/cat.jpg.
        assertTrue(bases.contains(ImageUrls.randomImageUrl(7).replace("/img/7.jpg", "")));
        assertTrue(bases.contains(ImageUrls.randomImageUrlByName("cat").replace("/img/cat.jpg", "")));
    }

    @Test
    public void shareAppSendsTextWithStoreLink() {
        ShareHelper.shareApp(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Lines are joined with CRLF, and the store link closes the message.
        assertEquals("Try the app \"Facts\"\r\nGoogle Play: " + LINK, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareBitmapSendsStoredJpegThroughChooser() throws Exception {
        registerShareTarget("image/jpeg");
        // A 4x4 bitmap is enough to drive the path that stores a JPEG for sharing.
        ShareHelper.shareBitmap(activity, "A fact", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The actual send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Only the presence of the stream URI is checked, not where the image was written.
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing text as the assertion message makes a failure print the actual share text.
        assertTrue(text, text.startsWith("A fact") && text.contains("Found in the app \"Facts\"") && text.endsWith(LINK));
    }

    @Test
    public void shareBitmapFallsBackOrToasts() throws Exception {
        // No target is registered yet, so nothing starts and the failure toast is the only visible
        // effect.
        ShareHelper.shareBitmap(activity, "A fact", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not share :(", ShadowToast.getTextOfLatestToast());

        registerShareTarget("text/plain");
        // With only a text/plain receiver and a null bitmap, sharing falls back to a plain text
        // send that carries no stream.
        ShareHelper.shareBitmap(activity, "A fact", null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playRandomSoundStartsAClipAtFixedVolume() {
        // Every data source reports a 300 ms duration with no preparation delay, so the shadow
        // player can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the helper creates, so the test can inspect its
        // source, state and volume afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        SoundPlayer.playRandomSound(activity);
        assertTrue(Arrays.asList(R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4).contains(created[0].getSourceResId()));
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
        // Expected volume is 1 - log(80)/log(100), roughly 0.0485, applied to both channels and
        // compared with zero tolerance.
        float volume = (float) (1 - Math.log(80) / Math.log(100));
        assertEquals(volume, created[0].getLeftVolume(), 0);
        assertEquals(volume, created[0].getRightVolume(), 0);
        // Completing playback must release the player, moving it to END.
        created[0].invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, created[0].getState());
    }
}
