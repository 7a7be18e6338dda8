/*
 * Binds EventLogGroup lists to an expandable RecyclerView. Group rows show a title and an arrow,
 * and child rows show one entry's event, trigger, date and time. The library calls the create and
 * bind methods for each row type. It also calls expand and collapse on group holders, which only
 * rotate the arrow. Tapping a child row opens EventLogDetailsActivity with that entry's four
 * strings.
 */
package de.eq3.pscc.android.ui.settings.eventlog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import de.eq3.pscc.android.R;

import java.util.List;

public class EventLogAdapter extends ExpandableRecyclerViewAdapter<EventLogAdapter.EventLogGroupViewHolder, EventLogAdapter.EventLogChildViewHolder> {

  /**
   * Each group's items must be EventLogEntry objects, because child binding casts them to that
   * type.
   */
  public EventLogAdapter(List<? extends ExpandableGroup> groups) {
    super(groups);
  }

  @Override
  public EventLogGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout_event_log_group, parent, false);

    return new EventLogGroupViewHolder(v);
  }

  @Override
  public EventLogChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout_event_log_child, parent, false);

    return new EventLogChildViewHolder(v);
  }

  @Override
  public void onBindChildViewHolder(EventLogChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
    // childIndex is the position inside the group, while flatPosition is the row's position in the
    // whole list.
    EventLogEntry entry = (EventLogEntry) group.getItems().get(childIndex);
    holder.eventText.setText(entry.getEvent());
    holder.triggerText.setText(entry.getTrigger());
    holder.dateText.setText(entry.getDate());
    holder.timeText.setText(entry.getTime());
    Context context = holder.itemView.getContext();
    // The click listener is replaced on every bind, so a recycled row opens the entry it currently
    // shows.
    holder.itemView.setOnClickListener(view -> {
      Intent intent = EventLogDetailsActivity.createIntent(context, entry.getDate(), entry.getTime(), entry.getTrigger(), entry.getEvent());
      context.startActivity(intent);
    });
  }

  @Override
  public void onBindGroupViewHolder(EventLogGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
    holder.title.setText(group.getTitle());
  }

  static class EventLogGroupViewHolder extends GroupViewHolder {

    private TextView title;
    private ImageView arrow;

    public EventLogGroupViewHolder(View itemView) {
      super(itemView);
      title = (TextView) itemView.findViewById(R.id.event_log_header_text);
      arrow = (ImageView) itemView.findViewById(R.id.event_log_header_arrow);
    }

    private void animateCollapse() {
      // Collapse turns the arrow from 180 back to 360 degrees, which is its starting orientation,
      // about its center. setFillAfter keeps the final angle once the 500 ms run ends.
      RotateAnimation rotate =
        new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      rotate.setDuration(500);
      rotate.setFillAfter(true);
      arrow.setAnimation(rotate);
    }

    private void animateExpand() {
      // Expand turns the arrow half a turn, from 360 to 180 degrees, the reverse of the collapse
      // animation.
      RotateAnimation rotate =
        new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      rotate.setDuration(500);
      rotate.setFillAfter(true);
      arrow.setAnimation(rotate);
    }

    @Override
    public void collapse() {
      animateCollapse();
    }

    @Override
    public void expand() {
      animateExpand();
    }
  }

  /**
   * Holds the four text views that onBindChildViewHolder fills from an EventLogEntry.
   */
  static class EventLogChildViewHolder extends ChildViewHolder {

    private TextView eventText;
    private TextView triggerText;
    private TextView dateText;
    private TextView timeText;

    public EventLogChildViewHolder(View v) {
      super(v);
      eventText = (TextView) v.findViewById(R.id.event_log_event);
      triggerText = (TextView) v.findViewById(R.id.event_log_trigger);
      dateText = (TextView) v.findViewById(R.id.event_log_date);
      timeText = (TextView) v.findViewById(R.id.event_log_time);
    }
  }
}
