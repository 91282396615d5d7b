package in.selvenex.school.schoolnew.messaging.MsgAdapters;

import android.content.Context;

import in.selvenex.school.schoolnew.DB.SchoolStudentEntity;

import java.util.ArrayList;

/**
 * Rows as the parent page shows them: a student's name and admission number.
 */
public class StudentListAdapter extends ParentListAdapter {

    public StudentListAdapter(Context context, ArrayList<SchoolStudentEntity> rows, int appColor) {
        super(context, rows, appColor);
    }
}
