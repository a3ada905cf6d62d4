/*
 * Shows three radio buttons in one column for choosing where a table goes: preview on screen,
 * print, or save to a file. The buttons are static and shared, so the last choice survives across
 * panels. They are not in a ButtonGroup, so each button's forEvent listener selects the clicked
 * button and clears the other two.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OutputTableWindow extends JPanel {
	/**
	 * Static, so every instance shares these three buttons and keeps the last choice; only the
	 * first constructor call adds their listeners.
	 */
	static JRadioButton screenOption = new JRadioButton("Preview table", true);
	static JRadioButton tableOption = new JRadioButton("Print table", false);
	static JRadioButton textOption = new JRadioButton("Save table in a file", false);


	public OutputTableWindow() {
		// The listener count on screenOption shows whether the shared buttons are already wired;
		// without this check each new panel would stack another set of listeners.
		if (screenOption.getActionListeners().length == 0) {
			screenOption.addActionListener(new forEvent("Screen"));
			tableOption.addActionListener(new forEvent("Table"));
			textOption.addActionListener(new forEvent("Text"));
		}
		setLayout(new GridLayout(3,1));
		// A Swing component has one parent, so adding the shared buttons here takes them out of
		// any panel built earlier.
		add(screenOption);
		add(tableOption);
		add(textOption);
	}

    class forEvent implements ActionListener {
    	String name;


    	public forEvent(String name) {
    		this.name = name;
    	}

		public void actionPerformed(ActionEvent evt){
			if(name.equals("Screen")) {
				screenOption.setSelected(true);
				tableOption.setSelected(false);
				textOption.setSelected(false);
				screenOption.setFocusPainted(true);
				tableOption.setFocusPainted(false);
				textOption.setFocusPainted(false);
			}

			if(name.equals("Table")) {
				screenOption.setSelected(false);
				tableOption.setSelected(true);
				textOption.setSelected(false);
				screenOption.setFocusPainted(false);
				tableOption.setFocusPainted(true);
				textOption.setFocusPainted(false);
			}

			if(name.equals("Text")) {
				screenOption.setSelected(false);
				tableOption.setSelected(false);
				textOption.setSelected(true);
				screenOption.setFocusPainted(false);
				tableOption.setFocusPainted(false);
				textOption.setFocusPainted(true);
			}
		}
	}//========forEvent()==========
}
