/*
 * Reads and saves the single school details row.
 */
package in.selvenex.school.schoolnew.DB;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface SchoolDetailsModel {
    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM SchoolDetailsEntity LIMIT 1")
    SchoolDetailsEntity getSchoolDetails();

    /**
     * A row with an existing id replaces the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SchoolDetailsEntity schoolDetails);
}
