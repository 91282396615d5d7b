/*
 * Builds the three account tabs first, then fetches students and staff from the school server into
 * two lists that the pages read through the getters. The parents and students pages both draw on
 * the single student list, so one refresh updates both. A preference listener is registered in
 * onCreate and removed in onDestroy; it hides the demo row on all three pages together. A password
 * change runs a dialog, then a POST of one field, then an update of just that row on the matching
 * page.
 */
package in.selvenex.school.userlist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.selvenex.school.AskDialog;
import in.selvenex.school.FCM.Config;
import in.selvenex.school.Prefs;
import in.selvenex.school.R;
import in.selvenex.school.SchoolServer;
import in.selvenex.school.Tabs;
import in.selvenex.school.models.RegisteredStudent;
import in.selvenex.school.models.StaffDetail;

import java.util.ArrayList;

/**
 * The user accounts screen: tabs Parents, Students and Staff, loaded from the school server. The
 * parents and students tabs both read the student list.
 */
public class CreateUsersActivity extends AppCompatActivity {

    /**
     * Starts empty rather than null so a page created before the first answer still gets a list.
     * Each refresh replaces the list object instead of filling it.
     */
    private ArrayList<RegisteredStudent> studentListData = new ArrayList<>();
    private ArrayList<StaffDetail> staffListData = new ArrayList<>();

    /**
     * The pages are created once, so the listener, the refresh callbacks and changePassword all
     * reach the instances placed in the tabs.
     */
    private final UserParentFragment userParentFragment = new UserParentFragment();
    private final UserStudentFragment userStudentFragment = new UserStudentFragment();
    private final UserStaffFragment userStaffFragment = new UserStaffFragment();

    /**
     * The tabs share the "DemoUserListPage" setting: once one tab's demo is dismissed, every tab's
     * demo goes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener demoDismissed = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any other key written to the same preferences is ignored.
            if ("DemoUserListPage".equals(key)) {
                for (Fragment tab : new Fragment[]{userParentFragment, userStudentFragment, userStaffFragment}) {
                    // All three pages must have their views when the setting changes, because
                    // getView is dereferenced for each one.
                    tab.getView().findViewById(R.id.rl_view_all_list_item_demo).setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        // Tabs are built before the loads start, so a fetch callback may find the pages already
        // added.
        Tabs.show(this, R.id.container_pager, R.id.tabs,
                new Fragment[]{userParentFragment, userStudentFragment, userStaffFragment},
                new int[]{R.string.parents, R.string.students, R.string.staff});
        // Must be matched by the unregister in onDestroy, since the listener reaches into this
        // activity's fragments.
        Prefs.with(this).getSharedPreferences().registerOnSharedPreferenceChangeListener(demoDismissed);
        refreshStudentList();
        refreshStaffList();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no later preference change reaches the fragments of a
        // destroyed activity.
        Prefs.with(this).getSharedPreferences().unregisterOnSharedPreferenceChangeListener(demoDismissed);
        super.onDestroy();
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
     * Loads the students. Tabs made later read the list when they are created; tabs already
     * shown get it through their update methods.
     */
    public void refreshStudentList() {
        SchoolServer.get(this, "students", new SchoolServer.Callback() {
            @Override
            public void onResult(String body) {
                // A new list object is assigned. Pages holding the old list see the new one only
                // through the update calls below.
                studentListData = new Gson().fromJson(body, new TypeToken<ArrayList<RegisteredStudent>>() {
                }.getType());
                // The parent page's added state serves as the check for both pages that show the
                // student list.
                if (userParentFragment.isAdded()) {
                    userParentFragment.updateParentList(studentListData);
                    userStudentFragment.updateStudentList(studentListData);
                }
                // closeStudentSwipes runs on success and on failure, so the pages' swipe state is
                // closed whichever way the request ends.
                closeStudentSwipes();
            }

            @Override
            public void onFailure() {
                closeStudentSwipes();
            }
        });
    }

    private void closeStudentSwipes() {
        if (userParentFragment.isAdded()) {
            userParentFragment.closeSwipe();
            userStudentFragment.closeSwipe();
        }
    }

    public void refreshStaffList() {
        SchoolServer.get(this, "staff", new SchoolServer.Callback() {
            @Override
            public void onResult(String body) {
                // As with students, the list object is replaced rather than refilled.
                staffListData = new Gson().fromJson(body, new TypeToken<ArrayList<StaffDetail>>() {
                }.getType());
                // A staff page not yet added picks the list up later through getStaffListData.
                if (userStaffFragment.isAdded()) {
                    userStaffFragment.updateStaffList(staffListData);
                }
            }

            @Override
            public void onFailure() {
                if (userStaffFragment.isAdded()) {
                    userStaffFragment.closeSwipe();
                }
            }
        });
    }

    /**
     * Asks for a new password for the parents' account (or the student's), saves it on the
     * server, and then shows it in the student's row.
     */
    public void changePassword(final RegisteredStudent student, final boolean forParents) {
        // The dialog title and the JSON key both follow forParents, so one method serves both the
        // parents' and the student's password.
        AskDialog.show(this, forParents ? R.string.parents_password : R.string.students_password,
                new int[]{R.string.new_password}, new AskDialog.Answer() {
                    @Override
                    public void onAnswer(String[] values) {
                        final String newPassword = values[0];
                        JsonObject change = new JsonObject();
                        // The body holds a single property, for example {"ParentsPassword":"abc"}
                        // when forParents is true.
                        change.addProperty(forParents ? "ParentsPassword" : "StudentsPassword", newPassword);
                        // Posts to the same students/<id> path the records come from; nothing on
                        // screen changes until the server answers.
                        SchoolServer.post(CreateUsersActivity.this, "students/" + student.getStudentId(), change.toString(), new SchoolServer.Callback() {
                            @Override
                            public void onResult(String body) {
                                // Only the page for the account that changed is updated, passing
                                // the new password and the student of that row.
                                if (forParents) {
                                    userParentFragment.updateParentPassword(newPassword, student);
                                } else {
                                    userStudentFragment.updateStudentPassword(newPassword, student);
                                }
                            }
                        });
                    }
                });
    }
}
