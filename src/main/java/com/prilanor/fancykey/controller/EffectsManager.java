/*
 * Plays the platform's standard key-press click through the system AudioManager, once init has
 * fetched the service.
 */
package com.prilanor.fancykey.controller;

import android.content.Context;
import android.media.AudioManager;

public enum EffectsManager {
    INSTANCE;

    private AudioManager audioManager;

    public void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void playKeySound() {
        // Before init the call does nothing instead of failing.
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }
}
