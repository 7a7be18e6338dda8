/*
 * Encrypts a Wi-Fi SSID and password with a key taken from the setup host and plays the result as
 * a symbol stream through a WhapSender. onViewCreated reads the values, builds an AesCcm cipher
 * and nonce, and calls prepareAndSend, which encrypts, frames the bytes into 4-byte chunks
 * carrying an index and a CRC-8, and hands the words to the sender. startStep starts playback and
 * a 90-second timer. The timer, stopStep or the button each end through finishSending, whose
 * finished flag lets only the first stop the sender and call onYesConfirmed.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.secureDirectSetup;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.codec.ByteUtils;
import de.eq3.pscc.android.crypto.AesCcm;
import de.eq3.pscc.android.crypto.WhapSender;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapCommunicationFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class WhapSdsSendSsidPwFragment extends SetupWhapCommunicationFragment<ApSetupHost>
{

	private WhapSender sender;
	private byte[] deviceKey;
	private String serialNumber;
	private String wifiSsid;
	private String wifiPassword;
	private AesCcm sessionCipher;
	private boolean finished = false;

	// separator between SSID and password
	private byte[] header = new byte[]{(byte) 0xc2};

	/**
	 * Framing state shared by appendDataByte and buildFrame: crc covers the current chunk,
	 * byteInChunk counts 0 to 3 within it, frameIndex numbers the chunks, and wordCount numbers
	 * the 0x200 marker words.
	 */
	private byte crc = 0;
	private ArrayList<Byte> frameBytes = new ArrayList<>();
	private ArrayList<Integer> frameWords = new ArrayList<>();
	private byte frameIndex = 0;
	private byte byteInChunk = 0;
	private int wordCount = 0;

	/**
	 * Overwritten in onViewCreated by sessionCipher.generateNonce() before it is used; this
	 * generated value is the nonce written at the start of the frame.
	 */
	private byte[] iv = new byte[]{0, 1, 2, 3};

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		instructionTitle.setVisibility(View.GONE);
		instructionText.setText(R.string.ap_setup_whap_send_data);
		instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));

		// The host's getPassword string is parsed as hex to form the AES key. getHostName gives
		// the serial whose last 18 characters feed the cipher, and getGroupName and getAccessName
		// give the SSID and Wi-Fi password.
		deviceKey = ByteUtils.hexToBytes(getSetupHost().getPassword());
		serialNumber = getSetupHost().getHostName();
		wifiSsid = getSetupHost().getGroupName();
		wifiPassword = getSetupHost().getAccessName();

		okButton.setOnClickListener(this::onSendClick);

		sessionCipher = new AesCcm(deviceKey);
		iv = sessionCipher.generateNonce();
		sender = new WhapSender(getActivity());

		// Crypto setup errors are only printed; when one is thrown, sendFrames is never reached,
		// so no symbols are given to the sender.
		try {
			prepareAndSend();
		}
		catch (final InvalidKeyException e) {
			e.printStackTrace();
		}
		catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (final NoSuchPaddingException e) {
			e.printStackTrace();
		}
		catch (final InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
	}

	private void onSendClick(final View view)
	{
		confirmSending();
	}

	// CRC-8 with polynomial 0x31
	private void updateCrc(final byte b)
	{
		// Worked example from crc 0 with byte 0x80: the first shift drops the top bit and XORs to
		// 0x31, and the remaining seven steps give 0x62, 0xC4, 0xB9, 0x43, 0x86, 0x3D and finally
		// 0x7A.
		crc ^= b;
		for (int i = 0; i < 8; i++) {
			final boolean isLeftMostBitSet = (crc & 0x80) != 0;
			crc <<= 1;
			if (isLeftMostBitSet) {
				crc ^= 0x31;
			}
		}
		crc &= 0xff;
	}

	private void resetCrc()
	{
		crc = 0;
	}

	// every chunk of 4 data bytes is preceded by its index and followed by its checksum
	private void appendDataByte(final byte b)
	{
		// Each chunk resets the CRC and seeds it with the chunk index, so its checksum covers the
		// index plus four data bytes. A 0x200+wordCount marker word comes first, which makes a
		// full chunk six words: the marker, four data words and the CRC word.
		if (byteInChunk == 0) {
			resetCrc();
			updateCrc(frameIndex);
			frameBytes.add((byte) (frameIndex - 56));
			frameIndex++;
			frameWords.add(0x200 + wordCount);
			wordCount++;
		}
		updateCrc(b);
		frameBytes.add((byte) (b + 100));
		// Masking with 0xff keeps negative bytes in the range 0 to 255, so data and CRC words
		// always fall between 0x100 and 0x1FF.
		frameWords.add(0x100 + (b & 0xff));

		byteInChunk++;
		if (byteInChunk == 4) {
			frameBytes.add((byte) (crc + 100));
			frameWords.add(0x100 + (crc & 0xff));
			byteInChunk = 0;
		}
	}

	private void buildFrame(final byte[] nonce, final byte[] mic,
	                                  final byte[] cipher)
	{
		frameBytes.clear();
		frameIndex = 0;
		byteInChunk = 0;

		// Length counts nonce, MIC and ciphertext plus the length and type bytes, and is cast to a
		// byte, so only its low 8 bits are framed. For example, lengths 13, 8 and 20 give 43, and
		// 43 % 4 = 3, so one zero byte pads the frame to 44 bytes in 11 chunks.
		final int lengthOfFrame = nonce.length + mic.length + cipher.length + 2;
		final byte type = 1;
		appendDataByte((byte) lengthOfFrame);
		appendDataByte(type);
		for (int i = 0; i < nonce.length; i++) {
			appendDataByte(nonce[i]);
		}
		for (int i = 0; i < mic.length; i++) {
			appendDataByte(mic[i]);
		}
		for (int i = 0; i < cipher.length; i++) {
			appendDataByte(cipher[i]);
		}
		// pad to a multiple of 4 bytes
		final int remaining = lengthOfFrame % 4;
		if (remaining != 0) {
			for (int i = 0; i < 4-remaining; i++) {
				appendDataByte((byte) 0);
			}
		}
	}

	private void sendFrames()
	{
		// Unboxes frameWords into the int array that WhapSender.setSymbols takes.
		final int[] s = new int[frameWords.size()];
		for (int i = 0; i < frameWords.size(); i++) {
			s[i] = frameWords.get(i);
		}

		sender.setSymbols(s);
	}

	private void prepareAndSend()
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException
	{

		// The last 18 hex characters of the serial give a 9-byte nonce for ccmEncrypt, and the
		// same text is passed to cbcMac as a string. substring throws if the serial is shorter
		// than 18 characters.
		final byte[] nonce = ByteUtils.hexToBytes(serialNumber.substring(serialNumber.length()-18));
		final String edq = serialNumber.substring(serialNumber.length()-18);

		final byte[] data1 = wifiSsid.getBytes();

		final byte[] data2 = wifiPassword.getBytes();

		// Plaintext is the SSID bytes, the one header byte, then the password bytes, all in the
		// default charset of getBytes(); for example, SSID "ab" and password "xy" give 5 bytes.
		final byte[] data = new byte[data1.length + data2.length + 1];
		System.arraycopy(data1, 0, data, 0, data1.length);
		System.arraycopy(header, 0, data, data1.length, 1);
		System.arraycopy(data2, 0, data, data1.length + 1, data2.length);

		try {
			// The last 8 bytes of ccmEncrypt's output are cut off. The MAC from cbcMac is framed
			// separately, between the generated nonce and this shortened ciphertext.
			final byte[] b = Arrays.copyOf(sessionCipher.ccmEncrypt(nonce, deviceKey, iv, data),
					sessionCipher.ccmEncrypt(nonce, deviceKey, iv, data).length - 8);
			final byte[] mac = sessionCipher.cbcMac(edq, iv, data);
			buildFrame(iv, mac, b);
		}
		catch (final BadPaddingException e) {
			e.printStackTrace();
		}
		catch (final IllegalBlockSizeException e) {
			e.printStackTrace();
		}

		sendFrames();
	}

	public void confirmSending()
	{
		finishSending();
	}

	private void finishSending()
	{
		if (!finished) {
			finished = true;
			sender.stop();
			getSetupHost().onYesConfirmed();
		}
	}

	@Override
	protected void stopStep()
	{
		finishSending();
	}

	@Override
	protected void startStep()
	{
		sender.start(900);

		// After 90 seconds this ends the step through finishSending if neither the button nor
		// stopStep has already done so.
		new CountDownTimer(90000, 1000) {

			@Override
			public void onTick(final long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				if (!finished) {
					finishSending();
				}
			}
		}.start();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops playback when the fragment is paused without setting finished, so the timer or
		// stopStep can still notify the host later.
		sender.stop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
