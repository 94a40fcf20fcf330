package random

import java.io.Serializable

/**
 * A source of pseudorandom [Int] values.
 */
public abstract class Random2 {

    /**
     * Returns the next uniformly distributed pseudorandom [Int] value from this
     * random number generator's sequence.
     */
    public abstract fun nextInt3(): Int


    /**
     * Returns a pseudorandom, uniformly distributed [Int] value between 0 (inclusive)
     * and the specified [until] bound (exclusive).
     */
    public abstract fun nextInt2(until: Int): Int


    /**
     * The default random number generator.
     */
    public companion object Default : Random2(), Serializable {

        /** The platform generator that the default one delegates to. */
        private val platformRandom: Random2 = random.jdk.ThreadLocalRandomImpl()

        /**
         * Every call is forwarded, so values come only from the platform generator.
         */
        override fun nextInt3(): Int = platformRandom.nextInt3()

        /**
         * Result lies in 0 until [until]; until = 6 gives values 0 through 5.
         */
        override fun nextInt2(until: Int): Int = platformRandom.nextInt2(until)
    }

}
