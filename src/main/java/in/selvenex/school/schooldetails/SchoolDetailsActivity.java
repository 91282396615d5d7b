package in.selvenex.school.schooldetails;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.selvenex.school.Communicator.Communicator;
import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.DB.SchoolDetailsEntity;

/**
 * The school details screen. This code has one page, the basic details: Next saves the details
 * and closes, Previous closes without saving.
 */
public class SchoolDetailsActivity extends AppCompatActivity implements Communicator {

    private final SchoolBasicDetailFragment basicDetailFragment = new SchoolBasicDetailFragment();
    private SchoolDetailsEntity schoolDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_details);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.school_details_container, basicDetailFragment)
                .commit();
    }

    public int getAppColor() {
        return Config.getAppColor(this, false);
    }

    /**
     * Shows a stored date on its button: key "sessionStartDate" or "dateOfStabilised".
     */
    public void getStringToDate(String date, String key) {
        if (key.equals("sessionStartDate")) {
            basicDetailFragment.setSessionStartDate(date);
        } else {
            basicDetailFragment.setDateOfStablished(date);
        }
    }

    /**
     * Takes a picked date (key "sessionStartDate" or "dateOfStablishment"). The page has already
     * written it into the details, and no later page in this code reads it.
     */
    public void getDateToString(String key, String date) {
    }

    @Override
    public void setBasicDetail(SchoolDetailsEntity schoolDetails) {
        this.schoolDetails = schoolDetails;
    }

    /**
     * The page hands over null when no details were loaded: then there is nothing to save.
     */
    @Override
    public void callNext() {
        if (schoolDetails != null) {
            MainDatabase.getDatabase(this).schoolDetailsModel().insert(schoolDetails);
        }
        finish();
    }

    @Override
    public void callPrevious() {
        finish();
    }
}
