// STAND-IN routes of the maker's risk server (not the project's code): config, accessibility black
// list and list upload, hit reports, device verdicts and access tokens. Each request's cipherTxt is
// decrypted with the platform's private key and its fields put into the call's params; answers with
// data are encrypted with the app's public key, as the app's CommonInterceptor decrypts them. State:
// "risk.config" (a Map of ConfigBean fields), "risk.blackList" (package names), "risk.flaggedUsers"
// (udids), "risk.riskyDevices" (device tokens and query ids); the server keeps "risk.tokens" (token ->
// checkResult of the tokens it issued) and "risk.reports" (the fields of each hit and accessibility
// list upload it accepted).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

final class RiskRoutes {

    /** The platform's private key, the other half of the manifest's THEOTHE_PLATFROM_PUBLICKEY. */
    private static final String PLATFORM_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAK7ZjhSoF7BuGuwYi5KgIMLuIVGxnogN3kgEB3e2OELdW7FjQrT9lfaZZGa5JXVAfkS1Ukv3IYZc+AQhWO5N3t9K+PAS81U/H1IKbiBY5qahvaYQ7wtdMJXRbXHWSrld6OCXcGa2Jl69gsZ4Vd7tHbvOKgP01wOXVsJJ2lfESsetAgMBAAECgYAZF5WBN2I26oYojZkyEJLDBqN3ctL6WWsl0JY1wsuuJNAs077V9HJZ8kdrSnSqr/eu6oqF5lBEVQEuro5xnHE4Q3NIlWRj/NuketW8Tsv+Tsai87nkn3fPoBFBYM+rc9lo8Lr8buMV+HYTuiTnDylNgRHf44IzLwNYjTdTqIRNjQJBANUlLKxCxfB2ca8rBnKL6vJ5zJ4b3NlosJafpIllNarKratgiQOp6x8czpiKKkWqOY3OKIAuoEsZH2xyPXWhTEsCQQDSAUYCadw5FanufKOyrvmPnDYmA/oUftXojLU1kW0Q65p9HfYW4o5cVctyI1/WEYcIKtYAWJ2foIlmNypYBtDnAkEAk2MfXwbVZRAiUKSJ0s+Z6Y37xiEyOExCQAWoezG3SKDaMrWQSS5IXb1HxwdTb9Tj84DpVKnpQcTfi9f7U8nzvQJAKDfUN4wcf9Y1SBYYp5S4+JbbC+bBEwHDZ5ji71Jdh9sHKCT/xxw2VVqc7sv1g6KxsI+7ki9maHavOaMg+eC8SwJAObP4SaUqIjJX5j3Mzbe3zlirjU/fyWm34Ch7hM2ta2Okhj9RSynL8YNxof0Nh+kY1WOYSLdhIosENOtZOt2Y0Q==";
    /** The app's public key, the other half of the manifest's THEOTHE_APP_PRIVATEKEY. */
    private static final String APP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNRPIA4iDoOBES6HYR/oE6k0MFr+Sa7de3IlBL7IqBpPGeTHhX1iycIIvN557kxR4//HuXnf6AYEBR1MLrc4H5uTqv14dumXgvRvSS3/A0gZ21fYsVEkpENiyc8kd0yRBUMi91H2WCXW0IEnEQwzn/OUExJ3YJE5I0Xnh4J4heLQIDAQAB";
    /** The product's vest id as the platform keeps it (the manifest's THEOTHE_VEST_ID). */
    private static final String VEST_ID = "v2001";

    private static final Gson gson = new Gson();

    private RiskRoutes() {
    }

    static void register(StandInServer server) {
        server.route("saf-api/vscc/gvsc.do", call -> decrypted(call, () -> encrypted(config(server, call))));
        server.route("saf-api/wzaac/gbl.do", call -> decrypted(call, () -> encrypted(blackList(server))));
        server.route("saf-api/wzaac/wzasjd.do", call -> decrypted(call, () -> kept(server, call, "accessibleList")));
        server.route("saf-api/vscc/ljsb.do", call -> decrypted(call, () -> kept(server, call, "scene", "hitType", "message")));
        server.route("saf-api/acc/hqlp.do", call -> decrypted(call, () -> encrypted(token(server, call))));
        server.route("saf-api/acc/smcn.do", call -> decrypted(call, () -> encrypted(safe(server, call.param("did")))));
        StandInServer.Route ali = call -> decrypted(call, () -> encrypted(safe(server, call.param("deviceToken"))));
        server.route("saf-api/acc/alisbhsjhjc.do", ali);
        server.route("saf-api/acc/alytgllfzbjc.do", ali);
    }

    /** Checks the vest id and opens cipherTxt; its top-level fields go into params (objects as JSON). */
    private static Object decrypted(StandInServer.Call call, CommonRoutes.Answer answer) throws Exception {
        if (!VEST_ID.equals(call.query.get("vestId"))) {
            return StandInServer.result(1002, "unknown vest", null);
        }
        String json;
        try {
            json = decrypt(call.query.getOrDefault("cipherTxt", ""));
        } catch (Exception e) {
            return StandInServer.result(1003, "cipherTxt can't be read", null);
        }
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            call.params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return answer.get();
    }

    private static Map<String, Object> config(StandInServer server, StandInServer.Call call) throws Exception {
        Map<String, Object> config = new LinkedHashMap<>(map(server.state.get("risk.config")));
        config.put("userFlag", !collection(server.state.get("risk.flaggedUsers")).contains(call.param("udid")));
        config.put("blackMd5", CommonRoutes.md5(gson.toJson(blackList(server))));
        config.put("id", 1);
        return config;
    }

    private static Object blackList(StandInServer server) {
        return server.state.getOrDefault("risk.blackList", Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    private static String token(StandInServer server, StandInServer.Call call) {
        String token = UUID.randomUUID().toString();
        ((Map<String, Boolean>) server.state.computeIfAbsent("risk.tokens", k -> new ConcurrentHashMap<>()))
                .put(token, Boolean.parseBoolean(call.param("checkResult")));
        return token;
    }

    /** Keeps a report's fields in "risk.reports"; one without a field the app always sends is refused. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> kept(StandInServer server, StandInServer.Call call, String... fields) {
        for (String field : fields) {
            if (!call.params.containsKey(field)) {
                return StandInServer.result(1, field + " required", null);
            }
        }
        ((List<Map<String, String>>) server.state.computeIfAbsent("risk.reports", k -> new CopyOnWriteArrayList<>()))
                .add(new LinkedHashMap<>(call.params));
        return StandInServer.ok(null);
    }

    /** True (safe) unless the device is one of the risky ones. */
    private static boolean safe(StandInServer server, String device) {
        return !collection(server.state.get("risk.riskyDevices")).contains(device);
    }

    private static Map<String, Object> encrypted(Object data) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(APP_PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plain = (data instanceof String ? (String) data : gson.toJson(data)).getBytes(StandardCharsets.UTF_8);
        int block = key.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += block) {
            out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
        }
        Map<String, Object> result = StandInServer.ok(Base64.getEncoder().encodeToString(out.toByteArray()));
        result.put("isEncrypt", true);
        return result;
    }

    static String decrypt(String cipherTxt) throws Exception {
        RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PLATFORM_PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] secret = Base64.getDecoder().decode(cipherTxt);
        int block = key.getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < secret.length; offset += block) {
            out.write(cipher.doFinal(secret, offset, Math.min(block, secret.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    private static Collection<?> collection(Object value) {
        return value instanceof Collection ? (Collection<?>) value : Collections.emptyList();
    }
}
