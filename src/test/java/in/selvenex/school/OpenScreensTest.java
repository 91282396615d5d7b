package in.selvenex.school;

import static in.selvenex.school.Screens.emptyText;
import static in.selvenex.school.Screens.fragment;
import static in.selvenex.school.Screens.freshDatabase;
import static in.selvenex.school.Screens.prefs;
import static in.selvenex.school.Screens.row;
import static in.selvenex.school.Screens.rowCount;
import static in.selvenex.school.Screens.text;
import static in.selvenex.school.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.selvenex.school.schooldetails.SchoolBasicDetailFragment;
import in.selvenex.school.schooldetails.SchoolDetailsActivity;
import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.messaging.ConversationListActivity;
import in.selvenex.school.schoolnew.messaging.Fragments.ChatListFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.ClassListForMessagingFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.ParentListFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.StudentListFragment;
import in.selvenex.school.sms.SmsContactListActivity;
import in.selvenex.school.sms.SmsParentListFragment;
import in.selvenex.school.sms.SmsStudentListFragment;
import in.selvenex.school.sms.SmsTeacherListFragment;
import in.selvenex.school.updatestudent.ContactDetailFragment;
import in.selvenex.school.updatestudent.QualificationFragment;
import in.selvenex.school.updatestudent.SiblingInfoFragment;
import in.selvenex.school.updatestudent.UpdateStudentActivity;
import in.selvenex.school.userlist.CreateUsersActivity;
import in.selvenex.school.userlist.UserParentFragment;
import in.selvenex.school.userlist.UserStaffFragment;
import in.selvenex.school.userlist.UserStudentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each of the five screens opens with its tabs, and each tab shows its rows or its empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {

    private MainDatabase db;

    @Before
    public void setUp() throws Exception {
        db = freshDatabase();
    }

    private static int tabCount(android.app.Activity activity, int tabsId) {
        return ((TabLayout) activity.findViewById(tabsId)).getTabCount();
    }

    @Test
    public void createUsersOpensWithEmptyTabsAndTheDemo() {
        CreateUsersActivity activity = Robolectric.buildActivity(CreateUsersActivity.class).setup().get();
        assertEquals(3, tabCount(activity, R.id.tabs));
        assertEquals("No parents available", emptyText(fragment(activity, UserParentFragment.class)));
        assertEquals("No students available", emptyText(fragment(activity, UserStudentFragment.class)));
        assertEquals("No teacher available", emptyText(fragment(activity, UserStaffFragment.class)));
        assertEquals(View.VISIBLE, fragment(activity, UserStaffFragment.class).getView()
                .findViewById(R.id.rl_view_all_list_item_demo).getVisibility());
    }

    @Test
    public void updateStudentOpensWithTheSchoolsCountryCode() {
        prefs().putString("SchoolCountryCode", "44").commit();
        UpdateStudentActivity activity = Robolectric.buildActivity(UpdateStudentActivity.class).setup().get();
        assertEquals(3, tabCount(activity, R.id.tabs));
        assertEquals("44", text(fragment(activity, ContactDetailFragment.class).getView(), R.id.et_student_data_country_code));
        assertNotNull(fragment(activity, QualificationFragment.class).getView());
        assertNotNull(fragment(activity, SiblingInfoFragment.class).getView());
    }

    @Test
    public void smsContactsOpenWithTheirPermissionTexts() {
        prefs().putBoolean("SMSToStudent", true).commit();
        SmsContactListActivity activity = Robolectric.buildActivity(SmsContactListActivity.class).setup().get();
        assertEquals(3, tabCount(activity, R.id.tabs));
        assertEquals("You don't have permission to send messages to Parent", emptyText(fragment(activity, SmsParentListFragment.class)));
        assertEquals("", emptyText(fragment(activity, SmsStudentListFragment.class)));
        assertEquals("You don't have permission to send messages to Teacher", emptyText(fragment(activity, SmsTeacherListFragment.class)));
    }

    @Test
    public void conversationsOpenOnTheStoredRows() throws Exception {
        prefs().putString("APPSESSION", "2026").putBoolean("MsgToParent", true).commit();
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO SchoolClassSectionEntity (ClassName, SectionName, Session) VALUES ('Class 5', 'A', '2026'), ('Class 6', 'B', '2025')");
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO SchoolStudentEntity (StudentName, AdmissionNo, Session) VALUES ('Asha', '12', '2026')");
        final ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        assertEquals(3, tabCount(activity, R.id.conversation_tabs));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.conversation_pager)).getCurrentItem());
        assertEquals("No conversations available", emptyText(fragment(activity, ChatListFragment.class)));
        waitFor(() -> rowCount(fragment(activity, ClassListForMessagingFragment.class)) == 1
                && rowCount(fragment(activity, ParentListFragment.class)) == 1
                && rowCount(fragment(activity, StudentListFragment.class)) == 1);
        assertEquals("Class 5 | A", row(fragment(activity, ClassListForMessagingFragment.class), 0));
        assertEquals("Asha | 12", row(fragment(activity, ParentListFragment.class), 0));
    }

    @Test
    public void schoolDetailsOpensOnItsPage() {
        SchoolDetailsActivity activity = Robolectric.buildActivity(SchoolDetailsActivity.class).setup().get();
        assertEquals("Select Date", text(fragment(activity, SchoolBasicDetailFragment.class).getView(), R.id.btn_general_setting_date_of_stablishment));
    }
}
