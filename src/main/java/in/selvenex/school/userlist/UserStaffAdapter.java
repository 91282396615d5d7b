/*
 * Shows each StaffDetail as a row named by getStaffName, with getMasterEntryValue as its detail.
 * Unlike the two student account adapters, it overrides no row tap.
 */
package in.selvenex.school.userlist;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.models.StaffDetail;

import java.util.ArrayList;

public class UserStaffAdapter extends RowAdapter<StaffDetail> {

    public UserStaffAdapter(Context context, ArrayList<StaffDetail> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(StaffDetail row) {
        return row.getStaffName();
    }

    @Override
    protected String getDetail(StaffDetail row) {
        return row.getMasterEntryValue();
    }
}
