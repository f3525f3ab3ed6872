/*
 * Pager adapter that remembers each fragment it has instantiated, keyed by position, so callers
 * can fetch the live fragment for a page.
 */
package com.component.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachedFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private SparseArray<T> mRegisteredFragments = new SparseArray<>();

    public CachedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mRegisteredFragments.put(position, (T)fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry here means getFragment returns null for any page whose fragment is
        // not currently instantiated.
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public T getFragment(int position) {
        return mRegisteredFragments.get(position);
    }
}
