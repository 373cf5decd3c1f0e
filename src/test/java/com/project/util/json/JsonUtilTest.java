/*
 * Pins down JsonUtil's lookups: checkValue gives the string form of a string, number or boolean
 * and an empty string for a JSON null, an absent key or a null object, while checkArrayValue and
 * checkJSONValue give null unless the key holds that exact type.
 */
package com.project.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    private final JsonUtil json = new JsonUtil();

    @Test
    public void checkValueNeverGivesNull() throws Exception {
        JSONObject o = new JSONObject("{\"s\":\"x\",\"n\":null,\"num\":12,\"b\":true}");
        assertEquals("x", json.checkValue(o, "s"));
        assertEquals("12", json.checkValue(o, "num"));
        assertEquals("true", json.checkValue(o, "b"));
        // A JSON null reads as empty, not as the text null.
        assertEquals("", json.checkValue(o, "n"));
        assertEquals("", json.checkValue(o, "missing"));
        // A null object is accepted and gives empty, so a checkJSONValue result can be passed on
        // without a null check.
        assertEquals("", json.checkValue(null, "s"));
    }

    @Test
    public void arrayAndObjectAreNullWhenAbsentOrOfAnotherType() throws Exception {
        JSONObject o = new JSONObject("{\"arr\":[1,2],\"obj\":{\"k\":\"v\"},\"s\":\"x\",\"n\":null}");
        assertEquals(2, json.checkArrayValue(o, "arr").length());
        assertNull(json.checkArrayValue(o, "missing"));
        assertNull(json.checkArrayValue(o, "s"));
        assertNull(json.checkArrayValue(o, "n"));
        assertEquals("v", json.checkValue(json.checkJSONValue(o, "obj"), "k"));
        assertNull(json.checkJSONValue(o, "arr"));
        // What AnalyzeJson does with a reply that lacks the nested object.
        assertEquals("", json.checkValue(json.checkJSONValue(o, "missing"), "domelementID"));
    }
}
