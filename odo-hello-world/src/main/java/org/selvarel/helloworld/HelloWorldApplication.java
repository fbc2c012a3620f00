/*
 * Configures the container at build time, binding ServiceFunction to a factory that constructs
 * HelloWorldService instances.
 */
package org.selvarel.helloworld;

import org.selvarel.container.ApplicationBuilder;
import org.selvarel.service.ServiceFunction;

public class HelloWorldApplication extends ApplicationBuilder {

    @Override
    public void build() {

        provide(ServiceFunction.class).with(HelloWorldService::new);
    }
}
