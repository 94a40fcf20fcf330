/*
 * Iterates an array in order; reading past its end leaves the index unchanged and throws
 * NoSuchElementException.
 */
package oa

class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {
  private var index = 0

  override fun hasNext(): Boolean = index < array.size

  override fun next(): T {
    return try {
      array[index++]
    }
    catch (e: ArrayIndexOutOfBoundsException) {
      index--
      throw NoSuchElementException(e.message)
    }
  }
}
