/*
 * Checks how HttpClientUtil turns RequestParams into a form-encoded body.
 */
package com.project.util.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    @Test
    public void formEncodesInInsertionOrderKeepingDuplicatesAndNulls() throws Exception {
        RequestParams params = new RequestParams();
        params.put("z", "1");
        params.put("a", "é&=+ ");
        params.put("z", null);
        params.put("k y", "v");
        // Expected: é becomes its UTF-8 bytes %C3%A9, & = + are escaped, spaces become +, the
        // second z stays in its place and its null is written empty.
        assertEquals("z=1&a=%C3%A9%26%3D%2B+&z=&k+y=v", new HttpClientUtil(null).getPostDataString(params));
    }
}
