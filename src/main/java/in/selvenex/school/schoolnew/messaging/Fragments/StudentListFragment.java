/*
 * Shows the current session's students as a searchable, sortable list for the student messaging
 * tab. onCreate opens the database and subscribes to the students of the session stored under
 * APPSESSION. onCreateView builds the views and asks for a menu, and onActivityCreated builds the
 * adapter over studentListData. Deliveries refill that list in place and notify the adapter, the
 * sort menu reorders the same list, and search sends filtered copies to the adapter through
 * setFilter.
 */
package in.selvenex.school.schoolnew.messaging.Fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import in.selvenex.school.schoolnew.DB.SchoolStudentEntity;
import in.selvenex.school.schoolnew.common.Gc;
import in.selvenex.school.schoolnew.messaging.MsgAdapters.StudentListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StudentListFragment extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView recycler_view_list_of_data;
    private TextView tv_view_all_data_not_data_available;
    private SwipeRefreshLayout swipe_refresh_list;
    private ArrayList<SchoolStudentEntity> studentListData = new ArrayList<>();
    private StudentListAdapter adapter;
    private MainDatabase mdb;
    /**
     * Starts true and nothing in this class changes it, so the permission message is never set.
     */
    private boolean msgToStudent = true;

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

        if (!msgToStudent)
            tv_view_all_data_not_data_available.setText(getString(R.string.you_dont_have_permission_to_send_messages_to) + " " + getString(R.string.students));
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only stops the spinner; rows come from the observer registered in onCreate.
        swipe_refresh_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh_list.setRefreshing(false);
            }
        });
        // Runs again whenever the view is rebuilt and replaces the adapter field. The observer
        // reads that field each time it fires, so it notifies the current adapter.
        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view_list_of_data.setLayoutManager(linearLayoutManager);
        adapter = new StudentListAdapter(getContext(), studentListData, Config.getAppColor(getActivity(), false));
        recycler_view_list_of_data.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mdb = MainDatabase.getDatabase(getContext());
        // Observed with the fragment's own lifecycle rather than the view's, so this one
        // subscription lasts across view rebuilds. Rows are held back until the fragment is
        // started, which comes after onActivityCreated has built the adapter notified below.
        mdb.schoolStudentModel().getAllStudentsSession(Gc.getSharedPreference("APPSESSION", getContext())).observe(this, new Observer<List<SchoolStudentEntity>>() {
            @Override
            public void onChanged(List<SchoolStudentEntity> schoolStudentEntities) {
                studentListData.clear();
                studentListData.addAll(schoolStudentEntities);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing until setupRecycler has created the adapter.
     */
    public void setFilter(ArrayList<SchoolStudentEntity> studentListData) {
        if (adapter != null) {
            adapter.setFilter(studentListData);
        }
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
                // Filters the full list each time, so a new query can widen the results as well as
                // narrow them.
                setFilter(filter(studentListData, query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty box (the menu sets one each time it is rebuilt) shows the list itself, so
                // the rows the database delivers later still show.
                setFilter(newText.isEmpty() ? studentListData : filter(studentListData, newText));
                return true;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Both sorts reorder the full studentListData in place. The next database delivery
        // replaces that order with the order the query returns.
        switch (item.getItemId()) {
            case R.id.menu_sort_by_alphabetical:
                Toast.makeText(getContext(), getString(R.string.sort_by_alphabetical), Toast.LENGTH_LONG).show();
                Collections.sort(studentListData, new Comparator<SchoolStudentEntity>() {
                    @Override
                    public int compare(SchoolStudentEntity o1, SchoolStudentEntity o2) {
                        // Lower-casing both names makes the order case-insensitive; each
                        // StudentName must be non-null here.
                        return o1.StudentName.toLowerCase().compareTo(o2.StudentName.toLowerCase());
                    }
                });
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case R.id.menu_sort_by_number:
                Toast.makeText(getContext(), getString(R.string.sort_by_number), Toast.LENGTH_LONG).show();
                Collections.sort(studentListData, new Comparator<SchoolStudentEntity>() {
                    @Override
                    public int compare(SchoolStudentEntity o1, SchoolStudentEntity o2) {
                        String no1 = o1.AdmissionNo;
                        String no2 = o2.AdmissionNo;
                        // An admission number that is an int sorts by value before every other
                        // one, and the others, such as "12B", values past int range or none, sort
                        // as text after them. "9" vs "12" sorts with 9 first, and "12B" after both.
                        long number1 = Long.MAX_VALUE, number2 = Long.MAX_VALUE;
                        try {
                            // Integer.parseInt also throws NumberFormatException for a null
                            // number, so a missing number takes the not-an-int path.
                            number1 = Integer.parseInt(no1);
                        } catch (NumberFormatException e) {
                            // Not an int: it stays above every int.
                        }
                        try {
                            number2 = Integer.parseInt(no2);
                        } catch (NumberFormatException e) {
                            // Not an int: it stays above every int.
                        }
                        // Every int is below Long.MAX_VALUE, so this mark can never be mistaken
                        // for a real number. Only when both sides lack an int are they compared as
                        // text, and String.valueOf turns a null number into the text "null".
                        if (number1 == Long.MAX_VALUE && number2 == Long.MAX_VALUE) {
                            return String.valueOf(no1).compareTo(String.valueOf(no2));
                        }
                        // "007" and "7" both parse to 7 and return 0, and because Collections.sort
                        // is stable they keep their existing order.
                        if (number1 > number2) return 1;
                        if (number1 < number2) return -1;
                        return 0;
                    }
                });
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
        }
        // The super result is returned even after a sort item has been handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Unlike the menu listener, this method has no empty-text case and always filters.
        setFilter(filter(studentListData, newText));
        return true;
    }

    private ArrayList<SchoolStudentEntity> filter(ArrayList<SchoolStudentEntity> models, String query) {
        // Lower-casing both the query and each name makes this a case-insensitive substring match:
        // "AN" matches both "Sanjay" and "Anand". The result is a new list in the original order,
        // and models is left unchanged.
        query = query.toLowerCase();
        ArrayList<SchoolStudentEntity> filteredModelList = new ArrayList<>();
        for (SchoolStudentEntity model : models) {
            final String text = model.StudentName.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    Boolean hasMessengerPermission(){

        boolean hasPermission = false;
        String userID = Gc.getSharedPreference("UserTypeId", getActivity());

        return hasPermission;
    }
}
