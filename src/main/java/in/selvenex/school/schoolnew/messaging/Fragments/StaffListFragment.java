/*
 * Shows all staff from the local database as a searchable list for the staff messaging tab.
 * onCreate opens the database, and onCreateView builds the views and asks for an options menu.
 * onActivityCreated subscribes to the staff rows and then builds the adapter over teacherListData.
 * Each delivery refills that list in place and notifies the adapter, and the search box sends
 * filtered copies to the adapter through setFilter. Unlike the parent tab, the menu is added
 * without checking which tab the host has selected.
 */
package in.selvenex.school.schoolnew.messaging.Fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.DB.SchoolStaffEntity;
import in.selvenex.school.schoolnew.messaging.MsgAdapters.TeacherListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StaffListFragment extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView recycler_view_list_of_data;
    private TextView tv_view_all_data_not_data_available;
    private SwipeRefreshLayout swipe_refresh_list;
    private MainDatabase mDb;
    private ArrayList<SchoolStaffEntity> teacherListData = new ArrayList<>();
    private TeacherListAdapter adapter;
    /**
     * Starts true and nothing in this class changes it, so the staff observer is always registered
     * and the permission text is never set.
     */
    private boolean msgToTeacher = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_view_all_list, container, false);
        recycler_view_list_of_data = view.findViewById(R.id.recycler_view_list_of_data);
        tv_view_all_data_not_data_available = view.findViewById(R.id.tv_view_all_data_not_data_available);
        swipe_refresh_list = view.findViewById(R.id.swipe_refresh_list);
        swipe_refresh_list.setColorSchemeResources(R.color.ColorPrimaryDark, R.color.heading, R.color.back);

        if (!msgToTeacher)
            tv_view_all_data_not_data_available.setText(getString(R.string.you_dont_have_permission_to_send_messages_to) + " " + getString(R.string.staff));
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer gets no rows until the view's lifecycle is started. That comes after
        // setupRecycler, at the end of this method, has created the adapter that onChanged
        // notifies.
        if (msgToTeacher) {
            mDb.schoolStaffModel().getAllStaff().observe(getViewLifecycleOwner(), new Observer<List<SchoolStaffEntity>>() {
                @Override
                public void onChanged(List<SchoolStaffEntity> schoolStaffEntities) {
                    // Refilled in place, so the list handed to the adapter is the one that holds
                    // the new rows when it is notified.
                    teacherListData.clear();
                    teacherListData.addAll(schoolStaffEntities);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        swipe_refresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only stops the spinner; staff rows arrive through the observer alone.
                swipe_refresh_list.setRefreshing(false);
            }
        });
        // The adapter is built here, after onCreateView, so setFilter ignores any calls made
        // before this point.
        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view_list_of_data.setLayoutManager(linearLayoutManager);
        // Passes teacherListData itself, the list the observer refills, together with the app
        // colour from Config.
        adapter = new TeacherListAdapter(getContext(), teacherListData, Config.getAppColor(getActivity(), false));
        recycler_view_list_of_data.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onActivityCreated reads mDb, which the fragment lifecycle ensures.
        mDb = MainDatabase.getDatabase(getContext());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        //inflate my menu
        getActivity().getMenuInflater().inflate(R.menu.menu_sort_and_search, menu);
        SearchManager searchManager = (android.app.SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        // The search box is the framework SearchView, so its text goes to the anonymous listener
        // below and not to this fragment's own query methods.
        android.widget.SearchView searchView = (android.widget.SearchView) menu.findItem(R.id.menu_action_search).getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters the full staff list each time, so a new query can widen the results as
                // well as narrow them.
                setFilter(filter(teacherListData, query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty box (the menu sets one each time it is rebuilt) shows the list itself, so
                // the rows the database delivers later still show.
                setFilter(newText.isEmpty() ? teacherListData : filter(teacherListData, newText));
                return true;
            }
        });
    }

    /**
     * Does nothing until setupRecycler has created the adapter.
     */
    public void setFilter(ArrayList<SchoolStaffEntity> models) {
        if (adapter != null)
            adapter.setFilter(models);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Unlike the menu listener, this method has no empty-text case and always filters.
        setFilter(filter(teacherListData, newText));
        return true;
    }

    private ArrayList<SchoolStaffEntity> filter(ArrayList<SchoolStaffEntity> models, String query) {
        // A case-insensitive substring match on StaffName, which must be non-null. It returns a
        // new list in the original order and leaves models unchanged.
        query = query.toLowerCase();
        ArrayList<SchoolStaffEntity> filteredModelList = new ArrayList<>();
        for (SchoolStaffEntity model : models) {
            final String text = model.StaffName.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

}
