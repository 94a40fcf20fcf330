package app.tasks2;

import arguments.Argument;

/** Stand-in for an ad SDK's task owner (compiled name): the work that DelegatingCallable/Runnable hand to an executor. */
public interface TaskOwner {
    Object run(Argument argument);

    static Object execute(TaskOwner owner, Argument argument) {
        return owner.run(argument);
    }
}
