/*
 * Lets the user pick the weekdays that should get a copy of one source day. setSourceDay must be
 * called before the grid shows, because isEnabled compares every day with it. The WeekdayAdapter
 * asks this dialog through ProfileSelectionListener whether a day is selected or enabled, and
 * reports taps to onSelected, which keeps the choice in a set. On confirm the set and the source
 * day go to the hosting activity, which must implement ProfileCopyListener or the cast in
 * setupDialog throws.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.helper.DateFormats;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CopyProfileDayDialog extends AlertDialogFragment implements ProfileSelectionListener {

    private ProfileCopyListener listener;

    /**
     * Starts empty and is never cleared, so confirming without picking anything passes an empty
     * set.
     */
    private Set<Weekday> selectedDays = new HashSet<>();

    private Weekday sourceDay;

    GridView weekdayGrid;

    /**
     * Copies the source day to all selected days.
     */
    private void applyCopy(final DialogInterface dialog, final int which) {
        // listener is assigned only in setupDialog, so this relies on the dialog having been built
        // first.
        listener.copyProfiles(selectedDays, sourceDay);
        dialog.dismiss();
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View root = inflateLayout(R.layout.dialog_copy_profile_day);

        weekdayGrid = root.findViewById(R.id.weekdayList);

        builder.setPositiveButton(getText(R.string.confirm), this::applyCopy);
        builder.setNegativeButton(getText(R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.setView(root);
        builder.setTitle(getResources().getString(R.string.copy_profile_day_title));

        // Set listener from activity
        listener = (ProfileCopyListener) getActivity();

        List<Weekday> weekdays = DateFormats.weekDaysOrdered();

        WeekdayAdapter adapter = new WeekdayAdapter(getActivity(), weekdays, R.layout.rowlayout_weekday);
        adapter.setListener(this);
        weekdayGrid.setAdapter(adapter);
    }

    /**
     * Sets source day of current copy action. This one is unselectable for copy action in dialog.
     *
     * @param selectedDay source of copy action.
     */
    public void setSourceDay(Weekday selectedDay) {
        this.sourceDay = selectedDay;
    }

    @Override
    public boolean isSelected(Weekday day) {
        return selectedDays.contains(day);
    }

    @Override
    public boolean isEnabled(Weekday day) {
        // With no source day set, no day equals null, so every day is enabled.
        return !day.equals(sourceDay);
    }

    @Override
    public void onSelected(Weekday day) {
        // A tap toggles the day: selected days are removed and others added, while taps on the
        // source day change nothing.
        if (isEnabled(day)) {
            if (isSelected(day)) {
                selectedDays.remove(day);
            } else {
                selectedDays.add(day);
            }
        }
    }
}
