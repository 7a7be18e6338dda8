/*
 * Encrypts and decrypts short strings, such as the auth token, with a scheme picked from the
 * running API level. Keys live in the Android keystore under "pscc" plus a key name. encrypt turns
 * the text into bytes, creates the key when the alias is missing, encrypts, and Base64-encodes the
 * result; decryptWithKey reverses this through decryptOrMigrate. The settings' encryption method
 * holds the scheme last used. When that differs from the current scheme, a round-trip check runs,
 * and on success the plain value is handed back through storeAuthToken, while the encryption flag
 * records the check's state. Failures are logged and come back as null or empty strings, not
 * exceptions.
 */
package de.eq3.pscc.android.settings2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import de.eq3.pscc.android.settings.AppSettings;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeystoreEncryptor {

    /**
     * Needed by KeyPairGeneratorSpec.Builder and for reading the Android id that keys mode 4.
     */
    private final Context context;

    /**
     * Source and sink of the encryption method and encryption flag, and the place where migrated
     * tokens are stored.
     */
    private final AppSettings settings;

    public KeystoreEncryptor(final Context context, final AppSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Generates a key of the type the current scheme needs. Mode 4 derives its key from the
     * Android id on each use and mode 0 encrypts nothing, so neither creates anything here.
     */
    private void createKey(final String alias) {
        final int cryptoMode = getCryptoMode();

        switch (cryptoMode) {
            case 3:
                createAesKey(alias);
                break;
            case 2:
                createRsaKeyApi19(alias);
                break;
            case 1:
                createRsaKeyApi18(alias);
                break;
            case 4:
            default:
                break;
        }
    }

    /**
     * Generates an RSA key pair in the keystore, valid from now for 100 years. Its serial comes
     * from the absolute alias hash and its subject is CN=alias, and the key size is left to the
     * provider default. Errors are only logged, so a failed generation shows up later as a null
     * keystore entry.
     */
    @TargetApi(18)
    private void createRsaKeyApi18(final String alias) {
        try {
            final GregorianCalendar start = new GregorianCalendar();
            final GregorianCalendar end = new GregorianCalendar();

            end.add(Calendar.YEAR, 100);

            final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .setSerialNumber(BigInteger.valueOf(Math.abs(alias.hashCode())))
                    .setSubject(new X500Principal("CN=" + alias))
                    .build();

            final KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

            kpg.initialize(spec);
            kpg.generateKeyPair();
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }
    }

    /**
     * Same as the API 18 variant, but with a 3072-bit key and a fixed serial instead of one
     * derived from the alias.
     */
    @TargetApi(19)
    private void createRsaKeyApi19(final String alias) {
        try {
            final GregorianCalendar start = new GregorianCalendar();
            final GregorianCalendar end = new GregorianCalendar();

            end.add(Calendar.YEAR, 100);

            final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .setSerialNumber(BigInteger.valueOf(Math.abs(3450275)))
                    .setSubject(new X500Principal("CN=" + alias))
                    .setKeySize(3072)
                    .build();

            final KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

            kpg.initialize(spec);
            kpg.generateKeyPair();
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }
    }

    /**
     * Generates a 256-bit AES key in the keystore for ECB with PKCS7 padding. ECB takes no IV, so
     * randomized encryption is switched off to permit it. No user authentication is required to
     * use the key.
     */
    @TargetApi(23)
    private void createAesKey(final String alias) {
        try {
            final KeyGenerator kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            final KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

            builder.setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setKeySize(256)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .setUserAuthenticationRequired(false);

            kg.init(builder.build());
            kg.generateKey();
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }
    }

    /**
     * Dispatches to the decryptor for a scheme number, and any unlisted number, including 0,
     * returns the input unchanged. Each decryptor returns null on any failure.
     */
    private byte[] decryptWithMode(final byte[] encryptedData, final String alias, final int mode) {
        final byte[] result;

        switch (mode) {
            case 1:
                result = decryptWithRsaApi18(encryptedData, alias);
                break;
            case 2:
                result = decryptWithRsaApi19(encryptedData, alias);
                break;
            case 3:
                result = decryptWithAesKeyStore(encryptedData, alias);
                break;
            case 4:
                result = decryptWithDerivedKey(encryptedData);
                break;
            default:
                result = encryptedData;
                break;
        }

        return result;
    }

    // Decrypts with the stored scheme; when it differs from the current one, the current scheme
    // is checked by a round trip and on success the plain value is handed back to the settings.
    private byte[] decryptOrMigrate(final byte[] encryptedData, final String alias) {
        final int cryptoMode = getCryptoMode();
        final int storedMode = settings.getEncryptionMethod();
        final byte[] result;

        // Same scheme as when the data was stored, so it is decrypted directly and the settings
        // are not touched.
        if (storedMode == cryptoMode) {
            result = decryptWithMode(encryptedData, alias, cryptoMode);
        } else if (storedMode == 0) {
            // A stored method of 0 means the bytes are already the plain text, so the check below
            // runs on them directly.
            final int encryptionFlag = settings.getEncryptionFlag();

            switch (encryptionFlag) {
                // Flag 0: test whether the current scheme can round-trip the plain bytes. On
                // success, the flag is set back to 0, because verifyRoundTrip left it at 1, and
                // the text is handed to storeAuthToken.
                case 0: {
                    final boolean roundTripOk = verifyRoundTrip(encryptedData, alias, cryptoMode);

                    if (roundTripOk) {
                        settings.setEncryptionFlag(0);
                        result = Arrays.copyOf(encryptedData, encryptedData.length);

                        settings.storeAuthToken(new String(result), settings.getInstallationId(), false);
                    } else {
                        // On a failed check the unchanged bytes are still returned as the plain
                        // value, and flag 2 records the failure.
                        settings.setEncryptionFlag(2);
                        result = encryptedData;
                    }
                    break;
                }
                // Flag 1, which verifyRoundTrip writes before its check, becomes 2 without running
                // another check.
                case 1:
                    settings.setEncryptionFlag(2);
                    result = encryptedData;
                    break;
                default:
                    // Any other encryption flag leaves the settings untouched and returns the bytes as
                    // given.
                    result = encryptedData;
                    break;
            }
        } else {
            // Decrypts with the stored scheme first, so the returned value does not depend on the
            // outcome of the check below.
            final byte[] decryptedData = decryptWithMode(encryptedData, alias, storedMode);
            final int encryptionFlag = settings.getEncryptionFlag();

            // Encryption flag 1 skips the check here; with a stored mode of 0 it sets the flag to 2
            // instead.
            if ((encryptionFlag == 0) || (encryptionFlag == 2)) {
                // Example: a token stored under mode 2 on a device now at API 23 is decrypted with
                // RSA and then test-encrypted with AES mode 3. If the bytes match, the flag
                // becomes 0 and the token is stored again. The stored method stays 2, because
                // round-trip checks do not update it.
                final boolean roundTripOk = verifyRoundTrip(decryptedData, alias, cryptoMode);

                if (roundTripOk) {
                    settings.setEncryptionFlag(0);
                    settings.storeAuthToken(new String(decryptedData), settings.getInstallationId(), false);
                } else {
                    settings.setEncryptionFlag(2);
                }
            }

            result = decryptedData;
        }

        return result;
    }

    /**
     * Decrypts mode 4 data with AES/ECB and the key built from the Android id, so it can only read
     * data written under the same id.
     */
    private byte[] decryptWithDerivedKey(final byte[] encryptedData) {
        byte[] result = null;

        try {
            final SecretKey secretKey = deriveAndroidIdKey();
            final Cipher cipher = getCipher(4);

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            result = cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Uses the private key of the alias' entry. A missing or wrongly typed entry makes
     * getKeyStoreEntry return null, and the resulting exception inside the try is logged, giving
     * null.
     */
    private byte[] decryptWithRsaApi18(final byte[] encryptedData, final String alias) {
        byte[] result = null;
        final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStoreEntry(1, alias);

        try {
            final Cipher cipher = getCipher(1);

            cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            result = cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Same as the API 18 path but looks the entry up for mode 2. Both use RSA with PKCS1 padding.
     */
    private byte[] decryptWithRsaApi19(final byte[] encryptedData, final String alias) {
        byte[] result = null;
        final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStoreEntry(2, alias);

        try {
            final Cipher cipher = getCipher(2);

            cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            result = cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Uses the keystore's AES key. A missing secret-key entry ends in a logged exception and a
     * null result.
     */
    private byte[] decryptWithAesKeyStore(final byte[] encryptedData, final String alias) {
        byte[] result = null;
        final KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) getKeyStoreEntry(3, alias);

        try {
            final Cipher cipher = getCipher(3);

            cipher.init(Cipher.DECRYPT_MODE, secretKeyEntry.getSecretKey());
            result = cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    // Scheme by API level: 3 AES in the keystore, 2 and 1 RSA in the keystore,
    // 4 AES keyed by the Android id, 0 no encryption.
    private int getCryptoMode() {
        final int result;

        // Example: API 21 is below 23 but at least 19, so it gets 2.
        if (Build.VERSION.SDK_INT >= 23) {
            result = 3;
        } else if (Build.VERSION.SDK_INT >= 19) {
            result = 2;
        } else if (Build.VERSION.SDK_INT >= 18) {
            result = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            result = 4;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Encrypts with the current scheme and, unless noModeUpdate is set, records that scheme as the
     * encryption method so later decryption knows how the data was written. verifyRoundTrip passes
     * true, so a test encryption never changes the recorded method. The result is null when
     * encryption fails.
     */
    private byte[] encryptInternal(final byte[] data, final String alias, final boolean noModeUpdate) {
        byte[] result = null;
        final int cryptoMode = getCryptoMode();

        if (cryptoMode != 0) {
            if (cryptoMode == 4) {
                try {
                    result = encryptWithDerivedKey(data);

                    if (!noModeUpdate) {
                        settings.setEncryptionMethod(cryptoMode);
                    }
                } catch (Exception e) {
                    Log.e("Keystore", "", e);
                    result = null;
                }
            } else {
                try {
                    // The keystore must be loaded before containsAlias. A missing alias gets a new
                    // key of the current scheme's type before encrypting.
                    final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");

                    ks.load(null);

                    if (!ks.containsAlias(alias)) {
                        createKey(alias);
                    }

                    switch (cryptoMode) {
                        case 3:
                            result = encryptWithAesKeyStore(data, alias);
                            break;
                        case 2:
                            result = encryptWithRsaApi19(data, alias);
                            break;
                        case 1:
                            result = encryptWithRsaApi18(data, alias);
                            break;
                        case 4:
                        default:
                            break;
                    }

                    if (!noModeUpdate) {
                        settings.setEncryptionMethod(cryptoMode);
                    }
                } catch (Exception e) {
                    Log.e("Keystore", "", e);
                }
            }
        } else {
            // Without a usable scheme the data is returned unchanged.
            result = data;
        }

        return result;
    }

    /**
     * Public encryption path, which always records the scheme used.
     */
    private byte[] encryptBytes(final byte[] bytesToEncrypt, final String alias) {
        return encryptInternal(bytesToEncrypt, alias, false);
    }

    /**
     * Mode 4 uses AES/ECB/PKCS5 with the Android-id key. No keystore entry is involved, so no
     * alias is needed.
     */
    private byte[] encryptWithDerivedKey(final byte[] bytesToEncrypt) {
        byte[] result = null;

        try {
            final SecretKey secretKey = deriveAndroidIdKey();
            final Cipher cipher = getCipher(4);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            result = cipher.doFinal(bytesToEncrypt);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Encrypts with the public key from the certificate of the alias' entry. With PKCS1 padding,
     * RSA accepts at most the key size in bytes minus 11, so longer input fails here and yields
     * null.
     */
    private byte[] encryptWithRsaApi18(final byte[] bytesToEncrypt, final String alias) {
        byte[] result = null;
        final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStoreEntry(1, alias);

        try {
            final PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
            final Cipher cipher = getCipher(1);

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(bytesToEncrypt);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Example: the 3072-bit key from createRsaKeyApi19 is 384 bytes, so at most 373 bytes of text
     * fit.
     */
    private byte[] encryptWithRsaApi19(final byte[] bytesToEncrypt, final String alias) {
        byte[] result = null;
        final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStoreEntry(2, alias);

        try {
            final PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
            final Cipher cipher = getCipher(2);

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(bytesToEncrypt);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    private byte[] encryptWithAesKeyStore(final byte[] bytesToEncrypt, final String alias) {
        byte[] result = null;
        final KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) getKeyStoreEntry(3, alias);

        try {
            final Cipher cipher = getCipher(3);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeyEntry.getSecretKey());
            result = cipher.doFinal(bytesToEncrypt);
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Maps a scheme to its cipher transformation, with modes 1 and 2 sharing
     * RSA/NONE/PKCS1Padding. Mode 0 or any unknown mode gives null, and a caller that then calls
     * init fails with an exception.
     */
    private Cipher getCipher(final int cryptoMode) throws NoSuchPaddingException, NoSuchAlgorithmException {
        final Cipher cipher;

        switch (cryptoMode) {
            case 4:
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                break;
            case 3:
                cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                break;
            case 2:
            case 1:
                cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
                break;
            case 0:
            default:
                cipher = null;
                break;
        }

        return cipher;
    }

    /**
     * Loads the keystore and returns the alias' entry only if its type fits the mode: a
     * private-key entry for modes 2 and below, a secret-key entry for 3. Any other mode, a missing
     * alias or an error gives null.
     */
    private KeyStore.Entry getKeyStoreEntry(final int mode, final String alias) {
        KeyStore.Entry result = null;

        try {
            final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");

            ks.load(null);

            final KeyStore.Entry entry = ks.getEntry(alias, null);

            if (mode <= 2) {
                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    result = entry;
                }
            } else if (mode == 3) {
                if (entry instanceof KeyStore.SecretKeyEntry) {
                    result = entry;
                }
            }
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    // Builds a 32-byte AES key by repeating the bytes of the Android id.
    @SuppressLint("HardwareIds")
    private SecretKey deriveAndroidIdKey() {
        SecretKey result = null;

        try {
            final byte[] derivedKeyData = new byte[32];

            @SuppressLint("HardwareIds") final byte[] deviceIdData = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes();
            int i = 0;
            int e = 0;

            // Example: a 16-byte id fills positions 0 to 15, then e wraps to 0 and the same bytes
            // fill 16 to 31. An empty id makes the first index out of bounds and a null id throws
            // on getBytes; both are caught and give null.
            while (i < 32) {
                if (e >= deviceIdData.length) {
                    e = 0;
                }

                derivedKeyData[i] = deviceIdData[e];
                i++;
                e++;
            }

            result = new SecretKeySpec(derivedKeyData, "AES");
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Encrypts the bytes with the current scheme without recording it, then decrypts them with the
     * given mode. It returns true only when the result has the same length and every byte matches.
     * It sets the flag to 1 first and leaves the final flag to its callers. Any exception gives
     * false.
     */
    private boolean verifyRoundTrip(final byte[] bytesToEncrypt, final String alias, final int mode) {
        boolean result = false;

        try {
            settings.setEncryptionFlag(1);

            final byte[] encryptedData = encryptInternal(bytesToEncrypt, alias, true);

            if (encryptedData != null) {
                final byte[] decryptedData = decryptWithMode(encryptedData, alias, mode);

                if ((decryptedData != null) && (decryptedData.length == bytesToEncrypt.length)) {
                    int i = 0;

                    result = true;

                    while (i < bytesToEncrypt.length) {
                        if (bytesToEncrypt[i] != decryptedData[i]) {
                            result = false;
                            break;
                        }

                        i++;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Decrypts with an empty key name, so the alias is the bare prefix.
     */
    @SuppressWarnings("unused")
    public String decrypt(final String encryptedWord) {
        return decryptWithKey(encryptedWord, "");
    }

    /**
     * With a stored method of 0 the string is taken as raw bytes, otherwise it is Base64-decoded,
     * matching what encrypt wrote. Null input, a failed decryption and an exception all give an
     * empty string, so an empty result does not tell failure from empty data.
     */
    public String decryptWithKey(final String encryptedWord, final String keyName) {
        String result = "";
        final String alias = "pscc" + keyName;

        if (encryptedWord != null) {
            try {
                final byte[] encryptedData;

                if (settings.getEncryptionMethod() == 0) {
                    encryptedData = encryptedWord.getBytes();
                } else {
                    encryptedData = Base64.decode(encryptedWord, Base64.DEFAULT);
                }

                final byte[] decryptedData = decryptOrMigrate(encryptedData, alias);

                if (decryptedData != null) {
                    result = new String(decryptedData);
                } else {
                    result = "";
                }
            } catch (Exception e) {
                Log.e("Keystore", "", e);
            }
        }

        return result;
    }

    /**
     * Returns false only when getting, loading or deleting from the keystore throws one of the
     * caught exceptions.
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean deleteKey(final String keyName) {
        boolean result = false;
        final String alias = "pscc" + keyName;

        try {
            final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");

            ks.load(null);
            ks.deleteEntry(alias);

            result = true;
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            Log.e("Keystore", "", e);
        }

        return result;
    }

    /**
     * Note the argument order: key name first, unlike decryptWithKey. The output encoding follows
     * the current scheme here but the stored method in decryptWithKey; the two agree because
     * encryptBytes records the current scheme. Null input or a failed encryption gives an empty
     * string.
     */
    public String encrypt(final String keyName, final String wordToEncrypt) {
        String result = "";
        final String alias = "pscc" + keyName;

        if (wordToEncrypt != null) {
            final byte[] bytesToEncrypt = wordToEncrypt.getBytes();
            final byte[] encryptedData = encryptBytes(bytesToEncrypt, alias);

            if (encryptedData != null) {
                try {
                    final int cryptoMode = getCryptoMode();

                    if (cryptoMode == 0) {
                        result = new String(encryptedData);
                    } else {
                        result = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                    }
                } catch (Exception e) {
                    Log.e("Keystore", "", e);
                }
            }
        }

        return result;
    }

    /**
     * Runs a round trip on the test string with the current scheme and records the outcome in the
     * flag: 0 on success, 2 on failure. A null test throws, since getBytes runs outside any try.
     */
    public boolean verifyEncryption(final String test, final String keyName) {
        boolean success = true;
        final String alias = "pscc" + keyName;
        final int cryptoMode = getCryptoMode();
        final boolean roundTripOk = verifyRoundTrip(test.getBytes(), alias, cryptoMode);

        if (roundTripOk) {
            settings.setEncryptionFlag(0);
        } else {
            success = false;
            settings.setEncryptionFlag(2);
        }

        return success;
    }
}
