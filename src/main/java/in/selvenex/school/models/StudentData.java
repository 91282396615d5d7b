package in.selvenex.school.models;

import com.google.gson.annotations.SerializedName;

/**
 * A contact of the SMS screen: a student (name and class) or a staff member (name and
 * designation), read from either of the server's lists.
 */
public class StudentData {
    @SerializedName(value = "StudentName", alternate = "StaffName")
    private String StudentName;
    @SerializedName(value = "PositionName", alternate = "MasterEntryValue")
    private String PositionName;

    public String getStudentName() {
        return StudentName;
    }

    public String getPositionName() {
        return PositionName;
    }
}
