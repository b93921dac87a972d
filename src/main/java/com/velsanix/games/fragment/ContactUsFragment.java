/*
 * Shows the static contact layout; the inflated view is kept in a field and returned as the
 * fragment's content, with no data loading.
 */
package com.velsanix.games.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsanix.games.R;

public class ContactUsFragment extends Fragment {
    View contactView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contactView = inflater.inflate(R.layout.fragment_contactus, container, false);
        return contactView;
    }
}
