/*
 * Holds one log row as read by DatabaseManager.getVisitLogsForOwner; every field is set once in
 * the constructor, and the class has no setters.
 */
package com.example.EstateGateSystem;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * One line of the visit_logs table: a code that was entered or cancelled, and when.
 */
public class VisitLogEntity {
    private String accessCode;
    private String visitorName;
    private String status;
    private LocalDateTime entryTime;
    
    public VisitLogEntity(String accessCode, String visitorName, String status, LocalDateTime entryTime) {
        this.accessCode = accessCode;
        this.visitorName = visitorName;
        this.status = status;
        this.entryTime = entryTime;
    }
    
    public String getAccessCode() { return accessCode; }
    public String getVisitorName() { return visitorName; }
    public String getStatus() { return status; }
    public LocalDateTime getEntryTime() { return entryTime; }
    
    /**
     * HH is the 24-hour clock, so 9:05:07 in the evening is printed as 21:05:07 after the date. A
     * new formatter is built on each call.
     */
    public String getFormattedEntryTime() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return entryTime.format(formatter);
    }
}
