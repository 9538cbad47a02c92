/*
 * Encrypts strings with AES and reverses it. encrypt returns a two-digit prefix (algorithm index
 * 0, then the key's index) followed by lowercase hex of the ciphertext. decrypt reads both digits
 * back, checks them in validateIndices, rebuilds the key through CipherKey.fromIndex and decodes
 * the rest with hexToBytes before decrypting. Both directions convert text with the platform
 * default charset, so they must run with the same one.
 */
package jp.co.solvodor.android.conversion;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class CipherUtil {
    private static final String[] ALGORITHMS = new String[] {"AES"};

    static String decrypt(String str)
        throws InvalidKeyException,
               NoSuchAlgorithmException,
               BadPaddingException,
               IllegalBlockSizeException,
               NoSuchPaddingException {
        int algoIdx = -1;
        try {
            // A null input, an input that is too short or a non-digit first character falls into
            // the catch and surfaces as NoSuchAlgorithmException.
            algoIdx = Integer.parseInt(str.substring(0, 1));
        } catch (Exception e) {
            throw new NoSuchAlgorithmException(e.getMessage());
        }
        int keyIdx = -1;
        try {
            keyIdx = Integer.parseInt(str.substring(1, 2));
        } catch (Exception e) {
            throw new InvalidKeyException(e.getMessage());
        }
        validateIndices(algoIdx, keyIdx);
        String algorithm = ALGORITHMS[algoIdx];
        CipherKey key = CipherKey.fromIndex(keyIdx);
        String value = str.substring(2);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), algorithm));
        return new String(cipher.doFinal(hexToBytes(value)));
    }

    static String encrypt(String str, CipherKey key)
        throws InvalidKeyException,
               NoSuchAlgorithmException,
               BadPaddingException,
               IllegalBlockSizeException,
               NoSuchPaddingException {
        String algorithm = ALGORITHMS[0];
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), algorithm));
        String value = toHex(cipher.doFinal(str.getBytes()));
        // Each index is written as decimal text, and decrypt reads back exactly one character for
        // each. For example, key index 3 with ciphertext bytes 0x0A 0xFF gives "030aff".
        String prefix = Integer.toString(0) + Integer.toString(key.getIndex());
        return prefix + value;
    }

    private static String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < data.length; i++ ) {
            // Masking with 0xff turns a negative byte into 0-255, so -1 becomes "ff" rather than a
            // sign-extended value. Single digits are zero-padded, so 10 becomes "0a".
            String hex = Integer.toHexString(data[i] & 0xff);
            if ( hex.length() == 1 ) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private static void validateIndices(int algoIdx, int keyIdx)
        throws InvalidKeyException, NoSuchAlgorithmException {
        if ( algoIdx < 0 || algoIdx >= ALGORITHMS.length ) {
            throw new NoSuchAlgorithmException("Invalid algorithm index.");
        }
        try {
            if ( CipherKey.fromIndex(keyIdx) == null ) {
                throw new InvalidKeyException("Invalid key index.");
            }
        } catch (Exception e) {
            throw new InvalidKeyException("Invalid key index.");
        }
    }

    static byte[] hexToBytes(String str) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Consumes two characters per byte. Empty input yields an empty array, an odd length
        // throws on the last substring, and non-hex characters throw NumberFormatException.
        for ( int i = 0; i < str.length(); i += 2 ) {
            int b = Integer.parseInt(str.substring(i, (i + 2)), 16);
            out.write(b);
        }
        return out.toByteArray();
    }
}
