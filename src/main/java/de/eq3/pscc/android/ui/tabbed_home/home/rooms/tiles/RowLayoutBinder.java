/*
 * Turns room items into filled row views: getLayoutResource picks the layout to inflate for a row
 * type, and bindRow fills a view inflated from that layout. bindRow dispatches on the same type to
 * one private binder. Each binder casts the item to its concrete class, finds child views by id,
 * sets texts, drawables, visibility and tint, and wires click listeners to the item's callbacks.
 * The class keeps no state and every method is static; across the binders a resource id of 0 means
 * there is nothing to show.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.TwoToggleButtonsControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.MultiLineStatusTile;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.OneButtonAuthItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.OneButtonProcessingItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.OneLineStatusItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItemType;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.TitleItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ToggleButtonItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ToggleStateAuthItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ToggleStateItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.TwoButtonItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.TwoButtonStatusItem;

/**
 * Declared abstract and holding only static members, so it is used purely as a namespace and never
 * needs an instance.
 */
public abstract class RowLayoutBinder {

    /**
     * Returns the layout id to inflate for a row type. A null type throws NullPointerException
     * from the enum switch.
     */
    public static int getLayoutResource(RoomItemType rowType) {
        switch (rowType) {
            case JUST_TITLE:
                return R.layout.row_layout_just_title;
            case ONE_LINE_STATUS:
                return R.layout.row_layout_one_line_status;
            case TWO_LINE_STATUS:
                return R.layout.row_layout_two_line_status;
            case TWO_BUTTON_CONTROL:
                return R.layout.row_layout_two_button_control;
            case TWO_BUTTON_CONTROL_WITH_STATUS:
                return R.layout.row_layout_two_button_control_with_status;
            case TOGGLE_BUTTON_CONTROL:
                return R.layout.row_layout_toggle_button_control;
            case TOGGLE_STATE_CONTROL:
                return R.layout.row_layout_toggle_state_control;
            case ONE_BUTTON_WITH_PROCESSING_STATUS:
                return R.layout.row_layout_one_button_with_processing_status;
            case TOGGLE_STATE_CONTROL_WITH_AUTHORIZATION:
                return R.layout.row_layout_toggle_state_control_with_authorization;
            case ONE_BUTTON_CONTROL_WITH_AUTHORIZATION:
                return R.layout.row_layout_one_button_control_with_authorization;
        }
        // Reached for any enum constant the switch does not list; 0 is not a valid layout resource
        // id.
        return 0;
    }

    /**
     * The view must come from getLayoutResource for this same item type, because each binder looks
     * up ids from that one layout. An item whose class does not match its type fails with
     * ClassCastException in the binder's cast, and a type not listed leaves the view untouched.
     */
    public static void bindRow(RoomItem roomItem, View layoutView) {
        RoomItemType roomItemType = roomItem.getType();
        switch (roomItemType) {
            case JUST_TITLE:
                bindJustTitle(roomItem, layoutView);
                break;

            case ONE_LINE_STATUS:
                bindOneLineStatus(roomItem, layoutView);
                break;

            case TWO_LINE_STATUS:
                bindTwoLineStatus(roomItem, layoutView);
                break;

            case TWO_BUTTON_CONTROL:
                bindTwoButtonControl(roomItem, layoutView);
                break;

            case TWO_BUTTON_CONTROL_WITH_STATUS:
                bindTwoButtonControlWithStatus(roomItem, layoutView);
                break;
            case TOGGLE_BUTTON_CONTROL:
                bindToggleButtonControl(roomItem, layoutView);
                break;
            case TOGGLE_STATE_CONTROL:
                bindToggleStateControl(roomItem, layoutView);
                break;
            case ONE_BUTTON_WITH_PROCESSING_STATUS:
                bindOneButtonWithProcessingStatus(roomItem, layoutView);
                break;
            case TOGGLE_STATE_CONTROL_WITH_AUTHORIZATION:
                bindToggleStateControlWithAuthorization(roomItem, layoutView);
                break;
            case ONE_BUTTON_CONTROL_WITH_AUTHORIZATION:
                bindOneButtonControlWithAuthorization(roomItem, layoutView);
                break;
        }
    }

    private static void bindJustTitle(RoomItem roomItem, View layoutView) {
        TitleItem titleItem = (TitleItem) roomItem;
        // Only title rows use setInvisibleOrVisible: a highlighted title hides the row with
        // INVISIBLE, which still keeps its space, whereas other rows use VISIBLE/GONE.
        setInvisibleOrVisible(layoutView, titleItem.isHighlighted());

        TextView justTitleTextView = layoutView.findViewById(R.id.row_layout_just_title_text_view);
        ImageView justTitleImageView = layoutView.findViewById(R.id.row_layout_just_title_image_view);

        String title = titleItem.getTitle();
        justTitleTextView.setText(title);
        // The image replaces the text only for an empty title, e.g. "" gives VISIBLE and "Kitchen"
        // gives GONE; a null title would throw on isEmpty.
        justTitleImageView.setVisibility(title.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a single action button that an authorization status panel can replace, plus an
     * optional status icon.
     */
    private static void bindOneButtonControlWithAuthorization(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView toggleLabelTextView = layoutView.findViewById(R.id.row_layout_toggle_state_title);
        ViewGroup authorizationContainer = layoutView.findViewById(R.id.row_layout_one_button_status_container);
        RelativeLayout buttonContainer = layoutView.findViewById(R.id.row_layout_one_button_container_button);
        ImageView buttonStatusImageView = layoutView.findViewById(R.id.row_layout_one_button_image_button);
        Button buttonStatusButton = layoutView.findViewById(R.id.row_layout_one_button_image_button_button);
        ImageView statusImageButton = layoutView.findViewById(R.id.row_layout_one_button_status);

        OneButtonAuthItem oneButtonAuthItem = (OneButtonAuthItem) roomItem;
        toggleLabelTextView.setText(oneButtonAuthItem.getLabel());
        // Here isVisible is read as the checked flag and isEnabled as the authorized flag; the
        // toggle binder with authorization reads the same getters the same way but combines them
        // differently.
        boolean checked = oneButtonAuthItem.isVisible();
        boolean authorized = oneButtonAuthItem.isEnabled();
        int iconStatus = oneButtonAuthItem.getColorRes();
        // getColorRes holds a drawable id for the status icon here; 0 hides the icon instead of
        // loading a resource.
        if (iconStatus == 0) {
            statusImageButton.setVisibility(View.GONE);
        } else {
            statusImageButton.setVisibility(View.VISIBLE);
            statusImageButton.setImageDrawable(layoutView.getResources().getDrawable(iconStatus));
        }

        // Exactly one of the two containers is shown. For example, checked=false and
        // authorized=true shows the button, while checked=true, or authorized=false, shows the
        // authorization container instead.
        boolean showAuthorization = checked || !authorized;
        authorizationContainer.setVisibility(showAuthorization ? View.VISIBLE : View.GONE);
        buttonContainer.setVisibility(!showAuthorization ? View.VISIBLE : View.GONE);

        int statusDrawable = oneButtonAuthItem.getStatusRes();
        // A statusRes of 0 selects a text button; any other value is a drawable id for an
        // image-style button.
        if (statusDrawable == 0) {
            buttonStatusImageView.setVisibility(View.GONE);

            buttonStatusButton.setVisibility(View.VISIBLE);
            // setText(int) treats the value as a string resource id, so 0 is skipped rather than
            // looked up, and the button keeps its current text.
            if(oneButtonAuthItem.getIconRes()!=0)
                buttonStatusButton.setText(oneButtonAuthItem.getIconRes());
            // In this branch the click goes on the text button itself, while the image branch puts
            // it on the whole container.
            buttonStatusButton.setOnClickListener(v -> oneButtonAuthItem.getCallback().execute());
        } else {
            buttonStatusImageView.setVisibility(View.VISIBLE);
            buttonStatusButton.setVisibility(View.GONE);

            buttonStatusImageView.setImageDrawable(layoutView.getResources().getDrawable(statusDrawable));
            Drawable bg = layoutView.getResources().getDrawable(R.drawable.layout_primary_background_both_sides_rounded);
            buttonContainer.setBackground(bg);
            // SRC_ATOP tints only the icon's drawn pixels white so it stands out on the rounded
            // primary background set just above.
            buttonStatusImageView.setColorFilter(layoutView.getResources().getColor(R.color.simple_rbg_color_white), PorterDuff.Mode.SRC_ATOP);
            buttonContainer.setOnClickListener(v -> oneButtonAuthItem.getCallback().execute());
        }
    }

    /**
     * Binds a button whose icon, enabled state and background switch while processing runs.
     */
    private static void bindOneButtonWithProcessingStatus(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView buttonTextView = layoutView.findViewById(R.id.row_layout_one_button_with_processing_title);
        ImageButton stopProcessingImageButton = layoutView.findViewById(R.id.row_layout_one_button_with_processing_button);
        FrameLayout buttonContainer = layoutView.findViewById(R.id.row_layout_one_button_with_processing_container);

        // Both backgrounds are resolved on every bind, but only the one chosen by the enabled flag
        // is applied.
        Drawable bg_active = ContextCompat.getDrawable(layoutView.getContext(), R.drawable.layout_primary_background_both_sides_rounded);
        Drawable bg_working = ContextCompat.getDrawable(layoutView.getContext(), R.drawable.layout_secondary_background_both_sides_rounded);

        OneButtonProcessingItem oneButtonProcessingItem = (OneButtonProcessingItem) roomItem;
        buttonTextView.setText(oneButtonProcessingItem.getLabel());
        boolean enabled = oneButtonProcessingItem.isEnabled();
        int drawable = oneButtonProcessingItem.getStatusRes();
        int drawableWorking = oneButtonProcessingItem.getIconRes();

        // enabled means processing. While true, the icon comes from getIconRes, the button is
        // disabled and the secondary background is used. While false, the icon comes from
        // getStatusRes, the button is clickable and the primary background is used.
        stopProcessingImageButton.setImageResource(enabled ? drawableWorking : drawable);
        stopProcessingImageButton.setEnabled(!enabled);
        buttonContainer.setBackground(enabled ? bg_working : bg_active);
        stopProcessingImageButton.setOnClickListener(v -> oneButtonProcessingItem.getCallback().execute());
    }

    /**
     * Binds a title plus either a single status image or three text parts.
     */
    private static void bindOneLineStatus(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView titleTextView = layoutView.findViewById(R.id.row_layout_one_line_status_title);
        ImageView statusImageView = layoutView.findViewById(R.id.row_layout_one_line_status_image_view);
        ViewGroup statusTextContainer = layoutView.findViewById(R.id.row_layout_one_line_status_container);
        TextView postFixTextView = layoutView.findViewById(R.id.row_layout_one_line_status_prefix);
        TextView mainStatusTextView = layoutView.findViewById(R.id.row_layout_one_line_status_text);
        TextView preFixTextView = layoutView.findViewById(R.id.row_layout_one_line_status_suffix);

        OneLineStatusItem oneLineStatus = (OneLineStatusItem) roomItem;
        titleTextView.setText(oneLineStatus.getTitle());
        int batteryLevelDrawableId = oneLineStatus.getLevel();
        // A non-zero level is a drawable id shown in place of the text container; 0 switches to
        // the three text views.
        if (batteryLevelDrawableId != 0) {
            statusImageView.setImageDrawable(layoutView.getResources().getDrawable(batteryLevelDrawableId));
            statusImageView.setVisibility(View.VISIBLE);
            statusTextContainer.setVisibility(View.GONE);
        } else {
            statusImageView.setVisibility(View.GONE);
            statusTextContainer.setVisibility(View.VISIBLE);
            // subtitle, detail and footer go, in that order, into the views held as
            // postFixTextView, mainStatusTextView and preFixTextView.
            postFixTextView.setText(oneLineStatus.getSubtitle());
            mainStatusTextView.setText(oneLineStatus.getDetail());
            preFixTextView.setText(oneLineStatus.getFooter());
        }
    }

    private static void bindToggleButtonControl(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView toggleButtonTitleTextView = layoutView.findViewById(R.id.row_layout_toggle_button_title);
        final RadioButton radioButtonOff = layoutView.findViewById(R.id.row_layout_toggle_button_off_button);
        final RadioButton radioButtonOn = layoutView.findViewById(R.id.row_layout_toggle_button_on_button);

        ToggleButtonItem toggleButton = (ToggleButtonItem) roomItem;
        toggleButtonTitleTextView.setText(toggleButton.getLabel());
        // Exactly one radio button ends up checked, mirroring isEnabled: true checks "on", false
        // checks "off".
        radioButtonOff.setChecked(!toggleButton.isEnabled());
        radioButtonOn.setChecked(toggleButton.isEnabled());
        // Both buttons share one listener that runs the same no-argument callback, so the callback
        // cannot tell which button was pressed. The checked state shown comes from the item on the
        // next bind.
        View.OnClickListener onClickListener = v -> toggleButton.getCallback().execute();
        radioButtonOff.setOnClickListener(onClickListener);
        radioButtonOn.setOnClickListener(onClickListener);
    }

    /**
     * Hands label, icons, highlight, processing flag and three actions to a
     * TwoToggleButtonsControl, which handles the rest.
     */
    private static void bindToggleStateControl(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView toggleStateTitle = layoutView.findViewById(R.id.row_layout_toggle_state_title);
        TwoToggleButtonsControl twoToggleButtonsControl = layoutView.findViewById(R.id.row_layout_toggle_button_control);

        ToggleStateItem toggleStateItem = (ToggleStateItem) roomItem;
        toggleStateTitle.setText(toggleStateItem.getLabel());
        // Unlike the other binders, no 0 check guards these ids; getDrawable(0) throws
        // Resources.NotFoundException, so both must be real drawables.
        twoToggleButtonsControl.setIcons(layoutView.getResources().getDrawable(toggleStateItem.getIconRes()),
                layoutView.getResources().getDrawable(toggleStateItem.getStatusRes()));
        twoToggleButtonsControl.setHighlighted(toggleStateItem.isChecked(), toggleStateItem.isEnabled());
        // isVisible is passed as the processing flag of the control.
        twoToggleButtonsControl.setProcessing(toggleStateItem.isVisible());
        twoToggleButtonsControl.setActions(
                toggleStateItem.getOnPrimary(),
                toggleStateItem.getOnSecondary(),
                toggleStateItem.getOnTertiary());
    }

    /**
     * Binds a left/right toggle pair that an authorization status panel can replace, plus an
     * optional status icon.
     */
    private static void bindToggleStateControlWithAuthorization(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView toggleLabelTextView = layoutView.findViewById(R.id.row_layout_toggle_state_title);
        ViewGroup authorizationContainer = layoutView.findViewById(R.id.row_layout_toggle_state_status_container);
        RelativeLayout containerLeft = layoutView.findViewById(R.id.row_layout_toggle_state_container_left);
        ImageView toggleLeftImageView = layoutView.findViewById(R.id.row_layout_toggle_state_image_button_left);
        RelativeLayout containerRight = layoutView.findViewById(R.id.row_layout_toggle_state_container_right);
        ImageView toggleRightImageView = layoutView.findViewById(R.id.row_layout_toggle_state_image_button_right);
        ImageView statusImageButton = layoutView.findViewById(R.id.row_layout_toggle_state_status);

        ToggleStateAuthItem toggleStateAuthItem = (ToggleStateAuthItem) roomItem;
        toggleLabelTextView.setText(toggleStateAuthItem.getLabel());
        boolean authorized = toggleStateAuthItem.isEnabled();
        boolean checked = toggleStateAuthItem.isVisible();
        // As in the one-button binder, getColorRes is a status drawable id and 0 hides the icon.
        int iconStatus = toggleStateAuthItem.getColorRes();
        if (iconStatus == 0) {
            statusImageButton.setVisibility(View.GONE);
        } else {
            statusImageButton.setVisibility(View.VISIBLE);
            statusImageButton.setImageDrawable(layoutView.getResources().getDrawable(iconStatus));
        }

        // The toggles appear only when authorized=false and checked=true. Every other combination
        // shows the authorization container instead, e.g. authorized=true with checked=true.
        boolean showAuthorization = authorized || !checked;
        authorizationContainer.setVisibility(showAuthorization ? View.VISIBLE : View.GONE);
        containerLeft.setVisibility(!showAuthorization ? View.VISIBLE : View.GONE);
        containerRight.setVisibility(!showAuthorization ? View.VISIBLE : View.GONE);

        // Both icons are loaded unconditionally, so iconRes and statusRes must be non-zero even
        // while the toggles are hidden.
        toggleLeftImageView.setImageDrawable(layoutView.getResources().getDrawable(toggleStateAuthItem.getIconRes()));
        toggleRightImageView.setImageDrawable(layoutView.getResources().getDrawable(toggleStateAuthItem.getStatusRes()));

        // The highlight uses isChecked and isAuthorized, not the checked/authorized locals above;
        // a null background clears any earlier one on the container.
        Drawable bgLeft = toggleStateAuthItem.isChecked() ? layoutView.getResources().getDrawable(R.drawable.layout_primary_background_both_sides_rounded) : null;
        Drawable bgRight = toggleStateAuthItem.isAuthorized() ? layoutView.getResources().getDrawable(R.drawable.layout_primary_background_both_sides_rounded) : null;

        containerLeft.setBackground(bgLeft);
        containerRight.setBackground(bgRight);

        // Highlighted sides get a white icon on the primary background; unhighlighted ones keep a
        // primary-colored icon on no background.
        int colorLeft = toggleStateAuthItem.isChecked() ? layoutView.getResources().getColor(R.color.simple_rbg_color_white) : layoutView.getResources().getColor(R.color.primary);
        int colorRight = toggleStateAuthItem.isAuthorized() ? layoutView.getResources().getColor(R.color.simple_rbg_color_white) : layoutView.getResources().getColor(R.color.primary);

        toggleLeftImageView.setColorFilter(colorLeft, PorterDuff.Mode.SRC_ATOP);
        toggleRightImageView.setColorFilter(colorRight, PorterDuff.Mode.SRC_ATOP);

        // Left maps to getOnPrimary and right to getOnSecondary; both listeners are set whichever
        // containers are visible.
        containerLeft.setOnClickListener(v -> toggleStateAuthItem.getOnPrimary().execute());
        containerRight.setOnClickListener(v -> toggleStateAuthItem.getOnSecondary().execute());
    }

    /**
     * Only the title is bound; the layout's buttons are neither looked up nor given listeners
     * here.
     */
    private static void bindTwoButtonControl(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView titleTextView = layoutView.findViewById(R.id.row_layout_two_button_control_title);
        TwoButtonItem twoPushButtons = (TwoButtonItem) roomItem;
        titleTextView.setText(twoPushButtons.getLabel());
    }

    /**
     * Binds up/down buttons with optional status text and icon, swapped for a stop button while
     * work is in progress.
     */
    private static void bindTwoButtonControlWithStatus(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView titleTextView = layoutView.findViewById(R.id.row_layout_two_button_control_with_status_title);
        ViewGroup buttonStatusContainer = layoutView.findViewById(R.id.row_layout_two_button_control_status_container);
        ImageButton downPushImageButton = layoutView.findViewById(R.id.row_layout_two_button_control_with_status_down_image_button);
        ImageButton upPushImageButton = layoutView.findViewById(R.id.row_layout_two_button_control_with_status_up_image_button);
        TextView statusTextView = layoutView.findViewById(R.id.row_layout_two_button_control_with_status_text_view);
        ImageView statusImageView = layoutView.findViewById(R.id.row_layout_two_button_control_with_status_image_view);
        ViewGroup stopProcessingContainer = layoutView.findViewById(R.id.row_layout_two_button_control_stop_container);
        Button stopProcessingButton = layoutView.findViewById(R.id.row_layout_two_button_control_stop_button);

        TwoButtonStatusItem statusPair = (TwoButtonStatusItem) roomItem;
        titleTextView.setText(statusPair.getLabel());
        String status = statusPair.getStatus();
        boolean isWorking = statusPair.isEnabled();
        int statusIcon = statusPair.getStatusRes();

        // A null or empty status hides the text view rather than showing blank text.
        if (status != null && !status.isEmpty()) {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(status);
        } else
            statusTextView.setVisibility(View.GONE);

        // A statusRes of 0 hides the icon; any other value is loaded as a drawable.
        if (statusIcon == 0) {
            statusImageView.setVisibility(View.GONE);
        } else {
            statusImageView.setVisibility(View.VISIBLE);
            statusImageView.setImageDrawable(layoutView.getResources().getDrawable(statusIcon));
        }

        // isEnabled means working. While working, the stop container replaces the push buttons;
        // otherwise the push buttons show and the stop container is GONE.
        buttonStatusContainer.setVisibility(!isWorking ? View.VISIBLE : View.GONE);
        stopProcessingContainer.setVisibility(!isWorking ? View.GONE : View.VISIBLE);

        TwoButtonItem.ButtonStyle buttonStyle = statusPair.getStyle();
        // equals is called on the constant, so a null style falls to the final else and gets
        // minus/plus icons, as does any other style.
        if (TwoButtonItem.ButtonStyle.ARROWS.equals(buttonStyle)) {
            downPushImageButton.setImageDrawable(layoutView.getResources().getDrawable(R.drawable.general_control_arrow_down));
            upPushImageButton.setImageDrawable(layoutView.getResources().getDrawable(R.drawable.general_control_arrow_up));
        } else if (TwoButtonItem.ButtonStyle.DARKER_LIGHTER.equals(buttonStyle)) {
            downPushImageButton.setImageDrawable(layoutView.getResources().getDrawable(R.drawable.status_darker));
            upPushImageButton.setImageDrawable(layoutView.getResources().getDrawable(R.drawable.status_lighter));
        } else {
            downPushImageButton.setImageDrawable(layoutView.getResources().getDrawable(R.drawable.general_minus));
            upPushImageButton.setImageDrawable(layoutView.getResources().getDrawable(R.drawable.general_add));
        }

        // Down runs onPrimary, up runs onSecondary and stop runs onTertiary; all three are set
        // even though one container is hidden.
        downPushImageButton.setOnClickListener(v -> statusPair.getOnPrimary().execute());
        upPushImageButton.setOnClickListener(v -> statusPair.getOnSecondary().execute());
        stopProcessingButton.setOnClickListener(v -> statusPair.getOnTertiary().execute());
    }

    /**
     * Fills the title, a three-part first line (prefix, status, suffix) and a single-part second
     * line, with no visibility switching inside the row.
     */
    private static void bindTwoLineStatus(RoomItem roomItem, View layoutView) {
        setVisibleOrGone(layoutView, true);

        TextView titleTextView = layoutView.findViewById(R.id.row_layout_two_line_status_title);
        TextView lineOnePrefix = layoutView.findViewById(R.id.row_layout_two_line_status_line_one_prefix);
        TextView thermostatTemperatureTextView = layoutView.findViewById(R.id.row_layout_two_line_status_line_one_status);
        TextView lineOneSuffix = layoutView.findViewById(R.id.row_layout_two_line_status_line_one_suffix);
        TextView thermostatValveStatusTextView = layoutView.findViewById(R.id.row_layout_two_line_status_line_two_status);

        MultiLineStatusTile lineStatusTile = (MultiLineStatusTile) roomItem;
        titleTextView.setText(lineStatusTile.getTitle());
        lineOnePrefix.setText(lineStatusTile.getLineOnePrefix());
        thermostatTemperatureTextView.setText(lineStatusTile.getLineOneStatus());
        lineOneSuffix.setText(lineStatusTile.getLineOneSuffix());
        thermostatValveStatusTextView.setText(lineStatusTile.getLineTwoStatus());
    }

    /**
     * INVISIBLE hides the row but keeps its space in the parent, unlike GONE.
     */
    private static void setInvisibleOrVisible(View layoutView, boolean invisible) {
        layoutView.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Every caller in this class passes true, so each non-title bind resets the row to VISIBLE;
     * false would remove it with GONE.
     */
    private static void setVisibleOrGone(View layoutView, boolean hasLayout) {
        layoutView.setVisibility(hasLayout ? View.VISIBLE : View.GONE);
    }
}
