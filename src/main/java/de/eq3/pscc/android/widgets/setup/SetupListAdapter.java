/*
 * Backs an expandable list of setup steps. Each group is a step title, and its children are the
 * LabeledItem options stored under that title, each shown as a radio button with its toString
 * text. The chosen option of each step lives in selectedChildren, keyed by group position with the
 * child position as value. The adapter only reads that map; callers change it through
 * getSelectedChildren and then refresh the list. Each group header shows its title with the
 * current choice, or an error text when the last step has no options although every earlier step
 * has a choice.
 */
package de.eq3.pscc.android.widgets.setup;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;

import java.util.HashMap;
import java.util.List;

public class SetupListAdapter extends BaseExpandableListAdapter {

    /**
     * Maps a group position to the chosen child position; a missing key means no choice yet. The
     * map is not cleared when the children change.
     */
    private HashMap<Integer, Integer> selectedChildren = new HashMap<>();

    private Context context;
    private List<String> groupTitles;
    /**
     * Options keyed by group title, so a title missing from the map has no children.
     */
    private HashMap<String, List<LabeledItem>> childrenByGroup;
    /**
     * String resource shown in the last header when its option list is empty; see getGroupView.
     */
    private int emptyTextResId = R.string.empty;

    public SetupListAdapter(Context context, List<String> groupTitles, HashMap<String, List<LabeledItem>> childrenByGroup) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childrenByGroup = childrenByGroup;
    }

    /**
     * True only for the last group, and only when every earlier position has a non-null choice.
     * For example, with three groups, position 2 passes with choices {0:1, 1:0} but fails with
     * {1:0} at position 0. The size check also stops early when the map has fewer entries than
     * there are earlier groups.
     */
    private boolean hasAllPreviousSelections(int groupPosition) {

        if (groupTitles == null) {
            return false;
        }

        if (groupPosition != groupTitles.size() - 1) {
            return false;
        }

        for (int i = 0; i < groupPosition; i++) {
            if (i >= selectedChildren.size()) {
                return false;
            }
            if (selectedChildren.get(i) == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show on the next redraw.
     */
    HashMap<Integer, Integer> getSelectedChildren() {
        return selectedChildren;
    }

    /**
     * Keeps the current selections. Stale indices beyond a new list's size are ignored by
     * getGroupView.
     */
    public void setChildren(HashMap<String, List<LabeledItem>> childrenByGroup) {
        this.childrenByGroup = childrenByGroup;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next header redraw; no refresh is triggered here.
     */
    void setEmptyText(int resId) {
        emptyTextResId = resId;
    }

    @Override
    public Object getChild(int groupPosition, int childPositition) {
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).get(childPositition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return childPosition;
    }

    /**
     * Ignores the convert view and inflates a fresh row each time, so no checked state carries
     * over from a recycled row. The radio button is checked when the group's stored choice equals
     * this position.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        String childText = getChild(groupPosition, childPosition).toString();

        // always inflate a new child view
        {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.setup_wizard_list_item, null);
        }

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);

        radioButton.setText(childText);

        try {
            if ((selectedChildren.get(groupPosition) != null) && (childPosition == selectedChildren.get(groupPosition))) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero for a null title list, an out-of-range position, or a title with no list in
        // the map.
        if (groupTitles == null ||
                groupPosition < 0 ||
                groupPosition >= groupTitles.size() ||
                childrenByGroup.get(this.groupTitles.get(groupPosition)) == null) {
            return 0;
        }
        return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (groupTitles != null) {
            return groupTitles.size();
        }

        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String headerTitle = (String) getGroup(groupPosition);

        // Reuse the convert view when it is not null, otherwise inflate a new one
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.setup_wizard_list_group, null);
        }

        // The choice is shown only when the stored index lies inside the current list. For
        // example, index 3 against a new list of two options leaves the plain title.
        Integer selectedChildKey = selectedChildren.get(groupPosition);

        TextView selectionTextView = (TextView) view.findViewById(R.id.listTitleSelection);
        TextView textView = (TextView) view.findViewById(R.id.listTitle);
        textView.setTypeface(null, Typeface.BOLD);

        if (selectedChildKey != null && selectedChildKey < childrenByGroup.get(groupTitles.get(groupPosition)).size()) {
            String selectedChild = childrenByGroup.get(groupTitles.get(groupPosition)).get(selectedChildKey).toString();
            selectionTextView.setVisibility(View.VISIBLE);

            selectionTextView.setText(selectedChild);
            selectionTextView.setTextColor(view.getResources().getColor(R.color.primary));

            textView.setText(headerTitle + ": ");
        } else {
            selectionTextView.setVisibility(View.GONE);
            selectionTextView.setText("");

            textView.setText(headerTitle);
        }

        // Overrides the header of the last group when its list exists but is empty and every
        // earlier group has a choice, showing the empty text in the error colour.
        if ((groupPosition >= 0) &&
                (groupPosition < groupTitles.size()) &&
                (childrenByGroup.get(groupTitles.get(groupPosition)) != null) &&
                (childrenByGroup.get(groupTitles.get(groupPosition)).isEmpty()) &&
                (hasAllPreviousSelections(groupPosition))) {
            selectionTextView.setVisibility(View.VISIBLE);
            selectionTextView.setText(emptyTextResId);
            selectionTextView.setTextColor(view.getResources().getColor(R.color.error));

            textView.setText(headerTitle + ": ");
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
