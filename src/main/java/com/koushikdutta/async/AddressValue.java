/*
 * Wraps one InetAddress as a ValueFunction, so asking for the value returns that same address
 * after it is passed to AsyncServer.
 */
package com.koushikdutta.async;

import com.koushikdutta.async.callback.ValueFunction;

import java.net.InetAddress;

public final class AddressValue implements ValueFunction {
    public final InetAddress address;

    public AddressValue(InetAddress inetAddress) {
        this.address = inetAddress;
    }

    /**
     * Reads the field once, passes it to AsyncServer.access$1700, then returns that same
     * reference; any exception from the call leaves through the throws clause.
     */
    @Override
    public final Object getValue() throws Exception {
        InetAddress inetAddress = this.address;
        AsyncServer.access$1700(inetAddress);
        return inetAddress;
    }
}
