package in.selvenex.school;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Login (not part of this code) stores the user's settings and
 * permissions there, and the screens read them.
 */
public class Prefs {
    private static final String PREFS_NAME = "SchoolPrefs";

    private final SharedPreferences sharedPreferences;

    private Prefs(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
