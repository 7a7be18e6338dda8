/*
 * Start screen of a live update. The perform and cancel buttons, and the public performUpdate and
 * cancelUpdate methods, pass the choice to the hosting activity through InfoListener. onAttach
 * requires the activity to implement that interface and checks it with a cast.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;

public class DeviceLiveUpdateInfoFragment extends DeviceUpdateFragment
{
    private InfoListener listener;

    private void onPerformClicked(View v)
    {
        performUpdate();
    }

    private void onCancelClicked(View v)
    {
        cancelUpdate();
    }

    public void cancelUpdate()
    {
        listener.onDismiss();
    }

    public void performUpdate()
    {
        listener.onPerform();
    }

    /**
     * Adds the start request to DismissListener's onDismiss, which the cancel path uses.
     */
    public interface InfoListener extends DismissListener
    {
        void onPerform();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            listener = (InfoListener) activity;
        }
        catch (ClassCastException e)
        {
            // Rethrows with the activity's text as the message, so the failure names the host that
            // does not implement InfoListener.
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflateLayout(R.layout.fragment_device_live_update_info, inflater, container);

        View performButton = rootView.findViewById(R.id.liveupdate_start_perform_button);
        performButton.setOnClickListener(v -> onPerformClicked(v));
        View cancelButton = rootView.findViewById(R.id.liveupdate_start_cancel_button);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));

        Bundle args = getArguments();
        String deviceId = null;
        if (args != null)
        {
            deviceId = args.getString("EXTRA_DEVICE_ID");
        }
        return rootView;
    }
}
