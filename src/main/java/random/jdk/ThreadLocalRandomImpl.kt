/*
 * Supplies AbstractRandom's delegate by fetching the calling thread's ThreadLocalRandom on every
 * access.
 */
package random.jdk

import random.AbstractRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomImpl : AbstractRandom() {

    override val impl: Random
        get() = ThreadLocalRandom.current()

}
