/*
 * Makes a set of registered views act as a toggle group: each registered view gets this object as
 * its click listener, a click asks for the opposite of the view's selected state, and the request
 * passes through single-choice or multi-choice rules before the view's own listener hears the
 * result. singleChoice and requireSelection both start true and nothing in this class changes
 * them, so one view at a time is selected and the selected one can't be switched off by clicking
 * it again.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.view.View;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ToggleSelectionGroup implements View.OnClickListener {

    //region Interfaces
    public interface SelectionListener {
        void onSelectionChanged(View view, boolean isSelected);
    }
    //endregion

    //region Fields
    private Map<View, SelectionListener> callbacks = new WeakHashMap<>();
    private boolean singleChoice = true;
    private boolean requireSelection = true;
    /**
     * Counts selections made through this group only; views selected by other code aren't counted.
     */
    private int selectedCount = 0;
    //endregion

    //region Methods
    private void notifyListener(View v, boolean isSelected) {
        SelectionListener l = callbacks.get(v);
        if (l == null) {
            return;
        }
        l.onSelectionChanged(v, isSelected);
    }

    private void applySelection(View v, boolean select) {
        if (singleChoice) {
            applySingleSelection(v, select);
        } else {
            applyMultiSelection(v, select);
        }
    }

    private void applyMultiSelection(View v, boolean select) {
        // With a selection required, deselecting the last selected view is refused and nothing is
        // notified.
        if (requireSelection && !select && selectedCount <= 1) {
            return;
        }
        if (select) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        v.setSelected(select);
        notifyListener(v, select);
    }

    private void applySingleSelection(View v, boolean select) {
        if (requireSelection && !select && selectedCount <= 1) {
            return;
        }
        if (select) {
            // Every other registered view is deselected and told so, even if it wasn't selected
            // before.
            Set<View> viewSet = callbacks.keySet();
            for (View view : viewSet) {
                if (!v.equals(view)) {
                    view.setSelected(false);
                    notifyListener(view, false);
                } else {
                    v.setSelected(true);
                    notifyListener(v, true);
                }
            }
            selectedCount = 1;
        } else {
            v.setSelected(false);
            notifyListener(v, false);
            selectedCount = 0;
        }
    }
    //endregion

    //region Methods [Public]
    public void register(View view, SelectionListener listener) {
        view.setOnClickListener(this);
        callbacks.put(view, listener);
    }

    /**
     * Unregistered views are ignored; a registered one goes through onClick exactly as a tap
     * would.
     */
    public void triggerClick(View view) {
        if (!callbacks.containsKey(view)) {
            return;
        }
        view.callOnClick();
    }
    //endregion

    //region Overrides
    @Override
    public void onClick(View view) {
        boolean switchSelection = !view.isSelected();
        applySelection(view, switchSelection);
    }
    //endregion
}
