package in.selvenex.school.models;

/**
 * A contact of the SMS screen: a student (name and class) or a staff member (name and
 * designation), read from either of the server's lists.
 */
public class StudentData {
    private String StudentName;
    private String PositionName;

    public String getStudentName() {
        return StudentName;
    }

    public String getPositionName() {
        return PositionName;
    }
}
