/**
 * Declares the service module, re-exporting core and container, and registers ServiceModule as a
 * container Module provider.
 */
module odo.service {
    requires transitive odo.core;
    requires transitive odo.container;

    exports org.selvarel.service;
    exports org.selvarel.service.web;

    opens org.selvarel.service;
    opens org.selvarel.service.web;

    provides org.selvarel.container.Module with org.selvarel.service.ServiceModule;


}
