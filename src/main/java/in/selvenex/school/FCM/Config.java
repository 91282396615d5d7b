package in.selvenex.school.FCM;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import in.selvenex.school.Prefs;
import in.selvenex.school.R;
import in.selvenex.school.SchoolServer;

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
     * Fetches the country codes from the school server and caches them, as the JSON the server
     * sends ({"result":[{"code":"91"},...]}), in preferences file "COUNTRY_CODE", key
     * "COUNTRY_CODE".
     */
    public static void getCountryCode(final Activity activity) {
        SchoolServer.get(activity, "countrycodes", new SchoolServer.Callback() {
            @Override
            public void onResult(String body) {
                activity.getSharedPreferences("COUNTRY_CODE", Context.MODE_PRIVATE).edit().putString("COUNTRY_CODE", body).apply();
            }
        });
    }
}
