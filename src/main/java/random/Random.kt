package random

import java.io.Serializable

/**
 * A source of pseudorandom [Int] values.
 */
public abstract class Random {

    /**
     * Returns the next uniformly distributed pseudorandom [Int] value from this
     * random number generator's sequence.
     */
    public abstract fun nextInt(): Int


    /**
     * Returns a pseudorandom, uniformly distributed [Int] value between 0 (inclusive)
     * and the specified [until] bound (exclusive).
     */
    public abstract fun nextInt(until: Int): Int


    /**
     * The default random number generator.
     */
    public companion object Default : Random(), Serializable {

        /** The platform generator that the default one delegates to. */
        private val platformRandom: Random = random.jdk.ThreadLocalRandomImpl()

        /**
         * Every call is forwarded, so values come only from the platform generator.
         */
        override fun nextInt(): Int = platformRandom.nextInt()

        /**
         * Result lies in 0 until [until]; until = 6 gives values 0 through 5.
         */
        override fun nextInt(until: Int): Int = platformRandom.nextInt(until)
    }

}
