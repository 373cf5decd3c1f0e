/*
 * One quarterly report entry: id, name, url, read flag and show time, as strings.
 */
package com.solrator.mazustock.domain;

public class ItemQuarterlyReport {

        public String id;
        public String name;
        public String url;
        public String is_read;
        public String show_time;

}
