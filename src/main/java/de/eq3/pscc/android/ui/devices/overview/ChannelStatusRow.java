/*
 * Custom RelativeLayout row that shows a channel's status indicators in one horizontal container
 * and its solution icons in another. Both containers are found in onFinishInflate, so the row must
 * be inflated from XML and bindRow called only afterwards. bindRow empties both containers, then
 * builds an icon and/or a text view for each RowDetail and one tinted icon for each ChannelNumber,
 * so every call shows just the model passed in. Sizes and spacing are converted to pixels once in
 * the constructor and shared by all the view factories.
 */
package de.eq3.pscc.android.ui.devices.overview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.helpers.DimensionUtils;

public class ChannelStatusRow extends RelativeLayout {
    private final int statusIconSize;
    private final int iconSizeDp;
    private LinearLayout statusContainer;
    private LinearLayout solutionContainer;
    private final int iconPadding;
    private final int iconPaddingEnd;
    private final int spacing;

    public ChannelStatusRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getDimension returns pixels as a float and the cast truncates, so 23.6px becomes 23.
        statusIconSize = (int)getResources().getDimension(R.dimen.status_icon_size);
        // Solution icons and text views share this 24dp height, converted to pixels for the
        // current density; status icons use status_icon_size instead.
        iconSizeDp = DimensionUtils.dpToPx(getContext(), 24);
        iconPadding = (int)getResources().getDimension(R.dimen.status_icon_padding_new);
        iconPaddingEnd = (int)getResources().getDimension(R.dimen.status_icon_padding_new);
        // This 4dp gap is the start margin of solution icons, the end margin of texts and the
        // corner radius of the solution icon background.
        spacing = DimensionUtils.dpToPx(getContext(), 4);
    }

    /**
     * Builds a solution icon: a 24dp square on a rounded background in the primary color, with its
     * image multiplied by primary_background and a 4dp start margin from the previous icon.
     */
    private ImageView createIconView(@DrawableRes int iconRes) {
        ImageView iconView = new ImageView(getContext());
        iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        iconView.setImageResource(iconRes);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(iconSizeDp, iconSizeDp);
        imageLayoutParams.setMarginStart(spacing);
        iconView.setLayoutParams(imageLayoutParams);
        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_background), PorterDuff.Mode.MULTIPLY);
        GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setCornerRadius(spacing);
        circleDrawable.setColor(getResources().getColor(R.color.primary));
        iconView.setBackground(circleDrawable);
        return iconView;
    }

    /**
     * Builds a plain status icon of status_icon_size, fully tinted with the primary color through
     * SRC_IN; callers may replace that tint afterwards.
     */
    private ImageView createDrawableView(@DrawableRes int iconRes) {
        ImageView iconView = new ImageView(getContext());
        iconView.setPadding(iconPaddingEnd, iconPaddingEnd, iconPaddingEnd, iconPaddingEnd);
        iconView.setImageDrawable(getResources().getDrawable(iconRes));
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(statusIconSize, statusIconSize);
        imageLayoutParams.setMarginEnd(iconPaddingEnd);
        iconView.setLayoutParams(imageLayoutParams);
        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary), PorterDuff.Mode.SRC_IN);
        return iconView;
    }

    /**
     * Stacks two drawables in one view, iconResTop as foreground and iconResBack as background.
     * View.setForeground needs API 23, which is why addChannelStatus checks the SDK version before
     * calling this.
     */
    @RequiresApi(23)
    private ImageView createLayeredView(@DrawableRes int iconResTop, @DrawableRes int iconResBack) {
        ImageView iconView = new ImageView(getContext());
        iconView.setPadding(iconPaddingEnd, iconPaddingEnd, iconPaddingEnd, iconPaddingEnd);
        iconView.setForeground(getResources().getDrawable(iconResTop));
        iconView.setBackground(getResources().getDrawable(iconResBack));
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(statusIconSize, statusIconSize);
        imageLayoutParams.setMarginEnd(iconPaddingEnd);
        iconView.setLayoutParams(imageLayoutParams);
        iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary), PorterDuff.Mode.SRC_IN);
        return iconView;
    }

    /**
     * The text is centred within the same 24dp height as the icons so that mixed rows line up; the
     * width wraps the text.
     */
    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, iconSizeDp);
        textLayoutParams.setMarginEnd(spacing);
        textView.setLayoutParams(textLayoutParams);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.primary));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Adds at most two views for one detail: an icon when active, then a text when enabled, in
     * that order. Selectable details on API 23 and above get the layered icon with count as
     * foreground and position as background; otherwise position alone is drawn.
     */
    private void addChannelStatus(SectionContainer.RowDetail statusDetail) {
        if(statusDetail.active) {
            ImageView statusView;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && statusDetail.selectable) {
                statusView = createLayeredView(statusDetail.count, statusDetail.position);
                // Both color resources must be present to retint the layers; if either is null,
                // the layers keep the colors of their own drawables.
                if(statusDetail.offset != null && statusDetail.limit != null) {
                    // A color id that does not resolve throws NotFoundException, which is
                    // swallowed so the row still renders; the foreground tint may already be
                    // applied when the background lookup fails.
                    try {
                        statusView.getForeground().setColorFilter(ContextCompat.getColor(getContext(), statusDetail.offset), PorterDuff.Mode.SRC_IN);
                        statusView.getBackground().setColorFilter(ContextCompat.getColor(getContext(), statusDetail.limit), PorterDuff.Mode.SRC_IN);
                    } catch(Resources.NotFoundException nfe) {
                    }
                }
            } else {
                statusView = createDrawableView(statusDetail.position);
                // visible switches the tint from the primary color to the color resource held in
                // limit.
                if(statusDetail.visible) {
                    statusView.setColorFilter(ContextCompat.getColor(getContext(), statusDetail.limit), PorterDuff.Mode.SRC_IN);
                }
            }
            statusContainer.addView(statusView);
        }
        if(statusDetail.enabled) {
            TextView statusView = createTextView(statusDetail.label);
            if(statusDetail.visible) {
                statusView.setTextColor(ContextCompat.getColor(getContext(), statusDetail.limit));
            }
            statusContainer.addView(statusView);
        }
    }

    private void addSolutionIcon(SectionContainer.ChannelNumber channel) {
        // The channel number is passed straight in as a drawable resource id.
        ImageView solutionView = createIconView(channel.number);
        solutionContainer.addView(solutionView);
    }

    public void bindRow(SectionContainer.RowModel rowModel) {
        // Removing the old children first keeps a reused row from piling up views across binds;
        // the addView calls that follow request a fresh layout. Details keep their list order, and
        // channels fill their own container after them.
        statusContainer.removeAllViewsInLayout();
        solutionContainer.removeAllViewsInLayout();
        Stream.of(rowModel.details).forEach(this::addChannelStatus);
        Stream.of(rowModel.channels).forEach(this::addSolutionIcon);
        invalidate();
        statusContainer.invalidate();
        solutionContainer.invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, both containers are null.
        statusContainer = findViewById(R.id.channel_status_row_container);
        solutionContainer = findViewById(R.id.channel_solution_row_container);
    }
}
