// STAND-IN for the maker's storage gateway and for the object storage behind it (not the project's
// code): neither can be had. The gateway routes hand out the storage config with temporary
// credentials, register uploaded objects (checking that the bytes are there and match the md5) and
// count stats. The object storage answers at the endpoint the config names, on 127.0.0.1 at a port
// the system picks, in path style (/<bucket>/<object>), as the OSS SDK addresses an IP endpoint:
// put, multipart (initiate, upload part, complete, abort) and get. It checks the access key id,
// security token and expiry of each request (the signature itself is not recomputed) and keeps each
// object's bytes in state as "oss.<bucket>/<object>". It has its own plain HTTP listener because the
// JDK's server sends header names as "Content-type" and "Etag", and the SDK reads them only as
// "Content-Type"/"ETag" or in lower case.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FileRoutes {

    /** The write bucket (config type 0) and a read bucket served through a CDN domain. */
    static final String WRITE_BUCKET = "zhaocha-upload";
    static final String READ_BUCKET = "zhaocha-cdn";

    private static final long TOKEN_SECONDS = 3600;
    private static String storageEndpoint;
    /** Temporary credentials handed out: access key id to {secret, token, expiry millis}. */
    private static final Map<String, String[]> credentials = new ConcurrentHashMap<>();
    /** Multipart uploads in progress: upload id to {bucket, object} and its parts. */
    private static final Map<String, String[]> uploadTargets = new ConcurrentHashMap<>();
    private static final Map<String, Map<Integer, byte[]>> uploadParts = new ConcurrentHashMap<>();

    private FileRoutes() {
    }

    static void register(StandInServer server) throws IOException {
        listen(server);
        // The CDN keys (state "file.amKey", "file.pmKey") are made once and kept. Code 0 unless a
        // test put another as "file.config.code"; validateFlag from "file.validate" (default true).
        server.route("storage-gateway-api/oss/config/v2/app.do", call -> CommonRoutes.signed(call, () -> config(server)));
        // Query: configId, objKey, objType, fileName, suffix, size, imgInfo.h/w, md5, and objAcl,
        // autoConfirm (put) or sceneCode (putAndCheck). The object leaves temp/: the answer's
        // objKey is the key without that segment.
        server.route("storage-gateway-api/oss/obj/app/put.do", call -> CommonRoutes.signed(call, () -> put(server, call, false)));
        server.route("storage-gateway-api/oss/obj/app/putAndCheck.do", call -> CommonRoutes.signed(call, () -> put(server, call, true)));
        // JSON body {"objKeys": [...]}: each key's count goes up in state "file.stats".
        server.route("storage-gateway-api/oss/obj/app/v3/stat.do", call -> CommonRoutes.signed(call, () -> stat(server, call)));
    }

    private static Object config(StandInServer server) {
        int code = (Integer) server.state.getOrDefault("file.config.code", 0);
        if (code != 0) {
            return StandInServer.result(code, "config unavailable", null);
        }
        Map<String, Object> write = bucket(server, 1, 0, WRITE_BUCKET, storageEndpoint, "");
        Map<String, Object> read = bucket(server, 2, 1, READ_BUCKET, storageEndpoint, "cdn.zhaocha.example");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cloudStorageConfigList", List.of(write, read));
        data.put("allowFileRuleList", List.of(
                rule(2, List.of("jpg", "jpeg", "png", "gif", "webp"), 10, 4096, 4096),
                rule(1, List.of("mp3", "aac", "m4a", "wav"), 20, null, null),
                rule(0, List.of("mp4", "mov"), 100, null, null),
                rule(3, List.of("txt", "doc", "docx", "xls", "xlsx", "pdf"), 20, null, null)));
        data.put("validateFlag", server.state.getOrDefault("file.validate", true));
        return StandInServer.ok(data);
    }

    private static Map<String, Object> bucket(StandInServer server, int id, int type, String name, String endpoint, String domain) {
        String accessKeyId = "STS." + random();
        String secret = random();
        String token = random() + random();
        long expiration = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        credentials.put(accessKeyId, new String[]{secret, token, String.valueOf(expiration)});
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("id", id);
        config.put("type", type);
        config.put("expiration", expiration);
        config.put("securityToken", token);
        config.put("accessKeyId", accessKeyId);
        config.put("accessKeySecret", secret);
        config.put("bucketName", name);
        config.put("endpoint", endpoint);
        config.put("domain", domain);
        config.put("acl", 0);
        config.put("functions", List.of(0, 1));
        config.put("watermark", Base64.getUrlEncoder().withoutPadding().encodeToString("watermark.png".getBytes(StandardCharsets.UTF_8)));
        config.put("amKey", server.state.computeIfAbsent("file.amKey", k -> random()));
        config.put("pmKey", server.state.computeIfAbsent("file.pmKey", k -> random()));
        config.put("urlEffectiveSecond", 1800);
        return config;
    }

    private static Map<String, Object> rule(int fileType, List<String> suffixes, int sizeMaxMb, Integer widthMax, Integer heightMax) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("fileType", fileType);
        rule.put("suffixList", suffixes);
        rule.put("fileSizeMax", sizeMaxMb);
        rule.put("widthMax", widthMax);
        rule.put("heightMax", heightMax);
        return rule;
    }

    /** The content check refuses objects whose md5 a test listed in state "file.refused". */
    private static Object put(StandInServer server, StandInServer.Call call, boolean check) throws Exception {
        if (!call.param("configId").equals("1")) {
            return StandInServer.result(1, "no such write config", null);
        }
        String bucket = WRITE_BUCKET;
        if (check && call.param("sceneCode").isEmpty()) {
            return StandInServer.result(1, "sceneCode required", null);
        }
        String objKey = call.param("objKey");
        byte[] bytes = (byte[]) server.state.get("oss." + bucket + "/" + objKey);
        if (bytes == null) {
            return StandInServer.result(2, "文件不存在", null);
        }
        String md5 = md5(bytes);
        if (!call.param("md5").isEmpty() && !call.param("md5").equalsIgnoreCase(md5)) {
            return StandInServer.result(3, "文件校验失败", null);
        }
        if (check && ((List<?>) server.state.getOrDefault("file.refused", List.of())).contains(md5)) {
            return StandInServer.result(4, "内容审核未通过", null);
        }
        String kept = objKey.replaceFirst("^([^/]+)/temp/", "$1/");
        server.state.remove("oss." + bucket + "/" + objKey);
        server.state.put("oss." + bucket + "/" + kept, bytes);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("objKey", kept);
        data.put("objId", md5 + "-" + bytes.length);
        return StandInServer.ok(data);
    }

    @SuppressWarnings("unchecked")
    private static Object stat(StandInServer server, StandInServer.Call call) {
        Map<String, Object> body = new com.google.gson.Gson().fromJson(call.body, Map.class);
        List<String> keys = body == null ? null : (List<String>) body.get("objKeys");
        if (keys == null || keys.isEmpty()) {
            return StandInServer.result(1, "objKeys required", null);
        }
        Map<String, Integer> stats = (Map<String, Integer>) server.state.computeIfAbsent("file.stats", k -> new ConcurrentHashMap<>());
        for (String key : keys) {
            stats.merge(key, 1, Integer::sum);
        }
        return StandInServer.ok(null);
    }

    /** Serves the object storage on 127.0.0.1 at a port the system picks, one thread a connection. */
    private static void listen(StandInServer server) throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        storageEndpoint = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + listener.getLocalPort();
        daemon(() -> {
            while (true) {
                Socket socket = listener.accept();
                daemon(() -> connection(server, socket));
            }
        });
    }

    interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException e) {
                // the client went away
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** HTTP/1.1 requests with a Content-Length body, one after another on a kept-alive connection. */
    private static void connection(StandInServer server, Socket socket) throws IOException {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String header; !(header = readLine(in)).isEmpty(); ) {
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                }
                // Only a body sized by Content-Length is read, so a chunked request body is not
                // decoded in this stub, while OSS accepts chunked transfer encoding.
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                Answer answer;
                try {
                    answer = storage(server, request[0], URI.create(request[1]), headers, body);
                } catch (RuntimeException e) {
                    answer = error(500, "InternalError", String.valueOf(e));
                }
                StringBuilder head = new StringBuilder("HTTP/1.1 " + answer.status + " " + (answer.status < 300 ? "OK" : "Error") + "\r\n");
                head.append("Content-Type: ").append(answer.type).append("\r\n");
                if (answer.etag != null) {
                    head.append("ETag: ").append(answer.etag).append("\r\n");
                }
                head.append("x-oss-request-id: ").append(random()).append("\r\n");
                head.append("Content-Length: ").append(answer.body.length).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                out.write(answer.body);
                out.flush();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return "";
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        String etag;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Answer storage(StandInServer server, String method, URI uri, Map<String, String> headers, byte[] body) {
        String path = uri.getPath();
        int slash = path.indexOf('/', 1);
        if (slash < 0) {
            return error(400, "InvalidBucketName", "A request names /<bucket>/<object>.");
        }
        // Any bucket name is accepted in this stub, and bytes are kept under whatever bucket the
        // path names; OSS answers NoSuchBucket for a bucket that does not exist.
        String bucket = path.substring(1, slash);
        String object = path.substring(slash + 1);
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String denied = denied(headers, query);
        if (denied != null) {
            return error(403, "AccessDenied", denied);
        }
        String contentMd5 = headers.get("content-md5");
        if (contentMd5 != null && !contentMd5.equals(Base64.getEncoder().encodeToString(digest(body)))) {
            return error(400, "BadDigest", "The Content-MD5 you specified did not match what was received.");
        }
        String uploadId = query.get("uploadId");
        if (method.equals("POST") && query.containsKey("uploads")) {
            String id = random().toUpperCase();
            uploadTargets.put(id, new String[]{bucket, object});
            uploadParts.put(id, new ConcurrentHashMap<>());
            return xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + escape(object)
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if (uploadId != null && !uploadParts.containsKey(uploadId)) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        } else if (method.equals("PUT") && uploadId != null) {
            // The part number is taken as it stands, with no range check, and a missing partNumber
            // ends as a 500 InternalError from the parse; OSS takes only part numbers from 1 to
            // 10000.
            uploadParts.get(uploadId).put(Integer.parseInt(query.get("partNumber")), body);
            return stored(body);
        } else if (method.equals("POST") && uploadId != null) {
            return complete(server, headers, uploadId, new String(body, StandardCharsets.UTF_8));
        } else if (method.equals("DELETE") && uploadId != null) {
            uploadTargets.remove(uploadId);
            uploadParts.remove(uploadId);
            return new Answer(204, "application/xml", new byte[0]);
        } else if (method.equals("PUT")) {
            server.state.put("oss." + bucket + "/" + object, body);
            return stored(body);
        } else if (method.equals("GET") && server.state.get("oss." + bucket + "/" + object) instanceof byte[]) {
            // A Range header is ignored: the whole object always comes back as
            // application/octet-stream, whereas OSS honours ranges with a 206 and returns the
            // content type stored with the object.
            return new Answer(200, "application/octet-stream", (byte[]) server.state.get("oss." + bucket + "/" + object));
        }
        // Every other request ends here, so deleting an object or a HEAD request gets 404
        // NoSuchKey in this stub, unlike OSS, which deletes the object with a 204 and answers HEAD
        // with the object's metadata.
        return error(404, "NoSuchKey", "The specified key does not exist.");
    }

    /** The parts in the order the request lists them, each with the ETag it was answered. */
    private static Answer complete(StandInServer server, Map<String, String> headers, String uploadId, String request) {
        Map<Integer, byte[]> parts = uploadParts.get(uploadId);
        Matcher part = Pattern.compile("<PartNumber>(\\d+)</PartNumber>\\s*<ETag>([^<]*)</ETag>").matcher(request);
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        int listed = 0;
        // Parts are joined in the listed order with no check on their size; OSS refuses a part
        // other than the last that is smaller than 100 KB.
        while (part.find()) {
            byte[] bytes = parts.get(Integer.parseInt(part.group(1)));
            if (bytes == null || !etag(bytes).equals("\"" + part.group(2).replace("&quot;", "").replace("\"", "") + "\"")) {
                return error(400, "InvalidPart", "One or more of the specified parts could not be found.");
            }
            whole.write(bytes, 0, bytes.length);
            listed++;
        }
        if (listed == 0) {
            return error(400, "MalformedXML", "No parts listed.");
        }
        String[] target = uploadTargets.remove(uploadId);
        uploadParts.remove(uploadId);
        byte[] bytes = whole.toByteArray();
        server.state.put("oss." + target[0] + "/" + target[1], bytes);
        // The ETag here is the MD5 of the whole joined object, unlike OSS, where a multipart
        // object's ETag is not that MD5 and ends with a hyphen and the part count.
        return xml(200, "<CompleteMultipartUploadResult><Location>http://" + headers.get("host") + "/" + target[0] + "/"
                + escape(target[1]) + "</Location><Bucket>" + target[0] + "</Bucket><Key>" + escape(target[1])
                + "</Key><ETag>" + escape(etag(bytes)) + "</ETag></CompleteMultipartUploadResult>");
    }

    /** Null when the request carries handed-out, unexpired credentials; else why not. */
    private static String denied(Map<String, String> headers, Map<String, String> query) {
        String accessKeyId;
        String token;
        long expires = Long.MAX_VALUE;
        String authorization = headers.get("authorization");
        if (query.containsKey("OSSAccessKeyId")) {
            accessKeyId = query.get("OSSAccessKeyId");
            token = query.get("security-token");
            expires = Long.parseLong(query.getOrDefault("Expires", "0")) * 1000;
        } else if (authorization != null && authorization.startsWith("OSS ") && authorization.contains(":")) {
            accessKeyId = authorization.substring(4, authorization.indexOf(':'));
            token = headers.get("x-oss-security-token");
        } else {
            return "Anonymous access is forbidden.";
        }
        String[] issued = credentials.get(accessKeyId);
        if (issued == null || !issued[1].equals(token)) {
            return "The access key or security token is invalid.";
        }
        long now = System.currentTimeMillis();
        return now > Long.parseLong(issued[2]) || now > expires ? "The credentials or the URL expired." : null;
    }

    private static Answer stored(byte[] body) {
        Answer answer = new Answer(200, "application/xml", new byte[0]);
        answer.etag = etag(body);
        return answer;
    }

    private static Answer error(int status, String code, String message) {
        return xml(status, "<Error><Code>" + code + "</Code><Message>" + escape(message) + "</Message></Error>");
    }

    private static Answer xml(int status, String xml) {
        return new Answer(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static String etag(byte[] bytes) {
        return "\"" + md5(bytes).toUpperCase() + "\"";
    }

    private static String md5(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
