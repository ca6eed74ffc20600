/*
 * Stores two display settings, an int alpha and a float saturation, in a private SharedPreferences
 * file named "setting". Each setter commits the change and each getter falls back to a default
 * when the key was never written.
 */
package com.minenia.android.horrorcamera;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingManager {
    private String PREF_NAME = "setting";
    private SharedPreferences mPref;

    public SettingManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // アルファ値をセット
    protected synchronized void setAlpha(int alpha) {
        // commit writes before returning, so a later getAlpha sees the new value.
        mPref.edit().putInt("alpha", alpha).commit();
    }

    // アルファ値を取得
    protected synchronized int getAlpha() {
        // Returns 150 until setAlpha has stored a value.
        return mPref.getInt("alpha", 150);
    }

    // 彩度をセット
    protected synchronized void setSaturation(float saturation) {
        mPref.edit().putFloat("saturation", saturation).commit();
    }
    
    // 彩度を取得
    protected synchronized float getSaturation() {
        // Returns 1.0 until setSaturation has stored a value.
        return mPref.getFloat("saturation", 1.0f);
    }

}
