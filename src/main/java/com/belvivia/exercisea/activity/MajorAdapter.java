/*
 * Feeds the fragment's majors list into the dialog's ListView, building one row per Major that
 * shows its id and its name.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Major;

class MajorAdapter extends BaseAdapter {
    final MajorDialogFragment2 fragment;
    
    MajorAdapter(MajorDialogFragment2 majordialogfragment2) {
        this.fragment = majordialogfragment2;
    }
    
    @Override
    public int getCount() {
        // This reads fragment.majors on every call, so the list must be assigned before the
        // adapter is attached, as setupList does.
        return fragment.majors.size();
    }
    
    @Override
    public Object getItem(int pos) {
        return fragment.majors.get(pos);
    }
    
    @Override
    public long getItemId(int pos) {
        // The row position doubles as the item id.
        return (long)pos;
    }
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = View.inflate(fragment.getActivity().getApplicationContext(), R.layout.sy_major_listview_item, null);
        TextView idMajorTxt = (TextView)view.findViewById(R.id.majorlistview_idmajor);
        TextView majorNameTxt = (TextView)view.findViewById(R.id.majorlistview_majorName);
        // MajorItemClickListener2 later reads this id back from the clicked row's text.
        idMajorTxt.setText(((Major)fragment.majors.get(pos)).getMajorId());
        majorNameTxt.setText(((Major)fragment.majors.get(pos)).getMajorName());
        return view;
    }
}
