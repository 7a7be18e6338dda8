/*
 * Lists rule metadata rows, with an optional footer row at the end. FooterMarker is used as the
 * base adapter's header type, so the header layout slot shows the footer layout. Each rule row
 * colors its label and icon by its active and error state, and passes the bound position to
 * RuleListener on click and long click. The three colors are resolved once at construction and
 * reused by every row.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.boilerplate.adapters.FooterMarker;
import de.eq3.pscc.android.ui.boilerplate.adapters.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RuleListAdapter extends SectionedListAdapter2<FooterMarker, RuleMetaData, FooterViewHolder, RuleListAdapter.RuleHolder> {

    /**
     * One marker instance is reused, so the contains check in setItems finds a marker added
     * earlier and does not add a second one.
     */
    private final FooterMarker footerItem = new FooterMarker();
    private final boolean showFooter;
    private final int primaryColor;
    private final int secondaryColor;
    private final int errorColor;

    private RuleListener listener;

    public RuleListAdapter(Context context, boolean showFooter) {
        // Starts with an empty list. The header layout given here is the footer row layout.
        super(context, new ArrayList<RuleMetaData>(0), R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_rule_editor_list);
        this.showFooter = showFooter;
        // Colors are resolved once here as color ints, so bind does no resource lookups per row.
        this.primaryColor = ResourcesCompat.getColor(context.getResources(), R.color.primary, context.getTheme());
        this.secondaryColor = ResourcesCompat.getColor(context.getResources(), R.color.secondary, context.getTheme());
        this.errorColor = ResourcesCompat.getColor(context.getResources(), R.color.error, context.getTheme());
        ResourcesCompat.getColor(context.getResources(), R.color.error_background, context.getTheme());
    }

    @Override
    protected boolean isSectionHeader(Object item) {
        return (item instanceof FooterMarker);
    }

    /**
     * Changes the caller's list in place. With the footer enabled, a list of 3 rules becomes 4
     * entries with the marker last, while an empty list stays empty, so a footer never appears
     * alone.
     */
    @Override
    public void setItems(List items) {
        if (showFooter && (items.size() > 0)) {
            if (!items.contains(footerItem)) {
                items.add(footerItem);
            }
        }
        super.setItems(items);
    }

    /**
     * Returns null when the position is past the end, or when the entry is not a RuleMetaData. For
     * example, with 3 rules plus the footer, position 3 hits the marker, the cast fails and is
     * logged, and null is returned.
     */
    public RuleMetaData getRule(int position) {
        RuleMetaData rule = null;
        if ((items != null) && (position < items.size())) {
            try {
                rule = (RuleMetaData) items.get(position);
            } catch (ClassCastException cce) {
                Log.e("", "", cce);
            }
        }
        return rule;
    }

    @Override
    public FooterViewHolder createHeaderViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    protected RuleHolder createEntryViewHolder(View view) {
        return new RuleHolder(view);
    }

    // interface to my onClick callback
    public interface RuleListener {
        /**
         * The position is the one captured when the row was bound.
         */
        public void onRuleClick(int position);
        /**
         * The anchor is the row's whole item view.
         */
        public void onRuleLongClick(int position, View anchor);
    }

    // sets my listener callback
    public void setListener(RuleListener listener) {
        this.listener = listener;
    }

    // view holder
    protected class RuleHolder extends ItemViewHolder<RuleMetaData> {

        TextView label;
        ImageView icon;
        ViewGroup layout;
        TextView secondLine;

        RuleHolder(View view) {
            super(view);
            label = view.findViewById(R.id.rule_overview_list_adapter_label);
            icon = view.findViewById(R.id.rule_overview_list_adapter_icon);
            layout = view.findViewById(R.id.rule_overview_list_adapter_layout);
            secondLine = view.findViewById(R.id.rule_overview_list_adapter_label_second_line);
        }

        @Override
        public void bind(int position, RuleMetaData meta) {
            // A rule counts as having errors only when its error category collection is non-null
            // and non-empty.
            boolean hasErrors = ((meta.getRuleErrorCategories() != null) && (!meta.getRuleErrorCategories().isEmpty()));

            String text = meta.getLabel();
            // The primary color is used only for active rules without errors. An active rule with
            // one error category gets a secondary label and an icon tinted in the error color.
            int color = (!hasErrors && meta.isActive()) ? primaryColor : secondaryColor;

            label.setText((text == null) ? "" : text);
            label.setTextColor(color);

            int drawableId = hasErrors ? R.drawable.settings_errorr :  R.drawable.category_ruleeditor;
            // With errors, the error drawable is tinted in the error color; otherwise the rule
            // editor icon takes the label's color.
            Drawable image = DisplayStrings.tintDrawable(ResourcesCompat.getDrawable(getItemView().getContext().getResources(), drawableId, getItemView().getContext().getTheme()), hasErrors ? errorColor : color);
            icon.setImageDrawable(image);

            layout.setBackgroundResource(hasErrors ? R.drawable.layout_primary_background_error_touchable : R.drawable.layout_primary_background_touchable);

            boolean showSecondLine = hasErrors;
            // The second line appears only for rules with errors; its text is not set here.
            secondLine.setVisibility(showSecondLine ? View.VISIBLE : View.GONE);

            // Listeners are attached only if a listener exists at bind time, so a listener set
            // later affects only rows bound after it is set.
            if (listener != null) {
                layout.setOnClickListener(view -> handleClick(position, view));
                layout.setOnLongClickListener(view -> handleLongClick(position, view));
            } else {
                layout.setOnClickListener(null);
                layout.setOnLongClickListener(null);
            }
        }

        private void handleClick(int position, View view) {
            listener.onRuleClick(position);
        }

        private boolean handleLongClick(int position, View view) {
            // Passes the row's item view as the anchor rather than the view that received the long
            // press, then returns true to consume the event.
            listener.onRuleLongClick(position, getItemView());
            return true;
        }
    }
}
