/*
 * Holds the carousel's mission list as LiveData and also answers mission requests that arrive over
 * the EventBus. The LiveData is created and filled lazily on the first getMissions call. Bus
 * requests are answered by posting a freshly built MissionsResponse, without touching the
 * LiveData.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.builder.MissionBuilder;
import de.eq3.pscc.android.ui.tabbed_home.missions.MissionsFragmentFactory.MissionsChangedEvent;
import de.eq3.pscc.android.ui.tabbed_home.missions.MissionsFragmentFactory.MissionsResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarouselViewModel extends ViewModel {
    private MutableLiveData<List<MissionItem>> missions;
    private HMIPApplication host;

    /**
     * The bus registration here is matched by the unregister in onCleared() below. Without it, the bus
     * would keep this instance reachable.
     */
    public CarouselViewModel(BaseHomeActivity host) {
        this.host = host.getApp();

        EventBus.getDefault().register(this);
    }

    private void publishMissions() {
        missions.setValue(MissionBuilder.build(host));
    }

    private void scheduleLoad() {
        // The Handler binds to the calling thread's Looper, so the build runs in a later message
        // on that thread, after getMissions has returned. LiveData.setValue must run on the main
        // thread.
        new Handler().postDelayed(() -> publishMissions(), 1);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        EventBus.getDefault().unregister(this);
    }

    public LiveData<List<MissionItem>> getMissions() {
        if (missions == null) {
            missions = new MutableLiveData<>();
            scheduleLoad();
        }

        return missions;
    }

    /**
     * ASYNC mode runs this handler on a background thread, so the result is sent out as a posted
     * event instead of through setValue.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMissionsModelRequest(MissionsChangedEvent event) {
        MissionsResponse response = new MissionsResponse(MissionBuilder.build(host));
        EventBus.getDefault().post(response);
    }
}
