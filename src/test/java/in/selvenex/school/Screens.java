package in.selvenex.school;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import in.selvenex.school.schoolnew.DB.MainDatabase;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServerStub;

/**
 * Test helpers: the app's preferences, a fresh database for each test, waiting on work that
 * comes back to the main thread, and reading what a list page shows.
 */
public class Screens {

    public static SharedPreferences.Editor prefs() {
        return Prefs.with(RuntimeEnvironment.getApplication()).getSharedPreferences().edit();
    }

    /**
     * Robolectric keeps static fields between tests: the database of an earlier test is closed
     * and dropped.
     */
    public static MainDatabase freshDatabase() throws Exception {
        Field instance = MainDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        MainDatabase old = (MainDatabase) instance.get(null);
        if (old != null) {
            old.close();
            instance.set(null, null);
        }
        return MainDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError(type.getSimpleName() + " is not shown");
        }
        return found;
    }

    /**
     * The first fragment of the type in the manager, or in the managers of its fragments' pages.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? (T) fragment : fragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view_list_of_data);
    }

    public static int rowCount(Fragment fragment) {
        return list(fragment).getAdapter().getItemCount();
    }

    /**
     * What row i of a list shows: its name and its detail line.
     */
    @SuppressWarnings("unchecked")
    public static String row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return text(holder.itemView, R.id.tv_row_name) + " | " + text(holder.itemView, R.id.tv_row_detail);
    }

    public static String row(Fragment fragment, int i) {
        return row(list(fragment), i);
    }

    /**
     * The empty text of a list page, or null where it is hidden.
     */
    public static String emptyText(Fragment fragment) {
        TextView view = fragment.getView().findViewById(R.id.tv_view_all_data_not_data_available);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The school server's stand-in for one test: started on a free port, with the data file in
     * stubs/, and the app pointed at it.
     */
    public static class Server extends ExternalResource {
        public SchoolServerStub stub;

        @Override
        protected void before() throws IOException {
            stub = new SchoolServerStub("stubs/school.json", 0);
            prefs().putString("ServerUrl", "http://localhost:" + stub.getPort() + "/").commit();
        }

        @Override
        protected void after() {
            stub.stop();
        }
    }

    /**
     * What the server holds at the path.
     */
    public static String fetch(SchoolServerStub server, String path) throws IOException {
        try (InputStream in = new URL("http://localhost:" + server.getPort() + "/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Types the values into the fields of the dialog that shows, and presses its Save button.
     */
    public static void answerDialog(String... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collectFields(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /**
     * Taps row i of a list.
     */
    @SuppressWarnings("unchecked")
    public static void tapRow(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        holder.itemView.performClick();
    }
}
