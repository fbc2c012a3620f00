/*
 * Contract for an SQL string plus its bound values keyed by integer.
 */
package org.selvarel.sql;

import java.util.Map;

public interface DBStatement {

    String getSql();
    Map<Integer, Object> getBindings();
}
