/*
 * Shows a list of strings, one per row, in a TextView from an inflated row layout that is cached
 * in a holder on the view's tag.
 */
package com.midador.routeman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midador.routeman.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {
    private Context context;
    private List<String> recordList;


    public TextListAdapter(Context context,List<String> recordList){
        this.context=context;
        this.recordList=recordList;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its size is read live on each call.
        return recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextListViewHolder holder = null;
        View view = null;
        // Only a new row is inflated and searched; a recycled row reuses the TextView found when
        // it was first created.
        if(convertView == null){
            holder = new TextListViewHolder();
            view = View.inflate(context, R.layout.layout_item_carehaus, null);
            holder.label = (TextView)view.findViewById(R.id.tv_exhaus);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (TextListViewHolder)view.getTag();
        }
        System.out.println(holder.label);
        holder.label.setText(recordList.get(position));
        return view;
    }
    /**
     * Static, so holders keep no reference to the adapter.
     */
    protected static class TextListViewHolder{
        TextView label;
    }
}
