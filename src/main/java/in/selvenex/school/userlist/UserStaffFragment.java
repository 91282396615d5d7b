/*
 * Shows the staff login list in a swipe-to-refresh RecyclerView, with a live text search and a
 * one-time demo overlay. onCreate takes the staff list and app colour from the host
 * CreateUsersActivity. onCreateView binds the views and the overlay, and onActivityCreated wires
 * pull-to-refresh and builds the adapter. The activity returns fresh data through updateStaffList,
 * which also stops the refresh spinner. staffListData keeps the full list; search only changes
 * what the adapter shows.
 */
package in.selvenex.school.userlist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.selvenex.school.Prefs;
import in.selvenex.school.R;
import in.selvenex.school.models.StaffDetail;

import java.util.ArrayList;

public class UserStaffFragment extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView recycler_view_list_of_data;
    private TextView tv_view_all_data_not_data_available;
    private SwipeRefreshLayout swipe_refresh_list;
    private ArrayList<StaffDetail> data;
    private int appColor;
    private UserStaffAdapter adapter;
    /**
     * Full, unfiltered staff list. Each search filters from it, and collapsing the search shows it
     * again.
     */
    private ArrayList<StaffDetail> staffListData = new ArrayList<>();

    private RelativeLayout page_demo;
    private SharedPreferences sp;

    public UserStaffFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_all_list, container, false);

        recycler_view_list_of_data = view.findViewById(R.id.recycler_view_list_of_data);

        tv_view_all_data_not_data_available = view.findViewById(R.id.tv_view_all_data_not_data_available);

        swipe_refresh_list = view.findViewById(R.id.swipe_refresh_list);
        swipe_refresh_list.setColorSchemeResources(R.color.ColorPrimaryDark, R.color.heading, R.color.back);


        sp = Prefs.with(getActivity())
                .getSharedPreferences();
        page_demo = view.findViewById(R.id.rl_view_all_list_item_demo);
        // Defaults to true, so the overlay is visible until it has been dismissed once.
        if (sp.getBoolean("DemoUserListPage", true)) {
            page_demo.setVisibility(View.VISIBLE);
        } else {
            page_demo.setVisibility(View.GONE);
        }

        page_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page_demo.setVisibility(View.GONE);
                // Saved synchronously under a key shared with the parent and student list
                // fragments, so dismissing it on any one of them hides it on all three.
                sp.edit().putBoolean("DemoUserListPage", false).commit();
            }
        });

        // Needed so the fragment's onCreateOptionsMenu is called and the search item is added.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipe_refresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // Shows the "no teacher" label when the list loaded in onCreate is empty.
        if (staffListData.size()==0) {
            tv_view_all_data_not_data_available.setText(R.string.no_teacher_available);
            tv_view_all_data_not_data_available.setVisibility(View.VISIBLE);
        }
        else
            tv_view_all_data_not_data_available.setVisibility(View.GONE);

        setupRecycler();
    }

    /**
     * Only triggers a reload in the activity; the spinner stops in updateStaffList or closeSwipe.
     */
    private void refreshList() {
        ((CreateUsersActivity) getActivity()).refreshStaffList();
    }

    private void setupRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler_view_list_of_data.setLayoutManager(mLayoutManager);
        // The adapter starts with the same list reference the fragment holds.
        adapter = new UserStaffAdapter(getContext(), staffListData, appColor);
        recycler_view_list_of_data.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the list and colour exist when setupRecycler runs. The host
        // must be a CreateUsersActivity, or the cast throws.
        staffListData = ((CreateUsersActivity) getActivity()).getStaffListData();
        appColor = ((CreateUsersActivity) getActivity()).getAppColor();



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Unlike the parent and student fragments, this method stops the refresh spinner itself. It
     * needs the adapter created in onActivityCreated.
     */
    public void updateStaffList(ArrayList<StaffDetail> staffListData) {
        if (swipe_refresh_list.isRefreshing())
            swipe_refresh_list.setRefreshing(false);
        // Replaces the search base, so later queries filter the new data.
        this.staffListData = staffListData;

        adapter.updateList(staffListData);
        if (staffListData.size()==0) {
            tv_view_all_data_not_data_available.setText(R.string.no_teacher_available);
            tv_view_all_data_not_data_available.setVisibility(View.VISIBLE);
        }
        else
            tv_view_all_data_not_data_available.setVisibility(View.GONE);

    }

    public void closeSwipe() {
        if (swipe_refresh_list.isRefreshing())
            swipe_refresh_list.setRefreshing(false);
    }

    /**
     * Changes only the adapter's displayed rows, never staffListData.
     */
    public void setFilter(ArrayList<StaffDetail> models){
        adapter.updateList(models);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_search, menu);

        final MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(search, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view clears any filter by showing the full list.
                setFilter(staffListData);
                return true;  // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;  // Return true to expand action view
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // false hands submit back to SearchView; results already update as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        final ArrayList<StaffDetail> filteredModelList = filter(staffListData, newText);
        setFilter(filteredModelList);
        return true;
    }

    private ArrayList<StaffDetail> filter(ArrayList<StaffDetail> staff, String query) {
        // Case-insensitive substring match on the staff name or the master entry value. Example:
        // "AN" becomes "an" and matches "Anita". An empty query keeps every entry.
        query = query.toLowerCase();

        final ArrayList<StaffDetail> filteredModelList = new ArrayList<>();
        for (StaffDetail model : staff) {
            final String text = model.getStaffName().toLowerCase();
            if (text.contains(query) || model.getMasterEntryValue().toLowerCase().contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

}
