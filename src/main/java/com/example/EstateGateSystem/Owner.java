/*
 * Holds an owner's id and display name. Both are set once in the constructor, and the class has no
 * setters.
 */
package com.example.EstateGateSystem;

public class Owner {
    private String ownerId;
    private String name;
    
    public Owner(String ownerId, String name) {
        this.ownerId = ownerId;
        this.name = name;
    }
    
    public String getOwnerId() { return ownerId; }
    public String getName() { return name; }
}
