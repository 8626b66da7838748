// Stand-in for the myip service (https://diagnostic.opendns.com/myip), which can't be had here: an HTTPS
// server on 127.0.0.1:443 whose GET /myip answers an HTML page with the caller's address, as this server
// sees it, for its body. Its key is the JVM's javax.net.ssl.keyStore, which the build makes with keytool.
package myip;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

public class MyIpServer {

    public static HttpsServer start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/myip", exchange -> {
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            byte[] page = ("<html><body>" + caller + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        });
        server.start();
        return server;
    }
}
