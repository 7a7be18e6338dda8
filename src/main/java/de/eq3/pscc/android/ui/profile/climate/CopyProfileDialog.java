package de.eq3.pscc.android.ui.profile.climate;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;

import java.util.List;
import java.util.Set;

/**
 * Dialog to select profiles to copy actual edited profile to some others.
 */
public class CopyProfileDialog extends AlertDialogFragment {

    /**
     * Shows the available profiles so the user can pick which ones receive a copy of the edited
     * profile.
     */
    ListView listView;

    private Integer selectedId;

    private ProfileMetaData metaData;

    private CopyProfileAdapter adapter;

    private Listener listener;

    private void onPositiveClick(final DialogInterface dialog, final int which) {
        // Passes the adapter's current selection together with the target given to setTarget.
        listener.onCopyConfirmed(adapter.getSelectedProfiles(), selectedId, metaData);
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // listener is the hosting activity and must implement Listener; the cast below throws
        // otherwise.
        View root = inflateLayout(R.layout.dialog_fragment_with_list);
        listView = root.findViewById(R.id.list_view);

        builder.setView(root);
        builder.setPositiveButton(getResources().getText(R.string.ok), this::onPositiveClick);
        builder.setTitle(getResources().getString(R.string.copy_profile_dialog_title));

        // Set listener from activity
        listener = (Listener) getActivity();
        List list = listener.getProfiles();
        adapter = new CopyProfileAdapter(getActivity());
        adapter.setItems(list);
        // The target id is only preselected when setTarget was called with a non-null id, and it
        // is used as a list position.
        if (selectedId != null) {
            adapter.setSelectedPosition(selectedId);
        }

        listView.setAdapter(adapter);
    }

    /**
     * Sets target of Copy Action.
     *
     * @param profileId target id
     * @param metaData  target meta data profile
     */
    public void setTarget(Integer profileId, ProfileMetaData metaData) {
        // Must be called before the dialog is shown, because setupDialog reads selectedId.
        this.selectedId = profileId;
        this.metaData = metaData;
    }

    public interface Listener {
        /**
         * Called on confirm button click.
         *
         * @param selected profiles to copy profile to
         * @param profileId target id
         * @param target    target profile to store data into copies
         */
        void onCopyConfirmed(Set<ProfileMetaData> selected, Integer profileId,
                             ProfileMetaData target);

        /**
         * Requests actual List of {@link ProfileMetaData}.
         *
         * @return complete list of profiles that are available to copy to.
         */
        List getProfiles();
    }
}
