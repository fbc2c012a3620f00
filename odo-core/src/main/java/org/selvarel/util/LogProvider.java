/*
 * Supplier of a java.util.logging Logger that adds no members of its own.
 */
package org.selvarel.util;

import java.util.function.Supplier;
import java.util.logging.Logger;

public interface LogProvider extends Supplier<Logger> {
}
