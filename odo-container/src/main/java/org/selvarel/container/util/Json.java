/*
 * JSON conversion contract; unmarshalToMap unmarshals into a raw Map.
 */
package org.selvarel.container.util;

import java.util.Map;

public interface Json {

    String marshal(Object o);

    <T> T unmarshal(String json, Class<T> type);

    default Map<String, ?> unmarshalToMap(String json) {
        return unmarshal(json, Map.class);
    }
}
