/*
 * Value object for one toast: text, category, icon level and duration, plus an optional action
 * that is set after construction.
 */
package de.eq3.pscc.android.boilerplate.toast;

import java.util.UUID;

public class ToastMessage {

    /**
     * Random per instance. equals and hashCode are not overridden, so ToastManager's list and
     * timer map match toasts by identity, not by this id.
     */
    String id = UUID.randomUUID().toString();

    private String text;

    private ToastCategory category;

    private ToastAction action;

    private ToastIcon level;

    private ToastDuration duration;

    public ToastDuration getDuration() {

        return duration;
    }

    public String getId() {

        return id;
    }

    public String getText() {

        return text;
    }

    public ToastAction getAction() {

        return action;
    }

    public ToastIcon getLevel() {

        return level;
    }

    public ToastCategory getCategory() {

        return category;
    }

    public void setAction(ToastAction action) {

        this.action = action;
    }

    public ToastMessage(String text, ToastCategory category, ToastIcon level, ToastDuration duration) {

        this.text = text;
        this.category = category;
        this.level = level;
        this.duration = duration;

        // Starts with no action, so createToastView attaches no click handler until setAction is
        // called.
        action = null;
    }
}
