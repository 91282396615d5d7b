package in.selvenex.school.models;

/**
 * One of a student's siblings: the name and the class.
 */
public class Sibling {
    public String Name;
    public String ClassName;
}
