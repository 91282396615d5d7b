/*
 * Drives the messaging screen under Robolectric against a fresh app database, with rows inserted
 * by raw SQL before the activity opens. Each test starts with the app session set to 2026, which
 * the inserted class and student rows carry. The checks cover the chat list and its reload on a
 * local chat broadcast, and which tab's menu items show. They also cover search in every list, the
 * two sort orders, rebuilt page views, and the empty and permission texts.
 */
package in.selvenex.school;

import static in.selvenex.school.Screens.emptyText;
import static in.selvenex.school.Screens.fragment;
import static in.selvenex.school.Screens.freshDatabase;
import static in.selvenex.school.Screens.prefs;
import static in.selvenex.school.Screens.row;
import static in.selvenex.school.Screens.rowCount;
import static in.selvenex.school.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.SearchView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.messaging.ConversationListActivity;
import in.selvenex.school.schoolnew.messaging.Fragments.ChatListFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.ClassListForMessagingFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.ContactListFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.ParentListFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.StaffListFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.StudentListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Replaced in setUp before every test, so rows written by one test never reach the next.
     */
    private MainDatabase db;

    @Before
    public void setUp() throws Exception {
        db = freshDatabase();
        // Students and classes are listed only for this session; the sort test shows a student
        // stored under 2025 left out.
        prefs().putString("APPSESSION", "2026").commit();
    }

    private void sql(String statement) {
        // Writes go straight to the SQLite tables, so the column names here must match the entity
        // tables exactly.
        db.getOpenHelper().getWritableDatabase().execSQL(statement);
    }

    private ConversationListActivity open() {
        // setup carries the activity through create, start, resume and visible, so its pages exist
        // when the test reads them.
        return Robolectric.buildActivity(ConversationListActivity.class).setup().get();
    }

    private static Menu menuOf(ConversationListActivity activity) {
        // A fresh MenuBuilder is filled on each call, so the result reflects the menu for
        // whichever tab is showing at that moment.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /**
     * Types the query into the search box of the fragment's own menu.
     */
    private static void search(Fragment fragment, int searchId, String query) {
        Menu menu = new MenuBuilder(fragment.getActivity());
        // Each fragment inflates its own options menu here, apart from the activity's, so its
        // search box can be reached directly.
        fragment.onCreateOptionsMenu(menu, fragment.getActivity().getMenuInflater());
        ((SearchView) menu.findItem(searchId).getActionView()).setQuery(query, false);
    }

    @Test
    public void chatsShowStoredConversationsAndReloadOnBroadcast() {
        sql("INSERT INTO ChatListEntity (withId, withName, withType) VALUES ('p1', 'Ravi', 'parent')");
        ConversationListActivity activity = open();
        ChatListFragment chats = fragment(activity, ChatListFragment.class);
        // One stored conversation gives one row, and the empty text stays hidden.
        assertEquals(1, rowCount(chats));
        assertNull(emptyText(chats));

        sql("UPDATE ChatListEntity SET withName = 'Ravi Kumar' WHERE withId = 'p1'");
        sql("INSERT INTO ChatListEntity (withId, withName, withType) VALUES ('s1', 'Meena', 'staff')");
        // The chat broadcast is what should make the list read the table again; both the rename
        // and the new row must appear.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("chat"));
        // idleFor advances the main looper by 10 ms, so delayed work posted by the reload runs
        // before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(2, rowCount(chats));
        // Rows keep insertion order here, and the first row must show the renamed Ravi Kumar, not
        // the old name.
        assertEquals("Ravi Kumar | parent", row(chats, 0));
        assertEquals("Meena | staff", row(chats, 1));
    }

    @Test
    public void newChatShowsContactsWithOnlyTheShowingPagesMenu() {
        ConversationListActivity activity = open();
        // On the chats tab the contacts-only sort item is absent.
        assertNull(menuOf(activity).findItem(R.id.menu_sort_by_number));

        shadowOf(activity).clickMenuItem(R.id.menu_new_chat);
        shadowOf(Looper.getMainLooper()).idle();
        // getSelectedTab turns true once the new chat action has moved to the contacts page.
        assertTrue(activity.getSelectedTab());
        Menu contactsMenu = menuOf(activity);
        assertNotNull(contactsMenu.findItem(R.id.menu_sort_by_number));
        // The menus swap: contacts add the sort item and drop the new chat item.
        assertNull(contactsMenu.findItem(R.id.menu_new_chat));

        ((ViewPager) activity.findViewById(R.id.container_pager)).setCurrentItem(1);
        // Moving the inner pager to its second page shows the student list, which sets the
        // activity title.
        assertEquals("Student List", activity.getTitle().toString());
        assertEquals(3, menuOf(activity).size());

        ((ViewPager) activity.findViewById(R.id.conversation_pager)).setCurrentItem(0);
        // Moving the outer pager back to its first page returns to chats, so getSelectedTab is
        // false and the sort item goes again.
        assertFalse(activity.getSelectedTab());
        assertNull(menuOf(activity).findItem(R.id.menu_sort_by_number));
    }

    @Test
    public void searchFiltersEachList() throws Exception {
        sql("INSERT INTO ChatListEntity (withId, withName, withType) VALUES ('p1', 'Ravi', 'parent'), ('s1', 'Meena', 'staff')");
        sql("INSERT INTO SchoolClassSectionEntity (ClassName, SectionName, Session) VALUES ('Class 10', 'A', '2026'), ('Class 9', 'B', '2026')");
        sql("INSERT INTO SchoolStudentEntity (StudentName, AdmissionNo, Session) VALUES ('Asha', '1', '2026'), ('Rahul', '2', '2026')");
        sql("INSERT INTO SchoolStaffEntity (StaffName) VALUES ('Anita'), ('Vikram')");
        final ConversationListActivity activity = open();
        // setTabContacts switches to contacts directly; the inner pager is then moved to its third
        // page so that list is created too.
        activity.setTabContacts();
        ((ViewPager) activity.findViewById(R.id.container_pager)).setCurrentItem(2);
        final ParentListFragment parents = fragment(activity, ParentListFragment.class);
        final StudentListFragment students = fragment(activity, StudentListFragment.class);
        final StaffListFragment staff = fragment(activity, StaffListFragment.class);
        final ClassListForMessagingFragment classes = fragment(activity, ClassListForMessagingFragment.class);
        // The contact lists fill asynchronously, so the looper is pumped until all four hold their
        // two rows.
        waitFor(() -> rowCount(classes) == 2 && rowCount(parents) == 2 && rowCount(students) == 2 && rowCount(staff) == 2);

        ChatListFragment chats = fragment(activity, ChatListFragment.class);
        // The search ignores case and matches the type as well: STA finds Meena through staff,
        // while Ravi, a parent, drops out.
        search(chats, R.id.action_search, "STA");
        assertEquals(1, rowCount(chats));
        assertEquals("Meena | staff", row(chats, 0));
        // A query of 10 keeps Class 10 and drops Class 9.
        search(classes, R.id.menu_action_search, "10");
        assertEquals("Class 10 | A", row(classes, 0));
        assertEquals(1, rowCount(classes));
        // rah picks Rahul, whose detail in the parent list is his admission number 2.
        search(parents, R.id.menu_action_search, "rah");
        assertEquals("Rahul | 2", row(parents, 0));
        assertEquals(1, rowCount(parents));
        search(students, R.id.menu_action_search, "as");
        assertEquals("Asha | 1", row(students, 0));
        assertEquals(1, rowCount(students));
        search(staff, R.id.menu_action_search, "vik");
        // The staff detail is empty because only StaffName was inserted.
        assertEquals("Vikram | ", row(staff, 0));
        assertEquals(1, rowCount(staff));
        // An empty query brings back both staff rows.
        search(staff, R.id.menu_action_search, "");
        assertEquals(2, rowCount(staff));
    }

    @Test
    public void parentsAndStudentsSortByNameAndAdmissionNumber() throws Exception {
        // MsgToParent true lets the parent list show rows; its empty text is then visible but
        // blank instead of the permission message.
        prefs().putBoolean("MsgToParent", true).commit();
        // Old belongs to session 2025 and is left out, so 4 of the 5 students are listed; Dan has
        // no admission number.
        sql("INSERT INTO SchoolStudentEntity (StudentName, AdmissionNo, Session) VALUES ('bob', '9', '2026'), ('Carl', '100', '2026'),"
                + " ('Alice', '10A', '2026'), ('Dan', NULL, '2026'), ('Old', '1', '2025')");
        ConversationListActivity activity = open();
        activity.setTabContacts();
        final ParentListFragment parents = fragment(activity, ParentListFragment.class);
        final StudentListFragment students = fragment(activity, StudentListFragment.class);
        waitFor(() -> rowCount(parents) == 4 && rowCount(students) == 4);
        assertEquals("", emptyText(parents));
        Menu menu = menuOf(activity);

        // The alphabetical sort ignores case: Alice, then bob, then Carl.
        parents.onOptionsItemSelected(menu.findItem(R.id.menu_sort_by_alphabetical));
        assertEquals("Alice | 10A", row(parents, 0));
        assertEquals("bob | 9", row(parents, 1));
        assertEquals("Carl | 100", row(parents, 2));

        // Numbers by value, then the rest as text.
        for (Fragment page : new Fragment[] {parents, students}) {
            // 9 comes before 100 by value, 10A follows as text, and Dan with no number comes last.
            page.onOptionsItemSelected(menu.findItem(R.id.menu_sort_by_number));
            assertEquals("bob | 9", row(page, 0));
            assertEquals("Carl | 100", row(page, 1));
            assertEquals("Alice | 10A", row(page, 2));
            assertEquals("Dan | ", row(page, 3));
        }
    }

    @Test
    public void contactPagesShowAgainWhenTheirViewIsMadeAgain() {
        ConversationListActivity activity = open();
        activity.setTabContacts();
        ContactListFragment contacts = fragment(activity, ContactListFragment.class);
        // Detaching and reattaching destroys and rebuilds the contact page's view, and the child
        // list pages must come back with it.
        activity.getSupportFragmentManager().beginTransaction().detach(contacts).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(contacts).commitNow();
        // The parent list page's view must be in the window again after the rebuild.
        assertTrue(fragment(activity, ParentListFragment.class).getView().isAttachedToWindow());
    }

    @Test
    public void opensOnChatsAndParentsWithoutPermissionSayIt() {
        ConversationListActivity activity = open();
        // The outer pager starts on chats, with three tabs.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.conversation_tabs)).getTabCount());
        // With no stored chats and no MsgToParent setting, both pages show their empty texts.
        assertEquals("No conversations available", emptyText(fragment(activity, ChatListFragment.class)));
        assertEquals("You don't have permission to send messages to Parent",
                emptyText(fragment(activity, ParentListFragment.class)));
    }
}
