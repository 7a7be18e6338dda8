/*
 * Base dialog fragment whose subclasses fill an AlertDialog builder themed with the app's alert
 * style. It can inflate layouts unattached and passes getCache on to the host activity, which must
 * be a CacheProvider. On every resume it restyles the dialog through PickerUtils.
 */
package de.eq3.pscc.android.boilerplate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.view.PickerUtils;

public abstract class SupportAlertDialogFragment
        extends DialogFragment
        implements CacheProvider
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alert_dialog_theme);
        setupDialog(builder);
        return builder.create();
    }

    protected View inflateLayout(@LayoutRes int resId)
    {
        return getActivity().getLayoutInflater().inflate(resId, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // instanceof is false for null, so nothing runs when no dialog exists; styling runs after
        // super, once the dialog is already shown.
        if (getDialog() instanceof AlertDialog) {
            PickerUtils.styleAlertDialog((AlertDialog) getDialog());
        }
    }

    protected abstract void setupDialog(AlertDialog.Builder builder);

    @Override
    public ContainerCache getCache()
    {
        return ((CacheProvider) getActivity()).getCache();
    }
}
