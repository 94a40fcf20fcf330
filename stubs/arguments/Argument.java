package arguments;

/** Stand-in for an ad SDK's task argument (compiled name): what app.tasks2.TaskOwner runs with. */
public interface Argument {
}
