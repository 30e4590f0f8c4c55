// Stand-in for the church's servers, used by tests and the start command: starts and stops the one stub HTTP server.
package stubs.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * The one HTTP server that replaces the app's servers, on 127.0.0.1. Usage in tests:
 * <pre>
 *   StubServer s = StubServer.start(0);          // a free loopback port
 *   System.setProperty("genesisapp.server.url", s.baseUrl());
 *   ... s.store() ...                            // read what was posted
 *   s.stop();
 * </pre>
 * From the command line: {@code java stubs.server.StubServer 8080} (prints the base URL).
 */
public final class StubServer {
    /** The server parts; a new part is one class implementing {@link Part}, listed here. */
    static final List<Supplier<Part>> PARTS = Arrays.asList(
            CrmPart::new,
            FmsPart::new,
            MinistryIdPart::new,
            MinistryOnePart::new,
            StreamingPart::new,
            LegacyAccountPart::new,
            GivingPart::new,
            ServicePlanningPart::new,
            StudioCPart::new,
            UnityPart::new,
            LiveStreamPart::new);

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private StubServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts on the port (0 = any free port) with the default seed data. */
    public static StubServer start(int port) {
        return start(port, Store.loadDefault());
    }

    /** Starts on the port with the given state (e.g. {@code new Store(customSeedJson)}). */
    public static StubServer start(int port, Store store) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Router router = new Router(store);
            for (Supplier<Part> part : PARTS) part.get().register(router, store);
            http.createContext("/", router);
            ExecutorService pool = Executors.newCachedThreadPool();
            http.setExecutor(pool);
            http.start();
            return new StubServer(http, pool, store);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the stub server on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The in-memory state, for tests to read what was posted or to set things up. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        System.out.println(server.baseUrl());
    }
}
