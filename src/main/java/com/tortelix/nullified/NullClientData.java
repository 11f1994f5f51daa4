package com.tortelix.nullified;

/**
 * Simple static holder for Null's alive status on the client.
 */
public class NullClientData {
    /**
     * Starts false; being static, it is one shared value for the whole client.
     */
    public static boolean isNullAlive = false;
}
