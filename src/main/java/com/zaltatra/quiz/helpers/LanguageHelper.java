/*
 * Applies the chosen language to a context's resources and reads the language's database name and
 * version from them. setLocale should run before getDbName and getDbVersion, since both values
 * come from the resources it updates.
 */
package com.zaltatra.quiz.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.zaltatra.quiz.R;

import java.util.Locale;

/**
 * The app's language: a saved "language" preference, else the device's language.
 */
public class LanguageHelper {

    public static void setLocale(Context context) {
        // The fallback is the default locale's language, read before Locale.setDefault below
        // replaces it.
        String language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("language", Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The current configuration is copied, given the locale, then written back through
        // updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The file name of the language's bundled question database.
     */
    public static String getDbName(Context context) {
        return context.getString(R.string.db_name);
    }

    public static int getDbVersion(Context context) {
        return context.getResources().getInteger(R.integer.db_version);
    }
}
