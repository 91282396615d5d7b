package in.selvenex.school.userlist;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.Tabs;
import in.selvenex.school.models.RegisteredStudent;
import in.selvenex.school.models.StaffDetail;

import java.util.ArrayList;

/**
 * The user accounts screen: tabs Parents, Students and Staff. The parents and students tabs both
 * read the student list.
 */
public class CreateUsersActivity extends AppCompatActivity {

    private ArrayList<RegisteredStudent> studentListData = new ArrayList<>();
    private ArrayList<StaffDetail> staffListData = new ArrayList<>();

    private final UserParentFragment userParentFragment = new UserParentFragment();
    private final UserStudentFragment userStudentFragment = new UserStudentFragment();
    private final UserStaffFragment userStaffFragment = new UserStaffFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        Tabs.show(this, R.id.container_pager, R.id.tabs,
                new Fragment[]{userParentFragment, userStudentFragment, userStaffFragment},
                new int[]{R.string.parents, R.string.students, R.string.staff});
    }

    public ArrayList<RegisteredStudent> getStudentListData() {
        return studentListData;
    }

    public ArrayList<StaffDetail> getStaffListData() {
        return staffListData;
    }

    public int getAppColor() {
        return Config.getAppColor(this, false);
    }

    /**
     * The student list comes from the school server, which this build does not yet talk to, so a
     * refresh only stops the spinners.
     */
    public void refreshStudentList() {
        userParentFragment.closeSwipe();
        userStudentFragment.closeSwipe();
    }

    /**
     * The staff list comes from the school server too: a refresh only stops the spinner.
     */
    public void refreshStaffList() {
        userStaffFragment.closeSwipe();
    }
}
