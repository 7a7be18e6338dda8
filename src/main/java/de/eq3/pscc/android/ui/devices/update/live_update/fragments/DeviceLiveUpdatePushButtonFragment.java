/*
 * Waiting screen shown while the user is to press the device button for a live update. It loads
 * the home through a HomeLoader and reacts to each delivered live OTAU state. READY_FOR_UPDATE
 * restarts a five-minute timeout, INACTIVE stops waiting and reports inactivity, and REBOOT_PRE
 * and DATA_TRANSFER report the next phase to the host. The timer runs from onResume to onPause,
 * and when it fires the host gets onInactive, as if the state had gone inactive. The host activity
 * must implement PushButtonListener.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.LiveOTAUState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceLiveUpdatePushButtonFragment extends DeviceUpdateFragment
{
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long TIMEOUT = 5 * 60 * 1000;// 5 mins in ms

    private PushButtonListener listener;

    TextView descriptionView;

    ProgressBar progressBar;

    private Timer timer;

    /**
     * Starts empty, so showAdditionalText keeps the layout's own description when no extra text is
     * given.
     */
    private String additionalText = "";

    /**
     * Puts the device id and the optional extra text into the arguments under the keys that
     * onCreateView reads back.
     */
    public static DeviceUpdateFragment newInstance(String deviceId, String additionalText)
    {
        DeviceLiveUpdatePushButtonFragment fragment = new DeviceLiveUpdatePushButtonFragment();
        
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("EXTRA_ADDITIONAL_TEXT", additionalText);
        fragment.setArguments(args);
    
        return fragment;
    }
    
    /**
     * Host callbacks for the two outcomes the status handler and the timeout can produce, plus the
     * update-in-progress flag inherited from UpdateProgressListener.
     */
    public interface PushButtonListener extends UpdateProgressListener
    {
        void onRebootOrTransfer();

        void onInactive();
    }

    private HomeLoader createHomeLoader()
    {
        // Each delivered Home goes straight to the status handler, so every reload evaluates the
        // state again.
        return new HomeLoader(getActivity())
        {
            @Override
            public void deliver(Home home, Origin origin)
            {
                handleLiveOtauStatus(home);
            }
        };
    }

    private void handleLiveOtauStatus(Home home)
    {
        // A home without live OTAU status is ignored, and the running timeout keeps going.
        if (home.getLiveOTAUStatus() != null)
        {
            LiveOTAUState status = home.getLiveOTAUStatus().getLiveOTAUState();

            switch(status)
            {
                case READY_FOR_UPDATE:
                    // Cancelling and then scheduling again means each READY_FOR_UPDATE delivery
                    // restarts the full five minutes.
                    timer.cancel();
                    scheduleTimeout();
                    break;
                case INACTIVE:
                    timer.cancel();
                    listener.onInactive();
                    break;
                case REBOOT_PRE:
                case DATA_TRANSFER:
                    timer.cancel();
                    listener.onRebootOrTransfer();
                    break;
                // Any other state leaves the running timeout untouched.
                default:
                    break;
            }
        }
    }

    private void scheduleTimeout()
    {
        // The task runs on the Timer's background thread, so onInactive is called off the main
        // thread.
        TimerTask timeoutTask = new TimerTask()
        {
            @Override
            public void run()
            {
                listener.onInactive();
            }
        };

        // A new Timer is made for each schedule because a cancelled Timer accepts no further
        // tasks.
        timer = new Timer();
        timer.schedule(timeoutTask, TIMEOUT);
    }


    private void showAdditionalText()
    {
        // An extra text of "" keeps the description already in the layout.
        if(!"".equals(additionalText))
        {
            descriptionView.setText(additionalText);
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            listener = (PushButtonListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString());
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflateLayout(R.layout.fragment_device_live_update_push_button, inflater, container);

        descriptionView = (TextView) rootView.findViewById(R.id.liveupdate_pushbutton_description_textview);

        progressBar = (ProgressBar) rootView.findViewById(R.id.liveupdate_pushbutton_progress_bar);

        Bundle args = getArguments();
        String deviceid = null;
        if (args != null)
        {
            deviceid = args.getString("EXTRA_DEVICE_ID");
            additionalText = args.getString("EXTRA_ADDITIONAL_TEXT");
        }

        showAdditionalText();

        // The progress bar stays hidden until onResume, so it shows only while the fragment is in
        // the foreground and the timeout is running.
        progressBar.setVisibility(View.GONE);

        return rootView;
    }
    

    @Override
    public void onResume()
    {
        super.onResume();

        progressBar.setVisibility(View.VISIBLE);

        // Any earlier timer is cancelled first, so only one timeout is pending after a resume.
        if (timer != null)
        {
            timer.cancel();
        }
        scheduleTimeout();
    }

    @Override
    public void onPause()
    {
        // Stops the timeout while the fragment is not in the foreground; the next onResume starts
        // a full new period.
        if (timer != null)
        {
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Tells the host that an update is running as soon as the screen starts.
        listener.setUpdateInProgress(true);
    
        // Starts or reconnects loader 0 in this fragment's LoaderManager; its deliveries feed
        // handleLiveOtauStatus.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, createHomeLoader());
    }
}
