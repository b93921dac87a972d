/*
 * Lists images named by mipmap resource names, one row_imagelist row each, and opens
 * ShowImageActivity when a row is tapped. At bind time, getView turns the name at each position
 * into a resource id. It also sets a new click listener that passes the row's position to the
 * viewer in the extra "position".
 */
package com.velsanix.games.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsanix.games.R;
import com.velsanix.games.activity.ShowImageActivity;

public class ImageListAdapter extends BaseAdapter {

    Context context;
    String imageNames[];
    private LayoutInflater inflater;

    public ImageListAdapter(Context context, String[] imageNames) {
        this.context = context;
        this.imageNames = imageNames;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageListViewHolder imageHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.row_imagelist, parent, false);
            imageHolder = new ImageListViewHolder(convertView);
            convertView.setTag(imageHolder);
        } else {
            imageHolder = (ImageListViewHolder) convertView.getTag();
        }
        // getIdentifier looks up the id by name among the app's mipmap resources and returns 0
        // when no such resource exists. The holder keeps the id together with the image it was set
        // on.
        imageHolder.resId = this.context.getResources().getIdentifier(imageNames[position], "mipmap", this.context.getPackageName());
        imageHolder.image.setImageResource(imageHolder.resId);
        // The listener is replaced on every bind because the view is recycled. The final position
        // it captures must be the one now shown, or a tap would open the wrong image.
        imageHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("position", position);
                // Add new Flag to start new Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //show image
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ImageListViewHolder {
        int resId;
        ImageView image;
        LinearLayout container;
        public ImageListViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_imagegif);
            container=(LinearLayout)view.findViewById(R.id.ll_imageadapter);
        }
    }
}
