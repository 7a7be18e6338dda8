/*
 * Last wizard step: it hosts an AccessAuthorizationProfileFragment as a child for the host's
 * group, passed under EXTRA_GROUP_ID, and labels the host's button Done. Pressing the button sends
 * CONTINUE, which the wizard flow maps to leaving the flow from the profile step. This fragment
 * sends no request of its own.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationProfileFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

public class SetAccessAuthorizationProfileFragment extends SetupFragment<AccessAuthorizationView> {

    private AccessAuthorizationProfileFragment profileSettingFragment;
    FragmentContainerView fragmentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_access_authorization_wizard_fragment_container,
                inflater, container);

        fragmentContainer = view.findViewById(R.id.fragment_container);

        // A missing group id is reported as fatal, but the child is still created and given a null
        // id.
        if (getSetupHost().getGroupId() == null)
            getSetupHost().onFatalSetupError(AccessAuthorizationError.GROUP_ID_NULL);

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_GROUP_ID", getSetupHost().getGroupId());

        if (profileSettingFragment == null)
            profileSettingFragment = new AccessAuthorizationProfileFragment();

        // Unlike the PIN step, arguments are set only before the child is first added, so a child
        // that is already attached keeps the group id it started with.
        if (!profileSettingFragment.isAdded()) {
            profileSettingFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, profileSettingFragment);
            fragmentTransaction.commit();
        }

        getSetupHost().setContinueButtonText(getString(R.string.done));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (bouncyLayout != null) bouncyLayout.setOnBounceChangeListener(this::setBounceOffset);
    }

    @Override
    public void onPause() {
        // Only hides progress; unlike the PIN step, no request is cancelled here.
        getSetupHost().hideProgress();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        getSetupHost().setContinueClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {

        finishWizard();
    }

    private void setBounceOffset(int offset) {

        fragmentContainer.setTranslationY(-offset);
    }

    private void finishWizard() {

        // No validation happens here; CONTINUE on the profile step exits the wizard flow.
        getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
    }
}
