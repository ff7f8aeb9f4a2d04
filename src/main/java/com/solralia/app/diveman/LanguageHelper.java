/*
 * Static helpers for language and unit labels: two methods set the process default locale and the
 * resources' locale, and one maps metric unit labels to imperial ones.
 */
package com.solralia.app.diveman;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageHelper {
    /**
     * Starts from the current configuration, so other settings such as orientation are kept and
     * only the locale changes.
     */
    public static void changeLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Applies the language saved through DataMan. Unlike changeLocale it starts from a blank
     * configuration. The fragments call it before inflating their layouts.
     */
    public static void forceLocale(Context context) {
        DataMan getLib = new DataMan();
        String languageToLoad = getLib.getLang(context);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    /**
     * In imperial mode, each known metric label maps to its imperial one and any unknown label
     * gives "?". Otherwise the label is returned unchanged, except "ATA", which becomes "Bar".
     */
    public static String getImperial(String units, String newUnit) {
        if (units.equals("imperial")) {
            switch(newUnit) {
                case "Bar":
                    return "Psi";
                case "Bar/min.":
                    return "Psi/min.";
                case "l":
                    return "cf";
                case "kg":
                    return "lb";
                case "m":
                    return "ft";
                case "l/min.":
                    return "cf/min.";
                case "ATA":
                    return "ATA";
                default:
                    return "?";
            }
        }
        return ( newUnit.equals("ATA") ) ? "Bar" : newUnit;
    }
}
