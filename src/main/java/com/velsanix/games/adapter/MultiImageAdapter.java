/*
 * Shows a fixed array of images named by mipmap resource names, one multi_adapter view each, with
 * no click handling. getView reuses recycled views through a holder and turns each name into a
 * resource id at bind time. A name with no matching resource gives id 0.
 */
package com.velsanix.games.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velsanix.games.R;

public class MultiImageAdapter extends BaseAdapter {

    Context context;
    String imageNames[];
    private LayoutInflater inflater;

    /**
     * Inflating from the Activity gives the rows that activity's context and theme.
     */
    public MultiImageAdapter(Activity activity, String[] imageNames) {
        this.context = activity;
        this.imageNames = imageNames;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return imageNames.length;
    }

    @Override
    public Object getItem(int i) {
        return imageNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiImageViewHolder multiImageHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.multi_adapter, parent, false);
            multiImageHolder = new MultiImageViewHolder(convertView);
            convertView.setTag(multiImageHolder);
        } else {
            multiImageHolder = (MultiImageViewHolder) convertView.getTag();
        }
        // The lookup runs on every bind because a recycled view may still show the image of
        // another position.
        multiImageHolder.resId = context.getResources().getIdentifier(imageNames[position], "mipmap", context.getPackageName());
        multiImageHolder.image.setImageResource(multiImageHolder.resId);
        return convertView;
    }

    private class MultiImageViewHolder {
        int resId;
        private ImageView image;

        public MultiImageViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image_gif);
        }
    }
}
