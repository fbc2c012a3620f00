/*
 * Tests the container through an application and test modules found by ServiceLoader. withModules
 * points the thread's context class loader at a temporary services file, and reset restores the
 * loader afterwards. The App's beans check constructors, setters, after hooks, conditions that
 * depend on configuration and on earlier registrations, and a startup bean.
 */
package org.selvarel.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.example.Modules;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.selvarel.container.injection.Conditions;
import org.selvarel.container.injection.Container;

class ContainerTest {

    /**
     * The after hook sets container once the bean is built.
     */
    public static class Greeting {
        final String text;
        Container container;

        Greeting(String text) {
            this.text = text;
        }
    }

    /**
     * A startup bean: running it copies the injected greeting's text into the static field
     * greeted.
     */
    public static class Greeter implements Runnable {
        static String greeted;
        private Greeting greeting;

        void setGreeting(Greeting greeting) {
            this.greeting = greeting;
        }

        @Override
        public void run() {
            greeted = greeting.text;
        }
    }

    public static class App extends ApplicationBuilder {
        @Override
        public void build() {
            // The Greeter is declared before Greeting. Its setter still works, because Greeting is
            // looked up when the startup bean is created, after every definition has been
            // registered.
            addStartupBean(provide(Greeter.class).with(Greeter::new).set(Greeting.class, Greeter::setGreeting));
            // The text joins the greeting value from the configuration files and the from.system
            // system property, which gives hi there in the test.
            provide(Greeting.class).with(it -> new Greeting(it.value("greeting") + " " + it.value("from.system")))
                .after((greeting, definition) -> greeting.container = definition.getContainer());
            // No such key is configured, so this bean is never registered.
            provide("unconfigured").with(() -> "x").condition(Conditions.isConfigPresent("no.such.key"));
            // Needs the kept key configured and Greeting already registered; Greeting is declared
            // above, so both hold.
            provide("configured").with(() -> "y").condition(Conditions.isConfigPresent("kept")
                .and(Conditions.isBeanPresent(Greeting.class)));
            // Greeting is registered earlier, so the negated condition fails and the twin is left
            // out.
            provide(Greeting.class.getName() + "Twin").with(() -> "z")
                .condition(Predicate.not(Conditions.isBeanAlreadyPresent(Greeting.class)));
        }
    }

    @AfterEach
    void reset() {
        // Puts back the class loader so that the temporary one does not leak into later tests.
        Thread.currentThread().setContextClassLoader(ContainerTest.class.getClassLoader());
        Modules.APPLIED.clear();
    }

    /**
     * Lets ServiceLoader find just these modules.
     */
    private static void withModules(Class<?>... modules) throws IOException {
        Path dir = Files.createTempDirectory("modules");
        // ServiceLoader.load(Class) reads this provider file through the context class loader set
        // below.
        Path services = dir.resolve("META-INF/services/" + Module.class.getName());
        Files.createDirectories(services.getParent());
        Files.write(services, Arrays.stream(modules).map(Class::getName).toList());
        Thread.currentThread().setContextClassLoader(
            new URLClassLoader(new URL[]{dir.toUri().toURL()}, ContainerTest.class.getClassLoader()));
    }

    @Test
    void anApplicationBuildsItsBeansAndRunsItsStartupBeans() throws IOException {
        withModules(Modules.Later.class, Modules.Sooner.class);
        System.setProperty("from.system", "there");
        Container container = new App().getContainer();

        // Sooner, with precedence 1, is expected to be applied before Later, with 2, whatever the
        // order of the services file.
        assertEquals(List.of("sooner", "later"), Modules.APPLIED);
        assertEquals(Optional.of("sooner"), container.resolve("fromSooner"));
        // the dev profile's value over the plain one, system properties over both
        Greeting greeting = container.references(Greeting.class);
        assertEquals("hi there", greeting.text);
        assertSame(container, greeting.container);
        assertSame(greeting, container.resolve(Greeting.class.getName()).orElseThrow());
        assertEquals("hi there", Greeter.greeted);

        assertEquals(Optional.empty(), container.resolve("unconfigured"));
        assertEquals(Optional.of("y"), container.resolve("configured"));
        assertEquals(Optional.empty(), container.resolve(Greeting.class.getName() + "Twin"));
        assertThrows(IllegalArgumentException.class, () -> container.references("nothing"));
    }

    @Test
    void aModuleOutsideTheFrameworkMayNotTakePrecedenceBelowZero() throws IOException {
        withModules(Modules.Sooner.class, Modules.Reserved.class);
        // The test expects App construction to be refused before any module's build() runs,
        // leaving APPLIED empty.
        assertThrows(IllegalStateException.class, App::new);
        assertTrue(Modules.APPLIED.isEmpty());
    }
}
