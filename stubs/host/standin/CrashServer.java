/*
 * Stand-in for the HTTPS crash-report service that util/CrashReportSender posts to: an HTTPS
 * server on 127.0.0.1:443 (the service's host name points here through stubs/hosts) that keeps
 * every form it receives. Its key and certificate, which the bank stand-in shares, are made by the build
 * (target/crash-stub.p12), and the JVM trusts that same file through javax.net.ssl.trustStore.
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CrashServer {

    /** Each received form: its fields, plus "path" for the request path. */
    public static final List<Map<String, String>> FORMS = new CopyOnWriteArrayList<>();
    private static HttpsServer server;

    private CrashServer() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(tls());
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            form.put("path", exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            FORMS.add(form);
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
    }

    /** TLS with the stand-ins' key and certificate (both service names), which the JVM trusts. */
    static HttpsConfigurator tls() throws IOException {
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            return new HttpsConfigurator(ssl);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
