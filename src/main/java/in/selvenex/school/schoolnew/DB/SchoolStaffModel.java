/*
 * Gives every staff row as LiveData, refreshed whenever the staff table changes.
 */
package in.selvenex.school.schoolnew.DB;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SchoolStaffModel {
    @Query("SELECT * FROM SchoolStaffEntity")
    LiveData<List<SchoolStaffEntity>> getAllStaff();
}
