/*
 * Checks how ConfigUtils and the request and crypto helpers read identity, URLs and tokens once
 * the SDK has been set up without a remote config. Every test runs after init(), so the product,
 * vest and channel values come from the app's manifest meta-data and cache. The tests cover stored
 * values, base-URL resolution, the query parameters and sign added by TokenRequestInterceptor, and
 * RSA exchange in both directions: data encrypted for the platform key and data decrypted with the
 * app key.
 */
package com.common.theone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.https.TokenRequestInterceptor;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.DecryptUtils;
import com.common.theone.utils.cache.ACacheUtil;
import com.common.theone.utils.encrypt.Md5Utils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    /** The platform's private key and the app's public key, as the maker's server holds them. */
    private static final String PLATFORM_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgXIKgPUKY1NlmLmH6PuVxsSa5HcNLNpCJCjuzhZ3pjFU3k4FFGcA2XnXtW4ewnGVRy2SOKZbiO1Mxw4YYXq+GZwTB3I2e0Q+DIQ09C/P9KNzaQJ6mnobsAE0ehkLQXIwIRUDmmb3CACuTt1Oh21xxO1Xq1eLclSBhL28uDGZuRD7ijCDedfNqNCPODKkHRKR1IMI9M50zBzmNxbGFFVQrS8kjS9DJtm3JH7smkxQNJe441D6FDZ0cweJzWlz/da4gcT1pSRDNWbzs1fvXO7I2FQfAZl/LtsfvL6Zpx+Jbka11jxs3oChNBZCX+qa9cz3Rp2wsPV+SWVbpKwKalZjBDe89LhJkYWbHdIoATIfIZBQWTlNHkYkyE2go4xBcSR8cT9lU7l8HaxbRnsfVzuDdoEyflvgJRd1k4yudrYVeZsCT9MTWFynPoEP0gpMUGrYOrDKPKPXNPAmnw1WgqezTWijnxYnGDiI/vIeqUdtIY9kX8U45u8AmHS0z8iKssrU6/EXDxJJmTBPU9lmEraWvmVDuUmUrPQd5FrOgnMKWBvWCRD5j+J0O44qpRlLFtIEZVlrrQ1XWPuLwOYMG4HQw8AztxIy0Kc43QtQLlhPrHcv9d0L9zmiBXUKVcEX1kcm5K5ZVIGa2V9+IcsC+kFYhLMT5sy42Emq8pCWQO/cbq7OFqj8nb1b8LcuZ+5kq9ntQymDsYp+fP1LiJKGcR5MhMwWkQR8p8Iibz8nwsilO/ndEr14Fp5yW0bm6Dsww1GRtyF2IGwzr3Ew+jZ2RCVRNfnYkcIWWqPUm4G4I==";
    private static final String APP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNRPIA4iDoOBES6HYR/oE6k0MFr+Sa7de3IlBL7IqBpPGeTHhX1iycIIvN557kxR4//HuXnf6AYEBR1MLrc4H5uTqv14dumXgvRvSS3/A0gZ21fYsVEkpENiyc8kd0yRBUMi91H2WCXW0IEnEQwzn/OUExJ3YJE5I0Xnh4J4heLQIDAQAB";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        // Sets up the SDK without fetching config, with a no-op finish callback, so every value
        // read below comes from the manifest meta-data and local storage rather than the server.
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
    }

    @Test
    public void identityAndPolicyUrlsComeFromTheManifestAndStore() {
        assertEquals("http://127.0.0.1:" + StandInServer.PORT, ConfigUtils.getBaseUrl());
        assertEquals("p1001", ConfigUtils.getProductId());
        assertEquals("v2001", ConfigUtils.getVestId());
        assertEquals("official", ConfigUtils.getChannel());
        // A fresh install has no token, so the getter yields the empty string rather than null.
        assertEquals("", ConfigUtils.getUserToken());
        ConfigUtils.updateUserToken("t-42");
        assertEquals("t-42", ConfigUtils.getUserToken());
        // The stored UDID and the MD5 UDID are expected to be the same value.
        assertEquals(ConfigUtils.getMd5Udid(), ConfigUtils.getExistUdid());
        // Only the session id's 36-character length is fixed, so that is all the test checks.
        assertEquals(36, ConfigUtils.getAppSessionId().length());
        // The policy URL is built on the base URL and carries the product, vest, channel, version
        // number and a percent-encoded UTF-8 appName as query parameters, in this order.
        assertEquals("http://127.0.0.1:" + StandInServer.PORT + "/privacy-policy/v2/app-client-policy.do?productId=p1001"
                + "&vestId=v2001&channel=official&versionNum=2&appName=%E6%89%BE%E8%8C%AC", ConfigUtils.getPrivateUrl());
    }

    @Test
    public void baseUrlFollowsTheManifestAndFallsBackOnAPlaceholder() throws Exception {
        // A stale cached base URL must not win: getBaseUrl re-reads the manifest and overwrites
        // the cache, as the next assertion shows.
        ACacheUtil.putKeyValue(ACacheConstants.BASE_URL, "http://old.example");
        assertEquals("http://127.0.0.1:" + StandInServer.PORT, ConfigUtils.getBaseUrl());
        assertEquals("http://127.0.0.1:" + StandInServer.PORT, ACacheUtil.getKeyValue(ACacheConstants.BASE_URL));

        // Robolectric's mutable package info lets the test change the manifest meta-data at
        // runtime, so getBaseUrl sees the new value on its next call.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("THEONTHE_BASE_URL", "http://XXX.example");
        // A base URL containing the XXX placeholder is treated as unset and replaced by
        // COMMON_AD_URL, just as a missing key is two lines down.
        assertEquals(ConfigUtils.COMMON_AD_URL, ConfigUtils.getBaseUrl());
        meta.remove("THEONTHE_BASE_URL");
        assertEquals(ConfigUtils.COMMON_AD_URL, ConfigUtils.getBaseUrl());
    }

    @Test
    public void requestsCarryThePublicParamsTokenAndASaltedSign() throws Exception {
        ConfigUtils.updateUserToken("t-1");
        // A one-element array lets the interceptor lambda hand the request back out, because a
        // lambda can only capture effectively final locals.
        Request[] seen = new Request[1];
        // OkHttp runs application interceptors in the order they were added, so the capturing
        // interceptor sees the request after TokenRequestInterceptor has rewritten it. The
        // capturing interceptor returns a canned 200 and never calls proceed, so nothing reaches
        // the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenRequestInterceptor())
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        // The original query lists b before a on purpose. The sign below expects the parameters
        // sorted by name.
        client.newCall(new Request.Builder().url("http://127.0.0.1/x?b=2&a=1").build()).execute();
        HttpUrl url = seen[0].url();
        assertEquals("t-1", url.queryParameter("token"));
        // The token is sent twice, once as a query parameter and once as a header.
        assertEquals("t-1", seen[0].header("token"));
        assertEquals(ConfigUtils.getMd5Udid(), url.queryParameter("udid"));
        // The sign is the MD5 of every query parameter sorted by name and joined as key=value with
        // '&' ("a=1&b=2&channel=...&vestId=v2001"), with the salt appended directly and no
        // separator.
        assertEquals(Md5Utils.string2MD5("a=1&b=2&channel=official&osType=android&productId=p1001&token=t-1&udid="
                + ConfigUtils.getMd5Udid() + "&version=2&vestId=v2001" + "zhaocha-salt-2001"), url.queryParameter("sign"));
    }

    @Test
    public void dataIsEncryptedForThePlatformAndDecryptedForTheApp() throws Exception {
        // 300 copies of a three-byte UTF-8 character make 900 bytes. That is far more than the 117
        // bytes a single PKCS#1 v1.5 block of a 1024-bit key can hold, so the encryptor must split
        // the text.
        String longText = new String(new char[300]).replace('\0', '码');
        Cipher platform = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        platform.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PLATFORM_PRIVATE_KEY))));
        byte[] secret = Base64.getDecoder().decode(RsaEncryptUtils.rsaEncryptByPublicKey(longText));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte step is one ciphertext block of a 1024-bit key. The decrypted pieces are
        // joined as raw bytes before UTF-8 decoding, so a character split across two blocks is
        // rebuilt intact.
        for (int i = 0; i < secret.length; i += 128) {
            plain.write(platform.doFinal(secret, i, 128));
        }
        assertEquals(longText, new String(plain.toByteArray(), StandardCharsets.UTF_8));

        Cipher appKey = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        appKey.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(APP_PUBLIC_KEY))));
        // A payload small enough for one block is encrypted with the app's public key, as the
        // platform would do before sending it.
        byte[] forApp = appKey.doFinal("{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"ok\":true}", DecryptUtils.rsaDecryptWithPrivateKey(Base64.getEncoder().encodeToString(forApp)));
        // Input that is not valid ciphertext makes the decryptor return the empty string instead
        // of throwing.
        assertEquals("", DecryptUtils.rsaDecryptWithPrivateKey("not encrypted"));
        assertTrue(RsaEncryptUtils.getTT().length() > 0);
    }
}
