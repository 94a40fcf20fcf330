package com.cleversolutions.basement

class ListenerList<T> {

    class Node<T>(val value: T, var next: Node<T>?)

    var head: Node<T>? = null

    fun add(listener: T) {
        var node = head
        var previous: Node<T>? = null
        while (node != null) {
            if (node.value == listener) {
                if (previous == null)
                    head = node.next
                else
                    previous.next = node.next
                break
            }
            previous = node
            node = node.next
        }
        // The listener is always moved to the front of the list
        head = Node(listener, head)
    }

    /** Walks the list; next is read first, so a listener may remove itself. */
    inline fun forEach(action: (T) -> Unit) {
        var node = head
        while (node != null) {
            val next = node.next
            action(node.value)
            node = next
        }
    }
}
