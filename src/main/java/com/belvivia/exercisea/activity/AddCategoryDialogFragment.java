/*
 * Builds a centered dialog with no title bar that holds a text input and an add button, and offers
 * a parser that turns category XML into FenleiItem objects. onCreateDialog sets up the window
 * first, then binds the views, then attaches the click listener, so each step depends on the one
 * before it. parseCategories reads its string through toInputStream.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AddCategoryDialogFragment extends DialogFragment {
	Dialog dialog;
	EditText input;
	private TextView addButton;
	
	Activity activity;
	MyApplication app;
	FenleiDialog.Host essayActivity;

	private void setupListeners() {
		// The cast requires the hosting activity to implement FenleiDialog.Host; any other host
		// throws ClassCastException here.
		essayActivity = (FenleiDialog.Host) getActivity();
		addButton.setOnClickListener(new CategoryAddClickListener(this));
	}
	
	private void bindViews() {
		//edittext
		input = (EditText) dialog.findViewById(R.id.addfenlei_input);
		
		//add button
		addButton = (TextView) dialog.findViewById(R.id.addfenlei_addfenleiBtn);
	}
	
	/**
	 * Creates the list at START_DOCUMENT, starts a new FenleiItem at each fenleiItem start tag,
	 * fills idfenlei and fenleiName from trimmed text, and appends the item at its end tag. Fields
	 * seen before the first fenleiItem are skipped because item is still null. Any exception is
	 * printed and the list built so far is returned.
	 */
	public ArrayList parseCategories(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		FenleiItem item = null;
		ArrayList items = null;
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_DOCUMENT:
						items = new ArrayList();
						break;
					case XmlPullParser.START_TAG:
						if("fenleiItem".equals(parser.getName())) {
							item = new FenleiItem();
						}
						if(item != null) {
							if("idfenlei".equals(parser.getName())) {
								item.setIdFenlei(parser.nextText().trim());
							}
							if("fenleiName".equals(parser.getName())) {
								item.setFenleiName(parser.nextText().trim());
							}
						}//end if
						break;
					case XmlPullParser.END_TAG:
						if("fenleiItem".equals(parser.getName())) {
							items.add(item);
						}
						break;
					default:
						break;
				}//end switch
				eventType = parser.next();
			}//end while
		} catch(Exception e) {
			e.printStackTrace();
		}
		return items;
	}//end parse
	
	public InputStream toInputStream(String in) {
		ByteArrayInputStream stream = null;
		try {
			// The string is encoded as UTF-8 to match the encoding passed to setInput; a null
			// string ends up in the catch, and null is returned.
			stream = new ByteArrayInputStream(in.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		activity =  getActivity();
		dialog = new Dialog(getActivity());
		// no title bar
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// set view
		dialog.setContentView(R.layout.fragment_addfenlei_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		//Set width
		Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		//Set width properly
		wl.width = metrics.widthPixels-30;
		window.setAttributes(wl);
		
		// bindViews must come after setContentView, or findViewById finds nothing. setupListeners
		// must come after bindViews, because it needs addButton.
		bindViews();
		setupListeners();

		return dialog;
	}
}
