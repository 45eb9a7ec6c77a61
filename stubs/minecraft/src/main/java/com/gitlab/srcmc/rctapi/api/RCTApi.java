// Stand-in for the RCT API's RCTApi: the API instances by mod id, each with its event context. The
// trainer mod's own instance (id "") exists from the start.
package com.gitlab.srcmc.rctapi.api;

import com.gitlab.srcmc.rctapi.api.events.EventContext;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class RCTApi {
    private static final Map<String, RCTApi> INSTANCES = new ConcurrentHashMap<>(Map.of("", new RCTApi()));
    private final EventContext eventContext = new EventContext();

    public static RCTApi getInstance(String modId) { return INSTANCES.get(modId); }

    public static Stream<Map.Entry<String, RCTApi>> getInstances() { return INSTANCES.entrySet().stream(); }

    public EventContext getEventContext() { return eventContext; }
}
