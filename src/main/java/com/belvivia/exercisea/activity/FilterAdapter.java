/*
 * Grid adapter for one section of FilterDialogFragment that renders each label as a freshly
 * inflated filter item. The section letter chooses which selection to read from the hosting
 * SyGuangchangActivity: type, count or note ratio. That selection is a 1-based code where 0 means
 * none, and the item at code minus one is drawn in the highlighted pink style with its check image
 * shown. The item-click listeners write the same 1-based codes, so array order, labels and
 * numbering must stay in step on both sides.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class FilterAdapter extends BaseAdapter {
	/**
	 * Labels shown in the grid, in the order that defines the 1-based selection codes.
	 */
	private String[] items;
	/**
	 * Section letter: "t" for type, "n" for count and "b" for note ratio; any other value
	 * highlights nothing.
	 */
	private String filterType;
	final FilterDialogFragment filterDialog;

	/**
	 * @param type
	 *            t:题型筛选 n:题量筛选 b:笔记比例筛选
	 */
	public FilterAdapter(FilterDialogFragment filterDialogFragment,
			String[] items, String type) {
		super();
		// Kept to reach both the dialog's Activity, for inflation and resources, and its activity
		// field, for the current filter values.
		filterDialog = filterDialogFragment;
		this.items = items;
		this.filterType = type;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call and ignores convertView, so a recycled view can never
		// carry another position's highlight into this one.
		View view = View.inflate(filterDialog.getActivity()
				.getApplicationContext(), R.layout.syguangcang_filter_item,
				null);
		TextView tv = (TextView) view
				.findViewById(R.id.syguangcang_filter_txt);
		ImageView ggCheckedImg = (ImageView) view
				.findViewById(R.id.syguangcang_filter_checkedimg);
		RelativeLayout ggRela = (RelativeLayout) view
				.findViewById(R.id.syguangcang_filter_block);
		tv.setText(items[position]);

		// All three selections are read fresh on every bind, so a redraw after a click or a reset
		// reflects the activity's current state.
		int proType = filterDialog.activity.getFilterProType();
		int proNum = filterDialog.activity.getFilterProNum();
		int biji = filterDialog.activity.getFilterBiji();

		// Highlighting applies only when this adapter is the type section and a type is selected.
		// Each case needs both position + 1 == proType and the exact label. For example, proType 4
		// highlights position 3 only if that label reads 含单选题, so a reordered or renamed array
		// silently shows no highlight.
		if (proType != 0 && filterType.equals("t")) {
			// Values outside 1 to 10 match no case and leave every item unhighlighted.
			switch (proType) {
			case 1:
				if (position + 1 == proType && items[position].equals("仅单选题")) {
					// Selected style is orange text, a visible check image, a pink rounded block
					// and a light-pink text background; clearSelection sets the grey counterparts.
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 2:
				if (position + 1 == proType && items[position].equals("仅多选题")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 3:
				if (position + 1 == proType && items[position].equals("仅论述题")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 4:
				if (position + 1 == proType && items[position].equals("含单选题")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 5:
				if (position + 1 == proType && items[position].equals("含多选题")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 6:
				if (position + 1 == proType && items[position].equals("含论述题")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 7:
				if (position + 1 == proType && items[position].equals("单选多选")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 8:
				if (position + 1 == proType && items[position].equals("单选论述")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 9:
				if (position + 1 == proType && items[position].equals("多选论述")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 10:
				if (position + 1 == proType && items[position].equals("全部题型")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			}
		}
		// The question-count section uses the same scheme: proNum 2 highlights position 1 when its
		// label is 31-60, and only codes 1 to 3 are handled.
		if (proNum != 0 && filterType.equals("n")) {
			switch (proNum) {
			case 1:
				if (position + 1 == proNum && items[position].equals("10-30")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 2:
				if (position + 1 == proNum && items[position].equals("31-60")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 3:
				if (position + 1 == proNum && items[position].equals("61-100")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			}
		}
		// The note-ratio section uses the same scheme, with labels that carry a percent sign; biji
		// 3 matches 61-100% at position 2.
		if (biji != 0 && filterType.equals("b")) {
			switch (biji) {
			case 1:
				if (position + 1 == biji && items[position].equals("10-30%")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 2:
				if (position + 1 == biji && items[position].equals("31-60%")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			case 3:
				if (position + 1 == biji && items[position].equals("61-100%")) {
					tv.setTextColor(Color.parseColor("#E6733C"));
					ggCheckedImg.setVisibility(View.VISIBLE);
					ggRela.setBackground(filterDialog.getActivity()
							.getResources()
							.getDrawable(R.drawable.shape_corner_pink));
					tv.setBackground(new ColorDrawable(Color
							.parseColor("#FFE9DE")));
				}
				break;
			}
		}
		// Items that matched no case are returned exactly as inflated from the layout.
		return view;
	}
}
