/*
 * Exercises the user-accounts screen, whose three tabs list parents, students and staff from the
 * server rule, each account row ending with its password. The tests cover search on each tab and
 * pull-to-refresh reloading both student-based tabs after the server data changes. They also cover
 * setting a password by tapping a row and answering a dialog, and a demo overlay that stays hidden
 * on every tab once dismissed. A last test checks the toast and empty text shown when the server
 * is stopped before loading. Most tests start with open, which waits until the student and staff
 * lists are loaded.
 */
package in.selvenex.school;

import static in.selvenex.school.Screens.answerDialog;
import static in.selvenex.school.Screens.emptyText;
import static in.selvenex.school.Screens.fetch;
import static in.selvenex.school.Screens.fragment;
import static in.selvenex.school.Screens.list;
import static in.selvenex.school.Screens.row;
import static in.selvenex.school.Screens.rowCount;
import static in.selvenex.school.Screens.tapRow;
import static in.selvenex.school.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import in.selvenex.school.userlist.CreateUsersActivity;
import in.selvenex.school.userlist.UserParentFragment;
import in.selvenex.school.userlist.UserStaffFragment;
import in.selvenex.school.userlist.UserStudentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UserAccountsTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    private CreateUsersActivity open() throws Exception {
        final CreateUsersActivity activity = Robolectric.buildActivity(CreateUsersActivity.class).setup().get();
        // The wait covers only the student and staff counts; the parent tab is read right after,
        // and the refresh test shows parent rows following the same student records.
        waitFor(() -> rowCount(fragment(activity, UserStudentFragment.class)) == 3
                && rowCount(fragment(activity, UserStaffFragment.class)) == 2);
        return activity;
    }

    /**
     * Opens the fragment's search, types the query, and returns its menu item for collapsing.
     */
    private static MenuItem search(Fragment fragment, String query) {
        // The action view is expanded before the query is set, so collapseActionView on the
        // returned item can close the search and bring the full list back.
        Menu menu = new MenuBuilder(fragment.getActivity());
        fragment.onCreateOptionsMenu(menu, fragment.getActivity().getMenuInflater());
        MenuItem item = menu.findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        return item;
    }

    @Test
    public void tabsListTheServersAccountsAndSearchThem() throws Exception {
        CreateUsersActivity activity = open();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        UserParentFragment parents = fragment(activity, UserParentFragment.class);
        UserStaffFragment staff = fragment(activity, UserStaffFragment.class);
        // Parent and student rows for the same record differ only in which password follows the
        // name and class.
        assertEquals("Asha Verma | Class 5 A, password: asha-parent", row(parents, 0));
        assertEquals("Asha Verma | Class 5 A, password: asha-123", row(fragment(activity, UserStudentFragment.class), 0));
        assertEquals("Vikram Rao | Teacher", row(staff, 1));
        assertEquals(null, emptyText(parents));

        // Search matches the class text as well as the name and ignores case, so lower-case 5 b
        // keeps the single Class 5 B row; collapsing brings all three back.
        MenuItem parentSearch = search(parents, "5 b");
        assertEquals(1, rowCount(parents));
        assertEquals("Meera Nair | Class 5 B, password: meera-parent", row(parents, 0));
        parentSearch.collapseActionView();
        assertEquals(3, rowCount(parents));
        // Staff search also matches the role text, so PRIN leaves one row.
        search(staff, "PRIN");
        assertEquals("Anita Das | Principal", row(staff, 0));
        assertEquals(1, rowCount(staff));
    }

    @Test
    public void pullToRefreshReloadsBothStudentTabs() throws Exception {
        CreateUsersActivity activity = open();
        // setDoOutput makes HttpURLConnection send a POST, which renames student 3 on the server
        // directly, so only a reload can show the new name.
        HttpURLConnection rename = (HttpURLConnection) new URL("http://localhost:" + server.stub.getPort() + "/students/3").openConnection();
        rename.setDoOutput(true);
        rename.getOutputStream().write("{\"StudentName\":\"Meera Pillai\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, rename.getResponseCode());

        final UserStudentFragment students = fragment(activity, UserStudentFragment.class);
        final SwipeRefreshLayout swipe = students.getView().findViewById(R.id.swipe_refresh_list);
        // SwipeRefreshLayout gives no public way to fire its listener, so the test shows the
        // spinner, then reads the private mListener field and calls onRefresh itself.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The spinner clearing marks the end of the reload; the new name then appears at row 2 on
        // both the student and parent tabs, so one refresh reloads both.
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("Meera Pillai | Class 5 B, password: meera-123", row(students, 2));
        assertEquals("Meera Pillai | Class 5 B, password: meera-parent", row(fragment(activity, UserParentFragment.class), 2));
    }

    @Test
    public void tappingARowSetsThatAccountsPassword() throws Exception {
        final CreateUsersActivity activity = open();
        // Tapping parent row 1 changes only ParentsPassword for student 2; the StudentsPassword
        // check shows the other password is left as it was.
        tapRow(list(fragment(activity, UserParentFragment.class)), 1);
        answerDialog("new-secret");
        waitFor(() -> row(fragment(activity, UserParentFragment.class), 1).endsWith("new-secret"));
        assertTrue(fetch(server.stub, "students/2").contains("\"ParentsPassword\":\"new-secret\""));
        assertTrue(fetch(server.stub, "students/2").contains("\"StudentsPassword\":\"rahul-123\""));

        // A student row sets StudentsPassword instead, here for student 1 at row 0.
        tapRow(list(fragment(activity, UserStudentFragment.class)), 0);
        answerDialog("asha-456");
        waitFor(() -> row(fragment(activity, UserStudentFragment.class), 0).endsWith("asha-456"));
        assertTrue(fetch(server.stub, "students/1").contains("\"StudentsPassword\":\"asha-456\""));
    }

    @Test
    public void theDemoShowsUntilTappedThenStaysHiddenOnEveryTab() throws Exception {
        CreateUsersActivity activity = open();
        // The demo overlay starts visible on the student tab; one click hides it on all three
        // tabs, and it stays hidden in a newly opened activity, so the dismissal outlives the
        // activity.
        View demo = fragment(activity, UserStudentFragment.class).getView().findViewById(R.id.rl_view_all_list_item_demo);
        assertEquals(View.VISIBLE, demo.getVisibility());
        demo.performClick();
        for (Class<? extends Fragment> tab : new Class[]{UserParentFragment.class, UserStudentFragment.class, UserStaffFragment.class}) {
            assertEquals(View.GONE, fragment(activity, tab).getView().findViewById(R.id.rl_view_all_list_item_demo).getVisibility());
        }
        CreateUsersActivity again = open();
        assertEquals(View.GONE, fragment(again, UserParentFragment.class).getView().findViewById(R.id.rl_view_all_list_item_demo).getVisibility());
    }

    @Test
    public void aFailedLoadSaysSoAndShowsTheEmptyTabs() throws Exception {
        // Stopping the server before the activity is built makes every load fail; the test waits
        // for any toast, then checks its text, the student tab's empty message and that the staff
        // tab's spinner is off.
        server.stub.stop();
        CreateUsersActivity activity = Robolectric.buildActivity(CreateUsersActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not reach the school server", ShadowToast.getTextOfLatestToast());
        assertEquals("No students available", emptyText(fragment(activity, UserStudentFragment.class)));
        assertFalse(((SwipeRefreshLayout) fragment(activity, UserStaffFragment.class).getView().findViewById(R.id.swipe_refresh_list)).isRefreshing());
    }
}
