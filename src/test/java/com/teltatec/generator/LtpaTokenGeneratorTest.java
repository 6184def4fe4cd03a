package com.teltatec.generator;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.encodings.ISO9796d1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.sourceid.wstrust.model.BinarySecurityToken;
import org.sourceid.wstrust.plugin.TokenProcessingException;

public class LtpaTokenGeneratorTest {
    private static final String KEYS = "src/test/resources/ltpa.keys";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tokenDecryptsToSignedUserPartAndExpiry() throws Exception {
        LtpaTokenGenerator generator = new LtpaTokenGenerator();
        Example.configure(generator, KEYS);
        BinarySecurityToken token = generator.generateToken(Example.context("alice"));
        assertEquals("urn:ltpa:token", token.getValueType());

        Properties keys = new Properties();
        keys.load(new FileInputStream(KEYS));
        byte[] passwordKey = Arrays.copyOf(sha1(keys.getProperty("com.ibm.websphere.ltpa.KeyPassword")), 24);
        byte[] sharedKey = decrypt(passwordKey, keys.getProperty("com.ibm.websphere.ltpa.3DESKey"));
        String[] parts = new String(decrypt(sharedKey, token.getEncodedData()), UTF_8).split("%");
        assertEquals("u:user\\\\:defaultWIMFileBasedRealm/uid=alice,o=defaultWIMFileBasedRealm", parts[0]);
        assertEquals(10, Math.round((Long.parseLong(parts[1]) - System.currentTimeMillis()) / 60000.0));

        byte[] publicKey = Base64.getDecoder().decode(keys.getProperty("com.ibm.websphere.ltpa.PublicKey"));
        ISO9796d1Encoding verifier = new ISO9796d1Encoding(new RSAEngine());
        verifier.init(false, new RSAKeyParameters(false, new BigInteger(1, Arrays.copyOf(publicKey, 129)),
                new BigInteger(1, Arrays.copyOfRange(publicKey, 129, 132))));
        byte[] signature = Base64.getDecoder().decode(parts[2]);
        assertArrayEquals(sha1(parts[0]), verifier.processBlock(signature, 0, signature.length));
    }

    @Test(expected = TokenProcessingException.class)
    public void fileWithoutUsableKeysFailsTokenGeneration() throws Exception {
        LtpaTokenGenerator generator = new LtpaTokenGenerator();
        Example.configure(generator, folder.newFile().getPath());
        generator.generateToken(Example.context("alice"));
    }

    private static byte[] sha1(String text) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8));
    }

    private static byte[] decrypt(byte[] key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(Base64.getDecoder().decode(base64));
    }
}
