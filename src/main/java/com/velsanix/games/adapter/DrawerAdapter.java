/*
 * Fills the navigation drawer rows from DrawerItem entries and tracks which row is highlighted.
 * getView inflates row_drawer only when no recycled view is given and caches the row's views in a
 * holder. On every bind it paints the row as selected or unselected according to selectedPosition.
 * setSelected moves the highlight between the old and new views at once, and later getView calls
 * keep the highlight correct as rows are rebound.
 */
package com.velsanix.games.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanix.games.R;
import com.velsanix.games.util.Utils;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    Context context;
    int layoutResId;
    List<DrawerItem> items;
    private View selectedView;
    private int selectedPosition=0;

    public DrawerAdapter(Context context, int layoutResId,
                         List<DrawerItem> items) {
        super(context, layoutResId, items);
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Backgrounds are swapped only when both views are known and are different views. Otherwise
     * only the position and view are recorded, and the next getView sets the backgrounds.
     */
    public void setSelected(int position,View view){
        this.selectedPosition=position;
        if(view!=null && selectedView!=null && view!=selectedView){
            selectedView.setBackgroundResource(R.drawable.drawer_row_unselected);
            view.setBackgroundResource(R.drawable.drawer_row_selected);
        }
        this.selectedView=view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final View view;
        DrawerViewHolder viewHolder;
        if (convertView == null) {
            // The context must be an Activity, because it is cast to one here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            viewHolder= new DrawerViewHolder();
            view = inflater.inflate(R.layout.row_drawer, parent, false);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.itemLayout);
            viewHolder.nameView = (TextView) view.findViewById(R.id.drawer_itemName);
            viewHolder.iconView  = (ImageView) view.findViewById(R.id.nd_icon);
            viewHolder.nameView.setTypeface(Utils.getTypeface());
            view.setTag(viewHolder);
        } else {
            view= convertView;
            viewHolder = (DrawerViewHolder) view.getTag();
        }
        DrawerItem rowItem = items.get(position);
        viewHolder.nameView.setText(rowItem.getTitle());
        viewHolder.iconView.setImageResource(rowItem.getIconRes());
        // Each bind sets the background in both branches, because a recycled row may still carry
        // another position's highlight. For example, the row last shown at position 0 may be
        // reused for position 5.
        if (selectedPosition==position) {
            viewHolder.layout.setBackgroundResource(R.drawable.drawer_row_selected);
            selectedView=viewHolder.layout;
        }else {
            viewHolder.layout.setBackgroundResource(R.drawable.drawer_row_unselected);
        }
        return view;
    }

    private static class DrawerViewHolder {
        LinearLayout layout;
        TextView nameView;
        ImageView iconView;
    }
}
