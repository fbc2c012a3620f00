/**
 * Declares the user-service module, which requires the framework, SQL and HSQLDB modules
 * transitively, exports only the util package, opens the others for reflection and registers
 * UserServiceApplication as a container Module.
 */
module odo.example.user.service {
    requires transitive odo.core;
    requires transitive odo.container;
    requires transitive odo.service;
    requires transitive hsqldb;
    requires transitive odo.sql;
    requires static lombok;

    exports org.selvarel.userservice.util;

    opens org.selvarel.userservice.api;
    opens org.selvarel.userservice.domain;
    opens org.selvarel.userservice.data;
    opens org.selvarel.userservice.service;
    opens org.selvarel.userservice.application;

    provides org.selvarel.container.Module with org.selvarel.userservice.application.UserServiceApplication;
}
