package in.selvenex.school.schoolnew.DB;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A staff member of the school.
 */
@Entity
public class SchoolStaffEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String StaffName;
}
