package com.zalvivio.frame1;

/**
 * API environment stored in ConfigurationCache.API_ENVIRONMENT under its name.
 */
public enum Environment {
    UAT("UAT"), DEBUG("DEBUG");

    public final String name;

    Environment(String name) {
        this.name = name;
    }

    /**
     * The environment stored under this name; UAT, the default, for any other value.
     */
    public static Environment from(String name) {
        for (Environment environment : values()) {
            if (environment.name.equals(name)) {
                return environment;
            }
        }
        return UAT;
    }
}
