/*
 * Action with no input or result that may throw SQLException.
 */
package org.selvarel.sql;

import java.sql.SQLException;

@FunctionalInterface
public interface SQLRunnable { void run() throws SQLException; }
