/*
 * Command-line launcher that looks up a ServiceFunction bean by name in the container, applies it
 * to a raw string argument, and prints the result as JSON.
 */
package org.selvarel.awslambda.runtime;

import java.util.UUID;
import java.util.logging.Logger;

import org.selvarel.container.injection.Container;
import org.selvarel.container.util.Json;
import org.selvarel.service.Invocation;
import org.selvarel.service.ServiceFunction;

public class OdoModuleLauncher {
    private static Container CONTAINER = Container.getContainerInstance();
    private static Json JSON = null;
    private static Logger LOG = Logger.getLogger(OdoModuleLauncher.class.getName());

    static {
        LOG.fine("Starting ODO Launcher Cold-Start");
        // The Json bean is resolved when the class loads. If it is absent, IllegalStateException
        // stops initialization before main can run.
        JSON = CONTAINER.resolve(Json.class)
            .orElseThrow(() -> new IllegalStateException("no instance of " + Json.class));
    }

    public static void main(String[] args) {
        // args[0] is the bean name after trimming and args[1] is the input. An unknown name throws
        // NoSuchElementException.
        ServiceFunction handler = CONTAINER.<ServiceFunction>resolve(args[0].trim()).orElseThrow();
        String data = args[1];
        Object response = handler.apply(data, new Invocation(UUID.randomUUID().toString(), new Object()));
        String responseJson = JSON.marshal(response);
        System.out.println(responseJson);
    }

    private static void invokeError(Object error) {

    }
}
