package components;

/** Stand-in for Firebase's component factory (compiled name). */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
