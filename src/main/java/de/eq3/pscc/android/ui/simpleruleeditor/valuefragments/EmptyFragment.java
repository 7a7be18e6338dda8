/*
 * Rule-editor fragment for ChooseRuleComponentActivity that only inflates a static empty layout
 * and holds no state, arguments or listeners.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;

public class EmptyFragment extends HMIPBaseFragment<ChooseRuleComponentActivity>{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflation is delegated to the base fragment's helper with the given inflater and
        // container.
        return inflateLayout(R.layout.fragment_rules_empty, inflater, container);
    }
}
