/*
 * Creates the room list view model for the activity held by the base factory.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class RoomsViewModelFactory extends BaseViewModelFactory {

    public RoomsViewModelFactory(Application application, BaseHomeActivity activity) {
        super(application, activity);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and always returns a RoomsViewModel; the unchecked cast holds only
        // when that class is requested.
        return (T) new RoomsViewModel(host);
    }
}
