package de.eq3.pscc.android.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.eq3.pscc.android.preferences.AppPreferences;
import de.eq3.pscc.android.preferences.InMemorySettingsFacade;
import de.eq3.pscc.android.preferences.AppPreferences2;
import de.eq3.pscc.android.preferences.SettingsFacade;

import java.util.Map;
import java.util.Set;

/**
 * Builds AppSettings over two SharedPreferences files: "PREFERENCES_GLOBAL", shared by every
 * account, and "PREFERENCES_LOCAL_" + installation id, one per account.
 */
public final class SettingsFactory {

    // Replaces the local preferences of one account with a copy of another account's local preferences.
    @SuppressLint("ApplySharedPref")
    public static void copyLocalPreferences(final Context context, final String oldAccount, final String newAccount) {
        final SharedPreferences preferencesOld = context.getSharedPreferences("PREFERENCES_LOCAL_" + oldAccount, Context.MODE_PRIVATE);
        final SharedPreferences preferencesNew = context.getSharedPreferences("PREFERENCES_LOCAL_" + newAccount, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editorNew = preferencesNew.edit();

        // Editor.clear() is applied before the puts on commit, whatever the call order, so keys
        // found only in the new account's file are dropped and the copied keys remain.
        editorNew.clear();

        final Set<? extends Map.Entry<String, ?>> prefs = preferencesOld.getAll().entrySet();

        for (Map.Entry<String, ?> pref : prefs) {
            String key = pref.getKey();
            Object val = pref.getValue();

            // Only Boolean, Float, Integer, Long and String values are copied; values of any other
            // type, such as string sets, are not carried over.
            if (val instanceof Boolean) {
                editorNew.putBoolean(key, (Boolean) val);
            } else if (val instanceof Float) {
                editorNew.putFloat(key, (Float) val);
            } else if (val instanceof Integer) {
                editorNew.putInt(key, (Integer) val);
            } else if (val instanceof Long) {
                editorNew.putLong(key, (Long) val);
            } else if (val instanceof String) {
                editorNew.putString(key, (String) val);
            }
        }

        // commit() writes synchronously, so the new account's file is complete when this method
        // returns.
        editorNew.commit();
    }

    public static AppSettings createSettings(final Context context, final String installationId) {
        final SharedPreferences preferencesGlobal = context.getSharedPreferences("PREFERENCES_GLOBAL", Context.MODE_PRIVATE);
        final AppPreferences settings = new AppPreferences(preferencesGlobal);

        // Passes the installation id to setInstallationId on the global preferences on every call,
        // unlike createInitializedSettings.
        settings.setInstallationId(installationId);

        final SharedPreferences preferencesLocal = context.getSharedPreferences("PREFERENCES_LOCAL_" + installationId, Context.MODE_PRIVATE);
        final AppPreferences2 settings2 = new AppPreferences2(preferencesLocal);

        return new SettingsFacade(context, settings, settings2);
    }

    public static AppSettings createInitializedSettings(final Context context, final String installationId) {
        final SharedPreferences preferencesGlobal = context.getSharedPreferences("PREFERENCES_GLOBAL", Context.MODE_PRIVATE);
        final AppPreferences settings = new AppPreferences(preferencesGlobal);

        final SharedPreferences preferencesLocal = context.getSharedPreferences("PREFERENCES_LOCAL_" + installationId, Context.MODE_PRIVATE);
        final AppPreferences2 settings2 = new AppPreferences2(preferencesLocal);

        // Uses the same two preference files as createSettings, but returns an
        // InMemorySettingsFacade with the installation id already set as the active account.
        final InMemorySettingsFacade inMemorySettings = new InMemorySettingsFacade(context, settings, settings2);

        inMemorySettings.setActiveAccount(installationId);

        return inMemorySettings;
    }
}
