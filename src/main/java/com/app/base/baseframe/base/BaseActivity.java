package com.app.base.baseframe.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.jingren.MainApplication;

/**
 * Base of the app's activities: sets the layout, exposes the application and context, then calls init().
 * Hosts one fragment at a time in getFragmentLayoutId(), tagged with its class name.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected MainApplication app;
    protected Context mContext;
    private String mFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResourseId());
        app = (MainApplication) getApplication();
        mContext = this;
        init();
    }

    protected abstract int getContentViewResourseId();

    protected abstract void init();

    /** Container of addToFragment; activities that host fragments override it. */
    protected int getFragmentLayoutId() {
        return 0;
    }

    public void addToFragment(Class<? extends Fragment> fragmentClass) {
        addToFragment(fragmentClass, null);
    }

    public void addToFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        addToFragment(fragmentClass, args, false);
    }

    /** With back true, a back press returns to the fragment shown before. */
    public void addToFragment(Class<? extends Fragment> fragmentClass, Bundle args, boolean back) {
        Fragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClass.getName(), e);
        }
        fragment.setArguments(args);
        mFragmentTag = fragmentClass.getName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(getFragmentLayoutId(), fragment, mFragmentTag);
        if (back) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /** Tag (class name) of the fragment shown last by addToFragment. */
    public String getFragmentTag() {
        return mFragmentTag;
    }
}
