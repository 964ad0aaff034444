package com.mibevo.util;

import java.rmi.server.UID;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.logging.Logger;

public class UniqueID {

    private static final Logger LOGGER = Logger.getLogger(UniqueID.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info("$Id$");
    }

    /**
     * Hashes a java.rmi UID with MD5 and returns the digest as hex. If MD5 is unavailable, it
     * returns the raw UID with '.', '*', '#', '$', ':' and '-' replaced by '_'.
     */
    public static String getUID() {

        String id = new UID().toString();

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LOGGER.info(e.getMessage());
            return id.toString().replaceAll("[\\.\\*#$:-]", "_");

        }
        // getBytes uses the platform default charset, so the digest input can depend on it.
        md.update(id.getBytes());

        byte[] raw = md.digest();
        // An MD5 digest is 16 bytes, so the hex string is 32 characters.
        return new String(Hex.encodeHex(raw));
    }

    /**
     * Same as getUUID.
     *
     * @return a hex encoded MD5 digest of a random UUID
     */
    public static String get() {
        return getUUID();
    }

    /**
     * Builds an ID from a random UUID, hashed with MD5 and hex encoded.
     *
     * @return a hex encoded MD5 digest of a random UUID
     */
    public static String getUUID() {

        // Same as getUID, but the source is a random UUID. The fallback only turns the dashes into
        // underscores.
        String id = UUID.randomUUID().toString();

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LOGGER.info(e.getMessage());
            return id.toString().replaceAll("[\\.\\*#$:-]", "_");

        }
        md.update(id.getBytes());

        byte[] raw = md.digest();
        return new String(Hex.encodeHex(raw));
    }
}
