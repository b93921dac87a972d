/*
 * Lists other apps with their referral codes, one row_more_app row per HashMap entry keyed by
 * ApiConstants names. Each bind sets the name and code text, finds an icon from the app name, and
 * attaches a copy button. The button puts the row's referral code on the clipboard and shows a
 * toast. The clipboard manager is fetched once in the constructor and shared by all rows.
 */
package com.velsanix.games.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsanix.games.R;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private Activity activity;
    private LayoutInflater inflater;
    private ClipboardManager clipboard;
    private ClipData clipData;

    public MoreAppAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoreAppViewHolder moreAppHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_more_app, parent, false);
            moreAppHolder = new MoreAppViewHolder(convertView);
            convertView.setTag(moreAppHolder);
        } else {
            moreAppHolder = (MoreAppViewHolder) convertView.getTag();
        }
        HashMap<String, String> moreApp = items.get(position);
        // A failure here, such as a missing APP_NAME making replace fail on null, is printed and
        // ends the bind early. A recycled row then keeps its old icon and its old copy listener.
        try {
            moreAppHolder.nameView.setText(moreApp.get(ApiConstants.APP_NAME));
            moreAppHolder.refCodeView.setText(moreApp.get(ApiConstants.REFER_CODE));
            // The icon's resource name is the app name with spaces removed and lowercased; for
            // example, "Sea Battle" becomes "seabattle" in mipmap. A name with no matching
            // resource gives id 0.
            int resId = activity.getResources().getIdentifier(moreApp.get(ApiConstants.APP_NAME).replace(" ", "").toLowerCase(), "mipmap", activity.getPackageName());
            moreAppHolder.icon.setImageResource(resId);
            moreAppHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code is read from the list when the button is clicked, not when the row
                    // was bound, so it reflects the list at that moment. The label "text" is only
                    // the clip's description.
                    clipData = ClipData.newPlainText("text", items.get(position).get(ApiConstants.REFER_CODE));
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(activity, "Copy to Chipboard.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class MoreAppViewHolder {
        private ImageView icon;
        private TextView nameView, refCodeView;
        private ImageButton copyButton;
        private LinearLayout container;

        public MoreAppViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.llytMain);
            icon = (ImageView) view.findViewById(R.id.ivAppName);
            nameView = (TextView) view.findViewById(R.id.tvAppName);
            refCodeView = (TextView) view.findViewById(R.id.tvRefferCode);
            copyButton = (ImageButton) view.findViewById(R.id.ibtnCopy);
            Utils.applyFont(container);
        }
    }
}
