/*
 * Compound view showing a SwitchCompat with an icon on each side, where the left icon is visible
 * while the switch is off and the right one while it is on. Thumb, track and both icons come from
 * app drawables unless styled attributes override them in init. A switch change is first passed to
 * the optional CheckedChangeListener and then updates the icon visibility.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import de.eq3.pscc.android.AttrIds;
import de.eq3.pscc.android.R;

public class TwoImageSwitch extends RelativeLayout {

    //region Interfaces
    public interface CheckedChangeListener {
        void onCheckedChanged(TwoImageSwitch twoImageSwitch, boolean isChecked);
    }
    //endregion

    //region Fields
    private ImageView leftIcon;
    private ImageView rightIcon;
    private SwitchCompat switchView;

    /**
     * Field initializers run after the superclass constructor has returned, so getContext() is
     * already set here; init may replace these defaults.
     */
    private Drawable thumbDrawable = getContext().getDrawable(R.drawable.switch_thumb);
    private Drawable trackDrawable = getContext().getDrawable(R.drawable.switch_track);
    private Drawable listViewIcon = getContext().getDrawable(R.drawable.ic_homescreen_switch_listview);
    private Drawable roleIcon = getContext().getDrawable(R.drawable.ic_homescreen_switch_room_role);

    private CheckedChangeListener listener;
    //endregion

    //region Constructors
    public TwoImageSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    //endregion

    //region Methods
    @SuppressLint("ResourceAsColor")
    private void init(Context c, AttributeSet attrs, int defStyle) {
        // Reads AttrIds.dialogAttrs with no default style; index 0 is the left icon, 1 the right
        // icon, 2 the thumb and 3 the track.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.dialogAttrs, defStyle,0);

        if (a.hasValue(0)) {
            listViewIcon = a.getDrawable(0);
            // setCallback(this) lets the drawable ask this view to redraw when it changes.
            listViewIcon.setCallback(this);
        }

        if (a.hasValue(1)) {
            roleIcon = a.getDrawable(1);
            roleIcon.setCallback(this);
        }

        if (a.hasValue(2)) {
            thumbDrawable = a.getDrawable(2);
            thumbDrawable.setCallback(this);
        }

        if (a.hasValue(3)) {
            trackDrawable = a.getDrawable(3);
            trackDrawable.setCallback(this);
        }

        // Recycled only after all four reads, since a recycled TypedArray can't be read.
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children under this layout, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.view_switch_home, this, true);

        switchView = findViewById(R.id.homeview_toolbar_switch_shadow_switch);
        leftIcon = findViewById(R.id.homeview_toolbar_switch_icon_left);
        rightIcon = findViewById(R.id.homeview_toolbar_switch_icon_right);

        switchView.setThumbDrawable(thumbDrawable);
        switchView.setTrackDrawable(trackDrawable);
        leftIcon.setImageDrawable(listViewIcon);
        rightIcon.setImageDrawable(roleIcon);
        // Brings the icons in line with the checked state the switch has after inflation.
        updateIcons(switchView.isChecked());

        switchView.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(button, checked));
    }

    private void onSwitchChanged(CompoundButton button, boolean checked) {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        updateIcons(checked);
    }

    private void updateIcons(boolean checked) {
        if (checked) {
            leftIcon.setVisibility(INVISIBLE);
            rightIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(VISIBLE);
            rightIcon.setVisibility(INVISIBLE);
        }
    }

    public boolean hasListener() {
        return listener != null;
    }

    /**
     * The listener hears the requested state before the switch is set; if the state really
     * changes, the switch's own listener then calls onSwitchChanged, which reports it again and
     * updates the icons. Setting the current state notifies only once and leaves the icons as they
     * are.
     */
    public void setChecked(boolean checked) {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        switchView.setChecked(checked);
    }
    //endregion

    //region Setters / Getters
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }
    //endregion
}
