/*
 * Holds only the first Node; the field starts null.
 */
package nodes;

public class NodeList {
    public Node head;
}
