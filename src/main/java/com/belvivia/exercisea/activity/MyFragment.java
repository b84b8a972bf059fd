/*
 * Supplies a fragment whose view is just the inflated fragment_my layout.
 */
package com.belvivia.exercisea.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvivia.exercisea.R;

public class MyFragment extends Fragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's own root layout parameters are not applied from the
		// container.
		rootView = inflater.inflate(R.layout.fragment_my, null);
		return rootView;
	}

}
