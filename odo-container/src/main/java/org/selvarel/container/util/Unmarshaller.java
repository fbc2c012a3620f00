/*
 * Converts a JSON string into an instance of the given type.
 */
package org.selvarel.container.util;

public interface Unmarshaller<T> {

    T unmarshal(String json, Class<T> type);

}
