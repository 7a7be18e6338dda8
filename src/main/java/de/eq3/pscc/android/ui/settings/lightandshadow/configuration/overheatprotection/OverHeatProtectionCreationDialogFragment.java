/*
 * Shows a dialog that lists rooms as radio buttons so the user can pick one for a new overheat
 * protection rule. Only rooms with both shading and heating and no existing rule group can be
 * picked. On OK, the checked button's position in the radio group is used as an index into the
 * room list and passed to whichever listeners are set. newInstance also stores the rooms in the
 * arguments as ids and flags, and onCreate rebuilds them from the cache when the fragment is
 * recreated without its list.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.groups.OverHeatProtectionRuleGroup;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;

import java.util.ArrayList;
import java.util.List;

public class OverHeatProtectionCreationDialogFragment extends AlertDialogFragment {
    private List<OverHeatProtectionItem> ruleGroups;
    private RadioGroup radioGroup;
    /**
     * Assigned only in onCreate, and only when the fragment is rebuilt from its arguments and the
     * host activity implements the interface.
     */
    private OnRoomSelectedListener selectionListener = null;
    /**
     * Must be set before setupDialog runs, because the cancel button only gets a handler when this
     * listener is present at that time.
     */
    private OnDialogActionListener radioButtonsListener = null;

    /**
     * Relies on rows being added in list order, so a button's child index equals its room's list
     * index. Nothing happens when no button is checked, because the checked id is then not
     * positive.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (selectionListener != null || radioButtonsListener != null) {
            int selectedButtonId = radioGroup.getCheckedRadioButtonId();
            if (selectedButtonId > 0) {
                RadioButton selectedButton = radioGroup.findViewById(selectedButtonId);
                int index = radioGroup.indexOfChild(selectedButton);
                // Guards against a child index past the end of the list.
                if (index < ruleGroups.size()) {
                    if (selectionListener != null) {
                        selectionListener.onRoomSelected(index, ruleGroups.get(index));
                    }
                    if (radioButtonsListener != null) {
                        radioButtonsListener.onPositiveAction(index, ruleGroups.get(index));
                    }
                }
            }
        }
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        if (radioButtonsListener != null) {
            radioButtonsListener.onNegativeAction();
        }
    }

    public static <T> OverHeatProtectionCreationDialogFragment newInstance(List<OverHeatProtectionItem> ruleGroups) {
        OverHeatProtectionCreationDialogFragment fragment = new OverHeatProtectionCreationDialogFragment();
        fragment.setRuleGroups(ruleGroups);
        // The rooms also go to the arguments as ids and flags, so a fragment recreated through the
        // empty constructor builds them again in onCreate.
        String[] metaGroupIds = new String[ruleGroups.size()], ruleGroupIds = new String[ruleGroups.size()];
        boolean[] shading = new boolean[ruleGroups.size()], heating = new boolean[ruleGroups.size()];
        for (int i = 0; i < ruleGroups.size(); i++) {
            OverHeatProtectionItem item = ruleGroups.get(i);
            metaGroupIds[i] = item.getMetaGroup().getId();
            // A room with no rule group is stored as a null id.
            ruleGroupIds[i] = item.getRuleGroup() == null ? null : item.getRuleGroup().getId();
            shading[i] = item.isShading();
            heating[i] = item.isHeating();
        }
        Bundle arguments = new Bundle();
        arguments.putStringArray("metaGroupIds", metaGroupIds);
        arguments.putStringArray("ruleGroupIds", ruleGroupIds);
        arguments.putBooleanArray("shading", shading);
        arguments.putBooleanArray("heating", heating);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the empty constructor: the rooms come back from the arguments, and the
        // host activity takes the place of the lost listener.
        if (ruleGroups == null && getArguments() != null) {
            String[] metaGroupIds = getArguments().getStringArray("metaGroupIds");
            String[] ruleGroupIds = getArguments().getStringArray("ruleGroupIds");
            ruleGroups = new ArrayList<>();
            for (int i = 0; i < metaGroupIds.length; i++) {
                // Each room is looked up again in the cache by id, so it reflects the cache at
                // recreation time rather than at creation time.
                OverHeatProtectionItem item = new OverHeatProtectionItem(getCache().getMetaGroup(metaGroupIds[i]));
                item.setRuleGroup((OverHeatProtectionRuleGroup) getCache().getGroup(ruleGroupIds[i]));
                item.setShading(getArguments().getBooleanArray("shading")[i]);
                item.setHeating(getArguments().getBooleanArray("heating")[i]);
                ruleGroups.add(item);
            }
            if (getActivity() instanceof OnRoomSelectedListener) {
                selectionListener = (OnRoomSelectedListener) getActivity();
            }
        }
    }

    /**
     * Kept in this field and, by newInstance, in the arguments. A null list gives a dialog with no
     * rows.
     */
    private void setRuleGroups(List<OverHeatProtectionItem> ruleGroups) {
        this.ruleGroups = ruleGroups;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View content = inflateLayout(R.layout.dialog_fragment_simple_radio_buttons);
        radioGroup = content.findViewById(R.id.frag_srb_radioGroup);
        builder.setView(content);

        // Not cancelable, so the dialog is closed through its buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, this::onPositiveClicked);
        // Without a radioButtonsListener the cancel button gets no handler and only closes the
        // dialog.
        builder.setNegativeButton(R.string.cancel, radioButtonsListener == null ? null : this::onNegativeClicked);
        builder.setTitle(R.string.heat_protection);

        TextView messageView = content.findViewById(R.id.frag_srb_message);
        messageView.setText(R.string.overheat_protection_room_selection_description);
        messageView.setVisibility(View.VISIBLE);

        if (ruleGroups != null) {
            for (OverHeatProtectionItem item : ruleGroups) {
                RadioButton button = (RadioButton) inflateLayout(R.layout.dialog_fragment_simple_radio_buttons_item);
                button.setText(item.getMetaGroup().getLabel());

                boolean enableOverHeatProtection = false;

                if (item.isShading() && item.isHeating() && item.getRuleGroup() == null) {
                    //only entries with shading and heating and without an existing rule group can be selected
                    enableOverHeatProtection = true;
                }

                button.setEnabled(enableOverHeatProtection);

                if (enableOverHeatProtection) {
                    button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, builder.getContext().getTheme()));
                } else {
                    button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.secondary, builder.getContext().getTheme()));
                }

                // Rows are added in list order, which onPositiveClicked uses to map a child index
                // back to a room.
                radioGroup.addView(button);
            }
        }
    }

    public void setRadioButtonsListener(OnDialogActionListener listener) {
        this.radioButtonsListener = listener;
    }

    /**
     * The host activity implements this to receive the picked room after recreation; position is
     * the room's index in the list.
     */
    interface OnRoomSelectedListener {
        void onRoomSelected(int position, OverHeatProtectionItem item);
    }
}
