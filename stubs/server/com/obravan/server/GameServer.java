// Stand-in for the game's server (not rebuilt), started in-process by the tests and the start
// example: HTTPS on localhost:8443 with the key store that the build makes (the one the tests
// trust), and a UDP echo on 5055 for UDPUtils.ping.
package com.obravan.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class GameServer {

    public static final String EX_CONFIG = "{\"version\":1,\"notice\":\"hello\",\"report\":{\"enabled\":1,\"de\":[4]}}";
    public static final long LATEST_VERSION_CODE = 2;
    /**
     * Every event posted to /event/report, in order.
     */
    public static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();

    private static boolean started = false;
    private static HttpsServer server = null;
    private static DatagramSocket udp = null;

    /**
     * Starts once; a server that another class loader (another Robolectric sandbox) started
     * already counts as started, and serves.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK's TLS before Robolectric puts Conscrypt first among the providers.
        ssl.createSSLEngine();
        try {
            server = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
        } catch (BindException e) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/exconfig/update", route(body -> EX_CONFIG));
        server.createContext("/account/validate", route(GameServer::validate));
        server.createContext("/event/report", route(body -> {
            JSONObject event = new JSONObject(body);
            EVENTS.add(event);
            System.out.println("[server] event => " + event);
            return "{\"code\":0}";
        }));
        server.createContext("/update/check", route(body ->
                "{\"version_code\":" + LATEST_VERSION_CODE + ",\"version_name\":\"1.1.0\"}"));
        server.start();

        udp = new DatagramSocket(5055, InetAddress.getByName("localhost"));
        Thread echo = new Thread(() -> {
            byte[] buffer = new byte[512];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    udp.receive(packet);
                    udp.send(packet);
                } catch (IOException e) {
                    return;
                }
            }
        });
        echo.setDaemon(true);
        echo.start();
    }

    /**
     * Stops what this class loader started, so that the next test class's sandbox serves.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            udp.close();
            server = null;
        }
        started = false;
    }

    private interface Answer {
        String to(String body) throws Exception;
    }

    /**
     * Replies 200 with the answer to the request body, or 500 when there is none.
     */
    private static HttpHandler route(Answer answer) {
        return exchange -> {
            try {
                byte[] data = answer.to(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        };
    }

    /**
     * An account made of the posted form, or an error without sdk_uid or app_id.
     */
    private static String validate(String body) throws Exception {
        JSONObject account = new JSONObject();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            account.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        account.remove("password");
        if (account.optString("sdk_uid").isEmpty() || account.optString("app_id").isEmpty()) {
            return "{\"code\":1,\"msg\":\"sdk_uid and app_id are required\"}";
        }
        return new JSONObject().put("code", 0).put("account", account).toString();
    }
}
