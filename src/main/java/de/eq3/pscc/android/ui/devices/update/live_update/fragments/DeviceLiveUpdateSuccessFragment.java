/*
 * Final screen of a live update. The OK button, or a direct call to dismissSuccess, asks the host
 * activity to close through SuccessListener, which onAttach requires the activity to implement. On
 * start it also sets the update-in-progress flag through the same listener.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;

public class DeviceLiveUpdateSuccessFragment extends DeviceUpdateFragment
{
    private SuccessListener listener;
    
    private void onOkClicked(View v)
    {
        dismissSuccess();
    }
    
    public void dismissSuccess()
    {
        listener.onDismiss();
    }

    /**
     * Combines the progress flag and the dismiss callback and adds no methods of its own.
     */
    public interface SuccessListener extends UpdateProgressListener, DismissListener
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            listener = (SuccessListener) activity;
        }
        catch (ClassCastException e)
        {
            // Rethrows with the activity's text, so the message names the host that does not
            // implement SuccessListener.
            throw new ClassCastException(activity.toString());
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflateLayout(R.layout.fragment_device_live_update_success, inflater, container);

        View okButton = rootView.findViewById(R.id.liveupdate_success_ok_button);
        okButton.setOnClickListener(v -> onOkClicked(v));
        return rootView;
    }

    @Override
    public void onStart()
    {

        super.onStart();
        // Sets the flag to true, the same value the push-button screen sets on start.
        listener.setUpdateInProgress(true);

    }
}
