/*
 * Adapts a list of string lists to rows of the system notification layout, one row per inner list.
 * The row layout id goes to the ItemListAdapter base together with the items, and createViewHolder
 * supplies the binder whose bind fills the title, text and timestamp views of a row.
 */
package de.eq3.pscc.android.ui.info;

import android.content.Context;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;

import java.util.List;

/**
 * Adapter for displaying Notifications
 */
public class SystemNotificationsAdapter extends ItemListAdapter<List<String>, SystemNotificationsAdapter.SystemNotificationViewHolder> {

	public SystemNotificationsAdapter(Context context, List<List<String>> items) {
		super(context, items, R.layout.rowlayout_system_notification);
	}

	@Override
	protected SystemNotificationViewHolder createViewHolder() {
		return new SystemNotificationViewHolder();
	}

	/**
	 * Declared as an inner class, so each binder belongs to an adapter instance; its view fields
	 * are looked up again from getView() on every bind.
	 */
	class SystemNotificationViewHolder extends ItemBinder<List<String>> {

		TextView titleView;
		TextView textView;
		TextView timestampView;

		@Override
		public void bind(int position, List<String> item) {
			// Views are found in the bound row view each time; the texts set below use neither
			// position nor item.
			titleView = (TextView) getView().findViewById(R.id.systemNotificationTitle);
			textView = (TextView) getView().findViewById(R.id.systemNotificationText);
			timestampView = (TextView) getView().findViewById(R.id.systemNotificationTimestamp);

			textView.setText("Beispieltext Beispieltext Beispieltext BeispieltextBeispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext Beispieltext BeispieltextBeispieltextBeispieltext Beispieltext Beispieltext Beispieltext BeispieltextBeispieltext");
			titleView.setText("Wartung");
			timestampView.setText("Datum");
		}
	}
}
