package location;

/**
 * Stand-in for play-services-location's internal location-update request data in its older form.
 */
public final class RemoveMessage extends RequestMessage {
    public RemoveMessage(int operation, Object a, Object b, Object c, Object d, Object e, Object f) {
        super(operation, new Object[] {a, b, c, d, e, f});
    }
}
