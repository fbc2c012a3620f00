/*
 * Test modules that ServiceLoader can find. Each appends its name to APPLIED when build() runs, so
 * tests can check the order in which modules are applied and whether any were applied at all.
 */
package org.example;

import java.util.ArrayList;
import java.util.List;

import org.selvarel.container.ModuleBuilder;

/**
 * Modules from outside the framework, each noting when it is applied.
 */
public class Modules {

    /**
     * Static and shared by every module; the test's reset step clears it after each test.
     */
    public static final List<String> APPLIED = new ArrayList<>();

    public static class Later extends ModuleBuilder {
        @Override
        public int getPrecedence() {
            return 2;
        }

        @Override
        public void build() {
            APPLIED.add("later");
        }
    }

    public static class Sooner extends ModuleBuilder {
        @Override
        public int getPrecedence() {
            return 1;
        }

        @Override
        public void build() {
            APPLIED.add("sooner");
            // Registers a bean for the test to resolve under this name.
            provide("fromSooner").with(() -> "sooner");
        }
    }

    public static class Reserved extends ModuleBuilder {
        @Override
        public int getPrecedence() {
            // A precedence below zero, which the test expects to be refused for a module outside
            // the framework.
            return -1;
        }

        @Override
        public void build() {
            APPLIED.add("reserved");
        }
    }
}
