/*
 * A static entry point that returns a new, empty Schema for add calls to be chained on.
 */
package org.selvarel.sql.util.schema;

public class SchemaBuilder {

    public static Schema schema() {
        return new Schema();
    }
}
