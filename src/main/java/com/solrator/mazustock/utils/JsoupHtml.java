/*
 * Small jsoup helpers that return text or an attribute from a page, yielding an empty string on
 * any exception or when nothing matches.
 */
package com.solrator.mazustock.utils;

import org.jsoup.Jsoup;

public class JsoupHtml {

    public String JsoupUrl(String url) {
        String version = "";
        try {
            // Fetches the page over the network synchronously, so this must not run on the Android
            // main thread.
            org.jsoup.nodes.Document doc = Jsoup.connect(url).get();
            version = doc.select("[itemprop=softwareVersion]").text();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public String JsoupHtml(String html,String ex,String attr) {
        String xx = "";
        try {
            org.jsoup.nodes.Document doc = Jsoup.parse(html);
            org.jsoup.select.Elements links = doc.select(ex);
            xx = links.attr(attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xx;
    }
}
