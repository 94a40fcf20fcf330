// Stand-in for the Google Drive server, which can't be had here: a small HTTP server on this
// machine serving the part of Drive's REST API (v3) that the app's client uses. It lists files by
// name in the app-data space, sends a file's media, deletes, and creates with a resumable upload.
// Files are stored for real in the given folder. Requests need a token issued by the sign-in
// stand-in (GoogleAuthUtil). The app reaches it through the "drive_root_url" setting.
package driveserver;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {
    private static final Pattern NAME_QUERY = Pattern.compile("name = '((?:[^'\\\\]|\\\\.)*)'");

    private final File folder;
    private final HttpServer server;
    /** id to metadata (id, name, parents) of each stored file */
    private final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    /** upload id to the metadata sent when the upload began */
    private final Map<String, JsonObject> uploads = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public DriveServer(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The root URL for the client, e.g. http://localhost:port/ */
    public String rootUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !GoogleAuthUtil.isIssued(auth.substring(7))) {
                send(ex, 401, error(401, "Invalid Credentials"));
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(ex, query);
            } else if (path.startsWith("/drive/v3/files/") && method.equals("GET") && "media".equals(query.get("alt"))) {
                String id = path.substring("/drive/v3/files/".length());
                if (!files.containsKey(id)) { send(ex, 404, error(404, "File not found: " + id)); return; }
                // Every download is sent as application/octet-stream, where Drive sends the file's
                // stored mimeType.
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(ex, 200, Files.readAllBytes(new File(folder, id).toPath()));
            } else if (path.startsWith("/drive/v3/files/") && method.equals("DELETE")) {
                String id = path.substring("/drive/v3/files/".length());
                if (files.remove(id) == null) { send(ex, 404, error(404, "File not found: " + id)); return; }
                new File(folder, id).delete();
                send(ex, 204, null);
            } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")
                    && "resumable".equals(query.get("uploadType"))) {
                String body = new String(body(ex), StandardCharsets.UTF_8);
                JsonObject meta = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, meta);
                ex.getResponseHeaders().set("Location", rootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                send(ex, 200, null);
            } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT") && query.containsKey("upload_id")) {
                // The first PUT completes the upload with its whole body, whereas Drive also takes
                // ranged chunks, answering 308 until the last.
                JsonObject meta = uploads.remove(query.get("upload_id"));
                if (meta == null) { send(ex, 404, error(404, "Upload not found")); return; }
                String id = UUID.randomUUID().toString().replace("-", "");
                Files.write(new File(folder, id).toPath(), body(ex));
                meta.addProperty("id", id);
                meta.addProperty("kind", "drive#file");
                files.put(id, meta);
                send(ex, 200, gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 400, error(400, "Not served: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(500, e.toString()));
        }
    }

    private void list(HttpExchange ex, Map<String, String> query) throws IOException {
        String q = query.get("q");
        Matcher m = q == null ? null : NAME_QUERY.matcher(q);
        // Only one name = '...' term is understood, and any other q, or none, gets 400, while
        // Drive lists all files when there is no q and accepts full queries.
        if (m == null || !m.matches()) { send(ex, 400, error(400, "Invalid query: " + q)); return; }
        String name = m.group(1).replaceAll("\\\\(.)", "$1");
        // spaces must be exactly appDataFolder to find app-data files, and then finds only those;
        // Drive also takes a list such as drive,appDataFolder covering both.
        boolean appData = "appDataFolder".equals(query.get("spaces"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : files.values()) {
            boolean inAppData = f.has("parents") && f.getAsJsonArray("parents").toString().contains("\"appDataFolder\"");
            if (name.equals(f.get("name").getAsString()) && inAppData == appData) found.add(f);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("kind", "drive#fileList");
        result.put("files", found);
        send(ex, 200, gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return in.readAllBytes();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private byte[] error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.add("error", e);
        return gson.toJson(root).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        if (body != null) ex.getResponseHeaders().putIfAbsent("Content-Type", List.of("application/json; charset=UTF-8"));
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
        ex.close();
    }
}
