/*
 * Keeps the activity passed at construction in host, so subclass factories can hand it to the view
 * models they create.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class BaseViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    BaseHomeActivity host;

    public BaseViewModelFactory(Application application, BaseHomeActivity activity) {
        super(application);
        host = activity;
    }
}
