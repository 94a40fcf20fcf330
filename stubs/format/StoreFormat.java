package format;

/** Stand-in for Google datatransport's event store format (compiled name). */
public class StoreFormat {
}
