/*
 * Fills a spinner with simple RGB colors, showing each color's translated name next to a swatch
 * painted in that color. ItemListAdapter inflates the row layout for the closed spinner view, and
 * getDropDownView reuses the same layout and binder for the open list. ColorViewHolder.bind sets
 * the label and picks a color resource for the swatch.
 */
package de.eq3.pscc.android.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;

import java.util.List;

public class ColorSpinnerAdapter extends ItemListAdapter<IFeatureSimpleRGBColorState.SimpleRGBColor, ColorSpinnerAdapter.ColorViewHolder> {

    public ColorSpinnerAdapter(Context currentContext, List<IFeatureSimpleRGBColorState.SimpleRGBColor> items) {
        super(currentContext, items, R.layout.rowlayout_simple_rgb_color);
    }

    @Override
    protected ColorViewHolder createViewHolder() {
        return new ColorViewHolder();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list uses the same row layout and binder as the closed view, so an open
        // list row looks like the selected item.
        ColorSpinnerAdapter.ColorViewHolder viewHolder = getViewHolder(convertView, parent, R.layout.rowlayout_simple_rgb_color);

        viewHolder.bind(position, getItem(position));

        return viewHolder.getView();
    }

    class ColorViewHolder extends ItemBinder<IFeatureSimpleRGBColorState.SimpleRGBColor> {

        TextView nameView;
        View frameView;

        @Override
        public void bind(int position, IFeatureSimpleRGBColorState.SimpleRGBColor item) {
            // The child views are looked up on every bind, so they always belong to the view
            // currently held by this binder.
            nameView = (TextView) getView().findViewById(R.id.colorName);
            frameView = getView().findViewById(R.id.colorFrame);

            // The visible label is the enum constant's name, translated by RuleTextFormatter under
            // the "simpleRGBColorState" key.
            nameView.setText(RuleTextFormatter.getEnumText(nameView.getContext(), item.name(), "simpleRGBColorState"));

            int colorValue;
            switch (item) {
                case RED:
                    colorValue = R.color.simple_rbg_color_red;
                    break;
                case BLUE:
                    colorValue = R.color.simple_rbg_color_blue;
                    break;
                case YELLOW:
                    colorValue = R.color.simple_rbg_color_yellow;
                    break;
                case GREEN:
                    colorValue = R.color.simple_rbg_color_green;
                    break;
                case BLACK:
                    colorValue = R.color.simple_rbg_color_black;
                    break;
                case WHITE:
                    colorValue = R.color.simple_rbg_color_white;
                    break;
                case PURPLE:
                    colorValue = R.color.simple_rbg_color_purple;
                    break;
                case TURQUOISE:
                    colorValue = R.color.simple_rbg_color_turquoise;
                    break;
                // Any constant not listed above gets the white swatch.
                default:
                    colorValue = R.color.simple_rbg_color_white;
                    break;
            }

            // The resource id is resolved to a color value against the view's theme, and the whole
            // frame background is filled with it.
            frameView.setBackgroundColor(ResourcesCompat.getColor(frameView.getResources(), colorValue, frameView.getContext().getTheme()));
        }
    }

}
