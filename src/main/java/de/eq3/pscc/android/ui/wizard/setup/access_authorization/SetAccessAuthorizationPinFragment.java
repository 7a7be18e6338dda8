/*
 * Wizard step that embeds an AccessAuthorizationPinSettingFragment as a child and passes it the
 * host's group id under the key EXTRA_GROUP_ID. The Next button, bound in onStart, shows progress
 * and asks the child to save. The child's onDismissed callback then moves the wizard on with
 * CONTINUE, to the profile step.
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
import de.eq3.pscc.android.api.dto.group.SetGroupPinRequest;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationPinSettingFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

public class SetAccessAuthorizationPinFragment extends SetupFragment<AccessAuthorizationView> {

    private AccessAuthorizationPinSettingFragment pinSettingFragment;
    FragmentContainerView fragmentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_access_authorization_wizard_fragment_container,
                inflater, container);

        fragmentContainer = view.findViewById(R.id.fragment_container);

        // A missing group id is reported as fatal, yet the view is still built and the child
        // receives a null id.
        if (getSetupHost().getGroupId() == null)
            getSetupHost().onFatalSetupError(AccessAuthorizationError.GROUP_ID_NULL);

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_GROUP_ID", getSetupHost().getGroupId());

        // The child is built once per fragment instance and reused when the view is recreated. Its
        // arguments are replaced each time, and it is added only if it is not yet attached.
        if (pinSettingFragment == null)
            pinSettingFragment = new AccessAuthorizationPinSettingFragment();

        pinSettingFragment.setArguments(bundle);
        if (!pinSettingFragment.isAdded()) {
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, pinSettingFragment);
            fragmentTransaction.commit();
        }

        getSetupHost().setContinueButtonText(getString(R.string.next));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (bouncyLayout != null) bouncyLayout.setOnBounceChangeListener(this::setBounceOffset);
    }

    @Override
    public void onPause() {
        // Cancels pending SetGroupPinRequest calls of the profile service and hides progress when
        // the step pauses.
        clearPinRequest();
        getSetupHost().hideProgress();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        getSetupHost().setContinueClickListener(this::onNextClick);
    }

    private void clearPinRequest() {

        getSetupHost().getProfileService().cancelRequests(SetGroupPinRequest.class);
    }

    private void onNextClick(View view) {

        submitPin();
    }

    private void setBounceOffset(int offset) {

        fragmentContainer.setTranslationY(-offset);
    }

    private void submitPin() {

        if (pinSettingFragment != null) {

            getSetupHost().showProgress();

            // onIndexSelected only hides progress and keeps this step, while onDismissed advances
            // to the profile step; the child's save decides when each one fires.
            pinSettingFragment.save(new SelectionListener() {
                @Override
                public void onIndexSelected(Integer item) {

                    getSetupHost().hideProgress();
                }

                @Override
                public void onDismissed() {

                    getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
                }
            });
        } else {

            // Without a child fragment there is nothing to save, so the setup ends with
            // FRAGMENT_NULL.
            getSetupHost().onFatalSetupError(AccessAuthorizationError.FRAGMENT_NULL);
        }
    }
}
