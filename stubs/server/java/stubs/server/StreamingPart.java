// Stand-in for the church's servers, used by tests and the start command: live-stream state and feature flags (com.norrevex.genesisapp.api.StreamingApi; paths under m1/).
package stubs.server;

import static stubs.server.Js.obj;
import static stubs.server.Js.str;

import com.google.gson.JsonObject;

/**
 * Feature flags per church (featureFlags: liveStreaming, chMSCheckIn and app features by key; the
 * entry with organizationId "" holds what every church gets) and whether a church is live now
 * (streams; tests switch isLive in the store). Seeded from m1-seed.json.
 */
public final class StreamingPart implements Part {
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        MinistryOnePart.seed(store);
        r.get("m1/v1/featureflags", this::flags);
        r.get("m1/v1/streaming/{churchId}/state", this::state);
    }

    private Reply flags(Req q) {
        String org = q.has("organizationId") ? q.get("organizationId") : "";
        for (JsonObject f : st.items("featureFlags")) {
            if (str(f, "organizationId").equals(org)) {
                return MinistryOnePart.ok(Js.pick(f, "liveStreaming", false, "chMSCheckIn", false, "features", new JsonObject()));
            }
        }
        throw new Reply.Fail(404, "Organization " + org + " not found");
    }

    private Reply state(Req q) {
        for (JsonObject s : st.items("streams")) {
            if (str(s, "churchId").equals(q.param("churchId"))) return MinistryOnePart.ok(obj("isLive", Js.bool(s, "isLive")));
        }
        throw new Reply.Fail(404, "No stream for " + q.param("churchId"));
    }
}
