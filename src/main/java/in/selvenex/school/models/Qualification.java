package in.selvenex.school.models;

/**
 * One of a student's qualifications: the course and where it was taken.
 */
public class Qualification {
    public String Course;
    public String Institute;
}
