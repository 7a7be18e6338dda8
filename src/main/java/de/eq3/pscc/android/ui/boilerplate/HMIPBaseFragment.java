/*
 * Base fragment that gives subclasses a typed host activity and a progress dialog for data
 * submission.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;

public class HMIPBaseFragment<T extends BaseHomeActivity> extends BaseFragment {

    protected ProgressDialog showProgressDialog(final DialogInterface.OnCancelListener cancellationListener) {
        // The dialog has an empty title, is indeterminate and cancelable, and cancelling calls the
        // given listener.
        return ProgressDialog.show(getHostActivity(), "", getString(R.string.progress_dialog_text_submit_data), true, true, cancellationListener);
    }

    @SuppressWarnings("unchecked")
    protected T getHostActivity() {
        // The cast is unchecked, so a host of another type only fails with ClassCastException
        // where the result is used as T.
        return (T) getActivity();
    }
}
