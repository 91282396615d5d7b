package in.selvenex.school.schoolnew.model;

/**
 * A class section's names, as the messaging class list shows them.
 */
public class ClassNameSectionName {
    public String ClassName;
    public String SectionName;
}
