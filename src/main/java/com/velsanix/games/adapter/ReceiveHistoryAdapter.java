/*
 * Binds a list of JSON payment records to recycled rows. getView builds a view holder once per
 * inflated view and stores it in the view's tag, so later binds reuse it instead of looking the
 * views up again. The caller's list is kept by reference, so the caller's changes show after
 * notifyDataSetChanged.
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

/**
 * Rows of received amounts: app name, amount prefixed with R.string.rs, and date.
 */
public class ReceiveHistoryAdapter extends BaseAdapter {
    /**
     * The empty list set here is replaced by the constructor argument, which is stored as is and
     * not copied.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    public ReceiveHistoryAdapter(Activity activity, ArrayList<JSONObject> items) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ReceiveHistoryViewHolder receiveHolder;
        // A null convertView means no row can be recycled, so a new one is inflated and given its
        // holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_receive_history, viewGroup, false);
            receiveHolder = new ReceiveHistoryViewHolder(convertView);
            convertView.setTag(receiveHolder);
        } else {
            receiveHolder = (ReceiveHistoryViewHolder) convertView.getTag();
        }
        JSONObject object = items.get(i);
        // A missing key stops binding at that field, so later fields keep recycled text.
        try {
            receiveHolder.appNameView.setText(object.getString(ApiConstants.RECEIVE_APP_NAME));
            // Concatenation puts the resource text directly before the amount with no separator
            // between them.
            receiveHolder.amountView.setText(activity.getString(R.string.rs) + object.getString(ApiConstants.AMOUNT));
            // Dates arrive wrapped as "/Date(<millis>)/". Stripping the wrapper turns
            // "/Date(1400000000000)/" into "1400000000000" for Utils.formatDate.
            String millis = object.getString(ApiConstants.DATE).replace("/Date(", "").replace(")/", "");
            // The stripped millis string and the "dd MMM yyyy" pattern are both passed to
            // Utils.formatDate.
            receiveHolder.dateView.setText(Utils.formatDate(millis, "dd MMM yyyy"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ReceiveHistoryViewHolder {
        private LinearLayout container;
        private TextView appNameView, amountView, dateView;

        public ReceiveHistoryViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.llytMain);
            appNameView = (TextView) view.findViewById(R.id.appname);
            amountView = (TextView) view.findViewById(R.id.tvAmount);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            // The font is applied once per inflated row, not on each bind.
            Utils.applyFont(container);
        }
    }
}
