/*
 * Message dialog with an optional title, an OK button and a Details button. Its state lives in
 * fields that newInstance sets and that onSaveInstanceState and onCreate carry across recreation.
 * setupDialog turns those fields into buttons and a cancelable flag, and each button handler, when
 * a callback is set, runs it and then tells the cache dispatcher that the home changed, with
 * Origin.SELF.
 */
package de.eq3.pscc.android.boilerplate;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.Origin;

public class HintAlertDialogFragment
        extends AlertDialogFragment
{
    private static final String EXTRA_MSG = "EXTRA_MSG";
    private static final String EXTRA_SHOW_DETAILS_BUTTON = "EXTRA_SHOW_DETAILS_BUTTON";
    private static final String EXTRA_SHOW_OK_BUTTON = "EXTRA_SHOW_OK_BUTTON";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * This flag is saved next to the title, so restore can tell that no title was saved and keep
     * the current title instead of reading a missing key.
     */
    private static final String INTERN_HAS_TITLE = "INTERN_HAS_TITLE";
    private ActionCallback callback;
    private String message;
    /**
     * newInstance never sets this, so a fresh instance has it false; it becomes true only when
     * restored from a bundle that holds true or lacks the key.
     */
    private boolean showDetailsButton;
    private boolean showOkButton;
    private String title;

    /**
     * Values go straight into fields, not into fragment arguments, so after recreation they exist
     * only as far as onSaveInstanceState wrote them.
     */
    public static HintAlertDialogFragment newInstance(@Nullable String title, String message, boolean showOkButton)
    {
        HintAlertDialogFragment dialogFragment = new HintAlertDialogFragment();
        dialogFragment.message = message;
        dialogFragment.title = title;
        dialogFragment.showOkButton = showOkButton;

        return dialogFragment;
    }

    private void onDetailsClicked(DialogInterface dialog, int id)
    {
        // The callback runs first and the home-changed notice second; with no callback set, the
        // press only closes the dialog.
        if (callback != null)
        {
            callback.onAction();
            getCache().getDispatcher().notifyHomeChanged(Origin.SELF);
        }
    }

    private void onOkClicked(DialogInterface dialog, int id)
    {
        if (callback != null)
        {
            callback.onAction();
            getCache().getDispatcher().notifyHomeChanged(Origin.SELF);
        }
    }

    private void onSingleOkClicked(DialogInterface dialog, int id)
    {
        if (callback != null)
        {
            callback.onAction();
            getCache().getDispatcher().notifyHomeChanged(Origin.SELF);
        }
    }

    private void restoreArguments(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Without the flag the title keeps its current value, which is null on a recreated
            // instance.
            if (savedInstanceState.getBoolean(INTERN_HAS_TITLE, false)) title = savedInstanceState.getString(EXTRA_TITLE);

            message = savedInstanceState.getString(EXTRA_MSG);
            // Missing keys default both buttons to shown.
            showOkButton = savedInstanceState.getBoolean(EXTRA_SHOW_OK_BUTTON, true);
            showDetailsButton = savedInstanceState.getBoolean(EXTRA_SHOW_DETAILS_BUTTON, true);
        }
    }

    private static void saveArguments(Bundle out, String title, String message, boolean showOkButton, boolean showDetailsButton)
    {
        if (title != null)
        {
            out.putBoolean(INTERN_HAS_TITLE, true);
            out.putString(EXTRA_TITLE, title);
        }
        else
        {
            out.putBoolean(INTERN_HAS_TITLE, false);
        }

        // always stored, since restoring defaults to showing the details button
        out.putBoolean(EXTRA_SHOW_DETAILS_BUTTON, showDetailsButton);

        out.putString(EXTRA_MSG, message);
        out.putBoolean(EXTRA_SHOW_OK_BUTTON, showOkButton);
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder)
    {
        builder.setMessage(message);

        if (title != null) builder.setTitle(title);

        // This branch sets both buttons; the OK branch below then replaces the positive handler
        // with onSingleOkClicked.
        if (showDetailsButton)
        {
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.details, (dialog, id) -> onDetailsClicked(dialog, id));
            builder.setPositiveButton(R.string.ok, (dialog, id) -> onOkClicked(dialog, id));
        }

        if (showOkButton)
        {
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, (dialog, id) -> onSingleOkClicked(dialog, id));
        }
        else
        {
            // This runs after the details branch, so with showDetailsButton true and showOkButton
            // false the dialog ends up cancelable while still showing Details and OK.
            builder.setCancelable(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When getArguments is also null, restoreArguments changes nothing, so the fields set by
        // newInstance stay; on recreation the saved bundle is used.
        restoreArguments(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Writes the current fields before super, so onCreate of the recreated instance can read
        // them back.
        saveArguments(outState, title, message, showOkButton, showDetailsButton);
        super.onSaveInstanceState(outState);
    }

    public interface ActionCallback
    {
        void onAction();
    }
}
