package in.selvenex.school.sms;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.models.StudentData;

import java.util.ArrayList;

public class SmsTeacherListAdapter extends RowAdapter<StudentData> {

    public SmsTeacherListAdapter(Context context, ArrayList<StudentData> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(StudentData row) {
        return row.getStudentName();
    }

    @Override
    protected String getDetail(StudentData row) {
        return row.getPositionName();
    }
}
