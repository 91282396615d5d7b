/*
 * Shows the students' login list in a swipe-to-refresh RecyclerView, with a live search and a
 * one-time demo overlay. onCreate fetches the student list and app colour from the host
 * CreateUsersActivity. onCreateView binds the views and overlay, and onActivityCreated wires the
 * refresh and creates the adapter. The activity then pushes changes through updateStudentList,
 * updateStudentPassword and closeSwipe. studentListData holds the complete list, and search only
 * changes the adapter's view of it.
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
import in.selvenex.school.models.RegisteredStudent;

import java.util.ArrayList;

public class UserStudentFragment extends Fragment implements SearchView.OnQueryTextListener{
    private RecyclerView recycler_view_list_of_data;
    private TextView tv_view_all_data_not_data_available;
    private SwipeRefreshLayout swipe_refresh_list;
    private ArrayList<RegisteredStudent> data;
    private int appColor;
    private UserStudentAdapter adapter;
    /**
     * Full, unfiltered list. Searches filter from it, and collapsing the search shows it again.
     */
    private ArrayList<RegisteredStudent> studentListData = new ArrayList<>();

    private RelativeLayout page_demo;
    private SharedPreferences sp;

    public UserStudentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view_all_list, container, false);

        recycler_view_list_of_data = view.findViewById(R.id.recycler_view_list_of_data);

        tv_view_all_data_not_data_available = view.findViewById(R.id.tv_view_all_data_not_data_available);

        swipe_refresh_list = view.findViewById(R.id.swipe_refresh_list);
        swipe_refresh_list.setColorSchemeResources(R.color.ColorPrimaryDark, R.color.heading, R.color.back);

        sp = Prefs.with(getActivity()).getSharedPreferences();
        page_demo = view.findViewById( R.id.rl_view_all_list_item_demo );
        // true by default, so the overlay shows until it is dismissed once.
        if (sp.getBoolean( "DemoUserListPage", true )) {
            page_demo.setVisibility( View.VISIBLE );
        } else {
            page_demo.setVisibility( View.GONE );
        }

        page_demo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page_demo.setVisibility( View.GONE );
                // Stored synchronously under the key the parent and staff list fragments also use,
                // so one dismissal hides the overlay on all of them.
                sp.edit().putBoolean("DemoUserListPage", false).commit();
            }
        });

        // Required for onCreateOptionsMenu to be called and the search item added.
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
         // Shows the "no students" label when the list loaded in onCreate is empty.
         if (studentListData.size() == 0) {
            tv_view_all_data_not_data_available.setText(R.string.no_students_available);
            tv_view_all_data_not_data_available.setVisibility(View.VISIBLE);
        } else
             tv_view_all_data_not_data_available.setVisibility(View.GONE);

        setupRecycler();
    }

    /**
     * Only asks the activity to reload students. The spinner stays until closeSwipe or the
     * activity's reply.
     */
    private void refreshList() {

        ((CreateUsersActivity) getActivity()).refreshStudentList();


    }

    private void setupRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler_view_list_of_data.setLayoutManager(mLayoutManager);
        // The adapter is built on the same list reference the fragment holds.
        adapter = new UserStudentAdapter(getContext(), studentListData, appColor);
        recycler_view_list_of_data.setAdapter(adapter);
    }

    /**
     * The isRefreshing check lets this be called whether or not the spinner is showing.
     */
    public void closeSwipe() {
        if (swipe_refresh_list.isRefreshing())
            swipe_refresh_list.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate precedes onCreateView, so the data is ready for setupRecycler. The host must be
        // a CreateUsersActivity, or the cast fails.
        studentListData = ((CreateUsersActivity) getActivity()).getStudentListData();
        appColor = ((CreateUsersActivity) getActivity()).getAppColor();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Needs the adapter from onActivityCreated. The new list becomes the base for later searches.
     */
    public void updateStudentList(ArrayList<RegisteredStudent> studentListData) {
        this.studentListData = studentListData;
        adapter.updateList(studentListData);
        if (studentListData.size() == 0) {
            tv_view_all_data_not_data_available.setText(R.string.no_students_available);
            tv_view_all_data_not_data_available.setVisibility(View.VISIBLE);
        } else
            tv_view_all_data_not_data_available.setVisibility(View.GONE);

    }

    public void updateStudentPassword(String newPassword, RegisteredStudent rs) {
        // indexOf matches with equals(). If rs is absent, indexOf gives -1 and get throws
        // IndexOutOfBoundsException. The stored object is changed in place before the redraw.
        studentListData.get(studentListData.indexOf(rs)).setStudentsPassword(newPassword);
        adapter.updateList(studentListData);
    }

    /**
     * Changes only the displayed rows; studentListData is untouched.
     */
    public void setFilter(ArrayList<RegisteredStudent> models){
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
                // Collapsing the search restores the unfiltered list.
                setFilter(studentListData);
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
        // false leaves submit to SearchView; filtering already happens as the user types.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        final ArrayList<RegisteredStudent> filteredModelList = filter(studentListData, newText);
        setFilter(filteredModelList);
        return true;
    }

    private ArrayList<RegisteredStudent> filter(ArrayList<RegisteredStudent> studentModels, String query) {
        // Case-insensitive substring match on student name or position. Example: "Ra" becomes "ra"
        // and matches "Rahul". An empty query returns every entry.
        query = query.toLowerCase();

        final ArrayList<RegisteredStudent> filteredModelList = new ArrayList<>();
        for (RegisteredStudent model : studentModels) {
            final String text = model.getStudentName().toLowerCase();
            if (text.contains(query) || model.getPositionName().toLowerCase().contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
