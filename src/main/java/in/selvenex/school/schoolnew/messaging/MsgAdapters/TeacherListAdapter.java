/*
 * Shows staff as rows with the staff name in the app colour; the staff entity holds only a name
 * and an id.
 */
package in.selvenex.school.schoolnew.messaging.MsgAdapters;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.schoolnew.DB.SchoolStaffEntity;

import java.util.ArrayList;

public class TeacherListAdapter extends RowAdapter<SchoolStaffEntity> {

    public TeacherListAdapter(Context context, ArrayList<SchoolStaffEntity> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(SchoolStaffEntity row) {
        return row.StaffName;
    }

    @Override
    protected String getDetail(SchoolStaffEntity row) {
        // An empty string rather than null, so the detail line is simply blank.
        return "";
    }
}
