/*
 * Feeds Qualification rows into RowAdapter: the course is each row's name and the institute its
 * detail line. These are the two fields addQualification fills from its dialog.
 */
package in.selvenex.school.updatestudent;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.models.Qualification;

import java.util.ArrayList;

public class QualificationAdapter extends RowAdapter<Qualification> {

    public QualificationAdapter(Context context, ArrayList<Qualification> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(Qualification row) {
        return row.Course;
    }

    @Override
    protected String getDetail(Qualification row) {
        return row.Institute;
    }
}
