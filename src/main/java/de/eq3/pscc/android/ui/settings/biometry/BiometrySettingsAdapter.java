/*
 * Binds BiometryItem rows into an image-text-image row layout and forwards clicks to a Listener.
 * The activity builds it with the two-argument constructor and registers itself through
 * setListener. Each RowViewHolder captures the layout's default primary text colors and
 * right-image visibility when created, so bind can restore them for ESTABLISHED rows after a
 * recycled view was styled for another status. The two other statuses grey the left image and
 * primary text and turn the right image into a button that opens an explanatory hint dialog.
 */
package de.eq3.pscc.android.ui.settings.biometry;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;

import java.util.List;

public class BiometrySettingsAdapter extends ItemRecyclerAdapter<BiometryItem, BiometrySettingsAdapter.RowViewHolder> {

    // parent activity will implement this method to respond to click events
    interface Listener {
        void onItemLongClick(AuthRequest item, View view);
        void onItemClick(AuthRequest item, View view);
    }

    /**
     * Supplies the resources, strings and fragment manager that styling and the hint dialogs need.
     */
    private BaseHomeActivity activity;

    // will be set by calling (parent) activity
    private Listener listener;

    // the following 2 constructor are essentially boilerplate

    protected BiometrySettingsAdapter(BaseHomeActivity activity, List<BiometryItem> items, int layoutId) {
        super(activity, items, layoutId);
        this.activity = activity;
    }

    // this is used in the (parent) activity
    public BiometrySettingsAdapter(BaseHomeActivity activity, List<BiometryItem> items) {
        // Uses the image-text-image row layout, whose view ids RowViewHolder looks up.
        this(activity, items, R.layout.row_layout_image_text_image);
    }

    @Override
    protected RowViewHolder createViewHolder(View view) {
        return new RowViewHolder(view);
    }

    // this method is used by the parent activity to set itself as the Listener
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    class RowViewHolder extends ItemViewHolder<BiometryItem> {

        View row;
        ImageView leftImage;
        TextView primaryText;
        TextView secondaryText;
        ImageView rightImage;

        ColorStateList defaultPrimaryTextColors;
        int defaultRightImageVisibility;

        RowViewHolder(View view) {
            super(view);

            row = view.findViewById(R.id.row);

            leftImage = view.findViewById(R.id.biometry_settings_list_image_left);
            primaryText = view.findViewById(R.id.biometry_settings_list_text_middle_primary);
            secondaryText = view.findViewById(R.id.biometry_settings_list_text_middle_secondary);
            rightImage = view.findViewById(R.id.biometry_settings_list_image_right);

            // Taken before any styling so bind can undo the grey colors and the shown right image
            // on recycled views.
            defaultPrimaryTextColors = primaryText.getTextColors();
            defaultRightImageVisibility = rightImage.getVisibility();
        }

        /**
         * For clients removed from the authorization: greys the row and wires the right image to
         * the not-part-of-group hint.
         */
        private void applyRemovedStyle(int position, BiometryItem item) {
            leftImage.setColorFilter(activity.getResources().getColor(R.color.secondary));
            primaryText.setTextColor(activity.getResources().getColor(R.color.secondary));

            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(view -> showNotPartOfGroupHint(view));
        }

        /**
         * Same grey styling, but the right image opens the no-group hint.
         */
        private void applyNotExistentStyle(int position, BiometryItem item) {
            leftImage.setColorFilter(activity.getResources().getColor(R.color.secondary));
            primaryText.setTextColor(activity.getResources().getColor(R.color.secondary));

            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(view -> showNoGroupHint(view));
        }

        /**
         * The left icon appears only for access-authorization PINs; INVISIBLE for other types
         * keeps its layout space.
         */
        private void bindTexts(int position, BiometryItem item) {
            // bind item to view layout
            primaryText.setText(item.getLabel());
            secondaryText.setText(item.getSubtitle());

            // set left image
            switch (item.getEntry().pinType) {
                case ACCESS_AUTHORIZATION_PIN:
                    leftImage.setVisibility(View.VISIBLE);
                    leftImage.setImageResource(R.drawable.category_access_authorization);
                    break;

                default: leftImage.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Both hints put the specific reason and the shared reactivate line on separate lines.
         */
        private void showNoGroupHint(View view) {
            SimpleHintDialogFragment dialog =
                    SimpleHintDialogFragment.create(activity.getString(R.string.hint), String.format("%s\n%s",
                            activity.getString(R.string.biometry_settings_hint_no_group),
                            activity.getString(R.string.biometry_settings_hint_reactivate))
                    );

            dialog.show(activity.getSupportFragmentManager(), null);
        }

        private void showNotPartOfGroupHint(View view) {
            SimpleHintDialogFragment dialog =
                    SimpleHintDialogFragment.create(activity.getString(R.string.hint), String.format("%s\n%s",
                            activity.getString(R.string.biometry_settings_hint_not_part_of_group),
                            activity.getString(R.string.biometry_settings_hint_reactivate))
                    );

            dialog.show(activity.getSupportFragmentManager(), null);
        }

        /**
         * Listeners are set again on every bind because a recycled holder may now show a different
         * item.
         */
        @Override
        public void bind(int position, final BiometryItem item) {
            // join the listener
            row.setOnClickListener(v -> onRowClick(item, v));
            row.setOnLongClickListener(v -> onRowLongClick(item, v));

            bindTexts(position, item);

            // Every branch sets the color filter, text color, right-image visibility and click
            // handler, so no styling leaks from the item this holder showed before.
            switch (item.getStatus()) {
                case CLIENT_REMOVED_FROM_ACCESS_AUTHORIZATION:
                    applyRemovedStyle(position, item);
                    break;

                case ACCESS_AUTHORIZATION_NOT_EXISTENT:
                    applyNotExistentStyle(position, item);
                    break;

                // Restores the defaults captured at construction and drops the hint click handler.
                case ESTABLISHED:
                    leftImage.clearColorFilter();
                    primaryText.setTextColor(defaultPrimaryTextColors);
                    rightImage.setVisibility(defaultRightImageVisibility);
                    rightImage.setOnClickListener(null);
                    break;
            }
        }

        // listener handling

        private void onRowClick(BiometryItem item, View view) {
            // Clicks are ignored while no listener is set.
            if (listener != null) {
                listener.onItemClick(item.getEntry(), view);
            }
        }

        private boolean onRowLongClick(BiometryItem item, View view) {
            if (listener != null) {
                listener.onItemLongClick(item.getEntry(), view);
            }

            // we tell the system we have handled the long click event
            return true;
        }
    }
}
