/*
 * Binds each MeasurementRow to the energy-measurement row layout. Each row shows the label, the
 * cost next to a currency symbol shared by all rows, and the energy. Cost and energy both use two
 * fixed decimals. The activity builds a new adapter with the rows and the symbol on each loader
 * delivery, and createViewHolder supplies a fresh MeasurementRowHolder for binding.
 */
package de.eq3.pscc.android.ui.room.energymeasurement;

import android.content.Context;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.ui.helpers.NumberFormats;

import java.text.DecimalFormat;
import java.util.List;

public class EnergyMeasurementAdapter extends ItemListAdapter<MeasurementRow, EnergyMeasurementAdapter.MeasurementRowHolder> {

    private static final DecimalFormat TWO_DECIMAL_FORMAT = NumberFormats.formatFixed(2);
    /**
     * One symbol for every row, fixed when the adapter is built.
     */
    private final String currencySymbol;

    public EnergyMeasurementAdapter(Context context, List<MeasurementRow> list, String currencySymbol) {
        super(context, list, R.layout.rowlayout_energymeasurementlist);
        this.currencySymbol = currencySymbol;
    }

    @Override
    protected MeasurementRowHolder createViewHolder() {
        return new MeasurementRowHolder();
    }

    public class MeasurementRowHolder extends ItemBinder<MeasurementRow> {

        TextView labelView;

        TextView costValueView;

        TextView powerValueView;

        TextView currencyView;

        @Override
        public void bind(int position, MeasurementRow item) {
            labelView = getView().findViewById(R.id.rowMeasurementDeviceLabel);
            costValueView = getView().findViewById(R.id.row_measurement_currency_value);
            powerValueView = getView().findViewById(R.id.row_measurement_power_value);
            currencyView = getView().findViewById(R.id.row_measurement_currency);
            labelView.setText(item.getLabel());
            currencyView.setText(currencySymbol);
            costValueView.setText(TWO_DECIMAL_FORMAT.format(item.getCost()));
            powerValueView.setText(TWO_DECIMAL_FORMAT.format(item.getEnergy()));
        }
    }
}
