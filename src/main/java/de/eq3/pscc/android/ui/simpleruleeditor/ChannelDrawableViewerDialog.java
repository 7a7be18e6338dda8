/*
 * Dialog fragment that shows a pager of drawable resources, with an optional title and a confirm
 * button that dismisses it. newInstance stores the id list and the title in the arguments.
 * onCreateView reads them from the saved state, or from the arguments on first creation, and
 * onSaveInstanceState writes them back under the same keys. onViewCreated adds the pager child
 * fragment only on first creation, because the child fragment manager restores it afterwards.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.DeviceChannelViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChannelDrawableViewerDialog extends DialogFragment {
    private static final String EXTRA_DRAWABLE_RES_ID = "EXTRA_DRAWABLE_RES_ID";
    private static final String EXTRA_DIALOG_TITLE = "EXTRA_DIALOG_TITLE";

    private ArrayList<Integer> drawableResIds;

    private String dialogTitle;

    public static ChannelDrawableViewerDialog newInstance(String dialogTitle, List<Integer> resourcesIds) {
        ChannelDrawableViewerDialog pageViewerDialog = new ChannelDrawableViewerDialog();
        final Bundle dialogArguments = new Bundle();

        // Copies into an ArrayList because Bundle stores integer lists only in that type, so
        // callers may pass any List.
        dialogArguments.putIntegerArrayList(EXTRA_DRAWABLE_RES_ID, new ArrayList<>(resourcesIds));
        dialogArguments.putString(EXTRA_DIALOG_TITLE, dialogTitle);

        pageViewerDialog.setArguments(dialogArguments);

        return pageViewerDialog;
    }

    private void onConfirmClicked(View button) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_channel_view, container, false);

        // The saved state holds the same keys as the arguments, so one code path serves both first
        // creation and recreation.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        drawableResIds = savedInstanceState.getIntegerArrayList(EXTRA_DRAWABLE_RES_ID);
        dialogTitle = savedInstanceState.getString(EXTRA_DIALOG_TITLE);

        // Only a non-empty title changes the platform title view, making it larger, multi-line and
        // centred.
        if (dialogTitle != null && !dialogTitle.isEmpty()) {
            TextView title = (TextView) getDialog().findViewById(android.R.id.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimension(R.dimen.text_m));
            title.setSingleLine(false);
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            getDialog().setTitle(dialogTitle);
        }

        ((Button) rootView.findViewById(R.id.dialog_confirm_button))
                .setOnClickListener(this::onConfirmClicked);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putIntegerArrayList(EXTRA_DRAWABLE_RES_ID, drawableResIds);
        outState.putString(EXTRA_DIALOG_TITLE, dialogTitle);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initialize view

        if (savedInstanceState == null) {
            // Adding the pager only when there is no saved state avoids placing a second pager
            // over the restored one.
            DeviceChannelViewPager devicChannelViewPager = DeviceChannelViewPager.newInstance(drawableResIds);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, devicChannelViewPager);
            transaction.commit();
        }
    }
}
