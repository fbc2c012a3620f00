package org.selvarel.userservice.domain;

import lombok.Getter;
import lombok.Setter;

public class Role {

    /**
     * Id has no setter, so it never changes after construction.
     */
    @Getter
    private String id;
    @Getter @Setter
    private String name;
    // Transient, so a role's JSON does not carry its user back again.
    @Setter
    private transient User user;

    public Role(String id) {
        this.id = id;
    }
}
