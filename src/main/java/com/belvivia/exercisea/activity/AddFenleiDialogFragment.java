/*
 * Builds the add-category dialog: a centered window without a title bar, filled from the addfenlei
 * layout and sized to the screen width minus 30 pixels. Its input field and add button are then
 * looked up, and a click listener is attached to the button. onCreateDialog runs every setup step
 * in order: it records the application and host activity, builds the window, finds the views, then
 * wires the listener. parseFenleiList is separate from that path. It turns an XML string of
 * fenleiItem elements into FenleiItem objects by reading the string's UTF-8 bytes with an
 * XmlPullParser.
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

public class AddFenleiDialogFragment extends DialogFragment {
	Dialog dialog;
	EditText inputEditText;
	private TextView addButton;
	MyApplication app;
	Activity hostActivity;
	/**
	 * Set in initListeners by casting the host activity, so hosting this fragment in any other
	 * activity type throws ClassCastException when the dialog is created.
	 */
	DoproZtlxEssayDoWrongActivity wrongActivity;

	/**
	 * Must run after initViews, because addButton is only assigned there and would still be null
	 * here otherwise.
	 */
	private void initListeners() {
		wrongActivity=(DoproZtlxEssayDoWrongActivity)getActivity();
		addButton.setOnClickListener(new AddFenleiButtonListener(this));
	}

	private void initViews() {
		inputEditText = (EditText) dialog.findViewById(R.id.addfenlei_input);
		addButton = (TextView) dialog.findViewById(R.id.addfenlei_addfenleiBtn);
	}

	/**
	 * Example: <root><fenleiItem><idfenlei> 7
	 * </idfenlei><fenleiName>Math</fenleiName></fenleiItem></root> yields one item with id "7" and
	 * name "Math", both trimmed. idfenlei or fenleiName tags seen before the first fenleiItem are
	 * ignored because fenleiItem is still null. Any exception discards the partial list and
	 * returns a new empty one.
	 */
	public ArrayList parseFenleiList(String content) {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		FenleiItem fenleiItem = null;
		ArrayList fenleiLists = null;
		try {
			xmlPullParser.setInput(toInputStream(content), "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the list exists before any
					// END_TAG below adds to it.
					fenleiLists = new ArrayList<FenleiItem>();
					break;
				case XmlPullParser.START_TAG:
					if ("fenleiItem".equals(xmlPullParser.getName())) {
						fenleiItem = new FenleiItem();
					}
					if (fenleiItem != null) {
						if ("idfenlei".equals(xmlPullParser.getName())) {
							// nextText leaves the parser on the element's end tag, so the next()
							// at the bottom of the loop moves past it and the switch never sees
							// that END_TAG. An element with child elements makes nextText throw,
							// which ends up in the catch and yields an empty list.
							fenleiItem.setIdFenlei(xmlPullParser.nextText().trim());
						}
						if ("fenleiName".equals(xmlPullParser.getName())) {
							fenleiItem.setFenleiName(xmlPullParser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(xmlPullParser.getName())) {
						fenleiLists.add(fenleiItem);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<FenleiItem>();
		}
		return fenleiLists;
	}

	/**
	 * Encodes with UTF-8 to match the encoding handed to setInput. On an exception it prints the
	 * trace and returns null.
	 */
	public InputStream toInputStream(String content) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(content.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	@Override
	public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
		app= (MyApplication) getActivity().getApplication();
		hostActivity=getActivity();
		dialog = new Dialog(getActivity());
		// The no-title feature must be requested before setContentView, as Android rejects window
		// features requested after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_addfenlei_dialog);
		Window mwWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mwWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		Display localDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		localDisplay.getMetrics(localDisplayMetrics);
		// Example: on a display 1080 pixels wide, lp.width becomes 1080 - 30 = 1050.
		int minus = 30;
		lp.width = localDisplayMetrics.widthPixels - minus;
		mwWindow.setAttributes(lp);
		// Views are found before listeners are attached, since initListeners uses addButton.
		initViews();
		initListeners();
		return dialog;
	}
}
