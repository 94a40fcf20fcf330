package f;

/** Stand-in for the Open Measurement SDK's debug-log switch (compiled name): off unless set. */
public final class a_2 {
    public static boolean a;
}
