/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, using the same key and IV
 * fields in both directions and carrying the cipher text as Base64.
 */
package com.brivonix.brivonix.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedAES {

    private static final String AES_ALGORITHM = "AES";
    private static final String AES_CIPHER_MODE = "AES/CBC/PKCS5Padding";


    /**
     * For AES the key's bytes must be 16, 24 or 32 long, and the IV below must be exactly 16 bytes
     * for CBC, or cipher.init throws.
     */
    String key="YOUR_AES_KEY_32_BYTES_PLACEHOLDR";

    String iv="YOUR_IV_16BYTES_";

    public String encrypt(String plainText) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_CIPHER_MODE);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

        byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT inserts line breaks into the output, and decrypt decodes with the same
        // flag; any cipher failure is thrown to the caller.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    /**
     * Unlike encrypt, any failure here, such as bad Base64, wrong padding or a bad key length, is
     * printed and returned as null, so callers must check for null.
     */
    public String decrypt(String encryptedText) {
        try {
            // Configurar el cifrado AES
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            // The local iv shadows the field, so the field is read through this.iv.
            IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

            // Decodificar y descifrar el texto cifrado
            byte[] decodedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
