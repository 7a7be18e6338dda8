package de.eq3.pscc.android.pin.events;

import de.eq3.pscc.android.feature.events.model.AppToken;
import de.eq3.pscc.android.settings.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PinCorrectSubscriber {
    private AppSettings store;

    public PinCorrectSubscriber(AppSettings store) {
        EventBus.getDefault().register(this);
        this.store = store;
    }

    public void setStore(AppSettings store) {
        this.store = store;
    }


    /**
     * EventBus calls this on a background thread for each posted AppToken; it stamps the current
     * time as the system PIN's last-correct time, then stores the token identifier as the system PIN.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSystemPinCorrect(AppToken token) {
        store.setSystemPinTimestampLastCorrect(System.currentTimeMillis());
        store.setSystemPin(token.getIdentifier());
    }
}
