package in.selvenex.school.models;

/**
 * A staff member as the school server holds it: the name and the designation (a master entry).
 */
public class StaffDetail {
    private String StaffName;
    private String MasterEntryValue;

    public String getStaffName() {
        return StaffName;
    }

    public String getMasterEntryValue() {
        return MasterEntryValue;
    }
}
