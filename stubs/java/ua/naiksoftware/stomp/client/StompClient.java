// Stand-in for ua.naiksoftware.stomp.client.StompClient (StompProtocolAndroid), which no registry
// here serves. Written from the app's calls (utils/BaseWSocketUtils, WebSocketUtils,
// WSocketLiveUtils, WSocketVIPUtils), not from the library's source. The WebSocket transport is the
// served org.java-websocket:Java-WebSocket.
package ua.naiksoftware.stomp.client;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import ua.naiksoftware.stomp.LifecycleEvent;

/**
 * A STOMP 1.2 client over a WebSocket.
 *
 * connect() opens a new socket each time it is called while none is open, so the same client can
 * reconnect after CLOSED. lifecycle() is one hot stream for the client's whole life: OPENED when
 * the socket opens, CLOSED when it closes (also when it never opened), ERROR on a socket error or a
 * STOMP ERROR frame. Each destination has one server-side subscription, shared by all of its
 * topic() subscribers and sent again after every CONNECTED; a MESSAGE goes to the subscribers of
 * its exact destination. SEND frames wait for CONNECTED. Messages and events arrive on the
 * socket's thread.
 */
public class StompClient {

    private final String uri;
    private final FlowableProcessor<LifecycleEvent> lifecycle = PublishProcessor.<LifecycleEvent>create().toSerialized();
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    private final List<String> pendingSends = new ArrayList<>();
    private volatile Transport socket;
    private boolean connected;
    private int nextId;

    public StompClient(String uri) {
        this.uri = uri;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public void connect() {
        Transport transport;
        synchronized (this) {
            if (socket != null) return;
            transport = new Transport(URI.create(uri));
            socket = transport;
        }
        transport.connect();
    }

    public void disconnect() {
        Transport transport;
        synchronized (this) {
            transport = socket;
        }
        if (transport != null) transport.close();
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public Flowable<StompMessage> topic(String destination) {
        return Flowable.create(emitter -> {
            addSubscriber(destination, emitter);
            emitter.setCancellable(() -> removeSubscriber(destination, emitter));
        }, BackpressureStrategy.BUFFER);
    }

    public Completable send(String destination, String data) {
        return Completable.fromAction(() -> {
            String frame = frame("SEND", data, "destination", destination);
            synchronized (this) {
                if (connected) socket.send(frame);
                else pendingSends.add(frame);
            }
        });
    }

    private synchronized void addSubscriber(String destination, FlowableEmitter<StompMessage> emitter) {
        Subscription subscription = subscriptions.get(destination);
        if (subscription == null) {
            subscription = new Subscription("sub-" + nextId++);
            subscriptions.put(destination, subscription);
            if (connected) socket.send(subscribeFrame(subscription.id, destination));
        }
        subscription.emitters.add(emitter);
    }

    private synchronized void removeSubscriber(String destination, FlowableEmitter<StompMessage> emitter) {
        Subscription subscription = subscriptions.get(destination);
        if (subscription == null) return;
        subscription.emitters.remove(emitter);
        if (subscription.emitters.isEmpty()) {
            subscriptions.remove(destination);
            if (connected) socket.send(frame("UNSUBSCRIBE", null, "id", subscription.id));
        }
    }

    private void onFrame(StompMessage message) {
        String command = message.getCommand();
        if ("CONNECTED".equals(command)) {
            synchronized (this) {
                connected = true;
                for (Map.Entry<String, Subscription> entry : subscriptions.entrySet()) {
                    socket.send(subscribeFrame(entry.getValue().id, entry.getKey()));
                }
                for (String frame : pendingSends) {
                    socket.send(frame);
                }
                pendingSends.clear();
            }
        } else if ("MESSAGE".equals(command)) {
            Subscription subscription;
            synchronized (this) {
                subscription = subscriptions.get(message.findHeader("destination"));
            }
            if (subscription == null) return;
            for (FlowableEmitter<StompMessage> emitter : subscription.emitters) {
                emitter.onNext(message);
            }
        } else if ("ERROR".equals(command)) {
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR));
        }
    }

    private static String subscribeFrame(String id, String destination) {
        return frame("SUBSCRIBE", null, "id", id, "destination", destination, "ack", "auto");
    }

    /**
     * One frame: command, "name:value" header lines, a blank line, the body and a NUL. Header
     * values are escaped, except in CONNECT, as STOMP 1.2 says.
     */
    private static String frame(String command, String body, String... headers) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (int i = 0; i < headers.length; i += 2) {
            String name = headers[i];
            String value = headers[i + 1];
            if (!"CONNECT".equals(command)) {
                name = StompMessage.escape(name);
                value = StompMessage.escape(value);
            }
            sb.append(name).append(':').append(value).append('\n');
        }
        sb.append('\n');
        if (body != null) sb.append(body);
        return sb.append('\0').toString();
    }

    private static class Subscription {
        final String id;
        final List<FlowableEmitter<StompMessage>> emitters = new CopyOnWriteArrayList<>();

        Subscription(String id) {
            this.id = id;
        }
    }

    /**
     * One socket. Only the client's current socket changes the client's state.
     */
    private class Transport extends WebSocketClient {

        Transport(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
            send(frame("CONNECT", null, "accept-version", "1.2", "host", getURI().getHost(), "heart-beat", "0,0"));
        }

        @Override
        public void onMessage(String text) {
            if (socket != this) return;
            for (String part : text.split("\0")) {
                String frameText = part.replaceFirst("^[\r\n]+", "");
                if (!frameText.isEmpty()) onFrame(StompMessage.parse(frameText));
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            synchronized (StompClient.this) {
                if (socket == this) {
                    socket = null;
                    connected = false;
                    pendingSends.clear();
                }
            }
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }

        @Override
        public void onError(Exception ex) {
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR));
        }
    }
}
