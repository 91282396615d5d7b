package in.selvenex.school.sms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.SchoolServer;
import in.selvenex.school.Tabs;
import in.selvenex.school.models.StudentData;

import java.util.ArrayList;

/**
 * The SMS contacts screen: tabs Parents, Students and Teachers, loaded from the school server.
 * The tabs keep the list objects this activity hands them, so the activity refills those objects
 * in place.
 */
public class SmsContactListActivity extends AppCompatActivity {

    private final ArrayList<StudentData> classList = new ArrayList<>();
    private final ArrayList<StudentData> staffList = new ArrayList<>();

    private final SmsParentListFragment smsParentListFragment = new SmsParentListFragment();
    private final SmsStudentListFragment smsStudentListFragment = new SmsStudentListFragment();
    private final SmsTeacherListFragment smsTeacherListFragment = new SmsTeacherListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        Tabs.show(this, R.id.container_pager, R.id.tabs,
                new Fragment[]{smsParentListFragment, smsStudentListFragment, smsTeacherListFragment},
                new int[]{R.string.parents, R.string.students, R.string.teachers});
        load("students", classList);
        load("staff", staffList);
    }

    /**
     * Refills the list from the server, then hands it to the tabs that show it, if they are made
     * already (tabs made later read the list when they are created).
     */
    private void load(String path, final ArrayList<StudentData> list) {
        SchoolServer.get(this, path, new SchoolServer.Callback() {
            @Override
            public void onResult(String body) {
                list.clear();
                list.addAll(new Gson().<ArrayList<StudentData>>fromJson(body, new TypeToken<ArrayList<StudentData>>() {
                }.getType()));
                if (!smsParentListFragment.isAdded()) {
                    return;
                }
                if (list == classList) {
                    smsParentListFragment.updateList(classList);
                    smsStudentListFragment.updateList(classList);
                } else {
                    smsTeacherListFragment.updateStaffList(staffList);
                    smsTeacherListFragment.closeSwipe();
                }
            }
        });
    }

    /**
     * The students, for the parents and students tabs.
     */
    public ArrayList<StudentData> getClassList() {
        return classList;
    }

    public ArrayList<StudentData> getStaffList() {
        return staffList;
    }

    public int getAppColor() {
        return Config.getAppColor(this, false);
    }
}
