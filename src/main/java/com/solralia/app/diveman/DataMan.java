/*
 * Key–value storage for the app's settings and saved form inputs, all kept in the private
 * shared-preferences file "DIVEMAN" and written synchronously with commit. Callers create a new
 * instance for each use, so the only state outside that file is the static ad counter shared by
 * all instances. Arrays are stored as comma-joined text and booleans as the strings "true" or
 * "false", and each getter parses its own form back. checkPreferences fills in a language and unit
 * system when they are missing; other classes read them through getLang and getUnits.
 */
package com.solralia.app.diveman;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;
import java.util.Map;

class DataMan extends Application {

    /**
     * Static, so the count carries across instances for the whole process.
     */
    private static int adCount = 0;

    /**
     * Returns true on every fourth call. Calls one to three leave the counter at 1, 2 and 3 and
     * return false; the fourth wraps it to 0 and returns true.
     */
    public static Boolean adTime() {
        adCount++;
        if ( adCount == 4 ) {
            adCount = 0;
        }

        if ( adCount == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the stored unit system, or "" when none has been saved.
     */
    public String getUnits(Context c) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        String retVal = pref.getString("units", "");

        if (retVal.equals("")) {
            return "";
        }

        return retVal;
    }

    public void setUnits(Context c, String units) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString("units", units);
        edit.commit();
    }

    public String getLang(Context c) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        String retVal = pref.getString("lang", "");

        if (retVal.equals("")) {
            return "";
        }

        return retVal;
    }

    public void setLang(Context c, String lang) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString("lang", lang);
        edit.commit();
    }

    public void clear(Context c) {
        SharedPreferences preferences = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * Only fills in values that are missing, so a language or unit choice already saved is kept.
     */
    public void checkPreferences(Context c) {
        DataMan getLib = new DataMan();
        String lang = getLib.getLang(c);
        String units = getLib.getUnits(c);

        if (lang.equals("")) {
            // Matches the locale's text form, either the bare language such as "de" or language
            // with country such as "de_DE". Any other form, e.g. "de_AT", falls through to "en".
            Locale locale = c.getResources().getConfiguration().locale;
            if (locale.toString().equals("cs") | locale.toString().equals("cs_CZ") ) {
                getLib.setLang(c, "cs");
            } else if (locale.toString().equals("de") | locale.toString().equals("de_DE") ) {
                getLib.setLang(c, "de");
            } else if (locale.toString().equals("fr") | locale.toString().equals("fr_FR") ) {
                getLib.setLang(c, "fr");
            } else if (locale.toString().equals("ru") | locale.toString().equals("ru_RU") ) {
                getLib.setLang(c, "ru");
            } else if (locale.toString().equals("pl") | locale.toString().equals("pl_PL") ) {
                getLib.setLang(c, "pl");
            } else if (locale.toString().equals("it") | locale.toString().equals("it_IT") ) {
                getLib.setLang(c, "it");
            } else {
                getLib.setLang(c, "en");
            }
        }

        if (units.equals("")) {
            // Other code only tests for "imperial", so this value and any other non-"imperial"
            // value mean metric.
            getLib.setUnits(c, "metrics");
        }
    }

    /**
     * Appends a comma after every value, e.g. {"12.0","200"} is stored as "12.0,200,". A value
     * that itself holds a comma is read back as two entries.
     */
    public void setMemory(Context c, String name, String[] values) {

        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        StringBuilder stringBuilder = new StringBuilder();

        for (int a = 0; a < values.length; a++) {
            stringBuilder.append(values[a]);
            stringBuilder.append(",");
        }

        edit.putString(name, stringBuilder.toString());
        edit.commit();
    }

    /**
     * Stored as a string, so getBoolean, isPremium and isPro read it with getString and parse it.
     */
    public void setBoolean(Context c, String name, Boolean value) {

        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(name, value.toString());
        edit.commit();
    }

    /**
     * Returns false when the key is missing. Boolean.parseBoolean gives true only for "true",
     * ignoring case.
     */
    public Boolean getBoolean(Context c, String name) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        Boolean pref_value = false;

        if (pref.contains(name)) {
            String savedPref = pref.getString(name, "");
            pref_value = Boolean.parseBoolean(savedPref);
        }

        return pref_value;
    }

    public Boolean prefExists(Context c, String name) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);

        if (pref.contains(name)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the one-element sentinel {"empty"} when nothing is saved. Otherwise split drops the
     * trailing empty field, so "12.0,200," yields two entries.
     */
    public String[] getMemory(Context c, String name) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        String[] values = {"empty"};

        if (pref.contains(name)) {
            String savedPref = pref.getString(name, "");
            values = savedPref.split(",");
        }

        return values;
    }

    /**
     * Logs every stored key and value at debug level.
     */
    public void showAll(Context c) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        Map<String, ?> all = pref.getAll();

        for(Map.Entry<String, ?> entry : all.entrySet()) {
            Log.d("### Shared Preferences", entry.getKey() + ": " +
                    entry.getValue().toString());
        }
    }

    public Boolean isPremium(Context c) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        Boolean pref_value = false;

        if (pref.contains("premium")) {
            String savedPref = pref.getString("premium", "");
            pref_value = Boolean.parseBoolean(savedPref);
        }

        return pref_value;

    }

    /**
     * Reads the "pro" flag that IAP writes after a purchase; it is false until then.
     */
    public Boolean isPro(Context c) {
        SharedPreferences pref = c.getSharedPreferences("DIVEMAN", MODE_PRIVATE);
        Boolean pref_value = false;

        if (pref.contains("pro")) {
            String savedPref = pref.getString("pro", "");
            pref_value = Boolean.parseBoolean(savedPref);
        }

        return pref_value;

    }
}
