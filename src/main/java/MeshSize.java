/*
 * Builds a form for the solver's mesh sizes, convergence criterion and mass balance error limits,
 * with one text field and one slider per value, all placed at fixed pixel positions. The
 * constructor copies the starting values from the solver it is given. The shared listener class
 * keeps each slider and its field in step and calls performed, which parses and checks all six
 * fields and records the outcome in errorFree and RichardsEqn.errorMessage. Nothing reaches the
 * solver until getMeshData is called, and it commits only when performed finds no error, flagging
 * a restart if any value changed.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MeshSize extends JPanel {

	private RichardsEqnSolver experiment;
	/**
	 * Working copies of the six settings; they can differ from the solver's until getMeshData
	 * stores them.
	 */
	public double dz, dt, convergenceCriteria;	
	public double maxAbsError, maxRelaError, criticalCumuFlux;
	/**
	 * Set to true when a slider moves or a typed value differs from the solver's stored one.
	 */
	public boolean changed;
		
	private JLabel lDeltaZ, lDeltaT, lConvergenceCriteria, lMassBalanceErrors;
	private JLabel lMaxAbsError, lMaxRelaError, lCriticalCumuFlux;
	private JTextField tfDeltaZ, tfDeltaT, tfConvergenceCriteria;
	private JTextField tfMaxAbsError, tfMaxRelaError, tfCriticalCumuFlux;
	private JScrollBar sbrDeltaZ, sbrDeltaT, sbrConvergenceCriteria;
	private JScrollBar sbrMaxAbsError, sbrMaxRelaError, sbrCriticalCumuFlux;
	/**
	 * False after performed meets an unparsable or out-of-range entry; getMeshData stores nothing
	 * while it is false.
	 */
	public boolean errorFree = true;
	Font fDialog  = new Font("Serif", Font.BOLD, 14);
	int labelWidth    = 245;
	int textfieldWidth = 75;
	int scrollbarWidth = 75;
	int xOffset = 0;
	int yOffset = 0;	
	/**
	 * Each row sits yCellSize plus yInterv, 23 pixels, below the one before; the mass balance rows
	 * add yExtraInterv to set them apart.
	 */
	int yCellSize = 20;
	int yInterv  = 3;
	int yExtraInterv = 5;
	/**
	 * Decimal places of the convergence criterion, which is also the convergence slider's
	 * position.
	 */
	int nDigits;	

public MeshSize(RichardsEqnSolver e) {


	experiment = e;	
	dz = experiment.dz;
	dt = experiment.dt;	
	changed = false;
	convergenceCriteria = experiment.convergenceCriteria;
	maxAbsError 		= experiment.maxAbsError;
	maxRelaError 		= experiment.maxRelaError;
	criticalCumuFlux 	= experiment.criticalCumuFlux;
	// Rounds -log10 of the criterion to the nearest integer: 1e-5 gives 5.0+0.5, so 5; 0.0005
	// gives 3.30+0.5, so 3.
	nDigits = (int)((-1.0)*Math.log(convergenceCriteria)/Math.log(10.0)+0.5);
	
	setFont(fDialog);
	// With no layout manager every child needs setBounds, and the offsets below fix every
	// position.
	setLayout(null);
	
	lDeltaZ = new JLabel("Mesh Size in Distance (cm)");
	lDeltaZ.setBounds(xOffset, yOffset, labelWidth, yCellSize);
	lDeltaZ.setForeground(Color.black);
	lDeltaZ.setFont(fDialog);
	this.add(lDeltaZ);

	lDeltaT = new JLabel("Mesh Size in Time (hr)");
	lDeltaT.setBounds(xOffset, yOffset + (yCellSize + yInterv), labelWidth, yCellSize);
	lDeltaT.setForeground(Color.black);
	lDeltaT.setFont(fDialog);
	this.add(lDeltaT);
	
	lConvergenceCriteria = new JLabel("Convergence Criteria");
	lConvergenceCriteria.setBounds(xOffset, yOffset + 2*(yCellSize + yInterv), labelWidth, yCellSize);
	lConvergenceCriteria.setForeground(Color.black);
	lConvergenceCriteria.setFont(fDialog);
	this.add(lConvergenceCriteria);
	
	lMassBalanceErrors = new JLabel("Mass Balance Errors:");
	lMassBalanceErrors.setBounds(xOffset, yExtraInterv + yOffset + 3*(yCellSize + yInterv), labelWidth, yCellSize);
	lMassBalanceErrors.setForeground(Color.black);
	lMassBalanceErrors.setFont(fDialog);
	this.add(lMassBalanceErrors);	
	
	lMaxAbsError = new JLabel("Maximum Absolute Error (cm)");
	// Indented 20 pixels to place these three rows under the Mass Balance Errors heading.
	lMaxAbsError.setBounds(xOffset + 20, yExtraInterv + yOffset + 4*(yCellSize + yInterv), labelWidth, yCellSize);
	lMaxAbsError.setForeground(Color.black);
	lMaxAbsError.setFont(fDialog);
	this.add(lMaxAbsError);
	
	lMaxRelaError = new JLabel("Maximum Relative Error (%)");
	lMaxRelaError.setBounds(xOffset + 20, yExtraInterv + yOffset + 5*(yCellSize + yInterv), labelWidth, yCellSize);
	lMaxRelaError.setForeground(Color.black);
	lMaxRelaError.setFont(fDialog);
	this.add(lMaxRelaError);
	
	lCriticalCumuFlux = new JLabel("Critical Cumulative Flux (cm)");
	lCriticalCumuFlux.setBounds(xOffset + 20, yExtraInterv + yOffset + 6*(yCellSize + yInterv), labelWidth, yCellSize);
	lCriticalCumuFlux.setForeground(Color.black);
	lCriticalCumuFlux.setFont(fDialog);
	this.add(lCriticalCumuFlux);
		
	// boxes
	xOffset += (50 + labelWidth);
	// Fields start 50 pixels right of the 245-pixel labels, at x = 295; row 3 holds only the
	// heading, so the error fields skip it.
	tfDeltaZ  =  new JTextField(Tools.formatDouble(dz, 3, 3));
	tfDeltaZ.setBounds(xOffset, yOffset, textfieldWidth, yCellSize);
	this.add(tfDeltaZ);
	
	tfDeltaT  =  new JTextField(Tools.formatDouble(dt, 5, 5));
	tfDeltaT.setBounds(xOffset, yOffset + (yCellSize + yInterv), textfieldWidth, yCellSize);
	this.add(tfDeltaT);
	
	tfConvergenceCriteria  =  new JTextField(Tools.formatDouble(convergenceCriteria, 8, 8));
	tfConvergenceCriteria.setBounds(xOffset, yOffset + 2*(yCellSize + yInterv), textfieldWidth, yCellSize);
	this.add(tfConvergenceCriteria);
	
	tfMaxAbsError  =  new JTextField(Tools.formatDouble(maxAbsError, 3, 3));
	tfMaxAbsError.setBounds(xOffset, yExtraInterv + yOffset + 4*(yCellSize + yInterv), textfieldWidth, yCellSize);
	this.add(tfMaxAbsError);
	
	tfMaxRelaError  =  new JTextField(Tools.formatDouble(maxRelaError, 3, 3));
	tfMaxRelaError.setBounds(xOffset, yExtraInterv + yOffset + 5*(yCellSize + yInterv), textfieldWidth, yCellSize);
	this.add(tfMaxRelaError);
	
	tfCriticalCumuFlux  =  new JTextField(Tools.formatDouble(criticalCumuFlux, 3, 3));
	tfCriticalCumuFlux.setBounds(xOffset, yExtraInterv + yOffset + 6*(yCellSize + yInterv), textfieldWidth, yCellSize);
	this.add(tfCriticalCumuFlux);
	
	
	// Scrollbars
	xOffset += textfieldWidth;
	// Sliders sit right after the fields, at x = 370. This one counts hundredths of a cm, from 1
	// to 500 (0.01 to 5 cm); the cast truncates, so 0.257 cm gives 25, and a value outside the
	// range pins it at an end.
	sbrDeltaZ = new JScrollBar(JScrollBar.HORIZONTAL, Math.max(1, Math.min(500, (int)(dz*100))), 0,1,500);
	sbrDeltaZ.setBounds(xOffset, yOffset, scrollbarWidth, yCellSize);
	this.add(sbrDeltaZ);
	
	// The slider counts ten-thousandths of an hour, from 1 to 10000 (0.0001 to 1 hr), and is
	// pinned at an end in the same way.
	sbrDeltaT = new JScrollBar(JScrollBar.HORIZONTAL, Math.max(1, Math.min(10000, (int)(dt*10000))), 0,1,10000);
	sbrDeltaT.setBounds(xOffset, yOffset + (yCellSize + yInterv), scrollbarWidth, yCellSize);
	this.add(sbrDeltaT);
	
	// With an extent of 1, the reachable values are 1 to 8, which means criteria from 1e-1 to
	// 1e-8. A criterion outside them pins the slider at an end.
	sbrConvergenceCriteria = new JScrollBar(JScrollBar.HORIZONTAL, Math.max(1, Math.min(8, nDigits)), 1,1,9);
	sbrConvergenceCriteria.setBounds(xOffset, yOffset + 2*(yCellSize + yInterv), scrollbarWidth, yCellSize);
	this.add(sbrConvergenceCriteria);	
	
	// The slider counts hundredths of a cm, from 0.01 to 1.00 cm. The cast truncates, so 0.057
	// becomes 5. A value outside the range pins the slider at an end.
	sbrMaxAbsError = new JScrollBar(JScrollBar.HORIZONTAL, Math.max(1, Math.min(100, (int)(maxAbsError*100))), 0,1,100);
	sbrMaxAbsError.setBounds(xOffset, yExtraInterv + yOffset + 4*(yCellSize + yInterv), scrollbarWidth, yCellSize);
	this.add(sbrMaxAbsError);
	
	// The slider counts tenths of a percent, from 0.1 to 10 %, pinned at an end outside them.
	sbrMaxRelaError = new JScrollBar(JScrollBar.HORIZONTAL, Math.max(1, Math.min(100, (int)(maxRelaError*10))), 0,1,100);
	sbrMaxRelaError.setBounds(xOffset, yExtraInterv + yOffset + 5*(yCellSize + yInterv), scrollbarWidth, yCellSize);
	this.add(sbrMaxRelaError);
	
	// The slider works in 0.2 cm steps, offset by 1 because the minimum is 1. Position 1 is 0 cm
	// and 501 is 100 cm, where a larger flux pins it; the slider listener applies the inverse.
	sbrCriticalCumuFlux = new JScrollBar(JScrollBar.HORIZONTAL, Math.min(501, (int)(criticalCumuFlux*5+1.0)), 0,1,501);
	sbrCriticalCumuFlux.setBounds(xOffset, yExtraInterv + yOffset + 6*(yCellSize + yInterv), scrollbarWidth, yCellSize);
	this.add(sbrCriticalCumuFlux);	
	
	
	// The name string picks which value a slider event updates; a value's text field and slider
	// get listeners with the same name.
	tfDeltaZ.addActionListener(new forEvent("dz"));
	tfDeltaT.addActionListener(new forEvent("dt"));
	tfConvergenceCriteria.addActionListener(new forEvent("convergence"));
	tfMaxAbsError.addActionListener(new forEvent("MaxAbsError"));
	tfMaxRelaError.addActionListener(new forEvent("MaxRelaError"));
	tfCriticalCumuFlux.addActionListener(new forEvent("CriticalCumuFlux"));
	
	sbrDeltaZ.addAdjustmentListener(new forEvent("dz"));
	sbrDeltaT.addAdjustmentListener(new forEvent("dt"));
	sbrConvergenceCriteria.addAdjustmentListener(new forEvent("convergence"));
	sbrMaxAbsError.addAdjustmentListener(new forEvent("MaxAbsError"));
	sbrMaxRelaError.addAdjustmentListener(new forEvent("MaxRelaError"));
	sbrCriticalCumuFlux.addAdjustmentListener(new forEvent("CriticalCumuFlux"));
	
	// A press on a field runs the whole check, but only when that field's own text parses.
	tfDeltaZ.addMouseListener(new forEvent("dz"));
	tfDeltaT.addMouseListener(new forEvent("dt"));
	tfConvergenceCriteria.addMouseListener(new forEvent("convergence"));
	tfMaxAbsError.addMouseListener(new forEvent("MaxAbsError"));
	tfMaxRelaError.addMouseListener(new forEvent("MaxRelaError"));
	tfCriticalCumuFlux.addMouseListener(new forEvent("CriticalCumuFlux"));
	
	// The notes are drawn at fixed pixel positions, 15 pixels per line and 30 between notes,
	// inside a 450 by 265 panel.
	JPanel noteP = new JPanel()	{
		public void paintComponent(Graphics g) {
			g.setFont(RichardsEqn.noteFont);
			g.drawString("1. The mesh size in distance may be modified by the software to assure that", 15, 40);
			g.drawString("    at least 10 meshpoints exist in each soil layer and that no", 15, 55);
			g.drawString("    more than 501 mesh points are used in the entire soil system.", 15, 70);	
			g.drawString("2. The mesh size in time may be reduced by the software to meet the specified", 15, 100);
			g.drawString("    convergence criterion or to provide output at the time of interest.", 15, 115);
			g.drawString("3. The difference between the net amount of water entering the soil and the", 15, 145);
			g.drawString("    increase in amount of water stored in the soil represents the absolute ", 15, 160);
 			g.drawString("    mass balance error.  This difference divided by the amount of water ", 15, 175);
 			g.drawString("    entering the soil represents the relative mass balance error.  If the ", 15, 190);
 			g.drawString("    absolute value of this error exceeds the maximum value specified above, ", 15, 205);
 			g.drawString("    a warning message appears to inform the user.  Absolute errors are used ", 15, 220);
 			g.drawString("    when the absolute value of the net cumulative flux is less than the critical ", 15, 235);
 			g.drawString("    cumulative flux specified above.  Relative errors are used in other cases.", 15, 250);

 		}
	};
	noteP.setPreferredSize(new Dimension(450, 265));
	noteP.setBackground(new Color(204, 204, 204));
	noteP.setBorder(new TitledBorder(new EtchedBorder(), "Notes:", TitledBorder.LEFT, TitledBorder.DEFAULT_JUSTIFICATION, new Font("Serif", Font.BOLD, 14), Color.black));
	// Placed one row below the last error row plus twice the extra gap: 10 + 7*23 = 171 pixels
	// down.
	noteP.setBounds(0, (2* yExtraInterv) + yOffset + 7*(yCellSize + yInterv), 450, 265);
	this.add(noteP);
	// Leaving the form runs performed through mouseExited; the name " " matches no slider branch.
	this.addMouseListener(new forEvent(" "));
}

/**
 * One listener type for sliders, fields and mouse events; it reads and writes the enclosing form's
 * fields directly, and name matters only for slider events.
 */
class forEvent extends MouseAdapter implements AdjustmentListener, ActionListener, ItemListener {	
	String name;
	int iTemp;
	public forEvent()	{}
	public forEvent(String name)	{this.name = name;}
		
	/**
	 * Converts the slider position back to a value and writes it into the field before rerunning
	 * the full check, because performed reads the fields, so the slider's value is the one
	 * checked.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)	{
		if (name.equals("dz"))		
		{
			iTemp = sbrDeltaZ.getValue();
			dz = iTemp/100.0;
			tfDeltaZ.setText(Tools.formatDouble(dz, 3, 3));
			changed = true;
		}	
		
		if(name.equals("dt"))	
		{		
			iTemp = sbrDeltaT.getValue();
			dt = iTemp/10000.0;
			tfDeltaT.setText(Tools.formatDouble(dt, 5, 5));
			changed = true;
		}

		if(name.equals("convergence"))	
		{					
			nDigits = sbrConvergenceCriteria.getValue();
			// Position 5 gives 1e-5, shown with 8 decimals.
			convergenceCriteria = Math.pow(10.0, (-1.0)*nDigits);
			tfConvergenceCriteria.setText(Tools.formatDouble(convergenceCriteria, 8, 8));
			changed = true;			
		}

		if(name.equals("MaxAbsError"))	{					
			iTemp = sbrMaxAbsError.getValue();
			maxAbsError = iTemp/100.0;
			tfMaxAbsError.setText(Tools.formatDouble(maxAbsError, 3, 3));
			changed = true;			
		}		

		if(name.equals("MaxRelaError"))	{					
			iTemp = sbrMaxRelaError.getValue();
			maxRelaError = iTemp/10.0;
			tfMaxRelaError.setText(Tools.formatDouble(maxRelaError, 3, 3));
			changed = true;			
		}			

		if(name.equals("CriticalCumuFlux"))	{					
			iTemp = sbrCriticalCumuFlux.getValue();
			// Undoes the +1 offset: position 1 gives 0 cm and 26 gives 5 cm.
			criticalCumuFlux = (iTemp -1)/ 5.0;
			tfCriticalCumuFlux.setText(Tools.formatDouble(criticalCumuFlux, 3, 3));
			changed = true;			
		}	
		
		performed();
		// Reports the message that performed left in RichardsEqn.errorMessage.
		if(!errorFree)	new ErrorMessageDialog("Error", RichardsEqn.errorMessage);

	}

	public void itemStateChanged(ItemEvent e)	{

	}
	
	/**
	 * Fires when Enter is pressed in a field.
	 */
	public void actionPerformed(ActionEvent ae)	{
		performed();
		if(!errorFree)	JOptionPane.showMessageDialog(new JPanel(), RichardsEqn.errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
	}
	

	/**
	 * Only text fields react. Blank text is ignored, and text that does not parse keeps focus in
	 * the field without running the check or showing a message.
	 */
	public void mousePressed(MouseEvent me)	{			    		
		if(me.getSource() instanceof  JTextField)
		{
			JTextField tf = (JTextField)me.getSource();
			if(tf.getText()!=null && tf.getText().trim().length()!=0)
			{
				try {
					Double.parseDouble(tf.getText());
					performed();
					if(!errorFree)	JOptionPane.showMessageDialog(new JPanel(), RichardsEqn.errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
				} catch(NumberFormatException nex)	{					
					tf.grabFocus();
				}				
			}
		}
	}
	
	/**
	 * Runs the check with no dialog: a failure still updates errorFree and the message and moves
	 * focus.
	 */
	public void mouseExited(MouseEvent me)	{
		performed();
	}

} // End of class forEvent

/**
 * Checks the six fields in a fixed order, dz first and criticalCumuFlux last, and stops at the
 * first failure, so fields before it have already replaced the working values. curTextField and
 * temp track the field in progress so the catch can focus it and give a field-specific message
 * when parsing fails. Zero or negative entries fail, except that a critical flux of zero passes.
 * errorFree becomes true only after all six pass.
 */
public void performed()	{
	JTextField curTextField = null;
	String temp = " ";
	try {

		String tf = tfDeltaZ.getText();
		curTextField = tfDeltaZ;
		temp = "Invalid mesh size value";
		
		// new Double throws NumberFormatException on text that is not a number, which the catch
		// reports with temp.
		dz = (new Double(tf)).doubleValue();		
		
		if(dz<=0)	throw new IllegalValueException("The mesh size in distance must be greater than zero.");
		
		// Compared with the solver's stored value, so the slider moves whenever the entry differs
		// from what was last committed.
		if(RichardsEqn.experiment.dz != dz)
		{			
			// Rounds to the nearest hundredth: 0.257 cm gives 26. setValue can fire the slider's
			// adjustment listener, which rewrites the field from the rounded position, so the
			// typed text is parsed again and put back.
			sbrDeltaZ.setValue((int)(dz*100 + 0.5));
			dz = (new Double(tf)).doubleValue();
			tfDeltaZ.setText(tf);		
			changed = true;	
		}
		
		String tfdt = tfDeltaT.getText();
		curTextField = tfDeltaT;
		temp = "Invalid mesh size in time value";
		
		dt = (new Double(tfdt)).doubleValue();		
		
		if(dt<=0)	throw new IllegalValueException("The mesh size in time must be greater than zero.");
						
		if(RichardsEqn.experiment.dt != dt)
		{
			// Rounds to the nearest ten-thousandth of an hour; the slider's model keeps the
			// position within 1 to 10000.
			sbrDeltaT.setValue((int)(dt*10000 + 0.5));
			dt = (new Double(tfdt)).doubleValue();
			tfDeltaT.setText(tfdt);	
			changed = true;	
		}


		tf = tfConvergenceCriteria.getText();
		curTextField = tfConvergenceCriteria;
		temp = "Invalid convergence criteria value";
		
		convergenceCriteria = (new Double(tf)).doubleValue();					
	
		if(convergenceCriteria<=0)	throw new IllegalValueException("The convergence criteria must be greater than zero.");
		
		// the following code is used to compute correct number of digits used in rounding the convergence criteria
		nDigits = (int)((-1.0)*Math.log(convergenceCriteria)/Math.log(10.0)+0.5);
				
		if(RichardsEqn.experiment.convergenceCriteria != convergenceCriteria)
		{
			// nDigits is rounded, so 0.0005 moves the slider to 3 while the field keeps 0.0005.
			sbrConvergenceCriteria.setValue(nDigits);
			convergenceCriteria = (new Double(tf)).doubleValue();
			tfConvergenceCriteria.setText(tf);	
			changed = true;	
		}
		
		tf = tfMaxAbsError.getText();
		curTextField = tfMaxAbsError;
		temp = "Invalid maximum absolute error";
		
		maxAbsError = (new Double(tf)).doubleValue();	
		
		if(maxAbsError<=0)	throw new IllegalValueException("The maximum absolute error must be greater than zero.");
		
		if(RichardsEqn.experiment.maxAbsError != maxAbsError)
		{
			// Truncates where dz rounds: 0.057 cm gives 5.
			sbrMaxAbsError.setValue((int)(maxAbsError*100));
			maxAbsError = (new Double(tf)).doubleValue();
			tfMaxAbsError.setText(tf);	
			changed = true;	
		}		

		tf = tfMaxRelaError.getText();
		curTextField = tfMaxRelaError;
		temp = "Invalid maximum relative error";
		
		maxRelaError = (new Double(tf)).doubleValue();	
	
		if(maxRelaError<=0)	throw new IllegalValueException("The maximum relative error must be greater than zero.");
	
		if(RichardsEqn.experiment.maxRelaError != maxRelaError)
		{
			// Tenths of a percent, truncated: 2.55 % gives 25.
			sbrMaxRelaError.setValue((int)(maxRelaError*10));
			maxRelaError = (new Double(tf)).doubleValue();
			tfMaxRelaError.setText(tf);	
			changed = true;	
		}
		
		tf = tfCriticalCumuFlux.getText();
		curTextField = tfCriticalCumuFlux;
		temp = "Invalid critical cumulative flux";
		
		criticalCumuFlux = (new Double(tf)).doubleValue();	
		
		// A flux of 0 passes; only negatives fail.
		if(criticalCumuFlux<0)	throw new IllegalValueException("The critical cumulative flux must be greater than zero.");		
	
		if(RichardsEqn.experiment.criticalCumuFlux != criticalCumuFlux)
		{
			// Inverse of the slider listener: 5 cm gives 26.
			sbrCriticalCumuFlux.setValue((int)(criticalCumuFlux*5+1.0));
			criticalCumuFlux = (new Double(tf)).doubleValue();
			tfCriticalCumuFlux.setText(tf);	
			changed = true;	
		}										
	
		errorFree = true;
		

	} catch (Exception e)	{
		
		// A range failure carries its own message; any other exception, such as a parse failure,
		// uses temp for the field in progress.
		if(e instanceof IllegalValueException)	{
			RichardsEqn.errorMessage = e.getMessage();			
		} else	RichardsEqn.errorMessage = temp;	
		
		errorFree = false;
		// Returns the cursor to the field that failed.
		curTextField.grabFocus();
		
	}
	
}

/**
 * Commits the form. After a successful check it sets RichardsEqn.restart when any value differs
 * from RichardsEqn's copies, then stores the values in both RichardsEqn.experiment and
 * RichardsEqn. The comparison must come before the copies, or no difference would ever be seen. On
 * error nothing is stored and restart is left unchanged.
 */
public void getMeshData() {
	performed();
	if(errorFree){		
		if(	(RichardsEqn.dz != dz) 						||
		 	(RichardsEqn.dt != dt) 						||
			(RichardsEqn.converg != convergenceCriteria)||
			(RichardsEqn.maxAbsError != maxAbsError)	||
			(RichardsEqn.maxRelaError != maxRelaError)	||
			(RichardsEqn.criticalCumuFlux != criticalCumuFlux)	)
			RichardsEqn.restart = true;

		// save the newly inputted values
		RichardsEqn.experiment.dz = dz;
		RichardsEqn.experiment.dt = dt;
		RichardsEqn.experiment.convergenceCriteria = convergenceCriteria;
		RichardsEqn.experiment.maxAbsError = maxAbsError;
		RichardsEqn.experiment.maxRelaError = maxRelaError;
		RichardsEqn.experiment.criticalCumuFlux = criticalCumuFlux;
		
		// get ready for the next run
		RichardsEqn.dz = dz;
		RichardsEqn.dt = dt;
		RichardsEqn.converg = convergenceCriteria;
		RichardsEqn.maxAbsError = maxAbsError;
		RichardsEqn.maxRelaError = maxRelaError;
		RichardsEqn.criticalCumuFlux = criticalCumuFlux;
	}

} 

} // End of class MeshSize
