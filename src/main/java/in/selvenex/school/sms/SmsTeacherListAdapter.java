package in.selvenex.school.sms;

import android.content.Context;

import in.selvenex.school.models.StudentData;

import java.util.ArrayList;

/**
 * Rows as the parents tab shows them: a contact's name and class or designation.
 */
public class SmsTeacherListAdapter extends SmsParentListAdapter {

    public SmsTeacherListAdapter(Context context, ArrayList<StudentData> rows, int appColor) {
        super(context, rows, appColor);
    }
}
