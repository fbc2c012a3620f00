package org.selvarel.util;

import lombok.Value;

/**
 * One of two outcomes: the left value or the right value.
 */
@Value
public class Either<L, R> {
    L left;
    R right;
}
