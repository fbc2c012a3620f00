/*
 * Registers this module's beans with the container: a startup log configuration bean named
 * odoLogManager and the AWS provider runtime.
 */
package org.selvarel.awslambda;

import org.selvarel.container.ModuleBuilder;
import org.selvarel.container.injection.Container;
import org.selvarel.container.util.Json;
import org.selvarel.service.ProviderRuntime;

public class OdoAwsLambdaModule extends ModuleBuilder {

    @Override
    public int getPrecedence() {
        return -999999999;
    }

    @Override
    public void build() {

        // The level is read from the LOGGING_LEVEL configuration key, and LogManagerConfiguration
        // uses INFO when that value is blank.
        addStartupBean(provide("odoLogManager")
                .with(it -> new LogManagerConfiguration(it.value(LogManagerConfiguration.LOGGING_LEVEL))));

        provide(ProviderRuntime.class).with(it -> new AWSProviderRuntime(it.references(Json.class)));
    }

    private void postContainerCreated(Container container) {
    }
}
