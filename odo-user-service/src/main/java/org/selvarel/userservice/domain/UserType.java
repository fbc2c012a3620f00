package org.selvarel.userservice.domain;

/**
 * We have different types of Users
 */
public enum UserType {
    /**
     * Stored by constant name, so renaming a constant breaks existing rows.
     */
    individual, corporate
}
