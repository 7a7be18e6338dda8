/*
 * Binds a list of network names into rows and marks one row as selected: that row shows its icon
 * and uses the primary text colour, while every other row hides the icon and uses the secondary
 * colour. Until the user taps a row, the row whose text equals the name given at construction is
 * highlighted. After a tap, the tapped position decides the highlight and the whole list is
 * redrawn. Taps are recorded only while a listener is set, and the listener receives the tapped
 * name together with the row's label view.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;

import java.util.List;

class SsidAdapter extends ItemRecyclerAdapter<String, SsidAdapter.SsidViewHolder> {

	interface SsidItemClickListener {
		void onItemClick(String ssid, View button);
	}

	private Context context;

	private SsidItemClickListener listener;

	private final String selectedSsid;

	/**
	 * -1 means no row has been tapped yet. Only in that state does selectedSsid decide which row
	 * is highlighted.
	 */
	private int selectedPosition = -1;

	SsidAdapter(Context context, List<String> items, String selectedSsid) {
		super(context, items, R.layout.rowlayout_whap_select_ssid_list_item);

		this.selectedSsid = selectedSsid;

		this.context = context;
	}

	private Context ownerContext() {
		return context;
	}

	@SuppressWarnings("WeakerAccess")
	class SsidViewHolder extends ItemViewHolder<String> {
		ImageView icon;
		TextView label;
		LinearLayout row;

		SsidViewHolder(View itemView) {
			super(itemView);
			row = (LinearLayout) itemView.findViewById(R.id.row);
			label = (TextView) itemView.findViewById(R.id.ssidLabel);
			icon = (ImageView) itemView.findViewById(R.id.ssidListItemIcon);
		}

		private void onItemClicked(String ssid, View view) {
			if (listener != null) {
				// The whole list is rebound so the row that was highlighted before loses its icon
				// and colour. For example, if row 1 was highlighted and row 3 is tapped, both rows
				// change.
				selectedPosition = getAdapterPosition();
				notifyDataSetChanged();
				listener.onItemClick(ssid, label);
			}

		}

		@Override
		public void bind(int position, String data) {
			// Clearing the handler first means a recycled row that is bound to null data keeps no
			// click handler from the item it showed before.
			row.setOnClickListener(null);

			if (data == null) {
				return;
			}

			label.setText(data);

			if (position == selectedPosition) {
				icon.setVisibility(View.VISIBLE);
				label.setTextColor(ownerContext().getResources().getColor(R.color.primary));
			} else {
				icon.setVisibility(View.GONE);
				label.setTextColor(ownerContext().getResources().getColor(R.color.secondary));
			}

			// before any click, highlight the initially selected network
			if (selectedPosition == -1 && selectedSsid.equals(data)) {
				icon.setVisibility(View.VISIBLE);
				label.setTextColor(ownerContext().getResources().getColor(R.color.primary));
			}
			Drawable backgroudDrawable = context.getResources().getDrawable(R.drawable.layout_primary_background_touchable);

			row.setBackground(backgroudDrawable);
			// The lambda captures this binding's name, so a tap reports the text currently shown
			// in the row.
			row.setOnClickListener(button -> onItemClicked(data, button));
		}
	}

	@Override
	protected SsidViewHolder createViewHolder(View view) {
		return new SsidViewHolder(view);
	}

	void setItemClickListener(@SuppressWarnings("SameParameterValue") SsidItemClickListener listener) {
		this.listener = listener;
	}
}
