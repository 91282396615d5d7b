/*
 * Shows and edits a student's phone numbers, emails and addresses, keeping them in the student
 * object taken from the hosting UpdateStudentActivity. onCreate fetches that object, the
 * preferences and the colour. onCreateView builds the views and attaches text watchers, and
 * onActivityCreated then fills the fields from the object and loads the country-code suggestions.
 * The watchers write each edit back at once, joining a phone number as code, hyphen and number,
 * and storing addresses with spaces as underscores. The host must be an UpdateStudentActivity,
 * since every call to it casts getActivity().
 */
package in.selvenex.school.updatestudent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.selvenex.school.FCM.Config;
import in.selvenex.school.Prefs;
import in.selvenex.school.R;
import in.selvenex.school.models.RegisteredStudent;
import in.selvenex.school.models.country.CountryCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class ContactDetailFragment extends Fragment {

    private EditText et_student_data_student_mobile_number;
    private EditText et_student_data_father_mobile_number;
    private EditText et_student_data_mother_mobile_number;
    private EditText et_student_data_landline_number;
    private EditText et_student_data_father_email;
    private EditText et_student_data_mother_email;
    private EditText et_student_data_present_address;
    private EditText et_student_data_permanent_address;
    /**
     * The three mobile code fields can offer suggestions from the country list; the landline code
     * is a plain EditText and never gets them.
     */
    private AutoCompleteTextView et_student_country_code;
    private AutoCompleteTextView et_mother_country_code;
    private AutoCompleteTextView et_father_country_code;
    private EditText et_landline_country_code;

    /**
     * The student record edited in place: set in onCreate, read in onActivityCreated to fill the
     * fields, and written by every text watcher below.
     */
    private RegisteredStudent studentObj;
    /**
     * App preferences from Prefs; here only the school's default country code is read from them.
     */
    private SharedPreferences sp;
    /**
     * Theme colour from the activity, applied to the field titles and the update button.
     */
    private int appColor;

    /**
     * Suggestion entries such as "+91", one per code in the cached country list; it backs the
     * single adapter shared by three code fields.
     */
    private ArrayList<String> countryCodeList = new ArrayList<>();

    public ContactDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Runs after onCreate, so appColor and sp are already set here. This only builds views and
     * wires listeners; values from studentObj go into the fields later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contactDetailView = inflater.inflate(R.layout.fragment_student_contact_detail, container, false);
        ((TextView)contactDetailView.findViewById(R.id.et_student_data_student_mobile_number_title)).setTextColor(appColor);
        ((TextView)contactDetailView.findViewById(R.id.et_student_data_father_mobile_number_tiitle)).setTextColor(appColor);
        ((TextView)contactDetailView.findViewById(R.id.et_student_data_mother_mobile_number_title)).setTextColor(appColor);
        ((TextView)contactDetailView.findViewById(R.id.et_student_data_landline_number_title)).setTextColor(appColor);
        ((TextView)contactDetailView.findViewById(R.id.et_student_data_father_email_title)).setTextColor(appColor);

        ((TextView)contactDetailView.findViewById(R.id.et_student_data_mother_email_title)).setTextColor(appColor);
        ((TextView)contactDetailView.findViewById(R.id.et_student_data_present_address_title)).setTextColor(appColor);
        ((TextView)contactDetailView.findViewById(R.id.et_student_data_permanent_address_title)).setTextColor(appColor);


        // Kept as fields because the watchers and onActivityCreated read them after this method
        // returns.
        et_student_data_student_mobile_number = contactDetailView.findViewById(R.id.et_student_data_student_mobile_number);
        et_student_data_father_mobile_number = contactDetailView.findViewById(R.id.et_student_data_father_mobile_number);
        et_student_data_mother_mobile_number = contactDetailView.findViewById(R.id.et_student_data_mother_mobile_number);
        et_student_data_landline_number = contactDetailView.findViewById(R.id.et_student_data_landline_number);
        et_student_data_father_email = contactDetailView.findViewById(R.id.et_student_data_father_email);
        et_student_data_mother_email = contactDetailView.findViewById(R.id.et_student_data_mother_email);
        et_student_data_present_address = contactDetailView.findViewById(R.id.et_student_data_present_address);
        et_student_data_permanent_address = contactDetailView.findViewById(R.id.et_student_data_permanent_address);
        Button btn_student_data_contact_update = contactDetailView.findViewById(R.id.btn_student_data_contact_update);
        btn_student_data_contact_update.setBackgroundColor(appColor);

        // A watcher leaves a cleared number as its code plus a hyphen, e.g. "91-" after the
        // student number is erased, so each blank number is reset to an empty string before the
        // save is handed to the activity.
        btn_student_data_contact_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_student_data_student_mobile_number.getText().toString().trim().equalsIgnoreCase("")) {
                    studentObj.setMobile("");
                }
                if(et_student_data_father_mobile_number.getText().toString().trim().equalsIgnoreCase("")) {
                    studentObj.setFatherMobile("");
                }
                if(et_student_data_mother_mobile_number.getText().toString().trim().equalsIgnoreCase("")) {
                    studentObj.setMotherMobile("");
                }
                if(et_student_data_landline_number.getText().toString().trim().equalsIgnoreCase("")) {
                    studentObj.setLandline("");
                }
                // What is sent and what the argument 1 selects are decided by the activity; its
                // JSON and encoding failures are only printed, and the screen shows no error.
                try {
                    ((UpdateStudentActivity)getActivity()).updateStudentBasicDetailData(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        et_student_country_code = contactDetailView.findViewById(R.id.et_student_data_country_code);
        et_father_country_code = contactDetailView.findViewById(R.id.et_father_data_country_code);
        et_mother_country_code = contactDetailView.findViewById(R.id.et_mother_data_country_code);
        et_landline_country_code = contactDetailView.findViewById(R.id.et_landline_country_code);

        // This default goes into all four code fields until onActivityCreated puts in the code
        // stored on the record; "91" is used when no school code is saved.
        String countryCodeStr = sp.getString("SchoolCountryCode", "91");

        // These four calls run before any watcher is attached, so they do not write to studentObj.
        et_student_country_code.setText(countryCodeStr);
        et_father_country_code.setText(countryCodeStr);
        et_mother_country_code.setText(countryCodeStr);
        et_landline_country_code.setText(countryCodeStr);

        // Each phone number has two watchers, one on its code field and one on its number field,
        // and both rebuild the full value from the current text of the pair. For example, code
        // "91" and number "98765" store "91-98765"; editing either side rewrites the whole string.
        et_student_country_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the number field's current text, so a code change is stored even when the
                // number is blank, giving e.g. "91-".
                studentObj.setMobile(s.toString().trim() + "-" + et_student_data_student_mobile_number.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_student_data_student_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setMobile(et_student_country_code.getText().toString().trim() + "-" + s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same pairing for the father's number.
        et_father_country_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setFatherMobile(s.toString().trim() + "-" + et_student_data_father_mobile_number.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_student_data_father_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setFatherMobile(et_father_country_code.getText().toString().trim() + "-" + s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same pairing for the mother's number.
        et_mother_country_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setMotherMobile(s.toString().trim() + "-" + et_student_data_mother_mobile_number.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_student_data_mother_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setMotherMobile(et_mother_country_code.getText().toString().trim() + "-" + s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same pairing for the landline.
        et_landline_country_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setLandline(s.toString().trim() + "-" + et_student_data_landline_number.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_student_data_landline_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setLandline(et_landline_country_code.getText().toString().trim() + "-" + s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Emails are stored trimmed and otherwise unchanged.
        et_student_data_father_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setFatherEmail(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_student_data_mother_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setMotherEmail(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_student_data_present_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces become underscores, e.g. "12 Main Road" is stored as "12_Main_Road";
                // onActivityCreated turns them back into spaces when it fills the field.
                studentObj.setPresentAddress(s.toString().trim().replaceAll(" ","_"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_student_data_permanent_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                studentObj.setPermanentAddress(s.toString().trim().replaceAll(" ","_"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return contactDetailView;
    }

    /**
     * Runs before onCreateView, which is why the record, preferences and colour are read here:
     * onCreateView already uses appColor and sp.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentObj = ((UpdateStudentActivity)getActivity()).getRegisterStudentData();
        sp = Prefs.with(getContext()).getSharedPreferences();
        appColor = ((UpdateStudentActivity)getActivity()).getAppColor();

    }

    /**
     * Views exist by now, so stored values can be put into them. The watchers are already
     * attached, so each setText below also writes back to studentObj.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(studentObj.getMobile() != null) {
            // Stored numbers are split at hyphens, only the first two parts are used, and a "+" is
            // dropped from the code. Example: "+91-98765" puts "91" in the code field and "98765"
            // in the number field. Setting the code fires its watcher with the number field's old
            // text, and setting the number then stores "91-98765". A value of just "-" splits into
            // an empty array, so the length checks fall back to empty text.
            if(studentObj.getMobile().contains("-")) {
                String[] contact = studentObj.getMobile().split("-");
                et_student_country_code.setText(contact.length >= 1 ? ((contact[0].contains("+") ?contact[0].replace("+",""):contact[0])) : "");
                et_student_data_student_mobile_number.setText(contact.length >= 2 ? contact[1] : "");
            }
            else {
                et_student_data_student_mobile_number.setText(studentObj.getMobile());
            }
        }
        // Father, mother and landline numbers use the same parsing.
        if(studentObj.getFatherMobile() != null) {
            if(studentObj.getFatherMobile().contains("-")) {
                String[] contact = studentObj.getFatherMobile().split("-");
                et_father_country_code.setText(contact.length >= 1 ? ((contact[0].contains("+") ?contact[0].replace("+",""):contact[0])) : "");
                et_student_data_father_mobile_number.setText(contact.length >= 2 ? contact[1] : "");
            }
            else {
                et_student_data_father_mobile_number.setText(studentObj.getFatherMobile());
            }
        }

        if(studentObj.getMotherMobile() != null) {
            if(studentObj.getMotherMobile().contains("-")) {
                String[] contact = studentObj.getMotherMobile().split("-");
                et_mother_country_code.setText(contact.length >= 1 ? ((contact[0].contains("+") ?contact[0].replace("+",""):contact[0])) : "");
                et_student_data_mother_mobile_number.setText(contact.length >= 2 ? contact[1] : "");
            }
            else {
                et_student_data_mother_mobile_number.setText(studentObj.getMotherMobile());
            }
        }

        if(studentObj.getLandline() != null) {
            if(studentObj.getLandline().contains("-")) {
                String[] contact = studentObj.getLandline().split("-");
                et_landline_country_code.setText(contact.length >= 1 ? ((contact[0].contains("+") ?contact[0].replace("+",""):contact[0])) : "");
                et_student_data_landline_number.setText(contact.length >= 2 ? contact[1] : "");
            }
            else {
                et_student_data_landline_number.setText(studentObj.getLandline());
            }
        }

        // Emails and addresses are only set when present, so a null leaves the field empty and
        // fires no watcher.
        if(studentObj.getFatherEmail() != null)
            et_student_data_father_email.setText(studentObj.getFatherEmail());

        if(studentObj.getMotherEmail() != null)
            et_student_data_mother_email.setText(studentObj.getMotherEmail());

        // Reverses the underscore encoding applied by the address watchers.
        if(studentObj.getPresentAddress() != null)
            et_student_data_present_address.setText(studentObj.getPresentAddress().replaceAll("_"," "));

        if(studentObj.getPermanentAddress() != null)
            et_student_data_permanent_address.setText(studentObj.getPermanentAddress().replaceAll("_"," "));

        // The country list is cached as JSON under "COUNTRY_CODE" in its own preference file,
        // separate from sp.
        SharedPreferences preferences = getActivity().getSharedPreferences("COUNTRY_CODE", Context.MODE_PRIVATE);
        String country_code_list = preferences.getString("COUNTRY_CODE", "");

        // If no list is cached, Config.getCountryCode is called instead, and the code fields get
        // no suggestions during this call.
        if (!country_code_list.equalsIgnoreCase("")) {
            Gson gson = new Gson();
            // Parses the JSON into one CountryCode whose getResult() holds the entries; each
            // entry's getCode() is listed with a "+" in front.
            CountryCode countryCode = gson.fromJson(country_code_list,  new TypeToken<CountryCode>() {
            }.getType());
            // Cleared first, so a view made again does not list every code twice.
            countryCodeList.clear();
            for (CountryCode r:countryCode.getResult()) {
                countryCodeList.add("+"+r.getCode());
            }

            // One adapter over countryCodeList is shared by the student, mother and father code
            // fields.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, countryCodeList);
            adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);
            et_student_country_code.setAdapter(adapter);
            et_mother_country_code.setAdapter(adapter);
            et_father_country_code.setAdapter(adapter);
        }
        else {
            Config.getCountryCode(getActivity());
        }


    }

    /**
     * Saves nothing of its own; after re-creation the fields are filled again from the activity's
     * record in onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
