/*
 * Carries one row from DatabaseManager.toVisitor to the rest of the program; its fields are set
 * once and only read through getters. Whether a pass is usable is decided each time isActive is
 * called, not when the row was read.
 */
package com.example.EstateGateSystem;

import java.time.LocalDateTime;

/**
 * One stored visitor pass, as read from the visitors table.
 */
public class VisitorEntity {
    private String accessCode;
    private String visitorName;
    private String purpose;
    private String contactNumber;
    private String vehicleNumber;
    private LocalDateTime generationTime;
    private LocalDateTime expiryTime;
    private String ownerId;
    /**
     * The stored is_active flag on its own; isActive also requires the expiry to lie in the
     * future.
     */
    private boolean active;
    
    public VisitorEntity(String accessCode, String visitorName, String purpose, String contactNumber,
                         String vehicleNumber, LocalDateTime generationTime, LocalDateTime expiryTime,
                         String ownerId, boolean active) {
        this.accessCode = accessCode;
        this.visitorName = visitorName;
        this.purpose = purpose;
        this.contactNumber = contactNumber;
        this.vehicleNumber = vehicleNumber;
        this.generationTime = generationTime;
        this.expiryTime = expiryTime;
        this.ownerId = ownerId;
        this.active = active;
    }
    
    public String getAccessCode() { return accessCode; }
    public String getVisitorName() { return visitorName; }
    public String getPurpose() { return purpose; }
    public String getContactNumber() { return contactNumber; }
    public String getVehicleNumber() { return vehicleNumber; }
    public LocalDateTime getGenerationTime() { return generationTime; }
    public LocalDateTime getExpiryTime() { return expiryTime; }
    public String getOwnerId() { return ownerId; }
    /**
     * Same rule as OwnerVisitor: the stored flag must be set and expiry not yet reached.
     */
    public boolean isActive() { return active && LocalDateTime.now().isBefore(expiryTime); }
}
