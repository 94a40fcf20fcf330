package events;

/** Stand-in for an ad SDK's event sink (compiled name). */
public interface EventListener {
    void onEvent(Event event);
}
