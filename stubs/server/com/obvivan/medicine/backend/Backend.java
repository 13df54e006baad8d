// Stand-in for the app's backend (its server is not available): one small HTTP(S) server that answers
// every placeholder host by path, keeps its data in memory from the JSON files in stubs/server/data,
// and does each endpoint's work in the *Api classes beside it. The app reaches it through the JVM's
// proxy settings (http.proxyHost/https.proxyHost = 127.0.0.1); https goes through CONNECT to a TLS
// server whose certificate the build makes (target/backend.jks) and the test JVM trusts. A picture
// path (.jpg, .png) that no endpoint answers gets a small plain grey picture.
package com.obvivan.medicine.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** An endpoint: returns a String (sent as it is) or an object sent as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static Backend running;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> data = new ConcurrentHashMap<>();
    private final File dataDir;
    private final List<String> log = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;

    private Backend(File dataDir) {
        this.dataDir = dataDir;
        reset();
        CoreApi.register(this);
        HomeApi.register(this);
        AccountApi.register(this);
        PharmacyApi.register(this);
        PointsApi.register(this);
        RemindersApi.register(this);
        ScanningApi.register(this);
        StorageApi.register(this);
        AgentApi.register(this);
    }

    /**
     * Starts the server on the given proxy port, once per class loader. Robolectric gives test classes
     * with other settings another class loader, and so another Backend: the one started last takes the
     * port over (the JVM-wide owner is a Runnable that stops the servers of the one before).
     */
    public static synchronized Backend start(int port) throws Exception {
        if (running == null) {
            running = new Backend(new File(System.getProperty("backend.data", "stubs/server/data")));
        }
        Object owner = System.getProperties().get(OWNER);
        if (owner != running.stopper) {
            if (owner instanceof Runnable) {
                ((Runnable) owner).run();
            }
            running.listen(port);
            System.getProperties().put(OWNER, running.stopper);
        }
        return running;
    }

    private static final String OWNER = "backend.owner";

    private final Runnable stopper = () -> {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
    };

    public static Backend get() {
        return running;
    }

    /** Reloads every data file, forgetting what earlier requests wrote. */
    public synchronized void reset() {
        data.clear();
        File[] files = dataDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    try (InputStreamReader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                        data.put(f.getName().replace(".json", ""), JsonParser.parseReader(r).getAsJsonObject());
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        synchronized (log) {
            log.clear();
        }
    }

    /** The data of one file of stubs/server/data (name without .json). */
    public JsonObject data(String name) {
        return data.computeIfAbsent(name, k -> new JsonObject());
    }

    /** Paths requested so far, in order (for tests). */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * Registers an endpoint under its path after /index.php/, e.g. "Index/Userapi/doLogin" ("dir/*": the folder's other paths);
     * returns the one it replaces (a test puts that back when it is done).
     */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    private void listen(int port) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(loopback, port), 50);
        final ServerSocket listening = front;
        Thread acceptor = new Thread(() -> accept(listening), "backend-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private SSLContext sslContext() throws Exception {
        String store = System.getProperty("backend.keystore", "target/backend.jks");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The proxy: CONNECT is tunnelled to the TLS server, everything else to the plain one. */
    private void accept(ServerSocket front) {
        while (!front.isClosed()) {
            try {
                final Socket client = front.accept();
                Thread t = new Thread(() -> tunnel(client), "backend-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                if (b == '\n') {
                    break;
                }
            }
            String requestLine = head.toString("ISO-8859-1");
            Socket server;
            if (requestLine.startsWith("CONNECT ")) {
                // skip the rest of the CONNECT request's headers
                int last = 0, cur;
                while ((cur = in.read()) != -1) {
                    if (cur == '\n' && last == '\n') {
                        break;
                    }
                    if (cur != '\r') {
                        last = cur;
                    }
                }
                server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
            } else {
                server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
                server.getOutputStream().write(head.toByteArray());
            }
            Thread up = new Thread(() -> pipe(in, server), "backend-up");
            up.setDaemon(true);
            up.start();
            pipe(server.getInputStream(), client);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(exchange);
            synchronized (log) {
                log.add(req.path);
            }
            Handler handler = routes.get(req.path);
            if (handler == null) {
                // the endpoint of the path's folder, else for a picture a plain one
                handler = routes.getOrDefault(req.path.substring(0, req.path.lastIndexOf('/') + 1) + "*",
                        req.path.matches(".+\\.(jpg|png)") ? r -> picture(r, null) : null);
            }
            if (handler == null) {
                status = 404;
                body = ("no endpoint " + req.path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object result = handler.handle(req);
                if (result instanceof byte[]) {
                    body = (byte[]) result;
                    type = req.responseType != null ? req.responseType : "application/octet-stream";
                } else if (result instanceof String) {
                    body = ((String) result).getBytes(StandardCharsets.UTF_8);
                    type = req.responseType != null ? req.responseType : "text/html; charset=utf-8";
                } else {
                    body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
                for (Map.Entry<String, String> h : req.responseHeaders.entrySet()) {
                    exchange.getResponseHeaders().add(h.getKey(), h.getValue());
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** {"success":true,"message":message,"data":data} */
    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    /** {"success":false,"message":message,"data":null} */
    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("message", message);
        reply.put("data", null);
        return reply;
    }

    /** A picture in the path's format (jpg, else png): a QR code of the text, or plain grey without one. */
    public static byte[] picture(Req req, String text) throws Exception {
        BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int size = qr == null ? 48 : qr.getWidth();
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, qr == null ? 0x9E9E9E : qr.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        String format = req.path.endsWith(".jpg") ? "jpeg" : "png";
        req.setResponseType("image/" + format);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** Plain Java values (Map, List, String, Number, Boolean) of a JSON element, for replies. */
    public Object plain(JsonElement element) {
        return gson.fromJson(element, Object.class);
    }
}
