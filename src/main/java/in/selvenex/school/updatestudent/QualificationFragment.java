/*
 * Lists the student's qualifications in a RecyclerView and lets the user add one through the
 * hosting UpdateStudentActivity. onCreate takes the list and the colour from the activity,
 * onCreateView inflates the layout and wires the add button, and onActivityCreated builds the
 * adapter over that list. updateList swaps in a new list and passes it to the adapter.
 */
package in.selvenex.school.updatestudent;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.selvenex.school.R;
import in.selvenex.school.models.Qualification;

import java.util.ArrayList;

public class QualificationFragment extends Fragment {


	private RecyclerView recycler_view_qualification_list;
	private QualificationAdapter adapter;

	/**
	 * Taken from the activity in onCreate and given to the adapter; replaced by updateList.
	 */
	private ArrayList<Qualification> qualificationListData;
	private int appColor;

	public QualificationFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View qualificationView = inflater.inflate(R.layout.fragment_student_qualification, container, false);

		recycler_view_qualification_list = qualificationView.findViewById(R.id.recycler_view_student_qualification_qualification_list);
		FloatingActionButton fab = qualificationView.findViewById(R.id.fab_student_qualification_new_qualification);
		fab.setBackgroundTintList(ColorStateList.valueOf(appColor));
		// Adding is left entirely to the activity's addQualification; this fragment holds no add
		// logic.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UpdateStudentActivity)getActivity()).addQualification();
			}
		});
		return qualificationView;
	}

	/**
	 * Runs after onCreateView, so the RecyclerView exists when setupRecycler uses it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupRecycler();
	}

	/**
	 * Creates a fresh adapter each time it runs and passes appColor to it.
	 */
	private void setupRecycler() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recycler_view_qualification_list.setLayoutManager(linearLayoutManager);
		adapter = new QualificationAdapter(getContext(), qualificationListData,appColor);
		recycler_view_qualification_list.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an UpdateStudentActivity, or these casts fail.
		qualificationListData = ((UpdateStudentActivity)getActivity()).getQualificationList();
		appColor = ((UpdateStudentActivity)getActivity()).getAppColor();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Needs the adapter built in onActivityCreated; before that, adapter is null and this call
	 * throws a NullPointerException.
	 */
	public void updateList(ArrayList<Qualification> qualificationList) {
		this.qualificationListData = qualificationList;
		adapter.updateList(this.qualificationListData);
	}
}
