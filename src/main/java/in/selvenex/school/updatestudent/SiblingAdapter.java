/*
 * Feeds Sibling rows into RowAdapter, with Name as each row's name and ClassName as its detail.
 * These are the two fields addSibling fills from its dialog answers.
 */
package in.selvenex.school.updatestudent;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.models.Sibling;

import java.util.ArrayList;

public class SiblingAdapter extends RowAdapter<Sibling> {

    public SiblingAdapter(Context context, ArrayList<Sibling> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(Sibling row) {
        return row.Name;
    }

    @Override
    protected String getDetail(Sibling row) {
        return row.ClassName;
    }
}
