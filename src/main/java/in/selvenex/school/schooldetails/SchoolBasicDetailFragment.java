/*
 * Shows and edits a school's basic details (name, motto, board, affiliation, registration number
 * and two dates) on one screen of SchoolDetailsActivity. onCreate reads the stored
 * SchoolDetailsEntity once from MainDatabase, and onCreateView binds the widgets.
 * onActivityCreated then fills the widgets from that entity and attaches text watchers and date
 * pickers that write each edit straight back into the same object. The Next and Previous buttons
 * hand that shared object to the host through Communicator before moving on. The host activity
 * must be a SchoolDetailsActivity that also implements Communicator, because both casts are made
 * without a check.
 */
package in.selvenex.school.schooldetails;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import in.selvenex.school.Communicator.Communicator;
import in.selvenex.school.R;
import in.selvenex.school.schoolnew.DB.MainDatabase;
import in.selvenex.school.schoolnew.DB.SchoolDetailsEntity;

import java.util.Calendar;
import java.util.TimeZone;

public class SchoolBasicDetailFragment extends Fragment {

    int tvNumber = 1;
    private Communicator comm;
    private Button btn_session_start_date;
    private EditText et_school_name;
    private EditText et_school_moto;
    private EditText et_school_board;
    private EditText et_affiliated_by;
    private EditText et_affiliated_number;
    private EditText et_registration_number;
    private Button btn_date_of_stablishment;
    private Button btn_general_setting_next,btn_general_setting_previous;
    /**
     * The one entity that every listener in this fragment mutates in place. It reaches the
     * activity through setBasicDetail only when Next or Previous is pressed.
     */
    private SchoolDetailsEntity generalSettingDataObj;
    /**
     * Text colour for the Next and Previous buttons, read in onCreate so it is ready before
     * onCreateView applies it.
     */
    private int appColor;

    private MainDatabase mDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database read happens here, before any view exists, so onActivityCreated can fill
        // the fields straight from the loaded entity.
        mDb = MainDatabase.getDatabase(getContext());
        // The school's stored details, or null when none are stored.
        generalSettingDataObj = mDb.schoolDetailsModel().getSchoolDetails();
        // Throws ClassCastException if the host is not a SchoolDetailsActivity.
        appColor = ((SchoolDetailsActivity)getActivity()).getAppColor();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_school_detal_basic_details, container, false);
        btn_session_start_date = fragmentView.findViewById(R.id.btn_general_setting_session_start_date);
        et_school_name = fragmentView.findViewById(R.id.et_general_setting_school_name);
        et_school_moto = fragmentView.findViewById(R.id.et_general_setting_school_moto);
        et_school_board = fragmentView.findViewById(R.id.et_general_setting_school_board);
        et_affiliated_by = fragmentView.findViewById(R.id.et_general_setting_affiliated_by);
        et_affiliated_number = fragmentView.findViewById(R.id.et_general_setting_affiliated_number);
        et_registration_number = fragmentView.findViewById(R.id.et_general_setting_school_registration_number);
        btn_date_of_stablishment = fragmentView.findViewById(R.id.btn_general_setting_date_of_stablishment);
        btn_general_setting_next = fragmentView.findViewById(R.id.btn_general_setting_next);
        btn_general_setting_previous = fragmentView.findViewById(R.id.btn_general_setting_previous);

        btn_general_setting_next.setTextColor(appColor);
        btn_general_setting_previous.setTextColor(appColor);


        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Throws ClassCastException if the host activity does not implement Communicator.
        comm = (Communicator) getActivity();

        // When nothing is stored, the fields stay empty and no text watchers or date pickers are
        // attached, so typing is not recorded. Next and Previous below are still wired and pass
        // the null object on.
        if (generalSettingDataObj != null) {

            // A stored session start date that is neither null nor empty is handed to the activity
            // under the key sessionStartDate. The button is then disabled, so once set the session
            // start cannot be picked again here.
            if(!(generalSettingDataObj.sessionStartDate==null || generalSettingDataObj.sessionStartDate.equalsIgnoreCase(""))){
                ((SchoolDetailsActivity)getActivity()).getStringToDate(generalSettingDataObj.sessionStartDate,"sessionStartDate");
                btn_session_start_date.setEnabled(false);
            }
            // Stored values hold underscores where spaces were, and each one is displayed with
            // them turned back into spaces. The watchers below store the trimmed text as typed and
            // do not turn spaces back into underscores.
            if (generalSettingDataObj.SchoolName != null)
                et_school_name.setText(generalSettingDataObj.SchoolName.replaceAll("_"," "));
            if (generalSettingDataObj.SchoolMoto != null)
                et_school_moto.setText(generalSettingDataObj.SchoolMoto.replaceAll("_"," "));
            if (generalSettingDataObj.Board != null)
                et_school_board.setText(generalSettingDataObj.Board.replaceAll("_"," "));
            if (generalSettingDataObj.AffiliatedBy != null)
                et_affiliated_by.setText(generalSettingDataObj.AffiliatedBy.replaceAll("_"," "));
            if (generalSettingDataObj.AffiliationNo != null)
                et_affiliated_number.setText(generalSettingDataObj.AffiliationNo.replaceAll("_"," "));
            if (generalSettingDataObj.RegistrationNo != null)
                et_registration_number.setText(generalSettingDataObj.RegistrationNo.replaceAll("_"," "));
            // The establishment date goes to the activity under the key dateOfStabilised, and
            // unlike the session start date its button stays enabled.
            if (generalSettingDataObj.DateOfEstablishment != null) {
                ((SchoolDetailsActivity)getActivity()).getStringToDate(generalSettingDataObj.DateOfEstablishment,"dateOfStabilised");
            }

            // Watchers are attached only after every field has been filled. That way the setText
            // calls above do not fire them and overwrite the entity with the display form of each
            // value.
            et_school_name.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Fires on every keystroke, so the entity always holds the current trimmed
                    // text; for example, typing " Abc " stores "Abc".
                    generalSettingDataObj.SchoolName = s.toString().trim();
                }
            });
            et_school_moto.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    generalSettingDataObj.SchoolMoto = s.toString().trim();

                }
            });
            et_school_board.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    generalSettingDataObj.Board = s.toString().trim();

                }
            });

            et_affiliated_by.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    generalSettingDataObj.AffiliatedBy = s.toString().trim();
                }
            });

            et_affiliated_number.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    generalSettingDataObj.AffiliationNo = s.toString().trim();

                }
            });

            et_registration_number.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    generalSettingDataObj.RegistrationNo = s.toString().trim();

                }
            });

            btn_session_start_date.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The picker opens on today's date in the default time zone.
                    // setCancelable(false) stops Back and outside taps from dismissing it, so it
                    // closes only through its own buttons.
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), myDateListenersession_start_date, calendar.get(Calendar.YEAR), calendar.get(Calendar
                            .MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.setTitle(getString(R.string.select_date));
                    datePickerDialog.show();

                }
            });

            btn_date_of_stablishment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    // Same setup as the session picker, but the chosen date goes to
                    // myDateListenerdate_of_stablishment.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), myDateListenerdate_of_stablishment, calendar.get(Calendar.YEAR), calendar.get(Calendar
                            .MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.setCancelable(false);
                    datePickerDialog.setTitle(R.string.select_date);
                    datePickerDialog.show();

                }
            });


        }

        // Wired whether or not details were loaded, so a null entity can be passed on here.
        btn_general_setting_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is handed over before navigating, so the activity holds the latest
                // edits when the next screen appears.
                comm.setBasicDetail(generalSettingDataObj);
                comm.callNext();
            }
        });

        btn_general_setting_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comm.setBasicDetail(generalSettingDataObj);
                comm.callPrevious();
            }
        });
    }

    /**
     * Kept as a field so every session picker opened from the button shares this one callback.
     */
    public DatePickerDialog.OnDateSetListener myDateListenersession_start_date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Day and month are zero-padded to two digits to build a year-MM-dd string. For
            // example, day 7 becomes "07".
            String day_text = "" + day;
            if (day < 10) {
                day_text = "0" + day;
            }
            // DatePicker months are zero-based, so one is added before formatting; month index 8
            // becomes "09", which with day 7 gives year-09-07.
            month = month + 1;
            String month_text = "" + month;
            if (month < 10) {
                month_text = "0" + month;
            }

            // The same string is stored in the entity, shown on the button and passed to the
            // activity under the key sessionStartDate.
            generalSettingDataObj
                    .sessionStartDate = year + "-" + month_text + "-" + day_text;
            btn_session_start_date.setText(year + "-" + month_text + "-" + day_text);

            ((SchoolDetailsActivity)getActivity()).getDateToString("sessionStartDate",year + "-" + month_text + "-" + day_text);

        }
    };


    /**
     * Lets the activity set the button label from outside. The null check skips the update when
     * the call arrives before onCreateView has bound the button.
     */
    public void setSessionStartDate(String sessionStartDate){
        if(btn_session_start_date!=null)btn_session_start_date.setText(sessionStartDate);

    }

    /**
     * Formats the establishment date with the same zero-based month and two-digit padding rules as
     * the session start listener.
     */
    public DatePickerDialog.OnDateSetListener myDateListenerdate_of_stablishment = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String day_text = "" + day;
            if (day < 10) {
                day_text = "0" + day;
            }
            month = month + 1;
            String month_text = "" + month;
            if (month < 10) {
                month_text = "0" + month;
            }
            // The string is shown on the button, stored as DateOfEstablishment and passed to the
            // activity under the key dateOfStablishment.
            btn_date_of_stablishment.setText(year + "-" + month_text + "-" + (day_text));
            generalSettingDataObj.DateOfEstablishment = year + "-" + month_text + "-" + (day_text);
            ((SchoolDetailsActivity)getActivity()).getDateToString("dateOfStablishment",year + "-" + month_text + "-" + day_text);

        }
    };

    /**
     * Same guard as setSessionStartDate: the label is set only once onCreateView has bound the
     * establishment button.
     */
    public void setDateOfStablished(String date){
        if(btn_date_of_stablishment!=null)btn_date_of_stablishment.setText(date);

    }

}
