// Part of the backend stand-in for the app's ApiRest server: the AES payload encryption the API uses.
package stub;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the fixed key and IV the app uses (utilities/EncryptedAES), Base64 text
 * on the wire (api.md 1.6).
 */
final class Crypto {

    private static final byte[] KEY = "YOUR_AES_KEY_32_BYTES_PLACEHOLDR".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "YOUR_IV_16BYTES_".getBytes(StandardCharsets.UTF_8);

    private Crypto() {
    }

    /** UTF-8 plaintext to Base64 ciphertext (one line; the app's decoder accepts it). */
    static String encrypt(String plain) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * Base64 ciphertext to UTF-8 plaintext. The app sends Android Base64.DEFAULT text, with a line
     * break every 76 characters; the MIME decoder skips those.
     */
    static String decrypt(String base64) throws GeneralSecurityException {
        byte[] in = Base64.getMimeDecoder().decode(base64);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c;
    }
}
