/*
 * Shows a list of HintItem rows using the device-hints row layout. Each HintViewHolder looks up
 * its child views once, and bind then fills the icon, heading and text from the item, plus a
 * channel block when the adapter's showChannelType flag is set. The click listener and that flag
 * live on the adapter and are read through HintAdapter.this at bind or click time, so changing
 * them affects rows bound or clicked afterwards.
 */
package de.eq3.pscc.android.ui.hint;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HintAdapter extends ItemRecyclerAdapter<HintItem, HintAdapter.HintViewHolder> {
    /**
     * bind unboxes this Boolean directly in an if, so it must not be null when rows are bound.
     */
    private Boolean showChannelType = false;
    private OnHintClickListener onHintClickListener = null;

    public HintAdapter(final Context context, final List<HintItem> items) {
        // A null list is replaced by an empty list, so the base adapter always receives a list.
        super(context, items == null ? new ArrayList<>(0) : items, R.layout.rowlayout_device_hints);

    }

    @Override
    protected HintViewHolder createViewHolder(View itemView) {
        return new HintViewHolder(itemView);
    }

    public void setOnHintClickListener(final OnHintClickListener onHintClickListener) {
        this.onHintClickListener = onHintClickListener;
    }

    /**
     * Set the visibility of the channel type text view element
     *
     * @param showChannelType Boolean.TRUE shows the element, Boolean.FALSE hides it.
     */
    public void setShowChannelType(Boolean showChannelType) {
        this.showChannelType = showChannelType;
    }


    /**
     * Non-static inner class so bind and onHintClicked can read the adapter's showChannelType and
     * onHintClickListener.
     */
    class HintViewHolder extends ItemViewHolder<HintItem> {
        ImageView icon;
        TextView heading;
        TextView text;
        TextView channelText;
        TextView subText;
        RelativeLayout hintLayout;
        RelativeLayout channelLayout;

        HintViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.hintImage);
            this.heading = (TextView) itemView.findViewById(R.id.hintTextHeading);
            this.text = (TextView) itemView.findViewById(R.id.hintTextText);
            this.channelText = (TextView) itemView.findViewById(R.id.hintChannelTextText);
            this.subText = (TextView) itemView.findViewById(R.id.hintSubTextText);
            this.hintLayout = (RelativeLayout) itemView.findViewById(R.id.hintLayout);
            this.channelLayout = (RelativeLayout) itemView.findViewById(R.id.hintChannelLayout);
        }

        /**
         * The listener is fetched when the click happens, not at bind time, so a listener set
         * after binding still receives clicks; with no listener the click is ignored.
         */
        private void onHintClicked(HintItem item, View rootView){
            if (HintAdapter.this.onHintClickListener != null) {
                HintAdapter.this.onHintClickListener.onHintClick(item);
            }
        }

        @Override
        public void bind(int position, HintItem item) {
            Resources res = getItemView().getResources();
            Resources.Theme theme = getItemView().getContext().getTheme();

            if (item.hasIcon()) {
                this.icon.setImageDrawable(ResourcesCompat.getDrawable(res, item.getIconResId(), theme));
                this.icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows without an icon keep
                // the same text alignment.
                this.icon.setVisibility(View.INVISIBLE);
            }

            // Missing heading or text sets an empty string instead of skipping, so the view never
            // keeps text from an earlier bind of this holder.
            this.heading.setText(item.hasHeading() ? res.getString(item.getHeadingResId()) : "");
            this.text.setText(item.hasText() ? res.getString(item.getTextResId()) : "");

            if ( HintAdapter.this.showChannelType ) {
                this.channelLayout.setVisibility(View.VISIBLE);
                this.subText.setText(R.string.channel_type_description_heating_channel);
                this.channelText.setText(item.getChannelName());
            } else {
                // GONE removes the channel block and its space from the row entirely.
                this.channelLayout.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so the lambda captures the item currently
            // shown in this row.
            hintLayout.setOnClickListener(
                view -> onHintClicked(item, view)
            );
        }
    }

    public interface OnHintClickListener {
        public void onHintClick(HintItem hintItem);
    }
}
