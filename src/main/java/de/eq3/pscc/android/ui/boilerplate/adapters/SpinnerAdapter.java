/*
 * Adapter for spinners that fills the spinner item layout with a SpinnerItem's label and, if it
 * has one, its icon; a holder is created for each item through createViewHolder.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;

import java.util.List;

public class SpinnerAdapter<T> extends ItemListAdapter<SpinnerItem<T>, SpinnerAdapter<T>.SpinnerItemHolder> {

	public SpinnerAdapter(Context context, List<SpinnerItem<T>> items) {
		super(context, items, R.layout.spinnerlayout_spinneritemadapter);
	}
	
	class SpinnerItemHolder extends ItemBinder<SpinnerItem<T>> {

		TextView labelView;
		ImageView iconView;
		
		@Override
		public void bind(int position, SpinnerItem<T> item) {
			// Views are looked up again on every bind.
			this.labelView = (TextView) getView().findViewById(R.id.spinneritem_label);
			this.iconView = (ImageView) getView().findViewById(R.id.spinneritem_icon);
			
			String label = item.getLabel();
			labelView.setText(label == null? "" : label);
			
			// A null icon hides the icon view with GONE, so it takes no space; a null label shows
			// as empty text.
			if (item.getIcon() != null) {
				iconView.setImageDrawable(item.getIcon());
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected SpinnerItemHolder createViewHolder() {
		return new SpinnerItemHolder();
	}
}
