/**
 * Declares the module's dependencies and publishes HelloWorldApplication as a container Module
 * implementation that ServiceLoader can discover.
 */
module odo.aws.lambda.hello.world {
    requires odo.aws.lambda.runtime;
    requires odo.core;
    requires odo.container;
    requires odo.service;

    requires aws.lambda.java.core;

    requires static lombok;

    provides org.selvarel.container.Module with org.selvarel.helloworld.HelloWorldApplication;
}
