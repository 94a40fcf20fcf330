package oa

class p_2(private val jClass: Class<*>) : d_2 {
  override fun a(): Class<*> = jClass

  /**
   * Equality and hash depend only on the wrapped Java class.
   */
  override fun equals(other: Any?): Boolean = other is p_2 && jClass == other.jClass
  override fun hashCode(): Int = jClass.hashCode()
  override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
