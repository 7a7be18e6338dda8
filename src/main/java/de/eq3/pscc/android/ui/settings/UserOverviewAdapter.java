/*
 * Binds a list of clients to rows that show each client's label, its creation and last-seen times
 * as relative dates, and an inactive marker. The adapter holds the id of the signed-in user and an
 * optional listener. The click lambdas read the listener field only when a click happens, so a
 * listener set after rows were bound still receives their clicks.
 */
package de.eq3.pscc.android.ui.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.ClientType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.client.C2CClient;
import de.eq3.pscc.android.helper.DateFormats;

import java.util.Calendar;
import java.util.List;

public class UserOverviewAdapter extends ItemRecyclerAdapter<AbstractClient, UserOverviewAdapter.UserViewHolder> {

    private Context context;
    private UserOverviewListener listener;
    /**
     * Compared with each client's id in bind to mark the user's own entry; it must not be null,
     * because equals is called on it.
     */
    private final String currentUserId;

    /**
     * Receives row clicks: a short click passes the client's label, and a long click also passes
     * its id.
     */
    interface UserOverviewListener {
        void onUserClick(String name, View view);
        void onUserLongClick(String id, String name, View view);
    }

    /**
     * Passes the fixed row layout, the context and the items to the base adapter; the context is
     * also kept for string, date and drawable lookups.
     */
    UserOverviewAdapter(Context context, List<AbstractClient> items, String currentUserId) {
        super(context, items, R.layout.rowlayout_user_overview);
        this.currentUserId = currentUserId;
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    @Override
    protected UserViewHolder createViewHolder(View view) {
        return new UserViewHolder(view);
    }

    public void setListener(UserOverviewListener listener) {
        this.listener = listener;
    }

    class UserViewHolder extends ItemViewHolder<AbstractClient> {

        LinearLayout rowLayout;
        TextView nameTextView;
        TextView createdAtTextView;
        TextView lastSeenTextView;
        TextView inactiveTextView;

        /**
         * Looks up the five views once, so bind only has to set their content.
         */
        UserViewHolder(View view) {
            super(view);
            this.rowLayout = (LinearLayout) view.findViewById(R.id.row);
            this.nameTextView = (TextView) view.findViewById(R.id.user_overview_name_text_view);
            this.createdAtTextView = (TextView) view.findViewById(R.id.user_overview_created_at_timestamp_text_view);
            this.lastSeenTextView = (TextView) view.findViewById(R.id.user_overview_last_seen_at_timestamp_text_view);
            this.inactiveTextView = (TextView) view.findViewById(R.id.user_overview_client_inactive_text_view);
        }

        /**
         * Non-positive values count as unknown: 0 yields the unknown string instead of a date at
         * the epoch. Positive milliseconds go through a Calendar to
         * DateFormats.formatRelativeDate.
         */
        private String formatTimestamp(long rawTimestamp) {
            if (rawTimestamp > 0) {
                Calendar timestamp = Calendar.getInstance();
                timestamp.setTimeInMillis(rawTimestamp);
                return DateFormats.formatRelativeDate(getContext(), timestamp);
            }
            return context.getString(R.string.unknown);
        }

        private void onRowClick(String name, View view) {
            if (listener != null) listener.onUserClick(name, nameTextView);
        }
        /**
         * Returns true so the long click is consumed and no short click follows it.
         */
        private boolean onRowLongClick(AbstractClient user, String name, View view) {
            if (listener != null) listener.onUserLongClick(user.getId(), name, view);
            return true;
        }

        /**
         * Uses the secondary background for inactive clients and the primary one otherwise; both
         * drawables are loaded on every call.
         */
        private void setRowBackground(LinearLayout rowLayout, boolean inactive) {

            Drawable primaryBackground = context.getResources().getDrawable(R.drawable.layout_primary_background_touchable);
            Drawable secondaryBackground = context.getResources().getDrawable(R.drawable.layout_secondary_background_touchable);

            rowLayout.setBackground(inactive ? secondaryBackground : primaryBackground);
        }

        @Override
        public void bind(int position, AbstractClient user) {

            // Holders are reused, so the previous client's click handler is removed before the
            // null check; a null item leaves the row without a short-click handler.
            rowLayout.setOnClickListener(null);

            if (user == null) return;

            String name = user.getLabel();
            nameTextView.setText(name);

            // Each timestamp line reads as label, colon, value, with the value being the unknown
            // string when the timestamp is 0 or negative.
            String formattedCreatedAtTimestamp = formatTimestamp(user.getCreatedAtTimestamp());
            String createdAtText = context.getString(R.string.created_at) + ": " + formattedCreatedAtTimestamp;
            createdAtTextView.setText(createdAtText);

            String formattedLastSeenAtTimestamp = formatTimestamp(user.getLastSeenAtTimestamp());
            String lastSeenAtText = context.getString(R.string.last_seen_at) + ": " + formattedLastSeenAtTimestamp;
            lastSeenTextView.setText(lastSeenAtText);

            // The signed-in user's own entry is shown bold italic; the else branch resets recycled
            // rows that showed it before.
            if (currentUserId.equals(user.getId())) {
                nameTextView.setTypeface(null, Typeface.BOLD_ITALIC);
            } else {
                nameTextView.setTypeface(null, Typeface.NORMAL);
            }

            // Resets to the active look first, because only C2C clients carry an inactive flag and
            // a recycled row may still show the previous client's state.
            inactiveTextView.setVisibility(View.GONE);
            Drawable primaryBackground = context.getResources().getDrawable(R.drawable.layout_primary_background_touchable);
            rowLayout.setBackground(primaryBackground);
            if (ClientType.C2C.equals(user.getClientType())) {
                // A null flag counts as active. The cast relies on a C2C client type meaning the
                // object is a C2CClient.
                Boolean isInactive = ((C2CClient) user).isInactive();
                if (isInactive == null) isInactive = false;
                inactiveTextView.setVisibility(isInactive ? View.VISIBLE : View.GONE);
                setRowBackground(rowLayout, isInactive);
            }

            // The lambdas capture this client and label, so clicks report the item bound last,
            // since rebinding replaces both handlers.
            rowLayout.setOnClickListener((view) -> onRowClick(name, view));
            rowLayout.setOnLongClickListener((view) -> onRowLongClick(user, name, view));
        }
    }
}
