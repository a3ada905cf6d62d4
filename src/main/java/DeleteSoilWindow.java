/*
 * Modal dialog that lets the user pick one soil name from the array passed in and hands the choice
 * back through the public field dSoilName. The constructor stores the names, builds the panel,
 * centres the window and calls setVisible(true), which blocks because the dialog is modal, so a
 * caller can read dSoilName once the constructor returns. The panel preselects an entry from
 * RichardsEqn.currentSoilIndex, and the item listener keeps idx in step with the combo box. OK,
 * Cancel and the window's close button each set dSoilName and then hide and dispose the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class DeleteSoilWindow extends JDialog {
	
    private JComboBox soilNameList;
    private JLabel lsoilName;
    
    private JButton okBnt, cnlBnt;    
    private Border oldBorder;
    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);
    
    /**
     * Result of the dialog: a copy of the chosen name after OK, null after Cancel or closing the
     * window.
     */
    public String dSoilName;
    /**
     * Index into soilNames of the entry that OK will return; it starts at the preselected entry
     * and follows each selection change.
     */
    private int idx;
    private String[] soilNames;
    
    public DeleteSoilWindow(String[] names) {
        super(CHEMFLO.appWin, "Delete soil", true); //create a modal dialog        
        this.setSize(400, 280);
        
        // Must be assigned before the panel is built, because the panel constructor reads
        // soilNames and shows only a message when it is null.
        soilNames = names;
        this.getContentPane().setLayout(new BorderLayout());
        
        DelSoilPanel dp = new DelSoilPanel();
        this.getContentPane().add(dp, BorderLayout.CENTER);
        
        Dimension scrnSize = this.getToolkit().getScreenSize();        
        // Centres the dialog, and the shift by one halves the difference: on a 1280x1024 screen a
        // 400x280 dialog lands at x=(1280-400)>>1=440, y=(1024-280)>>1=372.
        this.setLocation((scrnSize.width - this.getSize().width) >> 1,
            (scrnSize.height - this.getSize().height) >> 1);
        this.addWindowListener(new windowListener());
        // Blocks here until one of the handlers hides the dialog.
        this.setVisible(true);  
    }

    class DelSoilPanel extends JPanel {
        public DelSoilPanel()
        {
            this.setSize(400, 260);
            // With a null layout, every child is placed by its setBounds call.
            this.setLayout(null);
            
            dSoilName = null;
            // The list index is one less than currentSoilIndex, so index 3 preselects
            // soilNames[2]. Index 0 shows a warning and falls back to the first entry.
            if (RichardsEqn.currentSoilIndex == 0) {
                JOptionPane.showMessageDialog(new JPanel(), "Default Soil can't be deleted.", "Warning", JOptionPane.WARNING_MESSAGE);
                idx = 0;
            }
            else idx = RichardsEqn.currentSoilIndex - 1;
            
            lsoilName = new JLabel("Select the soil to be deleted");
            lsoilName.setBounds(100, 15, 200, 20);
            lsoilName.setForeground(Color.black); //set the font color
            
            if (soilNames != null) {
                soilNameList = new JComboBox(soilNames);
                soilNameList.setForeground(Color.black);
                soilNameList.setBounds(20, 45, 340, 22);
                // The listener is added after the initial selection, so it does not fire for it,
                // and idx already matches.
                soilNameList.setSelectedIndex(idx);
                soilNameList.addItemListener(new forEvent("SelectSoil"));
                
                okBnt = new JButton("OK");
                okBnt.setBounds(100, 165, 90, 30);
                cnlBnt = new JButton("Cancel");
                cnlBnt.setBounds(200, 165, 90, 30);

                // The OK button's original border is saved once and used to restore both buttons
                // after the hover border.
                oldBorder = okBnt.getBorder();
                bntMouseListener ml = new bntMouseListener();
                okBnt.addMouseListener(ml);
                cnlBnt.addMouseListener(ml);

                okBnt.addActionListener(new forEvent("OK"));
                cnlBnt.addActionListener(new forEvent("Cancel"));
                
                add(lsoilName);
                add(soilNameList);
                add(okBnt);
                add(cnlBnt);
            }
            else {
                lsoilName.setText("\"Default soil\" can not be deleted");
                lsoilName.setForeground(Color.blue);
                
                add(lsoilName);
            }
        }
    }
    
    class bntMouseListener extends MouseAdapter {
        public void mouseExited(MouseEvent e) {
            // Compares by reference to tell which of the two buttons raised the event.
            if (okBnt == (JButton) e.getSource())
                okBnt.setBorder(oldBorder);
            if (cnlBnt == (JButton) e.getSource())
                cnlBnt.setBorder(oldBorder);
        }
        public void mouseEntered(MouseEvent e) {
            if (okBnt == (JButton) e.getSource())
                okBnt.setBorder(raisedEdge);
            if (cnlBnt == (JButton) e.getSource())
                cnlBnt.setBorder(raisedEdge); 
        }
    }

    /**
     * One listener class serves all three controls and chooses its behaviour from the command
     * string given at construction.
     */
    class forEvent implements ActionListener, ItemListener {
        String str;
        forEvent(String s) {
            str = s;
        }
        public void itemStateChanged(ItemEvent e) {
            // This fires on both deselect and select, and reading getSelectedIndex gives the
            // current choice either way.
            if (str.equals("SelectSoil"))
                idx = soilNameList.getSelectedIndex();
        }
        public void actionPerformed(ActionEvent evt) {
         
            if (str.equals("OK")) {
                // Uses idx rather than the combo box, so OK with no change returns the preselected
                // name.
                dSoilName = new String(soilNames[idx]);
                setVisible(false);
                dispose();
            } else if (str.equals("Cancel")) {
                dSoilName = null;
                setVisible(false);
                dispose();
            }
        }
    }
    
    private class windowListener extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            // Closing from the title bar clears the result just as Cancel does.
            dSoilName = null;
            setVisible(false);
            dispose();
        }        
    }
}
