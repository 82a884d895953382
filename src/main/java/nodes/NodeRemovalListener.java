package nodes;

/**
 * Told when a node leaves its list, before its links are cleared.
 */
public abstract class NodeRemovalListener {

    public abstract void nodeRemoved(Node node);
}
