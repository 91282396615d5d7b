package in.selvenex.school.updatestudent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.Tabs;
import in.selvenex.school.models.Qualification;
import in.selvenex.school.models.RegisteredStudent;
import in.selvenex.school.models.Sibling;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Updates one student: tabs Contact details, Qualifications and Siblings. The pages edit and
 * show this activity's own objects.
 */
public class UpdateStudentActivity extends AppCompatActivity {

    private RegisteredStudent registeredStudent = new RegisteredStudent();
    private ArrayList<Qualification> qualificationList = new ArrayList<>();
    private ArrayList<Sibling> siblingList = new ArrayList<>();

    private final ContactDetailFragment contactDetailFragment = new ContactDetailFragment();
    private final QualificationFragment qualificationFragment = new QualificationFragment();
    private final SiblingInfoFragment siblingInfoFragment = new SiblingInfoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        Tabs.show(this, R.id.container_pager, R.id.tabs,
                new Fragment[]{contactDetailFragment, qualificationFragment, siblingInfoFragment},
                new int[]{R.string.contact_details, R.string.qualifications, R.string.siblings});
    }

    public RegisteredStudent getRegisterStudentData() {
        return registeredStudent;
    }

    public ArrayList<Qualification> getQualificationList() {
        return qualificationList;
    }

    public ArrayList<Sibling> getSiblingList() {
        return siblingList;
    }

    public int getAppColor() {
        return Config.getAppColor(this, false);
    }

    /**
     * Sending the student reaches the school server, which this build does not yet talk to.
     */
    public void updateStudentBasicDetailData(int type) throws JSONException, UnsupportedEncodingException {
    }

    /**
     * A new qualification is saved on the school server, which this build does not yet talk to.
     */
    public void addQualification() {
    }

    /**
     * A new sibling is saved on the school server, which this build does not yet talk to.
     */
    public void addSibling() {
    }
}
