package com.tordato.net.client.util;

public class Preconditions {

    /**
     * fail the condition and throw a {@link IllegalArgumentException}
     */
    public static void fail(String message, Object... args) {
        // message is a format string, so a literal percent sign in it must be written as %%.
        throw new IllegalArgumentException(String.format(message, args));
    }
}
