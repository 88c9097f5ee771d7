/*
 * Stand-in ad server on this machine: each PNG of a folder is an ad. Any path that is not a PNG
 * answers the list, a line "<image url> <link url>" for each PNG; a missing PNG answers 404.
 * Start: AdServer <port> <folder>.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        final String base = "http://localhost:" + port + "/";
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                byte[] body;
                if (name.endsWith(".png")) {
                    File image = new File(folder, name);
                    body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
                } else {
                    StringBuilder list = new StringBuilder();
                    String[] names = folder.list();
                    Arrays.sort(names);
                    for (String png : names) {
                        if (png.endsWith(".png")) {
                            list.append(base).append(png).append(' ').append(base).append("link/").append(png).append('\n');
                        }
                    }
                    body = list.toString().getBytes("UTF-8");
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
