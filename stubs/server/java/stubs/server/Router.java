// Stand-in for the church's servers, used by tests and the start command: routes requests to handlers.
package stubs.server;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Routes by method and path pattern. Patterns are slash-separated, without a leading slash, and
 * may hold {name} segments, e.g. "api/people/{id}/notes". When several routes match, the one with
 * the most literal segments wins, so "api/people/in_these_but_not_those_gids" beats
 * "api/people/{id}". Every request runs while holding the store's lock.
 */
public final class Router implements HttpHandler {
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    public Router(Store store) {
        this.store = store;
    }

    public void get(String pattern, Handler h) { add("GET", pattern, h); }

    public void post(String pattern, Handler h) { add("POST", pattern, h); }

    public void put(String pattern, Handler h) { add("PUT", pattern, h); }

    public void delete(String pattern, Handler h) { add("DELETE", pattern, h); }

    public void add(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath();
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body);
            synchronized (store) {
                store.log(req.method + " " + path + (ex.getRequestURI().getRawQuery() == null ? ""
                        : "?" + ex.getRequestURI().getRawQuery()));
                reply = dispatch(req);
            }
        } catch (Reply.Fail f) {
            reply = Reply.error(f.status, f.getMessage());
        } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException e) {
            reply = Reply.error(400, "Bad request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    private Reply dispatch(Req req) throws Exception {
        String[] segs = split(req.path);
        Route best = null;
        int bestScore = -1;
        boolean pathKnown = false;
        for (Route r : routes) {
            int score = match(r.parts, segs, null);
            if (score < 0) continue;
            pathKnown = true;
            if (r.method.equals(req.method) && score > bestScore) {
                best = r;
                bestScore = score;
            }
        }
        if (best == null) {
            throw pathKnown ? new Reply.Fail(405, "Method not allowed: " + req.method + " " + req.path)
                    : new Reply.Fail(404, "No such endpoint: " + req.path);
        }
        match(best.parts, segs, req.params);
        return best.handler.handle(req);
    }

    /** Number of literal segments matched, or -1 if the path does not fit the pattern. */
    private static int match(String[] pattern, String[] segs, Map<String, String> params) {
        if (pattern.length != segs.length) return -1;
        int literal = 0;
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                if (params != null) params.put(p.substring(1, p.length() - 1), segs[i]);
            } else if (p.equals(segs[i])) {
                literal++;
            } else {
                return -1;
            }
        }
        return literal;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) return new String[0];
        String[] raw = p.split("/");
        for (int i = 0; i < raw.length; i++) {
            raw[i] = java.net.URLDecoder.decode(raw[i].replace("+", "%2B"), java.nio.charset.StandardCharsets.UTF_8);
        }
        return raw;
    }
}
