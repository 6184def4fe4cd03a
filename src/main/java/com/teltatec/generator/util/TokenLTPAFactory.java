package com.teltatec.generator.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.encodings.ISO9796d1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * Builds LTPA tokens with the keys of a WebSphere LTPA key file, its password included.
 */
public class TokenLTPAFactory {
    public enum LTPA_VERSION { LTPA }

    private static final String KEY_PREFIX = "com.ibm.websphere.ltpa.";
    private static final String CIPHER = "DESede/ECB/PKCS5Padding";

    private final SecretKeySpec sharedKey;
    private final RSAKeyParameters privateKey;

    public TokenLTPAFactory(Properties keys) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha1(keys.getProperty(KEY_PREFIX + "KeyPassword")), 24), "DESede"));
        this.sharedKey = new SecretKeySpec(cipher.doFinal(Base64.getDecoder().decode(keys.getProperty(KEY_PREFIX + "3DESKey"))), "DESede");
        // length L, d (L bytes), e (3 bytes), p and q (65 bytes each)
        byte[] key = cipher.doFinal(Base64.getDecoder().decode(keys.getProperty(KEY_PREFIX + "PrivateKey")));
        int length = ByteBuffer.wrap(key).getInt();
        BigInteger d = new BigInteger(1, Arrays.copyOfRange(key, 4, 4 + length));
        BigInteger p = new BigInteger(1, Arrays.copyOfRange(key, length + 7, length + 72));
        BigInteger q = new BigInteger(1, Arrays.copyOfRange(key, length + 72, length + 137));
        this.privateKey = new RSAKeyParameters(true, p.multiply(q), d);
    }

    public String encodeLTPAToken(UserMetadata userData, LTPA_VERSION version) throws Exception {
        byte[] digest = sha1(userData.userPart);
        ISO9796d1Encoding signer = new ISO9796d1Encoding(new RSAEngine());
        signer.init(true, this.privateKey);
        String signature = Base64.getEncoder().encodeToString(signer.processBlock(digest, 0, digest.length));
        String token = userData.userPart + "%" + userData.expiry + "%" + signature;
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, this.sharedKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] sha1(String text) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
