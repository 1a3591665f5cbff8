/*
 * Plays one of four raw sound resources, chosen at random, at a fixed reduced volume, and releases
 * each player once it finishes.
 */
package com.lanvator.facts.services;

import android.content.Context;
import android.media.MediaPlayer;

import com.lanvator.facts.R;

import java.util.Random;

public abstract class SoundPlayer {
    private static final Random random = new Random();
    private static final int[] sounds = {R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4};

    // Logarithmic volume scaling for a level of 80 out of 100
    private static final float volume = (float) (1 - (Math.log(80) / Math.log(100)));

    public static void playRandomSound(Context context) {
        MediaPlayer mp = MediaPlayer.create(
                context,
                sounds[random.nextInt(sounds.length)]
        );
        // The volume is 1 - ln 80 / ln 100, about 0.048, on both channels.
        mp.setVolume(volume, volume);
        // A new player is created on every call, and releasing it on completion frees it without
        // keeping a reference.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }
}
