/*
 * Iterates a NodeList that may be edited during the walk. As a NodeRemovalListener it is told of
 * removed nodes, and nodeRemoved moves current back. The following next() then continues at the
 * successor instead of reading from a detached node.
 */
package nodes;

import java.util.Iterator;

// Walks the list from its head and steps back when the current node is removed.
public final class NodeIterator extends NodeRemovalListener implements Iterator {
    public Node current;
    public boolean atStart = true;
    public final NodeList list;

    public NodeIterator(final NodeList list) {
        super();
        this.list = list;
    }

    @Override
    public final void nodeRemoved(final Node node) {
        if (node == this.current) {
            // When the removed node was the head, previous is null, so atStart is set and next()
            // returns the list's new head.
            this.atStart = ((this.current = this.current.previous) == null);
        }
    }

    @Override
    public final boolean hasNext() {
        return this.atStart
                ? this.list.head != null
                : this.current != null
                && this.current.next != null;
    }

    @Override
    public final Object next() {
        Node next;

        if (atStart) {
            this.atStart = false;
            next = this.list.head;
        } else if (this.current != null) {
            next = this.current.next;
        } else {
            // Reached only after iteration has run past the end: current stays null and hasNext
            // keeps returning false.
            next = null;
        }
        this.current = next;
        return next;
    }
}
