/*
 * Display times in seconds; the -1 of INFINITE tells ToastManager never to schedule
 * auto-dismissal.
 */
package de.eq3.pscc.android.boilerplate.toast;

public enum ToastDuration {

    SHORT(2),
    MEDIUM(3),
    LONG(5),
    VERY_LONG(10),
    INFINITE(-1);

    int seconds;

    ToastDuration(int seconds) {

        this.seconds = seconds;
    }

    int getSeconds() {

        return seconds;
    }
}
