/*
 * Shows each student as a student account row, with the student's own password in the detail line.
 * Its context must be a CreateUsersActivity, because a row tap casts to it and calls
 * changePassword with forParents false.
 */
package in.selvenex.school.userlist;

import android.content.Context;

import in.selvenex.school.R;
import in.selvenex.school.RowAdapter;
import in.selvenex.school.models.RegisteredStudent;

import java.util.ArrayList;

public class UserStudentAdapter extends RowAdapter<RegisteredStudent> {

    public UserStudentAdapter(Context context, ArrayList<RegisteredStudent> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(RegisteredStudent row) {
        return row.getStudentName();
    }

    @Override
    protected String getDetail(RegisteredStudent row) {
        // class_and_password is filled with the position name first and the student's password
        // second, so both share the detail line.
        return context.getString(R.string.class_and_password, row.getPositionName(), row.getStudentsPassword());
    }

    /**
     * A tap asks for a new password for the row's account.
     */
    @Override
    protected void onRowClick(RegisteredStudent row) {
        ((CreateUsersActivity) context).changePassword(row, false);
    }
}
