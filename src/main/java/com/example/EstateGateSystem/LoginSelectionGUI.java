/*
 * Builds the start window: a title, a caption and one button. The button opens the owner login
 * window, passing this frame to it, and then hides this frame. main schedules the whole
 * construction on the Swing event thread.
 */
package com.example.EstateGateSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The first screen of the program: it chooses the portal to log in to.
 */
public class LoginSelectionGUI extends JFrame {
    private Color primaryColor = new Color(46, 204, 113);
    private Color bgColor = new Color(236, 240, 241);
    
    public LoginSelectionGUI() {
        initComponents();
    }
    
    private void initComponents() {
        setTitle("Estate Gate System");
        // Closing this window ends the whole program, not just the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(900, 600);
        // Passing null centres the window on the screen; the call comes after setSize because
        // centring uses the current size.
        setLocationRelativeTo(null);
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBackground(bgColor);
        
        // The HTML markup lets the text break onto two centred lines.
        JLabel titleLabel = new JLabel("<html><center>🏠<br>ESTATE GATE SYSTEM</center></html>");
        titleLabel.setFont(new Font("Arial", Font.BOLD, 36));
        titleLabel.setForeground(primaryColor);
        
        JLabel descLabel = new JLabel("Select your portal");
        descLabel.setFont(new Font("Arial", Font.PLAIN, 16));
        
        JButton ownerBtn = OwnerLoginGUI.createStyledButton("Owner Portal", primaryColor);
        ownerBtn.setPreferredSize(new Dimension(300, 50));
        ownerBtn.addActionListener(e -> {
            new OwnerLoginGUI(this);
            // The frame is hidden, not disposed, so the login window it was handed can show it
            // again.
            setVisible(false);
        });
        
        // Everything goes in a single column: column 0 is set once and only gridy changes for each
        // new row, reusing the same insets.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(15, 15, 15, 15);
        gbc.gridx = 0; gbc.gridy = 0;
        mainPanel.add(titleLabel, gbc);
        gbc.gridy = 1;
        mainPanel.add(descLabel, gbc);
        gbc.gridy = 2;
        mainPanel.add(ownerBtn, gbc);
        
        add(mainPanel);
        // Made visible last so that the frame appears with all of its parts in place.
        setVisible(true);
    }
    
    public static void main(String[] args) {
        // Swing components must be built on the event dispatch thread; invokeLater queues the
        // constructor there instead of running it on the main thread.
        SwingUtilities.invokeLater(LoginSelectionGUI::new);
    }
}
