package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

/**
 * Callbacks through which the exchange wizard's fragments report input and progress to the host.
 */
interface ExchangeHost extends ApSetupHost {

    void onSgtinInput(String sgtin);

    void onExchangeEvent(ExchangeEvent event);

    void onExchangeStarted();

    void onApInfoReceived(DeviceType newDeviceType);
}
