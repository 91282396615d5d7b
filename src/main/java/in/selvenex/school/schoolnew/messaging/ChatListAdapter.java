/*
 * Shows conversations as rows, with withName on the coloured name line and withType on the line
 * below it. Tapping a row does nothing, because onRowClick is not overridden.
 */
package in.selvenex.school.schoolnew.messaging;

import android.content.Context;

import in.selvenex.school.RowAdapter;
import in.selvenex.school.schoolnew.chatdb.ChatListEntity;

import java.util.ArrayList;

public class ChatListAdapter extends RowAdapter<ChatListEntity> {

    public ChatListAdapter(Context context, ArrayList<ChatListEntity> rows, int appColor) {
        super(context, rows, appColor);
    }

    @Override
    protected String getName(ChatListEntity row) {
        return row.withName;
    }

    @Override
    protected String getDetail(ChatListEntity row) {
        return row.withType;
    }
}
