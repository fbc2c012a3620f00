/*
 * Empty generic class with two type parameters and no members.
 */
package org.selvarel.container.injection;

public class PropertyDefinition<T, K> {
}
