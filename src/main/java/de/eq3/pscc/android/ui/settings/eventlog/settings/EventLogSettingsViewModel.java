/*
 * Exposes the repository's list LiveData to the activity and forwards refresh and toggle calls
 * unchanged to that one repository.
 */
package de.eq3.pscc.android.ui.settings.eventlog.settings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.List;

public class EventLogSettingsViewModel extends AndroidViewModel {
    private EventLogSettingsRepository repository;
    private LiveData<List<Object>> items;

    public EventLogSettingsViewModel(Application application, BaseHomeActivity activity) {
        super(application);
        // The repository needs the activity for the session store and context. Its LiveData field
        // is final, so capturing it once stays valid.
        repository = new EventLogSettingsRepository(activity);
        items = repository.getItems();
    }

    public LiveData<List<Object>> getItems() {
        return items;
    }

    public void onChildToggled(EventLogEntry entry) {
        repository.onChildToggled(entry);
    }

    public void onGroupToggled(EventLogGroup item) {
        repository.onGroupToggled(item);
    }

    public void refresh() {
        repository.refresh();
    }
}
