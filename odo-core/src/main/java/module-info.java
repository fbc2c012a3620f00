/**
 * Declares the core module, passing java.logging and java.sql on to its readers and opening four
 * exported packages to reflective access.
 */
module odo.core {

    requires transitive java.logging;
    requires transitive java.sql;
    requires java.naming;

    requires static lombok;

    exports org.selvarel.annotations;
    exports org.selvarel.util;
    exports org.selvarel.http;
    exports org.selvarel.sql;
    exports org.selvarel.beans;

    opens org.selvarel.util;
    opens org.selvarel.http;
    opens org.selvarel.sql;
    opens org.selvarel.beans;
}
