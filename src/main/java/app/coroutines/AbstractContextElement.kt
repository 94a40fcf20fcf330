/*
 * Base for a single context element: folding visits only this element, and lookups, removal and
 * addition use the Element and CoroutineContext defaults keyed on this element's key.
 */
package app.coroutines

internal abstract class AbstractContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(initial, this)
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>) = super.get(key)
    override fun minusKey(key: CoroutineContext.Key<*>) = super.minusKey(key)
    override fun plus(context: CoroutineContext) = super.plus(context)
}
