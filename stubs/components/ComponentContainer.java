package components;

/** Stand-in for Firebase's component container (compiled name). */
public interface ComponentContainer {
}
