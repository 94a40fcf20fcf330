/*
 * Runnable form of the same delegation: calls TaskOwner.execute with the stored target and
 * argument and discards its result.
 */
package app.tasks2;

import arguments.Argument;
import arguments.ArgumentBase;

public final class DelegatingRunnable implements Runnable {
    public final TaskOwner target;
    public final Argument argument;

    public DelegatingRunnable(TaskOwner target, ArgumentBase argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        TaskOwner.execute(this.target, this.argument);
    }
}
