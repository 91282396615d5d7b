/*
 * Room row for the school's details, kept as one row.
 */
package in.selvenex.school.schoolnew.DB;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The school's basic details: one row. Dates are yyyy-MM-dd.
 */
@Entity
public class SchoolDetailsEntity {
    @PrimaryKey
    public int id;
    public String sessionStartDate;
    public String SchoolName;
    public String SchoolMoto;
    public String Board;
    public String AffiliatedBy;
    public String AffiliationNo;
    public String RegistrationNo;
    public String DateOfEstablishment;
}
