/*
 * Wraps an EventLogPresenter so the screen works through a ViewModel: it builds the presenter from
 * the service and host activity, exposes the presenter's sections, and forwards delete and refresh
 * requests to it.
 */
package de.eq3.pscc.android.ui.settings.eventlog;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.List;

public class EventLogViewModel extends AndroidViewModel
{
    private EventLogPresenter presenter;
    private LiveData<List<EventLogGroup>> sections;

    public EventLogViewModel(Application application, HomeService homeService, BaseHomeActivity host)
    {
        super(application);

        presenter = new EventLogPresenter(homeService, host);
        // Fetched once, it is the same LiveData the presenter later updates.
        sections = presenter.getSections();
    }

    public void requestDeleteLog()
    {
        presenter.onDeleteLogRequested();
    }

    public LiveData<List<EventLogGroup>> getSections()
    {
        return sections;
    }

    public void refresh()
    {
        presenter.refresh();
    }
}
