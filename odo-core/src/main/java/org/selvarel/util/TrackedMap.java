package org.selvarel.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that passes every read and write to the map it wraps.
 */
public class TrackedMap<K, V> extends AbstractMap<K, V> {

    private final Map<K, V> map;

    public TrackedMap(Map<K, V> map) {
        this.map = map;
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
