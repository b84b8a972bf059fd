/*
 * Builds one list row per answer option in the activity's optionItems, filling in the option text,
 * select status and answer id. Once showExplain is "true", each row is also colored and given an
 * icon by its status. When an option has images, each non-null image gets a placeholder ImageView
 * in the row's image group. An asynchronous POST carrying the session cookie and login parameters
 * then fetches the image, and a ScaledImageHandler fills the placeholder, sized by the activity's
 * screen dimensions. All state is read from the activity, so optionItems, blankDrawable,
 * showExplain, user, app and the screen sizes must be set before the list is shown.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.util.ArrayList;

class AnswerListAdapter2 extends BaseAdapter {

	/**
	 * Owning activity; the count, the items and every row's data come from its fields, so the list
	 * changes only when optionItems changes and the adapter is notified.
	 */
	final DoproZtlxEssayDoWrongActivity activity;

	AnswerListAdapter2(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.optionItems.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.optionItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are just positions, so an id names a different option once optionItems is reordered.
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// A new row is inflated on every call and the recycled view is ignored, so each call also
		// starts a fresh set of image requests for that row.
		View itemView = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_listview_item, null);
		TextView ansView = (TextView) itemView.findViewById(R.id.dopro_ztlx_ans);
		TextView idAnsView = (TextView) itemView.findViewById(R.id.dopro_ztlx_idans);
		TextView selectStatusView = (TextView) itemView.findViewById(R.id.dopro_ztlx_selectstatus);
		TextView imgNumView = (TextView) itemView.findViewById(R.id.dopro_ztlx_imgNum);
		LinearLayout linearlayout = (LinearLayout) itemView
				.findViewById(R.id.dopro_ztlx_ansviewGroup);
		// The image group is cleared and hidden first, so a row without images shows no image
		// area; it becomes visible only after images are added.
		linearlayout.removeAllViews();
		linearlayout.setVisibility(View.GONE);
		ansView.setText(((AnswerItem) activity.optionItems.get(i))
				.getAnsContent());
		selectStatusView.setText(((AnswerItem) activity.optionItems.get(i))
				.getSelectStatus());
		// If both ids are set, the multi id wins because it is written second: single "5" with
		// multi "9" leaves "9", which the click listeners later read back from idAnsView.
		if (((AnswerItem) activity.optionItems.get(i)).getIdSingleAns() != null)
			idAnsView.setText(((AnswerItem) activity.optionItems.get(i))
					.getIdSingleAns());
		if (((AnswerItem) activity.optionItems.get(i)).getIdMultiAns() != null)
			idAnsView.setText(((AnswerItem) activity.optionItems.get(i))
					.getIdMultiAns());
		// The blank drawable is the default icon, so option text stays aligned with rows that get
		// a right or wrong icon.
		ansView.setCompoundDrawables(activity.blankDrawable, null, null, null);
		Drawable drawable;
		// Once the problem is done, mark answers by status: 1 right, 2 wrong, 3 plain
		if (activity.showExplain.equals("true")) {
			if (((AnswerItem) activity.optionItems.get(i)).getSelectStatus().equals(
					String.valueOf(1))) {
				ansView.setTextColor(Color.parseColor("#017549"));
				// Bounds must be set because setCompoundDrawables draws nothing for a drawable
				// with empty bounds.
				drawable = activity.getResources()
						.getDrawable(R.drawable.right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				ansView.setCompoundDrawables(drawable, null,
						null, null);
			}
			if (((AnswerItem) activity.optionItems.get(i)).getSelectStatus().equals(
					String.valueOf(2))) {
				ansView.setTextColor(Color.parseColor("#E22018"));
				drawable = activity.getResources()
						.getDrawable(R.drawable.wrong);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				ansView.setCompoundDrawables(drawable, null,
						null, null);
			}
			// Status 3 takes the same text color as status 1 but keeps the blank icon, so it is
			// set apart from a right answer only by the missing mark.
			if (((AnswerItem) activity.optionItems.get(i)).getSelectStatus().equals(
					String.valueOf(3))) {
				ansView.setTextColor(Color.parseColor("#017549"));
				ansView.setCompoundDrawables(activity.blankDrawable,
						null, null, null);
			}
		}
		if (((AnswerItem) activity.optionItems.get(i)).getAnsImages() != null) {
			ArrayList ansImages = ((AnswerItem) activity.optionItems
					.get(i)).getAnsImages();
			System.out.println((new StringBuilder(
					"ansList.get(position).getAnsImages().size():"))
					.append(ansImages.size()).toString());
			// An empty list is handled like a null one: the image group stays hidden and
			// imgNumView keeps its layout text.
			if (ansImages.size() > 0) {
				imgNumView.setText(String.valueOf(ansImages.size()));
				for (int j = 0; j < ansImages.size(); j++) {
					if (ansImages.get(j) != null) {
						// Each image URL is the upload base URL, then "uploadluFiles/", then the
						// image's file name, stored in the shared imgUrl field.
						imgUrl = (new StringBuilder(String
								.valueOf(activity.app.getUploadBaseUrl())))
								.append("uploadluFiles/")
								.append(
										((AnswerImage) ansImages
												.get(j)).getImgFileName())
								.toString();
						// Each image gets its own client, and the cookie carries the app's session
						// id so the request joins the current server session.
						AsyncHttpClient client = new AsyncHttpClient();
						client
								.addHeader("Cookie",
										(new StringBuilder(
												"JSESSIONID="))
												.append(activity.app
														.getSessionId())
												.toString());
						RequestParams params = new RequestParams();
						params.put("phonelogin", activity.user
								.getPhone());
						params
								.put("pwdlogin", ExerciseUtils
										.md5(activity.user
												.getPassword()));
						try {
							System.out
									.println((new StringBuilder(
											"ansImgUrl:"))
											.append(imgUrl)
											.toString());
							// The placeholder is added synchronously, so images stay in list order
							// even when downloads finish out of order.
							ImageView imageview = ExerciseUtils
									.addPlaceholderImage(
											linearlayout,
											(AnswerImage) ansImages
													.get(j),
											Integer
													.valueOf(activity.screenWidth),
											Integer
													.valueOf(activity.screenHeight),
											activity.self);
							// The handler holds the placeholder view and scales the downloaded
							// image into it using the same screen dimensions.
							client
									.post(imgUrl,
											params,
											new ScaledImageHandler(
													imageview,
													Integer.valueOf(activity.screenWidth),
													Integer.valueOf(activity.screenHeight)));
						} catch (Exception exception) {
							// A failure on one image is only logged, and the loop goes on to
							// request the rest.
							exception.printStackTrace();
						}
					} else {
						System.out.println("ansimg=null");
					}
				}
				// Shown whenever the list is non-empty, even if every entry was null and nothing
				// was added.
				linearlayout.setVisibility(View.VISIBLE);
				return itemView;
			}
		}
		return itemView;
	}

	/**
	 * Holds the URL of the most recent image request, overwritten on each loop pass and shared
	 * across all getView calls.
	 */
	private String imgUrl;
}
