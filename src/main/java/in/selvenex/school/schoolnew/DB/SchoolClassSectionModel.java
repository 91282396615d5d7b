/*
 * Room query giving a session's class and section names as LiveData, which emits again when the
 * table changes.
 */
package in.selvenex.school.schoolnew.DB;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import in.selvenex.school.schoolnew.model.ClassNameSectionName;

import java.util.List;

@Dao
public interface SchoolClassSectionModel {
    /**
     * The two selected columns match ClassNameSectionName's fields; with no ORDER BY, row order is
     * unspecified.
     */
    @Query("SELECT ClassName, SectionName FROM SchoolClassSectionEntity WHERE Session = :session")
    LiveData<List<ClassNameSectionName>> getClassNameSectionList(String session);
}
