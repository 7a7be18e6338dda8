/*
 * Base for the wizard's step fragments: it exposes the host as the wizard activity and looks up
 * the shared bouncy layout once the view exists.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.view.BouncyRelativeLayout;

public abstract class PGSetupBaseFragment<T extends PGSetupWizardActivity> extends HMIPBaseFragment<BaseHomeActivity> {

	protected BouncyRelativeLayout bouncyLayout;

	protected T getWizardActivity() {
		return (T) getHostActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set only in onViewCreated, so subclasses may use it only after calling super there.
		bouncyLayout = view.findViewById(R.id.bouncyLayout);
	}
}
