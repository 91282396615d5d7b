/*
 * Hosts three contact lists (parents, students and staff) as swipeable pages under tabs, and keeps
 * the activity title matched to the selected page. onCreateView builds the pages and their
 * adapter, then wires page changes and the tab strip. lastSelectedPager records the current page
 * so that setCustumMenuVisibility can show or hide the options menu of just that page. The pages
 * live in this fragment's child fragment manager through ViewPagerAdapter, which returns the same
 * fragment instances it was given.
 */
package in.selvenex.school.schoolnew.messaging.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.selvenex.school.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Page index last reported by onPageSelected: 0 parent, 1 student, 2 staff. It stays 0 until a
     * page change is reported.
     */
    private int lastSelectedPager = 0;

    /**
     * Kept so setCustumMenuVisibility can reach the pages; they are the same instances handed to
     * the adapter.
     */
    private ParentListFragment parentListFragment;
    private StudentListFragment studentListFragment;
    private StaffListFragment staffListFragment;
    private boolean firstMenuVisibility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pager, container, false);

        viewPager = rootView.findViewById(R.id.container_pager);
        // The adapter is set here, before setupWithViewPager below, so the tab strip can be built
        // from its three page titles.
        setupViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions follow the order of the addFragment calls in setupViewPager; any other
                // position changes neither the title nor lastSelectedPager.
                switch (position) {
                    case 0:
                        lastSelectedPager = 0;
                        getActivity().setTitle(getString(R.string.parent));

                        break;
                    case 1:
                        lastSelectedPager = 1;
                        getActivity().setTitle(getString(R.string.student) + " " + getString(R.string.list));

                        break;

                    case 2:
                        lastSelectedPager = 2;
                        getActivity().setTitle(getString(R.string.staff));

                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.animator_for_bounce));

        return rootView;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The pages are attached to this fragment's child manager, so they lose and get back their
        // views with this fragment's view.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        parentListFragment = new ParentListFragment();
        studentListFragment = new StudentListFragment();
        staffListFragment = new StaffListFragment();
        // This order fixes page positions 0, 1 and 2, which both onPageSelected and
        // setCustumMenuVisibility rely on.
        adapter.addFragment(parentListFragment, getString(R.string.parent));
        adapter.addFragment(studentListFragment, getString(R.string.student));
        adapter.addFragment(staffListFragment, getString(R.string.staff));

        viewPager.setAdapter(adapter);
    }

    /**
     * Shows or hides the options menu of the current page only; other pages keep their setting.
     * The null checks cover calls made before onCreateView has created the page fragments.
     */
    public void setCustumMenuVisibility(boolean menuVisible) {
        switch (lastSelectedPager) {
            case 0:

                if (parentListFragment != null)
                    parentListFragment.setMenuVisibility(menuVisible);
                break;
            case 1:

                if (studentListFragment != null)
                    studentListFragment.setMenuVisibility(menuVisible);
                break;
            case 2:

                if (staffListFragment != null)
                    staffListFragment.setMenuVisibility(menuVisible);
                break;
        }
    }

    public void setFirstMenuVisibility(boolean firstMenuVisibility) {
        this.firstMenuVisibility = firstMenuVisibility;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so index i
     * in one matches index i in the other.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the stored instance rather than creating one; a position at or past the list
         * size throws IndexOutOfBoundsException.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
