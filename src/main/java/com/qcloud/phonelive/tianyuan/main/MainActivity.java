/*
 * Switches tabs by hiding and showing fragments that are created on first use and tagged "tab0" to
 * "tab4". The radio group's listener and showFragment call each other, so the checked button and
 * the visible fragment stay in step. After a restore, fragments already held by the manager are
 * found by tag and hidden before tab 0 is checked.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.ketang.PeiXunKeTangWebFragment;
import com.qcloud.phonelive.tianyuan.main.ketang.TyKetangFragment;
import com.qcloud.phonelive.tianyuan.main.nongzi.TyNongZiDianMainFragment;
import com.qcloud.phonelive.tianyuan.main.user.TCUserInfoFragment;
import com.qcloud.phonelive.utils.LocationUtil;

/**
 * The app's start: the tab host. Tabs 0 home, 1 classroom, 2 training, 3 agri-supply shop
 * (fragment3), 4 me; showFragment(int) switches to one. It locates the user at the start.
 */
public class MainActivity extends AppCompatActivity {
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_ketang, R.id.tab_peixun,
            R.id.tab_shop, R.id.tab_me};
    /**
     * fragments[i] stays null until tab i is first shown, or until it is found again by tag after
     * a restore.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /** The agri-supply shop tab (3); its group-buy page answers through fragment3.webCallBack. */
    public TyNongZiDianMainFragment fragment3;
    private RadioGroup tabs;
    /**
     * -1 means no tab has been shown yet, so the first showFragment hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its tab index; ids not in TAB_IDS do nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showFragment(i);
                    }
                }
            }
        });
        // After a restore the manager already holds the fragments. Taking them back by tag keeps
        // them from being added a second time, and hiding them all leaves the tab check below to
        // show just one.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    ft.hide(fragments[i]);
                }
            }
            // This is null when the shop tab was never opened before the restore.
            fragment3 = (TyNongZiDianMainFragment) fragments[3];
            ft.commit();
        }
        // Checking tab 0 fires the listener, which calls showFragment(0); current is still -1, so
        // nothing is hidden.
        tabs.check(TAB_IDS[0]);
        LocationUtil.getInstance().startLocation();
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new TYMainFragment();
            case 1:
                return new TyKetangFragment();
            case 2:
                return PeiXunKeTangWebFragment.getInstance(new Bundle());
            case 3:
                // fragment3 is set here so callers can reach the shop fragment once the tab has
                // been opened.
                fragment3 = new TyNongZiDianMainFragment();
                return fragment3;
            case 4:
                return new TCUserInfoFragment();
            default:
                // Not reached from showFragment, because TAB_IDS[index] is read first and an index
                // outside 0..4 throws there.
                return new Fragment();
        }
    }

    public void showFragment(int index) {
        // Showing the tab that is already current does nothing.
        if (index == current) {
            return;
        }
        // Example: showFragment(3) while tab 0 is checked finds a different button, so it checks
        // tab_shop and returns. The listener then calls showFragment(3) again with the button
        // matched; that call hides fragments[0], creates the shop fragment tagged "tab3" and sets
        // current to 3.
        if (tabs.getCheckedRadioButtonId() != TAB_IDS[index]) {
            tabs.check(TAB_IDS[index]);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            ft.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            ft.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();
        current = index;
    }

    public void backToMainPage() {
        // Goes through showFragment, so the home radio button is checked as well.
        showFragment(0);
    }
}
