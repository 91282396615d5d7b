package in.selvenex.school.schoolnew.chatdb;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A conversation: who it is with (id, name) and what they are (parent, student, staff, class).
 */
@Entity
public class ChatListEntity {
    @PrimaryKey
    @NonNull
    public String withId = "";
    public String withName;
    public String withType;
}
