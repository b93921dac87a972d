/*
 * Shows a list of groups, each a JSONObject whose GROUP_NAME and GROUP_COUNT values fill one
 * row_group row. The adapter keeps the caller's list itself, so changes to that list appear once
 * the list view is told the data changed. Rows are recycled through a holder, which applies the
 * font once, when the row is first inflated.
 */
package com.velsanix.games.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanix.games.R;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdapter extends BaseAdapter {
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    public GroupAdapter(Activity activity, ArrayList<JSONObject> items) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_group, parent, false);
            groupHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        JSONObject object = items.get(position);
        // getString throws when a key is missing, and the exception is only printed. A recycled
        // row then keeps its previous text from that field on. For example, a missing name leaves
        // both the old name and the old count, while a missing count leaves only the old count.
        try {
            groupHolder.nameView.setText(object.getString(ApiConstants.GROUP_NAME));
            groupHolder.countView.setText(object.getString(ApiConstants.GROUP_COUNT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class GroupViewHolder {
        private TextView nameView, countView;
        private LinearLayout container;

        public GroupViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.llytMain);
            nameView = (TextView) view.findViewById(R.id.tvName);
            countView = (TextView) view.findViewById(R.id.tvCount);
            Utils.applyFont(container);
        }
    }

}
