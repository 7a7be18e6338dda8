/*
 * Shows groups as recycler rows that, at each bind, take one of two modes chosen by the listener:
 * selection with a checkbox, or ordering with a drag handle. In selection mode a row tap toggles
 * the checkbox, and its change listener reports the group and new state. In ordering mode a
 * touch-down on the handle passes the row's view holder to the drag starter. The listener is
 * called without a null check, so setListener must run before rows bind.
 */
package de.eq3.pscc.android.ui.settings;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.ViewHolderCallback;
import de.eq3.pscc.android.data.model.Group;

import java.util.List;

public class RoomOrderingAdapter extends ItemRecyclerAdapter<Group, RoomOrderingAdapter.RoomOrderingViewHolder> {

    /**
     * May be null, and then touching the handle starts nothing.
     */
    private final ViewHolderCallback dragStarter;
    private RoomOrderingListener listener;

    public RoomOrderingAdapter(Context context, List<Group> objects, ViewHolderCallback dragStarter) {
        super(context, objects, R.layout.rowlayout_settings_room_ordering);
        this.dragStarter = dragStarter;

    }

    @Override
    protected RoomOrderingViewHolder createViewHolder(View view) {
        return new RoomOrderingViewHolder(view);
    }

    public void setListener(RoomOrderingListener listener) {
        this.listener = listener;
    }

    interface RoomOrderingListener {
        boolean isSelected(Group group);

        void onSelectionChanged(Group group, boolean selected);

        boolean isSelectionMode();
    }


    class RoomOrderingViewHolder extends ItemViewHolder<Group> {

        LinearLayout rowLayout;

        TextView labelView;

        CheckBox checkBox;

        ImageView handleView;



        RoomOrderingViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Toggling fires the checkbox's change listener, so row taps and checkbox taps report
         * through one path.
         */
        private void onRowClicked(View view)
        {
            checkBox.toggle();
        }

        private void onCheckedChanged(Group group, CompoundButton buttonView,
                                      boolean isChecked) {
            listener.onSelectionChanged(group, isChecked);
        }

        /**
         * Only ACTION_DOWN starts a drag. Returning false leaves the touch unconsumed.
         */
        private boolean onHandleTouched(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                if (dragStarter != null)
                    dragStarter.handleViewHolder(this);
            }
            return false;
        }


        @Override
        public void bind(int position, Group item) {
            rowLayout = (LinearLayout) getItemView().findViewById(R.id.row);
            labelView = (TextView) getItemView().findViewById(R.id.labelRoom);
            checkBox = (CheckBox) getItemView().findViewById(R.id.selectRoomCheckbox);
            handleView = (ImageView) getItemView().findViewById(R.id.orderingHandle);

            labelView.setText(item.getLabel());

            // A recycled row still holds the listener for its previous group. Without this
            // clearing, setChecked below would report a change for the wrong group.
            rowLayout.setOnClickListener(null);
            checkBox.setOnCheckedChangeListener(null);

            // The mode is read on each bind, so a mode switch shows only after the rows rebind.
            if (listener.isSelectionMode())
            {
                handleView.setVisibility(View.GONE);

                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(listener.isSelected(item));
                rowLayout.setOnClickListener(v -> onRowClicked(v));
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(item, buttonView, isChecked));
            } else
            {
                // The row click listener stays cleared here, so rows do not respond to taps in
                // ordering mode.
                checkBox.setVisibility(View.GONE);
                handleView.setVisibility(View.VISIBLE);
                handleView.setOnTouchListener((v, event) -> onHandleTouched(v, event));
            }


        }
    }
}
