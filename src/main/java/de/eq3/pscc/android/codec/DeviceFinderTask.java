/*
 * Discovers a device over UDP, then walks it through a fixed chain of requests that reads its
 * settings and writes Wi-Fi credentials back. doInBackground calls identify, which alternates
 * broadcast and multicast identify packets until a valid reply fills the shared UdpDevice. Unless
 * only identification was asked, each later step runs only after the previous one was answered: IP
 * configuration, runtime IP configuration, parameter description, all parameters, then the write.
 * Every step shares one socket, one receive buffer, the session id and a running sequence byte.
 * The aborted and done flags stop all retry loops, and onPostExecute reports both to the listener
 * before closing the socket.
 */
package de.eq3.pscc.android.codec;

import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceFinderTask extends AsyncTask<String, Integer, Long> {

	/**
	 * Local addresses from AddressSource; checkSubnet compares only against the first entry.
	 */
	private List<AddressEntry> addresses;
	private int retryCount = 12; // number of attempts per request
	/**
	 * Mode for the next identify send: "ANY" broadcasts and any other value multicasts. identify
	 * flips it after every send.
	 */
	private String searchMode = "ANY";
	/**
	 * Random 24-bit id set once per task; every request carries it, and replies are matched
	 * against it.
	 */
	private int sessionId;
	/**
	 * Pre-incremented for every request built, including passes that do not send and encrypted
	 * resends, so it holds the latest sequence built. As a byte it wraps from 127 to -128.
	 */
	private byte sequence = 0x00;
	private DatagramSocket socket;
	private InetAddress multicastAddress;
	/**
	 * When true, sendAndReceive only listens, and handleEncryptedReply marks the device encrypted;
	 * sendRequest clears it for every command except Crypt.
	 */
	private boolean busy = false;
	private UdpDevice device = new UdpDevice();
	private String encryptionKey = "";
	private String ssid = "";
	private String password = "";
	private String senderName = "";
	private boolean identifyOnly;
	private InetAddress broadcastAddress;
	/**
	 * A single 2048-byte buffer reused for every receive; replies are parsed straight from its
	 * backing array.
	 */
	private DatagramPacket receivePacket = new DatagramPacket(new byte[2048], 2048);
	private Map<String, Object> configParameters;
	private String targetSsid = "";
	private String targetPassword = "";
	private boolean aborted = false;
	private boolean done = false;
	/**
	 * A no-op default, so onPostExecute can call the listener even when setListener was never
	 * used.
	 */
	private FinishListener listener = new FinishListener() {
		@Override
		public void onFinished(boolean aborted, boolean done) {
		}
	};

	public DeviceFinderTask(final String encryptionKey, final String ssid, final String password,
			final boolean onlyIdentify, final String senderName) throws IOException {
		this.encryptionKey = encryptionKey;
		this.ssid = ssid;
		this.password = password;
		this.identifyOnly = onlyIdentify;
		this.senderName = senderName;
		// The mask keeps the low 24 bits, matching the three session bytes that Request2.encode
		// writes; for example, 0x7A123456 becomes 0x123456.
		this.sessionId = new SecureRandom().nextInt() & 0x00FFFFFF;
		this.addresses = AddressSource.getAddresses();

		// permitAll means StrictMode no longer rejects disk or network work on the calling thread.
		if (Build.VERSION.SDK_INT > 9) {
			final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	private void finish() {
		this.done = true;
	}

	/**
	 * Disconnects and closes the socket
	 */
	private void closeSocket() {
		if (socket == null) {
			return;
		}
		socket.disconnect();
		socket.close();
	}

	/**
	 * Requests the given configuration parameter(s) and writes the configuration on success
	 * 
	 * @param parameter
	 *            The parameter name or "*" for all parameters
	 */
	private void requestParameter(final String parameter) {
		// If answered, sendAndReceive has already decoded the values into configParameters and
		// added the SSID, and that map is written back at once.
		if (sendAndReceive("getDeviceConfigurationParameter", Command.GetDeviceSpecificConfig, parameter.getBytes())) {
			setConfigParameters(this.configParameters);
		}
	}

	/**
	 * Requests the list of configuration 'endpoints' that can be requested for configuration parameters, then
	 * requests all parameters
	 */
	private void requestParameterDescription() {
		if (sendAndReceive("getDeviceConfigurationParameterDescription", Command.GetDeviceSpecificConfigStructure,
				new byte[0])) {
			requestParameter("*");
		}
	}

	/**
	 * Handles the identify answer from a device and stores the applying information in the device object
	 * 
	 * @param packet
	 *            The UDP answer packet
	 * @return Whether an identify reply was received or not
	 */
	private boolean handleIdentifyReply(final DatagramPacket packet) throws IOException {
		// The whole receive buffer is passed, not just the received length.
		final DeviceInfo info = new DeviceInfo(packet.getData());

		// Accepts only a reply to the current identify request: same session and sequence, and no
		// "*" in type or serial, which the identify request's own type field contains.
		if ((this.sessionId == info.getSessionId()) && (info.getSequence() == this.sequence)
				&& !info.getSerialNumber().contains("*") && !info.getDeviceType().contains("*")) {

			// searchMode was already flipped after the send, so this stores the other mode.
			// setNetworkInterface then raises the flag identify did not set, leaving both
			// broadcast and multicast true.
			this.device.setNetworkInterface(this.searchMode);
			this.device.setSerialNumber(info.getSerialNumber());
			this.device.setDeviceType(info.getDeviceType());
			this.device.setTestStatus(info.getVersion());

			final byte[] payload = info.getPayload();
			final String version = ByteUtils.readCString(payload, 0x00);
			// For example, version "1.0" takes 4 bytes with its NUL, so the first service tuple
			// starts at offset 4.
			int offset = version.length() + 1; // length of version string + \0
			this.device.setVersion(version);

			final List<ServiceEntry> services = new ArrayList<>();

			// service tuples (hi protocol, lo protocol, hi port, lo port, ...)
			while (offset < payload.length) {
				final int protocol = ByteUtils.readUnsigned(payload, offset + 0, 2);
				if (protocol == 0) {
					break;
				}
				final int port = ByteUtils.readUnsigned(payload, offset + 2, 2);
				services.add(new ServiceEntry(protocol, port));
				offset += 4;
			}

			this.device.setServices(services);
			this.device.setIdentifiedFrom(packet.getAddress());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Requests the device's IP configuration
	 */
	private void requestIpConfiguration() {
		// First link of the request chain: each answered step starts the next, and an unanswered
		// step ends the chain.
		if (sendAndReceive("getIPConfiguration", Command.GetConfig, new byte[0])) {
			requestRuntimeIpConfiguration();
		}
	}

	/**
	 * Request the devices assigned IP address configuration
	 */
	private void requestRuntimeIpConfiguration() {
		if (sendAndReceive("getRuntimeIPConfiguration", Command.GetNetworkAddress, new byte[0])) {
			requestParameterDescription();
		}
	}

	/**
	 * Checks whether the discovered runtime IP Configuration subnet and the subnet of the first local address are
	 * the same
	 * 
	 * @param device
	 *            The device to check
	 * @return Whether both are in the same subnet
	 */
	private boolean checkSubnet(final UdpDevice device) {
		try {
			if (device.getRuntimeIpConfiguration() != null && device.getRuntimeIpConfiguration().getIpAddress() != null
					&& device.getRuntimeIpConfiguration().getNetmask() != null) {

				// This block runs only when the runtime configuration, its IP and its netmask are
				// all known; otherwise the method returns false without setting the device's
				// same-subnet flag.
				final byte[] deviceIp = device.getRuntimeIpConfiguration().getIpAddress().getAddress();
				final byte[] deviceMask = device.getRuntimeIpConfiguration().getNetmask().getAddress();
				final Iterator<AddressEntry> iterator = this.addresses.iterator();
				boolean sameSubnet;
				// An empty local address list counts as a different subnet.
				if (iterator.hasNext()) {
					final byte[] localIp = InetAddress.getByName(iterator.next().getAddress()).getAddress();
					sameSubnet = true;
					// Compares byte by byte under the device mask and stops at the first mismatch.
					// For example, last bytes 20 and 5 under mask byte 0 both give 0 and match,
					// while 1 and 2 under mask byte 255 differ.
					for (int i = 0; i < deviceIp.length && sameSubnet; i++) {
						final int one = deviceIp[i] & deviceMask[i];
						final int two = localIp[i] & deviceMask[i];
						if (one == two) {
							sameSubnet = true;
						} else {
							sameSubnet = false;
						}
					}
				} else {
					sameSubnet = false;
				}
				device.setSameSubnet(sameSubnet);
				return sameSubnet;
			}

		} catch (final IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Handle an encrypted reply
	 * 
	 * @param request
	 *            The request the reply belongs to
	 * @param reply
	 *            The received reply
	 * @return the reply for status 1 or 2, otherwise null
	 */
	private DeviceInfo handleEncryptedReply(final Request2 request, final DeviceInfo reply) {
		// Replies with status 1 or 2 pass through. Status 3 triggers an encrypted resend of the
		// same command and returns null. Every other status, and any crypto or send failure, also
		// returns null, so the caller listens for the next packet.
		try {
			// Status of encrypted reply message
			if ((reply.getStatus() == 1) || (reply.getStatus() == 0x02)) {
				if (this.busy) {
					this.device.setEncrypted(true);
				}
				return reply;
			} else if (reply.getStatus() == 0x03) {
				// The hex key is stored on the device as raw bytes and used as the AES key.
				this.device.setConfigBytes(ByteUtils.hexToBytes(this.encryptionKey));
				final Cipher cipherEncrypt = Cipher.getInstance("AES/CBC/ZeroBytePadding", "BC");

				// The first 16 bytes of the reply payload become the CBC IV for the resend.
				final byte[] initializationVector = ByteUtils.copyRange(reply.getPayload(), 0, 16);
				cipherEncrypt.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.device.getConfigBytes(), "AES"),
						new IvParameterSpec(initializationVector));
				if (request.getCommand() == Command.SetDeviceSpecificConfig) {
					// For a config write the payload is rebuilt with the Wi-Fi password added
					// under the key learned from the parameter description; the password is put
					// only into this encrypted payload.
					this.configParameters.put(this.targetPassword, this.password);
					this.device.setConfigValues(this.configParameters);
					final byte[] encodedData = TlvCodec.encode(this.device.getConfigParameters(), this.configParameters);
					sendRequest(new Request2(this.sessionId, ++this.sequence, request.getDeviceType(),
							request.getSerialNumber(), request.getCommand(), encodedData, cipherEncrypt));
				} else {
					// Other commands carry the unencrypted request's payload inside the Crypt
					// wrapper.
					sendRequest(new Request2(this.sessionId, ++this.sequence, request.getDeviceType(),
							request.getSerialNumber(), request.getCommand(), request.getPayload(), cipherEncrypt));
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the given UDP packet
	 * 
	 * @param packet
	 *            The packet to send
	 * @return Whether the packet was sent
	 */
	private boolean sendPacket(final DatagramPacket packet) {
		try {
			this.socket.send(packet);
			return true;
		} catch (final Exception ex) {
			ex.printStackTrace();
			// A send failure whose cause text names ENETUNREACH marks the task done, but only once
			// config values have been stored.
			if (String.valueOf(ex.getCause()).contains("ENETUNREACH")) {
				if (this.device.getConfigValues() != null) {
					finish();
				}
			}
			return false;
		}
	}

	/**
	 * Sends the given byte array to the given IP address
	 * 
	 * @param data
	 *            The data to send
	 * @param address
	 *            The target address
	 * @return Whether the packet was sent
	 */
	private boolean sendBytes(final byte[] data, final InetAddress address) {
		// All device traffic goes to UDP port 43439, whichever address is chosen.
		return sendPacket(new DatagramPacket(data, data.length, address, 43439));
	}

	/**
	 * Sends a command to the device and expects a UDP reply
	 * 
	 * @param requestType
	 *            The kind of request, selects how the reply is handled
	 * @param command
	 *            The command to send
	 * @param payload
	 *            The command payload
	 * @return Whether the request was answered
	 */
	private boolean sendAndReceive(final String requestType, final Command command, final byte[] payload) {
		boolean sentValue = false;
		// Each pass builds a request with a fresh sequence number. The loop stops after retryCount
		// passes, or once aborted, done or cancelled is set.
		for (int attempt = 0; (attempt < this.retryCount) && (!this.aborted) && (!this.done) && (!isCancelled()); attempt++) {
			final Request2 request = new Request2(this.sessionId, ++this.sequence, this.device.getDeviceType(),
					this.device.getSerialNumber(), command, payload);

			// The request goes out once. Later passes only listen until a usable reply resets
			// sentValue, and a pass after that sends again.
			if (!this.busy) {
				if (!sentValue) {
					sendRequest(request);
					sentValue = true;
				}
			}
			try {
				// Each receive waits up to 15 s, so a full run of 12 passes can last about three
				// minutes.
				this.socket.setSoTimeout(15000);
				this.socket.receive(this.receivePacket);
				// Packets of 51 bytes or fewer are ignored, and the pass counts as a retry.
				if (this.receivePacket.getLength() > 51) {
					final long startTime = System.currentTimeMillis();
					long currentTime = System.currentTimeMillis();
					DeviceInfo reply = new DeviceInfo(this.receivePacket.getData());
					// Null means the packet was not a status 1 or 2 reply. A status 3 reply has
					// triggered an encrypted resend by now, and the loop pauses 25 ms before
					// listening again.
					reply = handleEncryptedReply(request, reply);
					// check for null objects
					if (reply == null) {
						if ((reply == null) || (reply.getStatus() == 0x03)) {
							try {
								Thread.sleep(25);
							} catch (final InterruptedException ex) {
								Log.e("DEVICE FINDER ASYNC", "sendAndReceive", ex);
							}
						}
					} else {
						sentValue = false;

						// requestType picks how the payload is stored. The two IP cases return
						// true whether or not session and sequence match; the description case
						// returns true only on a match.
						switch (requestType) {
						case "getIPConfiguration":
							if (reply.getSessionId() == this.sessionId) {
								if (reply.getSequence() == this.sequence) {

									// Sets the IP configuration; the task aborts only if it were
									// still unset 15 s after the reply arrived.
									while ((this.device.getIpConfiguration() == null)
											&& ((currentTime - startTime) < 15000L)) {
										this.device.setIpConfiguration(new IpConfiguration(reply.getPayload()));
										currentTime = System.currentTimeMillis();
									}
									if (((currentTime - startTime) >= 15000L)) {
										abort();
									}
								}
							}
							return true;

						case "getRuntimeIPConfiguration":
							if (reply.getSessionId() == this.sessionId) {
								if (reply.getSequence() == this.sequence) {

									while (this.device.getRuntimeIpConfiguration() == null) {
										this.device.setRuntimeIpConfiguration(new RuntimeIpConfiguration(reply
												.getPayload()));
										// Each parse also reruns checkSubnet, which decides
										// whether later requests go to the device's own address.
										checkSubnet(this.device);
									}
								}
							}
							return true;

						case "getDeviceConfigurationParameterDescription":
							if (reply.getSessionId() == this.sessionId) {
								if (reply.getSequence() == this.sequence) {

									// The payload is text of entries separated by ";". Only
									// entries containing "," become descriptors, keyed by their
									// unit field.
									final String descriptionString = new String(reply.getPayload());
									final Map<String, ValueDescriptor> valueDescriptors = new HashMap<>();
									for (final String v : descriptionString.split(";")) {
										if ((v != null) && !v.isEmpty() && v.contains(",")) {
											final ValueDescriptor valueDescription = new ValueDescriptor(v);
											valueDescriptors.put(valueDescription.getUnit(), valueDescription);
											if ("target_WLAN_SSID".equals(valueDescription.getName())) {
												// The units of the SSID and password entries are
												// kept as the map keys under which the new
												// credentials are inserted later.
												this.targetSsid = valueDescription.getUnit();
											}
											if ("target_WLAN_password".equals(valueDescription.getName())) {
												this.targetPassword = valueDescription.getUnit();
											}
										}
									}
									while ((this.device.getConfigParameters() == null)
											&& (currentTime - startTime) < 15000L) {
										this.device.setConfigParameters(valueDescriptors);
										currentTime = System.currentTimeMillis();
									}
									if ((currentTime - startTime) >= 15000L) {
										abort();
									}
									try {
										// Pauses 500 ms before returning, so requestParameter
										// starts only after this delay.
										Thread.sleep(500);
									} catch (final InterruptedException ex) {
										ex.printStackTrace();
									}
									return true;
								}
							}
							break;

						case "getDeviceConfigurationParameter":
							// Decodes the values with the descriptors from the previous step, adds
							// the SSID under its learned key, and keeps this map for the write
							// that follows.
							this.configParameters = TlvCodec.decode(this.device.getConfigParameters(), reply.getPayload());
							while ((this.device.getConfigValues() == null) && ((currentTime - startTime) < 15000L)) {
								this.configParameters.put(this.targetSsid, this.ssid);
								this.device.setConfigValues(this.configParameters);
								currentTime = System.currentTimeMillis();

							}
							if (((currentTime - startTime) >= 15000L)) {
								abort();
							}
							this.busy = false;
							return true;
						case "setDeviceConfigurationParameter":
							if (reply.getStatus() != 0x03) {
								return true;
							}
							break;
						}
					}

				}
			} catch (final SocketTimeoutException e) {
				// For the config write, a receive timeout counts as answered, so
				// setConfigParameters still finishes the task.
				if (command == Command.SetDeviceSpecificConfig) {
					return true;
				}
			} catch (final IOException e) {
				// ignored, the next attempt follows
			}
			// Running out of attempts sets aborted, which also stops every later step of the
			// chain.
			if (attempt + 1 == this.retryCount) {
				abort();
			}
		}
		return false;
	}

	/**
	 * We send out an identify packet and after receiving it from a device we store the devices information and go on
	 * 
	 * @param deviceString
	 *            The device type prefix to search for
	 * @throws IOException
	 *             If the socket fails
	 */
	private void identify(final String deviceString) throws IOException {
		// Without a socket nothing is sent; onPostExecute reports the unfinished search.
		if (this.socket == null) {
			return;
		}

		final byte[] payload = new byte[0];
		if (this.identifyOnly) {
			// In identify-only mode the search gives up after 5 attempts instead of 12.
			this.retryCount = 5;
		}
		boolean identified = false;
		for (int attempt = 0; (!identified && (attempt < this.retryCount) && (!this.aborted) && (!isCancelled())); attempt++) {

			final Request2 request = new Request2(this.sessionId, ++this.sequence, deviceString + "*",
					this.senderName, Command.Identify, payload);

			// Attempts alternate, even ones broadcast and odd ones multicast, since searchMode
			// starts as "ANY" and flips after each send.
			if ("ANY".equals(this.searchMode)) {
				this.socket.setBroadcast(true);
				this.device.setBroadcast(true);
				this.device.setNetworkInterface(this.searchMode);
				this.device.setMulticast(false);
				this.sendBytes(request.encode(), this.broadcastAddress);
				this.searchMode = "TRY_MULTICAST";
			} else {
				this.socket.setBroadcast(false);
				this.device.setNetworkInterface(this.searchMode);
				this.device.setBroadcast(false);
				this.device.setMulticast(true);
				this.sendBytes(request.encode(), this.multicastAddress);
				this.searchMode = "ANY";
			}

			try {
				// Each attempt waits up to 2 s plus a 25 ms pause, so 12 unanswered attempts take
				// about 24.3 s.
				this.socket.setSoTimeout(2000);
				this.socket.receive(this.receivePacket);
				// Replies of 11 bytes or fewer are skipped; a non-matching reply leads to a resend
				// on the next attempt.
				if (this.receivePacket.getLength() > 11) {
					if (handleIdentifyReply(this.receivePacket)) {
						identified = true;
						if (this.identifyOnly) {
							finish();
						} else {
							// Runs the whole configuration chain synchronously inside this loop
							// iteration.
							requestIpConfiguration();
						}
						identified = true;

					}
				}
			} catch (final SocketTimeoutException e) {
				Log.e("DEVICE FINDER ASYNC", "sendIdentify: Socket time out before answer reached", e);
			}
			try {
				Thread.sleep(25);
			} catch (final InterruptedException e) {
				Log.e("DEVICE FINDER ASYNC", "identify", e);
			}
			if (attempt + 1 == this.retryCount) {
				abort();
			}
		}
	}

	/**
	 * Sends the request to the discovered devices address
	 * 
	 * @param request
	 *            The request
	 */
	private void sendRequest(final Request2 request) {
		// Only Crypt requests leave busy unchanged.
		if (request.getCommand() != Command.Crypt) {
			this.busy = false;
		}
		final byte[] encodedRequest = request.encode();
		// A request goes to the device's runtime IP only when it is not GetNetworkAddress,
		// Identify or SetConfig and checkSubnet confirms a shared subnet. Otherwise it falls back
		// to broadcast, then multicast, then the identify reply's source. After identify both
		// flags are set, so broadcast is chosen.
		if (request.getCommand() != Command.GetNetworkAddress && request.getCommand() != Command.Identify
				&& request.getCommand() != Command.SetConfig && checkSubnet(this.device)) {
			sendBytes(encodedRequest, this.device.getRuntimeIpConfiguration().getIpAddress());
		} else {
			if (this.device.isBroadcast()) {
				sendBytes(encodedRequest, this.broadcastAddress);
			} else if (this.device.isMulticast()) {
				sendBytes(encodedRequest, this.multicastAddress);
			} else {
				sendBytes(encodedRequest, this.device.getIdentifiedFrom());
			}
		}

	}

	/**
	 * Sends the encoded values unencrypted first. A status 3 reply makes handleEncryptedReply
	 * resend them encrypted with the password added, and an answered write marks the task done.
	 */
	private void setConfigParameters(final Map<String, Object> configMap) {
		final byte[] data = TlvCodec.encode(this.device.getConfigParameters(), configMap);
		if (sendAndReceive("setDeviceConfigurationParameter", Command.SetDeviceSpecificConfig, data)) {
			finish();
		}
	}

	private void abort() {
		this.aborted = true;
	}

	public void setListener(final FinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onProgressUpdate(final Integer... progress) {

	}

	@Override
	protected Long doInBackground(final String... arg0) {
		try {
			if (!isCancelled()) {
				if (!this.done) {

					// Both flags are reset before the single identify run.
					this.aborted = false;
					this.done = false;
					identify("");
				}
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return 1L;
	}

	@Override
	protected void onPostExecute(final Long result) {
		// Runs on the UI thread after doInBackground, reports the flags as they stand, then closes
		// the socket shared by every step.
		this.listener.onFinished(this.aborted, this.done);
		closeSocket();
	}

	@Override
	protected void onPreExecute() {
		try {
			// If this fails, socket stays null, identify returns at once, and the listener sees
			// neither flag set.
			this.multicastAddress = InetAddress.getByName("224.0.0.1");
			this.broadcastAddress = InetAddress.getByName("255.255.255.255");
			this.socket = new DatagramSocket();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	// Callback interface

	public interface FinishListener {
		void onFinished(boolean aborted, boolean success);
	}

}
