package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal spacing decoration for the rooms recycler view.
 */
public class RoomSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalOffset;

    public RoomSpacingDecoration(Context context) {
        super();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int dpWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // A tenth of the screen width (in dp) as margin per side.
        horizontalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth / 5 / 2, displayMetrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position keeps outRect untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Reset first so that lists of four or more items get no spacing at all.
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = 0;
        outRect.right = 0;

        // Only one item: center it.
        if (state.getItemCount() == 1) {
            outRect.right = outRect.left = horizontalOffset;
        }

        // 2 items: only add spacing to one
        if (state.getItemCount() == 2) {
            if (position == 0) {
                outRect.left = horizontalOffset;
            } else {
                outRect.right = horizontalOffset;
            }
        }

        // 3 items: add spacing to the outer items
        if (state.getItemCount() == 3) {
            if (position == 0) {
                outRect.left = horizontalOffset;
            } else if (position == 2) {
                outRect.right = horizontalOffset;
            }
        }
    }
}
