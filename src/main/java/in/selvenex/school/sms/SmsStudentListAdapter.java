package in.selvenex.school.sms;

import android.content.Context;

import in.selvenex.school.models.StudentData;

import java.util.ArrayList;

/**
 * Rows as the parents tab shows them: a contact's name and class or designation.
 */
public class SmsStudentListAdapter extends SmsParentListAdapter {

    public SmsStudentListAdapter(Context context, ArrayList<StudentData> rows, int appColor) {
        super(context, rows, appColor);
    }
}
