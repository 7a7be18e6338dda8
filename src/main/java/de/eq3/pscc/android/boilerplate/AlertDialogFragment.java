/*
 * Base dialog fragment that builds an AlertDialog with the app's alert theme and has each subclass
 * fill the builder in setupDialog before create is called. It also passes the host activity's
 * ContainerCache on to subclasses, so the host must implement CacheProvider.
 */
package de.eq3.pscc.android.boilerplate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;

public abstract class AlertDialogFragment
        extends DialogFragment
        implements
        CacheProvider
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alert_dialog_theme);
        setupDialog(builder);
        return builder.create();
    }

    protected View inflateLayout(@LayoutRes int resId)
    {
        // The layout is inflated without a parent, so the layout_ attributes on its root element
        // are ignored.
        return getActivity().getLayoutInflater().inflate(resId, null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract void setupDialog(AlertDialog.Builder builder);

    @Override
    public ContainerCache getCache()
    {
        // Throws ClassCastException if the host is not a CacheProvider, and fails while the
        // fragment is detached, because getActivity then returns null.
        return ((CacheProvider) getActivity()).getCache();
    }
}
