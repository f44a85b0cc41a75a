package cn.drasato.vps.parents.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用户名、手机号等字段的加解密。
 *
 * Algorithm (the server uses the same): AES/ECB/PKCS5Padding with the UTF-8 bytes of the
 * key (16 characters, AES-128); the cipher text travels as Base64 without line breaks
 * (Base64.NO_WRAP). A value that can't be handled gives "".
 */
public class AESX3 {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String Encode(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String aesDecode(String encoded, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
