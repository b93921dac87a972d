/*
 * Feeds a list view from a list of JSON objects, one row_wallet_history row per object. getView
 * reuses recycled rows through a holder kept in the view's tag, then fills the app, mobile, amount
 * and date from the object at that position. The adapter keeps the very list it was given, so the
 * caller's later changes show up once the list view redraws.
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
 * Rows of money moved out: the wallet app or operator, the mobile number, the amount and the date.
 */
public class WalletHistoryAdapter extends BaseAdapter {
    /**
     * The empty list here is always replaced by the constructor's argument.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    public WalletHistoryAdapter(Activity activity, ArrayList<JSONObject> items) {
        this.items = items;
        this.activity = activity;
        // The activity is kept so getView can read the rs string.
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
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        WalletHistoryViewHolder walletHolder;
        // A row is inflated only when there is none to recycle, so the holder's lookups and font
        // setup run once per row view, not once per bind.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_wallet_history, viewGroup, false);
            walletHolder = new WalletHistoryViewHolder(convertView);
            convertView.setTag(walletHolder);
        } else {
            walletHolder = (WalletHistoryViewHolder) convertView.getTag();
        }
        JSONObject object = items.get(i);
        try {
            walletHolder.appNameView.setText(object.getString(ApiConstants.APP));
            walletHolder.mobileView.setText(object.getString(ApiConstants.MOBILE));
            // The rs string goes directly before the amount, with no space added.
            walletHolder.amountView.setText(activity.getString(R.string.rs) + object.getString(ApiConstants.AMOUNT));
            // Strips the wrapper around the millisecond count: "/Date(1400000000000)/" becomes
            // "1400000000000", the form formatDate parses.
            String millis = object.getString(ApiConstants.DATE).replace("/Date(", "").replace(")/", "");
            walletHolder.dateView.setText(Utils.formatDate(millis, "dd MMM yyyy"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class WalletHistoryViewHolder {
        private LinearLayout container;
        private TextView appNameView, mobileView, amountView, dateView;

        public WalletHistoryViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.llytMain);
            appNameView = (TextView) view.findViewById(R.id.appname);
            mobileView = (TextView) view.findViewById(R.id.tvMobile);
            amountView = (TextView) view.findViewById(R.id.tvAmount);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            // Runs once when the holder is made, so recycled rows keep the font without reapplying
            // it.
            Utils.applyFont(container);
        }
    }
}
