/*
 * Writes a batch of toggles to one preferences file under each constant's name, and reads one
 * toggle at a time with its own default. Reads go through MainApp.getInstance(), so they need the
 * Application already created.
 */
package com.Teldatro.internetspeedmeter.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.Teldatro.internetspeedmeter.MainApp;

import java.util.Map;

/**
 * The settings screen's toggles, one boolean per SettingKey name in one preferences file. The
 * speed notification is on until switched off; the others are off until switched on.
 */
public class SettingsStore {

    /**
     * The constants' names are the stored keys; renaming one leaves its saved value unread.
     */
    public enum SettingKey { SWITCH_NOTIFICATION, SWITCH_WIDGET, SWITCH_TOTAL_DATA_USED, SWITCH_WIFI_NAME }

    private static final String PREFERENCES_NAME = "settings";

    public static void saveSettings(Context context, Map<SettingKey, Boolean> settingValues) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<SettingKey, Boolean> entry : settingValues.entrySet()) {
            // Only keys present in the map are written, and the others keep their saved values; a
            // null value would fail on unboxing.
            editor.putBoolean(entry.getKey().name(), entry.getValue());
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    private static boolean isEnabled(SettingKey key, boolean defaultValue) {
        return MainApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(key.name(), defaultValue);
    }

    public static boolean isNotificationEnabled() {
        return isEnabled(SettingKey.SWITCH_NOTIFICATION, true);
    }

    public static boolean isWidgetEnabled() {
        return isEnabled(SettingKey.SWITCH_WIDGET, false);
    }

    public static boolean isTotalDataUsed() {
        return isEnabled(SettingKey.SWITCH_TOTAL_DATA_USED, false);
    }

    public static boolean isOperatorNameEnabled() {
        return isEnabled(SettingKey.SWITCH_WIFI_NAME, false);
    }
}
