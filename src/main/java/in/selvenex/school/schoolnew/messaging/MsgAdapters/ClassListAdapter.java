/*
 * Shows class sections as rows: the class name is the title and the section name sits below it.
 * The rows come from the session query's name pairs. Tapping a row does nothing, because
 * onRowClick is not overridden.
 */
package in.selvenex.school.schoolnew.messaging.MsgAdapters;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.schoolnew.model.ClassNameSectionName;

import java.util.ArrayList;

public class ClassListAdapter extends RowAdapter<ClassNameSectionName> {

    public ClassListAdapter(Context context, ArrayList<ClassNameSectionName> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(ClassNameSectionName row) {
        return row.ClassName;
    }

    @Override
    protected String getDetail(ClassNameSectionName row) {
        return row.SectionName;
    }
}
