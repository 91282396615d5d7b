/*
 * Lists the student's siblings in a RecyclerView and lets the user add one through the hosting
 * UpdateStudentActivity. It reuses the qualification layout and view ids, with SiblingAdapter in
 * place of the qualification adapter. onCreate takes the list and colour from the activity,
 * onCreateView wires the add button, onActivityCreated builds the adapter, and updateList passes a
 * new list to it.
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
import in.selvenex.school.models.Sibling;

import java.util.ArrayList;

public class SiblingInfoFragment extends Fragment {


	/**
	 * Holds the sibling list despite its name, because the view comes from the qualification
	 * layout.
	 */
	private RecyclerView recycler_view_qualification_list;
	private SiblingAdapter adapter;

	private ArrayList<Sibling> siblingListData;
	private int appColor;

	public SiblingInfoFragment() {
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
		// Adding is left to the activity's addSibling; this fragment holds no add logic.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UpdateStudentActivity)getActivity()).addSibling();
			}
		});
		return qualificationView;
	}

	/**
	 * Runs after onCreateView, so the RecyclerView exists when setupRecycler attaches the adapter.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupRecycler();
	}

	private void setupRecycler() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recycler_view_qualification_list.setLayoutManager(linearLayoutManager);
		adapter = new SiblingAdapter(getContext(), siblingListData,appColor);
		recycler_view_qualification_list.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an UpdateStudentActivity, or these casts fail.
		siblingListData = ((UpdateStudentActivity)getActivity()).getSiblingList();
		appColor = ((UpdateStudentActivity)getActivity()).getAppColor();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must follow onActivityCreated: adapter is null until setupRecycler runs, and a call before
	 * then throws a NullPointerException.
	 */
	public void updateList(ArrayList<Sibling> siblingList) {
		this.siblingListData = siblingList;
		adapter.updateList(this.siblingListData);
	}

}
