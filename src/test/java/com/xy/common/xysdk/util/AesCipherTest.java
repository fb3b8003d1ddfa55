/*
 * Round-trips a JSON credential string through AesCipher: decryptAes with the same key and third
 * argument gives the text back, while another key gives something else and does not throw.
 */
package com.xy.common.xysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AesCipherTest {

    @Test
    public void encryptThenDecryptGivesTheTextBackOnlyWithTheSameKey() throws Exception {
        String text = "{\"account\":\"player1\",\"password\":\"secret12\"}";
        String hex = AesCipher.encryptAes(text, "a key of any length", "1700000000");
        assertEquals(text, AesCipher.decryptAes(hex, "a key of any length", "1700000000"));
        assertNotEquals(text, AesCipher.decryptAes(hex, "another key", "1700000000"));
    }
}
