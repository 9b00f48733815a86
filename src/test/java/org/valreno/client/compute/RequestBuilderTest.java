/*
 * Checks RequestBuilder's request digests by decrypting them as the server does, and checks how
 * clientType maps the build mode. A time digest starts with six hex characters for seconds,
 * minutes and hours. The rest is Base64 AES ciphertext keyed by that time plus the device string.
 * The reverse digest is keyed by the random string plus the device instead.
 * clientTypeFollowsTheBuild writes the static AppState.syncMode, so the @After method clears it.
 */
package org.valreno.client.compute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;

/** The Degist digest (protocol.md §2) decrypted back as the server does, and the client type. */
public class RequestBuilderTest {

    @After
    public void resetMode() {
        // syncMode is a static shared by every test in the JVM, so a package left here would
        // change clientType for later tests.
        AppState.syncMode = "";
    }

    /** The server's side of §2.3: salt doubled to 16 chars, AES/CBC, zero IV. */
    private static String decrypt(String base64, String salt) throws Exception {
        // The salt is doubled until it has at least 16 characters and then cut to 16. For example,
        // "12345613800000000" has 17 characters and becomes "1234561380000000".
        while (salt.length() < 16)
            salt += salt;
        SecretKeySpec key = new SecretKeySpec(salt.substring(0, 16).getBytes("UTF-8"), "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
    }

    /** hex(ss) hex(mm) hex(HH) back to "HHmmss". */
    private static String stampToTime(String digest) {
        // Example: "1e0f0e" gives seconds 30, minutes 15 and hours 14, so the result is "141530".
        int ss = Integer.parseInt(digest.substring(0, 2), 16);
        int mm = Integer.parseInt(digest.substring(2, 4), 16);
        int hh = Integer.parseInt(digest.substring(4, 6), 16);
        return String.format("%02d%02d%02d", hh, mm, ss);
    }

    private static String nowGmt8() {
        SimpleDateFormat f = new SimpleDateFormat("HHmmss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    @Test
    public void digestCarriesGmt8TimeAndDecryptsToKeyAndDevice() throws Exception {
        // The first call pays for cipher setup, so the timed call below stays short.
        RequestBuilder.computeDigest("SH600000", "13800000000"); // warm up the cipher
        String before = nowGmt8();
        String digest = RequestBuilder.computeDigest("SH600000--SZ000001--SZ399001", "13800000000");
        String after = nowGmt8();
        String t = stampToTime(digest);
        // This passes when t falls between the two readings. It also passes when before sorts
        // after after, because the clock then crossed midnight and the strings cannot be compared.
        assertTrue(t + " not in " + before + ".." + after,
                before.compareTo(after) > 0 || (t.compareTo(before) >= 0 && t.compareTo(after) <= 0));
        // the key is cut to its first 20 characters
        assertEquals("SH600000--SZ000001--13800000000", decrypt(digest.substring(6), t + "13800000000"));
        assertTrue(digest.indexOf('\n') < 0);
    }

    @Test
    public void digestNullKeyAndDeviceBecomeZeros() throws Exception {
        String digest = RequestBuilder.computeDigest(null, null);
        String t = stampToTime(digest);
        // The salt is the time plus ten zeros, which is exactly 16 characters, so it is not
        // doubled.
        assertEquals("00000000000000000000", decrypt(digest.substring(6), t + "0000000000"));
    }

    @Test
    public void reverseDigestMatchesVectorAndDecrypts() throws Exception {
        String digest = RequestBuilder.computeDigestReverse("13800000000", "123456");
        // The expected value is a fixed string, so the reverse digest does not depend on the
        // clock.
        assertEquals("38220cQt+nM02AxZfEShr1ytF+3zgY3QexOCM0M6ewoNAYrJs=", digest);
        // The plaintext is the device padded with zeros to 21 characters.
        assertEquals("000000000013800000000", decrypt(digest.substring(6), "12345613800000000"));
        // the random must be an even-length decimal string, else no digest
        assertEquals("", RequestBuilder.computeDigestReverse("13800000000", "12345"));
        assertEquals("", RequestBuilder.computeDigestReverse("13800000000", "12ab56"));
    }

    @Test
    public void clientTypeFollowsTheBuild() {
        AppState.syncMode = AppConfig.appPackageIf;
        assertEquals(10, RequestBuilder.clientType());
        // The aa package is matched even in upper case.
        AppState.syncMode = AppConfig.appPackageAa.toUpperCase();
        assertEquals(11, RequestBuilder.clientType());
        AppState.syncMode = AppConfig.appPackageSa;
        assertEquals(12, RequestBuilder.clientType());
        AppState.syncMode = AppConfig.appPackageUs;
        // A package with no client type gives -1.
        assertEquals(-1, RequestBuilder.clientType());
    }
}
