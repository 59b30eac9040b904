/*
 * Holds one visitor pass for display. It is built either from form input, computing its own expiry
 * from a duration string, or copied from a stored VisitorEntity. Whether the pass is usable is
 * worked out on each call from a flag plus the current time, and the formatting and period helpers
 * read the generation or expiry time.
 */
package com.example.EstateGateSystem;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class OwnerVisitor {
    private String ownerId;
    private String visitorName;
    private String purpose;
    private String contactNumber;
    private String vehicleNumber;
    private String accessCode;
    private LocalDateTime generationTime;
    private LocalDateTime expiryTime;
    private boolean isActive;
    
    public OwnerVisitor(String ownerId, String visitorName, String purpose, 
                        String contactNumber, String vehicleNumber, String duration) {
        this.ownerId = ownerId;
        this.visitorName = visitorName;
        this.purpose = purpose;
        this.contactNumber = contactNumber;
        this.vehicleNumber = vehicleNumber;
        // Generation time is taken before the expiry's own now() call, so the gap between them is
        // never less than the requested duration.
        this.generationTime = LocalDateTime.now();
        this.isActive = true;
        this.expiryTime = calculateExpiry(duration);
    }
    
    public OwnerVisitor(VisitorEntity entity) {
        this.ownerId = entity.getOwnerId();
        this.visitorName = entity.getVisitorName();
        this.purpose = entity.getPurpose();
        this.contactNumber = entity.getContactNumber();
        this.vehicleNumber = entity.getVehicleNumber();
        // Only this constructor fills the access code; the other constructor leaves it null until
        // setAccessCode.
        this.accessCode = entity.getAccessCode();
        this.generationTime = entity.getGenerationTime();
        this.expiryTime = entity.getExpiryTime();
        this.isActive = entity.isActive();
    }
    
    private LocalDateTime calculateExpiry(String duration) {
        LocalDateTime now = LocalDateTime.now();
        if (duration.contains("hour")) {
            int hours = Integer.parseInt(duration.split(" ")[0]);
            return now.plusHours(hours);
        } else if (duration.contains("day")) {
            int days = Integer.parseInt(duration.split(" ")[0]);
            return now.plusDays(days);
        }
        return now.plusHours(1);
    }
    
    public String getOwnerId() { return ownerId; }
    public String getVisitorName() { return visitorName; }
    public String getPurpose() { return purpose; }
    public String getContactNumber() { return contactNumber; }
    public String getVehicleNumber() { return vehicleNumber; }
    public String getAccessCode() { return accessCode; }
    public LocalDateTime getGenerationTime() { return generationTime; }
    public LocalDateTime getExpiryDateTime() { return expiryTime; }
    /**
     * Active only while the flag is set and now is before expiry, so setActive(true) cannot revive
     * an expired pass.
     */
    public boolean isActive() { return isActive && LocalDateTime.now().isBefore(expiryTime); }
    
    public void setAccessCode(String accessCode) { this.accessCode = accessCode; }
    public void setActive(boolean active) { this.isActive = active; }
    
    public String getFormattedTime() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return generationTime.format(formatter);
    }
    
    public String getFormattedDate() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return generationTime.format(formatter);
    }
    
    public String getFormattedExpiryTime() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        // Shows the time of day only, so multi-day passes lose their date here.
        return expiryTime.format(formatter);
    }
    
    public String getValidDuration() {
        // HOURS.between counts whole hours, so a pass made with "2 hours" reports 2 despite the
        // slightly later expiry. 36 hours gives 36 / 24 = "1 days", and under an hour gives "0
        // hours".
        long hours = ChronoUnit.HOURS.between(generationTime, expiryTime);
        if (hours < 24) {
            return hours + " hours";
        } else {
            long days = hours / 24;
            return days + " days";
        }
    }
    
    public boolean isToday() {
        return generationTime.toLocalDate().equals(LocalDateTime.now().toLocalDate());
    }
    
    public boolean isThisWeek() {
        LocalDateTime now = LocalDateTime.now();
        // A rolling seven days back from now, not the calendar week; isThisMonth likewise uses 30
        // days.
        return generationTime.isAfter(now.minusDays(7));
    }
    
    public boolean isThisMonth() {
        LocalDateTime now = LocalDateTime.now();
        return generationTime.isAfter(now.minusDays(30));
    }
}
