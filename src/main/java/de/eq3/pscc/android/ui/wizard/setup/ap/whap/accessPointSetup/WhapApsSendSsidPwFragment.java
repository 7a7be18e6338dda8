/*
 * Sends the WLAN name and password to the access point as an encrypted UDP packet. On view
 * creation it reads the hex device key, host name, SSID and password from the setup host, opens a
 * UDP socket, resolves the access point's address and builds one packet. startStep then sends that
 * packet three times, 100 ms apart, on a background task while a 5-second timer runs. When the
 * timer ends or the user cancels, cancelSending runs once, turns network use off and confirms the
 * step to the host.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.codec.ByteUtils;
import de.eq3.pscc.android.crypto.AesCcm;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapCommunicationFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Fragment for WLAN Credential Input and Transmission.
 */
public class WhapApsSendSsidPwFragment extends SetupWhapCommunicationFragment<ApSetupHost> {
    /**
     * Decoded as hex from the host's password and used as the AES-CCM key.
     */
    private byte[] deviceKey;
    private String apIdentifier;
    private String ssid;
    private String password;
    private AesCcm packetCipher;
    private DatagramSocket socket;
    private DatagramPacket packet;
    private InetAddress apAddress;
    private SendPacketsTask sendTask;
    private CountDownTimer timer;

    /**
     * Single separator byte placed between the SSID and the password in the plaintext.
     */
    private byte[] packetMarker = { (byte) 0xc2 };
    /**
     * Scratch list reused by buildPacket and cleared on each build.
     */
    private ArrayList<Byte> packetBytes = new ArrayList<Byte>();

    /**
     * Replaced by a nonce from the cipher in startCommunication before any packet is built.
     */
    private byte[] initVector = { 0x00, 0x01, 0x02, 0x03 };

    /**
     * Makes cancelSending act once, so the timer and a cancel click cannot both confirm the step.
     */
    private boolean cancelled = false;

    /**
     * Builds the packet that holds all necessary data
     */
    private void buildPacket(byte[] nonce, byte[] cbcMac, byte[] payload) {
        packetBytes.clear();
        // Layout is a length byte, a constant 1, the nonce, the MAC and the ciphertext. The length
        // counts both header bytes, for example 4 + 8 + 20 + 2 = 34, and it wraps above 255 on the
        // byte cast.
        int packetLength = nonce.length + cbcMac.length + payload.length + 2;
        packetBytes.add((byte) packetLength);
        packetBytes.add((byte) 1);
        for (byte b : nonce) {
            packetBytes.add(b);
        }
        for (byte b : cbcMac) {
            packetBytes.add(b);
        }
        for (byte b : payload) {
            packetBytes.add(b);
        }

        byte[] bytes = new byte[packetBytes.size()];
        for (int i = 0; i < packetBytes.size(); i++) {
            bytes[i] = packetBytes.get(i).byteValue();
        }
        // The datagram goes to apAddress on the same fixed port the local socket binds to.
        packet = new DatagramPacket(bytes, packetLength, apAddress, 43439);
    }

    private void startCommunication() {
        // Allows network use in the host, then blocks the calling thread for one second before
        // reading the host data.
        showLocalizedStepByResId(R.integer.multi_ap_setup_whap_wait, R.integer.multi_ap_setup_whap_select_wifi);
        getSetupHost().setNetworkAllowed(true);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // The host's password supplies the key bytes, its access name the WLAN password and its
        // group name the SSID.
        deviceKey = ByteUtils.hexToBytes(getSetupHost().getPassword());
        apIdentifier = getSetupHost().getHostName();
        ssid = getSetupHost().getGroupName();
        password = getSetupHost().getAccessName();

        packetCipher = new AesCcm(deviceKey);
        // One nonce per call, shared by the encryption, the MAC and all three sends of the same
        // packet.
        initVector = packetCipher.generateNonce();

        List<Byte> recvByteArr = new ArrayList<Byte>();
        try {
            System.setProperty("java.net.preferIPv4Stack", "true");
            // If binding or address lookup fails, the exception is only printed; with no socket
            // the send task skips every send.
            socket = new DatagramSocket(43439);
            socket.setTrafficClass(0xb8);
            apAddress = InetAddress.getByName(getString(R.string.whap_aps_address));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            encryptAndBuildPacket();
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (InvalidAlgorithmParameterException e1) {
            e1.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private void onCancelClick(View view) {
        onCancelRequested();
    }

    /**
     * Encrypts, MACs and builds UDP-Packet.
     * 
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    private void encryptAndBuildPacket() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        // The last 18 hex characters of the host name, 9 bytes once decoded, go to both ccmEncrypt
        // and cbcMac, so the host name needs at least 18 characters.
        String recvApIdentifierShortened = apIdentifier.substring(apIdentifier.length() - 18);
        byte[] recvApIdentifierBytes = ByteUtils.hexToBytes(recvApIdentifierShortened);
        String apIdentifierCbcMac = apIdentifier.substring(apIdentifier.length() - 18);

        byte[] ssidByte = ssid.getBytes();
        byte[] passwordByte = password.getBytes();

        // The plaintext is the SSID bytes, the separator, then the password bytes; SSID Home with
        // password secret gives 4 + 1 + 6 = 11 bytes.
        byte[] userInput = new byte[ssidByte.length + passwordByte.length + 1];
        System.arraycopy(ssidByte, 0, userInput, 0, ssidByte.length);
        System.arraycopy(packetMarker, 0, userInput, +ssidByte.length, 1);
        System.arraycopy(passwordByte, 0, userInput, +ssidByte.length + 1, passwordByte.length);

        try {
            // The ciphertext is the ccmEncrypt output minus its last 8 bytes; the separately
            // computed cbcMac result is what goes into the packet.
            byte[] encryptedInput = Arrays.copyOf(packetCipher.ccmEncrypt(recvApIdentifierBytes, deviceKey, initVector, userInput),
                    packetCipher.ccmEncrypt(recvApIdentifierBytes, deviceKey, initVector, userInput).length - 8);
            byte[] cbcMac = packetCipher.cbcMac(apIdentifierCbcMac, initVector, userInput);
            buildPacket(initVector, cbcMac, encryptedInput);

        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel the sending of packets
     */
    private void cancelSending() {
        if (!cancelled) {
            cancelled = true;

            if (sendTask != null) {
                // Requests cancellation with interruption of the sending thread.
                sendTask.cancel(true);
            }

            // Network use is turned off before the host is told to move on.
            getSetupHost().setNetworkAllowed(false);
            getSetupHost().onYesConfirmed();
        }
    }

    @Override
    protected void startStep() {
        // 5000 ms in total with ticks ignored, so the step ends through cancelSending even if the
        // user does nothing.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {}

            @Override
            public void onFinish() {
                cancelSending();
            }
        };
        timer.start();

        sendTask = new SendPacketsTask();
        // The argument is the number of sends.
        sendTask.execute(3);
    }

    public void onCancelRequested() {
        cancelSending();
    }

    @Override
    protected void stopStep() {
        // Stopping only cancels the timer; a running send task continues, and the host is not
        // confirmed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        // Closing the socket frees the fixed local port so a later view can bind it again.
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        okButton.setOnClickListener(v -> onCancelClick(v));
        startCommunication();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so startCommunication repeats only when the socket could not
        // be opened there.
        if (socket == null) {
            startCommunication();
        }
    }

    private class SendPacketsTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Each pass sends the same packet and then sleeps 100 ms, so three sends take about
            // 300 ms; send errors are printed and the loop continues.
            int count = params[0].intValue();
            for (int i = 0; i < count; i++) {
                try {
                    if (socket != null) {
                        socket.send(packet);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }
}
