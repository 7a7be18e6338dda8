/*
 * Fills a flat list of rows from InfoRowItems, each row showing a title, a subtitle, a checkbox
 * and an info icon. The adapter hands its listener to every holder it creates, and a tap anywhere
 * on a row reports that row's position to the listener. Highlighted rows show the checkbox and
 * hide the info icon. Other rows hide the checkbox while keeping its space and show the info icon.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;

import java.util.List;

public class InfoRowAdapter extends ItemRecyclerAdapter<InfoRowAdapter.InfoRowItem, InfoRowAdapter.InfoRowHolder> {

	/**
	 * Set only in the constructor and passed to each new holder; there is no setter.
	 */
	private InfoRowListener clickListener;

	public InfoRowAdapter(Context context, List<InfoRowItem> itemList, InfoRowListener clickListener) {
		super(context, itemList, R.layout.rowlayout_title_subtitle_checkbox_info);
		this.clickListener = clickListener;
	}

	@Override
	protected InfoRowHolder createViewHolder(View layout) {
		return new InfoRowHolder(layout, clickListener);
	}

	static class InfoRowHolder extends ItemViewHolder<InfoRowItem> {

		TextView titleView, subtitleView;
		CheckBox checkBox;
		ImageView infoIcon;
		private InfoRowListener listener;

		/**
		 * Views are looked up once here and reused for every bind of this holder.
		 */
		InfoRowHolder(View itemView, InfoRowListener listener) {
			super(itemView);
			this.listener = listener;
			this.titleView = (TextView) itemView.findViewById(R.id.rowlayout_title_subtitle_checkbox_title);
			this.subtitleView = (TextView) itemView.findViewById(R.id.rowlayout_title_subtitle_checkbox_subtitle);
			this.checkBox = (CheckBox) itemView.findViewById(R.id.rowlayout_title_subtitle_checkbox_checkbox);
			this.infoIcon = (ImageView) itemView.findViewById(R.id.rowlayout_title_subtitle_checkbox_info);
		}

		/**
		 * Hides the info icon with GONE, so it takes no space, while applyNormal hides the
		 * checkbox with INVISIBLE, so its space is kept.
		 */
		private void applyHighlight() {
			this.getItemView().setEnabled(true);
			this.titleView.setTextColor(this.getItemView().getResources().getColor(R.color.primary));
			this.subtitleView.setTextColor(this.getItemView().getResources().getColor(R.color.dark_grey));

			checkBox.setVisibility(View.VISIBLE);
			infoIcon.setVisibility(View.GONE);
		}

		public void applyNormal() {
			this.getItemView().setEnabled(true);
			this.titleView.setTextColor(this.getItemView().getResources().getColor(R.color.secondary));
			this.subtitleView.setTextColor(this.getItemView().getResources().getColor(R.color.secondary));

			checkBox.setVisibility(View.INVISIBLE);
			infoIcon.setVisibility(View.VISIBLE);
		}

		/**
		 * Calls the listener without a null check, so the adapter must be given a non-null
		 * listener whenever rows can be tapped.
		 */
		private void onInfoClick(int position, View view) {
			this.listener.onInfoClick(position);
		}

		@Override
		public void bind(int position, InfoRowItem item) {
			this.titleView.setText(item.title);
			// bold is a Boolean that is unboxed here; both constructors set it from a primitive,
			// so it is non-null unless the public field is overwritten.
			if (item.bold) {
				this.titleView.setTypeface(null, Typeface.BOLD_ITALIC);
			} else {
				this.titleView.setTypeface(null, Typeface.NORMAL);
			}
			this.subtitleView.setText(item.subtitle);

			// checked is unboxed here, so an item built with a null checked value cannot be bound.
			this.checkBox.setChecked(item.checked);
			if (item.highlighted) {
				applyHighlight();
			} else {
				applyNormal();
			}

			// Reports the position captured at bind time, so rows must be rebound when positions
			// shift.
			this.getItemView().setOnClickListener(v -> onInfoClick(position, v));
		}
	}

	public interface InfoRowListener {
		public abstract void onInfoClick(int pos);
	}

	/**
	 * Row data with public, mutable fields; the four-argument constructor sets bold to false.
	 */
	public static class InfoRowItem {
		public String title;
		public Boolean bold;
		public String subtitle;
		public Boolean checked;
		public Boolean highlighted;

		public InfoRowItem(String title, String subtitle, Boolean checked, boolean highlighted) {
			this.title = title;
			this.bold = false;
			this.subtitle = subtitle;
			this.checked = checked;
			this.highlighted = highlighted;
		}

		public InfoRowItem(String title, boolean bold, String subtitle, Boolean checked, boolean highlighted) {
			this.title = title;
			this.bold = bold;
			this.subtitle = subtitle;
			this.checked = checked;
			this.highlighted = highlighted;
		}
	}
}
