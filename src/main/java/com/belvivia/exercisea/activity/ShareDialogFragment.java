/*
 * Builds a title-less share dialog that sits at the bottom of the screen on a transparent
 * background and shows a grid of two share targets. onCreateDialog sets up the window first, then
 * calls findViews before populateGrid, because populateGrid attaches the adapter and click
 * listener to the grid that findViews looks up. The adapter and listener read shareNames,
 * shareIcons, activity and shareDialog straight from this fragment, so those fields must be set
 * before the grid is drawn or tapped.
 */
package com.belvivia.exercisea.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

public class ShareDialogFragment extends DialogFragment implements
		OnClickListener {
	private GridView gridView;
	/**
	 * Parallel to shareIcons: index i of each array describes grid position i, and the click
	 * listener picks its share route by that same position.
	 */
	String[] shareNames;
	int[]shareIcons;
	private MyApplication app;
	Dialog shareDialog;
	
	/**
	 * Supplies the image file to share; the host activity must be a TuiguangErweimaActivity, or
	 * the cast in onCreateDialog throws ClassCastException.
	 */
	TuiguangErweimaActivity activity;
	
	private void populateGrid() {

		shareNames = new String[] { "微信好友", "qq好友" };

		shareIcons = new int[] {R.drawable.wechat144, R.drawable.qq144 };

		gridView.setAdapter(new ShareItemAdapter(this));

		gridView.setOnItemClickListener(new ShareItemClickListener(this));

	}

	private void findViews() {
		gridView = (GridView) shareDialog.findViewById(R.id.shareBlock_GridView);

	}
	
	@Override
	public void onClick(View view) {
		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) (getActivity().getApplication());
		shareDialog = new Dialog(getActivity());	
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		shareDialog.setContentView(R.layout.fragment_shareblock_dialog);
        // Show the dialog at the bottom of the screen with a transparent background
        Window window = shareDialog.getWindow();
        // Changing the gravity on the window attributes and writing them back is what anchors the
        // dialog to the bottom edge.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;        
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity = (TuiguangErweimaActivity)getActivity();       
		findViews();
		populateGrid();
		return shareDialog;
	}

	
	
}
