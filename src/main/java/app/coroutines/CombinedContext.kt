/*
 * Holds a non-empty context as a left-leaning chain: each node has one element plus the rest of
 * the context on its left. Lookups walk left from the newest element, fold visits the oldest
 * first, and minusKey rebuilds only the nodes that sit before a removed element.
 */
package app.coroutines

import java.io.Serializable

@PublishedApi
internal class CombinedContext(
    val element: CoroutineContext.Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            // The leftmost left is a bare Element, so the loop ends by asking it directly.
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // A node whose left side becomes empty collapses to its bare element, so no node ever
            // wraps an empty context.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: CoroutineContext) = super.plus(context)

    private fun size(): Int {
        var cur = this
        // Starts at 2 because the innermost node holds two elements, its own and the bare element
        // on its left; each further node adds one.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean = (this[element.key] == element)

    /**
     * Equality ignores order: both sides need the same element count and every element of this one
     * must be found by key in the other.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && fold(true) { acc, element ->
            acc && other.contains(element)
        }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element -> if (acc.isEmpty()) "$element" else "$acc, $element" } + "]"
}
