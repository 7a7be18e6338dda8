/*
 * Shows a scrolling list of rooms, each row with its label, summary, icon, device status icons and
 * a climate readout taken from the room's heating or environment group. setRooms supplies the
 * list, onBindViewHolder reads it by position, and each row tap goes through notifyItemClick to
 * the selection listener with the index and room. When the adapter is built without a listener,
 * the first view holder created installs a fallback that posts a RoomSolutionChangedEvent with a
 * null solution. A bind that hits an IndexOutOfBoundsException logs it and posts a HomeLoadedEvent
 * with null after 300 ms.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.EnvironmentGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.HomeLoadedEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.RoomSolutionChangedEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.IndoorClimateStatus.IndoorClimateStatusExtended;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.WeatherStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomWithGroups;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomItem.Capability;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.StatusIconBinder;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * {@link RecyclerView.Adapter} that can display a {@link RoomWithGroups}.
 */
public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomListViewHolder> {

    private static final String TAG = "s";
    private List<RoomWithGroups> rooms;
    private RoomListViewItemFragment.RoomSelectionListener clickListener;
    /**
     * Source of resources for bindRoom's text formatting and for the content margin dimension.
     */
    private Context context;

    public RoomListAdapter(Context context, RoomListViewItemFragment.RoomSelectionListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    private void notifyItemClick(int index, View roomListViewItem) {
        // Taps that arrive before any room list has been set are dropped.
        if (rooms == null) {
            return;
        }

        if (clickListener != null) {
            clickListener.onRoomSelected(index, rooms.get(index));
        }
    }

    RoomWithGroups getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public int getItemCount() {
        // A room list that has never been set counts as empty.
        if (rooms == null) {
            return 0;
        }
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(final RoomListViewHolder holder, final int position) {
        // With no rooms the holder is left unbound, keeping whatever it last showed.
        if (rooms == null || rooms.size() == 0) return;

        try {
            holder.bindRoom(getItem(position), context.getResources());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.e(TAG, "Index out of bounds.");
            // new Handler() uses the calling thread's looper, so the null HomeLoadedEvent is
            // posted on that thread 300 ms later rather than during the bind pass.
            new Handler().postDelayed(() -> EventBus.getDefault().post(new HomeLoadedEvent(null)), 300);
        }
        // Attached even when bindRoom threw; the lambda captures this bind's position argument, so
        // the tap reports the index the row had when it was bound.
        holder.rootView.setOnClickListener(view -> notifyItemClick(position, view));
    }

    @Override
    public RoomListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder constructor installs this lambda as the adapter's clickListener only when the
        // adapter constructor was given none; room taps then post a RoomSolutionChangedEvent with a
        // null solution.
        return new RoomListViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_room_list_view_item, parent, false),
                (index, room) -> {
                    RoomSolutionChangedEvent solutionChanged =
                            new RoomSolutionChangedEvent(index, null);
                    EventBus.getDefault().post(solutionChanged);
                });
    }

    void setRooms(List<RoomWithGroups> rooms) {
        // Passing null keeps the previous list instead of clearing it.
        if (rooms == null) return;
        this.rooms = rooms;
    }


    /**
     * ViewHolder that holds the UI elements of a single room list item.
     */
    public class RoomListViewHolder extends RecyclerView.ViewHolder {

        final TextView temperatureView;
        final TextView contentView;
        final TextView profileView;
        final ImageView roomIconView;
        public final TextView titleView;
        final TextView unitView;
        final View rootView;

        public RoomListViewHolder(View listViewItem, RoomListViewItemFragment.RoomSelectionListener clickListener) {
            super(listViewItem);
            // Used only when the adapter has no selection listener
            if (RoomListAdapter.this.clickListener == null) {
                RoomListAdapter.this.clickListener = clickListener;
            }

            rootView = listViewItem;

            temperatureView = listViewItem.findViewById(R.id.room_list_view_item_temperature);
            contentView = listViewItem.findViewById(R.id.room_list_view_item_content);
            profileView = listViewItem.findViewById(R.id.room_list_view_item_profile);
            roomIconView = listViewItem.findViewById(R.id.room_list_view_item_room_icon);
            titleView = listViewItem.findViewById(R.id.room_list_view_item_title);
            unitView = listViewItem.findViewById(R.id.room_list_view_item_unit);
        }

        void bindRoom(final RoomWithGroups room, Resources res) {
            Map<Capability, StatusIconBinder> capabilities = room.capabilities;
            // The loop stops at the first indicator type with no binder, so any later types are
            // skipped even if the map holds binders for them.
            for (Capability capability : RoomStateMapper.deviceIndicatorTypes) {
                if (capabilities.get(capability) == null) {
                    break;
                }
                capabilities.get(capability).bind(itemView);
            }

            titleView.setText(room.label);

            profileView.setText(room.summary);
            boolean termostatChanging = room.summary.isEmpty();
            // An empty summary hides the profile text but keeps its space in the row.
            profileView.setVisibility(termostatChanging ? View.INVISIBLE : View.VISIBLE);
            roomIconView.setImageResource(room.iconResId);


            // A room with no groups ends with all three readout texts empty.
            if (room.getGroups().isEmpty()) {
                temperatureView.setText("");
                unitView.setText("");
                contentView.setText("");
            }


            String temperatureText = "";
            String unitText = "";
            String contentText = "";

            HeatingGroup heatingGroup = null;
            EnvironmentGroup environmentGroup = null;

            // If several groups share a type, the last one wins. A heating group, when present, is
            // used in preference to an environment group below.
            for (Group meta : room.getGroups()) {
                if (meta.getType() == GroupType.HEATING) {
                    heatingGroup = (HeatingGroup) meta;
                } else if (meta.getType() == GroupType.ENVIRONMENT) {
                    environmentGroup = (EnvironmentGroup) meta;
                }
            }

            if (heatingGroup != null) {
                Integer humidity = heatingGroup.getHumidity();
                Double setPoint = heatingGroup.getSetPointTemperature();
                Double actual = heatingGroup.getActualTemperature();
                IndoorClimateStatusExtended status;
                // The status object only formats the values; the 0 and empty-string arguments fill
                // the remaining constructor parameters.
                status = new IndoorClimateStatusExtended(
                        heatingGroup.getMetaGroupId(), 0, "", heatingGroup.getId(), setPoint, actual, humidity);

                // Temperature and unit are shown together or not at all; the unit gets a leading
                // space, so unit text U becomes " U".
                if (!status.isTemperatureUnknown()) {
                    temperatureText = status.getTemperatureText(res);
                    unitText = String.format(" %s", status.getTemperatureUnit(res));
                }
                if (!status.isActualTemperatureUnknown() && !status.getActualTemperatureText(res).isEmpty()) {
                    contentText = status.getActualTemperatureText(res);
                }
                // Content parts are joined with " | ": actual text A and humidity H give "A | H",
                // while H alone gives "H".
                if (!status.getHumidityText(res).isEmpty()) {
                    if (contentText.isEmpty()) {
                        contentText = status.getHumidityText(res);
                    } else {
                        contentText += " | " + status.getHumidityText(res);
                    }
                }
            } else if (environmentGroup != null) {
                Double actual = environmentGroup.getActualTemperature();
                Double wind = environmentGroup.getWindSpeed();
                Integer hum = environmentGroup.getHumidity();
                WeatherStatus weatherStatus;
                weatherStatus = new WeatherStatus(
                        environmentGroup.getMetaGroupId(), 0, "", environmentGroup.getId(), actual, wind, hum);

                // The outdoor readout joins the "actual" label, the temperature text and the unit
                // string: label L, text T and unit U give "L: T U".
                if (actual != null && !weatherStatus.getOutdoorTemperatureText().isEmpty()) {
                    contentText = res.getString(R.string.climate_control_display_status_actual) +
                                                ": " + weatherStatus.getOutdoorTemperatureText() +
                                                String.format(" %s", res.getString(R.string.temperature_unit));
                }
                // Wind and then humidity are appended in that order, each only when its raw value
                // is non-null and its formatted text is not empty.
                if (wind != null && !weatherStatus.getWindSpeedText(res).isEmpty()) {
                    if (contentText.isEmpty()) {
                        contentText = weatherStatus.getWindSpeedText(res);
                    } else {
                        contentText += " | " + weatherStatus.getWindSpeedText(res);
                    }
                }
                if (hum != null && !weatherStatus.getHumidityText(res).isEmpty()) {
                    if (contentText.isEmpty()) {
                        contentText = weatherStatus.getHumidityText(res);
                    } else {
                        contentText += " | " + weatherStatus.getHumidityText(res);
                    }
                }
            }

            temperatureView.setText(temperatureText);
            unitView.setText(unitText);
            contentView.setText(contentText);

            // The content text normally sits default_spacing from the temperature. When it is the
            // only text shown, the margin drops to 0 so it starts flush with the row.
            int leftMargin = (int) context.getResources()
                                          .getDimension(R.dimen.default_spacing);
            if (temperatureView.getText().equals("") &&
                unitView.getText().equals("") &&
                !contentView.getText().equals("")) {
                leftMargin = 0;
            }

            // The cast assumes the content view's parent is a ConstraintLayout. setLayoutParams is
            // needed to apply the changed margin.
            ConstraintLayout.LayoutParams contentViewLayoutParams =
                    (ConstraintLayout.LayoutParams) contentView.getLayoutParams();

            contentViewLayoutParams.leftMargin = leftMargin;
            contentView.setLayoutParams(contentViewLayoutParams);
        }
    }


}
