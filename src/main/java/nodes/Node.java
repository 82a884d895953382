package nodes;

/**
 * A link of a doubly linked NodeList.
 */
public class Node {
    public Node previous;
    public Node next;
}
