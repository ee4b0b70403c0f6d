package com.velvenia.neets.activity.base;

import android.support.v4.app.Fragment;

/**
 * Base of the pager pages that load their data lazily: lazyLoad runs each time the page becomes
 * the one the user sees. Subclasses also call it once their view exists.
 */
public abstract class NewBaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
