package random

import java.util.Random

/**
 * Implements [Random2] on top of a [java.util.Random].
 */
internal abstract class AbstractRandom : Random2() {

    override fun nextInt3() = impl.nextInt()

    /**
     * java.util.Random throws IllegalArgumentException when until is zero or negative.
     */
    override fun nextInt2(until: Int) = impl.nextInt(until)

    /**
     * The [Random] that the methods of this class delegate to
     */
    protected abstract val impl: Random
}
