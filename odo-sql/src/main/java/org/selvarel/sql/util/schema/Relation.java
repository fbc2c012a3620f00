package org.selvarel.sql.util.schema;

import org.selvarel.beans.PropertyBinding;

/**
 * Rows of the related type whose thatColumn equals this row's thisColumn, attached through the
 * binding.
 */
public record Relation<T, R>(Class<R> type, PropertyBinding<T, R> binding, String thisColumn, String thatColumn) {
}
