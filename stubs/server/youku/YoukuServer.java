package youku;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Youku servers, which can't be reached here: an HTTP server on 127.0.0.1 that
 * the app reaches as the JVM's HTTP proxy (http.proxyHost, http.proxyPort), so the app's URLs stay
 * as written. get.json answers from videos.tsv (id, thumbnail URL, seconds) in the shape the app
 * reads, an unknown id without data.video; any other URL gets thumbnail.png.
 */
public class YoukuServer {

    private static final Path DIR = Paths.get("stubs", "server", "youku");

    private final Map<String, String[]> mVideos = new HashMap<String, String[]>();
    private final byte[] mThumbnail;
    private final HttpServer mServer;

    /** Starts the server and makes it the JVM's HTTP proxy. */
    public YoukuServer() throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("videos.tsv"))) {
            String[] fields = line.split("\t", -1);
            mVideos.put(fields[0], fields);
        }
        mThumbnail = Files.readAllBytes(DIR.resolve("thumbnail.png"));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::answer);
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = mThumbnail;
        String type = "image/png";
        if (exchange.getRequestURI().getPath().endsWith("/play/get.json")) {
            String[] video = null;
            for (String param : exchange.getRequestURI().getQuery().split("&")) {
                if (param.startsWith("vid=")) {
                    video = mVideos.get(param.substring(4));
                }
            }
            String json = video == null ? "{\"data\":{}}"
                    : "{\"data\":{\"video\":{\"logo\":\"" + video[1] + "\",\"seconds\":\"" + video[2] + "\"}}}";
            body = json.getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
