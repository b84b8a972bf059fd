/*
 * A list adapter for ZhanghuTuiguangActivity's promotion records. It reads the activity's items
 * list directly and stores each row's four TextViews in the activity's fields, which therefore
 * refer to the most recently built row.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.TuiguangRecord;

class TuiguangAdapter extends BaseAdapter {

    final ZhanghuTuiguangActivity activity;

    TuiguangAdapter(ZhanghuTuiguangActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // activity.items is read on each call, so the adapter sees a replaced list, but the
        // ListView redraws only when notified or given an adapter.
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not used, so each call inflates a new row.
        View view = View.inflate(activity.getApplicationContext(),
                R.layout.zhanghu_tuiguang_listview_item, null);

        activity.pointsView = (TextView) view.findViewById(R.id.zhanghu_tuiguang_weekday);
        activity.rankView = (TextView) view.findViewById(R.id.zhanghu_tuiguang_date);
        activity.dateView = (TextView) view.findViewById(R.id.zhanghu_tuiguang_jifen);
        activity.emptyView = (TextView) view.findViewById(R.id.zhanghu_tuiguang_content);
        // Each element is cast to TuiguangRecord, and its week, time, num and act text fill the
        // four views in that order.
        activity.pointsView.setText(((TuiguangRecord) activity.items.get(position)).getJifenWeek());
        activity.rankView.setText(((TuiguangRecord) activity.items.get(position)).getJifenTime());
        activity.dateView.setText(((TuiguangRecord) activity.items.get(position)).getJifenNum());
        activity.emptyView.setText(((TuiguangRecord) activity.items.get(position)).getJifenAct());

        return view;
    }
}
