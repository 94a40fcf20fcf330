/*
 * Declares a four-argument function type, contravariant in its inputs and covariant in its result.
 */
package na

interface r<in A, in B, in C, in D, out R> : Function<R> {
  operator fun invoke(a: A, b: B, c: C, d: D): R;
}
