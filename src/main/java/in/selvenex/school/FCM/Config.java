package in.selvenex.school.FCM;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import in.selvenex.school.Prefs;
import in.selvenex.school.R;

/**
 * App-wide settings: the school's colour, and the country codes the contact page suggests.
 */
public class Config {

    /**
     * The colour stored under "AppColor" ("AppColorDark" for the dark shade), or the app's own
     * primary colour when none is stored.
     */
    public static int getAppColor(Context context, boolean dark) {
        return Prefs.with(context).getSharedPreferences().getInt(dark ? "AppColorDark" : "AppColor",
                ContextCompat.getColor(context, dark ? R.color.ColorPrimaryDark : R.color.ColorPrimary));
    }

    /**
     * Fetching the country codes reaches the school server, which this build does not yet talk to.
     */
    public static void getCountryCode(Activity activity) {
    }
}
