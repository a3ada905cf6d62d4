/*
 * Lets the user pick length and time units from two combo boxes filled from
 * RichardsEqn.lengthUnits and RichardsEqn.timeUnits and preset to the current selections.
 * Components sit at fixed pixel positions with no layout manager. Apply writes the chosen indices
 * into RichardsEqn's static selections, calls resetUnits and repaints CHEMFLO.buttonP. Both
 * buttons take a raised border while the pointer is over them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class Preferences extends JPanel {
	private JLabel lLengthUnits, lTimeUnits;
	public JComboBox chLengthUnits, chTimeUnits;
	private JButton bApply, bReset;

    Font fDialog = new Font("Serif", Font.PLAIN, 14);
    FontMetrics fm;

    /**
     * Fixed geometry for the null layout; the constructor advances xOffset by labelWidth, so
     * afterwards it holds 320, the x of the combo boxes.
     */
    int labelWidth = 150;
    int choiceWidth = 75;
    int xOffset = 170;
    int yOffset = 150;
    int yCellSize = 20;
    int windowWidth = 500;
    
	
	private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);
	private Border oldBorder;
	
	/** 
	 * Creates a new instance of Preferences 
	 */
	public Preferences() {
		setFont(fDialog);
		// With no layout manager, each component needs explicit bounds before it shows.
		setLayout(null);

		lLengthUnits = new JLabel("Units of Length"); 
		lLengthUnits.setBounds(xOffset, yOffset, labelWidth, yCellSize);
		lLengthUnits.setForeground(Color.black);
		add(lLengthUnits);
	
		lTimeUnits = new JLabel("Units of Time"); 
		lTimeUnits.setBounds(xOffset, yOffset+yCellSize+10, labelWidth, yCellSize);
		lTimeUnits.setForeground(Color.black);
		add(lTimeUnits);
	
		// Labels sit at x 170 and the combo boxes right after them at 170 + 150 = 320; the two
		// rows are at y 150 and 180.
		xOffset += labelWidth;
		
		Vector v = new Vector(5,5);
		int i;
		for(i=0; i<RichardsEqn.lengthUnits.length; i++) {
			v.addElement(RichardsEqn.lengthUnits[i]);
		}
		chLengthUnits = new JComboBox(v);
		chLengthUnits.setBounds(xOffset, yOffset, choiceWidth, yCellSize);
		// RichardsEqn.selectedLengthUnit must be a valid index into lengthUnits, since it selects
		// the preset entry.
		chLengthUnits.setSelectedIndex(RichardsEqn.selectedLengthUnit);
		add(chLengthUnits);

		v = new Vector(5,5);
		for(i=0; i<RichardsEqn.timeUnits.length; i++) {
			v.addElement(RichardsEqn.timeUnits[i]);
		}
		chTimeUnits = new JComboBox(v);
		chTimeUnits.setBounds(xOffset, yOffset+yCellSize+10, choiceWidth, yCellSize);
		chTimeUnits.setSelectedIndex(RichardsEqn.selectedTimeUnit);
		add(chTimeUnits);
		
		bApply = new JButton("Apply");
		// Both buttons sit at y 150 + 80 = 230, Apply at x 500/2 - 60 = 190 and Reset at 290, each
		// 90 by 30.
		bApply.setBounds(windowWidth/2 - 60, yOffset+4*yCellSize, 90, yCellSize+10);
		bApply.setForeground(Color.black);
		add(bApply);
		
		bReset = new JButton("Reset");			
		bReset.setBounds(windowWidth/2 + 40, yOffset+4*yCellSize, 90, yCellSize+10);
		bReset.setForeground(Color.black);
		add(bReset);

		bApply.addActionListener(new forEvent("Apply"));
		bReset.addActionListener(new forEvent("Reset"));
		bntMouseListener bntml = new bntMouseListener();
		bApply.addMouseListener(bntml);
		bReset.addMouseListener(bntml);
		// The Reset button's default border is kept here and restored on whichever button the
		// pointer leaves.
		oldBorder = bReset.getBorder();
	} //======Preferences()==============

	
    /**
     * Only actionPerformed does work, and name, given to the constructor, picks the button it
     * handles.
     */
    class forEvent extends WindowAdapter implements AdjustmentListener, ActionListener, FocusListener, ItemListener {
    	String name; 
    	int iTemp;
    	
    	public forEvent() {}

    	
    	public forEvent(String name) {this.name = name;}

		public void adjustmentValueChanged(AdjustmentEvent evt) {}
		public void itemStateChanged(ItemEvent evt) {}
    	private void performed() {}

		
		public void actionPerformed(ActionEvent evt){
			if(name.equals("Apply")) {
				// Both selections are copied before resetUnits runs, so the reset sees the new
				// length and time units together.
				RichardsEqn.selectedLengthUnit = chLengthUnits.getSelectedIndex();
				RichardsEqn.selectedTimeUnit = chTimeUnits.getSelectedIndex();
				RichardsEqn.resetUnits();
				CHEMFLO.buttonP.repaint();
			} else if(name.equals("Reset")) {}
		}

		public void focusLost(FocusEvent evt) { }
        public void focusGained(FocusEvent evt) { }
    }

	class bntMouseListener extends MouseAdapter {
        public void mouseExited(MouseEvent evt) {
            if(bReset == (JButton)evt.getSource()) {
                bReset.setBorder(oldBorder);
            } else if(bApply == (JButton)evt.getSource()) {
                bApply.setBorder(oldBorder);
            }
        }

        public void mouseEntered(MouseEvent evt) {
            if(bReset == (JButton)evt.getSource()) {
                bReset.setBorder(raisedEdge);
            } else if(bApply == (JButton)evt.getSource()) {
                bApply.setBorder(raisedEdge);
            }
        }
	} //======bntMouseListener=====
} //=====Preferences=============
