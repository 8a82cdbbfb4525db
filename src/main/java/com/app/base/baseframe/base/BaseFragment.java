package com.app.base.baseframe.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.base.baseframe.tool.CommonUtil;
import com.app.jingren.MainApplication;

/**
 * Base of the app's fragments: inflates the layout, then runs initView(view) and initData()
 * each time the view is created.
 */
public abstract class BaseFragment extends Fragment {

    protected MainApplication app;
    protected Context mContext;
    protected int navigationBarHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        app = (MainApplication) context.getApplicationContext();
        navigationBarHeight = CommonUtil.getNavigationBarHeight(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutViewResourseId(), container, false);
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutViewResourseId();

    public abstract void initView(View view);

    public void initData() {
    }

    /** Toolbar back buttons call this; by default it acts like the activity's back press. */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
