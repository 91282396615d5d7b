/*
 * Loads one student record from the school server and splits it into the student object plus its
 * qualification and sibling lists. Only then does it build the tab pages, which read those values
 * through the public getters. Edits go back by POST: the whole student to its own path, or a
 * single new qualification or sibling to a sub-path. The local list and page change only after the
 * server answers. Until the first load succeeds, the student and both lists are null.
 */
package in.selvenex.school.updatestudent;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import in.selvenex.school.AskDialog;
import in.selvenex.school.FCM.Config;
import in.selvenex.school.R;
import in.selvenex.school.SchoolServer;
import in.selvenex.school.Tabs;
import in.selvenex.school.models.Qualification;
import in.selvenex.school.models.RegisteredStudent;
import in.selvenex.school.models.Sibling;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Updates one student, named by the "StudentId" extra of the starting Intent: tabs Contact
 * details, Qualifications and Siblings. The pages read this activity's objects when they are
 * created, so the tabs are made once the student has loaded from the school server.
 */
public class UpdateStudentActivity extends AppCompatActivity {

    /**
     * One Gson instance serves both decoding the loaded record and encoding every POST body.
     */
    private final Gson gson = new Gson();
    /**
     * updateStudentBasicDetailData serializes this same object, so changes made to it through
     * getRegisterStudentData are what get sent.
     */
    private RegisteredStudent registeredStudent;
    private ArrayList<Qualification> qualificationList;
    private ArrayList<Sibling> siblingList;

    /**
     * The pages are created once with the activity, so the instances placed in the tabs are the
     * same ones addQualification and addSibling update later.
     */
    private final ContactDetailFragment contactDetailFragment = new ContactDetailFragment();
    private final QualificationFragment qualificationFragment = new QualificationFragment();
    private final SiblingInfoFragment siblingInfoFragment = new SiblingInfoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        // Tabs.show runs only inside onResult, so a request that never succeeds builds no tabs.
        SchoolServer.get(this, studentPath(), new SchoolServer.Callback() {
            @Override
            public void onResult(String body) {
                // The body is parsed once into a tree so the same object feeds both the
                // whole-student mapping and the two nested arrays.
                JsonObject student = JsonParser.parseString(body).getAsJsonObject();
                registeredStudent = gson.fromJson(student, RegisteredStudent.class);
                // The TypeToken keeps the element type, so Gson builds Qualification objects
                // rather than maps; a missing Qualifications key gives null.
                qualificationList = gson.fromJson(student.get("Qualifications"), new TypeToken<ArrayList<Qualification>>() {
                }.getType());
                siblingList = gson.fromJson(student.get("Siblings"), new TypeToken<ArrayList<Sibling>>() {
                }.getType());
                // The fragment and title arrays pair by position: the first fragment gets the
                // first title, and so on.
                Tabs.show(UpdateStudentActivity.this, R.id.container_pager, R.id.tabs,
                        new Fragment[]{contactDetailFragment, qualificationFragment, siblingInfoFragment},
                        new int[]{R.string.contact_details, R.string.qualifications, R.string.siblings});
            }
        });
    }

    private String studentPath() {
        // Shared by the load and every save so all requests address the same record; with no
        // StudentId extra the path ends in the text null.
        return "students/" + getIntent().getStringExtra("StudentId");
    }

    public RegisteredStudent getRegisterStudentData() {
        return registeredStudent;
    }

    public ArrayList<Qualification> getQualificationList() {
        return qualificationList;
    }

    public ArrayList<Sibling> getSiblingList() {
        return siblingList;
    }

    public int getAppColor() {
        return Config.getAppColor(this, false);
    }

    /**
     * Sends the student's details as JSON; the server keeps each field sent. Type 1 is the
     * contact details, the only part this code edits.
     */
    public void updateStudentBasicDetailData(int type) throws JSONException, UnsupportedEncodingException {
        // The whole student is sent in one request, and the saved toast appears only once the
        // server answers.
        SchoolServer.post(this, studentPath(), gson.toJson(registeredStudent), new SchoolServer.Callback() {
            @Override
            public void onResult(String body) {
                Toast.makeText(UpdateStudentActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addQualification() {
        // values[0] and values[1] are read as the answers to the course and institute prompts, in
        // the order listed here.
        AskDialog.show(this, R.string.qualifications, new int[]{R.string.course, R.string.institute}, new AskDialog.Answer() {
            @Override
            public void onAnswer(String[] values) {
                final Qualification qualification = new Qualification();
                qualification.Course = values[0];
                qualification.Institute = values[1];
                SchoolServer.post(UpdateStudentActivity.this, studentPath() + "/Qualifications", gson.toJson(qualification), new SchoolServer.Callback() {
                    @Override
                    public void onResult(String body) {
                        // The local list grows only after the server accepts the post, so a save
                        // that fails leaves the page as it was.
                        qualificationList.add(qualification);
                        // The page is handed the whole list, which now ends with the new item.
                        qualificationFragment.updateList(qualificationList);
                    }
                });
            }
        });
    }

    public void addSibling() {
        AskDialog.show(this, R.string.siblings, new int[]{R.string.name, R.string.class_name}, new AskDialog.Answer() {
            @Override
            public void onAnswer(String[] values) {
                final Sibling sibling = new Sibling();
                sibling.Name = values[0];
                sibling.ClassName = values[1];
                SchoolServer.post(UpdateStudentActivity.this, studentPath() + "/Siblings", gson.toJson(sibling), new SchoolServer.Callback() {
                    @Override
                    public void onResult(String body) {
                        // As with qualifications, the sibling joins the list only after a
                        // successful post, and the page then gets the full list.
                        siblingList.add(sibling);
                        siblingInfoFragment.updateList(siblingList);
                    }
                });
            }
        });
    }
}
