package events;

/** Stand-in for an ad SDK's logged event (compiled name). */
public class Event {
}
