package in.selvenex.school;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.selvenex.school.schoolnew.messaging.Fragments.ContactListFragment;

/**
 * Puts a screen's pages in its tabs.
 */
public class Tabs {

    /**
     * Every page is kept alive, so the screen can hand each one its data from the start.
     */
    public static ViewPager show(FragmentActivity activity, int pagerId, int tabsId, Fragment[] pages, int[] titles) {
        ContactListFragment.ViewPagerAdapter adapter = new ContactListFragment.ViewPagerAdapter(activity.getSupportFragmentManager());
        for (int i = 0; i < pages.length; i++) {
            adapter.addFragment(pages[i], activity.getString(titles[i]));
        }
        ViewPager viewPager = activity.findViewById(pagerId);
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(adapter);
        ((TabLayout) activity.findViewById(tabsId)).setupWithViewPager(viewPager);
        return viewPager;
    }
}
