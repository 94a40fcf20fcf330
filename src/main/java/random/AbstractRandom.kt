package random

import java.util.Random

/**
 * Implements [random.Random] on top of a [java.util.Random].
 */
internal abstract class AbstractRandom : random.Random() {

    override fun nextInt() = impl.nextInt()

    /**
     * java.util.Random throws IllegalArgumentException when until is zero or negative.
     */
    override fun nextInt(until: Int) = impl.nextInt(until)

    /**
     * The [Random] that the methods of this class delegate to
     */
    protected abstract val impl: Random
}
