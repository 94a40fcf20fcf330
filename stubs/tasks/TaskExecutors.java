package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for Play services' task executors (compiled name). */
public final class TaskExecutors {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
