/*
 * Issues, checks and cancels four-digit gate access codes for one owner, and reports that owner's
 * visitor activity. Each operation goes through the shared DatabaseManager and is filtered by the
 * owner's id. Generated codes are saved first. Verification and cancellation each add a visit log
 * with status ENTERED or CANCELLED, which the history, count and recent-activity methods read
 * back.
 */
package com.example.EstateGateSystem;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

public class OwnerGateSystem {
    private Owner owner;
    private DatabaseManager db;
    private Random random;
    
    public OwnerGateSystem(Owner owner) {
        this.owner = owner;
        this.db = DatabaseManager.getInstance();
        this.random = new SecureRandom();
    }
    
    /**
     * Retries until the database finds no visitor with the drawn code, so a new code never matches
     * one stored at the time of the check.
     */
    private String generateUniqueCode() {
        String code;
        do {
            // 1000 + nextInt(9000) spans 1000 to 9999, so codes are always four digits and the
            // %04d format never pads.
            code = String.format("%04d", 1000 + random.nextInt(9000));
        } while (db.getVisitorByCode(code).isPresent());
        return code;
    }
    
    public OwnerVisitor generateVisitorCode(String visitorName, String purpose, 
                                            String contact, String vehicle, String duration) {
        String code = generateUniqueCode();
        LocalDateTime now = LocalDateTime.now();
        // This expiry goes to the database, while the returned OwnerVisitor computes its own from
        // the same duration, so the two times can differ by the moment between the now() calls.
        LocalDateTime expiry = calculateExpiry(duration);
        
        // Save to database
        db.saveVisitor(code, visitorName, purpose, contact, vehicle, now, expiry, owner.getOwnerId());
        
        OwnerVisitor visitor = new OwnerVisitor(owner.getOwnerId(), visitorName, 
                                                 purpose, contact, vehicle, duration);
        visitor.setAccessCode(code);
        
        return visitor;
    }
    
    /**
     * Reads the leading number: "2 hours" splits to "2" and adds two hours, and "3 days" adds
     * three days. A non-numeric first word makes Integer.parseInt throw NumberFormatException.
     */
    private LocalDateTime calculateExpiry(String duration) {
        LocalDateTime now = LocalDateTime.now();
        if (duration.contains("hour")) {
            int hours = Integer.parseInt(duration.split(" ")[0]);
            return now.plusHours(hours);
        } else if (duration.contains("day")) {
            int days = Integer.parseInt(duration.split(" ")[0]);
            return now.plusDays(days);
        }
        // Durations naming neither hours nor days get one hour.
        return now.plusHours(1);
    }
    
    /**
     * Returns true and logs an ENTERED visit only when the code exists, its record reports active,
     * and it belongs to this owner; every other case returns false without logging.
     */
    public boolean verifyVisitorCode(String code) {
        Optional<VisitorEntity> visitorOpt = db.getVisitorByCode(code);
        if (visitorOpt.isPresent()) {
            VisitorEntity visitor = visitorOpt.get();
            if (visitor.isActive() && visitor.getOwnerId().equals(owner.getOwnerId())) {
                // Log the entry
                db.logVisit(code, visitor.getVisitorName(), owner.getOwnerId(), 
                           owner.getName(), "ENTERED");
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks ownership but not whether the code is still active, so cancelling twice deactivates
     * again and writes a second CANCELLED log.
     */
    public boolean cancelVisitorCode(String code) {
        Optional<VisitorEntity> visitorOpt = db.getVisitorByCode(code);
        if (visitorOpt.isPresent() && visitorOpt.get().getOwnerId().equals(owner.getOwnerId())) {
            db.deactivateVisitor(code);
            db.logVisit(code, visitorOpt.get().getVisitorName(), owner.getOwnerId(), 
                       owner.getName(), "CANCELLED");
            return true;
        }
        return false;
    }
    
    public List<OwnerVisitor> getActiveVisitors() {
        List<VisitorEntity> entities = db.getActiveVisitorsForOwner(owner.getOwnerId());
        List<OwnerVisitor> visitors = new ArrayList<>();
        for (VisitorEntity entity : entities) {
            visitors.add(new OwnerVisitor(entity));
        }
        return visitors;
    }
    
    /**
     * Yields one entry per log, not per visitor, so a code that was entered and then cancelled
     * appears twice; logs whose code no longer resolves are dropped.
     */
    public List<OwnerVisitor> getVisitorHistory() {
        List<VisitLogEntity> logs = db.getVisitLogsForOwner(owner.getOwnerId());
        List<OwnerVisitor> visitors = new ArrayList<>();
        for (VisitLogEntity log : logs) {
            Optional<VisitorEntity> visitorOpt = db.getVisitorByCode(log.getAccessCode());
            if (visitorOpt.isPresent()) {
                visitors.add(new OwnerVisitor(visitorOpt.get()));
            }
        }
        return visitors;
    }
    
    public int getActiveVisitorsCount() {
        return db.getActiveVisitorsForOwner(owner.getOwnerId()).size();
    }
    
    public int getTodayVisitorsCount() {
        List<VisitLogEntity> logs = db.getVisitLogsForOwner(owner.getOwnerId());
        int count = 0;
        LocalDateTime today = LocalDateTime.now();
        for (VisitLogEntity log : logs) {
            // Compares calendar dates in local time, so today means since midnight, not the last
            // 24 hours; only entries count, not cancellations.
            if ("ENTERED".equals(log.getStatus()) && log.getEntryTime().toLocalDate().equals(today.toLocalDate())) {
                count++;
            }
        }
        return count;
    }
    
    public int getTotalVisitorsCount() {
        return db.getVisitorCountForOwner(owner.getOwnerId());
    }
    
    public String getRecentActivity() {
        List<VisitLogEntity> logs = db.getVisitLogsForOwner(owner.getOwnerId());
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (VisitLogEntity log : logs) {
            // The post-increment admits counts 0 to 4 and breaks at 5, so at most five lines
            // appear, in the order the database returns the logs; no logs gives an empty string.
            if (count++ >= 5) break;
            sb.append("• ").append(log.getVisitorName())
              .append(" - ").append(log.getStatus())
              .append(" at ").append(log.getFormattedEntryTime())
              .append("\n");
        }
        return sb.toString();
    }
}
