/*
 * Lists notifications, each a JSONObject whose NOTIFICATION_TEXT value fills one row_notification
 * row. Rows are recycled through a holder, which sets the shared typeface once, when the row is
 * inflated.
 */
package com.velsanix.games.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsanix.games.R;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListAdapter extends BaseAdapter {
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so items added to it later appear once the list view is told
     * the data changed.
     */
    public NotificationListAdapter(Activity activity, ArrayList<JSONObject> items) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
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
        NotificationViewHolder notificationHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_notification, parent, false);
            notificationHolder = new NotificationViewHolder(convertView);
            convertView.setTag(notificationHolder);
        } else {
            notificationHolder = (NotificationViewHolder) convertView.getTag();
        }
        JSONObject object = items.get(position);
        // A missing key makes getString throw, and the exception is only printed. A recycled row
        // then keeps the previous notification's text.
        try {
            notificationHolder.textView.setText(object.getString(ApiConstants.NOTIFICATION_TEXT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class NotificationViewHolder {
        private TextView textView;

        public NotificationViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.tvNotification);
            textView.setTypeface(Utils.getTypeface());
        }
    }
}
