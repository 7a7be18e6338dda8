package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

/**
 * Callbacks through which the exchange wizard's fragments report input and progress to the host.
 */
interface ExchangeHost extends ApSetupHost {

    void onSgtinInput(String sgtin);

    void onExchangeEvent(ExchangeEvent event);

    void onExchangeCompleted();

    void onApInfoReceived(DeviceType newDeviceType);

    /**
     * The SGTIN of the access point in use: the old one until the new one has been entered.
     */
    String getSgtin();

    void onPinEntered(String pin);
}
