/*
 * Base for the wizard's step fragments. It gives typed access to the hosting wizard activity and
 * finds the shared bouncy layout once the view exists.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.view.BouncyRelativeLayout;

public abstract class ELSGSetupBaseFragment<T extends ELSGSetupWizardActivity> extends HMIPBaseFragment<BaseHomeActivity> {

    /**
     * Unchecked cast of the host activity; the fragment must be hosted by the wizard activity.
     */
    @SuppressWarnings("unchecked")
    protected T getWizard() {

        return (T) getHostActivity();
    }

    protected BouncyRelativeLayout bouncyLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        bouncyLayout = view.findViewById(R.id.bouncyLayout);
    }
}
