/*
 * Holds one hint as resource ids for its heading, text and icon, plus an optional Intent and a
 * channel name. A null id means that part is absent, which hasIcon, hasText and hasHeading report
 * for HintAdapter.bind. equals and hashCode use heading, text, icon and intent but not
 * channelName, so two items that differ only in channel name compare equal.
 */
package de.eq3.pscc.android.ui.hint;

import android.content.Intent;

import de.eq3.pscc.android.R;

public class HintItem {

    private final Integer headingResId;
    private final Integer textResId;
    /**
     * Not final and not set by any constructor, so it stays null unless assigned elsewhere; it is
     * excluded from equals and hashCode.
     */
    private String channelName;

    private Integer iconResId;
    private final Intent intent;

    /**
     * Passing a null iconResId yields an item with no icon; the other constructors always supply
     * the default hint drawable.
     */
    public HintItem(Integer headingResId, Integer textResId, Integer iconResId) {

        this.headingResId = headingResId;
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.intent = null;

    }

    public String getChannelName() { return channelName; }

    public Integer getIconResId() {
        return iconResId;
    }

    public Intent getIntent() {
        return intent;
    }

    public Integer getTextResId() {
        return textResId;
    }

    public Integer getHeadingResId() {
        return headingResId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HintItem)) return false;

        HintItem hintItem = (HintItem) o;

        // Each field comparison is null-safe: two nulls match, while null against a value does
        // not.
        if (getHeadingResId() != null ? !getHeadingResId().equals(hintItem.getHeadingResId()) : hintItem.getHeadingResId() != null)
            return false;
        if (getTextResId() != null ? !getTextResId().equals(hintItem.getTextResId()) : hintItem.getTextResId() != null)
            return false;
        if (getIntent() != null ? !getIntent().equals(hintItem.getIntent()) : hintItem.getIntent() != null)
            return false;
        return getIconResId() != null ? getIconResId().equals(hintItem.getIconResId()) : hintItem.getIconResId() == null;

    }

    public boolean hasIcon() {
        return this.iconResId != null;
    }

    public boolean hasText() {
        return this.textResId != null;
    }

    public boolean hasHeading() {
        return this.headingResId != null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, with 0 for null, so equal items always have
        // equal hash codes.
        int result = getHeadingResId() != null ? getHeadingResId().hashCode() : 0;
        result = 31 * result + (getTextResId() != null ? getTextResId().hashCode() : 0);
        result = 31 * result + (getIconResId() != null ? getIconResId().hashCode() : 0);
        result = 31 * result + (getIntent() != null ? getIntent().hashCode() : 0);
        return result;
    }

    /**
     * Uses the default hint drawable as the icon and no intent.
     */
    public HintItem(Integer headingResId, Integer textResId) {
        this.headingResId = headingResId;
        this.textResId = textResId;
        this.iconResId = R.drawable.status_device_hint;
        this.intent = null;
    }

    /**
     * Same as the two-id constructor but also stores the given intent, which then takes part in
     * equals and hashCode.
     */
    public HintItem(Integer headingResId, Integer textResId, Intent intent) {
        this.headingResId = headingResId;
        this.textResId = textResId;
        this.intent = intent;
        this.iconResId = R.drawable.status_device_hint;
    }
}
