/*
 * Backend stand-in: a small working replacement for the app's server, for tests and for running the app here.
 * One process serves HTTP on 127.0.0.1:80 (the public files only), HTTPS on 127.0.0.1:443 (the API too; a
 * self-signed certificate made at build time) and the chat WebSocket on 127.0.0.2:80; stubs/hosts points the app's host names at these addresses.
 * It routes on the path after "mapi_v2" (the prefixes before it differ from screen to screen), takes form fields
 * and multipart uploads, answers JSON in the shapes the app's entities parse, and keeps real state in memory,
 * seeded from stubs/backend/seed.json. Uploaded files are served back under /files/.
 * Run alone: see README.md.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Handles one call; returns what goes back as JSON (a JsonElement, a String sent as it is, or any object). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private static Backend running;

    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    final Store store;
    private HttpServer http;
    private HttpsServer https;
    ChatSocket chat;

    private Backend(Store store) {
        this.store = store;
        UserRoutes.register(this);
        CourseRoutes.register(this);
        BrowseRoutes.register(this);
        HomeworkRoutes.register(this);
        FocusRoutes.register(this);
        SchoolRoutes.register(this);
        MyRoutes.register(this);
        ResumeRoutes.register(this);
        JobRoutes.register(this);
        OneToOneRoutes.register(this);
        ProjectRoutes.register(this);
    }

    /** Starts the stand-in once per JVM (seed file from -Dstub.seed, keystore from -Dstub.keystore); later calls return it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend(Store.load(System.getProperty("stub.seed", "stubs/backend/seed.json")));
            backend.listen(System.getProperty("stub.keystore", "target/stub-backend.jks"));
            running = backend;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in: http://127.0.0.1:80, https://127.0.0.1:443, ws://127.0.0.2:80/chat/chatSocket");
        Thread.currentThread().join();
    }

    public Store store() {
        return store;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void listen(String keystore) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, Backend::daemon));
        http.start();

        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newFixedThreadPool(2, Backend::daemon));
        https.start();

        chat = new ChatSocket(new InetSocketAddress("127.0.0.2", 80), store);
        chat.startAndWait();
    }

    /** The stand-in's threads never keep a test JVM alive. */
    static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend stand-in");
        thread.setDaemon(true);
        return thread;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                Store.StoredFile file = store.file(path.substring("/files/".length()));
                if (file == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    body = file.bytes;
                    type = file.type;
                }
            } else {
                // The API answers over TLS only; plain HTTP serves the public files above.
                int at = path.indexOf("mapi_v2");
                Route route = at < 0 || !(exchange instanceof HttpsExchange) ? null : routes.get(path.substring(at + "mapi_v2".length()));
                if (route == null) {
                    status = 404;
                    body = ("{\"error\":\"no route " + path + "\"}").getBytes(StandardCharsets.UTF_8);
                } else {
                    Req req = Req.parse(exchange, store);
                    Object answer;
                    synchronized (store) {
                        answer = route.handle(req);
                    }
                    String text = answer instanceof String ? (String) answer
                            : answer instanceof JsonElement ? gson.toJson((JsonElement) answer) : gson.toJson(answer);
                    body = text.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
