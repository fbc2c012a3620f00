/*
 * Reads a whole InputStream into a String, decoding it as UTF-8 and closing the stream.
 */
package org.selvarel.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class IO {

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String streamToString(InputStream in) {
        // try-with-resources on an existing variable closes the stream on both the normal and the
        // failing path.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wraps the checked IOException so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
