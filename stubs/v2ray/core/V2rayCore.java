package v2ray.core;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the V2Ray core engine, a native library that can't be had here (see README.md).
 * It starts from a share link that it can parse (scheme://id@host:port...), refuses one it cannot,
 * and keeps counters of the bytes it carried; no tunnel device exists here, so nothing passes.
 */
public class V2rayCore {
    private final URI server;
    private long uploadedBytes;
    private long downloadedBytes;
    private boolean running;

    private V2rayCore(URI server) {
        this.server = server;
    }

    /** @throws IllegalArgumentException for a config that is no share link with id, host and port */
    public static V2rayCore start(String config) {
        try {
            URI server = new URI(config.trim());
            if (server.getScheme() == null || server.getUserInfo() == null || server.getHost() == null
                    || server.getPort() <= 0) {
                throw new IllegalArgumentException("not a share link with id@host:port: " + config);
            }
            V2rayCore core = new V2rayCore(server);
            core.running = true;
            return core;
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("unparseable config: " + config, e);
        }
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void stop() {
        running = false;
    }
}
