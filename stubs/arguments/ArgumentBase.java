package arguments;

/** Stand-in for an ad SDK's base task argument (compiled name). */
public abstract class ArgumentBase implements Argument {
}
