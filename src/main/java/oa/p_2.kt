/*
 * Wraps a Java class as a declaration container without Kotlin reflection: members always throws,
 * and equality and hash follow the wrapped class.
 */
package oa

class p_2(override val jClass: Class<*>) : kotlin.jvm.internal.ClassBasedDeclarationContainer {
  fun a(): Class<*> = jClass
  override val members: Collection<kotlin.reflect.KCallable<*>> get() = throw kotlin.jvm.KotlinReflectionNotSupportedError()

  override fun equals(other: Any?): Boolean = other is p_2 && jClass == other.jClass
  override fun hashCode(): Int = jClass.hashCode()
  override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
