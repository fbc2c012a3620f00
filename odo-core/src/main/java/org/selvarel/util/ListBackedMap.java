/*
 * Keeps a map as an ArrayList of entries. put scans for an equal key and replaces its value,
 * otherwise it appends; entrySet is a view over the list. AbstractMap builds get, containsKey and
 * remove on top of entrySet, so every lookup is a linear scan in insertion order.
 */
package org.selvarel.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A map kept as a list of entries, so iteration follows insertion order.
 */
public class ListBackedMap<K, V> extends AbstractMap<K, V> {

    private final List<Entry<K, V>> entries = new ArrayList<>();

    @Override
    public V put(K key, V value) {
        // Objects.equals lets a null key match an existing null key.
        for (Entry<K, V> entry : entries) {
            if (Objects.equals(entry.getKey(), key)) {
                // setValue returns the old value, as Map.put requires, and leaves the entry where
                // it was.
                return entry.setValue(value);
            }
        }
        // Only a key not already present is appended, at the end, so it is iterated last.
        entries.add(new SimpleEntry<>(key, value));
        return null;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<>() {
            @Override
            public Iterator<Entry<K, V>> iterator() {
                // The list's own iterator; its remove deletes from the list, which is how
                // AbstractMap's remove and clear take effect.
                return entries.iterator();
            }

            @Override
            public int size() {
                return entries.size();
            }
        };
    }
}
