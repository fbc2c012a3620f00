/**
 * The SQL repository and schema helpers; requires transitive also gives odo.core to any module
 * that reads this one.
 */
module odo.sql {
    requires transitive odo.core;

    exports org.selvarel.sql.util;
    exports org.selvarel.sql.util.schema;
}
