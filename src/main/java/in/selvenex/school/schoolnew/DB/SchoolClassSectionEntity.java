/*
 * Room row for a class section in one session; an id of 0 is replaced on insert.
 */
package in.selvenex.school.schoolnew.DB;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A class section of one session.
 */
@Entity
public class SchoolClassSectionEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String ClassName;
    public String SectionName;
    /**
     * The section list query filters on this value.
     */
    public String Session;
}
