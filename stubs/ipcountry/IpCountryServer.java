// Stand-in for the IP-to-country web service that IpTask asks, which can't be had here: it answers
// each request with the two-letter country code of the caller's address, looked up in the table it
// is started with, and 404 for an address not in it.
package ipcountry;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IpCountryServer {

    /**
     * Serves on the loopback address at port (0 picks a free one) until the server is stopped.
     */
    public static HttpServer start(int port, final Map<String, String> countries) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String country = countries.get(exchange.getRemoteAddress().getAddress().getHostAddress());
            if (country == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = country.getBytes(StandardCharsets.US_ASCII);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Arguments: the port, then one ADDRESS=CC pair per address, e.g. 8099 127.0.0.1=VN
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> countries = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            countries.put(pair[0], pair[1]);
        }
        HttpServer server = start(Integer.parseInt(args[0]), countries);
        System.out.println("IP-to-country stand-in on http://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + "/ for " + countries);
    }
}
