package in.selvenex.school.Communicator;

import in.selvenex.school.schoolnew.DB.SchoolDetailsEntity;

/**
 * What a page of the school details screen asks of its host.
 */
public interface Communicator {
    void setBasicDetail(SchoolDetailsEntity schoolDetails);

    void callNext();

    void callPrevious();
}
