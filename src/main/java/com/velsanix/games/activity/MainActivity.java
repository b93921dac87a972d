/*
 * Builds a navigation drawer from the drawer_titles array and swaps in one content fragment for
 * each row. The drawer position is the single key: newScreen maps it to a fragment, the adapter
 * marks it as selected, and the same index picks the action bar title. Both the first screen in
 * onCreate and every drawer tap go through showScreen, so the fragment, the selection, the closed
 * drawer and the title always change together.
 */
package com.velsanix.games.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velsanix.games.FontSpan;
import com.velsanix.games.R;
import com.velsanix.games.adapter.DrawerAdapter;
import com.velsanix.games.adapter.DrawerItem;
import com.velsanix.games.fragment.ContactUsFragment;
import com.velsanix.games.fragment.EarningFragment;
import com.velsanix.games.fragment.EarningTransferFragment;
import com.velsanix.games.fragment.GroupFragment;
import com.velsanix.games.fragment.HomeFragment;
import com.velsanix.games.fragment.HowToUseFragment;
import com.velsanix.games.fragment.NotificationFragment;
import com.velsanix.games.fragment.RechargeFragment;
import com.velsanix.games.fragment.TaskFragment;
import com.velsanix.games.fragment.WalletHistoryFragment;

import java.util.ArrayList;

/**
 * Hosts one screen at a time, chosen from the drawer. The extra "isFromNotification" opens the
 * notification list ("notification") or the wallet history ("wallet"); otherwise Home opens.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    /** Drawer rows, in the order of R.array.drawer_titles. */
    private static final int HOME = 0, WALLET_HISTORY = 5, NOTIFICATION = 6;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private DrawerAdapter drawerAdapter;
    /**
     * Read once in onCreate. Each entry becomes one drawer row, so an index here and a drawer
     * position are the same number.
     */
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        titles = getResources().getStringArray(R.array.drawer_titles);
        ArrayList<DrawerItem> items = new ArrayList<>();
        for (String title : titles) {
            // Every row gets the launcher icon; only the title differs.
            items.add(new DrawerItem(title, R.mipmap.ic_launcher));
        }
        drawerAdapter = new DrawerAdapter(this, R.layout.row_drawer, items);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(this);
        // Shows the home affordance, which onOptionsItemSelected answers by opening the drawer.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        String from = getIntent().getStringExtra("isFromNotification");
        // A missing or unknown extra falls through to HOME, and no row is passed because none was
        // tapped. Example: "wallet" selects 5, which newScreen turns into WalletHistoryFragment
        // and titles[5] names in the action bar.
        showScreen("notification".equals(from) ? NOTIFICATION : "wallet".equals(from) ? WALLET_HISTORY : HOME, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showScreen(position, view);
    }

    private void showScreen(int position, View row) {
        // replace drops whatever content_frame held, so only one screen lives there at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newScreen(position)).commit();
        drawerAdapter.setSelected(position, row);
        drawerLayout.closeDrawer(drawerList);
        SpannableString title = new SpannableString(titles[position]);
        // The span runs from 0 to the title's length, so the whole title is drawn with that font
        // file.
        title.setSpan(new FontSpan(this, "Raleway-Bold.ttf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(title);
    }

    private Fragment newScreen(int position) {
        // Positions 0 to 8 each have their own screen. Any higher position, such as 9 for a tenth
        // title, gets ContactUsFragment.
        switch (position) {
            case HOME: return new HomeFragment();
            case 1: return new TaskFragment();
            case 2: return new EarningFragment();
            case 3: return new EarningTransferFragment();
            case 4: return new RechargeFragment();
            case WALLET_HISTORY: return new WalletHistoryFragment();
            case NOTIFICATION: return new NotificationFragment();
            case 7: return new GroupFragment();
            case 8: return new HowToUseFragment();
            default: return new ContactUsFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the item the action bar sends for the home affordance enabled in
        // onCreate.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(drawerList);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
