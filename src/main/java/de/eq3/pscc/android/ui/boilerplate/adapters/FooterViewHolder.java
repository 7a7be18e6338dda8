/*
 * View holder for a list's footer row; the footer layout is static, so binding changes nothing.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import android.view.View;

import de.eq3.pscc.android.boilerplate.ItemViewHolder;

public class FooterViewHolder extends ItemViewHolder<FooterMarker> {

	public FooterViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(int position, FooterMarker item) {
		// no binding here
	}

}
