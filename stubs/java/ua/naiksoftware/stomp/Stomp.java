// Stand-in for ua.naiksoftware.stomp.Stomp (StompProtocolAndroid), which no registry here serves.
// Written from the app's calls (utils/BaseWSocketUtils), not from the library's source.
package ua.naiksoftware.stomp;

import ua.naiksoftware.stomp.client.StompClient;

/**
 * Builds a STOMP client for a WebSocket address. Nothing connects until StompClient.connect().
 */
public class Stomp {

    /**
     * The WebSocket transport. JWS is org.java-websocket's client, the only one the app uses.
     */
    public enum ConnectionProvider {
        JWS
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        return new StompClient(uri);
    }
}
