/*
 * Builds the final screen of the setup wizard. onCreateView inflates the finish layout through the
 * inherited inflateLayout and stores the OK button, the further-action buttons, a second success
 * group and the hint text in protected fields. The further-action buttons cover another device,
 * group, profile, shutter test run, calibration, alignment and access authorization. No listener
 * or content is set on these views here. onViewCreated then ties the inherited bouncyLayout's
 * offset to applyBounce, but only if bouncyLayout exists. This order relies on onCreateView having
 * filled the fields before the bounce listener can use them.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.eq3.pscc.android.R;

public class SetupOneButtonFinishFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button okButton;
    protected LinearLayout furtherDeviceButton;
    protected LinearLayout addDeviceToGroupButton;
    protected LinearLayout addDeviceToProfileButton;
    protected ViewGroup shutterTestRunButton;
    protected LinearLayout calibrationRunButton;
    protected LinearLayout alignmentButton;
    protected LinearLayout topSection;
    protected ScrollView scrollView;
    protected TextView furtherActionTitle;
    protected ImageView inclusionResultIcon;
    protected ConstraintLayout successGroup;
    protected ImageView inclusionResultIcon2;
    protected TextView instructionTitle2;
    protected TextView instructionText2;
    protected TextView hintText;
    protected LinearLayout addAccessAuthorizationButton;
    protected LinearLayout addToAccessAuthorizationButton;
    protected LinearLayout navigateToAccessAuthorizationOverviewButton;

    /**
     * Moves the top section up by the offset while the title and scroll view move down by it,
     * spreading the screen apart. For example, an offset of 20 gives -20 for topSection and +20
     * for the other two. All three views must have been found in onCreateView.
     */
    private void applyBounce(int bounceOffset)
    {
        topSection.setTranslationY(-bounceOffset);
        furtherActionTitle.setTranslationY(bounceOffset);
        scrollView.setTranslationY(bounceOffset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_one_button_finish, inflater, container);

        // These casts require the layout to declare matching view types. A different type fails
        // here at runtime with a ClassCastException.
        okButton = (Button) layout.findViewById(R.id.okButton);
        furtherDeviceButton = (LinearLayout) layout.findViewById(R.id.furtherDeviceButton);
        addDeviceToGroupButton = (LinearLayout) layout.findViewById(R.id.addDeviceToGroupButton);
        addDeviceToProfileButton = (LinearLayout) layout.findViewById(R.id.addDeviceToProfileButton);
        // Typed as ViewGroup rather than LinearLayout, so the layout may use any ViewGroup for
        // this button.
        shutterTestRunButton = (ViewGroup) layout.findViewById(R.id.shutter_testrun_button);
        calibrationRunButton = (LinearLayout) layout.findViewById(R.id.calibrationRunButton);
        alignmentButton  = (LinearLayout) layout.findViewById(R.id.alignmentButton);
        topSection = layout.findViewById(R.id.topSection);
        scrollView = layout.findViewById(R.id.scrollView);
        furtherActionTitle = layout.findViewById(R.id.furtherActionTitle);
        inclusionResultIcon = layout.findViewById(R.id.inclusion_result_icon);
        TextView instructionTitle1 = layout.findViewById(R.id.instructionTitle);
        successGroup = layout.findViewById(R.id.success_group_2);
        inclusionResultIcon2 = layout.findViewById(R.id.inclusion_result_icon2);
        instructionTitle2 = layout.findViewById(R.id.instructionTitle2);
        instructionText2 = layout.findViewById(R.id.instructionText2);
        addAccessAuthorizationButton = layout.findViewById(R.id.add_access_authorization_button);
        addToAccessAuthorizationButton = layout.findViewById(R.id.add_to_access_authorization_button);
        navigateToAccessAuthorizationOverviewButton = layout.findViewById(R.id.navigate_to_access_authorization_overview_button);
        hintText = layout.findViewById(R.id.hintTextView);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a bouncyLayout no listener is registered, and the bounce never translates any of
        // these views.
        if (bouncyLayout != null) {
            bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
        }

    }
}
