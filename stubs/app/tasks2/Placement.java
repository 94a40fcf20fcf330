package app.tasks2;

/** Stand-in for the Vungle SDK's placement model (compiled into app.tasks2), as AdView returns it. */
public class Placement {
}
