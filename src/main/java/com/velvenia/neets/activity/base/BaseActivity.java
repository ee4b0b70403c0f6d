package com.velvenia.neets.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout from getContentView, tints the status bar with
 * getTintColor, then calls initComponent. Screens with tabs keep their fragments in the container
 * named by getFragmentView; changeFragment hides the current one and shows the next, so the
 * fragments learn of the switch through onHiddenChanged.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getTintColor());
        }
        initComponent();
    }

    protected abstract int getContentView();

    protected abstract void initComponent();

    protected abstract int getTintColor();

    /**
     * Id of the container that holds the tab fragments.
     */
    protected int getFragmentView() {
        return 0;
    }

    protected void setDefaultFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(getFragmentView(), fragment).commit();
        currentFragment = fragment;
    }

    protected void changeFragment(Fragment fragment, boolean addToBackStack) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(getFragmentView(), fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        currentFragment = fragment;
    }
}
