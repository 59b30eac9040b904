/*
 * JUnit tests that drive OwnerGateSystem for two seeded demo owners through the real, shared
 * DatabaseManager. They check login, code generation, verification, cancellation, counts and
 * history. The file persists between runs, so each test issues fresh codes and uses visitor names
 * made unique with System.nanoTime.
 */
package com.example.EstateGateSystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/** Runs on estate_gate.db under target/; every check is made against the state it found. */
class OwnerGateSystemTest {
    /**
     * Every test instance gets the singleton, so all tests share one connection. get() below
     * throws if the seeded owners are missing.
     */
    private final DatabaseManager db = DatabaseManager.getInstance();
    private final Owner john = db.authenticateOwner("john@email.com", "john123").get();
    private final Owner jane = db.authenticateOwner("jane@email.com", "jane123").get();
    private final OwnerGateSystem johnGate = new OwnerGateSystem(john);
    private final OwnerGateSystem janeGate = new OwnerGateSystem(jane);

    /**
     * nanoTime makes each visitor name differ from those left by earlier runs; only the new code
     * is returned.
     */
    private String issue(OwnerGateSystem gate, String duration) {
        return gate.generateVisitorCode("Visitor " + System.nanoTime(), "Delivery", "0800", "AB 123", duration)
                .getAccessCode();
    }

    /**
     * True when the code appears in that owner's active list from the gate system.
     */
    private boolean isListedActive(OwnerGateSystem gate, String code) {
        return gate.getActiveVisitors().stream().anyMatch(v -> v.getAccessCode().equals(code));
    }

    private void assertLastLog(Owner owner, String code, String status) {
        // get(0) is the newest entry because the log query orders by id, descending; it throws
        // when the owner has no entries.
        VisitLogEntity last = db.getVisitLogsForOwner(owner.getOwnerId()).get(0);
        assertEquals(code, last.getAccessCode());
        assertEquals(status, last.getStatus());
    }

    @Test
    void loginMatchesEmailAndPassword() {
        assertEquals("John", john.getName());
        // The right email with another owner's password must fail, and so must an empty email.
        assertFalse(db.authenticateOwner("john@email.com", "jane123").isPresent());
        assertFalse(db.authenticateOwner("", "john123").isPresent());
    }

    @Test
    void generatedCodeIsStoredActiveAndExpiresAfterItsDuration() {
        String code = issue(johnGate, "3 hours");
        // Four digits with no leading zero, which means a value from 1000 to 9999.
        assertTrue(code.matches("[1-9]\\d{3}"));
        assertTrue(isListedActive(johnGate, code));
        VisitorEntity stored = db.getVisitorByCode(code).get();
        assertEquals(john.getOwnerId(), stored.getOwnerId());
        // "3 hours" must give 180 minutes between the stored times; toMinutes truncates, so
        // leftover seconds would not show.
        assertEquals(3 * 60, Duration.between(stored.getGenerationTime(), stored.getExpiryTime()).toMinutes());
        stored = db.getVisitorByCode(issue(johnGate, "2 days")).get();
        assertEquals(2, Duration.between(stored.getGenerationTime(), stored.getExpiryTime()).toDays());
    }

    @Test
    void verifyPassesOnlyTheOwnersActiveCode() {
        String code = issue(johnGate, "1 hour");
        // The other owner's gate rejects the code, and the next line shows that the failed check
        // doesn't use the code up, since the owner's own check still passes.
        assertFalse(janeGate.verifyVisitorCode(code));
        assertTrue(johnGate.verifyVisitorCode(code));
        assertLastLog(john, code, "ENTERED");

        // After cancelling, the same code must fail, and so must a code that was never issued.
        johnGate.cancelVisitorCode(code);
        assertFalse(johnGate.verifyVisitorCode(code));
        assertFalse(johnGate.verifyVisitorCode("0000"));

        // The E prefix puts this code outside the four-digit form of issued codes, so it can't
        // clash with one. It is saved directly with an expiry a minute in the past, so its flag is
        // still 1, yet both verification and the active list must reject it.
        String expired = "E" + System.nanoTime();
        LocalDateTime now = LocalDateTime.now();
        db.saveVisitor(expired, "Late", "Visit", "", "", now.minusHours(2), now.minusMinutes(1), john.getOwnerId());
        assertFalse(johnGate.verifyVisitorCode(expired));
        assertFalse(isListedActive(johnGate, expired));
    }

    @Test
    void cancelRemovesOnlyTheOwnersCode() {
        String code = issue(johnGate, "2 hours");
        // The other owner's failed cancel must leave the pass listed as active.
        assertFalse(janeGate.cancelVisitorCode(code));
        assertTrue(isListedActive(johnGate, code));
        assertTrue(johnGate.cancelVisitorCode(code));
        assertFalse(isListedActive(johnGate, code));
        assertLastLog(john, code, "CANCELLED");
    }

    @Test
    void countsHistoryAndRecentActivityFollowTheVisits() {
        int active = johnGate.getActiveVisitorsCount();
        int today = johnGate.getTodayVisitorsCount();
        int total = johnGate.getTotalVisitorsCount();
        int janeTotal = janeGate.getTotalVisitorsCount();
        OwnerVisitor visitor = johnGate.generateVisitorCode("Ann " + System.nanoTime(), "Tea", "", "", "1 day");
        // Verifying makes the ENTERED entry the newest, which the recent-activity check below
        // relies on.
        johnGate.verifyVisitorCode(visitor.getAccessCode());

        // The pass stays active after verification, so the active count also rises by one.
        assertEquals(active + 1, johnGate.getActiveVisitorsCount());
        assertEquals(today + 1, johnGate.getTodayVisitorsCount());
        assertEquals(total + 1, johnGate.getTotalVisitorsCount());
        // The other owner's total must not change.
        assertEquals(janeTotal, janeGate.getTotalVisitorsCount());
        assertEquals(visitor.getAccessCode(), johnGate.getVisitorHistory().get(0).getAccessCode());
        String recent = johnGate.getRecentActivity();
        assertTrue(recent.startsWith("• " + visitor.getVisitorName() + " - ENTERED at "));
        // Recent activity holds at most five lines.
        assertTrue(recent.split("\n").length <= 5);
        johnGate.cancelVisitorCode(visitor.getAccessCode());
        // Cancelling takes the pass out of the active list, but it still counts as created today.
        assertEquals(today + 1, johnGate.getTodayVisitorsCount());
    }
}
