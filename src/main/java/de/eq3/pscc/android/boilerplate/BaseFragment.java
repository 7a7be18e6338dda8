/*
 * Fragment base that inflates layouts without attaching them and passes getCache on to its host
 * activity.
 */
package de.eq3.pscc.android.boilerplate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;

public class BaseFragment
        extends Fragment
        implements
        CacheProvider
{
    protected View inflateLayout(@LayoutRes int resId, LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(resId, container, false);
    }

    @Override
    public ContainerCache getCache()
    {
        // The host activity must implement CacheProvider, or this throws ClassCastException; it
        // also fails while the fragment is detached.
        return ((CacheProvider) getActivity()).getCache();
    }
}
