package in.selvenex.school.schoolnew.messaging;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import in.selvenex.school.R;
import in.selvenex.school.Tabs;
import in.selvenex.school.schoolnew.messaging.Fragments.ChatListFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.ClassListForMessagingFragment;
import in.selvenex.school.schoolnew.messaging.Fragments.ContactListFragment;

/**
 * The messaging screen: tabs Chats, Classes and Contacts. Its pager has its own id, since the
 * Contacts page adds its inner pages to the container_pager it holds.
 */
public class ConversationListActivity extends AppCompatActivity {

    private static final int TAB_CONTACTS = 2;

    private ViewPager viewPager;
    private final ContactListFragment contactListFragment = new ContactListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        viewPager = Tabs.show(this, R.id.conversation_pager, R.id.conversation_tabs,
                new Fragment[]{new ChatListFragment(), new ClassListForMessagingFragment(), contactListFragment},
                new int[]{R.string.chats, R.string.classes, R.string.contacts});
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shows the menu of the contact page that is showing only while Contacts shows.
                contactListFragment.setCustumMenuVisibility(position == TAB_CONTACTS);
                invalidateOptionsMenu();
            }
        });
    }

    public void setTabContacts() {
        viewPager.setCurrentItem(TAB_CONTACTS);
    }

    /**
     * True while the Contacts tab shows.
     */
    public boolean getSelectedTab() {
        return viewPager.getCurrentItem() == TAB_CONTACTS;
    }
}
