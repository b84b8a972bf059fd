/*
 * Builds a centered dialog with no title bar from the fragment_addfenlei_dialog layout, sized to
 * nearly the full screen width. Its add button is wired to an AddCategoryClickListener that
 * receives this fragment. onCreateDialog must set the content before findViews looks up the input
 * and the button, and bindListeners runs last because it needs the button. parseCategories turns
 * an XML string into a list of FenleiItem objects, and toInputStream feeds that string to the pull
 * parser.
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

public class AddCategoryDialog extends DialogFragment {
	MyApplication app;
	Activity activity;
	Dialog dialog;
	DoproDagangEssayActivity myActivity;
	EditText addfenleiInput;
	private TextView addfenleiBtn;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_addfenlei_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		
		Display d = 
			getActivity().getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		// Leaves a 30-pixel margin in total: on a 1080-pixel-wide display the dialog is 1050
		// pixels wide. The changed attributes only take effect once they are passed back through
		// setAttributes below.
		layoutParams.width = dm.widthPixels-30;
		
		window.setAttributes(layoutParams);

		findViews();
		bindListeners();

		return dialog;
	}

	private void bindListeners() {
		// The hosting activity must be a DoproDagangEssayActivity, because any other host makes
		// this cast throw.
		myActivity = (DoproDagangEssayActivity) getActivity();
		addfenleiBtn.setOnClickListener(new AddCategoryClickListener(this));
	}

	private void findViews() {
		addfenleiInput = (EditText) dialog
				.findViewById(R.id.addfenlei_input);
		addfenleiBtn = (TextView) dialog
				.findViewById(R.id.addfenlei_addfenleiBtn);
	}

	
	/**
	 * Creates the list at the document start and a new FenleiItem at each fenleiItem start tag. It
	 * fills the item from the trimmed idfenlei and fenleiName text and appends it at the matching
	 * end tag. For example, idfenlei " 7 " with fenleiName "Math" yields id "7" and name "Math".
	 */
	public ArrayList parseCategories(String result) {
		ArrayList list = null;
		FenleiItem item = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(result), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						item = new FenleiItem();
					}
					if (item != null) {
						if ("idfenlei".equals(parser.getName())) {
							item.setIdFenlei(parser.nextText().trim());
						}
						if ("fenleiName".equals(parser.getName())) {
							item.setFenleiName(parser.nextText().trim());
						}

					}
					break;
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						list.add(item);
					}
					break;
				}
				eventType = parser.next();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Encodes with UTF-8, the same charset that parseCategories gives the parser. A null string
	 * makes getBytes throw, and that exception is caught here, so null is returned.
	 */
	public InputStream toInputStream(String string) {
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(string.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

}
