/*
 * Lets the user pick weekdays to copy a source day's profile onto. The WeekdayAdapter asks
 * isSelected and isEnabled to draw each day and reports taps to onSelected, which toggles that day
 * in selectedDays. On confirm, the chosen set and the source day go to the listener and the dialog
 * closes. The title, source day and listener are set only through newInstance, so create the
 * dialog with it.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.profile.climate.ProfileCopyListener;
import de.eq3.pscc.android.ui.profile.climate.ProfileSelectionListener;
import de.eq3.pscc.android.ui.profile.climate.WeekdayAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CopyProfileDialog extends AlertDialogFragment implements ProfileSelectionListener {

    private String title;

    private Weekday sourceDay;

    private ProfileCopyListener listener;

    // We use HashSet to avoid duplicate entries
    private final Set<Weekday> selectedDays = new HashSet<>();

    public static CopyProfileDialog newInstance(final String title, final Weekday sourceDay,
                                                final ProfileCopyListener listener) {

        final CopyProfileDialog dialog = new CopyProfileDialog();
        dialog.title = title;
        dialog.sourceDay = sourceDay;
        dialog.listener = listener;

        return dialog;
    }

    /**
     * Hands over the live set, not a copy. If nothing was picked the listener still gets an empty
     * set, and a null listener is skipped, but the dialog is always dismissed.
     */
    private void onConfirm(final DialogInterface dialog, final int whichButton) {

        if (this.listener != null) {

            // hand the selected target days over to the listener
            listener.copyProfiles(this.selectedDays, this.sourceDay);
        }

        dialog.dismiss();
    }

    @Override
    protected void setupDialog(final AlertDialog.Builder builder) {

        final View copyProfileView = this.inflateLayout(R.layout.dialog_copy_profile_day);
        builder.setView(copyProfileView);

        builder.setTitle(this.title);
        final GridView gridView = (GridView) copyProfileView.findViewById(R.id.weekdayList);
        final List<Weekday> weekDays = DateFormats.weekDaysOrdered();

        final WeekdayAdapter adapter = new WeekdayAdapter(this.getActivity(),
                weekDays,
                R.layout.rowlayout_weekday);
        adapter.setListener(this);
        gridView.setAdapter(adapter);

        builder.setPositiveButton(this.getText(R.string.confirm), (dialog, which) -> onConfirm(dialog, which));
        // Cancel closes the dialog without calling the listener, so nothing is copied.
        builder.setNegativeButton(this.getText(R.string.cancel), (dialog, which) -> dialog.cancel());
    }

    @Override
    public boolean isSelected(Weekday element) {
        return selectedDays.contains(element);
    }

    /**
     * The source day is the only disabled day. If sourceDay is null, equals returns false and
     * every day is enabled.
     */
    @Override
    public boolean isEnabled(Weekday element) {
        // Return all days except source day
        return !element.equals(sourceDay);
    }

    /**
     * Each tap toggles the day: tapping Tuesday adds it, a second tap removes it. Taps on the
     * disabled source day change nothing.
     */
    @Override
    public void onSelected(Weekday element) {

        if (!isEnabled(element)) {
            // Do nothing for any disabled element
        } else if (isSelected(element)) {
            selectedDays.remove(element);
        } else {
            selectedDays.add(element);
        }
    }
}
