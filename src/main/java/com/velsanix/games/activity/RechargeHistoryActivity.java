/*
 * Shows RechargeHistoryFragment as the whole screen, placed in the window's own content view.
 */
package com.velsanix.games.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velsanix.games.fragment.RechargeHistoryFragment;

/**
 * The balances the user received, opened from the recharge form.
 */
public class RechargeHistoryActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the restored fragment is already there, so adding again only on a fresh
        // start keeps a single copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RechargeHistoryFragment()).commit();
    }
}
