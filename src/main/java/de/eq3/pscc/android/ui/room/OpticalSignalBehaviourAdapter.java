/*
 * Fills a spinner with the optical signal behaviours a user may choose, which means every enum
 * constant except OFF. The static getSelectableBehaviours list sets the order, and the spinner
 * items and getBehaviourNames both follow it. Callers can therefore use a list index as a spinner
 * position.
 */
package de.eq3.pscc.android.ui.room;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class OpticalSignalBehaviourAdapter extends SpinnerAdapter<IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour> {

    public OpticalSignalBehaviourAdapter(Context currentContext) {
        super(currentContext, buildBehaviourItems(currentContext));
    }

    /**
     * Builds one SpinnerItem per selectable behaviour, in the same order as
     * getSelectableBehaviours. Callers rely on that order when they map a behaviour to a spinner
     * position with indexOf.
     */
    private static List<SpinnerItem<IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour>> buildBehaviourItems(Context context) {
        List<SpinnerItem<IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour>> result = new ArrayList<>();
        for (IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour behaviour : getSelectableBehaviours()) {
            // The label is translated with the same "simpleRGBColorState" key that the color
            // spinner uses.
            String translatedBehaviour = RuleTextFormatter.getEnumText(context, behaviour.name(), "simpleRGBColorState");
            result.add(new SpinnerItem<>(behaviour, translatedBehaviour, null));
        }
        return result;
    }

    public static List<IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour> getSelectableBehaviours() {
        // The values are copied into a LinkedList because the list from Arrays.asList has a fixed
        // size, and remove on it would throw UnsupportedOperationException.
        List<IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour> behaviours = new LinkedList<>(Arrays.asList(IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour.values()));
        behaviours.remove(IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour.OFF);
        return behaviours;
    }

    public static List<String> getBehaviourNames() {
        List<String> result = new ArrayList<>();
        for (IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour behaviour : getSelectableBehaviours()) {
            result.add(behaviour.name());
        }
        return result;
    }

}
