/*
 * Fragment that inflates its fixed layout and keeps a reference to the hosting activity, cast to
 * MainActivity.
 */
package com.belvivia.exercisea.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvivia.exercisea.R;

public class FaxianFragment extends Fragment {

	MainActivity mainActivity;
private	View fragmentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView=inflater.inflate(R.layout.fragment_faxian, null);
		// The cast throws ClassCastException if any other activity hosts this fragment.
		mainActivity=(MainActivity)getActivity();
		return fragmentView;
}
}
