package com.solrator.mazustock.utils.youtube;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Reads a YouTube get_video_info reply (form-encoded).
 */
public class YoutubeUtil {

    /**
     * @return the live stream's HLS manifest URL, from player_response (or the older hlsvp
     * field); "" when the reply has none
     */
    public static String getYoutubeUrl(String content) {
        try {
            for (String pair : content.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length < 2) continue;
                String value = URLDecoder.decode(keyValue[1], "UTF-8");
                if ("hlsvp".equals(keyValue[0])) return value;
                if ("player_response".equals(keyValue[0])) {
                    return new JSONObject(value).getJSONObject("streamingData").getString("hlsManifestUrl");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
