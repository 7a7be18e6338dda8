/*
 * Drives a contextual action bar that offers delete for one group row. Tapping delete opens a
 * confirmation dialog, and only a positive answer sends the delete through the GroupService. The
 * action mode is finished after any item tap, so the dialog outlives the bar. The row's selected
 * state is cleared when the mode is destroyed and again on either dialog answer.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

public class DeleteActionModeCallback implements ActionMode.Callback {
    private final View rowView;
    private final String groupId;
    private final AppCompatActivity fragment;
    private final GroupService service;
    private final String title;
    private final String message;

    /**
     * rowView is the highlighted row, groupId the group to delete, and fragment the activity that
     * shows the dialog and receives errors.
     */
    public DeleteActionModeCallback(final View rowView, final String groupId, final AppCompatActivity fragment, final GroupService service, final String title, final String message) {
        this.rowView = rowView;
        this.groupId = groupId;
        this.fragment = fragment;
        this.service = service;
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            final SimpleTwoOptionDecisionDialogFragment frag = SimpleTwoOptionDecisionDialogFragment.newInstance(title, message, R.string.delete, R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                @Override
                public void onPositive() {
                    if (rowView != null) {
                        rowView.setSelected(false);
                    }
                    // Nothing is done on success here; failures are reported through the hosting
                    // activity's error listener.
                    DeleteGroup deleteGroup = new DeleteGroup(groupId);
                    service.deleteGroup(deleteGroup, nothing -> {
                    }, new ActivityErrorListener(fragment));
                }

                @Override
                public void onNegative() {
                    if (rowView != null) {
                        rowView.setSelected(false);
                    }
                }
            });
            frag.show(fragment.getSupportFragmentManager(), null);
        }
        mode.finish(); //close the CAB
        return true;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        mode.getMenuInflater().inflate(R.menu.actionbar_delete, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        rowView.setSelected(false);
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }
}
