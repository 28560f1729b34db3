// Stands in for the product's backend: source discovery (Argon) and the users' data libraries.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * One HTTPS server (TLS 1.2 only) on localhost. Paths start with /v1/. Discovery answers from
 * catalogue.json; the discovery token and the connect calls carry a JWT signed with the app's key,
 * checked against discovery-public-key.pem. Each library is a folder of the data folder holding
 * library.json (its token and accounts) and files/ (the JFS files). Consent is auto-approved.
 */
public final class BackendServer {
    /** How long an account's authorization at its source lasts: 90 days. */
    static final long AUTHORIZATION_MILLIS = 90L * 24 * 60 * 60 * 1000;
    static final String CONNECT_ERROR = "There was an error when trying to onboard the given service.";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final long TOKEN_AGE_MS = 5 * 60 * 1000;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path home;
    private final Path data;
    private final PublicKey appKey;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<String> usedNonces = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    /** Arguments: [port [data folder]]; the stand-in's folder is -Dbackend.home (default stubs/backend). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Path data = Paths.get(args.length > 1 ? args[1] : "target/backend-data");
        start(Paths.get(System.getProperty("backend.home", "stubs/backend")), port, data);
        System.out.println("Backend stand-in on https://localhost:" + port + "/v1/, libraries in " + data.toAbsolutePath());
    }

    public static BackendServer start(Path home, int port, Path data) throws Exception {
        return new BackendServer(home, port, data);
    }

    private BackendServer(Path home, int port, Path data) throws Exception {
        this.home = home;
        this.data = Files.createDirectories(data);
        String pem = new String(Files.readAllBytes(home.resolve("discovery-public-key.pem")), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        appKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(home.resolve("localhost.p12"))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters parameters = tls.getDefaultSSLParameters();
                parameters.setProtocols(new String[]{"TLSv1.2"});
                params.setSSLParameters(parameters);
            }
        });
        server.createContext("/", this::handle);
        server.createContext("/legal/", this::legalPage);
        server.createContext("/media/", this::media);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A refusal sent as {"error": {"code", "message"}} with its HTTP status. */
    static final class Refused extends RuntimeException {
        final int status;
        final String code;

        Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        int status = 200;
        byte[] body;
        try {
            String path = x.getRequestURI().getPath();
            if (!path.startsWith("/v1/")) throw new Refused(404, "NotFound", "No such resource");
            String deviceId = x.getRequestHeaders().getFirst("deviceId");
            if (deviceId != null) seeDevice(deviceId, x.getRequestHeaders().getFirst("User-Agent"));
            Object reply = route(x.getRequestMethod(), path.substring(4).split("/"), x);
            if (reply == null) status = 204;
            body = reply == null ? new byte[0] : reply instanceof byte[] ? (byte[]) reply : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } catch (Refused e) {
            status = e.status;
            body = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = error("BadRequest", String.valueOf(e.getMessage()));
        }
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /** The plain pages of legal/ (terms, privacy policy) that the app's web view opens: /legal/<name>. */
    private void legalPage(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/legal/".length());
        Path page = home.resolve("legal").resolve(name + ".html");
        boolean found = name.matches("[\\w-]+") && Files.isRegularFile(page);
        byte[] body = found ? Files.readAllBytes(page) : "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        x.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Stands in for the media hosts that the sample data links (photos, covers, avatars, logos):
     * /media/<path> is a plain PNG of one colour, taken from the path.
     */
    private void media(HttpExchange x) throws IOException {
        BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((x.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        x.getResponseHeaders().set("Content-Type", "image/png");
        x.sendResponseHeaders(200, png.size());
        try (OutputStream out = x.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private Object route(String method, String[] p, HttpExchange x) throws IOException {
        if (at(p, method, "GET", "discovery/version-check")) return catalogue().get("versionCheck");
        if (at(p, method, "POST", "discovery/sources")) {
            verifyAppToken(x);
            return sources(body(x));
        }
        if (at(p, method, "POST", "oauth/authorize")) {
            verifyAppToken(x);
            Library library = newLibrary();
            try {
                return connect(library, body(x));
            } catch (RuntimeException e) {
                deleteLibrary(library.id);
                throw e;
            }
        }
        if (at(p, method, "POST", "library/services")) return connect(library(x), body(x));
        if (at(p, method, "POST", "library/accounts/*/reauthorize")) return reauthorize(library(x), p[2]);
        if (at(p, method, "GET", "library/accounts")) {
            Library library = library(x);
            JsonObject reply = new JsonObject();
            reply.add("accounts", library.meta.get("accounts"));
            reply.addProperty("consentid", library.id);
            return reply;
        }
        if (at(p, method, "GET", "library/files")) return fileList(library(x));
        if (at(p, method, "GET", "library/files/*")) return Files.readAllBytes(libraryFile(library(x), p[2]));
        if (at(p, method, "GET", "library/report")) return report(library(x), query(x));
        if (at(p, method, "DELETE", "library")) {
            deleteLibrary(library(x).id);
            JsonObject reply = new JsonObject();
            reply.addProperty("userDeleted", true);
            return reply;
        }
        if (at(p, method, "DELETE", "libraries/*")) {
            if (!deleteLibrary(p[1])) throw new Refused(404, "LibraryNotFound", "No such library");
            return null;
        }
        if (at(p, method, "GET", "user/device")) return new ArrayList<>(devices.values());
        if (at(p, method, "DELETE", "user/device/*")) {
            if (devices.remove(p[2]) == null) throw new Refused(404, "DeviceNotFound", "No such device");
            return null;
        }
        if (at(p, method, "GET", "sync")) return Map.of("accountIds", List.of());
        if (at(p, method, "POST", "sync/cancellation")) return body(x);
        throw new Refused(404, "NotFound", "No such resource");
    }

    private static boolean at(String[] path, String method, String expectedMethod, String pattern) {
        String[] parts = pattern.split("/");
        if (!method.equals(expectedMethod) || parts.length != path.length) return false;
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].equals("*") && !parts[i].equals(path[i])) return false;
        }
        return true;
    }

    // Discovery

    private JsonObject catalogue() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(home.resolve("catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private List<JsonObject> catalogueSources() throws IOException {
        List<JsonObject> sources = new ArrayList<>();
        catalogue().getAsJsonArray("sources").forEach(s -> sources.add(s.getAsJsonObject()));
        return sources;
    }

    /** The sources whose published status and platform the filter names, sorted by name, paged. */
    private JsonObject sources(JsonObject request) throws IOException {
        JsonObject filter = request.getAsJsonObject("query").getAsJsonObject("filter");
        Set<String> statuses = strings(filter.getAsJsonArray("publishedStatus"));
        Set<String> platforms = strings(filter.getAsJsonObject("platform").getAsJsonArray("id"));
        boolean descending = request.has("sort") && "desc".equals(request.getAsJsonObject("sort").get("name").getAsString());
        Comparator<JsonObject> byName = Comparator.comparing(s -> s.get("name").getAsString());
        JsonArray data = new JsonArray();
        catalogueSources().stream()
                .filter(s -> statuses.contains(s.get("publishedStatus").getAsString()))
                .filter(s -> strings(s.getAsJsonArray("platform")).stream().anyMatch(platforms::contains))
                .sorted(descending ? byName.reversed() : byName)
                .skip(request.has("offset") ? request.get("offset").getAsInt() : 0)
                .limit(request.has("limit") ? request.get("limit").getAsInt() : Integer.MAX_VALUE)
                .forEach(s -> {
                    JsonObject source = s.deepCopy();
                    source.remove("sample");
                    data.add(source);
                });
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** Strings of an array of values, or of the "id" of an array of objects. */
    private static Set<String> strings(JsonArray array) {
        Set<String> values = new LinkedHashSet<>();
        array.forEach(e -> values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString()));
        return values;
    }

    /** An RS256 JWT of the app's key, fresh (timestamp within 5 minutes) and not seen before (nonce). */
    private void verifyAppToken(HttpExchange x) {
        String header = x.getRequestHeaders().getFirst("Authorization");
        String[] jwt = header != null && header.startsWith("Bearer ") ? header.substring(7).split("\\.") : new String[0];
        try {
            if (jwt.length == 3 && "RS256".equals(json(jwt[0]).get("alg").getAsString())) {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initVerify(appKey);
                signature.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.UTF_8));
                JsonObject claims = json(jwt[1]);
                if (signature.verify(Base64.getUrlDecoder().decode(jwt[2]))
                        && !claims.get("clientId").getAsString().isEmpty()
                        && Math.abs(System.currentTimeMillis() - claims.get("timestamp").getAsLong()) < TOKEN_AGE_MS
                        && usedNonces.add(claims.get("nonce").getAsString())) {
                    return;
                }
            }
        } catch (Exception e) {
            // a token that does not parse is refused below
        }
        throw new Refused(401, "InvalidToken", "The request token could not be verified.");
    }

    private static JsonObject json(String base64Url) {
        return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(base64Url), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // Libraries

    private static final class Library {
        final String id;
        final Path folder;
        final JsonObject meta;

        Library(String id, Path folder, JsonObject meta) {
            this.id = id;
            this.folder = folder;
            this.meta = meta;
        }
    }

    private synchronized Library newLibrary() throws IOException {
        String id = randomHex(16);
        JsonObject meta = new JsonObject();
        meta.addProperty("secret", randomHex(32));
        meta.addProperty("refreshSecret", randomHex(32));
        meta.add("accounts", new JsonArray());
        Library library = new Library(id, Files.createDirectories(data.resolve(id).resolve("files")).getParent(), meta);
        save(library);
        return library;
    }

    /** The library of the access token "libraryId.secret" in the Authorization header. */
    private Library library(HttpExchange x) throws IOException {
        String header = x.getRequestHeaders().getFirst("Authorization");
        String[] token = header != null && header.startsWith("Bearer ") ? header.substring(7).split("\\.", 2) : new String[0];
        if (token.length == 2 && token[0].matches("[0-9a-f]{32}") && Files.exists(data.resolve(token[0]).resolve("library.json"))) {
            Path folder = data.resolve(token[0]);
            JsonObject meta = JsonParser.parseString(new String(Files.readAllBytes(folder.resolve("library.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            if (MessageDigest.isEqual(meta.get("secret").getAsString().getBytes(StandardCharsets.UTF_8), token[1].getBytes(StandardCharsets.UTF_8))) {
                return new Library(token[0], folder, meta);
            }
        }
        throw new Refused(401, "InvalidToken", "The access token is not valid.");
    }

    private void save(Library library) throws IOException {
        Files.write(library.folder.resolve("library.json"), GSON.toJson(library.meta).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adds the source of the request ({"sourceId", "sampleData"}) to the library. Sample data copies
     * samples/<source>/ into the library and makes one account per account the files name; a live
     * source gets a new empty account, its consent auto-approved.
     */
    private synchronized JsonObject connect(Library library, JsonObject request) throws IOException {
        int sourceId = request.get("sourceId").getAsInt();
        boolean sample = request.has("sampleData") && request.get("sampleData").getAsBoolean();
        JsonObject source = catalogueSources().stream().filter(s -> s.get("id").getAsInt() == sourceId).findFirst().orElse(null);
        String status = source == null ? "" : source.get("publishedStatus").getAsString();
        boolean allowed = sample ? source != null && source.has("sample") && !status.equals("blocked") : status.equals("approved");
        if (!allowed) throw new Refused(404, "SourceNotFound", CONNECT_ERROR);
        JsonObject service = source.getAsJsonObject("service");
        Set<String> accountIds = new LinkedHashSet<>();
        if (sample) {
            try (Stream<Path> files = Files.list(home.resolve("samples").resolve(source.get("sample").getAsString()))) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).collect(Collectors.toList())) {
                    Files.copy(file, library.folder.resolve("files").resolve(file.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
                    JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray().forEach(e -> {
                        JsonElement account = e.getAsJsonObject().get("accountentityid");
                        if (account != null) accountIds.add(account.getAsString());
                    });
                }
            }
        } else {
            accountIds.add(service.get("id").getAsInt() + "_" + randomHex(4));
        }
        JsonArray accounts = library.meta.getAsJsonArray("accounts");
        for (String accountId : accountIds) {
            accounts.asList().removeIf(a -> a.getAsJsonObject().get("id").getAsString().equals(accountId));
            JsonObject account = new JsonObject();
            account.addProperty("id", accountId);
            account.addProperty("name", source.get("name").getAsString());
            account.addProperty("sourceId", sourceId);
            JsonObject accountService = new JsonObject();
            accountService.addProperty("name", service.get("name").getAsString());
            accountService.addProperty("logo", source.getAsJsonObject("resource").get("url").getAsString());
            account.add("service", accountService);
            account.addProperty("authorizedAt", System.currentTimeMillis());
            accounts.add(account);
        }
        save(library);
        return grant(library, request.has("state") ? request.get("state").getAsString() : "");
    }

    private synchronized JsonObject reauthorize(Library library, String accountId) throws IOException {
        JsonObject account = library.meta.getAsJsonArray("accounts").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(a -> a.get("id").getAsString().equals(accountId)).findFirst()
                .orElseThrow(() -> new Refused(404, "AccountNotFound", "No such account in the library"));
        account.addProperty("authorizedAt", System.currentTimeMillis());
        save(library);
        return grant(library, "");
    }

    /** What an auto-approved consent returns: the code, the session and the library's tokens. */
    private static JsonObject grant(Library library, String state) {
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", randomHex(16));
        reply.addProperty("state", state);
        reply.add("session", GSON.toJsonTree(Map.of("key", randomHex(16), "expiry", now + 60 * 60 * 1000)));
        reply.add("credentials", GSON.toJsonTree(Map.of(
                "access_token", Map.of("value", library.id + "." + library.meta.get("secret").getAsString(), "expiresOn", now + 24L * 60 * 60 * 1000),
                "refresh_token", Map.of("value", library.id + "." + library.meta.get("refreshSecret").getAsString(), "expiresOn", now + 30L * 24 * 60 * 60 * 1000))));
        return reply;
    }

    /**
     * The library's file names; files are copied when a source connects, so a library with accounts
     * is synced. Accounts authorized longer ago than AUTHORIZATION_MILLIS must be authorized again.
     */
    private static JsonObject fileList(Library library) throws IOException {
        JsonObject reply = new JsonObject();
        reply.add("fileList", GSON.toJsonTree(fileNames(library)));
        reply.addProperty("syncStatus", library.meta.getAsJsonArray("accounts").size() == 0 ? "PENDING" : "COMPLETED");
        long authorizedSince = System.currentTimeMillis() - AUTHORIZATION_MILLIS;
        reply.add("reauthRequired", GSON.toJsonTree(library.meta.getAsJsonArray("accounts").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(a -> a.get("authorizedAt").getAsLong() < authorizedSince).map(a -> a.get("id").getAsString()).collect(Collectors.toList())));
        return reply;
    }

    private static List<String> fileNames(Library library) throws IOException {
        try (Stream<Path> files = Files.list(library.folder.resolve("files"))) {
            return files.map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    private static Path libraryFile(Library library, String name) {
        Path file = library.folder.resolve("files").resolve(name);
        if (!name.matches("[\\w.-]+") || !Files.isRegularFile(file)) throw new Refused(404, "FileNotFound", "No such file in the library");
        return file;
    }

    /**
     * For the service whose name is serviceType: per file of that service, the entities dated
     * (createddate in ms, or date yyyy-MM-dd) within from..to (epoch seconds), as xml or json.
     */
    private byte[] report(Library library, Map<String, String> query) throws IOException {
        String serviceType = query.getOrDefault("serviceType", "");
        String format = query.getOrDefault("format", "xml");
        long from = Long.parseLong(query.get("from")) * 1000;
        long to = Long.parseLong(query.get("to")) * 1000;
        if (!format.equals("xml") && !format.equals("json")) throw new Refused(400, "UnsupportedFormat", "Reports are made as xml or json");
        Set<String> serviceIds = catalogueSources().stream().map(s -> s.getAsJsonObject("service"))
                .filter(s -> s.get("name").getAsString().equalsIgnoreCase(serviceType))
                .map(s -> s.get("id").getAsString()).collect(Collectors.toSet());
        Map<String, Integer> counts = new HashMap<>();
        for (String name : fileNames(library)) {
            String[] params = name.replace(".json", "").split("_");
            if (params.length < 5 || !serviceIds.contains(params[2])) continue;
            int count = 0;
            for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(libraryFile(library, name)), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject entity = e.getAsJsonObject();
                long date = entity.has("createddate") ? entity.get("createddate").getAsLong()
                        : entity.has("date") ? LocalDate.parse(entity.get("date").getAsString()).toEpochDay() * 86_400_000L : -1;
                if (date >= from && date <= to) count++;
            }
            counts.put(name, count);
        }
        if (format.equals("json")) {
            return GSON.toJson(Map.of("serviceType", serviceType, "from", from / 1000, "to", to / 1000, "files", counts)).getBytes(StandardCharsets.UTF_8);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<portabilityReport service=\"")
                .append(serviceType.replaceAll("[^\\w -]", "")).append("\" from=\"").append(Instant.ofEpochMilli(from))
                .append("\" to=\"").append(Instant.ofEpochMilli(to)).append("\">\n");
        counts.keySet().stream().sorted().forEach(name -> xml.append(" <file name=\"").append(name)
                .append("\" type=\"").append(name.split("_")[4]).append("\" entities=\"").append(counts.get(name)).append("\"/>\n"));
        return xml.append("</portabilityReport>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized boolean deleteLibrary(String id) throws IOException {
        Path folder = data.resolve(id);
        if (!id.matches("[0-9a-f]{32}") || !Files.isDirectory(folder)) return false;
        try (Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(file);
        }
        return true;
    }

    private void seeDevice(String id, String userAgent) {
        JsonObject device = new JsonObject();
        device.addProperty("id", id);
        device.addProperty("name", URLDecoder.decode(userAgent == null ? "Android" : userAgent, StandardCharsets.UTF_8));
        device.addProperty("type", "android");
        device.addProperty("updatedAt", Instant.now().toString());
        devices.put(id, device);
    }

    // HTTP helpers

    /** The JSON request body; the app's Argon client gzips it (Content-Encoding: gzip). */
    private static JsonObject body(HttpExchange x) throws IOException {
        boolean gzip = "gzip".equalsIgnoreCase(x.getRequestHeaders().getFirst("Content-Encoding"));
        try (InputStream in = gzip ? new GZIPInputStream(x.getRequestBody()) : x.getRequestBody()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static Map<String, String> query(HttpExchange x) {
        Map<String, String> query = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static byte[] error(String code, String message) {
        return GSON.toJson(Map.of("error", Map.of("code", code, "message", message))).getBytes(StandardCharsets.UTF_8);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }
}
