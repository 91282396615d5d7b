/*
 * Drives the student-update screen for a given StudentId against the server rule. The contact page
 * splits each stored phone into a country code and a number and sends edits back joined again.
 * Country codes are downloaded once into shared preferences and offered as suggestions on later
 * openings. The qualification and sibling pages list entries and add new ones through a dialog.
 * Each test opens the activity through open and confirms what was saved by reading the student
 * back with fetch.
 */
package in.selvenex.school;

import static in.selvenex.school.Screens.answerDialog;
import static in.selvenex.school.Screens.fetch;
import static in.selvenex.school.Screens.fragment;
import static in.selvenex.school.Screens.row;
import static in.selvenex.school.Screens.text;
import static in.selvenex.school.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import in.selvenex.school.updatestudent.ContactDetailFragment;
import in.selvenex.school.updatestudent.QualificationFragment;
import in.selvenex.school.updatestudent.SiblingInfoFragment;
import in.selvenex.school.updatestudent.UpdateStudentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpdateStudentTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * Builds the activity with the StudentId extra and waits until all three tabs exist, since the
     * page fragments are looked up only after that; opening the same id twice gives a fresh
     * activity over the same server data.
     */
    private UpdateStudentActivity open(String studentId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateStudentActivity.class).putExtra("StudentId", studentId);
        final UpdateStudentActivity activity = Robolectric.buildActivity(UpdateStudentActivity.class, intent).setup().get();
        waitFor(() -> ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 3);
        return activity;
    }

    private static View contactPage(UpdateStudentActivity activity) {
        return fragment(activity, ContactDetailFragment.class).getView();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void contactPageSplitsThePhonesAndUpdateSendsTheEdits() throws Exception {
        UpdateStudentActivity activity = open("1");
        View page = contactPage(activity);
        // Each stored phone is shown as a separate code and number, so one saved value fills two
        // fields.
        assertEquals("91", text(page, R.id.et_student_data_country_code));
        assertEquals("9876500001", text(page, R.id.et_student_data_student_mobile_number));
        assertEquals("91", text(page, R.id.et_father_data_country_code));
        assertEquals("9876500002", text(page, R.id.et_student_data_father_mobile_number));
        assertEquals("9876500003", text(page, R.id.et_student_data_mother_mobile_number));
        assertEquals("12 Lake Road", text(page, R.id.et_student_data_present_address));

        // The father's code and number are changed, the student's number is blanked with a single
        // space, and the mother's email is padded, to check how each is joined or trimmed on the
        // way out.
        type(page, R.id.et_father_data_country_code, "44");
        type(page, R.id.et_student_data_father_mobile_number, "2079460000");
        type(page, R.id.et_student_data_student_mobile_number, " ");
        type(page, R.id.et_student_data_present_address, "5 New Street");
        type(page, R.id.et_student_data_mother_email, " sunita@example.org ");
        page.findViewById(R.id.btn_student_data_contact_update).performClick();
        // The update runs asynchronously, so the test waits until the address reaches the server
        // before checking the rest; the spaces in 5 New Street arrive as underscores, giving
        // 5_New_Street, which is what the condition matches.
        waitFor(() -> fetch(server.stub, "students/1").contains("\"PresentAddress\":\"5_New_Street\""));
        String saved = fetch(server.stub, "students/1");
        // Code and number are rejoined with a dash: 44 and 2079460000 give 44-2079460000. A
        // whitespace-only number becomes an empty string with no dash, the untouched mother phone
        // is resent as 91-9876500003, and the email loses its surrounding spaces.
        assertTrue(saved, saved.contains("\"FatherMobile\":\"44-2079460000\""));
        assertTrue(saved, saved.contains("\"Mobile\":\"\""));
        assertTrue(saved, saved.contains("\"MotherMobile\":\"91-9876500003\""));
        assertTrue(saved, saved.contains("\"MotherEmail\":\"sunita@example.org\""));
    }

    @Test
    public void countryCodesAreFetchedOnceThenSuggested() throws Exception {
        UpdateStudentActivity first = open("2");
        // The first opening offers no suggestions because nothing is cached yet; the download
        // stores the codes in the COUNTRY_CODE preference, and the wait checks that 44 is among
        // them.
        assertNull(((AutoCompleteTextView) contactPage(first).findViewById(R.id.et_student_data_country_code)).getAdapter());
        waitFor(() -> first.getSharedPreferences("COUNTRY_CODE", 0).getString("COUNTRY_CODE", "").contains("44"));

        // A second opening reads the cached list, so the mother's code field offers three entries
        // with a plus sign, 91 first, while the landline code field gets no adapter at all.
        View page = contactPage(open("2"));
        ListAdapter suggestions = ((AutoCompleteTextView) page.findViewById(R.id.et_mother_data_country_code)).getAdapter();
        assertEquals(3, suggestions.getCount());
        assertEquals("+91", suggestions.getItem(0));
        assertEquals("+44", suggestions.getItem(1));
        assertNull(((AutoCompleteTextView) page.findViewById(R.id.et_landline_country_code)).getAdapter());
    }

    /**
     * The qualification and sibling pages use the same recycler id, so one helper serves either
     * fragment.
     */
    private static RecyclerView entries(Fragment page) {
        return page.getView().findViewById(R.id.recycler_view_student_qualification_qualification_list);
    }

    @Test
    public void qualificationsAndSiblingsListAndAddEntries() throws Exception {
        UpdateStudentActivity activity = open("2");
        final Fragment qualifications = fragment(activity, QualificationFragment.class);
        final Fragment siblings = fragment(activity, SiblingInfoFragment.class);
        assertEquals(0, entries(qualifications).getAdapter().getItemCount());
        assertEquals("Priya Singh | Class 2 A", row(entries(siblings), 0));
        // findViewsWithText collects every view whose text contains Add, ignoring case; only the
        // first match must be shown, so even the empty qualification list keeps its prompt
        // visible.
        for (Fragment page : new Fragment[] {qualifications, siblings}) {
            ArrayList<View> words = new ArrayList<>();
            page.getView().findViewsWithText(words, "Add", View.FIND_VIEWS_WITH_TEXT);
            assertTrue(words.get(0).isShown());
        }

        // Both pages share the floating button id; answerDialog fills the dialog's two fields in
        // order, course then institute here, and name then class for the sibling.
        qualifications.getView().findViewById(R.id.fab_student_qualification_new_qualification).performClick();
        answerDialog("Class 5", "Green Valley School");
        waitFor(() -> entries(qualifications).getAdapter().getItemCount() == 1);
        assertEquals("Class 5 | Green Valley School", row(entries(qualifications), 0));

        siblings.getView().findViewById(R.id.fab_student_qualification_new_qualification).performClick();
        answerDialog("Kiran Singh", "Class 1 B");
        // The new sibling lands at index 1, after the existing one, so additions are appended.
        waitFor(() -> entries(siblings).getAdapter().getItemCount() == 2);
        assertEquals("Kiran Singh | Class 1 B", row(entries(siblings), 1));

        // Each addition reaches the server as a post to that student's list, so the saved record
        // holds each body with its keys in the order the dialog built them.
        String saved = fetch(server.stub, "students/2");
        assertTrue(saved, saved.contains("{\"Course\":\"Class 5\",\"Institute\":\"Green Valley School\"}"));
        assertTrue(saved, saved.contains("{\"Name\":\"Kiran Singh\",\"ClassName\":\"Class 1 B\"}"));
    }
}
