package in.selvenex.school.schoolnew.DB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import in.selvenex.school.schoolnew.chatdb.ChatListDao;
import in.selvenex.school.schoolnew.chatdb.ChatListEntity;

/**
 * The app's local database, one instance for the whole app. A sync with the school server (not
 * part of this code) fills the students, staff, class sections and conversations; the school
 * details screen reads and saves the school's details.
 */
@Database(entities = {SchoolStudentEntity.class, SchoolStaffEntity.class, SchoolClassSectionEntity.class,
        SchoolDetailsEntity.class, ChatListEntity.class}, version = 1, exportSchema = false)
public abstract class MainDatabase extends RoomDatabase {

    private static MainDatabase INSTANCE;

    public abstract SchoolStudentModel schoolStudentModel();

    public abstract SchoolStaffModel schoolStaffModel();

    public abstract SchoolClassSectionModel schoolClassSectionModel();

    public abstract SchoolDetailsModel schoolDetailsModel();

    public abstract ChatListDao chatListModel();

    public static synchronized MainDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            // The screens read single rows on the main thread; lists come as LiveData.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MainDatabase.class, "school_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
