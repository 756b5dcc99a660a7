package com.dorsalia.elf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.KeyTable;
import app.ui.listeners.ReflectUtils;

/**
 * The main screen: a bottom tab bar over the four pages, each shown through its Fragment. The tab
 * index extra picks the tab, both at start and when the screen is opened again (forum screens
 * send 3 to go back to the forum).
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** The pages in tab order: 0 home, 1 mixed albums, 2 picture sets, 3 forum. */
    private static final String[] PAGES = {
            "app.ui.listeners.HomeActivity",
            "app.ui.listeners.PictureMixAlbumActivity",
            "com.dorsalia.elf.fragment.PictureSetAlbumFragment",
            "app.ui.listeners.BbsFragment"};

    private static final int[] TABS = {
            R.id.main_tab_home, R.id.main_tab_picture_mix, R.id.main_tab_picture_set, R.id.main_tab_forum};

    private final ActivityContext[] pages = new ActivityContext[PAGES.length];

    private RadioGroup tabs;

    private int currentTab = -1;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Pages restored by the system after re-creation are dropped: the tabs build their own.
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.getFragments().isEmpty()) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : fm.getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        showTab(getIntent().getIntExtra(KeyTable.getKeyName(0x2000176), 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getIntExtra(KeyTable.getKeyName(0x2000176), currentTab));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    /** The page of the tab shown, or null when it could not be built. */
    public ActivityContext getCurrentPage() {
        return currentTab < 0 ? null : pages[currentTab];
    }

    private void showTab(int index) {
        if (index < 0 || index >= PAGES.length) {
            index = 0;
        }
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ActivityContext current = getCurrentPage();
        if (current != null) {
            transaction.hide(current.getFragment());
        }
        currentTab = index;
        ActivityContext page = pages[index];
        if (page == null) {
            page = (ActivityContext) ReflectUtils.newInstance(PAGES[index]);
            pages[index] = page;
            if (page != null) {
                transaction.add(R.id.main_container, page.getFragment(), PAGES[index]);
            }
        } else {
            transaction.show(page.getFragment());
        }
        transaction.commitAllowingStateLoss();
        tabs.check(TABS[index]);
    }

    /**
     * Pages ask through the Activity (getActivity().requestPermissions), so the answer comes here
     * and goes on to the page shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityContext page = getCurrentPage();
        // Requests made through a Fragment carry its index above the low 16 bits and reach it
        // through the FragmentManager.
        if (page != null && (requestCode & 0xffff0000) == 0) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        ActivityContext page = getCurrentPage();
        if (page != null && page.performBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
