/*
 * Lists measurement favorites, one row each, through the ItemRecyclerAdapter base and the favorite
 * row layout. Each view holder turns a favorite's category number into an icon and its feature
 * into text via ChartUtils. It also joins the labels of the devices behind its channels, looked up
 * in the shared cache, into one comma-separated line. A tap on a row goes through notifySelected
 * to the listener given to setListener and passes the favorite last bound to that holder. While no
 * listener is set, taps do nothing.
 */
package de.eq3.pscc.android.ui.measurement;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.chart.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class MeasurementFavoriteAdapter extends ItemRecyclerAdapter<MeasurementFavorite, MeasurementFavoriteAdapter.MeasurementFavoriteViewHolder> {

    private final CacheProvider dataStore;
    private final Context context;
    private OnFavoriteClickListener listener;

    public MeasurementFavoriteAdapter(Context context, CacheProvider dataStore, List<MeasurementFavorite> items) {
        // A null item list is replaced by an empty one, so the base adapter always gets a list to
        // work with.
        super(context, items != null ? items : new ArrayList<>(0), R.layout.rowlayout_measurement_favorite);
        this.dataStore = dataStore;
        this.context = context;
    }

    @Override
    protected MeasurementFavoriteViewHolder createViewHolder(View itemView) {
        return new MeasurementFavoriteViewHolder(itemView);
    }

    public void setListener(OnFavoriteClickListener listener) {
        this.listener = listener;
    }

    class MeasurementFavoriteViewHolder extends ItemViewHolder<MeasurementFavorite> {

        ImageView categoryIcon;

        TextView typeView;

        TextView deviceLabelView;

        /**
         * Holds the item from the latest bind, so a recycled holder reports the favorite it shows
         * now and not an earlier one.
         */
        private MeasurementFavorite favorite;

        MeasurementFavoriteViewHolder(View itemView) {
            super(itemView);
            categoryIcon = itemView.findViewById(R.id.measurementFavoriteCategory);
            typeView = itemView.findViewById(R.id.measurementFavoriteType);
            deviceLabelView = itemView.findViewById(R.id.measurementFavoriteDeviceLabel);
            itemView.findViewById(R.id.measurementFavoriteRowLayout).setOnClickListener(this::onRowClicked);
        }

        private void onRowClicked(View view) {
            notifySelected();
        }

        @Override
        public void bind(int position, MeasurementFavorite item) {
            favorite = item;
            // Only categories 1, 2 and 3 set an icon; any other value leaves whatever image the
            // view held from its previous bind.
            switch (item.getCategory()) {
                case 1:
                    categoryIcon.setImageResource(R.drawable.settings_temperature_weather);
                    break;
                case 2:
                    categoryIcon.setImageResource(R.drawable.category_energy_measuring);
                    break;
                case 3:
                    categoryIcon.setImageResource(R.drawable.settings_security_alarm_int);
                    break;
            }
            typeView.setText(ChartUtils.textOf(item.getFeature(), context));
            // The label starts empty, so a favorite without channels shows an empty device line.
            String label = "";
            boolean first = true;
            for (ChannelIdentifier channelId : item.getChannels()) {
                if (first) {
                    first = false;
                } else {
                    label = label + ", ";
                }
                // The device is looked up again on every bind, so the label follows the current
                // cache contents.
                Device device = dataStore.getCache().getDevice(channelId.getDeviceId());
                if (device != null) {
                    label = label + device.getLabel();
                }
            }
            deviceLabelView.setText(label);
        }

        public void notifySelected() {
            if (listener != null) {
                listener.onFavoriteClick(favorite);
            }
        }
    }

    interface OnFavoriteClickListener {
        void onFavoriteClick(MeasurementFavorite favorite);
    }
}
