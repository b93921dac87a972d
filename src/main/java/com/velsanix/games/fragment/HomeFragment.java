/*
 * Shows a grid of images whose names come from the imagename string array, with ImageListAdapter
 * turning each name into a cell. The names sit in a static field, refreshed each time the view is
 * created, and playSound() looks up a raw resource derived from such a name.
 */
package com.velsanix.games.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velsanix.games.R;
import com.velsanix.games.adapter.ImageListAdapter;
import com.velsanix.games.util.AppUtils;

public class HomeFragment extends Fragment {

    GridView gridView;
    ImageListAdapter adapter;
    public static String[] imageNames;

    private void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.gvhome);
        // Reloaded on every view creation; being static, the array is shared by all instances.
        imageNames = getResources().getStringArray(R.array.imagename);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        adapter = new ImageListAdapter(getContext(),imageNames);
        gridView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.fragmentActive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.fragmentActive = false;
    }

    private void playSound(String fileName) {
        // Raw resources are named after the image plus a suffix: "cat" looks up "cat_sound" in
        // res/raw.
        String mSound = fileName+ "_sound";
        int resourceId = getResources().getIdentifier(mSound, "raw", getActivity().getPackageName());
        MediaPlayer mPlayer = MediaPlayer.create(getActivity(), resourceId);
        // The player uses the music stream, so the media volume applies.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.start();
    }
}
