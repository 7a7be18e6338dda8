/*
 * Provides AES helpers for a CCM-style scheme. ccmEncrypt passes a 13-byte IV, built from an
 * initial part and a nonce, to the platform AES/CCM cipher. cbcMac instead computes a 4-byte tag
 * by hand: it chains raw AES-ECB block encryptions over a header block and the zero-padded
 * message, then masks the result with an encrypted counter block. buildBlock lays out both blocks,
 * and generateNonce yields the 4 random bytes that fit its nonce slot.
 */
package de.eq3.pscc.android.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import de.eq3.pscc.android.codec.ByteUtils;

public class AesCcm {

    /**
     * Used only by cbcMac; ccmEncrypt takes its key as a parameter instead.
     */
    private byte[] key;

    public AesCcm(byte[] key) {
        this.key = key;
    }

    private byte[] encryptBlock(byte[] message, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        aes.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return aes.doFinal(message);
    }

    /**
     * Puts byte0 at index 0, the hex-decoded address from index 1, the nonce from index 10, and
     * the length big-endian in bytes 14 and 15; for example, length 300 gives 0x01, 0x2C. The
     * address must decode to at most 9 bytes and the nonce must be at most 4 bytes, or later
     * copies overwrite them or arraycopy throws.
     */
    private byte[] buildBlock(Byte byte0, String address, byte[] nonce, int length) {
        byte[] block = new byte[16];

        block[0] = byte0;

        byte[] addressBytes = ByteUtils.hexToBytes(address);
        System.arraycopy(addressBytes, 0, block, 1, addressBytes.length);
        System.arraycopy(nonce, 0, block, 10, nonce.length);

        block[14] = (byte) ((length >> 8) & 0xff);
        block[15] = (byte) (length & 0xff);

        return block;
    }

    public byte[] ccmEncrypt(byte[] initial, byte[] key, byte[]nonce, byte[] payload)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        // initial fills from index 0 and the nonce from index 9, so initial may hold at most 9
        // bytes and nonce at most 4 before the copies run past the array.
        byte[] iv = new byte[13];

        for (int i = 0; i < initial.length; i++) {
            iv[i] = initial[i];
        }

        for (int i = 0; i < nonce.length; i++) {
            iv[i+9] = nonce[i];
        }

        Cipher aes = Cipher.getInstance("AES/CCM/NoPadding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        aes.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        return aes.doFinal(payload);

    }

    public byte[] cbcMac(String address, byte[] nonce, byte[] message) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        int messageLength = message.length;
        final int mod = messageLength % 16;
        final byte flags = (byte) 0x09;

        if (mod != 0) {
            // Rounds up to whole blocks. For example, a 20-byte message has mod 4 and is padded to
            // 32, giving two chaining rounds; the added bytes stay zero.
            messageLength += 16 - mod;
        }

        byte[] paddedMessage = new byte[messageLength];
        System.arraycopy(message, 0, paddedMessage, 0, message.length);

        // The header block carries the unpadded length. An empty message skips the loop, so the
        // tag comes from this block alone.
        byte[] block = buildBlock(flags, address, nonce, message.length);


        // IV is zeroes, encrypt first block
        byte[] encrypted = encryptBlock(block, key);

        for (int i = 0; i < messageLength / 16; i++) {
            for (int j = 0; j < 16; j++) {
                block[j] = (byte) (encrypted[j] ^ paddedMessage[i * 16 + j]);
            }
            encrypted = encryptBlock(block, key);
        }

        byte[] tag = new byte[4];
        for (int i = 0; i < 4; i++) {
            tag[i] = encrypted[i];
        }

        // fullTag XOR encryption(key, AES-ctr(nonce, 0))
        byte[] aesCtr = buildBlock((byte) 0x01, address, nonce, 0);
        byte[] encryptedTag = encryptBlock(aesCtr, key);

        for (int i = 0; i < 4; i++) {
            tag[i] = (byte) (tag[i] ^ encryptedTag[i]);
        }

        return tag;
    }

    public byte[] generateNonce() {
        SecureRandom random = new SecureRandom();
        byte[] nonce = new byte[4];
        random.nextBytes(nonce);
        return nonce;
    }

}
