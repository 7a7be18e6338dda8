/*
 * Dialog that lets the user trigger device identification. Each press of its identify button
 * passes an empty Message to the Handler.Callback given to newInstance, while the OK button only
 * closes the dialog.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class IdentifyDeviceDialogFragment extends AlertDialogFragment
{

    private Handler.Callback callback;

    private void onIdentifyClicked(final View v)
    {
        sendIdentify();
    }

    /**
     * The callback is set only here, and sendIdentify uses it directly, so the fragment has to be
     * created through this method for the identify button to work.
     */
    public static IdentifyDeviceDialogFragment newInstance(Handler.Callback callback)
    {
        final IdentifyDeviceDialogFragment result = new IdentifyDeviceDialogFragment();
        result.setCallback(callback);
        return result;
    }

    /**
     * The identify button can be pressed any number of times while the dialog stays open, sending
     * one Message per press.
     */
    @Override
    protected void setupDialog(final AlertDialog.Builder builder)
    {
        final View view = inflateLayout(R.layout.dialog_fragment_identify_device);
        final Button identifyButton = (Button) view.findViewById(R.id.identify_device_button);

        view.findViewById(R.id.identify_device_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                onIdentifyClicked(view);
            }
        });

        builder.setView(view);
        builder.setPositiveButton(R.string.ok, null);
        builder.setTitle(R.string.identify);
        builder.setMessage(R.string.identify_description);

        final AlertDialog dialog = builder.create();

    }

    private void setCallback(Handler.Callback callback)
    {
        this.callback = callback;
    }

    void sendIdentify()
    {
        callback.handleMessage(new Message());
    }
}
