/*
 * Shows a dialog with two tappable images for choosing one of two items, and reports the chosen
 * index and item to an OnDialogActionListener when the positive button is pressed. newInstance
 * fills plain fields, and setupDialog inflates the layout, copies initialIndex into selectedIndex
 * and draws the selection. Each image tap sets selectedIndex to 0 or 1 and redraws. Texts,
 * drawable ids and the current index are saved across recreation but the items and the listener
 * are not, so onCreateDialog dismisses a recreated dialog whose items are gone. Depending on the
 * drawable arrays, the selection is shown either by highlighting one of two fixed images or by
 * swapping the images on both sides.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;

public class TwoClickableImageDialogFragment<T> extends AlertDialogFragment {

    ///region Data
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * This is the start value for selectedIndex; after recreation it holds the saved
     * selectedIndex, so the user's last pick is drawn again.
     */
    private int initialIndex;
    private String subtitleDescription;
    /**
     * Used only when it has exactly two entries, one per side.
     */
    private String[] subtitles;
    /**
     * Needs at least two entries, since selectedIndex 0 or 1 indexes it.
     */
    private T[] items;
    /**
     * If either array has length 1, updateSelection uses pair mode; otherwise both arrays are
     * indexed by selectedIndex and need two entries.
     */
    private int[] leftDrawableIds, rightDrawableIds;
    private ImageView leftImage, rightImage;
    private View leftBorder, rightBorder;
    private TextView subtitleDescriptionView, subtitleView;

    /**
     * The positive button reads this when pressed, but the negative button's handler is chosen
     * inside setupDialog, so setListener must come before the dialog is built for the negative
     * button to report.
     */
    private OnDialogActionListener listener = null;

    // The current selected index
    private int selectedIndex = 0;
    /**
     * Bundle keys shared by onSaveInstanceState and onCreateDialog.
     */
    private String titleKey = "EXTRA_TITLE";
    private String messageKey = "EXTRA_MESSAGE";
    private String positiveButtonKey = "EXTRA_POSITIVE_BUTTON_TEXT";
    private String negativeButtonKey = "EXTRA_NEGATIVE_BUTTON_TEXT";
    /**
     * Stores the current selectedIndex, which onCreateDialog reads back into initialIndex.
     */
    private String selectedIndexKey = "EXTRA_INITIAL_SELECTED_ITEM_INDEX";
    private String subtitleDescriptionKey = "EXTRA_SUBTITLE_DESCRIPTION";
    private String subtitlesKey = "EXTRA_SUBTITLES";
    private String leftDrawableKey = "EXTRA_DRAWABLE_LEFT";
    private String rightDrawableKey = "EXTRA_DRAWABLE_RIGHT";
    ///endregion

    private void onPositiveClicked(DialogInterface dialog, int w) {
        T selectedItem = selectedIndex == 0 ? items[0] : items[1];
        if (listener != null) {
            // Passes the index together with the item at that index, for example 1 and items[1]
            // after a tap on the right image.
            listener.onPositiveAction(selectedIndex, items[selectedIndex]);
        }
    }

    private void onNegativeClicked(DialogInterface dialog, int w) {
        if (listener != null) {
            listener.onNegativeAction();
        }
    }

    private void onLeftClicked(View v) {
        selectedIndex = 0;
        updateSelection();
    }

    private void onRightClicked(View v) {
        selectedIndex = 1;
        updateSelection();
    }

    @SafeVarargs
    public static <T> TwoClickableImageDialogFragment<T> newInstance(String title, String message, String subtitleDescription, String[] subtitles, String positiveButtonText,
                                                                     String negativeButtonText,
                                                                     int initialIndex, int[] leftDrawableIds, int[] rightDrawableIds, T... items) {
        // items is the varargs tail, so callers list the items last; the values are stored as
        // given, without checks.
        TwoClickableImageDialogFragment<T> f = new TwoClickableImageDialogFragment<>();

        f.setTitle(title);
        f.setMessage(message);
        f.setSubtitleDescription(subtitleDescription);
        f.setSubtitles(subtitles);
        f.setPositiveButtonText(positiveButtonText);
        f.setNegativeButtonText(negativeButtonText);
        f.setInitialIndex(initialIndex);
        f.setRightDrawableIds(rightDrawableIds);
        f.setLeftDrawableIds(leftDrawableIds);
        f.setItems(items);
        return f;
    }

    private void setLeftDrawableIds(int[] leftDrawableIds) {
        this.leftDrawableIds = leftDrawableIds;
    }

    private void setRightDrawableIds(int[] rightDrawableIds) {
        this.rightDrawableIds = rightDrawableIds;
    }

    private void setInitialIndex(int index) {
        this.initialIndex = index;
    }

    private void setItems(T[] items) {
        this.items = items;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    private void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    private void setSubtitleDescription(String subtitleDescription) {
        this.subtitleDescription = subtitleDescription;
    }

    private void setSubtitles(String[] subtitles) {
        this.subtitles = subtitles;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void updateSelection() {
        // A subtitles array of any other length leaves the subtitle view unchanged.
        if (subtitles != null && subtitles.length == 2) {
            subtitleView.setText(subtitles[selectedIndex]);
            subtitleView.setVisibility(View.VISIBLE);
        }

        // In pair mode, used when either side has one drawable, both sides keep their first
        // drawable and the chosen side is highlighted. Otherwise each side shows the drawable at
        // selectedIndex of its own array; for example, left {a, b} and right {c, d} with
        // selectedIndex 1 show b and d with no highlight.
        if (rightDrawableIds.length == 1 || leftDrawableIds.length == 1) {
            applyPairSelection();
        } else {
            applySingleSelection();
        }
    }

    private void applyPairSelection() {
        rightImage.setImageDrawable(getResources().getDrawable(rightDrawableIds[0]));
        leftImage.setImageDrawable(getResources().getDrawable(leftDrawableIds[0]));

        // The selected side gets the card border and the selected background, and the other side
        // loses both.
        if (selectedIndex == 0) {
            rightImage.setBackgroundColor(getResources().getColor(R.color.full_transparent));
            leftBorder.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
            leftImage.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
            rightBorder.setBackground(null);
        } else {
            leftImage.setBackgroundColor(getResources().getColor(R.color.full_transparent));
            leftBorder.setBackground(null);
            rightBorder.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
            rightImage.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
        }
    }

    /**
     * Any highlight is cleared first because this mode shows the choice only through the swapped
     * drawables.
     */
    private void applySingleSelection() {
        rightBorder.setBackground(null);
        leftBorder.setBackground(null);
        rightImage.setBackgroundColor(getResources().getColor(R.color.full_transparent));
        leftImage.setBackgroundColor(getResources().getColor(R.color.full_transparent));

        if (rightImage != null) {
            rightImage.setImageDrawable(getResources().getDrawable(rightDrawableIds[selectedIndex]));
        }

        if (leftImage != null) {
            leftImage.setImageDrawable(getResources().getDrawable(leftDrawableIds[selectedIndex]));
        }
    }


    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        final View v = inflateLayout(R.layout.dialog_fragment_two_clickable_image_buttons);
        leftImage = v.findViewById(R.id.imageLeft);
        rightImage = v.findViewById(R.id.imageRight);
        leftBorder = v.findViewById(R.id.background_border_left);
        rightBorder = v.findViewById(R.id.background_border_right);
        subtitleDescriptionView = v.findViewById(R.id.frag_tci_subtitle_description);
        subtitleView = v.findViewById(R.id.frag_tci_subtitle);

        builder.setView(v);
        builder.setCancelable(false);

        // Initial selected index
        selectedIndex = initialIndex;
        // Needs the views found above, so it must follow the findViewById calls.
        updateSelection();

        String positive = positiveButtonText;

        // Without items there is no positive button, so only the negative one is offered.
        if (items != null) {
            DialogInterface.OnClickListener okListener = (dialog, btn) -> {
                onPositiveClicked(dialog, btn);
            };

            builder.setPositiveButton(positive, okListener);
        }

        // With a null click listener the button is still shown and only closes the dialog.
        DialogInterface.OnClickListener cancelListener = listener == null ? null :
                (dialog, btn) -> {
                    onNegativeClicked(dialog, btn);
                };

        builder.setNegativeButton(negativeButtonText, cancelListener);

        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            TextView t = v.findViewById(R.id.frag_tci_message);
            t.setText(message);
            t.setVisibility(View.VISIBLE);
        }

        if (subtitleDescription != null) {
            // The appended ": " makes the description read as a label before the subtitle.
            subtitleDescriptionView.setText(subtitleDescription + ": ");
            subtitleDescriptionView.setVisibility(View.VISIBLE);
        }

        // Add on click listeners to images
        if (leftImage != null) {
            leftImage.setOnClickListener(this::onLeftClicked);
        }

        if (rightImage != null) {
            rightImage.setOnClickListener(this::onRightClicked);
        }
    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the same keys as onSaveInstanceState; the selection index goes into initialIndex,
        // which setupDialog copies into selectedIndex.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(titleKey);
            message = savedInstanceState.getString(messageKey);
            positiveButtonText = savedInstanceState.getString(positiveButtonKey);
            negativeButtonText = savedInstanceState.getString(negativeButtonKey);
            initialIndex = savedInstanceState.getInt(selectedIndexKey);
            subtitleDescription = savedInstanceState.getString(subtitleDescriptionKey);
            subtitles = savedInstanceState.getStringArray(subtitlesKey);
            leftDrawableIds = savedInstanceState.getIntArray(leftDrawableKey);
            rightDrawableIds = savedInstanceState.getIntArray(rightDrawableKey);
        }

        // items isn't in the Bundle, so a recreated dialog has none; it is closed with an error
        // toast when an activity is present.
        if (this.items == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.unknown_error_message, Toast.LENGTH_LONG).show();
            }
            dismiss();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(titleKey, title);
        outState.putString(messageKey, message);
        outState.putString(positiveButtonKey, positiveButtonText);
        outState.putString(negativeButtonKey, negativeButtonText);
        // Saves the current pick, not the initial one.
        outState.putInt(selectedIndexKey, selectedIndex);
        outState.putString(subtitleDescriptionKey, subtitleDescription);
        outState.putStringArray(subtitlesKey, subtitles);
        outState.putIntArray(leftDrawableKey, leftDrawableIds);
        outState.putIntArray(rightDrawableKey, rightDrawableIds);
    }
}
