package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the update server, which can't be had: an HTTP server on loopback (a free port)
 * that answers every request, GET or POST, with the file under its root folder named by the
 * request path, 404 when there is none. The version check (POST /VGuard_Server_New/version.jsp)
 * gets the file version.jsp ("version,file,file,..."), the pattern update the files it names.
 * It judges no key. Its default content is stubs/server/data/.
 */
public final class UpdateServer {
    private final HttpServer server;
    private final File root;

    private UpdateServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    public static UpdateServer start(File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String rootPath = root.getCanonicalPath() + File.separator;
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile() && file.getCanonicalPath().startsWith(rootPath)) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return new UpdateServer(server, root);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The folder it serves; a test publishes a new version by writing into it. */
    public File getRoot() {
        return root;
    }

    public void stop() {
        server.stop(0);
    }
}
