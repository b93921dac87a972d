/*
 * Shows WalletHistoryFragment as the whole screen, placed in the window's own content view.
 */
package com.velsanix.games.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velsanix.games.fragment.WalletHistoryFragment;

/**
 * The user's transfer history, opened from the transfer form.
 */
public class EarningTransferhistory extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself, so it is added
        // only on a fresh start.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WalletHistoryFragment()).commit();
    }
}
