/*
 * Builds the configuration in layers, each layer overriding the keys of the one before it.
 */
package org.selvarel.container.injection;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Loads /application.properties, then /application-[profile].properties over it, then the Java
 * system properties over both.
 */
public class ConfigurationProperties {

    /**
     * Replaced on each load, so getConfig() returns the last configuration loaded, or an empty one
     * before any load.
     */
    private static Properties CONFIG = new Properties();

    public static synchronized Properties loadConfig(Class<?> type, String profile) {
        Properties config = new Properties();
        load(config, type, "/application.properties");
        load(config, type, "/application-" + profile + ".properties");
        // A key set in both files takes the profile file's value, and a system property with the
        // same key wins over both.
        config.putAll(System.getProperties());
        CONFIG = config;
        return config;
    }

    public static Properties getConfig() {
        return CONFIG;
    }

    private static void load(Properties config, Class<?> type, String resource) {
        try (InputStream in = type.getResourceAsStream(resource)) {
            // A missing resource is skipped without any error.
            if (in != null) {
                config.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
