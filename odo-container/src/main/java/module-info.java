/**
 * Declares the container module. It passes core and Gson on to modules that read it, exports and
 * opens every container package for reflective access, and consumes Module service providers.
 */
module odo.container {

    requires java.sql;
    requires java.logging;
    requires jakarta.inject;
    requires transitive odo.core;
    requires transitive com.google.gson;

    exports org.selvarel.container;
    exports org.selvarel.container.injection;
    exports org.selvarel.container.metrics;
    exports org.selvarel.container.sql;
    exports org.selvarel.container.tx;
    exports org.selvarel.container.util;

    opens org.selvarel.container;
    opens org.selvarel.container.metrics;
    opens org.selvarel.container.sql;
    opens org.selvarel.container.tx;
    opens org.selvarel.container.injection;
    opens org.selvarel.container.util;

    // ApplicationBuilder finds these providers through ServiceLoader and applies them to its
    // container.
    uses org.selvarel.container.Module;

}
