/*
 * LiveData of one session's students; the session text must match exactly, since the query uses =.
 */
package in.selvenex.school.schoolnew.DB;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SchoolStudentModel {
    @Query("SELECT * FROM SchoolStudentEntity WHERE Session = :session")
    LiveData<List<SchoolStudentEntity>> getAllStudentsSession(String session);
}
