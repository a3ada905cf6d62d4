/*
 * Builds the panel where the user sets the water and chemical boundary conditions at x = 0 and at
 * the far end x = length, and keeps those values in static fields of RichardsEqn. Each value has a
 * text field and a horizontal scroll bar on a linear integer scale. One forEvent class handles
 * combo box, bar, Enter, click and mouse-exit events for all of them, and the name string it is
 * built with tells the widgets apart. Each handler writes RichardsEqn, sets newBC0 or newBCL for
 * the end it touched, and then calls performed. performed reparses the visible fields, checks
 * their ranges and sets errorFree and RichardsEqn.errorMessage. getBoundaryConditionData runs the
 * same check and then renders the periods in RichardsEqn.bc as fixed-column text lines.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The widget fields are filled in by the NorthPanelL and BndChemPanel constructors, so they stay
 * null until the outer constructor has built both panels. Every method below assumes that has
 * happened.
 */
public class DefineBoundaryPanel extends ChemfloPanel {
    JLabel lBoundaryCond;
    JTextField tfBoundaryCondAt0;
    JScrollBar sbrBoundaryCondAt0;
    public JComboBox choiceBoundaryCond;
    JLabel lCriticalPot;
    JTextField tfCriticalPot;
    JScrollBar sbrCriticalPot;
    /**
     * Item list for the water condition at x = 0. The combo box is built over this Vector and
     * ResetUnits refills it in place, so indices 0 to 5 must keep the order that every switch on
     * RichardsEqn.selectedBoundaryCond relies on.
     */
    Vector choiceBoundaryCondNames = new Vector(5, 5);
    JLabel lBoundaryCondAtL;
    JTextField tfBoundaryCondAtL;
    JScrollBar sbrBoundaryCondAtL;
    public JComboBox choiceBoundaryCondAtL;
    /**
     * Items for x = length: 0 is matric potential, 1 is flux and 2 is free drainage. The switches
     * on selectedBoundaryCondAtL depend on this order.
     */
    Vector choiceBoundaryCondNames2 = new Vector(5, 5);
    JLabel lBndChemAt0;
    JTextField tfBndChemAt0;
    JScrollBar sbrBndChemAt0;
    public JComboBox choiceBndChemAt0;
    /**
     * Index 0 is read as matricChemPotAt0 and index 1 as matricChemSoilPotAt0 by every handler
     * below, so the two entries must stay in this order.
     */
    Vector BndChemAt0Names = new Vector(5, 5);
    JLabel lBndChemAtL;
    JTextField tfBndChemAtL;
    JScrollBar sbrBndChemAtL;
    public JComboBox choiceBndChemAtL;
    /**
     * Index 0 carries no value and hides the field and bar; index 1 uses matricChemPotAtL.
     */
    Vector BndChemAtLNames = new Vector(5, 5);
    /**
     * Both radio buttons are static, so every instance of this panel shares them. Adding them to a
     * container in SimulateOptionPanel moves them there, because a Swing component has only one
     * parent.
     */
    static JRadioButton cboxFirstBC = new JRadioButton("<html>Restart Simulation at t=0</html>", true);
    static JRadioButton cboxMultpleBC = new JRadioButton("<html>Continue Simulation with New Boundary Condition</html> ", false);
    /**
     * Each instance owns its group, which deselects one radio button when the other is chosen.
     * Only cboxFirstBC gets a listener, so that deselect event is how choosing the second button
     * reaches the handler.
     */
    ButtonGroup group = new ButtonGroup();
    private SimulateOptionPanel optionPane;
    /**
     * Written only by performed: true after a pass that found no bad field, false after the first
     * failure. Callers read it right after calling performed.
     */
    boolean errorFree = true;
    private JPanel rootPane;
    private JPanel topPane;
    /**
     * Preferred size of rootPane, set in the constructor and again by updateSize from the window
     * size.
     */
    private int wid = 0;
    private int hgh = 0;
    private JPanel northP, southP, westP, eastP;
 
    public DefineBoundaryPanel() {
	super("Define Boundary Conditions");
	// border, edge and titleP are inherited from ChemfloPanel; the title bar takes the north
	// region and rootPane the centre.
	setLayout(this.border);
	this.setBorder(this.edge);
	this.add(this.titleP, BorderLayout.NORTH);
	cboxFirstBC.setFont(RichardsEqn.comboBoxFont);
	cboxMultpleBC.setFont(RichardsEqn.comboBoxFont);
	// In the maximised state the panel takes the old window size less a fixed margin. Otherwise it
	// uses the fixed 550 by 470 size that the absolute positions inside were laid out for.
	if (CHEMFLO.wMax) {
	    wid = CHEMFLO.old_width-250;
	    hgh = CHEMFLO.old_height-140; }
	else {
	    wid = 550;
	    hgh = 470; }
	rootPane = new JPanel();
	rootPane.setLayout(new BorderLayout());
	rootPane.setPreferredSize(new Dimension(wid, hgh));
 	// The four pad panels start at 1 pixel wide and surround topPane; updateSize later resizes
 	// them to centre the content.
 	northP = new JPanel();
	northP.setPreferredSize(new Dimension(wid,1));
	southP = new JPanel();
	southP.setPreferredSize(new Dimension(wid,1));
	westP = new JPanel();
	westP.setPreferredSize(new Dimension(1,450));
	eastP = new JPanel();
	eastP.setPreferredSize(new Dimension(1,450));
	topPane = new JPanel();
	topPane.setLayout(new BorderLayout());
	topPane.setPreferredSize(new Dimension(wid-2, hgh-2));
	// The water rows go above the chemical rows. NorthPanelL must be built first, because it
	// creates the options box that holds cboxFirstBC.
	NorthPanelL northL = new NorthPanelL();
	topPane.add(northL, BorderLayout.NORTH);
	BndChemPanel bndPanel = new BndChemPanel();
	topPane.add(bndPanel, BorderLayout.CENTER);
	rootPane.add(northP, BorderLayout.NORTH);
	rootPane.add(westP, BorderLayout.WEST);
	rootPane.add(topPane, BorderLayout.CENTER);
	rootPane.add(eastP, BorderLayout.EAST);
	rootPane.add(southP, BorderLayout.SOUTH);
	this.add(rootPane, BorderLayout.CENTER);
        // The name " " matches no branch in forEvent, so on the panel itself only mouseExited
        // acts, validating the fields each time the pointer leaves.
        addMouseListener(new forEvent(" "));

    }

    /**
     * Absolute layout; the two static radio buttons are placed and grouped here, in this
     * instance's ButtonGroup.
     */
    class SimulateOptionPanel extends JPanel {
	SimulateOptionPanel() {
	    setForeground(Color.black);
	    setPreferredSize(new Dimension(160, 160));
	    setLayout(null);
	    cboxFirstBC.setBounds(10, 30, 150, 35);
	    add(cboxFirstBC);
	    cboxMultpleBC.setBounds(10, 80, 150, 55);
	    add(cboxMultpleBC);
	    group.add(cboxFirstBC);
	    group.add(cboxMultpleBC);
	}
    }

    /**
     * Chemical boundary rows at absolute positions: x = 0 in the upper half, x = length lower
     * down.
     */
    class BndChemPanel extends JPanel{
	BndChemPanel() {
	    setPreferredSize(new Dimension(500, 250));
	    setLayout(null);
	    lBndChemAt0 = new JLabel("Boundary Condition for Chemical at x = 0", JLabel.LEFT);
	    lBndChemAt0.setForeground(Color.black);
	    lBndChemAt0.setFont(RichardsEqn.labelFont);
	    lBndChemAt0.setBounds(40, 30, 450, 25);
	    lBndChemAt0.setPreferredSize(new Dimension(400, 20));
	    BndChemAt0Names.addElement("Specified Concentration (g/m3 Inflowing Solution)");
	    BndChemAt0Names.addElement("Specified Concentration (g/m3 Soil Solution)");
	    choiceBndChemAt0 = new JComboBox(BndChemAt0Names);
	    choiceBndChemAt0.setBounds(20, 60, 350, 22);
	    choiceBndChemAt0.setForeground(Color.black);
	    choiceBndChemAt0.setFont(RichardsEqn.comboBoxFont);
	    choiceBndChemAt0.setPreferredSize(new Dimension(350, 22));
	    // The listeners are added only at the end of this constructor, so this initial selection
	    // fires no handler and sets no newBC flag.
	    choiceBndChemAt0.setSelectedIndex(RichardsEqn.selectedChemBoundaryCond);
	    // The field and bar show the concentration of the stored choice.
	    double conc0 = RichardsEqn.selectedChemBoundaryCond == 1 ? RichardsEqn.matricChemSoilPotAt0 : RichardsEqn.matricChemPotAt0;
	    tfBndChemAt0 = new JTextField(Tools.formatDouble(conc0, 3, 3));
	    tfBndChemAt0.setBounds(375, 60, 60, 22);
	    tfBndChemAt0.setPreferredSize(new Dimension(50, 22));
	    // Bar positions are thousandths of a g/m3 over 0 to 1000000, so 0 to 1000 g/m3; 2.5 gives
	    // 2500. This cast truncates, while the handlers add 0.5 before casting.
	    int it = (int)(conc0*1000);
	    sbrBndChemAt0 = new JScrollBar(JScrollBar.HORIZONTAL, it, 0, 0, 1000000);	 
	    sbrBndChemAt0.setBounds(440, 60, 70, 22);
	    sbrBndChemAt0.setPreferredSize(new Dimension(60, 22));
	    add(lBndChemAt0);
	    add(choiceBndChemAt0);
	    add(tfBndChemAt0);
	    add(sbrBndChemAt0);
	    // The label states the column length in the current unit; ResetUnits and updateMarks
	    // rewrite it from RichardsEqn.length.
	    lBndChemAtL = new JLabel("Boundary Condition for Chemical at x = " + Tools.formatDouble(RichardsEqn.length,1,1) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit], JLabel.LEFT);
	    lBndChemAtL.setForeground(Color.black);
	    lBndChemAtL.setFont(RichardsEqn.labelFont);
	    lBndChemAtL.setBounds(40, 150, 450, 25);
	    lBndChemAtL.setPreferredSize(new Dimension(400, 20));
	    BndChemAtLNames.addElement("Convective Flow Only");
	    BndChemAtLNames.addElement("Specified Concentration (g/m3 Soil Solution)");
	    choiceBndChemAtL = new JComboBox(BndChemAtLNames);
	    choiceBndChemAtL.setBounds(20, 180, 350, 22);
	    choiceBndChemAtL.setForeground(Color.black);
	    choiceBndChemAtL.setFont(RichardsEqn.comboBoxFont); 
	    choiceBndChemAtL.setPreferredSize(new Dimension(350, 22));
	    choiceBndChemAtL.setSelectedIndex(RichardsEqn.selectedChemBoundaryCondAtL);
	    tfBndChemAtL = new JTextField(Tools.formatDouble(RichardsEqn.matricChemPotAtL, 3, 3));
	    tfBndChemAtL.setBounds(375, 180, 60, 22);
	    tfBndChemAtL.setPreferredSize(new Dimension(50, 22));
	    // Same thousandths scale as at x = 0, over the single concentration this end keeps.
	    int i2 = (int)(RichardsEqn.matricChemPotAtL*1000);
	    sbrBndChemAtL = new JScrollBar(JScrollBar.HORIZONTAL, i2, 0, 0, 1000000);	 
	    sbrBndChemAtL.setBounds(440, 180, 70, 22);
	    sbrBndChemAtL.setPreferredSize(new Dimension(60, 22));
	    // Hidden at start whatever the stored choice; showComponents2 and itemStateChanged later
	    // set the visibility from selectedChemBoundaryCondAtL.
	    tfBndChemAtL.setVisible(false);
	    sbrBndChemAtL.setVisible(false);
	    add(lBndChemAtL);
	    add(choiceBndChemAtL);
	    add(tfBndChemAtL);
	    add(sbrBndChemAtL);
	    // Each widget gets its own forEvent. The name string picks the branch in every handler, so
	    // these names must match the string tests in forEvent exactly.
	    choiceBndChemAt0.addItemListener(new forEvent("BoundaryChemCondAt0"));
	    choiceBndChemAtL.addItemListener(new forEvent("BoundaryChemCondAtL"));
	    // cboxFirstBC gets its item listener here, although the button was placed in
	    // SimulateOptionPanel.
	    cboxFirstBC.addItemListener(new forEvent("FirstBC"));
	    sbrBndChemAt0.addAdjustmentListener(new forEvent("BoundaryChemCondAt0"));
	    sbrBndChemAtL.addAdjustmentListener(new forEvent("BoundaryChemCondAtL"));
	    tfBndChemAt0.addActionListener(new forEvent("BoundaryChemCondAt0"));
	    tfBndChemAtL.addActionListener(new forEvent("BoundaryChemCondAtL"));
	    tfBndChemAt0.addMouseListener(new forEvent("BoundaryChemCondAt0"));
	    tfBndChemAtL.addMouseListener(new forEvent("BoundaryChemCondAtL"));
	}
    }

    /**
     * Water boundary rows plus the simulation options box, at absolute positions: x = 0 at the
     * top, the critical potential row under it, and x = length lower down.
     */
    class NorthPanelL extends JPanel {
	NorthPanelL() {
	    setPreferredSize(new Dimension(570, 200));
	    setLayout(null);
	    lBoundaryCond = new JLabel("Boundary Condition for Water at x = 0 ", JLabel.LEFT);
	    lBoundaryCond.setForeground(Color.black);
	    lBoundaryCond.setFont(RichardsEqn.labelFont);
	    lBoundaryCond.setBounds(40, 5, 250, 25);
	    lBoundaryCond.setPreferredSize(new Dimension(250, 20));
	    // Units come from the current length and time unit indices; ResetUnits rebuilds these same
	    // strings when they change.
	    choiceBoundaryCondNames.addElement("Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
	    choiceBoundaryCondNames.addElement("Total Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
	    choiceBoundaryCondNames.addElement("Flux Density (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
	    choiceBoundaryCondNames.addElement("Rainfall Rate (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
	    choiceBoundaryCondNames.addElement("Mixed Type: Flux (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
	    choiceBoundaryCondNames.addElement("Initial Depth of Ponding (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
	    choiceBoundaryCond = new JComboBox(choiceBoundaryCondNames);
	    // Selected before the item listener is added, so building the panel does not count as a
	    // change.
	    choiceBoundaryCond.setSelectedIndex(RichardsEqn.selectedBoundaryCond);
	    choiceBoundaryCond.setForeground(Color.black);
	    choiceBoundaryCond.setFont(RichardsEqn.comboBoxFont);
	    choiceBoundaryCond.setBounds(20, 35, 200, 22);
	    choiceBoundaryCond.setPreferredSize(new Dimension(200, 22));
	    choiceBoundaryCond.addItemListener(new forEvent("BoundaryCondAt0"));
	    // The field and bar show the stored choice's quantity on its own scale, as
	    // itemStateChanged sets them. The potential scale is the default; e.g. -500 gives 950.
	    double v0 = RichardsEqn.matricPotAt0;
	    int i1 = (int)(((v0+10000.)/10.)+0.5);
	    int max1 = 1010;
	    switch(RichardsEqn.selectedBoundaryCond) {
	    // Flux scale: position = 250 + 10 * value over 0 to 500, so -25 to 25 in steps of 0.1. A
	    // flux of 3.2 gives 250 + 32 + 0.5, cast to 282.
	    case 2 :
		v0 = RichardsEqn.fluxAt0;
		i1 = (int)(250+10.*v0+0.5);
		max1 = 500;
		break;
	    // Rainfall scale: 10 * value over 0 to 250, so 0 to 25 in steps of 0.1; 1.25 gives 12.5 +
	    // 0.5 = 13.
	    case 3 :
		v0 = RichardsEqn.rainfall;
		i1 = (int)(10.*v0+0.5);
		max1 = 250;
		break;
	    case 4 :
		v0 = RichardsEqn.mixedFlux;
		i1 = (int)(250+10.*v0+0.5);
		max1 = 500;
		break;
	    // Ponding depth scale: 10 * value over 0 to 1000, so 0 to 100.
	    case 5 :
		v0 = RichardsEqn.initPondingDepth;
		i1 = (int)(10.*v0+0.5);
		max1 = 1000;
		break;
	    }
	    // String.valueOf shows the stored number as it is, while the handlers write this field
	    // through formatLength or formatVelocity.
	    tfBoundaryCondAt0 = new JTextField(String.valueOf(v0));
	    tfBoundaryCondAt0.setBounds(225, 35, 75, 22);
	    tfBoundaryCondAt0.setPreferredSize(new Dimension(50, 22));
	    sbrBoundaryCondAt0 = new JScrollBar(JScrollBar.HORIZONTAL, i1, 0, 0, max1);	 
	    sbrBoundaryCondAt0.setBounds(305, 35, 65, 22);
	    sbrBoundaryCondAt0.setPreferredSize(new Dimension(60, 22));
	    sbrBoundaryCondAt0.addAdjustmentListener(new forEvent("BoundaryCondAt0"));
	    add(lBoundaryCond);
	    add(choiceBoundaryCond);
	    add(tfBoundaryCondAt0);
	    add(sbrBoundaryCondAt0);
	    lBoundaryCondAtL = new JLabel("Boundary Condition for Water at x = " + Tools.formatDouble(RichardsEqn.length,1,1) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit], JLabel.LEFT);
	    lBoundaryCondAtL.setForeground(Color.black);
	    lBoundaryCondAtL.setFont(RichardsEqn.labelFont);
	    lBoundaryCondAtL.setBounds(40, 120, 280, 25);
	    lBoundaryCondAtL.setPreferredSize(new Dimension(270, 20));
	    choiceBoundaryCondNames2.addElement("Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
	    choiceBoundaryCondNames2.addElement("Flux Density (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
	    choiceBoundaryCondNames2.addElement("Free Drainage");
	    choiceBoundaryCondAtL = new JComboBox(choiceBoundaryCondNames2);
	    choiceBoundaryCondAtL.setSelectedIndex(RichardsEqn.selectedBoundaryCondAtL);
	    choiceBoundaryCondAtL.setForeground(Color.black);
	    choiceBoundaryCondAtL.setFont(RichardsEqn.comboBoxFont);
	    choiceBoundaryCondAtL.setBounds(20, 150, 200, 22);
	    choiceBoundaryCondAtL.setPreferredSize(new Dimension(200, 22));
	    choiceBoundaryCondAtL.addItemListener(new forEvent("BoundaryCondAtL"));
	    tfBoundaryCondAtL = new JTextField(String.valueOf(RichardsEqn.matricPotAtL));
	    tfBoundaryCondAtL.setBounds(225, 150, 75, 22);
	    tfBoundaryCondAtL.setPreferredSize(new Dimension(50, 22));
	    // Potential scale as at x = 0: position = (value + 10000) / 10, rounded, over 0 to 1010.
	    // The bar therefore spans -10000 to 100 in steps of 10; -2000 gives 800.
	    int i2 = (int)(((RichardsEqn.matricPotAtL+10000.)/10.)+0.5);
	    sbrBoundaryCondAtL = new JScrollBar(JScrollBar.HORIZONTAL, i2, 0, 0, 1010);	 
	    sbrBoundaryCondAtL.setBounds(305, 150, 65, 22);
	    sbrBoundaryCondAtL.setPreferredSize(new Dimension(60, 22));
	    sbrBoundaryCondAtL.addAdjustmentListener(new forEvent("BoundaryCondAtL"));
	    add(lBoundaryCondAtL);
	    add(choiceBoundaryCondAtL);
	    add(tfBoundaryCondAtL);
	    add(sbrBoundaryCondAtL);
	    // The critical potential row belongs to the mixed flux type (index 4) at x = 0. It starts
	    // hidden, and itemStateChanged shows it only for that choice.
	    lCriticalPot = new JLabel("Critical Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
	    lCriticalPot.setBounds(25,60,195,22);
	    lCriticalPot.setPreferredSize(new Dimension(200, 22));
	    lCriticalPot.setForeground(Color.black);
	    lCriticalPot.setFont(RichardsEqn.labelFont);
	    add(lCriticalPot);
	    lCriticalPot.setVisible(false);		
	    tfCriticalPot = new JTextField(String.valueOf(RichardsEqn.criticalPot));
	    tfCriticalPot.setBounds(225, 60, 75, 22);
	    tfCriticalPot.setPreferredSize(new Dimension(50, 22));
	    add(tfCriticalPot);
	    tfCriticalPot.setVisible(false);
	    // Same potential scale as the two matric potential bars.
	    int i3 = (int)(((RichardsEqn.criticalPot+10000.)/10.)+0.5);
	    sbrCriticalPot = new JScrollBar(JScrollBar.HORIZONTAL, i3, 0, 0, 1010);
	    sbrCriticalPot.setBounds(305, 60, 65, 22);
	    sbrCriticalPot.setPreferredSize(new Dimension(60, 22));
	    add(sbrCriticalPot);
	    sbrCriticalPot.setVisible(false);
	    sbrCriticalPot.addAdjustmentListener(new forEvent("CriticalPot"));
	    tfCriticalPot.addActionListener(new forEvent("CriticalPot"));
	    tfBoundaryCondAt0.addActionListener(new forEvent("BoundaryCondAt0"));
	    tfBoundaryCondAtL.addActionListener(new forEvent("BoundaryCondAtL"));
	    tfBoundaryCondAt0.addMouseListener(new forEvent("BoundaryCondAt0"));
	    tfBoundaryCondAtL.addMouseListener(new forEvent("BoundaryCondAtL"));
	    tfCriticalPot.addMouseListener(new forEvent("CriticalPot"));
	    // The options box sits to the right of the water rows and is kept in the outer field
	    // optionPane.
	    optionPane = new SimulateOptionPanel();
	    optionPane.setBounds(385, 10, 170, 165);
	    optionPane.setBorder(new TitledBorder(new EtchedBorder(), "Simulation Options", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, RichardsEqn.labelFont, Color.black));	    
	    add(optionPane);
	}
    }

    /**
     * One listener type serves every widget, and name selects the branch. Each branch writes
     * RichardsEqn first and then calls performed, so all text fields are reparsed and checked
     * after any change.
     */
    class forEvent extends MouseAdapter implements AdjustmentListener, ActionListener, ItemListener {
        int iTemp;
	String sTemp;
	String name;
	public forEvent(String name) {
	    this.name = name;
	}
	/**
	 * A moved bar is the one input that sets RichardsEqn from a position. The field is then
	 * rewritten from that value, so performed finds the parsed text equal and leaves it alone. The
	 * flag for that end is set whether or not the value changed.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
	    int new_value;
            if (name.equals("BoundaryCondAt0")) {
	        new_value = sbrBoundaryCondAt0.getValue();
                switch(RichardsEqn.selectedBoundaryCond) {
                case 0 :
                case 1 :
		    // Integer step back to a potential: 10 * position - 10000, so position 800 gives
		    // -2000. Cases 0 and 1 share matricPotAt0.
		    RichardsEqn.matricPotAt0 = 10*new_value-10000;
		    tfBoundaryCondAt0.setText(RichardsEqn.formatLength(RichardsEqn.matricPotAt0));
                    break;
                case 2 :
		    // Position 282 gives (282 - 250) / 10 = 3.2.
		    RichardsEqn.fluxAt0 = (new_value-250)/10.;
		    tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.fluxAt0));
                    break;
                case 3 :
		    // Position 13 gives 1.3, so a rainfall loaded as 1.25 comes back in 0.1 steps.
		    RichardsEqn.rainfall = new_value/10.;
		    tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.rainfall));
                    break;
                case 4 :
		    RichardsEqn.mixedFlux = (new_value-250)/10.;
		    tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.mixedFlux));
                    break;
                case 5 :
		    // Position 1000, the end of the bar, gives 100, the upper limit performed allows.
		    RichardsEqn.initPondingDepth = new_value/10.;
		    tfBoundaryCondAt0.setText(RichardsEqn.formatLength(RichardsEqn.initPondingDepth));
                    break;
                }
		RichardsEqn.newBC0 = true;
            }
            else if (name.equals("BoundaryCondAtL")) {
                // For free drainage (index 2) no case matches, yet newBCL is still set.
                switch(RichardsEqn.selectedBoundaryCondAtL) {
                case 0 :
		    RichardsEqn.matricPotAtL = 10*sbrBoundaryCondAtL.getValue()-10000;
		    tfBoundaryCondAtL.setText(RichardsEqn.formatLength(RichardsEqn.matricPotAtL));
                    break;
                case 1 :
		    RichardsEqn.fluxAtL = (sbrBoundaryCondAtL.getValue()-250)/10.;
		    tfBoundaryCondAtL.setText(RichardsEqn.formatVelocity(RichardsEqn.fluxAtL));
                    break;
                }
		RichardsEqn.newBCL = true;
            }
            else if (name.equals("BoundaryChemCondAt0")) {
                switch(RichardsEqn.selectedChemBoundaryCond) {
                case 0 :
		    // Position / 1000 gives g/m3, so 2500 gives 2.5. Which of the two stored
		    // concentrations is written follows the chosen index.
		    RichardsEqn.matricChemPotAt0 = sbrBndChemAt0.getValue()/1000.;
		    tfBndChemAt0.setText(Tools.formatDouble(RichardsEqn.matricChemPotAt0, 3, 3));
                    break;
                case 1 :
		    RichardsEqn.matricChemSoilPotAt0 = sbrBndChemAt0.getValue()/1000.;
		    tfBndChemAt0.setText(Tools.formatDouble(RichardsEqn.matricChemSoilPotAt0, 3, 3));
		    break;
                }
		RichardsEqn.newBC0 = true;   
            }
            else if (name.equals("BoundaryChemCondAtL")) {
		// This end keeps only one concentration, so there is no switch on the choice; the bar is
		// hidden for convective flow and cannot move then.
		RichardsEqn.matricChemPotAtL = sbrBndChemAtL.getValue()/1000.;
		tfBndChemAtL.setText(Tools.formatDouble(RichardsEqn.matricChemPotAtL, 3, 3));
		RichardsEqn.newBCL = true;
            }
	    else if (name.equals("CriticalPot")) {
		// Same potential scale as above, so 800 gives -2000. The critical potential belongs to x =
		// 0 and so sets newBC0.
		RichardsEqn.criticalPot = 10*sbrCriticalPot.getValue()-10000;
		tfCriticalPot.setText(RichardsEqn.formatLength(RichardsEqn.criticalPot));
		RichardsEqn.newBC0 = true;
	    }
	    // Reparses every field after the change; an error goes to an ErrorMessageDialog, not to
	    // the JOptionPane that the other handlers use.
	    performed();
	    if (!errorFree) {
                new ErrorMessageDialog("Error", RichardsEqn.errorMessage);
	    }
	} 
	/**
	 * JComboBox sends a DESELECTED and a SELECTED event for one change, and getSelectedIndex
	 * already returns the new index for both. The index comparisons below therefore let only the
	 * first event rebuild the controls.
	 */
	public void itemStateChanged(ItemEvent e) {
	    if (name.equals("FirstBC")) {
		// The group fires this listener in both states of cboxFirstBC. Selected asks for a
		// restart; deselected, which means the other button was chosen, marks the x = 0 condition
		// as new.
		if (cboxFirstBC.isSelected()) {
		    RichardsEqn.restart = true;   
		}
		else {
		    RichardsEqn.newBC0 = true;
		}
	    }
	    if (name.equals("BoundaryCondAt0")) {
		if (RichardsEqn.selectedBoundaryCond != choiceBoundaryCond.getSelectedIndex()){ 
		    RichardsEqn.newBC0 = true;
		    // The stored index is updated before the switch, which reads it to pick the scale.
		    RichardsEqn.selectedBoundaryCond = choiceBoundaryCond.getSelectedIndex();
		    DefaultBoundedRangeModel brm = null;
		    int scroll_value = 0;
		    switch(RichardsEqn.selectedBoundaryCond){
		    case 0 :
		    case 1 :
			tfBoundaryCondAt0.setText(RichardsEqn.formatLength(RichardsEqn.matricPotAt0));
			scroll_value = (int)(((RichardsEqn.matricPotAt0+10000.)/10.)+0.5);
			// A fresh model replaces the bar's range and position together, because each type has
			// its own scale. The scaled position must lie between 0 and the maximum, or the
			// DefaultBoundedRangeModel constructor throws IllegalArgumentException.
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 1010);
			sbrBoundaryCondAt0.setModel(brm);
			break;
		    case 2 :
			tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.fluxAt0));
			scroll_value = (int)(250+10.*RichardsEqn.fluxAt0+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 500);
			sbrBoundaryCondAt0.setModel(brm);
			break;
		    case 3 :
			tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.rainfall));
			// Rainfall 2.4 gives 24 + 0.5, cast to 24, on the 0 to 250 range.
			scroll_value = (int)(10.*RichardsEqn.rainfall+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 250);
			sbrBoundaryCondAt0.setModel(brm);
			break;
		    case 4 :
			tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.mixedFlux));
			scroll_value = (int)(250+10.*RichardsEqn.mixedFlux+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0,500);
			sbrBoundaryCondAt0.setModel(brm);
			break;
		    case 5 :
			tfBoundaryCondAt0.setText(RichardsEqn.formatLength(RichardsEqn.initPondingDepth));
			scroll_value = (int)(RichardsEqn.initPondingDepth*10.+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 1000);
			sbrBoundaryCondAt0.setModel(brm);
			break;
		    }
		    // Only the mixed type shows the critical potential row. Its label is rebuilt from the
		    // current length unit, and its bar is reloaded from criticalPot.
		    if (RichardsEqn.selectedBoundaryCond == 4) {
			lCriticalPot.setText("Critical Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
			tfCriticalPot.setText(RichardsEqn.formatLength(RichardsEqn.criticalPot));
			scroll_value = (int)(((RichardsEqn.criticalPot+10000.)/10.)+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 1010);
			sbrCriticalPot.setModel(brm);
			lCriticalPot.setVisible(true);
			tfCriticalPot.setVisible(true);
			sbrCriticalPot.setVisible(true);		
		    }
		    else {
			lCriticalPot.setVisible(false);
			tfCriticalPot.setVisible(false);
			sbrCriticalPot.setVisible(false);
		    }
		}
	    }
	    else if (name.equals("BoundaryCondAtL")) {
		// A change at x = length sets newBCL, not newBC0.
		if (RichardsEqn.selectedBoundaryCondAtL != choiceBoundaryCondAtL.getSelectedIndex()) { 
		    RichardsEqn.newBCL = true;
                    RichardsEqn.selectedBoundaryCondAtL = choiceBoundaryCondAtL.getSelectedIndex();
		    DefaultBoundedRangeModel brm = null;
		    int scroll_value = 0;
		    switch(RichardsEqn.selectedBoundaryCondAtL){
		    case 0 :
			tfBoundaryCondAtL.setText(RichardsEqn.formatLength(RichardsEqn.matricPotAtL));
			scroll_value = (int)(((RichardsEqn.matricPotAtL+10000.)/10.)+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 1010);
			sbrBoundaryCondAtL.setModel(brm);
			break;
		    case 1 :
			tfBoundaryCondAtL.setText(RichardsEqn.formatVelocity(RichardsEqn.fluxAtL));
			scroll_value = (int)(250+10.*RichardsEqn.fluxAtL+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 500);
			sbrBoundaryCondAtL.setModel(brm);
			break;
		    }
		    // index 2 is free drainage, which has no value to enter
		    tfBoundaryCondAtL.setVisible(RichardsEqn.selectedBoundaryCondAtL != 2);
		    sbrBoundaryCondAtL.setVisible(RichardsEqn.selectedBoundaryCondAtL != 2);
		}
	    }
	    else if (name.equals("BoundaryChemCondAt0")) {
		// Each chemical choice at x = 0 keeps its own stored concentration, so switching reloads
		// the field and bar from the other one.
		if (RichardsEqn.selectedChemBoundaryCond != choiceBndChemAt0.getSelectedIndex()) { 
		    RichardsEqn.newBC0 = true;
		    RichardsEqn.selectedChemBoundaryCond = choiceBndChemAt0.getSelectedIndex();
		    DefaultBoundedRangeModel brm = null;
		    int scroll_value = 0;
		    switch(RichardsEqn.selectedChemBoundaryCond){
		    case 0 :
			tfBndChemAt0.setText(Tools.formatDouble(RichardsEqn.matricChemPotAt0, 3, 3));
			// Adding 0.5 before the cast rounds to the nearest thousandth; 1.2345 gives 1234.5 +
			// 0.5, so 1235.
			scroll_value = (int)(RichardsEqn.matricChemPotAt0*1000+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 1000000);
			sbrBndChemAt0.setModel(brm);
			break;
		    case 1 :
			tfBndChemAt0.setText(Tools.formatDouble(RichardsEqn.matricChemSoilPotAt0, 3, 3));
			scroll_value = (int)(RichardsEqn.matricChemSoilPotAt0*1000+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 1000000);
			sbrBndChemAt0.setModel(brm);
			break;
		    }
		}
            }
            else if (name.equals("BoundaryChemCondAtL")) {
		if (RichardsEqn.selectedChemBoundaryCondAtL != choiceBndChemAtL.getSelectedIndex()) { 
                    RichardsEqn.selectedChemBoundaryCondAtL = choiceBndChemAtL.getSelectedIndex();
		    RichardsEqn.newBCL = true;
		    DefaultBoundedRangeModel brm = null;
		    int scroll_value = 0;
		    // Convective flow carries no value, so its field and bar are only hidden, and
		    // matricChemPotAtL keeps its last value.
		    if (RichardsEqn.selectedChemBoundaryCondAtL == 0) { 
			tfBndChemAtL.setVisible(false);
			sbrBndChemAtL.setVisible(false);
		    }
		    else {
			tfBndChemAtL.setVisible(true);
			sbrBndChemAtL.setVisible(true);
			tfBndChemAtL.setText(Tools.formatDouble(RichardsEqn.matricChemPotAtL, 3, 3));
			scroll_value = (int)(RichardsEqn.matricChemPotAtL*1000+0.5);
			brm = new DefaultBoundedRangeModel(scroll_value, 0, 0, 1000000);
			sbrBndChemAtL.setModel(brm);
		    }
		}
            }
            // Runs for every item event, including the second event of a pair that the guards
            // above skip.
            performed();
	    if (!errorFree) {
                new ErrorMessageDialog("Error", RichardsEqn.errorMessage);
	    }
	}	
	/**
	 * Enter in a text field. All five names take the same path: validate, then on error show a
	 * blocking JOptionPane and repaint the main window.
	 */
	public void actionPerformed(ActionEvent e) {
	    if (name.equals("BoundaryCondAt0") || name.equals("BoundaryCondAtL") || name.equals("CriticalPot")) {
		performed();
		if (!errorFree) {
		    JOptionPane.showMessageDialog(new JPanel(), RichardsEqn.errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
		    CHEMFLO.appWin.repaint();
		}
	    }
	    else if (name.equals("BoundaryChemCondAt0") || name.equals("BoundaryChemCondAtL")) {
		performed();
		if (!errorFree) {
		    JOptionPane.showMessageDialog(new JPanel(), RichardsEqn.errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
		    CHEMFLO.appWin.repaint();
		}
	    }
	}
	/**
	 * A click in a field validates only when its text is a number. An empty field is left alone,
	 * and text that does not parse keeps the focus there without any message.
	 */
	public void mousePressed(MouseEvent e) {
	    if (e.getSource() instanceof JTextField) {
		JTextField tf1 = (JTextField)e.getSource();
		if (tf1.getText() == null || tf1.getText().trim().length()==0) 
		    return;
		try {
		    // Parsed only as a check; performed reparses each field itself.
		    Double.parseDouble(tf1.getText());        
		    performed();
		    if (!errorFree) {
			JOptionPane.showMessageDialog(new JPanel(), RichardsEqn.errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
			CHEMFLO.appWin.repaint();
		    }
		} 
		catch (NumberFormatException nfe) {
		    tf1.grabFocus();
		}      
	    }
	}  
	/**
	 * Runs for the panel and for each text field with a mouse listener. No dialog is shown here,
	 * but errorFree and errorMessage are updated for the next caller.
	 */
	public void mouseExited(MouseEvent e) {
	    performed();
	} 
    }

    // Validates and stores every visible boundary value; on failure sets the error message and errorFree = false.
    private void performed() {
	// tfCurrent and msg are set before each parse, so the catch knows which field to focus and
	// which message to give for a NumberFormatException. The first bad field ends the pass, so
	// later fields are not checked.
	JTextField tfCurrent = null;
	String msg = "";
	try {
            // Only the field of the chosen type is read; the values of the other types stay as
            // stored.
            switch(RichardsEqn.selectedBoundaryCond) {
            case 0 :
            case 1 :
                tfCurrent = tfBoundaryCondAt0;
                msg = "Boundary Condition for Water at X = 0: Invalid matric potential value";    
                // The text is parsed and passed through storeLength. The range is checked on that
                // stored value, while the message shows the bounds through formatLength.
                double matricPotAt0 = RichardsEqn.storeLength(Double.parseDouble(new String(tfBoundaryCondAt0.getText())));     
		if (matricPotAt0 < -15000.0 || matricPotAt0 > 5000.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = 0: Matric potential must be between " + RichardsEqn.formatLength(-15000.0) + " and " + RichardsEqn.formatLength(5000.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ".");
		// An equal value changes nothing, so a field already in step with RichardsEqn sets no
		// newBC flag.
		if (matricPotAt0 != RichardsEqn.matricPotAt0) {
                    RichardsEqn.matricPotAt0 = matricPotAt0;
		    // When the position changes, setValue fires the bar's adjustment listener, and that
		    // handler writes the bar's stepped value into matricPotAt0 and the field. The
		    // assignment and setText after it restore the typed value. For example, 2000 clamps
		    // the bar to its end, 1010, which the handler turns into 100, and 2000 is then written
		    // back.
		    sbrBoundaryCondAt0.setValue((int)(((RichardsEqn.matricPotAt0+10000.)/10.)+0.5));
		    RichardsEqn.matricPotAt0 = matricPotAt0;
                    tfBoundaryCondAt0.setText(String.valueOf(matricPotAt0));
		    RichardsEqn.newBC0 = true;
		}             
                break; 
            case 2 :
                tfCurrent = tfBoundaryCondAt0;
                msg = "Boundary Condition for Water at X = 0: Invalid flux value";
                double fluxAt0 = RichardsEqn.storeVelocity(Double.parseDouble(new String(tfBoundaryCondAt0.getText())));      
		if (fluxAt0 < -25.0 || fluxAt0 > 25.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = 0: Flux must be between " + RichardsEqn.formatVelocity(-25.0) + " and " + RichardsEqn.formatVelocity(25.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ".");
		if (fluxAt0 != RichardsEqn.fluxAt0) {
                    RichardsEqn.fluxAt0 = fluxAt0;
		    // Same restore after setValue: 3.27 puts the bar at 283, which the handler reads back
		    // as 3.3, and then 3.27 is written back.
		    sbrBoundaryCondAt0.setValue((int)(250+10.*RichardsEqn.fluxAt0+0.5));
		    RichardsEqn.fluxAt0 = fluxAt0;
                    tfBoundaryCondAt0.setText(String.valueOf(fluxAt0));
		    RichardsEqn.newBC0 = true;
		}
                break; 
            case 3 :
                tfCurrent = tfBoundaryCondAt0;
                msg = "Boundary Condition for Water at X = 0: Invalid rainfall value";
                double rainfall = RichardsEqn.storeVelocity(Double.parseDouble(new String(tfBoundaryCondAt0.getText())));            
		// Rainfall cannot be negative, unlike the two flux types.
		if (rainfall < 0.0 || rainfall > 25.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = 0: Rainfall must be between 0 and " + RichardsEqn.formatVelocity(25.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ".");
		if (rainfall != RichardsEqn.rainfall) {
                    RichardsEqn.rainfall = rainfall;
		    sbrBoundaryCondAt0.setValue((int)(10.*RichardsEqn.rainfall+0.5));
		    RichardsEqn.rainfall = rainfall;
                    tfBoundaryCondAt0.setText(String.valueOf(rainfall));
		    RichardsEqn.newBC0 = true;
		}
                break;      
            case 4 :
                tfCurrent = tfBoundaryCondAt0;
                msg = "Boundary Condition for Water at X = 0: Invalid flux value";
                double mixedFlux = RichardsEqn.storeVelocity(Double.parseDouble(new String(tfBoundaryCondAt0.getText())));      
		if (mixedFlux < -25.0 || mixedFlux > 25.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = 0: Flux must be between " + RichardsEqn.formatVelocity(-25.0) + " and " + RichardsEqn.formatVelocity(25.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ".");
		if (mixedFlux != RichardsEqn.mixedFlux) {
                    RichardsEqn.mixedFlux = mixedFlux;
		    sbrBoundaryCondAt0.setValue((int)(250+10.*RichardsEqn.mixedFlux+0.5));
		    RichardsEqn.mixedFlux = mixedFlux;
                    tfBoundaryCondAt0.setText(String.valueOf(mixedFlux));
		    RichardsEqn.newBC0 = true;
		}
                // The mixed type checks a second field, so tfCurrent and msg move to the critical
                // potential before it is parsed. A bad flux ends the pass before this point.
                tfCurrent = tfCriticalPot;
                msg = "Boundary Condition for Water at X = 0: Invalid matric potential value";     
		double criticalPot = RichardsEqn.storeLength(Double.parseDouble(new String(tfCriticalPot.getText())));
		if (criticalPot < -15000.0 || criticalPot > 5000.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = 0: Matric potential must be between " + RichardsEqn.formatLength(-15000.0) + " and " + RichardsEqn.formatLength(5000.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ".");
		if (criticalPot != RichardsEqn.criticalPot) {
		    RichardsEqn.criticalPot = criticalPot;
		    sbrCriticalPot.setValue((int)(((RichardsEqn.criticalPot+10000.)/10.)+0.5));
		    RichardsEqn.criticalPot = criticalPot;
		    tfCriticalPot.setText(String.valueOf(criticalPot));
		    RichardsEqn.newBC0 = true;
		}            
                break;
            case 5 :
                tfCurrent = tfBoundaryCondAt0;
                msg = "Boundary Condition for Water at X = 0: Invalid initial depth of ponding value";        
                double initPondingDepth = RichardsEqn.storeLength(Double.parseDouble(new String(tfBoundaryCondAt0.getText())));    
		// The 0 to 100 range matches the span of the ponding bar.
		if (initPondingDepth < 0.0 || initPondingDepth > 100.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = 0: Intial Depth of Ponding must be between " + RichardsEqn.formatLength(0.0) + " and " + RichardsEqn.formatLength(100.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ".");
		if (initPondingDepth != RichardsEqn.initPondingDepth) {
		    RichardsEqn.initPondingDepth = initPondingDepth;
		    sbrBoundaryCondAt0.setValue((int)(RichardsEqn.initPondingDepth*10.+0.5));
		    RichardsEqn.initPondingDepth = initPondingDepth;
                    tfBoundaryCondAt0.setText(String.valueOf(initPondingDepth));
		    RichardsEqn.newBC0 = true;
		}            
                break;
            }

            // Free drainage (index 2) has no field to check.
            switch(RichardsEqn.selectedBoundaryCondAtL) {
            case 0 :
                tfCurrent = tfBoundaryCondAtL;
                msg = "Boundary Condition for Water at X = " + Tools.formatDouble(RichardsEqn.length,1,1) + ": Invalid matric potential value";
                double matricPotAtL = RichardsEqn.storeLength(Double.parseDouble(new String(tfBoundaryCondAtL.getText())));      
		if (matricPotAtL < -15000.0 || matricPotAtL > 5000.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = " + Tools.formatDouble(RichardsEqn.length,1,1) + ": Matric potential must be between " + RichardsEqn.formatLength(-15000.0) + " and " + RichardsEqn.formatLength(5000.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ".");
		if (matricPotAtL != RichardsEqn.matricPotAtL) {
                    RichardsEqn.matricPotAtL = matricPotAtL;
		    sbrBoundaryCondAtL.setValue((int)(((RichardsEqn.matricPotAtL+10000.)/10.)+0.5));
		    RichardsEqn.matricPotAtL = matricPotAtL;
                    tfBoundaryCondAtL.setText(String.valueOf(matricPotAtL));
		    RichardsEqn.newBCL = true;
		}
                break;
            case 1 :
                tfCurrent = tfBoundaryCondAtL;
                msg = "Boundary Condition for Water at X = " + Tools.formatDouble(RichardsEqn.length,1,1) + ": Invalid flux value";
                double fluxAtL = RichardsEqn.storeVelocity(Double.parseDouble(new String(tfBoundaryCondAtL.getText())));      
		if (fluxAtL < -25.0 || fluxAtL > 25.0) 
		    throw new IllegalValueException("Boundary Condition for Water at X = " + Tools.formatDouble(RichardsEqn.length,1,1) + ": Flux must be between " + RichardsEqn.formatVelocity(-25.0) + " and " + RichardsEqn.formatVelocity(25.0) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ".");
		if (fluxAtL != RichardsEqn.fluxAtL) {
                    RichardsEqn.fluxAtL = fluxAtL;
		    sbrBoundaryCondAtL.setValue((int)(250+10.*RichardsEqn.fluxAtL+0.5));
		    RichardsEqn.fluxAtL = fluxAtL;
                    tfBoundaryCondAtL.setText(String.valueOf(fluxAtL));
		    RichardsEqn.newBCL = true;
		}
                break;         
            }
  

            // The chemical fields are parsed only when selectedInitialCond2 is above 0; otherwise
            // their text is not read here.
            if (RichardsEqn.selectedInitialCond2 > 0){
		switch(RichardsEqn.selectedChemBoundaryCond) {
		case 0:
                    tfCurrent = tfBndChemAt0;
                    msg = "Boundary Condition for Chemical at X = 0: Invalid chemical concentration";
                    // Concentrations are parsed as typed, with no storeLength or storeVelocity
                    // step, and limited to 0 to 1000 g/m3.
                    double concAt0 = Double.parseDouble(new String(tfBndChemAt0.getText()));          
		    if (concAt0 < 0.0 || concAt0 > 1000.0) 
			throw new IllegalValueException("Boundary Condition for Chemical at X = 0: Chemical concentration must be between 0.0 and  1000.0 g/m3");
		    if (concAt0 != RichardsEqn.matricChemPotAt0) {
			RichardsEqn.matricChemPotAt0 = concAt0;
			sbrBndChemAt0.setValue((int)(RichardsEqn.matricChemPotAt0*1000+0.5));
			RichardsEqn.matricChemPotAt0 = concAt0;
			tfBndChemAt0.setText(Tools.formatDouble(concAt0, 3, 3));
			RichardsEqn.newBC0 = true;
		    }
		    break;
		case 1:
                    tfCurrent = tfBndChemAt0;
                    msg = "Boundary Condition for Chemical at X = 0: Invalid chemical concentration";
                    concAt0 = Double.parseDouble(new String(tfBndChemAt0.getText()));          
		    if (concAt0 < 0.0 || concAt0 > 1000.0) 
			throw new IllegalValueException("Boundary Condition for Chemical at X = 0: Chemical concentration must be between 0.0 and 1000.0 g/m3");
		    if (concAt0 != RichardsEqn.matricChemSoilPotAt0) {
			RichardsEqn.matricChemSoilPotAt0 = concAt0;
			sbrBndChemAt0.setValue((int)(RichardsEqn.matricChemSoilPotAt0*1000+0.5));
			RichardsEqn.matricChemSoilPotAt0 = concAt0;
			tfBndChemAt0.setText(Tools.formatDouble(concAt0, 3, 3));
			RichardsEqn.newBC0 = true;
		    }
		    break;
		}

		// Convective flow (index 0) carries no value to check.
		switch(RichardsEqn.selectedChemBoundaryCondAtL) {
		case 1:
                    tfCurrent = tfBndChemAtL;
                    msg = "Boundary Condition for Chemical at X = " + Tools.formatDouble(RichardsEqn.length,1,1) + ": Invalid chemical concentration";
		    double concAtL = Double.parseDouble(new String(tfBndChemAtL.getText()));          
		    if (concAtL < 0.0 || concAtL > 1000.0) 
			throw new IllegalValueException("Boundary Condition for Chemical at X = " + Tools.formatDouble(RichardsEqn.length,1,1) + ": Chemical concentration must be between 0.0 and " + "1000.0 g/m3");
		    if (concAtL != RichardsEqn.matricChemPotAtL) {
			RichardsEqn.matricChemPotAtL = concAtL;
			sbrBndChemAtL.setValue((int)(RichardsEqn.matricChemPotAtL*1000+0.5));
			RichardsEqn.matricChemPotAtL = concAtL;
			tfBndChemAtL.setText(Tools.formatDouble(concAtL, 3, 3));
			RichardsEqn.newBCL = true;
		    }
		    break;    
		}
            }
            // Reached only when every checked field parsed and lay in range.
            errorFree = true;
	}
	catch (Exception e) {
	    // IllegalValueException carries the range message. Any other exception, such as a
	    // NumberFormatException from parsing, falls back to the msg set for the field being read.
	    if (e instanceof IllegalValueException) 
		RichardsEqn.errorMessage = e.getMessage();
	    else
		RichardsEqn.errorMessage = msg;
	    // Focus returns to the failing field so the user can correct it.
	    tfCurrent.grabFocus();
	    errorFree = false;
	}
    }

    /**
     * Hides the x = length rows and all chemical rows, leaving only the water condition at x = 0.
     */
    public void showComponents1() {
        lBoundaryCondAtL.setVisible(false);
        choiceBoundaryCondAtL.setVisible(false);
        tfBoundaryCondAtL.setVisible(false);
        sbrBoundaryCondAtL.setVisible(false);
       
	lBndChemAtL.setVisible(false);
	choiceBndChemAtL.setVisible(false);
	tfBndChemAtL.setVisible(false);
	sbrBndChemAtL.setVisible(false);
       
	lBndChemAt0.setVisible(false);
        tfBndChemAt0.setVisible(false);
        sbrBndChemAt0.setVisible(false);
	choiceBndChemAt0.setVisible(false);
    }

    /**
     * Shows every row, then hides the value field and bar for the choices that carry none:
     * convective flow for the chemical and free drainage for water, both at x = length.
     */
    public void showComponents2() {
        lBoundaryCondAtL.setVisible(true);
        choiceBoundaryCondAtL.setVisible(true);
        tfBoundaryCondAtL.setVisible(true);
        sbrBoundaryCondAtL.setVisible(true);

	lBndChemAtL.setVisible(true);
	choiceBndChemAtL.setVisible(true);
	if (RichardsEqn.selectedChemBoundaryCondAtL == 0) {
	    tfBndChemAtL.setVisible(false);
	    sbrBndChemAtL.setVisible(false);
	}
	else {
	    tfBndChemAtL.setVisible(true);
	    sbrBndChemAtL.setVisible(true);
	}

        lBndChemAt0.setVisible(true);
        tfBndChemAt0.setVisible(true);
        sbrBndChemAt0.setVisible(true);
        choiceBndChemAt0.setVisible(true);

        // Overrides the setVisible(true) above when free drainage is chosen.
        tfBoundaryCondAtL.setVisible(RichardsEqn.selectedBoundaryCondAtL != 2);
        sbrBoundaryCondAtL.setVisible(RichardsEqn.selectedBoundaryCondAtL != 2);
    }

/**
 * Shows water at both ends and hides every chemical row; free drainage again hides the field and
 * bar at x = length.
 */
public void showComponents3() {
	    lBoundaryCondAtL.setVisible(true);
        choiceBoundaryCondAtL.setVisible(true);
        tfBoundaryCondAtL.setVisible(true);
        sbrBoundaryCondAtL.setVisible(true);
       
	lBndChemAtL.setVisible(false);
	choiceBndChemAtL.setVisible(false);
	tfBndChemAtL.setVisible(false);
	sbrBndChemAtL.setVisible(false);
       
	lBndChemAt0.setVisible(false);
        tfBndChemAt0.setVisible(false);
        sbrBndChemAt0.setVisible(false);
	choiceBndChemAt0.setVisible(false);

        tfBoundaryCondAtL.setVisible(RichardsEqn.selectedBoundaryCondAtL != 2);
        sbrBoundaryCondAtL.setVisible(RichardsEqn.selectedBoundaryCondAtL != 2);
}

    /**
     * Rewrites all unit-bearing text after a unit change: the two labels, each field from its
     * stored value through formatLength or formatVelocity, and the combo box items.
     */
    public void ResetUnits() {
	lBoundaryCondAtL.setText("Boundary Condition at x = " + RichardsEqn.formatLength(RichardsEqn.length) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
	lBndChemAtL.setText("Boundary Condition for Chemical at x = " + RichardsEqn.formatLength(RichardsEqn.length) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
  
	// Each choice shows its own quantity, as itemStateChanged does.
	if (choiceBoundaryCond.getSelectedIndex() <= 1) { 
	    tfBoundaryCondAt0.setText(RichardsEqn.formatLength(RichardsEqn.matricPotAt0));
	}
	else if (choiceBoundaryCond.getSelectedIndex() == 3) {
	    tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.rainfall));
	}
	else if (choiceBoundaryCond.getSelectedIndex() == 4) {
	    tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.mixedFlux));
	}
	else if (choiceBoundaryCond.getSelectedIndex() == 5) {
	    tfBoundaryCondAt0.setText(RichardsEqn.formatLength(RichardsEqn.initPondingDepth));
	}
	else {
	    tfBoundaryCondAt0.setText(RichardsEqn.formatVelocity(RichardsEqn.fluxAt0));
	}
	// The mixed type's critical potential follows the unit as well, before the refilled combo
	// boxes below validate the fields again.
	tfCriticalPot.setText(RichardsEqn.formatLength(RichardsEqn.criticalPot));

	// Free drainage (index 2) leaves the field as it is.
	if (choiceBoundaryCondAtL.getSelectedIndex() == 0) { 
	    tfBoundaryCondAtL.setText(RichardsEqn.formatLength(RichardsEqn.matricPotAtL));
	}
	else if (choiceBoundaryCondAtL.getSelectedIndex() == 1) { 
	    tfBoundaryCondAtL.setText(RichardsEqn.formatVelocity(RichardsEqn.fluxAtL));
	}

        // The combo box reads its items from this Vector, so the list is refilled in place.
        // Because the Vector is changed directly, the combo model sends no change event for it.
        choiceBoundaryCondNames.removeAllElements();
        choiceBoundaryCondNames.addElement("Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
        choiceBoundaryCondNames.addElement("Total Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
        choiceBoundaryCondNames.addElement("Flux Density (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
        choiceBoundaryCondNames.addElement("Rainfall Rate (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
        choiceBoundaryCondNames.addElement("Mixed Type: Flux (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
        choiceBoundaryCondNames.addElement("Initial Depth of Ponding (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
        // When the new item text differs from the old selection, this fires item events.
        // itemStateChanged then finds the index unchanged and skips the rebuild, but still calls
        // performed on the refreshed fields.
        choiceBoundaryCond.setSelectedIndex(RichardsEqn.selectedBoundaryCond);
        choiceBoundaryCondNames2.removeAllElements();
        choiceBoundaryCondNames2.addElement("Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
        choiceBoundaryCondNames2.addElement("Flux Density (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
        choiceBoundaryCondNames2.addElement("Free Drainage");
        choiceBoundaryCondAtL.setSelectedIndex(RichardsEqn.selectedBoundaryCondAtL);

	// The critical potential label carries the length unit, so it is relabelled while the mixed
	// type is shown.
	if (RichardsEqn.selectedBoundaryCond == 4) {
	    lCriticalPot.setText("Critical Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
	}

	// Repaints so the combo boxes show the refilled item text.
	repaint();
    }

    /**
     * Rewrites only the two x = length labels from the current length and length unit.
     */
    public void updateMarks() {
	lBoundaryCondAtL.setText("Boundary Condition at x = " + RichardsEqn.formatLength(RichardsEqn.length) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
	lBndChemAtL.setText("Boundary Condition for Chemical at x = " + RichardsEqn.formatLength(RichardsEqn.length) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
    }

    /**
     * Recomputes the same size as the constructor, then rebuilds rootPane with pad panels sized to
     * centre topPane.
     */
    @Override
    public void updateSize() {
	if (CHEMFLO.wMax) {
	    wid = CHEMFLO.old_width-250;
	    hgh = CHEMFLO.old_height-140; }
	else {
	    wid = 550;
	    hgh = 470; }
	// Clears rootPane so that the adds below put each pad and topPane back in its region exactly
	// once.
	if (rootPane.getComponentCount() != 0){
	    rootPane.removeAll();
	}
	rootPane.setPreferredSize(new Dimension(wid, hgh));  
	// Half of the height above 470 goes to each of north and south. A height of 760 gives 145; the
	// unmaximised 470 gives 0. When maximised, the south pad is 10 less.
	int hgh_pad = (int)((hgh-470)/2.);
	northP.setPreferredSize(new Dimension(wid,hgh_pad));
	if (CHEMFLO.wMax) {
	    southP.setPreferredSize(new Dimension(wid,hgh_pad-10)); }
	else {
	    southP.setPreferredSize(new Dimension(wid,hgh_pad)); }
	// Half of the width above 540 pads each side, with east 5 less. A width of 550 gives 5 west
	// and 0 east; 1050 gives 255 and 250.
	int wid_pad = (int)((wid-540)/2.);
	westP.setPreferredSize(new Dimension(wid_pad,460));       
	eastP.setPreferredSize(new Dimension(wid_pad-5,460));
	rootPane.add(northP, BorderLayout.NORTH);
	rootPane.add(westP, BorderLayout.WEST);
	rootPane.add(topPane, BorderLayout.CENTER);
	rootPane.add(eastP, BorderLayout.EAST);
	rootPane.add(southP, BorderLayout.SOUTH);
	rootPane.repaint();
    }

    /**
     * Returns text lines: a title, a header, then one row per period from 0 to RichardsEqn.mBC in
     * each section. The sections are water at x = 0 and then, unless semiInfiniteSelected,
     * chemical at x = 0, water at x = length and chemical at x = length. The chemical sections
     * appear only when selectedInitialCond2 is above 0.
     */
    public Vector getBoundaryConditionData() {
        // The fields are validated first. On error a dialog is shown, but the lines are still
        // built, from RichardsEqn.bc rather than from the fields.
        performed();
        if (!errorFree) {
            new ErrorMessageDialog("Error", RichardsEqn.errorMessage);
        }
	Vector data = new Vector();
	
	data.addElement("Boundary Conditions:");

	StringBuffer bl = new StringBuffer();
	bl.append("Location       ");
	// ll, lm and lh are the start columns of the time, component and condition columns. They are
	// taken from the header's own widths, so every row lines up under it.
	int ll = bl.toString().length();
	bl.append("Time(" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")                 ");
	int lm = bl.toString().length();
	bl.append("Component   ");
	int lh = bl.toString().length();
	bl.append("Boundary Condition");
	data.addElement(bl.toString());

	// iT runs to mBC inclusive, so bc must hold at least mBC + 1 entries.
	for (int iT = 0; iT <= RichardsEqn.mBC; iT ++){
	    StringBuffer sb = new StringBuffer();	
	    StringBuffer sb1 = new StringBuffer();
	    StringBuffer sb2 = new StringBuffer();
	    String str = new String(String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeStart(), 4, 12)).trim() + " to " + String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeEnd(), 4, 12)).trim());
	    sb.append("X = 0 " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
	    // Pads up to the next column start. If the cell is already wider, the count is 0 or
	    // negative and the loop adds nothing, so the next cell follows with no gap.
	    int length1 = ll-sb.toString().length();
	    for (int i = 0; i < length1; i++)
		sb.append(" ");
	    sb.append(str);
	    int length2 = lm-sb.toString().length();
	    for (int i = 0; i < length2; i++)
		sb.append(" ");
	    sb.append("Water");
	    int length3 = lh-sb.toString().length();
	    for (int i = 0; i < length3; i++)
		sb.append(" ");
	    
	    // The water types in bc differ from the combo indices. Any other type leaves the cell empty.
	    switch(RichardsEqn.bc[iT].getWaterBCTypeAt0()) {
	    case BoundaryCondition.POTENTIAL :
		sb.append("Matric Potential = " + RichardsEqn.formatLength(RichardsEqn.bc[iT].getPotentialAt0()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
		break;
	    case BoundaryCondition.FLUX :
		sb.append("Flux Density = " + RichardsEqn.formatVelocity(RichardsEqn.bc[iT].getFluxAt0()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/"  + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] );
		break;
	    case BoundaryCondition.MIXED:
		sb.append("Mixed Type:");			
		// The two extra lines for the mixed type are indented by lh spaces, so they start under
		// the condition column.
		for (int i = 0; i < lh; i++) {
		    sb1.append(" ");
		    sb2.append(" ");
		}
		sb1.append("Flux Density = " + RichardsEqn.formatVelocity(RichardsEqn.bc[iT].getFluxAt0()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/"  + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]);
		// The critical potential comes from getPotentialAt0, the same getter the plain potential
		// type uses.
		sb2.append("Critical Matric Potential = " + RichardsEqn.formatLength(RichardsEqn.bc[iT].getPotentialAt0()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
		break;
	    case BoundaryCondition.FALLING_HEAD:
		sb.append("Falling Head:");			
		for (int i = 0; i < lh; i++) {
		    sb1.append(" ");
		}
		sb1.append("Initial Ponding Depth = " + RichardsEqn.formatLength(RichardsEqn.bc[iT].getInitialPondingDepth()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
		break;
	    }

	    data.addElement(sb.toString());

	    // The extra lines are added only for the types that filled them; for other types sb1 and
	    // sb2 stay empty and are dropped.
	    if (RichardsEqn.bc[iT].getWaterBCTypeAt0() == BoundaryCondition.FALLING_HEAD) {
		data.addElement(sb1.toString());
	    }
	    if (RichardsEqn.bc[iT].getWaterBCTypeAt0() == BoundaryCondition.MIXED) {
		data.addElement(sb1.toString());
		data.addElement(sb2.toString());
	    }
	}

	// A semi-infinite column stops after the water rows at x = 0, so the x = length rows and both
	// chemical sections are skipped.
	if (RichardsEqn.semiInfiniteSelected)
	    return data;
	
	if (RichardsEqn.selectedInitialCond2 > 0){
	    for (int iT = 0; iT <= RichardsEqn.mBC; iT ++){
		StringBuffer sb = new StringBuffer();	
		String str = new String(String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeStart(), 4, 12)).trim() + " to " + String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeEnd(), 4, 12)).trim());
		sb.append("X = 0 " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
		int length1 = ll-sb.toString().length();
		for (int i = 0; i < length1; i++)
		    sb.append(" ");
		sb.append(str);
		int length2 = lm-sb.toString().length();
		for (int i = 0; i < length2; i++)
		    sb.append(" ");
		sb.append("Chemical");
		int length3 = lh-sb.toString().length();
		for (int i = 0; i < length3; i++)
		    sb.append(" ");
		// Any other chemical type at x = 0 leaves the cell empty.
		switch(RichardsEqn.bc[iT].getChemBCTypeAt0()) {
		case BoundaryCondition.SOLUTION_CONCENTRATION :
		    sb.append("Inflow Solution Conc. = " + String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getConcAt0(), 4, 12)).trim() + " g/m3");
		    break;
		case BoundaryCondition.CONCENTRATION :
		    sb.append("Soil Solution Conc. = " + String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getConcAt0(), 4, 12)).trim() + " g/m3");
		    break;
		}
		data.addElement(sb.toString());
	    }
	}
	
	// Water rows at x = length come for every period, whatever selectedInitialCond2 is.
	for (int iT = 0; iT <= RichardsEqn.mBC; iT ++){
	    StringBuffer sb = new StringBuffer();	
	    String str = new String(String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeStart(), 4, 12)).trim() + " to " + String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeEnd(), 4, 12)).trim());
	    sb.append("X = " + RichardsEqn.formatLength(RichardsEqn.length) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
	    int length1 = ll-sb.toString().length();
	    for (int i = 0; i < length1; i++)
		sb.append(" ");
	    sb.append(str);
	    int length2 = lm-sb.toString().length();
	    for (int i = 0; i < length2; i++)
		sb.append(" ");
	    sb.append("Water");
	    int length3 = lh-sb.toString().length();
	    for (int i = 0; i < length3; i++)
		sb.append(" ");
	    // Any water type at x = length other than these three leaves the condition cell empty.
	    switch(RichardsEqn.bc[iT].getWaterBCTypeAtL()) {
	    case BoundaryCondition.POTENTIAL :
		sb.append("Matric Potential = " + RichardsEqn.formatLength(RichardsEqn.bc[iT].getPotentialAtL()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
		break;
	    case BoundaryCondition.FLUX :
		sb.append("Flux Density = " + RichardsEqn.formatVelocity(RichardsEqn.bc[iT].getFluxAtL()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/"  + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] );
		break;
	    case BoundaryCondition.FREE_DRAINAGE:
		sb.append("Free Drainage                          ");
		break;
	    }
	    data.addElement(sb.toString());
	}
	
	if (RichardsEqn.selectedInitialCond2 > 0){
	    for (int iT = 0; iT <= RichardsEqn.mBC; iT ++){
		StringBuffer sb = new StringBuffer();	
		String str = new String(String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeStart(), 4, 12)).trim() + " to " + String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getTimeEnd(), 4, 12)).trim());
		sb.append("X = " + String.valueOf(Tools.formatDouble(RichardsEqn.length,1,8)).trim() + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]);
		int length1 = ll-sb.toString().length();
		for (int i = 0; i < length1; i++)
		    sb.append(" ");
		sb.append(str);
		int length2 = lm-sb.toString().length();
		for (int i = 0; i < length2; i++)
		    sb.append(" ");
		sb.append("Chemical");
		int length3 = lh-sb.toString().length();
		for (int i = 0; i < length3; i++)
		    sb.append(" ");
		// Any chemical type at x = length other than these two leaves the condition cell empty.
		switch(RichardsEqn.bc[iT].getChemBCTypeAtL()) {
		case BoundaryCondition.CONCENTRATION :
		    sb.append("Soil Solution Conc. = " + String.valueOf(Tools.formatDouble(RichardsEqn.bc[iT].getConcAtL(), 4, 12)).trim() + " g/m3");
		    break;
		case BoundaryCondition.MASS_FLOW :
		    sb.append("Convective Flow Only");
		    break;
		}
		data.addElement(sb.toString());
	    }
	}
	// Line order is fixed by the section loops: every period of one section comes before the next
	// section starts.
	return data;
    }
}
