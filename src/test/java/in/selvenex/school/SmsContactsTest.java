/*
 * Checks the SMS contact screen with parent and teacher messaging switched on in preferences. The
 * activity then shows three tabs. The parent and teacher tabs fill from the server, while the
 * student tab stays empty and shows a permission message. The parent tab's search then narrows the
 * rows by name without regard to case.
 */
package in.selvenex.school;

import static in.selvenex.school.Screens.emptyText;
import static in.selvenex.school.Screens.fragment;
import static in.selvenex.school.Screens.prefs;
import static in.selvenex.school.Screens.row;
import static in.selvenex.school.Screens.rowCount;
import static in.selvenex.school.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;

import in.selvenex.school.sms.SmsContactListActivity;
import in.selvenex.school.sms.SmsParentListFragment;
import in.selvenex.school.sms.SmsStudentListFragment;
import in.selvenex.school.sms.SmsTeacherListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsContactsTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void tabsShowTheContactsTheyMayMessageAndSearchByName() throws Exception {
        // No student flag is set, which is why the student tab later shows the permission text
        // instead of rows; commit writes at once, so the flags are in place before the activity is
        // set up.
        prefs().putBoolean("SMSToParent", true).putBoolean("SMSToTeacher", true).commit();
        SmsContactListActivity activity = Robolectric.buildActivity(SmsContactListActivity.class).setup().get();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        final SmsParentListFragment parents = fragment(activity, SmsParentListFragment.class);
        final SmsTeacherListFragment teachers = fragment(activity, SmsTeacherListFragment.class);
        waitFor(() -> rowCount(parents) == 3 && rowCount(teachers) == 2);
        assertEquals("Rahul Singh | Class 6 B", row(parents, 1));
        assertEquals("Anita Das | Principal", row(teachers, 0));
        SmsStudentListFragment students = fragment(activity, SmsStudentListFragment.class);
        assertEquals(0, rowCount(students));
        assertEquals("You don't have permission to send messages to Students", emptyText(students));

        // A standalone MenuBuilder lets the fragment inflate its own options menu, so the search
        // view can be driven without a toolbar.
        Menu menu = new MenuBuilder(activity);
        parents.onCreateOptionsMenu(menu, activity.getMenuInflater());
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("MEE", false);
        // The upper-case query still leaves one row, so matching ignores case; the count is read
        // straight after setQuery with no wait, so the filtering must happen synchronously.
        assertEquals(1, rowCount(parents));
        assertEquals("Meera Nair | Class 5 B", row(parents, 0));
    }
}
