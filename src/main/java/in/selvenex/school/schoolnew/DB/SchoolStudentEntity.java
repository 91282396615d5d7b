/*
 * Room row for a student in one session; ids are generated on insert.
 */
package in.selvenex.school.schoolnew.DB;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A student of one session.
 */
@Entity
public class SchoolStudentEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String StudentName;
    public String AdmissionNo;
    /**
     * Filtering is done on this value.
     */
    public String Session;
}
