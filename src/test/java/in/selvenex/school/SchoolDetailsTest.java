/*
 * Exercises the school details screen under Robolectric on a fresh database holding one details
 * row with id 0. One test checks that stored values load into the basic details page and that Next
 * saves the picked dates and a trimmed motto. It also checks that reopening shows them with the
 * session start date locked. Previous leaves without saving, and with no stored row Next saves
 * nothing.
 */
package in.selvenex.school;

import static in.selvenex.school.Screens.fragment;
import static in.selvenex.school.Screens.freshDatabase;
import static in.selvenex.school.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import in.selvenex.school.schooldetails.SchoolBasicDetailFragment;
import in.selvenex.school.schooldetails.SchoolDetailsActivity;
import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.DB.SchoolDetailsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SchoolDetailsTest {

    private MainDatabase db;

    @Before
    public void setUp() throws Exception {
        db = freshDatabase();
        // The stored name has underscores: the page shows them as spaces, but saving keeps the
        // stored underscore form.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO SchoolDetailsEntity (id, SchoolName, Board, DateOfEstablishment)"
                + " VALUES (0, 'Green_Valley_School', 'CBSE', '1999-06-15')");
    }

    private static View page(SchoolDetailsActivity activity) {
        // The page is looked up on every call, so a reopened activity gets its own view.
        return fragment(activity, SchoolBasicDetailFragment.class).getView();
    }

    private static void pickDate(View page, int buttonId, int year, int month, int day) {
        page.findViewById(buttonId).performClick();
        // The picker is the latest dialog, the one the button just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so year 2026, month 3, day 1 reads back as
        // 2026-04-01.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback update the button text before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStoredDetailsAndNextSavesTheEdits() {
        SchoolDetailsActivity activity = Robolectric.buildActivity(SchoolDetailsActivity.class).setup().get();
        View page = page(activity);
        assertEquals("Green Valley School", text(page, R.id.et_general_setting_school_name));
        assertEquals("1999-06-15", text(page, R.id.btn_general_setting_date_of_stablishment));
        // With no session start date stored yet, its button can still be pressed.
        assertTrue(page.findViewById(R.id.btn_general_setting_session_start_date).isEnabled());
        for (int id : new int[] {R.id.btn_general_setting_previous, R.id.btn_general_setting_next}) {
            Button button = page.findViewById(id);
            // Previous and Next must each have a text colour different from their background tint,
            // so the label stands out.
            assertNotEquals(button.getCurrentTextColor(), button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0));
        }

        ((EditText) page.findViewById(R.id.et_general_setting_school_moto)).setText(" Learn and grow ");
        // The motto was typed with a space at each end, and the save must trim both.
        pickDate(page, R.id.btn_general_setting_session_start_date, 2026, 3, 1);
        assertEquals("2026-04-01", text(page, R.id.btn_general_setting_session_start_date));
        // Month 0 is January, so 2001, 0, 5 gives 2001-01-05, replacing the stored 1999-06-15.
        pickDate(page, R.id.btn_general_setting_date_of_stablishment, 2001, 0, 5);
        assertEquals("2001-01-05", text(page, R.id.btn_general_setting_date_of_stablishment));
        // One tap on Next both saves and finishes the activity.
        page.findViewById(R.id.btn_general_setting_next).performClick();
        assertTrue(activity.isFinishing());

        SchoolDetailsEntity saved = db.schoolDetailsModel().getSchoolDetails();
        assertEquals("Learn and grow", saved.SchoolMoto);
        assertEquals("2026-04-01", saved.sessionStartDate);
        assertEquals("2001-01-05", saved.DateOfEstablishment);
        // Fields left alone keep their stored values, underscores included.
        assertEquals("Green_Valley_School", saved.SchoolName);

        // A second activity reads the saved row back from the database.
        View reopened = page(Robolectric.buildActivity(SchoolDetailsActivity.class).setup().get());
        assertEquals("Learn and grow", text(reopened, R.id.et_general_setting_school_moto));
        assertEquals("2026-04-01", text(reopened, R.id.btn_general_setting_session_start_date));
        // Once a session start date is stored its button is disabled, so that date can be picked
        // only while none is stored.
        assertFalse(reopened.findViewById(R.id.btn_general_setting_session_start_date).isEnabled());
    }

    @Test
    public void previousLeavesWithoutSaving() {
        SchoolDetailsActivity activity = Robolectric.buildActivity(SchoolDetailsActivity.class).setup().get();
        View page = page(activity);
        ((EditText) page.findViewById(R.id.et_general_setting_school_board)).setText("ICSE");
        // The ICSE typed into the board field must not reach the database.
        page.findViewById(R.id.btn_general_setting_previous).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("CBSE", db.schoolDetailsModel().getSchoolDetails().Board);
    }

    @Test
    public void withNoStoredDetailsNextSavesNothing() {
        // With the row gone, getSchoolDetails returns null.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM SchoolDetailsEntity");
        SchoolDetailsActivity activity = Robolectric.buildActivity(SchoolDetailsActivity.class).setup().get();
        View page = page(activity);
        // With nothing stored, the date button shows its placeholder text.
        assertEquals("Select Date", text(page, R.id.btn_general_setting_date_of_stablishment));
        page.findViewById(R.id.btn_general_setting_next).performClick();
        assertTrue(activity.isFinishing());
        // Next still finishes the activity, but no row is created.
        assertNull(db.schoolDetailsModel().getSchoolDetails());
    }
}
