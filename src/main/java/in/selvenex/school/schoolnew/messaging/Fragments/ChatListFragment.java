/*
 * Lists the user's conversations, keeps that list in step with the database and narrows it by a
 * search query. The setup follows the lifecycle in order: onCreate opens the database and reads
 * the app color, and onCreateView finds the views. onActivityCreated builds the adapter over
 * chatList and creates the broadcast receiver. onResume rebuilds chatList from the database and
 * registers that receiver until onPause. Every change to what is shown, whether from a database
 * load, from updateChatList or from the search box, reaches the adapter through setFilter.
 */
package in.selvenex.school.schoolnew.messaging.Fragments;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.chatdb.ChatListEntity;
import in.selvenex.school.schoolnew.messaging.ChatListAdapter;
import in.selvenex.school.schoolnew.messaging.ConversationListActivity;

import java.util.ArrayList;

/**
 * Shows the conversation list. The conversations stored in the database are read into chatList
 * on each resume and after each "chat" broadcast, and reach the adapter through setFilter.
 */
public class ChatListFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Opened in onCreate and read by loadChats, so loadChats may only run after onCreate.
     */
    private MainDatabase mDb;
    private RecyclerView recycler_view_list_of_data;
    private SwipeRefreshLayout swipe_refresh_list;
    private TextView tv_view_all_data_not_data_available;
    private ChatListAdapter adapter;
    /**
     * Built in onActivityCreated, registered in onResume and unregistered in onPause, so chat
     * broadcasts reach this fragment only while it is resumed.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * The full, unfiltered conversation list: search results are new lists built from it, so
     * clearing the query brings every row back.
     */
    private ArrayList<ChatListEntity> chatList = new ArrayList<>();
    /**
     * Read once in onCreate and passed to the adapter in setupRecycler.
     */
    private int appColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_all_list, container, false);

        recycler_view_list_of_data = rootView.findViewById(R.id.recycler_view_list_of_data);
        tv_view_all_data_not_data_available = rootView.findViewById(R.id.tv_view_all_data_not_data_available);
        swipe_refresh_list = rootView.findViewById(R.id.swipe_refresh_list);
        swipe_refresh_list.setColorSchemeResources(R.color.ColorPrimaryDark,
                R.color.heading, R.color.back);
        // Without this call, onCreateOptionsMenu below is never called for this fragment, so the
        // search and new-chat items would not appear.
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
                // Pulling down only stops the spinner at once; the list is refreshed by onResume
                // and by chat broadcasts, not by this gesture.
                swipe_refresh_list.setRefreshing(false);
            }
        });

        setupRecycler();

        // On first creation chatList is still empty here because onResume has not filled it yet,
        // so the message shows until updateChatList adds a row.
        if (chatList.size() == 0) {
            tv_view_all_data_not_data_available.setVisibility(View.VISIBLE);
            tv_view_all_data_not_data_available.setText(getString(R.string.no_conversations_available));
        } else {
            tv_view_all_data_not_data_available.setVisibility(View.GONE);
        }

        //------------------ broadcast receiver for chat notifications
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter for chat
                if (intent.getAction().equals("chat")) {
                    Log.e("BroadcastWork", "ritu");
                    // The reload is not run inside onReceive; it is posted with a 5 ms delay to a
                    // handler on the receiving thread's looper, which is the main looper where
                    // LocalBroadcastManager delivers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadChats();
                        }

                    }, 5);

                }
            }
        };
    }

    /**
     * The adapter is given the chatList object that exists at this moment; later lists reach it
     * only through setFilter.
     */
    private void setupRecycler() {
        LinearLayoutManager mManager = new LinearLayoutManager(getContext());
        recycler_view_list_of_data.setLayoutManager(mManager);
        // appColor is already set because onCreate runs before onActivityCreated.
        adapter = new ChatListAdapter(getContext(), chatList, appColor);
        recycler_view_list_of_data.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDb = MainDatabase.getDatabase(getContext());
        appColor = Config.getAppColor(getActivity(), false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The adapter must already exist, so this may only be called after setupRecycler has run in
     * onActivityCreated.
     */
    public void setFilter(ArrayList<ChatListEntity> model) {
        adapter.setFilter(model);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu must contain action_search with a framework SearchView as its action view, or
        // the cast below fails.
        getActivity().getMenuInflater().inflate(R.menu.menu_chat, menu);

        //---------------------------------for search---------------------

        // Retrieve the SearchView and plug it into SearchManager
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The menu's action view is the framework SearchView, not the androidx type this class
        // implements. It therefore gets its own anonymous listener, which filters the same way as
        // this fragment's onQueryTextChange.
        android.widget.SearchView searchView =
                (android.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both callbacks filter the full chatList, so each query starts again from all
                // conversations instead of narrowing the previous result.
                setFilter(filter(chatList, query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                setFilter(filter(chatList, newText));

                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Asks the host to switch to its contacts tab, which requires the fragment to be
            // hosted by ConversationListActivity.
            case R.id.menu_new_chat:
                ((ConversationListActivity) getActivity()).setTabContacts();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false leaves the default submit handling in place; this listener adds nothing on
     * submit.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        ArrayList<ChatListEntity> filteredModelList = filter(chatList, newText);
        setFilter(filteredModelList);
        return true;
    }

    /**
     * Case-insensitive substring match on withType that keeps input order and leaves the input
     * list unchanged. With query "ab", an entry whose withType is "Abby" becomes "abby", contains
     * "ab", and is kept. An empty query keeps every entry, since every string contains the empty
     * string.
     */
    private ArrayList<ChatListEntity> filter(ArrayList<ChatListEntity> models, String query) {
        query = query.toLowerCase();

        final ArrayList<ChatListEntity> filteredModelList = new ArrayList<>();
        for (ChatListEntity model : models) {
            final String text = model.withType.toLowerCase();
            if (text.contains(query) || text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Upserts one conversation by withId. Each entry with a matching withId is overwritten at the
     * position indexOf reports, and the new object is appended only if none matched. Using set
     * inside the loop does not change the list's size. Example: for [A(id 1), B(id 2)], an update
     * with id 2 gives [A, B'] and one with id 3 gives [A, B, C]. The whole list then goes to the
     * adapter, dropping any search filter, and the empty message is shown or hidden to match.
     */
    public void updateChatList(ChatListEntity chatListObject) {
        boolean haveCommonData = false;
        for (ChatListEntity object : chatList) {
            if (object.withId.equals(chatListObject.withId)) {
                chatList.set(chatList.indexOf(object), chatListObject);
                haveCommonData = true;
            }
        }
        if (!haveCommonData) {
            chatList.add(chatListObject);
        }
        setFilter(chatList);
        if (chatList.size() == 0) {
            tv_view_all_data_not_data_available.setVisibility(View.VISIBLE);
            tv_view_all_data_not_data_available.setText(getString(R.string.no_conversations_available));
        } else {
            tv_view_all_data_not_data_available.setVisibility(View.GONE);
        }
    }

    /**
     * Hands every conversation stored in the database to updateChatList.
     */
    private void loadChats() {
        // Each stored row goes through updateChatList, so rows sharing a withId collapse into one
        // entry, and the adapter and empty message are refreshed once per row.
        for (ChatListEntity chat : mDb.chatListModel().getAllChats()) {
            updateChatList(chat);
        }
    }

    @Override
    public void onResume() {
        // The list restarts empty on every resume, and is filled again from the database.
        chatList = new ArrayList<>();
        setFilter(chatList);
        loadChats();
        Log.e("ChatListFragment", "onResume");
        // The receiver was built in onActivityCreated, which runs before the first onResume, and
        // this registration is paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("chat"));
        super.onResume();

    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
