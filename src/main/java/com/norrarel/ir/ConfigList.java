package com.norrarel.ir;

import java.util.Arrays;
import java.util.List;

/**
 * The servers that MainFragment picks from at random: V2Ray share links, each ending in
 * "serviceName=#" and the name shown for it. They point at this machine; no real server is named.
 */
public class ConfigList {
    public static final List<String> CONFIGS = Arrays.asList(
            "vless://3f1c2a9e-5b7d-4e8a-9c6f-1d2e3f4a5b6c@127.0.0.1:10801?encryption=none&type=grpc&serviceName=#Local-1",
            "vless://7a8b9c0d-1e2f-4a3b-8c4d-5e6f7a8b9c0d@127.0.0.1:10802?encryption=none&type=grpc&serviceName=#Local-2",
            "vless://b2c3d4e5-f6a7-4b8c-9d0e-1f2a3b4c5d6e@127.0.0.1:10803?encryption=none&type=grpc&serviceName=#Local-3");
}
