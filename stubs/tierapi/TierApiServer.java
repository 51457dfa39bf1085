package tierapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the tier API server. On 127.0.0.1 it answers GET /get_player/all/&lt;mode&gt; with
 * the JSON array stored under that mode in a data file, read again at each request, and 404 for
 * an unknown mode or path. Arguments: port (0 for any free one) and data file.
 */
public final class TierApiServer {
    private static final String PREFIX = "/get_player/all/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Tier API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JsonElement players = null;
            if (exchange.getRequestMethod().equals("GET") && path.startsWith(PREFIX)) {
                try (Reader reader = Files.newBufferedReader(data)) {
                    players = JsonParser.parseReader(reader).getAsJsonObject().get(path.substring(PREFIX.length()));
                }
            }
            byte[] body = (players == null ? "{\"error\":\"not found\"}" : players.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(players == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
