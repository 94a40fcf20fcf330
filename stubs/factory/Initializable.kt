// Stand-in for an ad SDK's object factory type.
package factory

/** Makes a new instance on each call. */
interface Initializable<T> {
    fun construct(): T
}
