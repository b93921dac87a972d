package com.velsanix.games.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsanix.games.R;

/**
 * Each instance shows one mipmap image chosen by name when the fragment is constructed. The name
 * is kept in its arguments, so a fragment that the system makes again shows the same image.
 */
@SuppressLint("ValidFragment")
public final class ItemFragment extends Fragment {
    ImageView imageView;
    private String imageName;
    int imageResId;

    public ItemFragment() {
    }

    public ItemFragment(String imageName) {
        this.imageName = imageName;
        Bundle arguments = new Bundle();
        arguments.putString("imageName", imageName);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        imageView = (ImageView) view.findViewById(R.id.yy);
        imageName = getArguments().getString("imageName");
        // Looks up the resource by name at runtime; "star" resolves to R.mipmap.star. An unknown
        // name gives 0.
        imageResId = this.getActivity().getResources().getIdentifier(imageName, "mipmap", this.getActivity().getPackageName());
        imageView.setImageResource(imageResId);

        return view;
    }
}
