package com.selvotix.melodica.piano.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.selvotix.melodica.data.PreferencesDataSource;

import java.util.Locale;

/**
 * Plays the 88 key sounds of the stored instrument.
 */
public class SoundPlayUtils {

    private static SoundPool soundPool;
    // Instrument id whose sounds are loaded
    private static String loaded;
    // Sound id per key code
    private static final int[] soundIds = new int[89];

    // Loads the stored instrument's sounds, unless they are loaded already.
    public static void init(Context context) {
        String sound = PreferencesDataSource.INSTANCE.getSound();
        if (sound.equals(loaded)) return;
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build();
        loaded = sound;
        // Raw names: p01, musicbox_01, steelstring_01, xylophone_01, xacxo_01 (saxophone), organ_01
        String prefix = sound.equals("piano") ? "p" : sound.equals("saxophone") ? "xacxo_" : sound + "_";
        for (int code = 1; code <= 88; code++) {
            int res = context.getResources().getIdentifier(String.format(Locale.US, "%s%02d", prefix, code), "raw", context.getPackageName());
            soundIds[code] = soundPool.load(context, res, 1);
        }
    }

    public static void play(int keyCode) {
        float volume = PreferencesDataSource.INSTANCE.getAudioVolume();
        soundPool.play(soundIds[keyCode], volume, volume, 1, 0, 1f);
    }
}
