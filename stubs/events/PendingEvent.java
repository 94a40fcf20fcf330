package events;

/** Stand-in for an ad SDK's sink that holds events until the real one is set (compiled name). */
public class PendingEvent implements EventListener {
    @Override
    public void onEvent(Event event) {
    }
}
