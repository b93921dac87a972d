/*
 * Pages through images with a ViewPager. The pages come from FragmentPagerAdapterImpl over the
 * static HomeFragment.imageNames, so it shows whatever that shared list holds when the screen
 * opens.
 */
package com.velsanix.games.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.velsanix.games.R;
import com.velsanix.games.adapter.FragmentPagerAdapterImpl;
import com.velsanix.games.fragment.HomeFragment;

/**
 * Pages through the home images, starting at the tapped one (extra "position").
 */
public class ShowImageActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapterImpl(getSupportFragmentManager(), this, HomeFragment.imageNames));
        // Without the extra the pager opens on the first image, index 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
