package com.velrinor.detallesVideo;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {

    /**
     * A compile-time constant: classes that read it inline the value, so changing it requires
     * recompiling them.
     */
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}
