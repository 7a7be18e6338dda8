/*
 * Binds access point update rows to a RecyclerView, one row per item, showing label, serial, a
 * status text with a firmware version suffix, an icon and a background. The three error statuses
 * share the error icon and error background, UP_TO_DATE gets no icon, and any other status gets
 * the primary-tinted update icon. The version suffix reads the device again from the cache by
 * serial when a row is bound, so it shows the firmware values cached at that moment. The context
 * must be a BaseHomeActivity, because getVersionSuffix casts it to one to reach the cache.
 */
package de.eq3.pscc.android.ui.devices.update;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.AccessPointUpdateStatus;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.List;

public class AccessPointUpdateAdapter extends RecyclerView.Adapter<AccessPointUpdateAdapter.AccessPointViewHolder> {

    /**
     * Used to inflate rows, resolve strings, drawables and colors, and, cast to BaseHomeActivity,
     * to reach the device cache.
     */
    private Context context;
    /**
     * Stored as passed in; getItemCount and onBindViewHolder read it directly.
     */
    private List<AccessPointItems.AccessPointItem> items;

    public AccessPointUpdateAdapter(Context context, List<AccessPointItems.AccessPointItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AccessPointViewHolder holder, int i) {
        holder.labelView.setText(items.get(i).label);
        holder.sgtinView.setText(items.get(i).key);
        // The serial is passed along so the suffix can look up the device's firmware versions.
        holder.stateView.setText(getStateText(items.get(i).state, items.get(i).key));

        Drawable icon = getStateIcon(items.get(i).state);
        // A null icon from getStateIcon clears any image a recycled holder still shows.
        holder.iconView.setImageDrawable(icon);

        // Set on every bind so a recycled row that showed an error does not keep the error
        // background.
        holder.rowView.setBackgroundResource(getStateBackground(items.get(i).state));
    }

    @Override
    public AccessPointViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                               int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.rowlayout_access_point_update_state, viewGroup, false);
        return new AccessPointViewHolder(itemView);
    }

    /**
     * A status without a case keeps the empty base text, so only the suffix is returned; for
     * example, UPDATE_AVAILABLE with an available firmware of 2.0 gives the update-available text
     * followed by " (2.0)".
     */
    private String getStateText(AccessPointUpdateStatus state, String sgtin) {
        String text = "";
        switch (state) {
            case UP_TO_DATE:
                text = context.getString(R.string.access_point_up_to_date);
                break;
            case UPDATE_AVAILABLE:
                text = context.getString(R.string.access_point_update_available);
                break;
            case PERFORMING_UPDATE:
                text = context.getString(R.string.access_point_update_in_progress);
                break;
            case ERROR_UPDATE_CANNOT_BE_STARTED:
                text = context.getString(R.string.push_notification_access_point_update_cannot_be_started_title);
                break;
            case ERROR_UPDATE_NOT_APPLIED:
                text = context.getString(R.string.push_notification_access_point_update_not_applied_title);
                break;
            case ERROR_UPDATE_FAILED:
                text = context.getString(R.string.push_notification_access_point_update_failed_title);
                break;
        }
        return text + getVersionSuffix(state, sgtin);
    }

    /**
     * Error statuses get the error drawable tinted with the error color, UP_TO_DATE gets null, and
     * every other status falls to the update drawable tinted with the primary color.
     */
    private Drawable getStateIcon(AccessPointUpdateStatus state) {
        Drawable icon;
        if (state.equals(AccessPointUpdateStatus.ERROR_UPDATE_NOT_APPLIED)
                || state.equals(AccessPointUpdateStatus.ERROR_UPDATE_CANNOT_BE_STARTED)
                || state.equals(AccessPointUpdateStatus.ERROR_UPDATE_FAILED)) {
            icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.settings_errorr, context.getTheme());
            icon = DisplayStrings.tintDrawable(icon,  ResourcesCompat.getColor(context.getResources(), R.color.error,context.getTheme()));
        } else if (state.equals(AccessPointUpdateStatus.UP_TO_DATE)) {
            icon = null;
        } else {
            icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.category_update, context.getTheme());
            icon = DisplayStrings.tintDrawable(icon,  ResourcesCompat.getColor(context.getResources(), R.color.primary,context.getTheme()));
        }

        return icon;
    }

    /**
     * Same three error statuses as getStateIcon; all other statuses use the normal touchable
     * background.
     */
    private int getStateBackground(AccessPointUpdateStatus state) {
        if (state.equals(AccessPointUpdateStatus.ERROR_UPDATE_NOT_APPLIED)
                || state.equals(AccessPointUpdateStatus.ERROR_UPDATE_CANNOT_BE_STARTED)
                || state.equals(AccessPointUpdateStatus.ERROR_UPDATE_FAILED)) {
            return R.drawable.layout_primary_background_error_touchable;
        }
        return R.drawable.layout_primary_background_touchable;
    }

    /**
     * UP_TO_DATE shows the installed firmware, UPDATE_AVAILABLE and PERFORMING_UPDATE show the
     * available firmware, and error statuses or a serial missing from the cache give an empty
     * suffix.
     */
    private String getVersionSuffix(AccessPointUpdateStatus state, String sgtin) {

        Device accessPoint = ((BaseHomeActivity) context).getCache().getDevice(sgtin);

        if (accessPoint != null) {
            switch (state) {
                case UP_TO_DATE:
                    return " (" + accessPoint.getFirmwareVersion() + ")";
                case UPDATE_AVAILABLE:
                case PERFORMING_UPDATE:
                    return " (" + accessPoint.getAvailableFirmwareVersion() + ")";
            }
        }

        return "";
    }

    /**
     * Looks up the row's views once at creation so binding does not search the view tree again.
     */
    static class AccessPointViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView labelView;
        TextView sgtinView;
        TextView stateView;
        ImageView iconView;

        AccessPointViewHolder(View v) {
            super(v);
            rowView = v.findViewById(R.id.access_point_update_rowlayout);
            labelView = (TextView) v.findViewById(R.id.access_point_Label);
            sgtinView = (TextView) v.findViewById(R.id.access_point_sgtin);
            stateView = (TextView) v.findViewById(R.id.access_point_update_state);
            iconView = (ImageView) v.findViewById(R.id.access_point_update_icon);
        }
    }
}
