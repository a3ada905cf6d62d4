/*
 * A Swing panel where the user sets the starting state of a soil column: water as a uniform matric
 * potential, a uniform water content, or a table of per-position values, and chemical as none, a
 * uniform concentration, or table values. Values entered through text fields, scroll bars and
 * combo boxes are written into static fields of RichardsEqn, and RichardsEqn.restart is raised
 * when they change. performed() parses and range-checks the text fields, keeps each scroll bar in
 * step and reports problems through errorFree and RichardsEqn.errorMessage. hiddenComponents()
 * shows, rebuilds or hides the table to match both combo boxes. getInitialConditions() turns the
 * uniform values or the sorted table rows into the mesh arrays on RichardsEqn.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class InitialConditionPanel extends ChemfloPanel {

    /**
     * Scroll bar paired with tfInitialCond. In potential mode a bar value v stands for a potential
     * of 10*v - 10000, so the range 0..1010 covers -10000..100. In water content mode v is 1000
     * times the content.
     */
    public JScrollBar sbrInitialCond;

    public JTextField tfInitialCond;

    private JLabel lInitialCond;

    /**
     * Index 0 is a uniform potential and 1 is a uniform water content. Index 2 is the non-uniform
     * table, and it is listed only when the column is not semi-infinite.
     */
    public JComboBox choiceInitialCond;

    private Vector choiceInitialCondNames;

    /**
     * The bar value is 1000 times the chemical concentration, so 0..1000000 covers 0..1000 g/m3.
     */
    public JScrollBar sbrInitialCond2;

    public JTextField tfInitialCond2;

    public JLabel lInitialCond2;

    /**
     * Index 0 simulates water only. Indexes 1 and 2 are uniform concentrations, and 3 and 4 are
     * non-uniform table concentrations; indexes 2 to 4 exist only for a finite column.
     */
    public JComboBox choiceInitialCond2;

    private Vector choiceInitialCondNames2;

    private JButton clearBnt;

    private JButton sortBnt;

    /**
     * The default button border, captured in the constructor so bntMouseListener can restore it
     * after a hover.
     */
    private Border oldBorder;

    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);

    /**
     * Replaced by a new table each time hiddenComponents(true) runs, so any reference to it held
     * elsewhere can go stale.
     */
    public InitialConditionTable initTable;

    /**
     * Result of the most recent performed() call. Callers read it right after calling performed().
     */
    boolean errorFree = true;

    /**
     * Set just before each InitialConditionTable is built and passed to its constructor.
     */
    boolean noChemical = true;

    /**
     * Set only by hiddenComponents() and cleared by refresh(). Many handlers use it to decide
     * whether table rows must follow the uniform values.
     */
    private boolean hasTable = false;

    TablePanel tablePane;

    JPanel topPane;

    UpPanel upPane;

    /**
     * Rows handed to the extract methods. It holds either the non-empty rows gathered by
     * prepareTableBeforeSorting() or the table's sorted rows.
     */
    private Object[][] data;

    /**
     * String copy of the rows from the last extraction. The next extraction compares against it to
     * decide whether to set RichardsEqn.restart.
     */
    private Object[][] old_data;

    /**
     * Water content captured when UpPanel is built in water content mode. refresh() restores it
     * when a semi-infinite column forces the mode back to potential.
     */
    private double savedWc;

    private JPanel prePane;

    private JPanel rootPane;

    /**
     * Preferred size of rootPane. It is recomputed by updateSize().
     */
    private int wid = 0;

    private int hgh = 0;

    /**
     * The four spacer panels around prePane. updateSize() grows them to centre the content in a
     * larger window.
     */
    private JPanel northP;

    private JPanel southP;

    private JPanel westP;

    private JPanel eastP;

    /**
     * Builds the fixed layout: a title at the top, then rootPane with spacers around prePane.
     * prePane holds the value rows and the table in a vertical box, with the Clear and Sort
     * buttons at absolute positions on the right.
     */
    public InitialConditionPanel() {
	super("Define Initial Conditions of Soil System");
	setLayout(border);
	setBorder(edge);
	add(titleP, "North");
	// When the window is maximised, the size follows the stored window size less a fixed margin.
	// Otherwise it is the base size 580x470, which updateSize() treats as zero free space.
	if (CHEMFLO.wMax) {
	    wid = CHEMFLO.old_width - 220;
	    hgh = CHEMFLO.old_height - 140;
	}
	else {
	    wid = 580;
	    hgh = 470;
	}
	rootPane = new JPanel();
	rootPane.setLayout(new BorderLayout());
	rootPane.setPreferredSize(new Dimension(wid, hgh));
	northP = new JPanel();
	northP.setPreferredSize(new Dimension(wid, 1));
	southP = new JPanel();
	southP.setPreferredSize(new Dimension(wid, 1));
	westP = new JPanel();
	westP.setPreferredSize(new Dimension(1, 450));
	eastP = new JPanel();
	eastP.setPreferredSize(new Dimension(1, 450));
	prePane = new JPanel();
	prePane.setLayout(new BorderLayout());
	prePane.setPreferredSize(new Dimension(wid - 2, hgh - 2));
	topPane = new JPanel();
	topPane.setLayout(new BoxLayout(topPane, BoxLayout.Y_AXIS));
	upPane = new UpPanel();
	tablePane = new TablePanel();
	topPane.add(upPane);
	topPane.add(tablePane);
	JPanel rightPane = new JPanel();
	rightPane.setPreferredSize(new Dimension(80, 540));
	// A null layout, so the buttons appear only at the bounds set below.
	rightPane.setLayout(null);
	clearBnt = new JButton("Clear");
	clearBnt.setBounds(2, 270, 65, 30);
	clearBnt.setFont(RichardsEqn.comboBoxFont);
	rightPane.add(clearBnt);
	sortBnt = new JButton("Sort");
	sortBnt.setBounds(2, 320, 65, 30);
	sortBnt.setFont(RichardsEqn.comboBoxFont);
	rightPane.add(sortBnt);
	clearBnt.addActionListener(new forEvent("Clear"));
	sortBnt.addActionListener(new forEvent("Sort"));
	bntMouseListener bntEvent = new bntMouseListener();
	clearBnt.addMouseListener(bntEvent);
	sortBnt.addMouseListener(bntEvent);
	// Read before any hover has replaced the border.
	oldBorder = clearBnt.getBorder();
	prePane.add(rightPane, BorderLayout.EAST);
	prePane.add(topPane, BorderLayout.CENTER);
	rootPane.add(northP, BorderLayout.NORTH);
	rootPane.add(westP, BorderLayout.WEST);
	rootPane.add(prePane, BorderLayout.CENTER);
	rootPane.add(eastP, BorderLayout.EAST);
	rootPane.add(southP, BorderLayout.SOUTH);
	add(rootPane, BorderLayout.CENTER);
	// A panel-wide listener. For this source, mousePressed does nothing because the source is not
	// a JTextField, so only mouseExited validates.
	addMouseListener(new forEvent(" "));
	// Decides from both combo boxes whether the table and its buttons are shown.
	hiddenComponents(true);
    }

    /**
     * Builds both value rows and assigns the outer combo boxes, text fields, scroll bars and name
     * vectors. refresh() creates a new one to rebuild them all from the current RichardsEqn state.
     */
    class UpPanel extends JPanel {
	UpPanel() {
	    this.setPreferredSize(new Dimension(500, 125));
	    this.setLayout(null);
	    choiceInitialCondNames = new Vector(5, 5);
	    choiceInitialCondNames2 = new Vector(5, 5);
	    int iTemp = 0;
	    lInitialCond = new JLabel("Initial Condition for Water Movement",
		    SwingConstants.LEFT);
	    lInitialCond.setFont(new Font("Serif", Font.BOLD, 16));
	    lInitialCond.setForeground(Color.black);
	    lInitialCond.setFont(RichardsEqn.labelFont);
	    lInitialCond.setBounds(15, 10, 410, 22);
	    lInitialCond.setPreferredSize(new Dimension(410, 22));
	    // A semi-infinite column gets only the two uniform water choices. For unit cm the content
	    // label ends in "(cm3/cm3)".
	    if (RichardsEqn.semiInfiniteSelected) {
		choiceInitialCondNames.addElement(new StringBuffer(
			"Uniform Matric Potential ("
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
				+ ")").toString());
		choiceInitialCondNames.addElement(new StringBuffer(
			"Uniform Volumetric Water Content ("
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
				+ "3/"
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
				+ "3)").toString());
	    }
	    else {
		choiceInitialCondNames.addElement(new StringBuffer(
			"Uniform Matric Potential ("
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
				+ ")").toString());
		choiceInitialCondNames.addElement(new StringBuffer(
			"Uniform Volumetric Water Content ("
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
				+ "3/"
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
				+ "3)").toString());
		choiceInitialCondNames.addElement(new StringBuffer(
			"Non-uniform Conditions").toString());
	    }
	    choiceInitialCond = new JComboBox(choiceInitialCondNames);
	    // The stored index must be valid for the list just built. refresh() makes sure of this for
	    // semi-infinite columns by turning index 2 back into 0.
	    choiceInitialCond.setSelectedIndex(RichardsEqn.selectedInitialCond);
	    choiceInitialCond.setForeground(Color.black);
	    choiceInitialCond.setFont(RichardsEqn.comboBoxFont);
	    choiceInitialCond.setBounds(15, 40, 340, 22);
	    choiceInitialCond.setPreferredSize(new Dimension(340, 22));
	    // Setup the text boxes and scrollbars
	    tfInitialCond = new JTextField(String.valueOf((int) RichardsEqn.matricPotInitial));
	    tfInitialCond.setBounds(359, 40, 60, 22);
	    tfInitialCond.setPreferredSize(new Dimension(60, 22));
	    // Example: a potential of -100 gives (-100 + 10000) / 10 = 990 on a bar of 0..1010.
	    iTemp = (int) ((RichardsEqn.matricPotInitial + 10000.0) / 10);
	    sbrInitialCond = new JScrollBar(JScrollBar.HORIZONTAL, iTemp, 0, 0, 1010);
	    sbrInitialCond.setBounds(423, 40, 65, 22);
	    sbrInitialCond.setPreferredSize(new Dimension(65, 22));
	    switch (RichardsEqn.selectedInitialCond) {
		case 0:
		    iTemp = (int) ((RichardsEqn.matricPotInitial + 10000.0) / 10.0);
		    DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(
			    iTemp, 0, 0, 1010);
		    sbrInitialCond.setModel(model);
		    tfInitialCond.setText(RichardsEqn
			    .formatLength(RichardsEqn.matricPotInitial));
		    break;
		case 1:
		    // Limit the water content to the range shared by all horizons
		    iTemp = 1000;
		    int iTemp2 = 0;
		    for (int i = 0; i < RichardsEqn.editingSoil.nHorizons; i++) {
			if ((int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
				.getSatWC())) < iTemp)
			    iTemp = (int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
				    .getSatWC()));
			if ((int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
				.getResidualWC() + 0.5)) > iTemp2)
			    iTemp2 = (int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
				    .getResidualWC() + 0.5));
		    }
		    if (RichardsEqn.wcInitial > iTemp / 1000.0)
			RichardsEqn.wcInitial = iTemp / 1000.0;
		    if (RichardsEqn.wcInitial < iTemp2 / 1000.0)
			RichardsEqn.wcInitial = iTemp2 / 1000.0;
		    tfInitialCond.setText(Tools
			    .formatDouble(RichardsEqn.wcInitial, 3, 3));
		    // Kept so refresh() can put this content back later.
		    savedWc = RichardsEqn.wcInitial;
		    // Rounds to the nearest thousandth, matching the bar's scale: 0.3456 becomes 346.
		    int wcValue = (int) ((1000 * RichardsEqn.wcInitial + .5));
		    model = new DefaultBoundedRangeModel(wcValue, 0, iTemp2, iTemp);
		    sbrInitialCond.setModel(model);
		    break;
		case 2:
		    // In non-uniform mode the values come from the table, so the single-value controls are
		    // hidden.
		    tfInitialCond.setVisible(false);
		    sbrInitialCond.setVisible(false);
		    break;
	    }
	    add(lInitialCond);
	    add(choiceInitialCond);
	    add(tfInitialCond);
	    add(sbrInitialCond);
	    // Add the Listerners
	    sbrInitialCond.addAdjustmentListener(new forEvent("InitialCond"));
	    choiceInitialCond.addItemListener(new forEvent("InitialCond"));
	    // Setup the chemical initial condition combo box
	    lInitialCond2 = new JLabel("Initial Condition for Chemical Movement");
	    lInitialCond2.setFont(new Font("Serif", Font.BOLD, 16));
	    lInitialCond2.setForeground(Color.black);
	    lInitialCond2.setFont(RichardsEqn.labelFont);
	    lInitialCond2.setBounds(15, 77, 410, 22);
	    lInitialCond2.setPreferredSize(new Dimension(410, 22));
	    // A semi-infinite column offers no table-based chemical choices.
	    if (RichardsEqn.semiInfiniteSelected) {
		choiceInitialCondNames2.addElement("Simulate Water Only");
		choiceInitialCondNames2
			.addElement("Uniform Solution Concentration");
	    }
	    else {
		choiceInitialCondNames2.addElement("Simulate Water Only");
		choiceInitialCondNames2
			.addElement("Uniform Solution Concentration (g/m3 Soil Water)");
		choiceInitialCondNames2
			.addElement("Uniform Total Concentration (g/m3 Bulk Soil)");
		choiceInitialCondNames2
			.addElement("Non-uniform Solution Concentration (g/m3 Soil Water)");
		choiceInitialCondNames2
			.addElement("Non-uniform Total Concentration (g/m3 Bulk Soil)");
	    }
	    choiceInitialCond2 = new JComboBox(choiceInitialCondNames2);
	    choiceInitialCond2.setSelectedIndex(RichardsEqn.selectedInitialCond2);
	    choiceInitialCond2.setForeground(Color.black);
	    choiceInitialCond2.setFont(RichardsEqn.comboBoxFont);
	    choiceInitialCond2.setBounds(15, 107, 340, 22);
	    choiceInitialCond2.setPreferredSize(new Dimension(340, 22));
	    // Setup the text box and method of changing the value
	    tfInitialCond2 = new JTextField(Tools.formatDouble(
		    RichardsEqn.matricChemPotInitial, 3, 3));
	    tfInitialCond2.setBounds(359, 107, 60, 22);
	    tfInitialCond2.setPreferredSize(new Dimension(60, 22));
	    // The field and bar start hidden. The switch below only fills their values; showing them
	    // again happens in itemStateChanged.
	    tfInitialCond2.setVisible(false);
	    // The cast applies to the concentration before the multiplication, so 10.5 gives 10000.
	    // The switch below rebuilds the model with a rounded value when a uniform choice is
	    // selected.
	    iTemp = (int) RichardsEqn.matricChemPotInitial * 1000;
	    sbrInitialCond2 = new JScrollBar(JScrollBar.HORIZONTAL, iTemp, 0, 0,
		    1000000);
	    sbrInitialCond2.setBounds(423, 107, 65, 22);
	    sbrInitialCond2.setPreferredSize(new Dimension(65, 22));
	    sbrInitialCond2.setVisible(false);
	    switch (RichardsEqn.selectedInitialCond2) {
		case 0:
		    tfInitialCond2.setVisible(false);
		    sbrInitialCond2.setVisible(false);
		    break;
		case 1:
		case 2:
		    tfInitialCond2.setText(Tools.formatDouble(
			    RichardsEqn.matricChemPotInitial, 3, 3));
		    // Example: 12.3456 g/m3 gives (int)(12345.6 + 0.5) = 12346.
		    iTemp = ((int) ((RichardsEqn.matricChemPotInitial) * 1000 + .5));
		    DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(
			    iTemp, 0, 0, 1000000);
		    sbrInitialCond2.setModel(model);
		    break;
		case 3:
		case 4:
		    tfInitialCond2.setVisible(false);
		    sbrInitialCond2.setVisible(false);
		    break;
	    }
	    add(lInitialCond2);
	    add(choiceInitialCond2);
	    add(tfInitialCond2);
	    add(sbrInitialCond2);
	    // Add the listeners
	    sbrInitialCond2.addAdjustmentListener(new forEvent("InitialCond2"));
	    choiceInitialCond2.addItemListener(new forEvent("InitialCond2"));
	    // Setup the ActionListeners for the text boxes
	    tfInitialCond.addActionListener(new forEvent("InitialCond"));
	    tfInitialCond2.addActionListener(new forEvent("InitialCond2"));
	    // Setup the MouseListeners
	    tfInitialCond.addMouseListener(new forEvent("InitialCond"));
	    tfInitialCond2.addMouseListener(new forEvent("InitialCond2"));
	}

    }

    /**
     * Holds the initial condition table at fixed bounds. The table built here uses the noChemical
     * value of the moment, and hiddenComponents() usually replaces it right away.
     */
    class TablePanel extends JPanel {
	TablePanel() {
	    this.setPreferredSize(new Dimension(500, 300));
	    this.setLayout(null);
	    initTable = new InitialConditionTable(noChemical);
	    initTable.setBounds(15, 10, 473, 280);
	    add(initTable);
	}
    }

    /**
     * A single listener type for the buttons, text fields, scroll bars, combo boxes and the panel.
     * The name given at construction selects which group of controls an event belongs to.
     */
    class forEvent extends MouseAdapter implements AdjustmentListener,
	    ActionListener, ItemListener {
	/**
	 * Scratch values shared across calls on the same listener instance.
	 */
	int iTemp;

	double dTemp;

	String name = null;

	public forEvent(String name) {
	    this.name = name;
	}

	/**
	 * Moving a bar converts its position into the stored value and rewrites the text. It then
	 * validates through performed() and, if a filled table is shown, pushes the new uniform value
	 * into every row.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
	    if (name.equals("InitialCond")) {
		switch (RichardsEqn.selectedInitialCond) {
		    case 0: {
			iTemp = sbrInitialCond.getValue();
			dTemp = RichardsEqn.matricPotInitial;
			// Example: a bar value of 990 gives 990 * 10 - 10000 = -100.
			iTemp = iTemp * 10 - 10000;
			RichardsEqn.matricPotInitial = iTemp;
			tfInitialCond.setText(RichardsEqn
				.formatLength(RichardsEqn.matricPotInitial));
			// Restart is requested only when the converted value differs from the one before.
			if (dTemp != RichardsEqn.matricPotInitial)
			    RichardsEqn.restart = true;
			break;
		    }
		    case 1:
			iTemp = sbrInitialCond.getValue();
			dTemp = RichardsEqn.wcInitial;
			RichardsEqn.wcInitial = iTemp / 1000.0;
			tfInitialCond.setText(Tools.formatDouble(
				RichardsEqn.wcInitial, 3, 3));
			if (dTemp != RichardsEqn.wcInitial)
			    RichardsEqn.restart = true;
			break;
		}
		// Update Initial Condition Table if have table
		performed();
		if (!errorFree) {
		    new ErrorMessageDialog("Error", RichardsEqn.errorMessage);
		    return;
		}
		if (hasTable && !initTable.isEmptyTable())
		    updateTableInitialCond();
	    }
	    else if (name.equals("InitialCond2")) {
		// The bar is read only for the uniform chemical choices. Other choices skip straight to
		// validation.
		if (RichardsEqn.selectedInitialCond2 == 1
			|| RichardsEqn.selectedInitialCond2 == 2) {
		    iTemp = sbrInitialCond2.getValue();
		    // Example: a bar value of 12345 gives 12.345 g/m3.
		    RichardsEqn.matricChemPotInitial = iTemp / 1000.0;
		    tfInitialCond2.setText(Tools.formatDouble(
			    RichardsEqn.matricChemPotInitial, 3, 3));
		    RichardsEqn.restart = true;
		    // Both flags are set on every bar event in these modes, even when the value is
		    // unchanged.
		    RichardsEqn.newBC0 = true;
		}
		// Update Initial Condition Table if have table
		performed();
		if (!errorFree) {
		    new ErrorMessageDialog("Error", RichardsEqn.errorMessage);
		    return;
		}
		if (hasTable && !initTable.isEmptyTable())
		    updateTableChemCond();
	    }
	} // End of adjustmentValueChanged
	/**
	 * A combo box fires for both the deselected and the selected item. Comparing against the
	 * stored index makes the mode switch run once per real change.
	 */
	public void itemStateChanged(ItemEvent e) { // Selection in the combo boxes
	    if (name.equals("InitialCond")
		    && RichardsEqn.selectedInitialCond != choiceInitialCond.getSelectedIndex()) {
		RichardsEqn.restart = true;
		RichardsEqn.selectedInitialCond = choiceInitialCond.getSelectedIndex();
		// The controls are shown first; the non-uniform case then hides them again.
		tfInitialCond.setVisible(true);
		sbrInitialCond.setVisible(true);
		switch (RichardsEqn.selectedInitialCond) {
		    case 0: {
			iTemp = (int) ((RichardsEqn.matricPotInitial + 10000.0) / 10.0);
			DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(
				iTemp, 0, 0, 1010);
			sbrInitialCond.setModel(model);
			tfInitialCond.setText(RichardsEqn
				.formatLength(RichardsEqn.matricPotInitial));
			break;
		    }
		    case 1:
			// Limit the water content to the range shared by all horizons
			iTemp = 1000;
			int iTemp2 = 0;
			for (int i = 0; i < RichardsEqn.editingSoil.nHorizons; i++) {
			    if ((int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
				    .getSatWC())) < iTemp)
				iTemp = (int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
					.getSatWC()));
			    if ((int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
				    .getResidualWC() + 0.5)) > iTemp2)
				iTemp2 = (int) ((1000 * RichardsEqn.editingSoil.horizon[i].wc
					.getResidualWC() + 0.5));
			}
			if (RichardsEqn.wcInitial > iTemp / 1000.0)
			    RichardsEqn.wcInitial = iTemp / 1000.0;
			if (RichardsEqn.wcInitial < iTemp2 / 1000.0)
			    RichardsEqn.wcInitial = iTemp2 / 1000.0;
			tfInitialCond.setText(Tools
				.formatDouble(RichardsEqn.wcInitial, 3, 3));
			int wcValue = (int) ((1000 * RichardsEqn.wcInitial + .5));
			DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(
				wcValue, 0, iTemp2, iTemp);
			sbrInitialCond.setModel(model);
			break;
		    case 2:
			tfInitialCond.setVisible(false);
			sbrInitialCond.setVisible(false);
			break;
		} // End of switch
	    } // End of if cbInitialCon
	    if (name.equals("InitialCond2")) {
		// The index before this event. It is compared afterwards to decide whether the transport
		// properties need refreshing.
		int itemSelectedOld=RichardsEqn.selectedInitialCond2;
		if (RichardsEqn.selectedInitialCond2 != choiceInitialCond2.getSelectedIndex()) {
		    RichardsEqn.restart = true;
		    RichardsEqn.selectedInitialCond2 = choiceInitialCond2.getSelectedIndex();
		    tfInitialCond2.setVisible(true);
		    sbrInitialCond2.setVisible(true);
		    switch (RichardsEqn.selectedInitialCond2) {
			case 0:
			    tfInitialCond2.setVisible(false);
			    sbrInitialCond2.setVisible(false);
			    performed();
			    break;
			case 1:
			case 2:
			    iTemp = ((int) ((RichardsEqn.matricChemPotInitial) * 1000 + .5));
			    DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(
				    iTemp, 0, 0, 1000000);
			    sbrInitialCond2.setModel(model);
			    tfInitialCond2.setText(Tools.formatDouble(
				    RichardsEqn.matricChemPotInitial, 3, 3));
			    performed();
			    break;
			case 3:
			case 4:
			    tfInitialCond2.setVisible(false);
			    sbrInitialCond2.setVisible(false);
			    performed();
			    break;
		    } // End of switch
		   
		} // End of if choiceInitialCond2
		// The transport properties are refreshed whenever the old or the current chemical index is
		// 0, meaning water only. Switching between two chemical choices skips the refresh.
		if(itemSelectedOld>0 && RichardsEqn.selectedInitialCond2 >0){
		    // Do nothing.
		}else
		    CHEMFLO.transProperty.refresh();
	    }
	    // Runs after every item event of either combo box. It builds a fresh, cleared table
	    // whenever a table is needed, so rows already typed are discarded.
	    hiddenComponents(true);
	} // End of itemStateChanged

	/**
	 * Clear empties the table, and Sort sorts it only when the table check passes. Enter in a text
	 * field validates the value; when a filled table is shown, the table is checked first and
	 * every row is then rewritten with the uniform value.
	 */
	public void actionPerformed(ActionEvent e) { // Buttons and text boxes
	    if (name.equals("Clear")) {
		initTable.clearTable();

	    }
	    else if (name.equals("Sort")) {
		if (!tableErrorFree()) // This will make sure that the table has no errors. 
		    return;
		sortingTable();
	    }
	    else if (name.equals("InitialCond")) {
		// With no table, or an empty one, only the typed value needs validating.
		if (!hasTable) {
		    performed(); // Make sure we have the correct matric potential value
		    if (!errorFree) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				RichardsEqn.errorMessage, "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    else {
			return;
		    }
		}

		else if (initTable.isEmptyTable()) {
		    performed(); // Make sure we have the correct matric potential value
		    if (!errorFree) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				RichardsEqn.errorMessage, "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    else {
			return;
		    }
		}
		else {
		    if (!tableErrorFree()) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				"Error in initial condition table", "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    performed(); // Make sure we have the correct matric potential value
		    if (!errorFree) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				RichardsEqn.errorMessage, "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    else {
			// Runs even when the value is unchanged, so every row is rewritten from the field.
			updateTableInitialCond();
		    }
		}
	    }
	    else if (name.equals("InitialCond2")) {
		if (!hasTable) {
		    performed();
		    if (!errorFree) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				RichardsEqn.errorMessage, "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    else {
			return;
		    }
		}
		else if (initTable.isEmptyTable()) {
		    performed(); // Make sure we have the correct chemical concentration value
		    if (!errorFree) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				RichardsEqn.errorMessage, "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    else {
			return;
		    }
		}
		else {
		    if (!tableErrorFree()) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				"Error in initial condition table", "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    performed();
		    if (!errorFree) {
			JOptionPane.showMessageDialog(CHEMFLO.appWin,
				RichardsEqn.errorMessage, "Error",
				JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
			return;
		    }
		    else {
			updateTableChemCond();
		    }
		}
	    }
	} // End of actionPerformed

	/**
	 * Only text fields act on a press. A blank field is ignored. Text that is not a number keeps
	 * the focus and skips validation, so no error dialog appears. Otherwise the value is
	 * validated.
	 */
	public void mousePressed(MouseEvent event) {
	    if (event.getSource() instanceof JTextField) {
		JTextField tf = (JTextField) event.getSource();
		// If empty field then return.	
		if (tf.getText() == null || tf.getText().trim().length() == 0)
		    return;
		// If not a number then keep the focus on the field and return
		try {
		    Double.parseDouble(tf.getText());
		}
		catch (NumberFormatException ex) {
		    tf.grabFocus();
		    return;
		}
		// OK Process the number
		performed();
		if (!errorFree) {
		    JOptionPane.showMessageDialog(CHEMFLO.appWin,
			    RichardsEqn.errorMessage, "Error",
			    JOptionPane.ERROR_MESSAGE);
		    CHEMFLO.appWin.repaint();
		    return;
		}
	    }
	}

	/**
	 * Leaving the panel or a field checks the table data and validates. Errors are only recorded
	 * in errorFree and errorMessage, and the failing field gets focus; no dialog is shown.
	 */
	public void mouseExited(MouseEvent e) {
	    if (hasTable)
		initTable.checkTableData();
	    performed(); // Make sure we check things before moving out of this panel.
	} // End of mouseExited
    } // End of forEvent

    /**
     * Copies the uniform concentration text into column 3 of every table row. This happens only
     * for the uniform chemical choices 1 and 2; other choices leave the table untouched.
     */
    public void updateTableChemCond() { // Called after the chemical concentration is changed.
	// The return value is ignored. Any warning dialog still appears, but the update goes ahead.
	tableErrorFree(); // This will make sure that the table has no errors. 
	if (RichardsEqn.selectedInitialCond2 == 1
		|| RichardsEqn.selectedInitialCond2 == 2) {
	    initTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // This calls the table's own prepareTableBeforeSorting, which fills initTable.data, not
	    // this panel's method of the same name, which fills data.
	    initTable.prepareTableBeforeSorting();
	    SortingTable table = new SortingTable(initTable.data, 0);
	    initTable.data = table.SortTable2();
	    for (int i = 0; i < initTable.data.length; i++) {
		initTable.data[i][3] = tfInitialCond2.getText().toString();
	    }
	    initTable.restoreTableAfterSorting(initTable.data);
	    initTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    initTable.table.repaint();
	    RichardsEqn.restart = true;
	}
    }

    /**
     * Rewrites the water columns of every row from the uniform text value and recomputes the other
     * water quantity for the horizon that holds each row's position. The text must parse as a
     * number; callers run performed() first to ensure this.
     */
    public void updateTableInitialCond() { // Called after the initial potential is changed.
	tableErrorFree(); // This will make sure that the table has no errors. 
	initTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	initTable.prepareTableBeforeSorting();
	SortingTable table = new SortingTable(initTable.data, 0);
	initTable.data = table.SortTable2();
	switch (RichardsEqn.selectedInitialCond) {
	    // Potential mode: column 1 takes the potential text, and column 2 takes the water content
	    // of the horizon that holds the position in column 0.
	    case 0:
		for (int i = 0; i < initTable.data.length; i++) {
		    double hp = Double.parseDouble(tfInitialCond.getText());
		    double pos = Double.parseDouble((String) initTable.data[i][0]);
		    initTable.data[i][1] = tfInitialCond.getText().toString();
		    initTable.data[i][2] = String
			    .valueOf(Tools
				    .formatDouble(
					    RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil
						    .getHorizonIndex(pos)].wc
						    .getWC(hp) + .000005, 5, 5));
		}
		break;
	    // Water content mode: column 2 takes the content text, and column 1 takes the potential
	    // that content has in that row's horizon.
	    case 1:
		for (int i = 0; i < initTable.data.length; i++) {
		    double wc = Double.parseDouble(tfInitialCond.getText());
		    double pos = Double.parseDouble((String) initTable.data[i][0]);
		    initTable.data[i][2] = tfInitialCond.getText().toString();
		    double hp = RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil
			    .getHorizonIndex(pos)].wc.getMatricPotential(wc);
		    initTable.data[i][1] = String.valueOf(Tools.formatDouble(hp, 1,
			    5));
		}
		break;
	}
	initTable.restoreTableAfterSorting(initTable.data);
	initTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	initTable.table.repaint();
	RichardsEqn.restart = true;
    }

    /**
     * Validates the visible text fields for the current modes. A value that is in range and
     * different from the stored one is stored, the bar is moved to match, any filled table is
     * updated, and restart is set. A parse failure reports errorItem; a range failure reports the
     * exception's own message. Either way the offending field gets focus and errorFree becomes
     * false.
     */
    public void performed() {
	String errorItem = "";
	JTextField tf = null;
	try {
	    switch (RichardsEqn.selectedInitialCond) {
		case 0:
		    String top = tfInitialCond.getText();
		    // tf and errorItem are set before parsing so the catch block knows which field to
		    // refocus and which message to use.
		    tf = tfInitialCond;
		    errorItem = "Initial Condition: Invalid matric potential value";
		    // The typed value is passed through RichardsEqn.storeLength before the range check, so
		    // the -15000..5000 limits apply to the stored value, not the shown one.
		    double tHP = RichardsEqn.storeLength(Double.parseDouble(top));
		    if (tHP < -15000 || tHP > 5000) {
			throw new IllegalValueException(
				"Initial Condition: Initial potential must be between "
					+ RichardsEqn.formatLength(-15000)
					+ " "
					+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
					+ " and "
					+ RichardsEqn.formatLength(5000) + " "
					+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
					+ ".");
		    }
		    else if (tHP != RichardsEqn.matricPotInitial) {
			RichardsEqn.matricPotInitial = tHP;
			// Example: -105 gives (int)(990.5 + 0.5) = 991. Values outside the bar's 0..1010 range
			// are clamped by the model.
			sbrInitialCond.setValue((int) ((RichardsEqn.matricPotInitial + 10000) / 10 + 0.5));
			// Moving the bar can fire the adjustment listener, which writes the bar's coarser
			// value back into matricPotInitial and the text. These two assignments restore the
			// typed value afterwards.
			RichardsEqn.matricPotInitial = tHP;
			tfInitialCond.setText(top);
			if (hasTable) {
			    if (initTable.isEmptyTable())
				;
			    else {
				updateTableInitialCond();
			    }
			}
			RichardsEqn.restart = true;
		    }
		    break;
		case 1:
		    String top2 = tfInitialCond.getText();
		    tf = tfInitialCond;
		    errorItem = "Initial Condition: Invalid water content value";
		    tHP = Double.parseDouble(top2);
		    boolean allInside = true;
		    // The content must lie between the residual and saturated contents of every horizon.
		    // Example: 0.03 fails if any horizon has a residual content of 0.05.
		    for (int i = 0; i < RichardsEqn.editingSoil.nHorizons; i++) {
			if (tHP < RichardsEqn.editingSoil.horizon[i].wc
				.getResidualWC()
				|| tHP > RichardsEqn.editingSoil.horizon[i].wc
					.getSatWC())
			    allInside = false;
		    }
		    if (allInside == false) {
			throw new IllegalValueException(
				"Initial Condition: Water content is out of range for 1 or more soil layers.");
		    }
		    else if (tHP != RichardsEqn.wcInitial) {
			RichardsEqn.wcInitial = tHP;
			sbrInitialCond
				.setValue((int) (RichardsEqn.wcInitial * 1000 + 0.5));
			// Restored for the same reason as in the potential case: the bar's listener may have
			// overwritten the content.
			RichardsEqn.wcInitial = tHP;
			tfInitialCond.setText(top2);
			if (hasTable) {
			    if (initTable.isEmptyTable())
				;
			    else {
				updateTableInitialCond();
			    }
			}
			RichardsEqn.restart = true;
		    }
		    break;
	    }
	    // Water only and the table-based chemical choices have no concentration field to check.
	    switch (RichardsEqn.selectedInitialCond2) {
		case 1:
		case 2:
		    String top2 = tfInitialCond2.getText();
		    tf = tfInitialCond2;
		    errorItem = "Initial Condition: Invalid chemical concentration value";
		    double tHP = Double.parseDouble(top2);
		    if (tHP < 0 || tHP > 1000) {
			throw new IllegalValueException(
				"Initial Condition: Initial chemical concentration must be between 0 and 1000 g/m3.");
		    }
		    else if (tHP != RichardsEqn.matricChemPotInitial) {
			RichardsEqn.matricChemPotInitial = tHP;
			sbrInitialCond2
				.setValue((int) (RichardsEqn.matricChemPotInitial * 1000 + 0.5));
			RichardsEqn.matricChemPotInitial = tHP;
			// The field is reformatted to three decimals, so "5" is shown as a three-decimal
			// value.
			tfInitialCond2.setText(Tools.formatDouble(tHP, 3, 3));
			RichardsEqn.restart = true;
		    }
		    break;
	    }
	    errorFree = true;
	} // End of try
	catch (Exception e) {
	    if (e instanceof IllegalValueException)
		RichardsEqn.errorMessage = e.getMessage();
	    else
		RichardsEqn.errorMessage = errorItem;
	    tf.grabFocus();
	    errorFree = false;
	} // End of Exception
    } // End of performed()

    /**
     * Rebuilds the water choice labels for the current length unit, then derives the value from
     * the bar's position rather than from the text. In potential mode this snaps the value to a
     * multiple of 10; a bar at 990 gives -100. Table rows are rewritten to match, and performed()
     * validates the result.
     */
    public void ResetUnits() {
	double tHP, tWC;
	tHP = 0;
	choiceInitialCondNames.removeAllElements();
	if (RichardsEqn.semiInfiniteSelected) {
	    choiceInitialCondNames.addElement(new StringBuffer(
		    "Uniform Matric Potential, ("
			    + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
			    + ")").toString());
	    choiceInitialCondNames
		    .addElement(new StringBuffer(
			    "Uniform Volumetric Water Content (v/v)").toString());
	    choiceInitialCond.setSelectedIndex(RichardsEqn.selectedInitialCond);
	}
	else {
	    choiceInitialCondNames.addElement(new StringBuffer(
		    "Uniform Matric Potential, ("
			    + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
			    + ")").toString());
	    choiceInitialCondNames
		    .addElement(new StringBuffer(
			    "Uniform Volumetric Water Content (v/v)").toString());
	    choiceInitialCondNames.addElement(new StringBuffer(
		    "Non-uniform Conditions").toString());
	    choiceInitialCond.setSelectedIndex(RichardsEqn.selectedInitialCond);
	}
	tHP = sbrInitialCond.getValue();
	switch (RichardsEqn.selectedInitialCond) {
	    case 0:
		tWC = RichardsEqn.matricPotInitial;
		RichardsEqn.matricPotInitial = 10 * tHP - 10000;
		tfInitialCond.setText(RichardsEqn
			.formatLength(RichardsEqn.matricPotInitial));
		break;
	    case 1:
		tWC = RichardsEqn.wcInitial;
		// Example: a bar value of 346 gives 0.346.
		RichardsEqn.wcInitial = tHP / 1000.0;
		tfInitialCond.setText(Tools
			.formatDouble(RichardsEqn.wcInitial, 3, 3));
		break;
	}
	if (hasTable) {
	    initTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    initTable.prepareTableBeforeSorting();
	    SortingTable table = new SortingTable(initTable.data, 0);
	    initTable.data = table.SortTable2();
	    switch (RichardsEqn.selectedInitialCond) {
		case 0:
		    for (int i = 0; i < initTable.data.length; i++) {
			double hp = Double.parseDouble(tfInitialCond.getText());
			double pos = Double.parseDouble((String) initTable.data[i][0]);
			// Unlike updateTableInitialCond, the potential is written unformatted through
			// String.valueOf.
			initTable.data[i][1] = String.valueOf(hp);
			initTable.data[i][2] = String
				.valueOf(Tools
					.formatDouble(
						RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil
							.getHorizonIndex(pos)].wc
							.getWC(hp) + .000005, 5,
						5));
		    }
		    break;
		case 1:
		    for (int i = 0; i < initTable.data.length; i++) {
			double wc = Double
				.parseDouble(tfInitialCond.getText());
			initTable.data[i][2] = String.valueOf(wc);
			double pos = Double.parseDouble((String) initTable.data[i][0]);
			double hp = RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil
				.getHorizonIndex(pos)].wc
				.getMatricPotential(wc);
			initTable.data[i][1] = String.valueOf(Tools.formatDouble(hp,
				1, 5));
		    }
		    break;
	    }
	    initTable.restoreTableAfterSorting(initTable.data);
	    initTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    initTable.table.repaint();
	}
	performed(); // Validate the text box values

    } // End of ResetUnits()

    /**
     * Raises a button's border while the pointer is over it and restores the saved border when it
     * leaves. Entering Sort also checks the table and validates the fields, and shows any error
     * before the click.
     */
    class bntMouseListener extends MouseAdapter {

	public void mouseExited(MouseEvent e) {
	    if (clearBnt == (JButton) e.getSource()) {
		clearBnt.setBorder(oldBorder);
	    }
	    if (sortBnt == (JButton) e.getSource()) {
		sortBnt.setBorder(oldBorder);
	    }
	}

	public void mouseEntered(MouseEvent e) {
	    if (clearBnt == (JButton) e.getSource()) {
		clearBnt.setBorder(raisedEdge);
	    }
	    if (sortBnt == (JButton) e.getSource()) {
		sortBnt.setBorder(raisedEdge);
		if (hasTable)
		    initTable.checkTableData();
		performed(); // Make sure we check things before moving out of this panel.
		if (!errorFree) {
		    JOptionPane.showMessageDialog(CHEMFLO.appWin,
			    RichardsEqn.errorMessage, "Error",
			    JOptionPane.ERROR_MESSAGE);
		    CHEMFLO.appWin.repaint();
		}
	    }
	}

    }

    /**
     * With entered true, the table is rebuilt whenever the water choice is non-uniform or the
     * chemical choice is above 2. noChemical is true only for non-uniform water together with
     * water only. Otherwise the table and buttons are hidden and hasTable is cleared. With entered
     * false, the same rules only toggle visibility and never rebuild.
     */
    public void hiddenComponents(boolean entered) { // Shows or hides the table and its buttons
	if (entered) { // entered
	    if (choiceInitialCond.getSelectedIndex() == 2) {
		// The old table is removed so only the new one stays in the pane.
		if (tablePane.getComponentCount() != 0)
		    tablePane.removeAll();
		tablePane.setPreferredSize(new Dimension(500, 300));
		tablePane.setLayout(null);
		if (choiceInitialCond2.getSelectedIndex() > 2) {
		    noChemical = false; // we have chemicals
		    initTable = new InitialConditionTable(noChemical);
		    initTable.setBounds(15, 10, 473, 280);
		    tablePane.add(initTable);
		    tablePane.setVisible(true);
		    clearBnt.setVisible(true);
		    sortBnt.setVisible(true);
		    hasTable = true;
		}
		else if (choiceInitialCond2.getSelectedIndex() == 0) {
		    noChemical = true;
		    initTable = new InitialConditionTable(noChemical);
		    initTable.setBounds(15, 10, 473, 280);
		    tablePane.add(initTable);
		    tablePane.setVisible(true);
		    clearBnt.setVisible(true);
		    sortBnt.setVisible(true);
		    hasTable = true;
		}
		else {
		    noChemical = false; // we have chemicals 
		    initTable = new InitialConditionTable(noChemical);
		    initTable.setBounds(15, 10, 473, 280);
		    tablePane.add(initTable);
		    tablePane.setVisible(true);
		    clearBnt.setVisible(true);
		    sortBnt.setVisible(true);
		    hasTable = true;
		}
	    }
	    else
		// non-uniform chemical concentration
	    if (choiceInitialCond2.getSelectedIndex() > 2) {
		if (tablePane.getComponentCount() != 0)
		    tablePane.removeAll();
		tablePane.setPreferredSize(new Dimension(500, 300));
		tablePane.setLayout(null);
		noChemical = false; // we have chemicals
		initTable = new InitialConditionTable(noChemical);
		initTable.setBounds(15, 10, 473, 280);
		tablePane.add(initTable);
		tablePane.setVisible(true);
		clearBnt.setVisible(true);
		sortBnt.setVisible(true);
		hasTable = true;
	    }
	    else { // uniform conditions
		tablePane.setVisible(false);
		clearBnt.setVisible(false);
		sortBnt.setVisible(false);
		hasTable = false;
	    }
	    if (hasTable)
		updateSize();
	    // Always runs, so even the hidden table left over from an earlier build is emptied.
	    initTable.clearTable();
	}
	else { // exit
	    // In exit mode the three branches differ only by the chemical index and all show the
	    // table. Whenever water is non-uniform the table is visible.
	    if (choiceInitialCond.getSelectedIndex() == 2) {
		if (choiceInitialCond2.getSelectedIndex() > 2) {
		    tablePane.setVisible(true);
		    clearBnt.setVisible(true);
		    sortBnt.setVisible(true);
		    hasTable = true;
		}
		else if (choiceInitialCond2.getSelectedIndex() == 0) {
		    tablePane.setVisible(true);
		    clearBnt.setVisible(true);
		    sortBnt.setVisible(true);
		    hasTable = true;
		}
		else {
		    tablePane.setVisible(true);
		    clearBnt.setVisible(true);
		    sortBnt.setVisible(true);
		    hasTable = true;
		}
	    }
	    else {
		if (choiceInitialCond2.getSelectedIndex() > 2) { // non-uniform chemical concentration
		    tablePane.setVisible(true);
		    clearBnt.setVisible(true);
		    sortBnt.setVisible(true);
		    hasTable = true;
		}
		else { // uniform conditions
		    tablePane.setVisible(false);
		    clearBnt.setVisible(false);
		    sortBnt.setVisible(false);
		    hasTable = false;
		}
	    }
	    if (hasTable)
		updateSize();
	}
    }

    /**
     * Returns false and shows a warning dialog when a visible table is empty or invalid. It also
     * returns false when, for a finite column, the table's minimum position is not 0 or its
     * maximum position is not exactly RichardsEqn.length. A hidden table always passes.
     */
    public boolean tableErrorFree() { // Checks the initial condition table entries
	if (tablePane.isVisible() == true) { // Check all table entries and return false if any error is found
		if (initTable.isEmptyTable()) {
			JDialog waitD = new JDialog(CHEMFLO.appWin, "Warning");
			WarningMessagePanel pan = new WarningMessagePanel(waitD,
					"Initial conditions for the flow system must "
							+ " be defined before leaving this option.");
			waitD.getContentPane().setLayout(new BorderLayout());
			waitD.getContentPane().add(pan, BorderLayout.CENTER);
			Dimension D = this.getToolkit().getScreenSize();
			// Shifting right by one halves the difference, which centres the dialog on the screen.
			waitD.setLocation((D.width - waitD.getWidth()) >> 1,
					(D.height - waitD.getHeight()) >> 1);
			waitD.setVisible(true);
			return false;
		}
		else if (checkValidTable()) {
			if (!RichardsEqn.semiInfiniteSelected) {
				// If the column is not semi-infinite, check to make sure the minimum position 
				// is set to 0 and the maximum position is set to the length of the column.
				if (initTable.model.minPos != 0 || initTable.model.maxPos != RichardsEqn.length) {
					JDialog waitD = new JDialog(CHEMFLO.appWin, "Warning");
					WarningMessagePanel pan = new WarningMessagePanel(waitD,
							"There are errors in the initial condition table: "
							+ "The minimum position must be defined at 0 and the maximum position must be "
							+ RichardsEqn.length
							+ ".");
					waitD.getContentPane().setLayout(new BorderLayout());
					waitD.getContentPane().add(pan, BorderLayout.CENTER);
					Dimension D = this.getToolkit().getScreenSize();
					waitD.setLocation((D.width - waitD.getWidth()) >> 1,
							(D.height - waitD.getHeight()) >> 1);
					waitD.setVisible(true);
					return false;
				}
			}
		}
		else {
			JDialog waitD = new JDialog(CHEMFLO.appWin, "Warning");
			WarningMessagePanel pan = new WarningMessagePanel(waitD,
					"Initial conditions for the flow system must  be defined before leaving this option.");
			waitD.getContentPane().setLayout(new BorderLayout());
			waitD.getContentPane().add(pan, BorderLayout.CENTER);
			Dimension D = this.getToolkit().getScreenSize();
			waitD.setLocation((D.width - waitD.getWidth()) >> 1,
					(D.height - waitD.getHeight()) >> 1);
			waitD.setVisible(true);
			return false;
		}
		return true;
	}	
	return true;        // If the table is not visible, then return true.
    }

    /**
     * A table is valid when it has at least one row with a position and every such row has all
     * columns filled. Example: a row of "10", "", "0.3" makes the table invalid. Rows with an
     * empty position are ignored. Each cell is cast to String, so cells must hold strings.
     */
    private boolean checkValidTable() {
	boolean validTable = true;
	int totalRow = 0;
	int row = initTable.table.getRowCount();
	int column = initTable.table.getColumnCount();
	boolean[] gotitRow = new boolean[row];
	Object obj = null;
	for (int i = 0; i < row; i++) { // Count the rows that have a position
	    obj = initTable.table.getValueAt(i, 0);
	    if (((String) obj).equals("")) {
		gotitRow[i] = false;
	    }
	    else {
		gotitRow[i] = true;
		totalRow++;
	    }
	}
	for (int i = 0; i < row; i++) { // Lastly, check to see if there are deleted values in a row.
	    for (int j = 0; j < column; j++) {
		if (gotitRow[i] == true) {
		    obj = initTable.table.getValueAt(i, j);
		    if (((String) obj).equals("")) {
			validTable = false;
			// Leaves only the inner loop; the table is already marked invalid, so the result stays
			// false.
			break;
		    }
		}
	    }
	}
	if (totalRow == 0)
	    validTable = false;
	return validTable;
    }

    /**
     * Resets the panel after the column settings change. A semi-infinite column allows neither the
     * table choice nor chemicals: water mode 2 falls back to 0 with the saved content, and
     * chemistry falls back to water only at 10.0. The value rows and the table pane are then
     * rebuilt from that state.
     */
    public void refresh() {
	if (RichardsEqn.semiInfiniteSelected) {
	    if (RichardsEqn.selectedInitialCond == 2) {
		RichardsEqn.selectedInitialCond = 0;
		RichardsEqn.wcInitial = savedWc;
	    }
	    RichardsEqn.selectedInitialCond2 = 0;
	    RichardsEqn.matricChemPotInitial = 10.0;
	}
	errorFree = true;
	noChemical = true;
	hasTable = false;
	if (topPane.getComponentCount() != 0)
	    topPane.removeAll();
	// Creating a new UpPanel reassigns all the combo box, text field and scroll bar fields, so
	// listeners and references to the old controls stop affecting the model.
	upPane = new UpPanel();
	tablePane = new TablePanel();
	topPane.add(upPane);
	topPane.add(tablePane);
	hiddenComponents(true);

    }

    /**
     * Writes the starting state into the RichardsEqn mesh arrays. A semi-infinite column leaves
     * them untouched, and so does a table that fails its check. The chemical choice picks the
     * extraction path.
     */
    public void getInitialConditions() {
	if (RichardsEqn.semiInfiniteSelected) {
	    return;
	}
	if (!tableErrorFree()) // This will make sure that the table has no errors.
	    return;
	switch (choiceInitialCond2.getSelectedIndex()) {
	    case 0:
		getInitialCondationsI();
		break;
	    case 1:
	    case 2:
		getInitialCondationsII();
		break;
	    case 3:
	    case 4:
		getInitialCondationsIII();
		break;
	}

    }

    /**
     * Water only. A uniform choice builds a regular mesh, but only when the soil has more than one
     * horizon. The table choice is sorted first and then read from columns 0 and 1.
     */
    void getInitialCondationsI() {
	if (choiceInitialCond.getSelectedIndex() == 0
		|| choiceInitialCond.getSelectedIndex() == 1) {
	    if (RichardsEqn.editingSoil.horizon.length > 1) {
		extractUniInitCondations();
	    }
	}
	else {
	    sortingTable();
	    data = initTable.data; // sort to send initial conditions
	    extractInitCondations();
	}
    }

    /**
     * Uniform chemistry. The water side follows the same rules as getInitialCondationsI, but a
     * table is read including its concentration column.
     */
    void getInitialCondationsII() {
	if (choiceInitialCond.getSelectedIndex() == 0
		|| choiceInitialCond.getSelectedIndex() == 1) {
	    if (RichardsEqn.editingSoil.horizon.length > 1) {
		extractUniInitCondations();
	    }
	}
	else {
	    sortingTable();
	    data = initTable.data; // sort to send initial conditions
	    extractInitCondations2();
	}
    }

    /**
     * Table-based chemistry always reads the sorted table, whatever the water choice.
     */
    void getInitialCondationsIII() {
	sortingTable();
	data = initTable.data; // sort to send initial conditions
	extractInitCondations2();

    }

    /**
     * Builds an evenly spaced mesh from 0 to the column length, with len = length / dz + 1. For
     * example, length 100 and dz 0.5 give 201 nodes. Each node's matric potential is
     * matricPotInitial for the uniform matric potential choice; otherwise it is derived from
     * wcInitial through the horizon that node lies in.
     */
    void extractUniInitCondations() {
	int len = (int) (RichardsEqn.length / RichardsEqn.experiment.dz)
		+ 1;
	RichardsEqn.meshPosition = new double[len];
	RichardsEqn.matricPotential = new double[len];
	RichardsEqn.meshPosition[0] = 0.0;
	// The new array starts at zero, so adding here equals assigning. The mesh can stop short of
	// the column length: length 100 with dz 0.3 gives 333 + 1 = 334 nodes, the last at 99.9.
	for (int i = 1; i < len; ++i) {
	    RichardsEqn.meshPosition[i] += (i * RichardsEqn.experiment.dz);
	}
	// We still need the soil layer information
	int layer;
	for (int i = 0; i < len; ++i) {
	    // Each node takes the horizon that holds its position. In water content mode, that horizon
	    // turns the content into a potential.
	    layer = RichardsEqn.editingSoil.getHorizonIndex(RichardsEqn.meshPosition[i]);
	    RichardsEqn.matricPotential[i] = RichardsEqn.selectedInitialCond == 0 ? RichardsEqn.matricPotInitial
		    : RichardsEqn.editingSoil.horizon[layer].wc.getMatricPotential(RichardsEqn.wcInitial);
	}
    } // end of extractUniInitCondations

    /**
     * Reads position from column 0 and potential from column 1 of each sorted row. It sets restart
     * when the row count, the column count or any trimmed position or potential text differs from
     * the previous extraction. The first extraction sets no restart here. Reading data[0] needs at
     * least one row, which the table check guarantees.
     */
    void extractInitCondations() {
	int nRows = data.length; // total number of rows
	int nCols = data[0].length; // total number of columns
	RichardsEqn.meshPosition = new double[nRows];
	RichardsEqn.matricPotential = new double[nRows];
	for (int i = 0; i < nRows; ++i) {
	    RichardsEqn.meshPosition[i] = Double.parseDouble((String) data[i][0]); // mesh position 
	} // end of for-i		
	for (int i = 0; i < nRows; ++i) {
	    RichardsEqn.matricPotential[i] = Double.parseDouble((String) data[i][1]); // matricPotential 
	} // end of for-i
	if (old_data != null) { // restart = true; if data changed
	    if (old_data.length != nRows
		    || old_data[0].length != data[0].length) {
		RichardsEqn.restart = true;
	    }
	    else {
		for (int i = 0; i < nRows; i++) {
		    if (!((String) old_data[i][0]).trim().equals(((String) data[i][0]).trim())) {
			RichardsEqn.restart = true;
		    }
		    if (!((String) old_data[i][1]).trim().equals(((String) data[i][1]).trim())) {
			RichardsEqn.restart = true;
		    }
		}
	    }
	    // A fresh copy of the strings is stored, so later edits to the table cannot change the
	    // baseline.
	    old_data = new Object[data.length][data[0].length];
	    for (int i = 0; i < data.length; i++) {
		for (int j = 0; j < data[0].length; j++) {
		    old_data[i][j] = new String((String) data[i][j]);
		}
	    }
	}
	else {
	    old_data = new Object[data.length][data[0].length];
	    for (int i = 0; i < data.length; i++) {
		for (int j = 0; j < data[0].length; j++) {
		    old_data[i][j] = new String((String) data[i][j]);
		}
	    }
	}
    } // end of extractInitCondations

    /**
     * Same as extractInitCondations, but also reads the concentration in column 3 into
     * RichardsEqn.chemConcentration and counts changes to it toward restart.
     */
    void extractInitCondations2() {
	int nRows = data.length; // total number of rows
	int nCols = data[0].length; // total number of columns
	RichardsEqn.meshPosition = new double[nRows];
	RichardsEqn.matricPotential = new double[nRows];
	RichardsEqn.chemConcentration = new double[nRows];
	for (int i = 0; i < nRows; ++i) {
	    RichardsEqn.meshPosition[i] = Double.parseDouble((String) data[i][0]); // mesh position 
	} // end of for-i		
	for (int i = 0; i < nRows; ++i) {
	    RichardsEqn.matricPotential[i] = Double.parseDouble((String) data[i][1]); // matricPotential 
	} // end of for-i
	for (int i = 0; i < nRows; ++i) {
	    RichardsEqn.chemConcentration[i] = Double.parseDouble((String) data[i][3]); // chemical concentration 
	}
	if (old_data != null) { // restart = true; if data changed
	    if (old_data.length != nRows
		    || old_data[0].length != data[0].length) {
		RichardsEqn.restart = true;
	    }
	    else {
		for (int i = 0; i < nRows; i++) {
		    if (!((String) old_data[i][0]).trim().equals(((String) data[i][0]).trim())) {
			RichardsEqn.restart = true;
		    }
		    if (!((String) old_data[i][1]).trim().equals(((String) data[i][1]).trim())) {
			RichardsEqn.restart = true;
		    }
		    if (!((String) old_data[i][3]).trim().equals(((String) data[i][3]).trim())) {
			RichardsEqn.restart = true;
		    }
		}
	    }
	    old_data = new Object[data.length][data[0].length];
	    for (int i = 0; i < data.length; i++) {
		for (int j = 0; j < data[0].length; j++) {
		    old_data[i][j] = new String((String) data[i][j]);
		}
	    }
	}
	else {
	    old_data = new Object[data.length][data[0].length];
	    for (int i = 0; i < data.length; i++) {
		for (int j = 0; j < data[0].length; j++) {
		    old_data[i][j] = new String((String) data[i][j]);
		}
	    }
	}
    } // end of extractInitCondations2

    /**
     * Fills this panel's data with the rows that have a position, in table order. Example:
     * positions "0", "" and "50" give two rows. index moves on only after the last column of a
     * kept row has been copied.
     */
    public void prepareTableBeforeSorting() { // Collects the non-empty table rows into data
	int totalRow = 0;
	int row = initTable.table.getRowCount();
	int column = initTable.table.getColumnCount();
	boolean[] gotitRow = new boolean[row];
	Object obj = null;
	for (int i = 0; i < row; i++) { // Count the rows that have a position
	    obj = initTable.table.getValueAt(i, 0);
	    if (((String) obj).equals("")) { // If it is empty
		gotitRow[i] = false;
	    }
	    else {
		gotitRow[i] = true;
		totalRow++;
	    }
	}
	data = new Object[totalRow][column];
	int index = 0;
	for (int i = 0; i < row; i++) { // fill data
	    for (int j = 0; j < column; j++) {
		if (gotitRow[i] == true) {
		    data[index][j] = initTable.table.getValueAt(i, j);
		    if (j == column - 1)
			index++;
		}
	    }
	}
    }

    public boolean getHasTable() {
	return hasTable;
    }

    /**
     * Sorts through the table's own methods with a wait cursor shown, then writes the sorted rows
     * back and repaints.
     */
    public void sortingTable() { // This is to sort the table, in case there are any changes to the table
	initTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	initTable.prepareTableBeforeSorting();
	SortingTable table = new SortingTable(initTable.data, 0);
	initTable.data = table.SortTable2();
	initTable.restoreTableAfterSorting(initTable.data);
	initTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	initTable.table.repaint();
    }

    /**
     * After the soil changes, the column derived from the soil is recomputed for each row's
     * horizon. For the potential choices and the non-uniform choice 2, whose potentials the run
     * uses, the water content is recomputed; for choice 1 the potential is recomputed.
     */
    public void refreshInitTableWithSoilChanged() {
	if (!hasTable)
	    return;
	if (initTable.isEmptyTable())
	    return;
	initTable.prepareTableBeforeSorting();
	SortingTable table = new SortingTable(initTable.data, 0);
	initTable.data = table.SortTable2();
	// Positions are parsed once from the sorted rows, so each row is matched to its horizon by its
	// own position.
	int len = initTable.data.length;
	double[] positions = new double[len];
	for (int i = 0; i < len; i++) {
	    positions[i] = Double.parseDouble((String) initTable.data[i][0]);
	}
	switch (RichardsEqn.selectedInitialCond) {
	    case 0:
	    case 2:
	    case 3:

		for (int i = 0; i < len; i++) {
		    double hp = Double.parseDouble((String) initTable.data[i][1]);
		    initTable.data[i][2] = String.valueOf(Tools
			    .formatDouble(
				    RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil
					    .getHorizonIndex(positions[i])].wc
					    .getWC(hp) + .000005, 5, 5));
		}
		break;
	    case 1:
		for (int i = 0; i < len; i++) {
		    double wc = Double
			    .parseDouble((String) initTable.data[i][2]);
		    double hp = RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil
			    .getHorizonIndex(positions[i])].wc.getMatricPotential(wc);
		    initTable.data[i][1] = String.valueOf(Tools.formatDouble(hp, 1,
			    5));
		}
		break;
	}
	initTable.restoreTableAfterSorting(initTable.data);
	initTable.table.repaint();
    }

    /**
     * Sizes the layout around the base 580x470. A third of the extra height goes to the north
     * spacer and to the table, the south spacer gets that less 5, and the buttons move down by
     * half of it. Example: a height of 620 gives 50 extra, so the table bounds reach 330 high and
     * the buttons sit at 295 and 345. A width of 780 gives 100 on each side.
     */
    public void updateSize() {
	if (CHEMFLO.wMax) {
	    wid = CHEMFLO.old_width - 220;
	    hgh = CHEMFLO.old_height - 140;
	}
	else {
	    wid = 580;
	    hgh = 470;
	}
	// rootPane is emptied, and the same five panels are re-added below with the new preferred
	// sizes.
	if (rootPane.getComponentCount() != 0)
	    rootPane.removeAll();
	rootPane.setPreferredSize(new Dimension(wid, hgh));
	int freeSpaceHeight = (int) ((hgh - 470) / 3.0);
	northP.setPreferredSize(new Dimension(wid, freeSpaceHeight));
	southP.setPreferredSize(new Dimension(wid, freeSpaceHeight - 5));
	int sideWidth = (int) ((wid - 580) / 2.0);
	westP.setPreferredSize(new Dimension(sideWidth, 470));
	eastP.setPreferredSize(new Dimension(sideWidth, 470));

	tablePane.setPreferredSize(new Dimension(500, 300 + freeSpaceHeight));
	initTable.setBounds(15, 10, 473, 280 + freeSpaceHeight);
	clearBnt.setBounds(5, 270 + freeSpaceHeight / 2, 65, 30);
	sortBnt.setBounds(5, 320 + freeSpaceHeight / 2, 65, 30);

	rootPane.add(northP, BorderLayout.NORTH);
	rootPane.add(westP, BorderLayout.WEST);
	rootPane.add(prePane, BorderLayout.CENTER);
	rootPane.add(eastP, BorderLayout.EAST);
	rootPane.add(southP, BorderLayout.SOUTH);
	rootPane.repaint();
    }

    /**
     * Builds text lines describing the initial conditions for a report. With a table, it gives two
     * header lines and one line per row. Without one, it gives labelled uniform values with the
     * derived water quantity for each layer or for horizon 0, followed by the chemical line for a
     * finite column.
     */
    public Vector getInitialConditionData() {
	Vector initVector = new Vector();
	if (CHEMFLO.initialPane.getHasTable()) {
	    StringBuffer buff = new StringBuffer();
	    StringBuffer buff0 = new StringBuffer();
	    // Position
	    buff.append("   Position       ");
	    buff0.append("     (cm)         ");
	    // Matric Potential
	    buff.append("Matric Potential  ");
	    buff0.append("     (cm)         ");
	    // Water Content
	    buff.append("Water Content     ");
	    buff0.append("  (cm3/cm3)       ");
	    // A fourth column's HTML name is split into a header and a unit line. 8 and 4 are the
	    // lengths of "<center>" and "<br>". Example: "<center>Conc<br>(g/m3)</center>" gives
	    // "Conc" and "(g/m3)".
	    if (initTable.colNames.length > 3) {
		String ss = (String) initTable.colNames[initTable.colNames.length - 1];
		String s1 = ss.substring(8 + ss.indexOf("<center>"), ss
			.indexOf("</center>"));
		String s2 = s1.substring(0, s1.indexOf("<br>"));
		String s3 = s1.substring(4 + s1.indexOf("<br>"));
		buff.append("  " + s2);
		buff0.append(s3);
	    }
	    initVector.addElement(buff.toString());
	    initVector.addElement(buff0.toString());

	    int row = initTable.model.getRowCount();
	    int col = initTable.model.getColumnCount();
	    for (int i = 0; i < row; i++) {
		buff = new StringBuffer();
		for (int j = 0; j < col; j++) {
		    Object obj = initTable.model.getValueAt(i, j);
		    // A row's cells are appended up to its first blank cell. Rows that start blank produce
		    // nothing and are skipped.
		    if (((String) obj).equals("")) {
			break;
		    }
		    else {
			buff.append(obj.toString() + "           ");
		    }
		}
		if (buff.length() != 0) {
		    initVector.addElement(buff.toString());
		}
	    }
	}
	else { // No table, i.e. uniform initial and chemical conditions
	    initVector.addElement(lInitialCond.getText() + ": ");
	    if (RichardsEqn.semiInfiniteSelected) {
		switch (RichardsEqn.selectedInitialCond) {
		    case 0:
			initVector.addElement(new String(
				"Uniform Matric Potential                  "
					+ RichardsEqn.matricPotInitial
					+ " "
					+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]));
			initVector
				.addElement(new String(
					"Corresponding Water Content               "
						+ Tools
							.formatDouble(
								RichardsEqn.editingSoil.horizon[0].wc
										.getWC(RichardsEqn.matricPotInitial)
										+ .000005,
								5,
								5) + " (m3/m3)"));
			break;
		    case 1:
			initVector.addElement(new String(
				"Uniform Water Content                     "
					+ RichardsEqn.wcInitial + " (m3/m3)"));
			double hp = RichardsEqn.editingSoil.horizon[0].wc
				.getMatricPotential(RichardsEqn.wcInitial);
			initVector
				.addElement(new String(
					"Corresponding Matric Potential            "
						+ String.valueOf(Tools
								.formatDouble(hp, 1, 5))
						+ " "
						+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]));
			break;
		}
	    }
	    else { // not semi-infinite
		if (RichardsEqn.editingSoil.nHorizons > 1) {
		    initVector.addElement(new String("Layer        "
			    + "Matric Potential ("
			    + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
			    + ")        " + "Water Content " + "(cm3/cm3)"));
		    switch (RichardsEqn.selectedInitialCond) {
			case 0:
			    for (int i = 0; i < RichardsEqn.editingSoil.nHorizons; i++) {
				initVector
					.addElement(new String(
						Integer.toString(i + 1)
							+ "              "
							+ Tools
								.formatDouble(
										RichardsEqn.matricPotInitial,
										1, 8)
							+ "                        "
							+ Tools
								.formatDouble(
										RichardsEqn.editingSoil.horizon[i].wc
												.getWC(RichardsEqn.matricPotInitial)
												+ .000005,
										5, 5)));
			    }
			    break;
			case 1:
			    for (int i = 0; i < RichardsEqn.editingSoil.nHorizons; i++) {
				double hp = RichardsEqn.editingSoil.horizon[i].wc
					.getMatricPotential(RichardsEqn.wcInitial);
				initVector.addElement(new String(Integer.toString(i + 1)
					+ "              "
					+ String.valueOf(Tools.formatDouble(hp, 1, 8)))
					+ "                        "
					+ RichardsEqn.wcInitial);
			    }
			    break;
		    }
		}
		else { // one layer
		    switch (RichardsEqn.selectedInitialCond) {
			case 0:
			    initVector.addElement(new String(
				    "Uniform Matric Potential                  "
					    + RichardsEqn.matricPotInitial
					    + " "
					    + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]));
			    initVector
				    .addElement(new String(
					    "Corresponding Water Content               "
						    + Tools
							    .formatDouble(
								    RichardsEqn.editingSoil.horizon[0].wc
										    .getWC(RichardsEqn.matricPotInitial)
										    + .000005,
								    5,
								    5) + " (m3/m3)"));
			    break;
			case 1:
			    initVector.addElement(new String(
				    "Uniform Water Content                     "
					    + RichardsEqn.wcInitial + " (m3/m3)"));
			    double hp = RichardsEqn.editingSoil.horizon[0].wc
				    .getMatricPotential(RichardsEqn.wcInitial);
			    initVector
				    .addElement(new String(
					    "Corresponding Matric Potential            "
						    + String.valueOf(Tools
								    .formatDouble(hp, 1, 5))
						    + " "
						    + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]));
			    break;
		    }
		}
	    }
	    if (!RichardsEqn.semiInfiniteSelected) {
		initVector.addElement(lInitialCond2.getText() + ":");
		if (RichardsEqn.selectedInitialCond2 == 1
			|| RichardsEqn.selectedInitialCond2 == 2) {
		    String str = choiceInitialCond2.getSelectedItem()
			    .toString();
		    // Pads the label text before the '(' to 42 characters, then appends the value and the
		    // unit part. Example: "Uniform Solution Concentration (g/m3 Soil Water)" has a
		    // 31-character prefix, so 11 spaces are added before the value and "(g/m3 Soil
		    // Water)".
		    int ti = 42 - str.substring(0, str.indexOf('(')).length();
		    StringBuffer buf2 = new StringBuffer();
		    buf2.append(str.substring(0, str.indexOf('(')));
		    for (int i = 0; i < ti; i++)
			buf2.append(" ");
		    initVector.addElement(buf2.toString()
			    + RichardsEqn.matricChemPotInitial
			    + " "
			    + str.substring(str.indexOf('('), str
				    .length()));
		}
		else
		    initVector.addElement(choiceInitialCond2.getSelectedItem()
			    .toString());
	    }
	}
	return initVector;
    }

}
