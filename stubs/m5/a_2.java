package m5;

/** Stand-in for Firebase Analytics' connector: a is the receiver it hands events to (compiled name). */
public class a_2 {
    public final o5.a_2 a;

    public a_2(o5.a_2 receiver) {
        this.a = receiver;
    }
}
