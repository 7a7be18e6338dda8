/*
 * Turns a click on its container into a bare Message and hands it to whatever Handler.Callback
 * setCallback last stored, so the hosting screen decides what a click means. The click listener is
 * attached in onCreateView, and the callback may be set before or after that. A click that arrives
 * while no callback is set is dropped.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;

public class ProcessingControlFragment extends BaseFragment {

    private static final String TAG = ProcessingControlFragment.class.getSimpleName();

    LinearLayout processControlContainer;

    private Handler.Callback callback;

    private void onContainerClick(View v) {
        dispatchMessage();
    }

    void dispatchMessage() {
        if (callback == null) {
            return;
        }

        // The message keeps what at 0 and carries no data; the activity's handler never reads it
        // and only stops the presenter.
        Message msg = new Message();
        callback.handleMessage(msg);
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_processing_control, container, false);
        processControlContainer = (LinearLayout) root.findViewById(R.id.process_control_container);
        processControlContainer.setOnClickListener(v -> onContainerClick(v));

        return root;
    }
}
