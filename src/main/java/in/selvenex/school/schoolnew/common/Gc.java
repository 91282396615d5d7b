package in.selvenex.school.schoolnew.common;

import android.content.Context;

import in.selvenex.school.Prefs;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the app's preferences (the file Prefs opens) for the messaging screens.
 */
public class Gc {

    /**
     * The stored text, or "" when the key is absent.
     */
    public static String getSharedPreference(String key, Context context) {
        return Prefs.with(context).getSharedPreferences().getString(key, "");
    }

    /**
     * The stored set, or an empty set when the key is absent.
     */
    public static Set<String> getSharedPreferenceSet(String key, Context context) {
        return Prefs.with(context).getSharedPreferences().getStringSet(key, new HashSet<String>());
    }
}
