/*
 * Abstract base for a setup step that shows a hint, a RecyclerView of options and an OK button
 * from one shared layout. The views are bound in onCreateView and left protected for subclasses. A
 * click on OK calls the subclass's onConfirm. During a bounce the hint moves up while the list and
 * button move down by the same offset.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;

public abstract class SetupChoicesFragment<T extends SetupController> extends SetupFragment<T> {


    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    protected TextView hintText;

    protected RecyclerView solutionList;

    protected Button okButton;


    //////////////////////////////////////////////////////////////////////////
    //
    // UI CALLBACKS
    //
    //////////////////////////////////////////////////////////////////////////
    private void applyBounceOffset(int offset) {
        hintText.setTranslationY(-offset);
        solutionList.setTranslationY(offset);
        okButton.setTranslationY(offset);
    }

    private void onConfirmClick(View ignored) {
        onConfirm();
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    protected abstract void onConfirm();


    //////////////////////////////////////////////////////////////////////////
    //
    // FRAGMENT LIFECYCLE
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_solution_behavior, inflater, container);

        hintText = layout.findViewById(R.id.choose_solution_behavior_hint);

        solutionList = layout.findViewById(R.id.solution_behavior_list);

        okButton = layout.findViewById(R.id.okButton);
        // The listener is attached here, before onViewCreated, so OK responds as soon as the
        // layout is shown. Subclasses only supply onConfirm.
        okButton.setOnClickListener(this::onConfirmClick);

        return layout;
    }


    /**
     * Called after the view of this Fragment has been created.
     *
     * @param view                 The layout of this Fragment.
     * @param savedInstanceState   Any saved instance state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bouncyLayout is assigned by the base onViewCreated, so this line has to follow the super
        // call.
        bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
    }
}
