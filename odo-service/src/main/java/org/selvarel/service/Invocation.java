package org.selvarel.service;

/**
 * One call of a ServiceFunction: its id and the provider's context.
 */
public class Invocation {

    /**
     * Both values are stored as given; neither is checked for null.
     */
    private final String id;
    private final Object context;

    public Invocation(String id, Object context) {
        this.id = id;
        this.context = context;
    }
}
