/*
 * Opens one JDBC connection to an SQLite file, creates the owners, visitors and visit_logs tables
 * if they are missing, and adds the demo owners, all inside the private constructor that
 * getInstance calls. Every public method goes through prepare, which binds parameters by position,
 * and then through update or query. query builds a list through a RowMapper lambda, and callers
 * that expect at most one row take the first with findFirst. Visitor and log rows are rebuilt by
 * parsing their stored time text with LocalDateTime.parse, so the text that toString writes on
 * save must stay in that form.
 */
package com.example.EstateGateSystem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The one connection to the SQLite file estate_gate.db in the working folder. Times are stored as
 * ISO-8601 text; an SQLException is thrown on as an IllegalStateException.
 */
public class DatabaseManager {
    /**
     * Created lazily by getInstance and shared by every caller in the JVM, so all windows and
     * tests use the same connection and file.
     */
    private static DatabaseManager instance;
    /**
     * Opened once in the constructor and not closed here; statements and result sets are closed on
     * each call by try-with-resources.
     */
    private Connection connection;
    
    /**
     * Turns the row the cursor is on into one value; query calls it once per row, so it must not
     * move the cursor itself.
     */
    private interface RowMapper<T> {
        T map(ResultSet rs) throws SQLException;
    }
    
    private DatabaseManager() {
        try {
            // The path is relative, so the file is created in whatever directory the JVM was
            // started from.
            connection = DriverManager.getConnection("jdbc:sqlite:estate_gate.db");
            try (Statement st = connection.createStatement()) {
                // IF NOT EXISTS makes start-up repeatable: on an existing file these statements do
                // nothing and stored rows are kept.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS owners (owner_id TEXT PRIMARY KEY, name TEXT NOT NULL, "
                        + "email TEXT NOT NULL UNIQUE, password TEXT NOT NULL)");
                // access_code is the primary key, so saving a code that already exists fails with
                // a constraint error, which update rethrows as IllegalStateException.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS visitors (access_code TEXT PRIMARY KEY, "
                        + "visitor_name TEXT NOT NULL, purpose TEXT, contact_number TEXT, vehicle_number TEXT, "
                        + "generation_time TEXT NOT NULL, expiry_time TEXT NOT NULL, owner_id TEXT NOT NULL, "
                        + "is_active INTEGER NOT NULL DEFAULT 1)");
                // AUTOINCREMENT ids only grow, so getVisitLogsForOwner can order by id to get the
                // newest entries first.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS visit_logs (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "access_code TEXT NOT NULL, visitor_name TEXT, owner_id TEXT NOT NULL, owner_name TEXT, "
                        + "status TEXT NOT NULL, entry_time TEXT NOT NULL)");
            }
        } catch (SQLException e) {
            // When construction fails, getInstance leaves instance null, so a later call tries to
            // connect again.
            throw new IllegalStateException(e);
        }
        // The demo owners that the login screen lists.
        String[][] demoOwners = {
            {"OWN001", "John", "john@email.com", "john123"},
            {"OWN002", "Jane", "jane@email.com", "jane123"},
            {"OWN003", "Bob", "bob@email.com", "bob123"}};
        // INSERT OR IGNORE skips a row whose owner_id or email already exists, so a restart
        // neither duplicates nor overwrites the demo owners.
        for (String[] o : demoOwners) {
            // The cast passes the four strings as the parameter array itself, one string per
            // placeholder.
            update("INSERT OR IGNORE INTO owners (owner_id, name, email, password) VALUES (?, ?, ?, ?)", (Object[]) o);
        }
    }
    
    /**
     * synchronized so that two threads calling at the same moment can't each open a connection.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }
    
    /**
     * JDBC parameter indexes start at 1, hence i + 1: params[0] fills the first placeholder. The
     * caller owns the returned statement and must close it.
     */
    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
    
    /**
     * Used for inserts and updates. The affected-row count is dropped, so an UPDATE that matches
     * no row, such as one for an unknown code, ends without error.
     */
    private void update(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Returns an empty list, never null, when nothing matches. The result set is closed before the
     * list is returned, so the mapper must copy out every value it needs.
     */
    private <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) {
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            List<T> rows = new ArrayList<>();
            while (rs.next()) {
                rows.add(mapper.map(rs));
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Reads columns by name, so it works with SELECT * whatever the column order. An is_active of
     * 1 maps to true and any other value maps to false.
     */
    private static VisitorEntity toVisitor(ResultSet rs) throws SQLException {
        return new VisitorEntity(rs.getString("access_code"), rs.getString("visitor_name"),
                rs.getString("purpose"), rs.getString("contact_number"), rs.getString("vehicle_number"),
                LocalDateTime.parse(rs.getString("generation_time")), LocalDateTime.parse(rs.getString("expiry_time")),
                rs.getString("owner_id"), rs.getInt("is_active") == 1);
    }
    
    /**
     * Email and password must both match exactly; no match gives Optional.empty instead of an
     * exception.
     */
    public Optional<Owner> authenticateOwner(String email, String password) {
        return query("SELECT owner_id, name FROM owners WHERE email = ? AND password = ?",
                rs -> new Owner(rs.getString("owner_id"), rs.getString("name")), email, password)
                .stream().findFirst();
    }
    
    /**
     * A new row always starts with is_active 1, and the times are stored as LocalDateTime.toString
     * text.
     */
    public void saveVisitor(String code, String visitorName, String purpose, String contact, String vehicle,
                            LocalDateTime generationTime, LocalDateTime expiryTime, String ownerId) {
        update("INSERT INTO visitors (access_code, visitor_name, purpose, contact_number, vehicle_number, "
                + "generation_time, expiry_time, owner_id, is_active) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1)",
                code, visitorName, purpose, contact, vehicle, generationTime.toString(), expiryTime.toString(), ownerId);
    }
    
    public Optional<VisitorEntity> getVisitorByCode(String code) {
        return query("SELECT * FROM visitors WHERE access_code = ?", DatabaseManager::toVisitor, code)
                .stream().findFirst();
    }
    
    /**
     * Only clears the flag. The row stays, so getVisitorCountForOwner still counts it.
     */
    public void deactivateVisitor(String code) {
        update("UPDATE visitors SET is_active = 0 WHERE access_code = ?", code);
    }
    
    /**
     * entry_time is stamped here with the current local time, not passed in by the caller; status
     * is whatever text the caller gives.
     */
    public void logVisit(String code, String visitorName, String ownerId, String ownerName, String status) {
        update("INSERT INTO visit_logs (access_code, visitor_name, owner_id, owner_name, status, entry_time) "
                + "VALUES (?, ?, ?, ?, ?, ?)", code, visitorName, ownerId, ownerName, status, LocalDateTime.now().toString());
    }
    
    /**
     * The owner's passes whose flag is set and whose expiry has not passed.
     */
    public List<VisitorEntity> getActiveVisitorsForOwner(String ownerId) {
        // SQL drops cancelled passes, and removeIf then drops expired ones through
        // VisitorEntity.isActive, because expiry is checked against the clock in Java and not in
        // the query. Rows are ordered by their stored time text.
        List<VisitorEntity> visitors = query("SELECT * FROM visitors WHERE owner_id = ? AND is_active = 1 "
                + "ORDER BY generation_time DESC", DatabaseManager::toVisitor, ownerId);
        visitors.removeIf(v -> !v.isActive());
        return visitors;
    }
    
    /**
     * The owner's log lines, newest first.
     */
    public List<VisitLogEntity> getVisitLogsForOwner(String ownerId) {
        // Each entry's time is parsed back from the text that logVisit stored.
        return query("SELECT * FROM visit_logs WHERE owner_id = ? ORDER BY id DESC",
                rs -> new VisitLogEntity(rs.getString("access_code"), rs.getString("visitor_name"),
                        rs.getString("status"), LocalDateTime.parse(rs.getString("entry_time"))), ownerId);
    }
    
    public int getVisitorCountForOwner(String ownerId) {
        // COUNT(*) returns exactly one row, so get(0) always finds a value. It counts every pass
        // the owner ever created, including cancelled and expired ones.
        return query("SELECT COUNT(*) FROM visitors WHERE owner_id = ?", rs -> rs.getInt(1), ownerId).get(0);
    }
}
