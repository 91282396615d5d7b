/*
 * Shows the host activity's class list as a searchable list of parents to message, but only when
 * the "SMSToParent" preference is true. onCreate reads the colour and that flag, onCreateView uses
 * the flag for the no-permission text, and onActivityCreated takes the list from
 * SmsContactListActivity and builds the adapter, so this lifecycle order is relied on. Each
 * keystroke in the search box narrows the adapter by name, and closing the box restores the full
 * list. updateList lets the activity swap in new data and stop the refresh spinner.
 */
package in.selvenex.school.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.selvenex.school.Prefs;
import in.selvenex.school.R;
import in.selvenex.school.models.StudentData;

import java.util.ArrayList;

public class SmsParentListFragment extends Fragment implements  SearchView.OnQueryTextListener{
    private SmsParentListAdapter adapter;
    private TextView tv_view_all_data_not_data_available;
    private int appColor ;
    /**
     * Set in onCreate. When false, the list is never filled and the empty-view text names the
     * missing permission.
     */
    private boolean smsToParent;
    private SwipeRefreshLayout swipe_refresh_list;
    private RecyclerView recycler_view_list_of_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_view_all_list, container, false);

        recycler_view_list_of_data = view.findViewById(R.id.recycler_view_list_of_data);
        tv_view_all_data_not_data_available = view.findViewById(R.id.tv_view_all_data_not_data_available);
        swipe_refresh_list = view.findViewById(R.id.swipe_refresh_list);
        swipe_refresh_list.setColorSchemeResources(R.color.ColorPrimaryDark,R.color.heading,R.color.back);


        // smsToParent is already set here because onCreate runs before onCreateView.
        if (!smsToParent) {
            tv_view_all_data_not_data_available.setText(getString(R.string.you_dont_have_permission_to_send_messages_to)+" "+getString(R.string.parent));
        }
        // Without this call, onCreateOptionsMenu is never invoked and no search box appears.
        setHasOptionsMenu(true);
        return view;


    }

    /**
     * The full, unfiltered list. Every search starts from it, and closing the search restores it.
     * It starts empty so the adapter still gets a list when permission is off.
     */
    private ArrayList<StudentData> parentListData = new ArrayList<StudentData>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (smsToParent){
            parentListData = ((SmsContactListActivity)getActivity()).getClassList();
        }
        // Pull-to-refresh fetches nothing here; the spinner is simply stopped at once.
        swipe_refresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh_list.setRefreshing(false);
            }
        });

        // Must come after the list is chosen above, because the adapter is built with that list.
        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_view_list_of_data.setLayoutManager(layoutManager);
        adapter = new SmsParentListAdapter(getContext(), parentListData,appColor);
        recycler_view_list_of_data.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appColor = ((SmsContactListActivity) getActivity()).getAppColor();
        smsToParent = Prefs.with(getActivity()).getSharedPreferences().getBoolean("SMSToParent",false);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Depends on the adapter made in setupRecycler, so callers must come after onActivityCreated.
     */
    public void setFilter(ArrayList<StudentData> models) {
        adapter.setFilter(models);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates through the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Closing the search box hands back the full list, undoing any filter.
                setFilter(parentListData);

                return true;
            }
        });

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always restarts from the full list, so deleting characters widens the results
        // again.
        final ArrayList<StudentData> filteredModelList = filter(parentListData, newText);
        setFilter(filteredModelList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; results are already
        // applied while typing.
        return false;
    }
    /**
     * Keeps entries whose name contains the query, ignoring case and keeping list order. For
     * example, query "An" becomes "an", so "Anand" matches and "Ravi" does not. An empty query
     * matches every entry.
     */
    private ArrayList<StudentData> filter(ArrayList<StudentData> models, String query) {
        query = query.toLowerCase();

        final ArrayList<StudentData> filteredModelList = new ArrayList<>();
        for (StudentData model : models) {
            final String text = model.getStudentName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Called by the activity with fresh data. Without permission the list is ignored, but the
     * spinner is still stopped.
     */
    public void updateList(ArrayList<StudentData> parentListArray) {
        if (smsToParent) {
            parentListData = parentListArray;
            setFilter(parentListArray);
        }
        closeSwipe();
    }


    public void closeSwipe() {
        // The null check lets this run even before onCreateView has found the view.
        if (swipe_refresh_list != null && swipe_refresh_list.isRefreshing()) {
            swipe_refresh_list.setRefreshing(false);
        }
    }
}
