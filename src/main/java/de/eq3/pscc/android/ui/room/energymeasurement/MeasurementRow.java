/*
 * Immutable value for one list row: a device label, the energy of one counter channel and that
 * energy's cost. The constructor takes energy before cost.
 */
package de.eq3.pscc.android.ui.room.energymeasurement;

class MeasurementRow {
    private final String label;
    private final double cost;
    private final double energy;

    public MeasurementRow(String label, double energy, double cost) {
        this.label = label;
        this.cost = cost;
        this.energy = energy;
    }

    public double getCost() {
        return cost;
    }

    public String getLabel() {
        return label;
    }

    public double getEnergy() {
        return energy;
    }
}
