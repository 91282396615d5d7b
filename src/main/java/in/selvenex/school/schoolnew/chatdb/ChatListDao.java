/*
 * Reads every stored conversation synchronously, all at once, as a plain list.
 */
package in.selvenex.school.schoolnew.chatdb;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ChatListDao {
    @Query("SELECT * FROM ChatListEntity")
    List<ChatListEntity> getAllChats();
}
