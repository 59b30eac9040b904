/*
 * Builds and shows the owner login window, with a green banner on the left and an email and
 * password form on the right. Pressing login passes the typed credentials to
 * DatabaseManager.authenticateOwner. A match opens the owner dashboard, hands it this frame and
 * hides this one, while a miss shows an error dialog. The back button re-shows the portal
 * selection window that created this one and disposes this frame, and a static factory gives
 * buttons their shared style with hover feedback.
 */
package com.example.EstateGateSystem;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class OwnerLoginGUI extends JFrame {
    /**
     * Kept so the back button can return to the window that opened this one.
     */
    private LoginSelectionGUI loginSelection;
    private DatabaseManager db;
    /**
     * Green accent used for the banner, the heading, the login button and the demo title.
     */
    private Color primaryColor = new Color(46, 204, 113);
    private Color bgColor = new Color(236, 240, 241);
    
    /**
     * Constructing the frame is enough to display it, because initComponents ends with
     * setVisible(true).
     */
    public OwnerLoginGUI(LoginSelectionGUI loginSelection) {
        this.loginSelection = loginSelection;
        this.db = DatabaseManager.getInstance();
        initComponents();
    }
    
    private void initComponents() {
        setTitle("Owner Portal Login");
        // Closing this window ends the whole application, not just the login screen.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(900, 600);
        setLocationRelativeTo(null);
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBackground(bgColor);
        GridBagConstraints gbc = new GridBagConstraints();
        
        JPanel leftPanel = new JPanel(new GridBagLayout());
        leftPanel.setBackground(primaryColor);
        // Preferred widths of 400 and 500 add up to the 900-pixel frame width set above.
        leftPanel.setPreferredSize(new Dimension(400, 600));
        
        JLabel welcomeLabel = new JLabel("<html><center>🏠<br>OWNER PORTAL</center></html>");
        welcomeLabel.setFont(new Font("Arial", Font.BOLD, 36));
        welcomeLabel.setForeground(Color.WHITE);
        
        JLabel descLabel = new JLabel("<html><center>Welcome back!<br>Login to manage your visitors</center></html>");
        descLabel.setFont(new Font("Arial", Font.PLAIN, 16));
        descLabel.setForeground(Color.WHITE);
        
        // A separate constraints object for the banner, stacking the title and the description in
        // one column with 20-pixel gaps around each.
        GridBagConstraints lgbc = new GridBagConstraints();
        lgbc.insets = new Insets(20, 20, 20, 20);
        lgbc.gridx = 0; lgbc.gridy = 0;
        leftPanel.add(welcomeLabel, lgbc);
        lgbc.gridy = 1;
        leftPanel.add(descLabel, lgbc);
        
        JPanel rightPanel = new JPanel(new GridBagLayout());
        rightPanel.setBackground(Color.WHITE);
        rightPanel.setPreferredSize(new Dimension(500, 600));
        rightPanel.setBorder(new EmptyBorder(40, 40, 40, 40));
        
        GridBagConstraints rgbc = new GridBagConstraints();
        rgbc.insets = new Insets(10, 10, 10, 10);
        // HORIZONTAL fill stays set on the reused rgbc for every row, so fields and buttons
        // stretch to the column width.
        rgbc.fill = GridBagConstraints.HORIZONTAL;
        
        JLabel loginLabel = new JLabel("Owner Login");
        loginLabel.setFont(new Font("Arial", Font.BOLD, 28));
        loginLabel.setForeground(primaryColor);
        
        JLabel emailLabel = new JLabel("Email:");
        emailLabel.setFont(new Font("Arial", Font.PLAIN, 14));
        JTextField emailField = new JTextField(20);
        emailField.setPreferredSize(new Dimension(300, 40));
        
        JLabel passLabel = new JLabel("Password:");
        passLabel.setFont(new Font("Arial", Font.PLAIN, 14));
        JPasswordField passField = new JPasswordField(20);
        passField.setPreferredSize(new Dimension(300, 40));
        
        JButton loginBtn = createStyledButton("Login to Owner Portal", primaryColor);
        loginBtn.setPreferredSize(new Dimension(300, 45));
        loginBtn.addActionListener(e -> {
            String email = emailField.getText();
            // getPassword returns a char array, which is turned into a String for the
            // authenticateOwner call.
            String password = new String(passField.getPassword());
            Optional<Owner> ownerOpt = db.authenticateOwner(email, password);
            if (ownerOpt.isPresent()) {
                // The dashboard receives this frame, and the login window is hidden rather than
                // disposed, so it still exists after a successful login.
                new OwnerDashboardGUI(ownerOpt.get(), this);
                setVisible(false);
            } else {
                // The failure dialog repeats the demo accounts listed on the form.
                JOptionPane.showMessageDialog(this, 
                    "Invalid email or password!\n\n" +
                    "Demo Owners:\n" +
                    "john@email.com / john123\n" +
                    "jane@email.com / jane123\n" +
                    "bob@email.com / bob123", 
                    "Login Failed", JOptionPane.ERROR_MESSAGE);
            }
        });
        
        JButton backBtn = createStyledButton("← Back to Portal Selection", new Color(150, 150, 150));
        backBtn.setPreferredSize(new Dimension(300, 35));
        // Shows the selection window before disposing this one, so a screen stays on display.
        backBtn.addActionListener(e -> {
            loginSelection.setVisible(true);
            dispose();
        });
        
        JPanel demoPanel = new JPanel();
        demoPanel.setBackground(Color.WHITE);
        demoPanel.setLayout(new BoxLayout(demoPanel, BoxLayout.Y_AXIS));
        
        JLabel demoTitle = new JLabel("Demo Owners:");
        demoTitle.setFont(new Font("Arial", Font.BOLD, 12));
        demoTitle.setForeground(primaryColor);
        
        JLabel demo1 = new JLabel("john@email.com / john123");
        JLabel demo2 = new JLabel("jane@email.com / jane123");
        JLabel demo3 = new JLabel("bob@email.com / bob123");
        demo1.setFont(new Font("Arial", Font.ITALIC, 11));
        demo2.setFont(new Font("Arial", Font.ITALIC, 11));
        demo3.setFont(new Font("Arial", Font.ITALIC, 11));
        demo1.setForeground(Color.GRAY);
        demo2.setForeground(Color.GRAY);
        demo3.setForeground(Color.GRAY);
        
        demoPanel.add(demoTitle);
        demoPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        demoPanel.add(demo1);
        demoPanel.add(demo2);
        demoPanel.add(demo3);
        
        // Rows 0 to 7 of one column; the insets change per row, with a 30-pixel top gap opening
        // the email and login-button groups and 5-pixel gaps tying each field to its label.
        rgbc.gridx = 0; rgbc.gridy = 0;
        rightPanel.add(loginLabel, rgbc);
        rgbc.gridy = 1; rgbc.insets = new Insets(30, 10, 10, 10);
        rightPanel.add(emailLabel, rgbc);
        rgbc.gridy = 2; rgbc.insets = new Insets(5, 10, 10, 10);
        rightPanel.add(emailField, rgbc);
        rgbc.gridy = 3; rgbc.insets = new Insets(10, 10, 10, 10);
        rightPanel.add(passLabel, rgbc);
        rgbc.gridy = 4; rgbc.insets = new Insets(5, 10, 10, 10);
        rightPanel.add(passField, rgbc);
        rgbc.gridy = 5; rgbc.insets = new Insets(30, 10, 10, 10);
        rightPanel.add(loginBtn, rgbc);
        rgbc.gridy = 6; rgbc.insets = new Insets(5, 10, 10, 10);
        rightPanel.add(demoPanel, rgbc);
        rgbc.gridy = 7;
        rightPanel.add(backBtn, rgbc);
        
        // BOTH fill with weighty 1.0 lets both panels take the full height, while weightx 0.4 and
        // 0.6 share any extra width between them.
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.4; gbc.weighty = 1.0;
        mainPanel.add(leftPanel, gbc);
        gbc.gridx = 1; gbc.weightx = 0.6;
        mainPanel.add(rightPanel, gbc);
        
        add(mainPanel);
        setVisible(true);
    }
    
    /**
     * Static, so it needs no OwnerLoginGUI instance. The hover listener captures the given color,
     * so mouseExited restores exactly that color after mouseEntered darkens it.
     */
    static JButton createStyledButton(String text, Color bgColor) {
        JButton button = new JButton(text);
        button.setFont(new Font("Arial", Font.BOLD, 14));
        button.setForeground(Color.WHITE);
        button.setBackground(bgColor);
        // Hiding the border and the focus ring leaves only the flat colored background.
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) { button.setBackground(bgColor.darker()); }
            @Override
            public void mouseExited(MouseEvent e) { button.setBackground(bgColor); }
        });
        return button;
    }
}
