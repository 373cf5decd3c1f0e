// Stand-in for ua.naiksoftware.stomp.LifecycleEvent (StompProtocolAndroid), which no registry here
// serves. Written from the app's calls (utils/BaseWSocketUtils), not from the library's source.
package ua.naiksoftware.stomp;

/**
 * One change of the connection, emitted on StompClient.lifecycle().
 */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR
    }

    private final Type type;

    public LifecycleEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
