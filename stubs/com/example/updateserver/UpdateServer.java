/*
 * Stand-in for the update server (device registration, push registry, version polling, heartbeat and
 * campaign hosts), for tests and local runs only. One loopback listener acts as the HTTP proxy the app
 * reaches through the http.proxyHost/http.proxyPort system properties: plain http requests arrive with
 * absolute URIs and are handed to an internal HttpServer; "CONNECT host:443" is answered and the tunnel
 * is handed to an internal HttpsServer whose certificate (made at start with the JDK's keytool) names
 * the server hosts. Devices, push ids and heartbeats are kept in memory and every reply is built from
 * that record.
 */
package com.example.updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateServer {
    public static final String DEVICE_PATH = "/device/fumo/device/";
    public static final String POLLING_URL = "http://update-server.example/firmware/";
    public static final String HEARTBEAT_URL = "https://www.update-server.example/device/fumo/heartbeat";
    public static final String PUSH_HEARTBEAT_URL = "https://www.update-server.example/device/fumo/pushheartbeat";
    /** Names the TLS certificate carries; an https URL served here must use one of them. */
    public static final String[] TLS_HOSTS = {"www.update-server.example", "update-server.example",
            "www.push-registry.example", "push-registry.example", "download.example", "www.download.example"};
    private static final Pattern VERSION_PATH = Pattern.compile(".*/firmware/([^/]+)/([^/]+)/(version\\.xml|version\\.test\\.xml)");

    /** One heartbeat as received: the sending device, whether it was the push variant, and its XML values. */
    public static class Heartbeat {
        public final String deviceId;
        public final boolean push;
        public final Map<String, String> fields;
        public final long time = System.currentTimeMillis();

        Heartbeat(String deviceId, boolean push, Map<String, String> fields) {
            this.deviceId = deviceId;
            this.push = push;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return (push ? "push " : "polling ") + "heartbeat " + fields;
        }
    }

    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> pushIds = new LinkedHashMap<>();
    private final List<Heartbeat> heartbeats = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, String> firmware = new LinkedHashMap<>();
    private final Map<String, String> resources = new LinkedHashMap<>();
    private String defaultFirmware = null;
    private int heartbeatCycleDays = 7;
    private int immediateHeartbeat = 0;
    private String failPart = null, failCode, failMessage;
    private int failStatus = 0;
    private int requestId = 0;

    private ServerSocket proxy;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    private File trustStore;
    private String storePassword;
    private SSLContext clientContext;

    // ---------------------------------------------------------------- life cycle

    /** Starts the proxy listener on loopback (port 0 picks a free one) and returns its port. */
    public synchronized int start(int port) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "update-server");
            t.setDaemon(true);
            return t;
        });
        SSLContext serverContext = makeTls();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        https.start();
        proxy = new ServerSocket(port, 50, loopback);
        pool.execute(this::acceptLoop);
        return proxy.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (proxy != null) proxy.close();
        } catch (IOException e) {
            // already closed
        }
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        if (trustStore != null) {
            File dir = trustStore.getParentFile();
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
        proxy = null;
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    /** Points this JVM's http.proxyHost/http.proxyPort at the stand-in and makes it trust the certificate. */
    public void configureClientJvm() {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", storePassword);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(clientContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    /** The trust store (the JDK's CA certificates plus this server's certificate), PKCS12. */
    public String getTrustStorePath() {
        return trustStore.getAbsolutePath();
    }

    public String getTrustStorePassword() {
        return storePassword;
    }

    // ---------------------------------------------------------------- record and settings

    public synchronized Map<String, Map<String, String>> getDevices() {
        return new LinkedHashMap<>(devices);
    }

    /** Adds a device to the record as if it had registered, with the given FumoDeviceVO values. */
    public synchronized void addDevice(String deviceId, Map<String, String> fields) {
        Map<String, String> copy = new LinkedHashMap<>(fields);
        copy.put("deviceUniqueID", deviceId);
        devices.put(deviceId, copy);
    }

    /** Push registrations by device id: the element values of the last push-register body. */
    public synchronized Map<String, Map<String, String>> getPushIds() {
        return new LinkedHashMap<>(pushIds);
    }

    public synchronized List<Heartbeat> getHeartbeats() {
        return new ArrayList<>(heartbeats);
    }

    /** "METHOD url -> status" for every request served, in order; " (tunnel)" marks one that came through CONNECT/TLS. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The firmware version version.xml announces for one customer code and device model. */
    public synchronized void setFirmwareVersion(String customerCode, String model, String version) {
        firmware.put(customerCode + "/" + model, version);
    }

    /** The firmware version announced for every customer/model without its own entry (null: none, 404). */
    public synchronized void setFirmwareVersion(String version) {
        defaultFirmware = version;
    }

    public synchronized void setHeartbeat(int cycleDays, boolean immediately) {
        heartbeatCycleDays = cycleDays;
        immediateHeartbeat = immediately ? 1 : 0;
    }

    /** Serves body as-is for a GET of url (e.g. a campaign message). */
    public synchronized void putResource(String url, String body) {
        resources.put(url, body);
    }

    /** Every request whose URL contains urlPart (null: every request) gets this error reply until cleared. */
    public synchronized void setFailure(String urlPart, int status, String code, String message) {
        failPart = urlPart == null ? "" : urlPart;
        failStatus = status;
        failCode = code;
        failMessage = message;
    }

    public synchronized void clearFailure() {
        failPart = null;
    }

    // ---------------------------------------------------------------- replies

    private static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String url = "?";
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            // an absolute URI (plain proxy request) names its scheme; a tunnelled request is https
            String scheme = uri.getScheme() != null ? uri.getScheme() : ex instanceof HttpsExchange ? "https" : "http";
            url = scheme + "://" + host + uri.getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = answer(ex.getRequestMethod(), url, uri.getRawPath(), body);
        } catch (Exception e) {
            reply = error(500, "FUD_5000", "stand-in failure: " + e, url);
        }
        synchronized (this) {
            requests.add(ex.getRequestMethod() + " " + url + (ex instanceof HttpsExchange ? " (tunnel)" : "") + " -> " + reply.status);
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    synchronized Reply answer(String method, String url, String path, byte[] body) throws Exception {
        if (failPart != null && url.contains(failPart)) {
            return error(failStatus, failCode, failMessage, path);
        }
        if (path.endsWith("/initialize/time")) {
            return new Reply(200, xml("ServerTimeVO", "currentServerTime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        if ("GET".equals(method) && resources.containsKey(url)) {
            return new Reply(200, resources.get(url));
        }
        if (path.startsWith(DEVICE_PATH)) {
            return device(method, path, leaves(body));
        }
        if ("POST".equals(method) && (path.endsWith("/ippushregister") || path.endsWith("/dualippushregister"))) {
            return pushRegister(leaves(body), path);
        }
        if ("POST".equals(method) && body.length > 0) {
            String root = root(body);
            if ("DeviceHeartbeatVO".equals(root) || "DeviceHeartbeatForPushVO".equals(root)) {
                return heartbeat("DeviceHeartbeatForPushVO".equals(root), leaves(body), path);
            }
        }
        Matcher m = VERSION_PATH.matcher(path);
        if ("GET".equals(method) && m.matches()) {
            String version = firmware.getOrDefault(m.group(1) + "/" + m.group(2), defaultFirmware);
            if (version == null) {
                return error(404, "FUD_4040", "no firmware for " + m.group(1) + "/" + m.group(2), path);
            }
            return new Reply(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FirmwareVersionVO>"
                    + "<customerCode>" + esc(m.group(1)) + "</customerCode>"
                    + "<deviceModelID>" + esc(m.group(2)) + "</deviceModelID>"
                    + "<firmwareVersion>" + esc(version) + "</firmwareVersion></FirmwareVersionVO>");
        }
        return error(404, "FUD_4040", "not served: " + method + " " + url, path);
    }

    /** POST registers (or re-registers) a device, PUT updates a known one, DELETE removes a known one. */
    private Reply device(String method, String path, Map<String, String> fields) {
        String id = "DELETE".equals(method) ? path.substring(DEVICE_PATH.length()) : fields.get("deviceUniqueID");
        if (id == null || id.isEmpty()) {
            return error(400, "FUD_1000", "deviceUniqueID is missing", path);
        }
        if (!"POST".equals(method) && !devices.containsKey(id)) {
            return error(440, "FUD_3000", "device " + id + " is not registered", path);
        }
        if ("DELETE".equals(method)) {
            devices.remove(id);
            pushIds.remove(id);
            return new Reply(200, xml("FumoDeviceVO", "deviceUniqueID", id));
        }
        if ("PUT".equals(method)) {
            devices.get(id).putAll(fields);
        } else {
            devices.put(id, fields);
        }
        return new Reply(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PollingInfoVO>"
                + "<url>" + POLLING_URL + "</url><filename>version.xml</filename>"
                + "<CycleOfDeviceHeartbeat>" + heartbeatCycleDays + "</CycleOfDeviceHeartbeat>"
                + "<ServiceURL>" + HEARTBEAT_URL + "</ServiceURL>"
                + "<ImmediatelyDeviceHeartbeat>" + immediateHeartbeat + "</ImmediatelyDeviceHeartbeat></PollingInfoVO>");
    }

    private Reply pushRegister(Map<String, String> fields, String path) {
        String id = deviceIdOf(fields);
        if (id == null || !devices.containsKey(id)) {
            return error(440, "FUD_3000", "device " + id + " is not registered", path);
        }
        pushIds.put(id, fields);
        return new Reply(200, xml("PushRegisterVO", "deviceUniqueID", id));
    }

    private Reply heartbeat(boolean push, Map<String, String> fields, String path) {
        String id = fields.get("deviceUniqueID");
        if (id == null || !devices.containsKey(id)) {
            return error(440, "FUD_3000", "device " + id + " is not registered", path);
        }
        heartbeats.add(new Heartbeat(id, push, fields));
        if (push) {
            return new Reply(200, xml("DeviceHeartbeatForPushVO", "deviceUniqueID", id));
        }
        return new Reply(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DeviceHeartbeatResultVO>"
                + "<CycleOfDeviceHeartbeat>" + heartbeatCycleDays + "</CycleOfDeviceHeartbeat>"
                + "<ServiceURL>" + HEARTBEAT_URL + "</ServiceURL></DeviceHeartbeatResultVO>");
    }

    /** The device id of a push-register body: its id element, else any value that names a known device. */
    private String deviceIdOf(Map<String, String> fields) {
        for (String key : new String[] {"deviceUniqueID", "deviceID", "deviceId"}) {
            if (fields.containsKey(key)) {
                return fields.get(key);
            }
        }
        for (String value : fields.values()) {
            if (devices.containsKey(value)) {
                return value;
            }
        }
        return null;
    }

    private Reply error(int status, String code, String message, String resource) {
        return new Reply(status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><code>" + esc(code)
                + "</code><message>" + esc(message) + "</message><resource>" + esc(resource)
                + "</resource><requestId>" + (++requestId) + "</requestId></error>");
    }

    private static String xml(String root, String name, String value) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + "><" + name + ">" + esc(value) + "</" + name
                + "></" + root + ">";
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Document parse(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
    }

    private static String root(byte[] body) {
        try {
            return parse(body).getDocumentElement().getTagName();
        } catch (Exception e) {
            return null;
        }
    }

    /** Text of every element without child elements, by tag name (an empty body gives an empty map). */
    private static Map<String, String> leaves(byte[] body) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        if (body.length == 0) {
            return out;
        }
        NodeList all = parse(body).getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            boolean leaf = true;
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                leaf &= c.getNodeType() != Node.ELEMENT_NODE;
            }
            if (leaf) {
                out.put(e.getTagName(), e.getTextContent());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- proxy front

    private void acceptLoop() {
        while (true) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> serveProxy(client));
            } catch (IOException | RuntimeException e) {
                return; // closed by stop()
            }
        }
    }

    /** Reads the first request head; CONNECT goes to the https server, anything else to the http server. */
    private void serveProxy(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, matched = 0;
            while (matched < 4 && (b = in.read()) != -1) {
                head.write(b);
                matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            boolean connect = text.regionMatches(true, 0, "CONNECT ", 0, 8);
            InetSocketAddress target = connect ? https.getAddress() : http.getAddress();
            Socket inner = new Socket(target.getAddress(), target.getPort());
            if (connect) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
            } else {
                inner.getOutputStream().write(head.toByteArray());
            }
            pool.execute(() -> pipe(inner, client));
            pipe(client, inner);
        } catch (IOException | RuntimeException e) {
            closeQuietly(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            closeQuietly(to);
            closeQuietly(from);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // nothing left to do
        }
    }

    // ---------------------------------------------------------------- TLS material

    /** Makes a key pair and certificate for TLS_HOSTS with keytool, and the trust store that accepts it. */
    private SSLContext makeTls() throws Exception {
        File dir = Files.createTempDirectory("update-server").toFile();
        dir.deleteOnExit();
        File keyStore = new File(dir, "server.p12");
        storePassword = UUID.randomUUID().toString();
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : TLS_HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-alias", "server",
                "-dname", "CN=" + TLS_HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", storePassword, "-keypass", storePassword)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        keyStore.deleteOnExit();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, storePassword.toCharArray());
        }
        Certificate cert = keys.getCertificate("server");

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (String alias : Collections.list(jdk.aliases())) {
                if (jdk.isCertificateEntry(alias)) {
                    trust.setCertificateEntry(alias, jdk.getCertificate(alias));
                }
            }
        }
        trust.setCertificateEntry("update-server-stand-in", cert);
        trustStore = new File(dir, "trust.p12");
        try (OutputStream os = new FileOutputStream(trustStore)) {
            trust.store(os, storePassword.toCharArray());
        }
        trustStore.deleteOnExit();

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, storePassword.toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        return server;
    }

    /** Runs the stand-in on its own: args [port] [firmware version]; prints how a client JVM reaches it. */
    public static void main(String[] args) throws Exception {
        UpdateServer server = new UpdateServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            server.setFirmwareVersion(args[1]);
        }
        System.out.println("update-server stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        System.out.println("-Dhttp.proxyHost=" + InetAddress.getLoopbackAddress().getHostAddress() + " -Dhttp.proxyPort=" + port
                + " -Djavax.net.ssl.trustStore=" + server.getTrustStorePath()
                + " -Djavax.net.ssl.trustStorePassword=" + server.getTrustStorePassword()
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
