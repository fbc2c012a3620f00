package org.selvarel.util;

import lombok.Value;

/**
 * An immutable pair of two values.
 */
@Value(staticConstructor = "cons")
public class Pair<L, R> {
    L left;
    R right;
}
