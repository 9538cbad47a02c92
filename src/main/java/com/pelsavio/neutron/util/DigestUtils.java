/*
 * Produces lower-case hex digests: fileDigest streams a file through MD5 in 8 KB chunks, and
 * sha1Hex hashes a string's UTF-8 bytes with SHA-1. Both return null on failure and share toHex,
 * so an MD5 digest gives 32 characters and a SHA-1 digest gives 40.
 */
package com.pelsavio.neutron.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file and SHA-1 of a string, both as lower-case hex.
 */
public class DigestUtils {

    /**
     * Returns null when the file cannot be read.
     */
    public static String fileDigest(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop. Only the n bytes actually read
            // are fed to the digest.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String sha1Hex(String s) {
        try {
            // A null s throws inside the try and is caught below, so the method returns null.
            return toHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // b & 0xff maps the signed byte to 0..255, so -1 prints as "ff", and %02x pads 10 to
            // "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
