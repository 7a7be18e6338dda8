/*
 * Creates the heating rooms view model for the activity held by the base factory.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class HeatingRoomsViewModelFactory extends BaseViewModelFactory {

    public HeatingRoomsViewModelFactory(Application application, BaseHomeActivity activity) {
        super(application, activity);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always builds a HeatingRoomsViewModel, so the unchecked cast only
        // holds when that class is requested.
        return (T) new HeatingRoomsViewModel(host);
    }
}
