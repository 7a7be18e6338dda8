/*
 * Non-cancelable dialog that shows an image, a title and a message for a fixed time and then
 * closes itself. setupDialog fills the views and posts dismissRunnable after timeoutMillis; when
 * it runs, the listener gets onTimeout and the dialog is dismissed. Subclasses call handleCancel
 * to end early with onCancel. onDestroy removes the pending timeout so it cannot fire after the
 * fragment is gone.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public abstract class ImageWithTimeoutDialogFragment extends AlertDialogFragment {

    private final int imageResId;
    private final int titleResId;
    private final int messageResId;
    private ImageView imageView;
    private TextView messageView;
    private final int timeoutMillis;
    /**
     * Created when the fragment is constructed, so it posts to the Looper of the thread that
     * constructed it.
     */
    protected final Handler handler = new Handler();
    protected final Runnable dismissRunnable = () -> this.handleTimeout();
    /**
     * Optional. With no listener set, the dialog still dismisses on timeout or on handleCancel.
     */
    private ImageWithTimeoutDialogFragment.TimeoutListener listener;

    private void handleTimeout() {
        if (this.listener != null) {
            this.listener.onTimeout();
        }
        this.dismiss();
    }

    protected ImageWithTimeoutDialogFragment(final int imageResId, final int titleResId,
                                             final int messageResId, final int timeoutMillis) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.timeoutMillis = timeoutMillis;
        // A back press or an outside tap does not close the dialog, so it ends through the timeout
        // or handleCancel.
        setCancelable(false);
    }

    @Override
    protected void setupDialog(final AlertDialog.Builder builder) {
        final View view = inflateLayout(R.layout.dialog_fragment_wait_with_image);
        this.imageView = view.findViewById(R.id.instructionImage);
        this.messageView = view.findViewById(R.id.textView);
        builder.setView(view);

        this.imageView.setImageResource(this.imageResId);
        this.messageView.setText(this.messageResId);
        builder.setTitle(this.titleResId);

        // The timer starts when the dialog is built, not when it becomes visible.
        this.handler.postDelayed(this.dismissRunnable, this.timeoutMillis);
    }

    protected void handleCancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
        this.dismiss();
    }

    protected void setListener(final ImageWithTimeoutDialogFragment.TimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.dismissRunnable);
        super.onDestroy();
    }

    public interface TimeoutListener {
        void onTimeout();

        void onCancel();
    }
}
