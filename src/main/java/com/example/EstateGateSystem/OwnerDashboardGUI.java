/*
 * The main window after login: a header with a logout button and five tabs for overview counts,
 * code generation, active passes, code verification and filtered history. All of them use one
 * OwnerGateSystem built for the logged-in owner. Each action that reaches the gate system, and
 * each change of the history filter, ends by calling refresh. refresh rebuilds every label and
 * table from the gate system, so the window keeps no data of its own. The components that refresh
 * writes to are fields, and they are all created before its first call at the end of
 * initComponents.
 */
package com.example.EstateGateSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class OwnerDashboardGUI extends JFrame {
    private Owner owner;
    /**
     * The login window that logout shows again.
     */
    private OwnerLoginGUI loginGUI;
    /**
     * Built for this owner alone; every count, list and action goes through it.
     */
    private OwnerGateSystem gateSystem;
    private Color primaryColor = new Color(46, 204, 113);
    private Color bgColor = new Color(236, 240, 241);
    /**
     * Set by addStat in initComponents; refresh writes the counts into these labels, so they must
     * exist before its first call.
     */
    private JLabel activeLabel;
    private JLabel todayLabel;
    private JLabel totalLabel;
    /**
     * Shows the gate system's recent activity text, or a placeholder when that text is empty.
     */
    private JTextArea recentArea = new JTextArea(10, 40);
    /**
     * The column order must match the Object arrays that refresh adds; the cancel action reads the
     * access code from column 0.
     */
    private DefaultTableModel activeModel = tableModel("Code", "Visitor", "Purpose", "Contact", "Vehicle",
            "Generated", "Expires", "Valid For");
    private DefaultTableModel historyModel = tableModel("Date", "Code", "Visitor", "Purpose", "Vehicle", "Status");
    /**
     * Read on every refresh. Its listener calls refresh, so choosing a new period filters the
     * history table again at once.
     */
    private JComboBox<String> filterBox = new JComboBox<>(new String[] {"All", "Today", "This Week", "This Month"});
    
    public OwnerDashboardGUI(Owner owner, OwnerLoginGUI loginGUI) {
        this.owner = owner;
        this.loginGUI = loginGUI;
        this.gateSystem = new OwnerGateSystem(owner);
        initComponents();
    }
    
    private void initComponents() {
        setTitle("Owner Dashboard - " + owner.getName());
        // Closing this window exits the program; logout instead disposes it and shows the login
        // window again.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1000, 650);
        setLocationRelativeTo(null);
        
        JPanel header = new JPanel(new BorderLayout());
        header.setBackground(primaryColor);
        header.setBorder(new EmptyBorder(15, 20, 15, 20));
        JLabel welcomeLabel = new JLabel("Welcome, " + owner.getName());
        welcomeLabel.setFont(new Font("Arial", Font.BOLD, 24));
        welcomeLabel.setForeground(Color.WHITE);
        JButton logoutBtn = OwnerLoginGUI.createStyledButton("Logout", new Color(231, 76, 60));
        logoutBtn.addActionListener(e -> {
            loginGUI.setVisible(true);
            dispose();
        });
        header.add(welcomeLabel, BorderLayout.WEST);
        header.add(logoutBtn, BorderLayout.EAST);
        
        JTabbedPane tabs = new JTabbedPane();
        tabs.setFont(new Font("Arial", Font.BOLD, 14));
        
        JPanel stats = new JPanel(new GridLayout(1, 3, 15, 0));
        stats.setBackground(bgColor);
        activeLabel = addStat(stats, "Active Visitors");
        todayLabel = addStat(stats, "Today's Visitors");
        totalLabel = addStat(stats, "Total Visitors");
        recentArea.setEditable(false);
        recentArea.setFont(new Font("Arial", Font.PLAIN, 14));
        // The overview tab puts the three stat cards above the scrolling recent-activity text.
        addTab(tabs, "Overview", stats, new JScrollPane(recentArea));
        
        // The chosen label is passed as text to generateVisitorCode.
        String[] durations = {"1 hour", "2 hours", "4 hours", "8 hours", "1 day", "2 days", "7 days"};
        JComboBox<String> durationBox = new JComboBox<>(durations);
        // The indexes are fixed: 0 is name, 1 purpose, 2 contact and 3 vehicle, matching both the
        // labels below and the argument order of generateVisitorCode.
        JTextField[] fields = {new JTextField(20), new JTextField(20), new JTextField(20), new JTextField(20)};
        JButton generateBtn = OwnerLoginGUI.createStyledButton("Generate Code", primaryColor);
        generateBtn.addActionListener(e -> {
            // Only the name is required. The other three fields may be empty and are passed on
            // untrimmed.
            if (fields[0].getText().trim().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Please enter the visitor's name.", "Missing Name",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The combo box is not editable, so the duration is always one of the listed labels.
            OwnerVisitor visitor = gateSystem.generateVisitorCode(fields[0].getText().trim(), fields[1].getText(),
                    fields[2].getText(), fields[3].getText(), (String) durationBox.getSelectedItem());
            JOptionPane.showMessageDialog(this, "Access Code: " + visitor.getAccessCode()
                    + "\nVisitor: " + visitor.getVisitorName()
                    + "\nValid for: " + visitor.getValidDuration()
                    + "\nExpires at: " + visitor.getFormattedExpiryTime(), "Code Generated",
                    JOptionPane.INFORMATION_MESSAGE);
            // The fields are cleared only after a code was made and shown; the duration choice
            // stays as it was.
            for (JTextField field : fields) {
                field.setText("");
            }
            refresh();
        });
        // labels has five entries and inputs has six, so the last input, the button, gets its own
        // row in column 1 with no label beside it.
        String[] labels = {"Visitor Name:", "Purpose:", "Contact Number:", "Vehicle Number:", "Duration:"};
        JComponent[] inputs = {fields[0], fields[1], fields[2], fields[3], durationBox, generateBtn};
        JPanel form = new JPanel(new GridBagLayout());
        form.setBackground(Color.WHITE);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(8, 10, 8, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        for (int i = 0; i < inputs.length; i++) {
            gbc.gridy = i;
            if (i < labels.length) {
                gbc.gridx = 0;
                JLabel label = new JLabel(labels[i]);
                label.setFont(new Font("Arial", Font.PLAIN, 14));
                form.add(label, gbc);
            }
            gbc.gridx = 1;
            form.add(inputs[i], gbc);
        }
        // With no north component, the form fills the whole tab.
        addTab(tabs, "Generate Code", null, form);
        
        JTable activeTable = new JTable(activeModel);
        JButton cancelBtn = OwnerLoginGUI.createStyledButton("Cancel Selected Code", new Color(231, 76, 60));
        cancelBtn.addActionListener(e -> {
            // This is a view row index; the table has no sorter, so it is also the model row read
            // below.
            int row = activeTable.getSelectedRow();
            if (row < 0) {
                JOptionPane.showMessageDialog(this, "Please select a visitor to cancel.");
                return;
            }
            // Column 0 holds the access code that refresh put there.
            String code = (String) activeModel.getValueAt(row, 0);
            // The returned boolean picks the message. refresh runs either way, so the table shows
            // what is stored.
            JOptionPane.showMessageDialog(this, gateSystem.cancelVisitorCode(code)
                    ? "Code " + code + " cancelled." : "Could not cancel code " + code + ".");
            refresh();
        });
        addTab(tabs, "Active Visitors", cancelBtn, new JScrollPane(activeTable));
        
        JPanel verifyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 40));
        verifyPanel.setBackground(Color.WHITE);
        JTextField codeField = new JTextField(10);
        codeField.setFont(new Font("Arial", Font.BOLD, 24));
        JButton verifyBtn = OwnerLoginGUI.createStyledButton("Verify Code", primaryColor);
        verifyBtn.addActionListener(e -> {
            // The typed code is trimmed before the check. The field is cleared and the window
            // reloaded whatever the result, because a successful check can add a log entry.
            if (gateSystem.verifyVisitorCode(codeField.getText().trim())) {
                JOptionPane.showMessageDialog(this, "Access granted.", "Verify Code", JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, "Invalid or expired code.", "Verify Code", JOptionPane.ERROR_MESSAGE);
            }
            codeField.setText("");
            refresh();
        });
        JLabel codeLabel = new JLabel("Access Code:");
        codeLabel.setFont(new Font("Arial", Font.PLAIN, 16));
        verifyPanel.add(codeLabel);
        verifyPanel.add(codeField);
        verifyPanel.add(verifyBtn);
        addTab(tabs, "Verify Code", null, verifyPanel);
        
        filterBox.addActionListener(e -> refresh());
        addTab(tabs, "History", filterBox, new JScrollPane(new JTable(historyModel)));
        
        add(header, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        // The first fill of every label and table; it must follow the building of all the tabs.
        refresh();
        setVisible(true);
    }
    
    /**
     * Reloads the counts, the recent activity and both tables from the database.
     */
    private void refresh() {
        // The three counts come from the gate system, not from the sizes of the tables below.
        activeLabel.setText(String.valueOf(gateSystem.getActiveVisitorsCount()));
        todayLabel.setText(String.valueOf(gateSystem.getTodayVisitorsCount()));
        totalLabel.setText(String.valueOf(gateSystem.getTotalVisitorsCount()));
        String recent = gateSystem.getRecentActivity();
        recentArea.setText(recent.isEmpty() ? "No recent activity" : recent);
        // Clearing to zero rows before adding keeps rows from piling up across refreshes.
        activeModel.setRowCount(0);
        for (OwnerVisitor v : gateSystem.getActiveVisitors()) {
            activeModel.addRow(new Object[] {v.getAccessCode(), v.getVisitorName(), v.getPurpose(),
                v.getContactNumber(), v.getVehicleNumber(), v.getFormattedTime(), v.getFormattedExpiryTime(),
                v.getValidDuration()});
        }
        historyModel.setRowCount(0);
        // "All" matches none of the three branches below, so every history entry is shown.
        String filter = (String) filterBox.getSelectedItem();
        for (OwnerVisitor v : gateSystem.getVisitorHistory()) {
            // && binds tighter than ||, so each pair reads as one rule: skip the entry when that
            // period is chosen and the entry falls outside it. With "This Week" chosen, only the
            // middle pair can be true.
            if (filter.equals("Today") && !v.isToday() || filter.equals("This Week") && !v.isThisWeek()
                    || filter.equals("This Month") && !v.isThisMonth()) {
                continue;
            }
            historyModel.addRow(new Object[] {v.getFormattedDate(), v.getAccessCode(), v.getVisitorName(),
                v.getPurpose(), v.getVehicleNumber(), v.isActive() ? "Active" : "Inactive"});
        }
    }
    
    /**
     * Builds a white card with a caption above a large value, adds it to stats and returns the
     * value label so that refresh can update it. The value shows 0 until the first refresh.
     */
    private JLabel addStat(JPanel stats, String title) {
        JPanel card = new JPanel(new BorderLayout());
        card.setBackground(Color.WHITE);
        card.setBorder(new EmptyBorder(15, 15, 15, 15));
        JLabel caption = new JLabel(title, SwingConstants.CENTER);
        caption.setFont(new Font("Arial", Font.PLAIN, 14));
        JLabel value = new JLabel("0", SwingConstants.CENTER);
        value.setFont(new Font("Arial", Font.BOLD, 32));
        value.setForeground(primaryColor);
        card.add(caption, BorderLayout.NORTH);
        card.add(value, BorderLayout.CENTER);
        stats.add(card);
        return value;
    }
    
    /**
     * Wraps the content in a padded panel. north is optional and is skipped when null, so tabs
     * without a toolbar use the whole area.
     */
    private void addTab(JTabbedPane tabs, String title, Component north, Component center) {
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBackground(bgColor);
        panel.setBorder(new EmptyBorder(20, 20, 20, 20));
        if (north != null) {
            panel.add(north, BorderLayout.NORTH);
        }
        panel.add(center, BorderLayout.CENTER);
        tabs.addTab(title, panel);
    }
    
    /**
     * An anonymous subclass that makes every cell read-only, so rows change only through refresh.
     * The model starts with zero rows.
     */
    private static DefaultTableModel tableModel(String... columns) {
        return new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) { return false; }
        };
    }
}
