/*
 * Converts a value of type T to a string.
 */
package org.selvarel.container.util;

public interface Marshaller<T> {

    String marshal(T data);

}
