package com.solrator.mazustock.host;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the libraries the app uses on the JVM host: Fresco off native code, and the Facebook
 * SDK's background work (which waits forever for an advertising-id service here) off the shared
 * AsyncTask pool.
 */
public class HostShadows {
    @Implements(className = "com.facebook.imagepipeline.core.ImagePipelineExperiments", isInAndroidSdk = false)
    public static class FrescoExperiments {
        @Implementation
        protected long getMemoryType() {
            return 1; // buffer memory
        }
    }

    @Implements(className = "com.facebook.imagepipeline.core.NativeCodeSetup", isInAndroidSdk = false)
    public static class FrescoNativeCode {
        @Implementation
        protected static boolean getUseNativeCode() {
            return false;
        }
    }

    @Implements(className = "com.facebook.FacebookSdk", isInAndroidSdk = false)
    public static class FacebookSdkExecutor {
        private static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "facebook-sdk");
            t.setDaemon(true);
            return t;
        });

        @Implementation
        protected static Executor getExecutor() {
            return EXECUTOR;
        }
    }
}
