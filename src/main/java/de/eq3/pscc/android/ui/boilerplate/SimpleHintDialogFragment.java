/*
 * Shows a hint with an optional title and message and a single button. The factories put the
 * title, message and optional button text id into the fragment arguments through putArguments.
 * onCreateDialog reads them back, from saved state when there is any, before returning the base
 * class's dialog. The listener from createWithListener is kept only in a field and gets onGotIt
 * from the button or onCancelled on cancel. onSaveInstanceState writes the current values under
 * the same keys, so the restore path reads them the same way.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.io.Serializable;

/**
 * Dialog fragment that shows hint text with optional cancel action
 */
public class SimpleHintDialogFragment extends AlertDialogFragment {

    private static final String EXTRA_TITLE_TEXT = "EXTRA_TITLE_TEXT";
    private static final String EXTRA_MSG_TEXT = "EXTRA_MSG_TEXT";
    private static final String EXTRA_GOT_IT_BTN_TEXT_ID = "EXTRA_GOT_IT_BTN_TEXT_ID";
    /**
     * putArguments stores a listener under this key only when one is given, and onCreateDialog
     * restores it only when the key is present.
     */
    private static final String EXTRA_GOT_IT_LISTENER = "EXTRA_GOT_IT_LISTENER";

    private SimpleHintDialogFragment.HintListener gotItListener;
    private Integer buttonTextRes;
    private String message;
    private String title;

    public SimpleHintDialogFragment() {
    }

    public static SimpleHintDialogFragment create(String title, String msgTxt) {
        SimpleHintDialogFragment fragment = new SimpleHintDialogFragment();
        Bundle arguments = new Bundle();
        putArguments(arguments, title, msgTxt, null, null);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The listener is set on the instance directly and is not written into the arguments.
     */
    public static SimpleHintDialogFragment createWithListener(String title, String msgTxt, int buttonTextId, SimpleHintDialogFragment.HintListener listener) {
        SimpleHintDialogFragment fragment = new SimpleHintDialogFragment();
        Bundle arguments = new Bundle();
        putArguments(arguments, title, msgTxt, buttonTextId, null);
        fragment.setArguments(arguments);
        fragment.gotItListener = listener;
        return fragment;
    }

    private void onGotItClicked(DialogInterface dialog, int which) {
        if (gotItListener != null) {
            gotItListener.onGotIt();
        }
    }

    /**
     * Writes only non-null values, so a missing key lets onCreateDialog fall back to its default,
     * and returns the bundle it was given.
     */
    private static Bundle putArguments(Bundle arguments, String titleTxt, String msgTxt, Integer buttonTextId, SimpleHintDialogFragment.HintListener listener) {
        if (titleTxt != null) {
            arguments.putString(EXTRA_TITLE_TEXT, titleTxt);
        }

        if (msgTxt != null) {
            arguments.putString(EXTRA_MSG_TEXT, msgTxt);
        }

        if (buttonTextId != null) {
            arguments.putInt(EXTRA_GOT_IT_BTN_TEXT_ID, buttonTextId.intValue());
        }

        if (listener != null) {
            arguments.putSerializable(EXTRA_GOT_IT_LISTENER, listener);
        }

        return arguments;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        // Cancelling is allowed only without button text. After onCreateDialog has read a bundle,
        // buttonTextRes is never null, because it falls back to R.string.ok.
        builder.setCancelable(buttonTextRes == null);
        if (buttonTextRes != null) {
            builder.setPositiveButton(buttonTextRes, (dialog, dialogInterface) -> onGotItClicked(dialog, dialogInterface));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is reported only when a button exists and a listener is set.
        if (buttonTextRes != null && gotItListener != null) {
            gotItListener.onCancelled();
        }

        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = null;
        // Saved state comes first because it holds the current values under the same keys as the
        // original arguments.
        if (savedInstanceState != null) {
            arguments = savedInstanceState;
        } else {
            arguments = getArguments();
        }

        if (arguments != null) {
            if (arguments.containsKey(EXTRA_TITLE_TEXT)) {
                title = arguments.getString(EXTRA_TITLE_TEXT);
            }

            message = arguments.getString(EXTRA_MSG_TEXT, null);
            // Without a stored id, the button uses R.string.ok, as for dialogs built with create.
            if (arguments.containsKey(EXTRA_GOT_IT_BTN_TEXT_ID)) {
                buttonTextRes = arguments.getInt(EXTRA_GOT_IT_BTN_TEXT_ID);
            } else {
                buttonTextRes = R.string.ok;
            }

            if (arguments.containsKey(EXTRA_GOT_IT_LISTENER)) {
                gotItListener = (SimpleHintDialogFragment.HintListener) arguments.getSerializable(EXTRA_GOT_IT_LISTENER);
            }
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Current values are saved under the argument keys, so a recreated dialog keeps its title,
        // message and button. The listener holds its host and is kept in memory only, so the
        // button of a dialog rebuilt from saved state just closes it.
        putArguments(outState, title, message, buttonTextRes, null);
        super.onSaveInstanceState(outState);
    }

    public interface HintListener extends Serializable {
        void onGotIt();

        void onCancelled();
    }
}
