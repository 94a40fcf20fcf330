package com.cleversolutions.basement

import com.cleversolutions.ads.InitializationListener

internal class ListenerList<T> {

    class Node<T>(val listener: T, var next: Node<T>?)

    var head: Node<T>? = null

    @Suppress("UNCHECKED_CAST")
    fun addListener(listener: InitializationListener) {
        var node = head
        var previous: Node<T>? = null
        while (node != null) {
            if (node.listener == listener) {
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
        head = Node(listener as T, head)
    }
}
