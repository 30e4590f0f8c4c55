// Stand-in for the church's servers, used by tests and the start command: the live stream's HLS playlists (com.norrevex.genesisapp.streaming.Stream: {streamingUrl}/live/{accountId}/hls, /audio/{accountId}/hls).
package stubs.server;

import static stubs.server.Js.bool;
import static stubs.server.Js.num;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * While a stream (streams: accountId, isLive) is live, its playlist lists the last three 6-second
 * segments of the clock (a live window that moves on); each segment is an empty MPEG-TS packet
 * run. An account that is not live, or unknown, answers 404.
 */
public final class LiveStreamPart implements Part {
    private static final int SEGMENT_SECONDS = 6;
    private Store st;

    @Override
    public void register(Router r, Store store) {
        this.st = store;
        MinistryOnePart.seed(store);
        r.get("live/{accountId}/hls", this::playlist);
        r.get("audio/{accountId}/hls", this::playlist);
        r.get("live/{accountId}/{segment}", this::segment);
        r.get("audio/{accountId}/{segment}", this::segment);
    }

    private JsonObject liveStream(String accountId) {
        for (JsonObject s : st.items("streams")) {
            if (String.valueOf(num(s, "accountId")).equals(accountId) && bool(s, "isLive")) return s;
        }
        throw new Reply.Fail(404, "No live stream for account " + accountId);
    }

    private Reply playlist(Req q) {
        liveStream(q.param("accountId"));
        long sequence = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + (sequence - 2) + "\n");
        for (long i = sequence - 2; i <= sequence; i++) {
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append("segment").append(i).append(".ts\n");
        }
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply segment(Req q) {
        liveStream(q.param("accountId"));
        if (!q.param("segment").matches("segment\\d+\\.ts")) throw new Reply.Fail(404, "No such segment");
        byte[] ts = new byte[188 * 8];
        for (int p = 0; p < 8; p++) {
            int o = p * 188;
            ts[o] = 0x47;          // sync byte
            ts[o + 1] = 0x1F;      // PID 0x1FFF: null packets
            ts[o + 2] = (byte) 0xFF;
            ts[o + 3] = 0x10;      // payload only
        }
        return Reply.bytes("video/mp2t", ts);
    }
}
