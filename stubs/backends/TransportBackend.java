package backends;

import transport.EventData;

/** Stand-in for Google datatransport's backend: encodes an event for sending (compiled name). */
public interface TransportBackend {
    EventData encode(EventData event);
}
