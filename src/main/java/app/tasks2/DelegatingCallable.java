/*
 * Callable that hands its stored target and argument to the static TaskOwner.execute and returns
 * that call's result.
 */
package app.tasks2;

import arguments.Argument;
import arguments.ArgumentBase;

import java.util.concurrent.Callable;

public final class DelegatingCallable implements Callable {

    public final TaskOwner target;
    public final Argument argument;

    public DelegatingCallable(TaskOwner target, ArgumentBase argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() throws Exception {
        return TaskOwner.execute(target, argument);
    }
}
