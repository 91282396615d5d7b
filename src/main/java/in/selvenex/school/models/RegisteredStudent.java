/*
 * Holds one student account with getters for every field. StudentId, StudentName and PositionName
 * have no setters, so code outside the class can read them but not change them. The passwords,
 * phone numbers, emails and addresses can all be set.
 */
package in.selvenex.school.models;

/**
 * A student's account as the school server holds it: name, class, the passwords of the student's
 * and the parents' accounts, and the contact details.
 */
public class RegisteredStudent {
    /**
     * A String, not a number, so ids with leading zeros or letters pass through unchanged.
     */
    private String StudentId;
    private String StudentName;
    private String PositionName;
    /**
     * The parents' and the student's passwords are separate fields; setting one never touches the
     * other.
     */
    private String ParentsPassword;
    private String StudentsPassword;
    /**
     * Four phone values are kept apart: the student's own Mobile, FatherMobile, MotherMobile and
     * Landline; nothing here checks their format.
     */
    private String Mobile;
    private String FatherMobile;
    private String MotherMobile;
    private String Landline;
    private String FatherEmail;
    private String MotherEmail;
    /**
     * Setters store the value exactly as given, with no trimming or null check, so
     * setPresentAddress(null) makes getPresentAddress return null.
     */
    private String PresentAddress;
    private String PermanentAddress;

    public String getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getPositionName() {
        return PositionName;
    }

    public String getParentsPassword() {
        return ParentsPassword;
    }

    public void setParentsPassword(String parentsPassword) {
        this.ParentsPassword = parentsPassword;
    }

    public String getStudentsPassword() {
        return StudentsPassword;
    }

    public void setStudentsPassword(String studentsPassword) {
        this.StudentsPassword = studentsPassword;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getFatherMobile() {
        return FatherMobile;
    }

    public void setFatherMobile(String fatherMobile) {
        this.FatherMobile = fatherMobile;
    }

    public String getMotherMobile() {
        return MotherMobile;
    }

    public void setMotherMobile(String motherMobile) {
        this.MotherMobile = motherMobile;
    }

    public String getLandline() {
        return Landline;
    }

    public void setLandline(String landline) {
        this.Landline = landline;
    }

    public String getFatherEmail() {
        return FatherEmail;
    }

    public void setFatherEmail(String fatherEmail) {
        this.FatherEmail = fatherEmail;
    }

    public String getMotherEmail() {
        return MotherEmail;
    }

    public void setMotherEmail(String motherEmail) {
        this.MotherEmail = motherEmail;
    }

    public String getPresentAddress() {
        return PresentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.PresentAddress = presentAddress;
    }

    public String getPermanentAddress() {
        return PermanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.PermanentAddress = permanentAddress;
    }
}
