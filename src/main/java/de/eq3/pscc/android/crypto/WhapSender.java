package de.eq3.pscc.android.crypto;

import android.content.Context;
import android.util.Log;

import de.eq3.pscc.android.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends the symbols of the WHAP secure direct setup over the air: each symbol becomes one UDP
 * datagram whose payload length is the symbol value (the preamble uses 39 and 42, data 0x100 plus a
 * byte, chunk indexes 0x200 plus the index). The symbols are sent in order, again and again, one
 * every given number of milliseconds, on a thread of their own until stop(). The target address is
 * the setting R.string.whap_sds_address.
 */
public class WhapSender {

    private static final String TAG = "WhapSender";
    private static final int PORT = 43439;

    private final String address;
    private volatile int[] symbols = new int[0];
    private Thread thread;

    public WhapSender(Context context) {
        this.address = context.getString(R.string.whap_sds_address);
    }

    /**
     * Replaces the symbols to send; a running sender picks them up with its next round.
     */
    public void setSymbols(int[] symbols) {
        this.symbols = symbols;
    }

    /**
     * Starts sending, one symbol every intervalMillis. A running sender is stopped first.
     */
    public synchronized void start(final int intervalMillis) {
        stop();
        thread = new Thread(() -> send(intervalMillis), TAG);
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void send(int intervalMillis) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            InetAddress target = InetAddress.getByName(address);
            while (!Thread.currentThread().isInterrupted()) {
                int[] round = symbols;
                for (int symbol : round) {
                    socket.send(new DatagramPacket(new byte[symbol], symbol, target, PORT));
                    Thread.sleep(intervalMillis);
                }
                if (round.length == 0) {
                    Thread.sleep(intervalMillis);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "sending the symbols failed", e);
        } catch (InterruptedException e) {
            // stop() ends the sending
        }
    }
}
