/*
 * Contract for objects that report whether they have failed.
 */
package org.selvarel.container.tx;

public interface FailureAware {

    boolean isFailed();

}
