/*
 * Lists plain strings, one row_net_selected text row each, and applies the shared typeface once
 * per inflated row. Unlike the other adapters it takes no context. It inflates from the
 * application context returned by Powerfullbattleship.getAppContext, so rows are styled by the
 * application's theme, not an activity's.
 */
package com.velsanix.games.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsanix.games.Powerfullbattleship;
import com.velsanix.games.R;
import com.velsanix.games.util.Utils;

public class NetSelectedAdapter extends BaseAdapter {
    private String[] items;
    private Context context;
    private LayoutInflater inflater;

    public NetSelectedAdapter(String[] items) {
        this.items = items;
        this.context = Powerfullbattleship.getAppContext();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int i) {
        return this.items[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetSelectedViewHolder selectedHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_net_selected, parent, false);
            selectedHolder = new NetSelectedViewHolder(convertView);
            convertView.setTag(selectedHolder);
        } else {
            selectedHolder = (NetSelectedViewHolder) convertView.getTag();
        }
        // The text is set on every bind because the view may be recycled from another position.
        selectedHolder.textView.setText(items[position]);
        return convertView;
    }

    private class NetSelectedViewHolder {
        private TextView textView;

        public NetSelectedViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.tvNetSelected);
            textView.setTypeface(Utils.getTypeface());
        }
    }
}
