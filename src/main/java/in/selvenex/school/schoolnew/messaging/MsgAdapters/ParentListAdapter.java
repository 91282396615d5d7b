/*
 * Shows students as rows: the student's name is the title and the admission number sits below it.
 * StudentListAdapter reuses both choices unchanged. Tapping a row does nothing, because onRowClick
 * is not overridden.
 */
package in.selvenex.school.schoolnew.messaging.MsgAdapters;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.schoolnew.DB.SchoolStudentEntity;

import java.util.ArrayList;

public class ParentListAdapter extends RowAdapter<SchoolStudentEntity> {

    public ParentListAdapter(Context context, ArrayList<SchoolStudentEntity> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(SchoolStudentEntity row) {
        return row.StudentName;
    }

    @Override
    protected String getDetail(SchoolStudentEntity row) {
        return row.AdmissionNo;
    }
}
