/*
 * Registers an in-memory security provider named "AndroidKeyStore" that serves a key store and an
 * AES KeyGenerator. install drops any provider of that name, empties the shared map and adds a
 * fresh one, so it has to run before code under test makes or looks up keys. Generator writes a
 * new random key into the map under the alias taken from its KeyGenParameterSpec, and Store reads,
 * lists, replaces and removes entries in that same map. Keys therefore stay visible to every
 * generator and store until the next install.
 */
package de.eq3.pscc.android.room;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the device's key store (provider "AndroidKeyStore", which Robolectric lacks):
 * AES keys made by KeyGenerator under their KeyGenParameterSpec alias, held in memory.
 */
public final class TestKeyStore extends Provider {

    /**
     * Static, so it outlives each provider instance and is shared by all Generator and Store
     * objects; only install clears it.
     */
    private static final Map<String, SecretKey> KEYS = new HashMap<>();

    private TestKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory key store for tests");
        // JCA looks up these service names and instantiates the named classes by reflection, which
        // is why both nested classes are public and static with default constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    static void install() {
        // Removing first lets a repeat install take effect, since Security.addProvider returns -1
        // and adds nothing while a provider of that name is installed.
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
        Security.addProvider(new TestKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Any spec other than KeyGenParameterSpec fails the cast; if only the other init
            // overloads are called, alias stays null and the key is stored under the null key.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Always 32 bytes, a 256-bit AES key; the size given to the int overload is ignored,
            // and a second call for the same alias replaces the earlier key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            KEYS.put(alias, new SecretKeySpec(bytes, "AES"));
            return KEYS.get(alias);
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            // Gives null for an alias that has no key.
            return KEYS.containsKey(alias) ? new KeyStore.SecretKeyEntry(KEYS.get(alias)) : null;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Reports the moment of the call, not when the key was made.
            return new Date();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only SecretKey values fit the map; the password and chain are not kept.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Loading does nothing, so KeyStore.load(null) succeeds and the map keeps whatever keys
         * exist.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
