/*
 * Shows the classes of the current session for messaging and filters them by class name from the
 * search box. onCreate opens the database. onActivityCreated observes the class and section rows
 * for the session stored under "APPSESSION", then builds the adapter over classSectionIdList. Each
 * database emission replaces the contents of that same list and tells the adapter to redraw, while
 * searches hand a filtered copy to the adapter through setFilter. The observer is registered
 * before setupRecycler runs; this works because the view lifecycle is not yet started, so nothing
 * is delivered until adapter is set.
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.common.Gc;
import in.selvenex.school.schoolnew.messaging.MsgAdapters.ClassListAdapter;
import in.selvenex.school.schoolnew.model.ClassNameSectionName;

import java.util.ArrayList;
import java.util.List;

public class ClassListForMessagingFragment extends Fragment implements SearchView.OnQueryTextListener {

    private MainDatabase mDb;
    private RecyclerView recycler_view_list_of_data;
    private SwipeRefreshLayout swipe_refresh_list;
    private TextView tv_view_all_data_not_data_available;
    private ClassListAdapter adapter;

    /**
     * Filled by the LiveData observer with clear and addAll and never reassigned, so the list
     * object passed to the adapter in setupRecycler stays the one that holds the current rows.
     */
    private ArrayList<ClassNameSectionName> classSectionIdList = new ArrayList<>();

    private boolean msgToStudent = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_all_list, container, false);

        recycler_view_list_of_data = rootView.findViewById(R.id.recycler_view_list_of_data);
        tv_view_all_data_not_data_available = rootView.findViewById(R.id.tv_view_all_data_not_data_available);
        swipe_refresh_list = rootView.findViewById(R.id.swipe_refresh_list);
        swipe_refresh_list.setColorSchemeResources(R.color.ColorPrimaryDark,
                R.color.heading, R.color.back);

        Gc.getSharedPreferenceSet("chatpermissions", getActivity());

        if (!msgToStudent) {
            tv_view_all_data_not_data_available.setText(getString(R.string.you_dont_have_permission_to_send_messages_to) + " " + getString(R.string.students));
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //----------------------------- for swipe down Refreshing the list   ---------------------------------
        swipe_refresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner; new rows arrive through the LiveData
                // observer instead.
                swipe_refresh_list.setRefreshing(false);
            }
        });

        // The query is keyed by the session value read from shared preferences under "APPSESSION".
        LiveData<List<ClassNameSectionName>> classNameSectionLiveData = mDb.schoolClassSectionModel().getClassNameSectionList(Gc.getSharedPreference("APPSESSION", getActivity()));

        // LiveData delivers on the main thread, and only while this fragment's view is at least
        // started; the observer goes with the view.
        // When the fragment becomes active, the latest value is delivered.
        classNameSectionLiveData.observe(getViewLifecycleOwner(), new Observer<List<ClassNameSectionName>>() {
            @Override
            public void onChanged(List<ClassNameSectionName> classList) {
                // Clearing and then refilling keeps the same list object that was given to the
                // adapter, so notifyDataSetChanged shows the new rows; an active search filter is
                // not applied again here.
                classSectionIdList.clear();
                classSectionIdList.addAll(classList);
                adapter.notifyDataSetChanged();
            }
        });

        setupRecycler();

    }

    /**
     * Must assign adapter before the first delivery to the observer, since onChanged calls
     * adapter.notifyDataSetChanged.
     */
    private void setupRecycler() {
        LinearLayoutManager mManager = new LinearLayoutManager(getContext());
        recycler_view_list_of_data.setLayoutManager(mManager);
        adapter = new ClassListAdapter(getContext(), classSectionIdList, Config.getAppColor(getActivity(), false));
        recycler_view_list_of_data.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDb = MainDatabase.getDatabase(getContext());


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Requires adapter to exist, that is, setupRecycler must have run.
     */
    public void setFilter(ArrayList<ClassNameSectionName> model) {
        adapter.setFilter(model);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu must contain menu_action_search with a framework SearchView as its action view,
        // or the cast below fails.
        getActivity().getMenuInflater().inflate(R.menu.menu_sort_and_search, menu);

        //---------------------------------for search---------------------

        // Retrieve the SearchView and plug it into SearchManager
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        android.widget.SearchView searchView =
                (android.widget.SearchView) menu.findItem(R.id.menu_action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit filters even an empty query, which matches every class and so yields a
                // copy of the full list.
                setFilter(filter(classSectionIdList, query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty box (the menu sets one each time it is rebuilt) shows the list itself, so
                // the rows the database delivers later still show.
                setFilter(newText.isEmpty() ? classSectionIdList : filter(classSectionIdList, newText));

                return true;
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Unlike the menu's listener, this one also filters an empty query, which gives a copy of
        // every row rather than the list itself.
        ArrayList<ClassNameSectionName> filteredModelList = filter(classSectionIdList, newText);
        setFilter(filteredModelList);
        return true;
    }

    /**
     * Case-insensitive substring match on ClassName that keeps input order. With query "ii", names
     * "VII" and "II" become "vii" and "ii", both contain "ii", and both are kept, while "IV" is
     * dropped.
     */
    private ArrayList<ClassNameSectionName> filter(ArrayList<ClassNameSectionName> models, String query) {
        query = query.toLowerCase();

        final ArrayList<ClassNameSectionName> filteredModelList = new ArrayList<>();
        for (ClassNameSectionName model : models) {
            final String text = model.ClassName.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


}
