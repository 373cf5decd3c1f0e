// Stand-in for ua.naiksoftware.stomp.client.StompMessage (StompProtocolAndroid), which no registry
// here serves. Written from the app's calls (utils/WebSocketUtils, WSocketLiveUtils,
// WSocketVIPUtils), not from the library's source.
package ua.naiksoftware.stomp.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One STOMP 1.2 frame read from the server: command, headers and body.
 */
public class StompMessage {

    private final String command;
    private final Map<String, String> headers;
    private final String payload;

    StompMessage(String command, Map<String, String> headers, String payload) {
        this.command = command;
        this.headers = headers;
        this.payload = payload;
    }

    String getCommand() {
        return command;
    }

    public String findHeader(String name) {
        return headers.get(name);
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Parses one frame without its closing NUL. Lines end with LF (a CR before it is dropped); a
     * header repeated in a frame keeps its first value; header values are unescaped except in
     * CONNECTED, as STOMP 1.2 says.
     */
    static StompMessage parse(String text) {
        int pos = 0;
        String command = null;
        Map<String, String> headers = new LinkedHashMap<>();
        while (pos < text.length()) {
            int end = text.indexOf('\n', pos);
            if (end < 0) end = text.length();
            String line = text.substring(pos, end);
            if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
            pos = end + 1;
            if (command == null) {
                command = line;
            } else if (line.isEmpty()) {
                break;
            } else {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon);
                String value = line.substring(colon + 1);
                if (!"CONNECTED".equals(command)) {
                    name = unescape(name);
                    value = unescape(value);
                }
                if (!headers.containsKey(name)) headers.put(name, value);
            }
        }
        String payload = pos < text.length() ? text.substring(pos) : "";
        return new StompMessage(command, headers, payload);
    }

    static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String value) {
        if (value.indexOf('\\') < 0) return value;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char n = value.charAt(++i);
                if (n == 'n') sb.append('\n');
                else if (n == 'r') sb.append('\r');
                else if (n == 'c') sb.append(':');
                else sb.append(n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
