/*
 * Builds the Swing page for chemical transport settings. A top grid has one row per parameter,
 * each with a label, a text field and a scroll bar: diffusion, dispersivity, partition coefficient
 * and three rate constants. Below it sits either a painted note for water-only runs or a
 * per-position table with Clear and Sort buttons. Every slider, field, combo box and button
 * reports to the shared forEvent listener, which picks its branch by a name string. forEvent
 * writes values into static fields of RichardsEqn, sets RichardsEqn.restart and calls performed()
 * to range-check the typed values. hiddenComponents() sets which controls are visible and the
 * shared hasNonUniform flag, and getTransProperties()/getDatas() copy the final values or table
 * columns back into RichardsEqn.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Transport Property Panel
 */
public class TransportPropertyPanel extends ChemfloPanel {
	/**
	 * Both buttons are placed on tablePane with absolute bounds; bntMouseListener swaps their
	 * borders on hover, and forEvent handles their clicks.
	 */
	private JButton clearBnt;
	private JButton sortBnt;
	/**
	 * Border captured from clearBnt before any hover; mouseExited puts it back on either button,
	 * while raisedEdge is shown while the pointer is over one.
	 */
	private Border oldBorder;
	private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);

	/**
	 * BorderLayout holders whose CENTER child is a panel that paints the unit-dependent label
	 * text; ResetUnits adds a fresh painted child so the label follows unit changes.
	 */
	private JPanel diffCoeBox;
	private JPanel disperBox;
	/**
	 * Created inside UpTransPropPanel, so they exist only once upPane has been built;
	 * itemStateChanged copies their selected index into the matching RichardsEqn index field.
	 */
	public JComboBox waterPartCoeBox;
	public JComboBox firstDegLiqBox;
	public JComboBox firstDegSoilBox;
	public JComboBox zeroDegBox;

	/**
	 * Item lists behind the four combo boxes; both UpTransPropPanel and ResetUnits fill them with
	 * one entry in water-only or semi-infinite mode and two or three entries otherwise.
	 */
	private Vector waterPartCoeNames;
	private Vector firstDegLiqNames;
	private Vector firstDegSoilNames;
	private Vector zeroDegNames;

	/**
	 * Hold the typed values; performed() parses them, and the adjustment handlers overwrite them
	 * whenever a scroll bar moves.
	 */
	private JTextField diffCoeField;
	private JTextField disperField;
	private JTextField waterPartCoeField;
	private JTextField firstDegLiqField;
	private JTextField firstDegSoilField;
	private JTextField zeroDegField;

	/**
	 * Each bar stores its parameter as a scaled integer: diff×1000, disp×10, kd×10 (Koc×10 with a
	 * larger maximum), alph and beta×10000, and gamma×10 shifted by 1000.
	 */
	private JScrollBar diffCoeBar;
	private JScrollBar disperBar;
	private JScrollBar waterPartCoeBar;
	private JScrollBar firstDegLiqBar;
	private JScrollBar firstDegSoilBar;
	private JScrollBar zeroProdBar;

	/**
	 * Uses a null layout and holds either noteP alone or the table with its two buttons, as chosen
	 * by hiddenComponents.
	 */
	private JPanel tablePane;
	public TransPropTablePanel transPropPane;
	private JPanel noteP;
	private UpTransPropPanel upPane;
	private JPanel scrollPane;

	/**
	 * Overwritten by every label panel each time it paints, then handed to
	 * Tools.drawSpecialString.
	 */
	private FontMetrics fm;

	/**
	 * Rows taken from the table for extraction; old_data is the copy from the previous extraction,
	 * which extractTransProperties compares against to decide on a restart.
	 */
	private Object[][] data;
	private Object[][] old_data;

	/**
	 * Static, so every instance shares it; hiddenComponents sets it true when any of the four
	 * selections is non-default, and most handlers branch on it.
	 */
	static boolean hasNonUniform = false;
	/**
	 * errorFree holds the result of the last performed() call, and error holds the last table
	 * check from the update methods; adjustmentValueChanged calls performed() only while error is
	 * false.
	 */
	public boolean errorFree = true;
	private boolean error = false;

	/**
	 * Set when the matching combo box moves to a different index; setupDefaultData reads them to
	 * decide whether to blank or keep that column, then clears them.
	 */
	private boolean liquidChange;
	private boolean soilChange;
	private boolean zeroChange;

	/**
	 * Preferred width and height of rootPane, recomputed by the constructor and by updateSize.
	 */
	private int wid = 0;
	private int hgh = 0;

	/**
	 * rootPane centres topPane between four spacer panels whose sizes updateSize grows when the
	 * window is maximized.
	 */
	private JPanel rootPane;
	private JPanel topPane;
	private JPanel northP;
	private JPanel southP;
	private JPanel westP;
	private JPanel eastP;
	/**
	 * The field performed() was checking when it last stopped; error handlers give it focus so the
	 * user lands on the offending value.
	 */
	private JTextField errorTF;

	/**
	 * Public TransportPropertyPanel constructor that sets the layout and initializes the components
	 */
	public TransportPropertyPanel() {
		// Layout, border and title panel come from the ChemfloPanel superclass.
		super("Transport Properties");
		this.setLayout(this.border);
		this.setBorder(this.edge);
		add(titleP, BorderLayout.NORTH);

		// In the maximized state the size follows the stored window size less fixed margins; for
		// example, old_width 1280 and old_height 900 give wid 1060 and hgh 760.
		if (CHEMFLO.wMax) { //if the windows is in the maximliaze state then
			wid = CHEMFLO.old_width - 220;
			hgh = CHEMFLO.old_height - 140; // this will maintain the reletive
			// size of all of the components
		} // end if
		else { // otherwise initalize as needed
			wid = 592;
			hgh = 470;
		}

		rootPane = new JPanel(); // this is a container to hold the rest of the stuff
		rootPane.setLayout(new BorderLayout());
		rootPane.setPreferredSize(new Dimension(wid, hgh)); // size it

		// The spacers start one pixel thick; updateSize later widens them to centre the content.
		northP = new JPanel(); // add a place holder to cover the top area
		northP.setPreferredSize(new Dimension(wid, 1));
		
		southP = new JPanel(); // add a place holder to cover the south area
		southP.setPreferredSize(new Dimension(wid, 1));
		
		westP = new JPanel(); // add a place holder to cover the west area
		// West and east spacers keep a height of 470 whatever hgh is.
		westP.setPreferredSize(new Dimension(1, 470));
		
		eastP = new JPanel(); // add a place holder to cover the east area
		eastP.setPreferredSize(new Dimension(1, 470));

		// These two holders must exist before UpTransPropPanel is built, because its constructor
		// adds the label panels into them.
		diffCoeBox = new JPanel();
		diffCoeBox.setPreferredSize(new Dimension(365, 25));
		diffCoeBox.setLayout(new BorderLayout());

		disperBox = new JPanel();
		disperBox.setPreferredSize(new Dimension(365, 25));
		disperBox.setLayout(new BorderLayout());
		// top panel
		topPane = new JPanel();
		topPane.setLayout(new BorderLayout());
		topPane.setPreferredSize(new Dimension(wid - 2, hgh - 2));

		// Building upPane also creates every combo box, field and bar, which the listeners and
		// hiddenComponents below rely on.
		upPane = new UpTransPropPanel(); // up panel of the top
		// panel: diffusion, dispersivity and the rate constants

		scrollPane = new JPanel();
		scrollPane.setLayout(new BorderLayout());
		scrollPane.add(upPane, BorderLayout.CENTER);

		tablePane = new JPanel();
		tablePane.setPreferredSize(new Dimension(590, 275));
		// Null layout, so every child here is positioned only by its setBounds call.
		tablePane.setLayout(null);

		// The note text is painted directly at fixed offsets rather than held in label components.
		noteP = new JPanel() {
			public void paintComponent(Graphics g) {
				g.setFont(RichardsEqn.noteFontI);
				g
				.drawString(
				"These parameters are required only when simulating chemical",
				15, 38);
				g
				.drawString(
				"movement. The current initial conditions indicate that only water ",
				15, 55);
				g.drawString("movement is to be simulated.", 15, 72);
			}
		};
		noteP.setPreferredSize(new Dimension(450, 90)); // panel to display the
		// note

		noteP.setBackground(new Color(204, 204, 204));
		noteP.setBorder(new TitledBorder(new EtchedBorder(), "Note:",
			TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
			RichardsEqn.labelFont, Color.black));
		noteP.setBounds(60, 10, 450, 90);
		
		// The table panel is sized here but not added; hiddenComponents decides whether it or
		// noteP occupies tablePane.
		transPropPane = new TransPropTablePanel(); // the
		// basic
		// table
		// panel
		transPropPane.setBounds(10, 0, 490, 270);

		tablePane.add(noteP);

		clearBnt = new JButton(" Clear ");
		clearBnt.setBounds(502, 100, 70, 30);
		clearBnt.setFont(RichardsEqn.buttonTextFont);
		// These additions are provisional: hiddenComponents empties tablePane and re-adds the
		// buttons only in chemical mode.
		tablePane.add(clearBnt);
		sortBnt = new JButton(" Sort ");
		sortBnt.setBounds(502, 150, 70, 30);
		sortBnt.setFont(RichardsEqn.buttonTextFont);

		tablePane.add(sortBnt);
		// Each forEvent is bound to one name string, and that name alone picks the branch its
		// callbacks run.
		clearBnt.addActionListener(new forEvent("Clear"));
		sortBnt.addActionListener(new forEvent("Sort"));

		bntMouseListener bntML = new bntMouseListener();
		clearBnt.addMouseListener(bntML);
		sortBnt.addMouseListener(bntML);

		// Read before any mouse event can change the border, so it holds the button's normal look.
		oldBorder = clearBnt.getBorder();

		topPane.add(scrollPane, BorderLayout.NORTH);
		topPane.add(tablePane, BorderLayout.CENTER);

		rootPane.add(northP, BorderLayout.NORTH);
		rootPane.add(westP, BorderLayout.WEST);
		rootPane.add(topPane, BorderLayout.CENTER);
		rootPane.add(eastP, BorderLayout.EAST);
		rootPane.add(southP, BorderLayout.SOUTH);
		
		this.add(rootPane, BorderLayout.CENTER);

		// Of this listener's callbacks only mouseExited acts, because its name is TransPanel.
		this.addMouseListener(new forEvent("TransPanel"));

		// Runs last because it touches every control built above; it also sets hasNonUniform from
		// the stored selections.
		hiddenComponents();
	}

	/**
	 * class UpTransPropPanel
	 */
	class UpTransPropPanel extends JPanel {

		/**
		 * Public UpTransPropPanel constructor that sets the layout and initializes the components
		 */
		UpTransPropPanel() {
			// Null layout; the rows sit at y = 10, 35, 60, 85, 110 and 135, with labels at x 10,
			// fields near x 379 and bars at x 438.
			this.setPreferredSize(new Dimension(590, 170));
			this.setLayout(null);

			int tempValue = 0;

			// The label text is rebuilt on every paint, so it always shows the currently selected
			// length and time units.
			diffCoeBox.add(new JPanel() {
				public void paintComponent(Graphics g) {
					fm = this.getFontMetrics(this.getFont());
					g.setColor(Color.black);
					g.setFont(RichardsEqn.labelFont);
					Tools.drawSpecialString(
						"Diffusion Coefficient of Chemical in Water("
						+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
						+ "2/"
						+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]
						+ ")", 5, 17, fm, g);
				}
			}, BorderLayout.CENTER);
			diffCoeBox.setBounds(10, 10, 365, 22);
			// Fields start from the current RichardsEqn values, so a rebuilt panel (see refresh)
			// shows whatever those statics hold.
			diffCoeField = new JTextField(String.valueOf(RichardsEqn.diff));
			diffCoeField.setBounds(379, 10, 55, 22);

			// Scale ×1000 into the 0–10000 bar range, so diff 0–10 maps to the full bar; for
			// example, diff 0.25 gives 250, with the cast truncating any fraction.
			tempValue = (int) (RichardsEqn.diff * 1000.);
			diffCoeBar = new JScrollBar(JScrollBar.HORIZONTAL, tempValue, 0, 0,
				10000);
			diffCoeBar.setBounds(438, 10, 62, 22);
			this.add(diffCoeBox);
			this.add(diffCoeField);
			this.add(diffCoeBar);

			disperBox.add(new JPanel() {
				public void paintComponent(Graphics g) {
					fm = this.getFontMetrics(this.getFont());
					g.setColor(Color.black);
					g.setFont(RichardsEqn.labelFont);
					Tools.drawSpecialString(
						"Dispersivity ("
						+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
						+ ")", 5, 17, fm, g);
				}
			}, BorderLayout.CENTER);

			disperBox.setBounds(10, 35, 365, 22);
			// Dispersivity text goes through RichardsEqn.formatLength here and in the Disper
			// adjustment handler, while the other fields use String.valueOf.
			disperField = new JTextField(RichardsEqn.formatLength(RichardsEqn.disp));
			disperField.setBounds(379, 35, 55, 22);

			// Scale ×10, so 12.3 becomes 123 and the 10000 maximum corresponds to 1000.
			tempValue = (int) (RichardsEqn.disp * 10);
			disperBar = new JScrollBar(JScrollBar.HORIZONTAL, tempValue, 0, 0,
				10000);
			disperBar.setBounds(438, 35, 62, 22);
			this.add(disperBox);
			this.add(disperField);
			this.add(disperBar);

			// Handlers switch on these positions: 0 is uniform, 1 is estimated from Koc and 2 is
			// non-uniform; in water-only or semi-infinite mode only entry 0 exists.
			waterPartCoeNames = new Vector(5, 5);
			if (RichardsEqn.semiInfiniteSelected
				|| RichardsEqn.selectedInitialCond2 == 0) {
				waterPartCoeNames
				.addElement("Uniform Partition Coefficient (m3/Mg soil)");
			} else {
				waterPartCoeNames
					.addElement("Uniform Partition Coefficient (m3/Mg soil)");
				waterPartCoeNames
					.addElement("Estimate Partition Coef. Using Koc (m3/Mg OC)");
				waterPartCoeNames
					.addElement("Non-Uniform Partition Coefficient (m3/Mg soil)");
			}
			waterPartCoeBox = new JComboBox(waterPartCoeNames);
			waterPartCoeBox.setForeground(Color.black);
			waterPartCoeBox.setFont(RichardsEqn.comboBoxFont);
			// The stored selection is applied before any item listener is attached, so setting it
			// fires no forEvent handler.
			waterPartCoeBox.setSelectedIndex(RichardsEqn.waterPartCoeIndex);
			waterPartCoeBox.setBounds(10, 60, 365, 22);

			waterPartCoeField = new JTextField(String.valueOf(RichardsEqn.kd));
			waterPartCoeField.setBounds(379, 60, 55, 22);

			// Scale ×10 over 0–10000, which matches the 0–1000 range performed() allows for kd.
			tempValue = (int) (RichardsEqn.kd * 10);
			waterPartCoeBar = new JScrollBar(JScrollBar.HORIZONTAL, tempValue,
				0, 0, 10000);
			waterPartCoeBar.setBounds(438, 60, 62, 22);
			this.add(waterPartCoeBox);
			this.add(waterPartCoeField);
			this.add(waterPartCoeBar);

			firstDegLiqNames = new Vector(5, 5);
			if (RichardsEqn.semiInfiniteSelected
				|| RichardsEqn.selectedInitialCond2 == 0) {
				firstDegLiqNames
					.addElement("Uniform 1st-Order Degradation Const. in Liquid (1/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			} else {
				firstDegLiqNames
					.addElement("Uniform 1st-Order Degradation Const. in Liquid (1/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
				firstDegLiqNames
					.addElement("Non-Uniform 1st-Order Degradation Const. in Liquid (1/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			}

			firstDegLiqBox = new JComboBox(firstDegLiqNames);
			firstDegLiqBox.setForeground(Color.black);
			firstDegLiqBox.setFont(RichardsEqn.comboBoxFont);
			firstDegLiqBox.setSelectedIndex(RichardsEqn.firstDegLiqIndex);
			firstDegLiqBox.setBounds(10, 85, 365, 22);

			firstDegLiqField = new JTextField(String.valueOf(RichardsEqn.alph));
			firstDegLiqField.setBounds(379, 85, 55, 22);

			// Scale ×10000 over 0–10000, matching the 0–1 range performed() enforces; for example,
			// alph 0.0035 gives 35.
			tempValue = (int) (RichardsEqn.alph * 10000);
			firstDegLiqBar = new JScrollBar(JScrollBar.HORIZONTAL, tempValue, 0,
				0, 10000);

			firstDegLiqBar.setBounds(438, 85, 62, 22);
			this.add(firstDegLiqBox);
			this.add(firstDegLiqField);
			this.add(firstDegLiqBar);

			firstDegSoilNames = new Vector(5, 5);
			if (RichardsEqn.semiInfiniteSelected
				|| RichardsEqn.selectedInitialCond2 == 0) {
				firstDegSoilNames
					.addElement("Uniform 1st-Order Degradation Const. on Solids (1/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			} else {
				firstDegSoilNames
					.addElement("Uniform 1st-Order Degradation Const. on Solids (1/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
				firstDegSoilNames
					.addElement("Non-Uniform 1st-Order Degradation Const. on Solids (1/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			}
			firstDegSoilBox = new JComboBox(firstDegSoilNames);
			firstDegSoilBox.setForeground(Color.black);
			firstDegSoilBox.setFont(RichardsEqn.comboBoxFont);
			firstDegSoilBox.setSelectedIndex(RichardsEqn.firstDegSoilIndex);
			firstDegSoilBox.setBounds(10, 110, 365, 22);

			firstDegSoilField = new JTextField(
				String.valueOf(RichardsEqn.beta));
			firstDegSoilField.setBounds(379, 110, 55, 22);

			// Same ×10000 scaling as the liquid constant, covering beta values from 0 to 1.
			tempValue = (int) (RichardsEqn.beta * 10000);
			firstDegSoilBar = new JScrollBar(JScrollBar.HORIZONTAL, tempValue,
				0, 0, 10000);
			firstDegSoilBar.setBounds(438, 110, 62, 22);
			this.add(firstDegSoilBox);
			this.add(firstDegSoilField);
			this.add(firstDegSoilBar);

			zeroDegNames = new Vector(5, 5);
			if (RichardsEqn.semiInfiniteSelected
				|| RichardsEqn.selectedInitialCond2 == 0) {
				zeroDegNames
					.addElement("Uniform Zero-Order Production Constant (g/m3/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			} else {
				zeroDegNames
					.addElement("Uniform Zero-Order Production Constant (g/m3/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
				zeroDegNames
					.addElement("Non-Uniform Zero-Order Production Constant (g/m3/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			}
			zeroDegBox = new JComboBox(zeroDegNames);
			zeroDegBox.setForeground(Color.black);
			zeroDegBox.setFont(RichardsEqn.comboBoxFont);
			zeroDegBox.setSelectedIndex(RichardsEqn.zeroDegIndex);
			zeroDegBox.setBounds(10, 135, 365, 22);

			zeroDegField = new JTextField(String.valueOf(RichardsEqn.gamma));
			zeroDegField.setBounds(378, 135, 56, 22);

			// Offset by 1000 so the bar's 0–2000 range covers gamma from -100 to 100; gamma 2.5
			// gives 25 + 1000.5 = 1025.5, cast to 1025, and the handler maps it back as (1025 −
			// 1000)/10 = 2.5.
			tempValue = (int) (RichardsEqn.gamma * 10. + 1000.5);
			zeroProdBar = new JScrollBar(JScrollBar.HORIZONTAL, tempValue, 0, 0,
				2000);
			zeroProdBar.setBounds(438, 135, 62, 22);
			this.add(zeroDegBox);
			this.add(zeroDegField);
			this.add(zeroProdBar);

			// Listeners are attached only after all initial values and selections are set, so
			// building the panel triggers no handler; a row's combo box and bar share one name
			// string, and each row's field also reports under that name.
			waterPartCoeBox.addItemListener(new forEvent("waterPart"));
			firstDegLiqBox.addItemListener(new forEvent("firstLiq"));
			firstDegSoilBox.addItemListener(new forEvent("firstSoil"));
			zeroDegBox.addItemListener(new forEvent("zeroDeg"));
			waterPartCoeBar.addAdjustmentListener(new forEvent("waterPart"));
			firstDegLiqBar.addAdjustmentListener(new forEvent("firstLiq"));
			firstDegSoilBar.addAdjustmentListener(new forEvent("firstSoil"));
			zeroProdBar.addAdjustmentListener(new forEvent("zeroDeg"));
			disperBar.addAdjustmentListener(new forEvent("Disper"));
			diffCoeBar.addAdjustmentListener(new forEvent("diffCoe"));
			// A press on a field runs forEvent.mousePressed, which checks that field parses and
			// then validates every field through performed().
			waterPartCoeField.addMouseListener(new forEvent("waterPart"));
			firstDegLiqField.addMouseListener(new forEvent("firstLiq"));
			firstDegSoilField.addMouseListener(new forEvent("firstSoil"));
			zeroDegField.addMouseListener(new forEvent("zeroDeg"));
			disperField.addMouseListener(new forEvent("Disper"));
			diffCoeField.addMouseListener(new forEvent("diffCoe"));
			// Pressing Enter in a field reaches actionPerformed under that field's name.
			waterPartCoeField.addActionListener(new forEvent("waterPart"));
			firstDegLiqField.addActionListener(new forEvent("firstLiq"));
			firstDegSoilField.addActionListener(new forEvent("firstSoil"));
			zeroDegField.addActionListener(new forEvent("zeroDeg"));
			disperField.addActionListener(new forEvent("Disper"));
			diffCoeField.addActionListener(new forEvent("diffCoe"));
		}
	}

	/**
	 * class forEvent
	 */
	class forEvent extends MouseAdapter implements AdjustmentListener,
	ActionListener, ItemListener {
		int iTemp;
		double dTemp;
		String sTemp;
		/**
		 * Chooses the branch in every callback; the values used are diffCoe, Disper, waterPart,
		 * firstLiq, firstSoil, zeroDeg, Clear, Sort and TransPanel.
		 */
		String name;
		
		public forEvent(String name) {
			this.name = name;
		}

		/**
		 * Method to determine the source of the adjustment value
		 * @param e AdjustmentEvent
		 */
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// Each branch reverses its bar's scaling, stores the result in RichardsEqn, shows it
			// in the field and sets restart; for example, a diff bar at 250 gives 0.25.
			if (name.equals("diffCoe")) {
				RichardsEqn.diff = diffCoeBar.getValue() / 1000.;
				diffCoeField.setText(String.valueOf(RichardsEqn.diff));
				RichardsEqn.restart = true;
			} else if (name.equals("Disper")) {
				RichardsEqn.disp = disperBar.getValue() / 10.;
				disperField.setText(RichardsEqn.formatLength(RichardsEqn.disp));
				RichardsEqn.restart = true;
			} else if (name.equals("waterPart")) {
				// Three cases: with a non-empty table, updateWaterPart also rewrites column 1 and
				// sets restart itself; with an empty table, or with no table in use, the value is
				// stored and usingKoc follows the selected mode.
				error = false;
				if (hasNonUniform) {
					if (!transPropPane.isEmptyTable()) {
						// Index 2 (non-uniform) has no slider value to read; hiddenComponents
						// hides its field and bar.
						switch (RichardsEqn.waterPartCoeIndex) {
						case 0:
							RichardsEqn.kd = waterPartCoeBar.getValue() / 10.;
							waterPartCoeField.setText(String.valueOf(RichardsEqn.kd));
							break;
						case 1:
							RichardsEqn.Koc = waterPartCoeBar.getValue() / 10.;
							waterPartCoeField.setText(String.valueOf(RichardsEqn.Koc));
							break;
						default:
							// No action needed for non-uniform partition coefficient
							// selection
						} // end switch
						// Sorts the table rows and replaces every row's partition column; its
						// table check can leave error true, which skips performed() below.
						updateWaterPart();
					} // end transPropPane is not empty
					else {
						switch (RichardsEqn.waterPartCoeIndex) {
						case 0:
							RichardsEqn.kd = waterPartCoeBar.getValue() / 10.;
							waterPartCoeField.setText(String.valueOf(RichardsEqn.kd));
							RichardsEqn.restart = true;
							RichardsEqn.usingKoc = false;
							break;
						case 1:
							RichardsEqn.Koc = waterPartCoeBar.getValue() / 10.;
							waterPartCoeField.setText(String.valueOf(RichardsEqn.Koc));
							RichardsEqn.usingKoc = true;
							RichardsEqn.restart = true;
							break;
						default:
							// No action needed for non-uniform partition coefficient
							// selection
						} // end switch

					} // end transPropPane is empty
				} // end has non-uniform
				else {
					switch (RichardsEqn.waterPartCoeIndex) {
					case 0:
						RichardsEqn.kd = waterPartCoeBar.getValue() / 10.;
						waterPartCoeField.setText(String.valueOf(RichardsEqn.kd));
						RichardsEqn.usingKoc = false;
						RichardsEqn.restart = true;
						break;
					case 1:
						RichardsEqn.Koc = waterPartCoeBar.getValue() / 10.;
						waterPartCoeField.setText(String.valueOf(RichardsEqn.Koc));
						RichardsEqn.usingKoc = true;
						RichardsEqn.restart = true;
						break;
					default:
						// No action needed for non-uniform partition coefficient
						// selection
					} // end switch
				} // end has uniform
			} // end waterPart
			else if (name.equals("firstLiq")) {
				error = false;
				if (hasNonUniform) {
					if (!transPropPane.isEmptyTable()) {
						// Divides by 10000 to undo the bar scaling; for example, 35 becomes
						// 0.0035.
						RichardsEqn.alph = firstDegLiqBar.getValue() / 10000.;
						firstDegLiqField.setText(String.valueOf(RichardsEqn.alph));
						// Rewrites column 2 of every row, but only while the liquid selection is
						// uniform.
						updateFirstLiq();
					} else {
						RichardsEqn.alph = firstDegLiqBar.getValue() / 10000.;
						firstDegLiqField.setText(String.valueOf(RichardsEqn.alph));
						RichardsEqn.restart = true;
					}
				} else {
					RichardsEqn.alph = firstDegLiqBar.getValue() / 10000.;
					firstDegLiqField.setText(String.valueOf(RichardsEqn.alph));
					RichardsEqn.restart = true;
				}
			} // end firstLiq
			else if (name.equals("firstSoil")) {
				error = false;
				if (hasNonUniform) {
					if (!transPropPane.isEmptyTable()) {
						RichardsEqn.beta = firstDegSoilBar.getValue() / 10000.;
						firstDegSoilField.setText(String.valueOf(RichardsEqn.beta));
						// Rewrites column 3 of every row, but only while the solids selection is
						// uniform.
						updateFirstSoil();
					} else {
						RichardsEqn.beta = firstDegSoilBar.getValue() / 10000.;
						firstDegSoilField.setText(String.valueOf(RichardsEqn.beta));
						RichardsEqn.restart = true;
					}
				} else {
					RichardsEqn.beta = firstDegSoilBar.getValue() / 10000.;
					firstDegSoilField.setText(String.valueOf(RichardsEqn.beta));
					RichardsEqn.restart = true;
				}
			} // end firstSoil
			else if (name.equals("zeroDeg")) {
				error = false;
				if (hasNonUniform) {
					if (!transPropPane.isEmptyTable()) {
						// Removes the 1000 offset before scaling back, so a bar at 0 yields
						// -100.0.
						RichardsEqn.gamma = (zeroProdBar.getValue() - 1000) / 10.;
						zeroDegField.setText(String.valueOf(RichardsEqn.gamma));
						updateZeroDeg();
					} else {
						RichardsEqn.gamma = (zeroProdBar.getValue() - 1000) / 10.;
						zeroDegField.setText(String.valueOf(RichardsEqn.gamma));
						RichardsEqn.restart = true;
					}
				} else {
					RichardsEqn.gamma = (zeroProdBar.getValue() - 1000) / 10.;
					zeroDegField.setText(String.valueOf(RichardsEqn.gamma));
					RichardsEqn.restart = true;
				}
			} // end zeroDeg
			// The update methods set error from tableErrorFree(), which may already have opened a
			// warning; field validation is skipped in that case.
			if (!error) {
				performed();
			}
		}

		/**
		 * Method to determine the source of the item changed event
		 * @param e ItemEvent
		 */
		public void itemStateChanged(ItemEvent e) {
			// The handler ignores the event's state-change type and reads the box's current
			// selection each time it runs.
			int temp=0;
			if (name.equals("waterPart")) {
				// Update the waterPartCoeIndex to indicate the new selection
				RichardsEqn.waterPartCoeIndex = waterPartCoeBox.getSelectedIndex();
				// Determine which component to show and repaint the main panel
				hiddenComponents();
				// Non-uniform mode: the user types column 1 directly, so that column is made
				// editable.
				if (RichardsEqn.waterPartCoeIndex == 2) {
					// Allow the user to modify the data in the transport table
					TransPropTableTestModel.editableInx[1] = true;
					// Indicate that Koc is not being used
					RichardsEqn.usingKoc = false;
				} else {
					switch (RichardsEqn.waterPartCoeIndex) {
					case 0: // Uniform partition coefficient selected
						// Bar ranges differ by mode: kd×10 uses a maximum of 10000, while Koc×10
						// uses 1000000 so that Koc up to 100000 fits; for example, Koc 350 gives
						// 3500.
						temp = (int) (RichardsEqn.kd * 10.);
						waterPartCoeBar.setValues(temp, 0, 0, 10000);
						waterPartCoeField.setText(String.valueOf(RichardsEqn.kd));
						RichardsEqn.usingKoc = false;
						break;
					case 1: // Calculated partition coefficient selected
						temp = (int) (RichardsEqn.Koc * 10.);
						waterPartCoeBar.setValues(temp, 0, 0, 1000000);
						// Show the value of Koc
						waterPartCoeField.setText(String.valueOf(RichardsEqn.Koc));
						RichardsEqn.usingKoc = true;
						// In Koc mode column 1 is derived from Koc and organic carbon, so the
						// table is rebuilt from the current values.
						setupDefaultData();
						break;
					default:
					}
					//Do not allow user to modify the data in the transport
					// table since it is calculated
					TransPropTableTestModel.editableInx[1] = false;
				}
				RichardsEqn.restart = true;
			}// end waterPart
			else if (name.equals("firstLiq")) {
				// The previous index is kept so that liquidChange is set only when the selection
				// really moves, not on a repeat event.
				int temp_liquidIndex = RichardsEqn.firstDegLiqIndex;
				RichardsEqn.firstDegLiqIndex = firstDegLiqBox.getSelectedIndex();
				hiddenComponents();
				if (temp_liquidIndex != RichardsEqn.firstDegLiqIndex) {
					liquidChange = true;
				}

				// check to see what table edit index you need to open up
				if (RichardsEqn.firstDegLiqIndex != 0) {
					TransPropTableTestModel.editableInx[2] = true;

				} else {
					TransPropTableTestModel.editableInx[2] = false;
				}
				// if waterPartCoe Index is 1 then rebuild the table data
				if (RichardsEqn.waterPartCoeIndex == 1) {
					setupDefaultData();
				}
				RichardsEqn.restart = true;
			}// end firstLiq
			else if (name.equals("firstSoil")) {
				int temp_soilIndex = RichardsEqn.firstDegSoilIndex;
				RichardsEqn.firstDegSoilIndex = firstDegSoilBox.getSelectedIndex();
				hiddenComponents();

				if (temp_soilIndex != RichardsEqn.firstDegSoilIndex) {
					soilChange = true;
				}

				// check to see what table edit index you need to open up
				if (RichardsEqn.firstDegSoilIndex != 0) {
					// Column 3 follows the solids selection the same way column 2 follows the
					// liquid one.
					TransPropTableTestModel.editableInx[3] = true;
				} else {
					TransPropTableTestModel.editableInx[3] = false;
				}
				// if waterPartCoe Index is 1 then rebuild the table data
				if (RichardsEqn.waterPartCoeIndex == 1) {
					setupDefaultData();
				}
				RichardsEqn.restart = true;
			}// end firstSoil
			else if (name.equals("zeroDeg")) {
				int temp_zeroIndex = RichardsEqn.zeroDegIndex;
				RichardsEqn.zeroDegIndex = zeroDegBox.getSelectedIndex();
				hiddenComponents();

				if (temp_zeroIndex != RichardsEqn.zeroDegIndex) {
					zeroChange = true;
				}

				if (RichardsEqn.zeroDegIndex != 0) {
					// Column 4 is editable only for the non-uniform zero-order option.
					TransPropTableTestModel.editableInx[4] = true;
				} else {
					TransPropTableTestModel.editableInx[4] = false;
				}

				// if waterPartCoe Index is 1 then rebuild the table data
				if (RichardsEqn.waterPartCoeIndex == 1) {
					setupDefaultData();
				}
				RichardsEqn.restart = true;
			}// end zeroDeg
		}

		/**
		 * Method to determine the source of the action event
		 * @param e ActionEvent
		 */
		public void actionPerformed(ActionEvent e) {
			// Clear always empties the table; Sort runs only after tableErrorFree() passes, and
			// that check may open a warning dialog.
			if (name.equals("Clear")) {
				transPropPane.clearTable();
			} else if (name.equals("Sort")) {
				if (!tableErrorFree()) { // do not sort a table with errors
					return;
				}
				sortingTable();
			} else if (name.equals("waterPart")) {
				if (!hasNonUniform) {
					performed();
					if (!errorFree) {
						JOptionPane.showMessageDialog(CHEMFLO.appWin,
							RichardsEqn.errorMessage, "Error",
							JOptionPane.ERROR_MESSAGE);
						CHEMFLO.appWin.repaint();
						return;
					}
				} else {
					// A table check failure returns at once; the user has already seen its warning
					// dialog.
					if (!transPropPane.isEmptyTable()) {
						error = false;
						if (tableErrorFree()) {
							performed();
							if (!errorFree) {
								JOptionPane.showMessageDialog(CHEMFLO.appWin,
									RichardsEqn.errorMessage, "Error",
									JOptionPane.ERROR_MESSAGE);
								CHEMFLO.appWin.repaint();
								return;
							}
							// Reached only when both the table and all field values passed, so the
							// new uniform value is copied into column 1.
							updateWaterPart();
						} else {
							return;
						}
					} else {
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
			} else if (name.equals("firstLiq")) {
				if (!hasNonUniform) {
					performed();
					if (!errorFree) {
						JOptionPane.showMessageDialog(CHEMFLO.appWin,
							RichardsEqn.errorMessage, "Error",
							JOptionPane.ERROR_MESSAGE);
						CHEMFLO.appWin.repaint();
						return;
					}
				} else {
					if (!transPropPane.isEmptyTable()) {
						error = false;
						if (tableErrorFree()) {
							performed();
							if (!errorFree) {
								JOptionPane.showMessageDialog(CHEMFLO.appWin,
									RichardsEqn.errorMessage, "Error",
									JOptionPane.ERROR_MESSAGE);
								CHEMFLO.appWin.repaint();
								return;
							}
							// Copies the validated liquid constant into column 2 when the liquid
							// selection is uniform.
							updateFirstLiq();
						} else {
							return;
						}
					} else {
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
			} else if (name.equals("firstSoil")) {
				if (!hasNonUniform) {
					performed();
					if (!errorFree) {
						JOptionPane.showMessageDialog(CHEMFLO.appWin,
							RichardsEqn.errorMessage, "Error",
							JOptionPane.ERROR_MESSAGE);
						CHEMFLO.appWin.repaint();
						return;
					}
				} else {
					if (!transPropPane.isEmptyTable()) {
						error = false;
						if (tableErrorFree()) {
							performed();
							if (!errorFree) {
								JOptionPane.showMessageDialog(CHEMFLO.appWin,
									RichardsEqn.errorMessage, "Error",
									JOptionPane.ERROR_MESSAGE);
								CHEMFLO.appWin.repaint();
								return;
							}
							// Copies the validated solids constant into column 3 when the solids
							// selection is uniform.
							updateFirstSoil();
						} else {
							return;
						}

					} else {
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
			} else if (name.equals("zeroDeg")) {
				if (!hasNonUniform) {
					performed();
					if (!errorFree) {
						JOptionPane.showMessageDialog(CHEMFLO.appWin,
							RichardsEqn.errorMessage, "Error",
							JOptionPane.ERROR_MESSAGE);
						CHEMFLO.appWin.repaint();
						return;
					}
				} else {
					if (!transPropPane.isEmptyTable()) {
						error = false;
						if (tableErrorFree()) {
							performed();
							if (!errorFree) {
								JOptionPane.showMessageDialog(CHEMFLO.appWin,
									RichardsEqn.errorMessage, "Error",
									JOptionPane.ERROR_MESSAGE);
								CHEMFLO.appWin.repaint();
								return;
							}
							// Copies the validated zero-order constant into column 4 when that
							// selection is uniform.
							updateZeroDeg();
						} else {
							return;
						}

					} else {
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
			} else if (name.equals("diffCoe")) {
				// For these two parameters errors only update errorFree and
				// RichardsEqn.errorMessage; no dialog is shown from here.
				performed();
			} else if (name.equals("Disper")) {
				performed();
			}
		}

		/**
		 * Method that checks the status of the mouse to perform needed actions
		 * @param e mouse event
		 */
		public void mousePressed(MouseEvent e) {
			// Only field presses act; a blank field is skipped, and a field that fails to parse
			// keeps focus so the user can correct it.
			if (e.getSource() instanceof JTextField) {
				JTextField text = (JTextField) e.getSource();
				String str = text.getText();
				if (str != null && str.trim().length() != 0) {
					try {
						Double.parseDouble(str);
						// Validation covers every field, so a mistake in another field moves focus
						// to that field through errorTF.
						performed();

						if (!errorFree) {
							JOptionPane.showMessageDialog(CHEMFLO.appWin,
								RichardsEqn.errorMessage, "Error",
								JOptionPane.ERROR_MESSAGE);
							CHEMFLO.appWin.repaint();
							errorTF.grabFocus();
						}
					} catch (NumberFormatException nfe) {
						text.grabFocus();
					}
				}
			}
		}

		public void mouseExited(MouseEvent e) {
			// Only the panel-level listener acts here; listeners on fields and bars carry other
			// names and ignore the exit.
			if (name.trim().equals("TransPanel")) {
				if (hasNonUniform) {
					// When the table is in use, its contents are checked on the way out before the
					// fields are validated.
					transPropPane.checkTableData();
				}
				performed();
			}
		}

	} // end forEvent

	/**
	 * Method when water partition is used as the coefficient 
	 */
	public void updateWaterPart() {
		// The table check may open a warning, but the rewrite below runs either way.
		error = !tableErrorFree();
		switch (RichardsEqn.waterPartCoeIndex) {
		case 0:
			// If partition coefficient is uniform then set the value of the
			// coefficient to currently selected value
			transPropPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The table's rows are collected, reordered by SortingTable and written back, so the
			// column rewrite covers every entered row.
			transPropPane.prepareTableBeforeSorting();
			SortingTable st = new SortingTable(transPropPane.data, 0);
			transPropPane.data = st.SortTable2();
			for (int j = 0; j < transPropPane.data.length; j++) {
				// Uniform mode: every row gets the same kd text, and positions in column 0 stay as
				// they were.
				transPropPane.data[j][1] = String.valueOf(RichardsEqn.kd);
			}
			transPropPane.restoreTableAfterSorting(transPropPane.data);
			transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			transPropPane.table.repaint();
			RichardsEqn.restart = true;
			break;
		case 1:
			// If the partition coefficient is estimated with Koc then compute
			// it from the organic carbon at each position
			transPropPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			transPropPane.prepareTableBeforeSorting();
			SortingTable st2 = new SortingTable(transPropPane.data, 0);
			transPropPane.data = st2.SortTable2();
			for (int j = 0; j < transPropPane.data.length; j++) {
				// Each row's position is parsed from column 0, so a non-numeric position throws;
				// for example, Koc 100 and organic carbon 0.02 at that depth give 2.0 before
				// formatting.
				double pos = Double.parseDouble((String) transPropPane.data[j][0]);
				transPropPane.data[j][1] = Tools.formatDouble(RichardsEqn.Koc
					* RichardsEqn.editingSoil.getOrganicCarbon(pos), 5, 5);
			}
			transPropPane.restoreTableAfterSorting(transPropPane.data);
			transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			transPropPane.table.repaint();
			RichardsEqn.restart = true;
			break;
		// Non-uniform: column 1 holds the user's own entries, so it is left untouched.
		case 2:
			// Edit
			break;
		} // end switch
	}

	/**
	 * Method when first degredation of the liquid is used as the coefficient
	 */
	public void updateFirstLiq() {
		// Only the uniform option overwrites column 2; with the non-uniform option the table
		// values typed by the user are kept.
		if (RichardsEqn.firstDegLiqIndex == 0) {
			error = !tableErrorFree();
			// Provide default values to the table data
			transPropPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			transPropPane.prepareTableBeforeSorting();
			// Sort table
			SortingTable st = new SortingTable(transPropPane.data, 0);
			transPropPane.data = st.SortTable2();
			// Used to default data to chosen value
			for (int j = 0; j < transPropPane.data.length; j++) {
				transPropPane.data[j][2] = String.valueOf(RichardsEqn.alph);
			}
			transPropPane.restoreTableAfterSorting(transPropPane.data);
			transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			transPropPane.table.repaint();
			RichardsEqn.restart = true;
		}
	}

	/**
	 * Method when first degredation of the soil is used as the coefficient
	 */
	public void updateFirstSoil() {
		// Only the uniform option overwrites column 3, the solids constant.
		if (RichardsEqn.firstDegSoilIndex == 0) {
			error = !tableErrorFree();
			transPropPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			transPropPane.prepareTableBeforeSorting();
			SortingTable st = new SortingTable(transPropPane.data, 0);
			transPropPane.data = st.SortTable2();
			for (int j = 0; j < transPropPane.data.length; j++) {
				transPropPane.data[j][3] = String.valueOf(RichardsEqn.beta);
			}
			transPropPane.restoreTableAfterSorting(transPropPane.data);
			transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			transPropPane.table.repaint();
			RichardsEqn.restart = true;
		}
	}

	/**
	 * Method when zero degredation is used as the coefficient
	 */
	public void updateZeroDeg() {
		// Only the uniform option overwrites column 4, the zero-order constant.
		if (RichardsEqn.zeroDegIndex == 0) {
			error = !tableErrorFree();
			transPropPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			transPropPane.prepareTableBeforeSorting();
			SortingTable st = new SortingTable(transPropPane.data, 0);
			transPropPane.data = st.SortTable2();
			for (int j = 0; j < transPropPane.data.length; j++) {
				transPropPane.data[j][4] = String.valueOf(RichardsEqn.gamma);
			}
			transPropPane.restoreTableAfterSorting(transPropPane.data);
			transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			transPropPane.table.repaint();
			RichardsEqn.restart = true;
		}
	}

	/**
	 * class bntMouseListener
	 */
	class bntMouseListener extends MouseAdapter {
		/**
		 * Method that restores the button border when the mouse leaves a button
		 * @param e mouse event
		 */
		public void mouseExited(MouseEvent e) {
			// The listener is registered only on the two buttons, so the source can be cast;
			// identity comparison picks which border to restore.
			if (clearBnt == (JButton) e.getSource()) {
				clearBnt.setBorder(oldBorder);
			}
			if (sortBnt == (JButton) e.getSource()) {
				sortBnt.setBorder(oldBorder);
			}
		}

		/**
		 * Method that raises the button border when the mouse enters a button
		 * @param e mouse event
		 */
		public void mouseEntered(MouseEvent e) {
			if (clearBnt == (JButton) e.getSource()) {
				clearBnt.setBorder(raisedEdge);
			}
			if (sortBnt == (JButton) e.getSource()) {
				// Hovering over Sort also validates the fields, so an invalid value is reported
				// before any click.
				sortBnt.setBorder(raisedEdge);
				performed();
				if (!errorFree) {
					JOptionPane.showMessageDialog(CHEMFLO.appWin,
						RichardsEqn.errorMessage, "Error",
						JOptionPane.ERROR_MESSAGE);
					CHEMFLO.appWin.repaint();
					errorTF.grabFocus();
				}
			}
		}
	} // end bntMouseListener

	/**
	 * Method to show the components that fit the current initial conditions and selections
	 */
	void hiddenComponents() {

		// Chemical mode applies when the domain is not semi-infinite and the second initial
		// condition is non-zero; the water-only branch below covers every other case.
		if (!RichardsEqn.semiInfiniteSelected
			&& RichardsEqn.selectedInitialCond2 != 0) {
			if (tablePane.getComponentCount() != 0) {
				// The panel is emptied and refilled so that noteP and the table never appear
				// together.
				tablePane.removeAll();
			}
			tablePane.add(transPropPane);
			tablePane.add(clearBnt);
			tablePane.add(sortBnt);
			tablePane.repaint();
			diffCoeBox.setVisible(true);
			disperBox.setVisible(true);
			waterPartCoeBox.setVisible(true);
			firstDegLiqBox.setVisible(true);
			firstDegSoilBox.setVisible(true);
			zeroDegBox.setVisible(true);
			diffCoeField.setVisible(true);
			disperField.setVisible(true);
			diffCoeBar.setVisible(true);
			disperBar.setVisible(true);

			// A field and its bar show only when one typed value applies: partition index 2 hides
			// them, and any rate index other than 0 hides that rate's pair.
			if (RichardsEqn.waterPartCoeIndex == 2) {
				waterPartCoeField.setVisible(false);
				waterPartCoeBar.setVisible(false);
			} else {
				waterPartCoeField.setVisible(true);
				waterPartCoeBar.setVisible(true);
			}

			if (RichardsEqn.firstDegLiqIndex != 0) {
				firstDegLiqField.setVisible(false);
				firstDegLiqBar.setVisible(false);
			} else {
				firstDegLiqField.setVisible(true);
				firstDegLiqBar.setVisible(true);
			}

			if (RichardsEqn.firstDegSoilIndex != 0) {
				firstDegSoilField.setVisible(false);
				firstDegSoilBar.setVisible(false);
			} else {
				firstDegSoilField.setVisible(true);
				firstDegSoilBar.setVisible(true);
			}

			if (RichardsEqn.zeroDegIndex == 0) {
				zeroDegField.setVisible(true);
				zeroProdBar.setVisible(true);
			} else {
				zeroDegField.setVisible(false);
				zeroProdBar.setVisible(false);
			}

			// The table is needed only if at least one selection is non-default; the static
			// hasNonUniform recorded here steers most other methods.
			if (RichardsEqn.waterPartCoeIndex == 0
				&& RichardsEqn.firstDegLiqIndex == 0
				&& RichardsEqn.firstDegSoilIndex == 0
				&& RichardsEqn.zeroDegIndex == 0) {
				transPropPane.setVisible(false);
				clearBnt.setVisible(false);
				sortBnt.setVisible(false);
				hasNonUniform = false;
			} else {
				transPropPane.setVisible(true);
				clearBnt.setVisible(true);
				sortBnt.setVisible(true);
				hasNonUniform = true;
			}
			// Runs on every call in chemical mode, so each selection change empties the table
			// before itemStateChanged may refill it through setupDefaultData.
			transPropPane.clearTable();
		} // end chemical movement
		else { // water only
			if (tablePane.getComponentCount() != 0) {
				tablePane.removeAll();
			}
			tablePane.add(noteP);
			tablePane.repaint();

			// Water only: every transport control is hidden and only the note remains.
			diffCoeBox.setVisible(false);
			disperBox.setVisible(false);
			waterPartCoeBox.setVisible(false);
			firstDegLiqBox.setVisible(false);
			firstDegSoilBox.setVisible(false);
			zeroDegBox.setVisible(false);
			diffCoeField.setVisible(false);
			disperField.setVisible(false);
			waterPartCoeField.setVisible(false);
			firstDegLiqField.setVisible(false);
			firstDegSoilField.setVisible(false);
			zeroDegField.setVisible(false);
			diffCoeBar.setVisible(false);
			disperBar.setVisible(false);
			waterPartCoeBar.setVisible(false);
			firstDegLiqBar.setVisible(false);
			firstDegSoilBar.setVisible(false);
			zeroProdBar.setVisible(false);
			transPropPane.setVisible(false);
			clearBnt.setVisible(false);
			sortBnt.setVisible(false);
			hasNonUniform = false;
		}
		// Determine if the window is maximized
		if (CHEMFLO.wMax) {
			// Re-lays out the spacers and table height for the maximized window after the visible
			// set changes.
			updateSize(); // call the update size method if it is
		} // end if
	}



	/**
	 * Method determine if the information in the table is correct
	 * @return boolean
	 */
	public boolean tableErrorFree() {
		// With no table in use the check passes at once.
		if (hasNonUniform) {
			if (transPropPane.isEmptyTable()) {
				// JDialog with an owner and title is modeless, so false is returned right away
				// while the warning stays open.
				JDialog dialog = new JDialog(CHEMFLO.appWin, "Warning");
				WarningMessagePanel panel = new WarningMessagePanel(dialog,
					"Transport properties for the flow system must "
					+ " be defined before leaving this option.");
				dialog.getContentPane().setLayout(new BorderLayout());
				dialog.getContentPane().add(panel, BorderLayout.CENTER);
				Dimension screenSize = getToolkit().getScreenSize();
				// Centres the dialog using half of the leftover screen space; for example, a
				// 1920-pixel screen and a 400-pixel dialog give x = 760.
				dialog.setLocation(((screenSize.width - dialog.getWidth()) >> 1),
					(screenSize.height - dialog.getHeight()) >> 1);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setVisible(true);
				return false;

			} else {
				// Every row that has a position must be fully filled before the range check below
				// applies.
				if (checkValidTable()) {
					// In water-only or semi-infinite mode the first/last position requirement is
					// not enforced.
					if (RichardsEqn.semiInfiniteSelected
						|| RichardsEqn.selectedInitialCond2 == 0) {
						return true;
					} else {
						// The minimum position must equal 0.0 and the maximum must equal
						// RichardsEqn.length exactly, as double comparisons.
						if (transPropPane.model.minPos != 0.0
							|| transPropPane.model.maxPos != RichardsEqn.length) {
							// Display a warning to inform the user about
							// missing or incorrect information
							JDialog dialog = new JDialog(CHEMFLO.appWin, "Warning");
							WarningMessagePanel panel = new WarningMessagePanel(dialog,
								"There are errors in the transport property table: "
								+ "The minimum position must be defined at 0 and the"
								+ " maximum position must be "
								+ RichardsEqn.length);
							dialog.getContentPane().setLayout(new BorderLayout());
							dialog.getContentPane()
								.add(panel, BorderLayout.CENTER);
							Dimension screenSize = getToolkit()
								.getScreenSize();
							dialog
								.setLocation(
								((screenSize.width - dialog.getWidth()) >> 1),
								(screenSize.height - dialog.getHeight()) >> 1);
							dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
							dialog.setVisible(true);
							return false;

						} else {
							return true;
						}
					}
				} else {
					JDialog dialog = new JDialog(CHEMFLO.appWin, "Warning");
					WarningMessagePanel panel = new WarningMessagePanel(dialog,
						"Transport properties for the flow system must "
						+ " be defined before leaving this option.");
					dialog.getContentPane().setLayout(new BorderLayout());
					dialog.getContentPane().add(panel, BorderLayout.CENTER);
					Dimension screenSize = getToolkit()
						.getScreenSize();
					dialog.setLocation(
						((screenSize.width - dialog.getWidth()) >> 1),
						(screenSize.height - dialog.getHeight()) >> 1);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
					return false;
				}
			}
		} else {
			return true;
		}
	}

	/**
	 * Method that determines if the inputed information is correct 
	 * @return boolean
	 */
	private boolean checkValidTable() {
		// A row with an empty position cell counts as unused; any row with a position must have
		// all its cells filled, and at least one such row is required.
		boolean test = true;
		int valid_count = 0;
		int row = transPropPane.table.getRowCount();
		int col = transPropPane.table.getColumnCount();
		boolean[] result = new boolean[row];
		for (int i = 0; i < row; i++) {
			// Cells are cast to String, so the table model must hold Strings; for example, rows
			// {"0","1","0.1","0","0"} and {"","","","",""} give valid_count 1 and a true result.
			if (((String) transPropPane.table.getValueAt(i, 0)).equals("")) {
				result[i] = false;
			} else {
				result[i] = true;
				valid_count++;
			}
		}
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (result[i]
					&& ((String) transPropPane.table.getValueAt(i, j)).equals(""))
					test = false;
				else
					continue;
				// Reached only after an empty cell in a used row sets test false, so scanning of
				// that row stops there; filled cells take the continue instead.
				break;
			}
		}
		// An entirely blank table fails even though no used row has an empty cell.
		if (valid_count == 0)
			test = false;
		return test;
	}

	/**
	 * Method that resets the default information for the transport properties 
	 */
	public void refresh() {
		// All four selections and uniform values go back to zero, and hasNonUniform is cleared
		// before the panel is rebuilt.
		RichardsEqn.zeroDegIndex = 0;
		RichardsEqn.waterPartCoeIndex = 0;
		RichardsEqn.firstDegSoilIndex = 0;
		RichardsEqn.firstDegLiqIndex = 0;
		RichardsEqn.Koc = 0.0;
		RichardsEqn.kd = 0.0;
		RichardsEqn.alph = 0.0;
		RichardsEqn.beta = 0.0;
		RichardsEqn.gamma = 0.0;
		hasNonUniform = false;
		// The loop starts at index 1, so the editable flag of column 0 is left as it is.
		for (int i = 1; i < TransPropTableTestModel.editableInx.length; i++) {
			TransPropTableTestModel.editableInx[i] = false;
		}
		error = false;
		errorFree = true;

		if (scrollPane.getComponentCount() != 0) {
			scrollPane.removeAll();
		}

		// A new upPane creates new combo boxes, fields and bars and replaces the references held
		// in the fields above; those controls start from the values just reset.
		upPane = new UpTransPropPanel();
		scrollPane.add(upPane, BorderLayout.CENTER);
		// Re-applies visibility for the reset selections and, in chemical mode, clears the table.
		hiddenComponents();
	} // end reset

	/**
	 * Method that sets the display based on the units chosen
	 */
	public void ResetUnits() {
		// A fresh painted label is added so the text shows the current length and time units.
		diffCoeBox.add(new JPanel() {
			public void paintComponent(Graphics g) {
				fm = this.getFontMetrics(this.getFont());
				g.setColor(Color.black);
				g.setFont(RichardsEqn.labelFont);
				Tools.drawSpecialString(
					"Diffusion Coefficient of Chemical in Water("
					+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
					+ "2/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")", 5,
					17, fm, g);
			}
		}, BorderLayout.CENTER);

		disperBox.add(new JPanel() {
			public void paintComponent(Graphics g) {
				fm = this.getFontMetrics(this.getFont());
				g.setColor(Color.black);
				g.setFont(RichardsEqn.labelFont);
				Tools.drawSpecialString("Dispersivity ("
					+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")",
					5, 17, fm, g);
			}
		}, BorderLayout.CENTER);

		// The stored dispersivity is shown again through formatLength after a unit change.
		disperField.setText(RichardsEqn.formatLength(RichardsEqn.disp));

		// The lists are emptied and refilled in the same order, so stored indices still map to the
		// same options.
		firstDegLiqNames.removeAllElements();
		firstDegSoilNames.removeAllElements();
		waterPartCoeNames.removeAllElements();

		if (RichardsEqn.semiInfiniteSelected
			|| RichardsEqn.selectedInitialCond2 == 0) {
			// Length unit 0 keeps the m3/Mg wording; other units show a unit-based wording in the
			// single-option case.
			if (RichardsEqn.selectedLengthUnit == 0) {
				waterPartCoeNames
					.addElement("Uniform Partition Coefficient (m3/Mg soil)");
			} else {
				waterPartCoeNames
					.addElement("Uniform Partition Coefficient (cub. "
					+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/g soil)");
			}
		} else {
			if (RichardsEqn.selectedLengthUnit == 0) {
				waterPartCoeNames
					.addElement("Uniform Partition Coefficient (m3/Mg soil)");
				waterPartCoeNames
					.addElement("Estimate Partition Coef. Using Koc (m3/Mg OC)");
				waterPartCoeNames
					.addElement("Non-Uniform Partition Coefficient (m3/Mg soil)");
			} else {
				waterPartCoeNames
					.addElement("Uniform Partition Coefficient (m3/Mg)");
				waterPartCoeNames
					.addElement("Estimate Partition Coef. Using Koc (m3/Mg OC)");
				waterPartCoeNames
					.addElement("Non-Uniform Partition Coefficient (m3/Mg)");
			}

		}

		if (RichardsEqn.semiInfiniteSelected
			|| RichardsEqn.selectedInitialCond2 == 0) {
			firstDegLiqNames
				.addElement("Uniform 1st-Order Degradation Const., Liquid (1/"
				+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
		} else {
			firstDegLiqNames
				.addElement("Uniform 1st-Order Degradation Const., Liquid (1/"
				+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			firstDegLiqNames
				.addElement("Non-Uniform 1st-Order Degradation Const., Liquid (1/"
				+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
		}

		if (RichardsEqn.semiInfiniteSelected
			|| RichardsEqn.selectedInitialCond2 == 0) {
			firstDegSoilNames
				.addElement("Uniform 1st-Order Degradation Const., Soil (1/"
				+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
		} else {
			firstDegSoilNames
				.addElement("Uniform 1st-Order Degradation Const., Soil (1/"
				+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
			firstDegSoilNames
				.addElement("Non-Uniform 1st-Order Degradation Const., Soil (1/"
				+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
		}

		// The zero-order list always starts with the uniform entry, and the non-uniform entry is
		// added only in chemical mode.
		zeroDegNames.removeAllElements();
		zeroDegNames.addElement("Uniform Zero-Order Production Constant (g/m3/"
			+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
		if (!(RichardsEqn.semiInfiniteSelected || RichardsEqn.selectedInitialCond2 == 0)) {
			zeroDegNames.addElement("Non-Uniform Zero-Order Production Constant (g/m3/"
				+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
		}

		// Selections are re-applied with the listeners attached, so any change in a box's
		// selection passes through itemStateChanged.
		waterPartCoeBox.setSelectedIndex(RichardsEqn.waterPartCoeIndex);
		zeroDegBox.setSelectedIndex(RichardsEqn.zeroDegIndex);
		firstDegSoilBox.setSelectedIndex(RichardsEqn.firstDegSoilIndex);
		firstDegLiqBox.setSelectedIndex(RichardsEqn.firstDegLiqIndex);
	}

	/**
	 * Method that extracts the transport properties
	 */
	public void getTransProperties() {
		// Outside chemical mode the table range check is skipped and values are read directly.
		if (RichardsEqn.semiInfiniteSelected
			|| RichardsEqn.selectedInitialCond2 == 0) {
			getDatas();
		} else {
			// In chemical mode, a failing table check (already shown as a warning) leaves
			// RichardsEqn untouched.
			if (!tableErrorFree()) { // stop if the transport table has errors
				return;
			}
			getDatas();
		}
	}

	/**
	 * Method that gets the inputed information
	 */
	public void getDatas() {
		// With a table, the uniform values already sit in its columns, so only diffusion and
		// dispersivity come from fields and the rest is read row by row.
		if (hasNonUniform) {
			try {
				// A parse failure is reported in an error dialog. Assignments made before the
				// failing field keep their new values.
				RichardsEqn.diff = Double.parseDouble(diffCoeField.getText());
				RichardsEqn.disp = Double.parseDouble(disperField.getText());
				// Sorting first puts the rows in the order extractTransProperties will copy into
				// the RichardsEqn arrays.
				sortingTable(); // Yes it needs to sort.
				data = transPropPane.data;
				extractTransProperties();

			} catch (Exception e) {
				JOptionPane.showMessageDialog(CHEMFLO.appWin,
					"Transproperties Error in number format", "Error",
					JOptionPane.ERROR_MESSAGE);
			}
		} else {
			try {
				// Without a table, all six values come from the fields, in this order; a parse
				// failure stops at the failing field and shows one generic message.
				RichardsEqn.diff = Double.parseDouble(diffCoeField.getText());
				RichardsEqn.disp = Double.parseDouble(disperField.getText());
				RichardsEqn.kd = Double.parseDouble(waterPartCoeField.getText());
				RichardsEqn.alph = Double.parseDouble(firstDegLiqField.getText());
				RichardsEqn.beta = Double.parseDouble(firstDegSoilField.getText());
				RichardsEqn.gamma = Double.parseDouble(zeroDegField.getText());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(CHEMFLO.appWin,
					"Transproperties Error in number format", "Error",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Method to prepare the table for sorting
	 */
	public void prepareTableBeforeSorting() {
		// Fills this panel's data with just the rows whose position cell is not empty, keeping
		// their table order; for example, five rows where only rows 1 and 3 have positions give a
		// two-row array. It is separate from transPropPane.prepareTableBeforeSorting, which the
		// sorting paths call.
		int valid_count = 0;
		int row = transPropPane.table.getRowCount();
		int col = transPropPane.table.getColumnCount();
		boolean[] result = new boolean[row];
		for (int i = 0; i < row; i++) {
			if (((String) transPropPane.table.getValueAt(i, 0)).equals("")) {
				result[i] = false;
			} else {
				result[i] = true;
				valid_count++;
			}
		}
		data = new Object[valid_count][col];
		int data_index = 0;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (result[i]) {
					data[data_index][j] = transPropPane.table.getValueAt(i, j);
					// The output index advances only after the last column of a used row is
					// copied, so the rows stay packed without gaps.
					if (j == col - 1) {
						data_index++;
					}
				}
			}
		}
	}

	/**
	 * Method to get the data from the table and put it into the corresponding data array
	 */
	void extractTransProperties() {
		// Retrieve data from the table and put it into the
		// corresponding data array

		int nRows = data.length;
		// Needs at least one row, because data[0] is read; an empty table is rejected earlier by
		// tableErrorFree.
		int nCols = data[0].length;
		// Arrays are reallocated on each call with one entry per row: column 0 goes to Position, 1
		// to Kd, 2 to Alpha, 3 to Beta and 4 to Gamma.
		RichardsEqn.Position = new double[nRows];
		RichardsEqn.Alpha = new double[nRows];
		RichardsEqn.Beta = new double[nRows];
		RichardsEqn.Gamma = new double[nRows];
		RichardsEqn.Kd = new double[nRows];

		// Extract position column
		for (int i = 0; i < nRows; i++) {
			RichardsEqn.Position[i] = Double
				.parseDouble((String) data[i][0]);
		}
		// Extract partition coefficient column
		for (int i = 0; i < nRows; i++) {
			RichardsEqn.Kd[i] = Double.parseDouble((String) data[i][1]);
		}
		// Extract first-order degradation rate constant in liquid column
		for (int i = 0; i < nRows; i++) {
			RichardsEqn.Alpha[i] = Double.parseDouble((String) data[i][2]);
		}
		// Extract first-order degradation rate constant in solids column
		for (int i = 0; i < nRows; i++) {
			RichardsEqn.Beta[i] = Double.parseDouble((String) data[i][3]);
		}
		// Extract zero-order degradation rate constant column
		for (int i = 0; i < nRows; i++) {
			RichardsEqn.Gamma[i] = Double.parseDouble((String) data[i][4]);
		}
		
		// Check to see if the data changed
		if (old_data != null) {
			if (old_data.length != data.length
				|| old_data[0].length != data[0].length) {
				RichardsEqn.restart = true;
			} else {
				for (int i = 0; i < data.length; i++) {
					if (!((String) old_data[i][0]).trim().equals(((String) data[i][0])
						.trim())) {
						RichardsEqn.restart = true;
					}
					if (!((String) old_data[i][1]).trim().equals(((String) data[i][1])
						.trim())) {
						RichardsEqn.restart = true;
					}
					if (!((String) old_data[i][2]).trim().equals(((String) data[i][2])
						.trim())) {
						RichardsEqn.restart = true;
					}
					if (!((String) old_data[i][3]).trim().equals(((String) data[i][3])
						.trim())) {
						RichardsEqn.restart = true;
					}
					if (!((String) old_data[i][4]).trim().equals(((String) data[i][4])
						.trim())) {
						RichardsEqn.restart = true;
					}
				}
			}
			// Update the old data array
			old_data = new Object[data.length][data[0].length];
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[0].length; j++) {
					old_data[i][j] = new String((String) data[i][j]);
				}
			}
		} else {
			// Update the old data array
			old_data = new Object[data.length][data[0].length];
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[0].length; j++) {
					old_data[i][j] = new String((String) data[i][j]);
				}
			}
		}
	}

	/**
	 * Method to perform the sorting of the table
	 */
	public void sortingTable() {
		// The wait cursor covers the collect, reorder and write-back; restoreTableAfterSorting
		// pushes the reordered rows back into the visible table.
		transPropPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		transPropPane.prepareTableBeforeSorting();
		SortingTable st = new SortingTable(transPropPane.data, 0);
		transPropPane.data = st.SortTable2();
		transPropPane.restoreTableAfterSorting(transPropPane.data);
		transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		transPropPane.table.repaint();
	}

	/**
	 * Method that validates the entered values and applies the changed ones
	 */
	public void performed() {
		// Fields are checked in a fixed order (diffusion, dispersivity, partition, then each
		// uniform rate); the first failure stops the check, and values checked before it stay
		// applied.
		try {
			// Check diffusion coefficient
			String str = diffCoeField.getText();
			errorTF = diffCoeField;
			double diff = Double.parseDouble(str);
			// Both ends are inclusive: diff must satisfy 0 ≤ diff ≤ 10.
			if (!(diff < 0) && !(diff > 10)) {
				// Only a changed value is applied, so re-validating unchanged text sets no
				// restart.
				if (diff != RichardsEqn.diff) {
					RichardsEqn.diff = diff;
					// Moving the bar fires adjustmentValueChanged, which writes the rounded bar
					// value back into RichardsEqn.diff and the field; for example, 0.0125 gives
					// bar 13 and diff 0.013. The handler may also re-enter performed(), which
					// treats 0.013 as unchanged.
					diffCoeBar.setValue((int) (RichardsEqn.diff * 1000 + 0.5));
					// Restores the exact typed value and text that the bar's event handler just
					// replaced with the rounded one.
					RichardsEqn.diff = diff;
					diffCoeField.setText(str);
					RichardsEqn.restart = true;
				}
			} else {
				throw new IllegalValueException(
					"Diffusion Coefficient must be between 0 to 10.00.");
			}
			// Check dispersivity
			str = disperField.getText();
			errorTF = disperField;
			double disp = Double.parseDouble(str);
			if (!(disp < 0) && !(disp > 1000)) {
				if (disp != RichardsEqn.disp) {
					RichardsEqn.disp = disp;
					// Same bar round-trip as above; for example, disp 2.34 gives bar 23 and the
					// handler's 2.3, so the typed 2.34 is restored next.
					disperBar.setValue((int) (RichardsEqn.disp * 10 + 0.5));
					RichardsEqn.disp = disp;
					disperField.setText(str);
					RichardsEqn.restart = true;
				}
			} else {
				throw new IllegalValueException(
					"Dispersivity must be between 0 to 1000.");
			}
			// Check water partition coefficient
			if (RichardsEqn.waterPartCoeIndex != 2) {
				errorTF = waterPartCoeField;
				switch (RichardsEqn.waterPartCoeIndex) {
				case 0:
					str = waterPartCoeField.getText();
					double kd = Double.parseDouble(str);
					if (!(kd < 0) && !(kd > 1000)) {
						if (kd != RichardsEqn.kd) {
							RichardsEqn.kd = kd;
							waterPartCoeBar
								.setValue((int) (RichardsEqn.kd * 10 + 0.5));
							RichardsEqn.kd = kd;
							waterPartCoeField.setText(str);
							RichardsEqn.restart = true;
							RichardsEqn.usingKoc = false;
						}
					} else {
						throw new IllegalValueException(
							"Partition Coefficient must be between 0 to 1000.");
					}
					break;
				case 1:
					str = waterPartCoeField.getText();
					double koc = Double.parseDouble(str);
					// The 100000 ceiling matches the 1000000 bar maximum set when Koc mode is
					// chosen, since the bar stores Koc×10.
					if (!(koc < 0) && !(koc > 100000)) {
						if (koc != RichardsEqn.Koc) {
							RichardsEqn.Koc = koc;
							waterPartCoeBar
								.setValue((int) (RichardsEqn.Koc * 10 + 0.5));
							RichardsEqn.Koc = koc;
							waterPartCoeField.setText(str);
							RichardsEqn.usingKoc = true;
							RichardsEqn.restart = true;
						}
					} else {
						throw new IllegalValueException(
							"Koc must be between 0 to 100000.");
					}
					break;

				default:
				}
			}
			// Check if first-order degradation rate constant for liquid is
			// uniform
			if (RichardsEqn.firstDegLiqIndex == 0) {
				str = firstDegLiqField.getText();
				errorTF = firstDegLiqField;
				double alph = Double.parseDouble(str);
				// The liquid constant must lie in 0–1, matching the 0–10000 bar at ×10000.
				if (!(alph < 0) && !(alph > 1)) {
					if (alph != RichardsEqn.alph) {
						RichardsEqn.alph = alph;
						firstDegLiqBar
							.setValue((int) (RichardsEqn.alph * 10000 + 0.5));
						RichardsEqn.alph = alph;
						firstDegLiqField.setText(str);
						RichardsEqn.restart = true;
					}
				} else {
					throw new IllegalValueException(
						"First-order deg. const. liquid must be between 0 to 1.000.");
				}
			}
			// Check if first-order degradation rate constant for solids is
			// uniform
			if (RichardsEqn.firstDegSoilIndex == 0) {
				str = firstDegSoilField.getText();
				errorTF = firstDegSoilField;
				double beta = Double.parseDouble(str);
				if (!(beta < 0) && !(beta > 1)) {
					if (beta != RichardsEqn.beta) {
						RichardsEqn.beta = beta;
						firstDegSoilBar
							.setValue((int) (RichardsEqn.beta * 10000 + 0.5));
						RichardsEqn.beta = beta;
						firstDegSoilField.setText(str);
						RichardsEqn.restart = true;
					}
				} else {
					throw new IllegalValueException(
						"First-order deg. const. soil must be between 0 to 1.000.");
				}
			}
			// Check zero-order production constant
			if (RichardsEqn.zeroDegIndex == 0) {
				str = zeroDegField.getText();
				errorTF = zeroDegField;
				double gamma = Double.parseDouble(str);
				// gamma may be negative; the +1000.5 offset and rounding map -100…100 onto bar
				// 0…2000.
				if (!(gamma < -100) && !(gamma > 100)) {
					if (gamma != RichardsEqn.gamma) {
						RichardsEqn.gamma = gamma;
						zeroProdBar
							.setValue((int) (RichardsEqn.gamma * 10 + 1000.5));
						RichardsEqn.gamma = gamma;
						zeroDegField.setText(str);
						RichardsEqn.restart = true;
					}
				} else {
					throw new IllegalValueException(
						"Zero-order production constant must be between -100 and 100.");
				}
			}
			// If not errors then update the flag to indicate that there is no
			// error
			errorFree = true;
		} catch (Exception e) {
			// Check if the errors are invalid number format errors or
			// IllegalValueErrors
			if (e instanceof IllegalValueException) {
				RichardsEqn.errorMessage = new String("Transproperties: "
					+ e.getMessage());
			} else {
				RichardsEqn.errorMessage = new String(
					"Transproperties Error in number format");
			}
			errorFree = false;
		}
	}

	/**
	 * Method that tells whether the non-uniform table is in use
	 * @return boolean
	 */
	public boolean getHasTable() {
		if (hasNonUniform) {
			return true;
		}
		return false;
	}

	/**
	 * Method to make a default table
	 */
	public void setupDefaultData() {
		int numDiv = 10;
		// Default tables use 11 evenly spaced positions; for example, length 100 gives rows at 0,
		// 10, …, 100.
		double posDiv = RichardsEqn.length / numDiv;
		// Check to see which option was chosen, non-uniform partition
		// coefficient or first-order degradation rate or zero - order
		// rate
		if (RichardsEqn.firstDegLiqIndex == 0
			&& RichardsEqn.firstDegSoilIndex == 0
			&& RichardsEqn.zeroDegIndex == 0) {
			// Only the partition coefficient varies with position
			if (transPropPane.data.length > 0) {
				// If the last row's position no longer equals the current length, the old
				// positions are discarded and the evenly spaced rows are rebuilt.
				double pos_max = Double
					.parseDouble((String) transPropPane.data[transPropPane.data.length - 1][0]);
				if (pos_max != RichardsEqn.length) {
					// Build a new table with evenly spaced positions
					transPropPane.data = new Object[numDiv + 1][5];
					for (int i = 0; i <= numDiv; i++) {
						transPropPane.data[i][0] = String.valueOf(Tools.formatDouble(posDiv
							* i, 1, 8));
						// Column 1 is Koc times the soil's organic carbon at that depth; the other
						// columns repeat the uniform constants.
						transPropPane.data[i][1] = Tools.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(posDiv * i),
							4, 12);
						transPropPane.data[i][2] = String.valueOf(Tools.formatDouble(
							RichardsEqn.alph, 4, 12));
						transPropPane.data[i][3] = String.valueOf(Tools.formatDouble(
							RichardsEqn.beta, 4, 12));
						transPropPane.data[i][4] = String.valueOf(Tools.formatDouble(
							RichardsEqn.gamma, 4, 12));
					}
				} else if (transPropPane.data.length > numDiv + 1) {
					// Keep the positions and recompute the other columns
					for (int k = 0; k < transPropPane.data.length; k++) {
						double pos = Double
							.parseDouble((String) transPropPane.data[k][0]);
						transPropPane.data[k][1] = Tools
							.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(pos),
							4, 12);
						transPropPane.data[k][2] = String.valueOf(Tools
							.formatDouble(RichardsEqn.alph, 4, 12));
						transPropPane.data[k][3] = String.valueOf(Tools
							.formatDouble(RichardsEqn.beta, 4, 12));
						transPropPane.data[k][4] = String.valueOf(Tools
							.formatDouble(RichardsEqn.gamma, 4, 12));
					}
				} else if (transPropPane.data.length == 0) {
					transPropPane.data = new Object[numDiv + 1][5];
					for (int i = 0; i <= numDiv; i++) {
						transPropPane.data[i][0] = String.valueOf(Tools.formatDouble(posDiv
							* i, 1, 8));
						transPropPane.data[i][1] = Tools.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(posDiv * i),
							4, 12);
						transPropPane.data[i][2] = String.valueOf(Tools.formatDouble(
							RichardsEqn.alph, 4, 12));
						transPropPane.data[i][3] = String.valueOf(Tools.formatDouble(
							RichardsEqn.beta, 4, 12));
						transPropPane.data[i][4] = String.valueOf(Tools.formatDouble(
							RichardsEqn.gamma, 4, 12));
					}
				} else {
					// Keep the positions and recompute the other columns
					for (int k = 0; k < transPropPane.data.length; k++) {
						double pos = Double
							.parseDouble((String) transPropPane.data[k][0]);
						transPropPane.data[k][1] = Tools
							.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(pos),
							4, 12);
						transPropPane.data[k][2] = String.valueOf(Tools
							.formatDouble(RichardsEqn.alph, 4, 12));
						transPropPane.data[k][3] = String.valueOf(Tools
							.formatDouble(RichardsEqn.beta, 4, 12));
						transPropPane.data[k][4] = String.valueOf(Tools
							.formatDouble(RichardsEqn.gamma, 4, 12));
					}
				}
			} else {
				// No previous table, build a new one
				transPropPane.data = new Object[numDiv + 1][5];
				for (int i = 0; i <= numDiv; i++) {
					transPropPane.data[i][0] = String.valueOf(Tools.formatDouble(posDiv * i, 1, 8));
					transPropPane.data[i][1] = Tools.formatDouble(RichardsEqn.Koc
						* RichardsEqn.editingSoil.getOrganicCarbon(posDiv * i), 4, 12);
					transPropPane.data[i][2] = String.valueOf(Tools.formatDouble(
						RichardsEqn.alph, 4, 12));
					transPropPane.data[i][3] = String.valueOf(Tools.formatDouble(
						RichardsEqn.beta, 4, 12));
					transPropPane.data[i][4] = String.valueOf(Tools.formatDouble(
						RichardsEqn.gamma, 4, 12));
				}
				transPropPane.restoreTableAfterSorting(transPropPane.data);
				transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				transPropPane.table.repaint();
			}
			// Display transPropPane with the default data
			transPropPane.restoreTableAfterSorting(transPropPane.data);
			transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			transPropPane.table.repaint();
		} else { // copy the old data back
			// Every cell starts as an empty string, so any column not filled below shows as blank
			// in the table.
			Object[][] temp = new Object[numDiv + 1][5];
			for (int j = 0; j <= numDiv; j++) {
				for (int i = 0; i < 5; i++) {
					temp[j][i] = "";
				}

			}
			// Check to see if a previous data table exist
			if (transPropPane.data.length > numDiv + 1) {
				double pos_max = Double
					.parseDouble((String) transPropPane.data[transPropPane.data.length - 1][0]);
				if (pos_max != RichardsEqn.length) {
					// Populate the position and Koc columns for the new
					// table
					for (int i = 0; i <= numDiv; i++) {
						temp[i][0] = String.valueOf(Tools.formatDouble(posDiv
							* i, 1, 8));
						// Get organic carbon value
						temp[i][1] = Tools.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(posDiv * i), 4, 12);
						if (RichardsEqn.firstDegLiqIndex == 0) {
							temp[i][2] = String.valueOf(Tools.formatDouble(
								RichardsEqn.alph, 4, 12));
						} else {
							// The old value is carried over by row index only while that selection
							// is unchanged; only the first 11 old rows can map into the new table.
							if (!liquidChange) {
								temp[i][2] = transPropPane.data[i][2];
							}
						}
						if (RichardsEqn.firstDegSoilIndex == 0) {
							temp[i][3] = String.valueOf(Tools.formatDouble(
								RichardsEqn.beta, 4, 12));
						} else {
							if (!soilChange) {
								temp[i][3] = transPropPane.data[i][3];
							}
						}
						if (RichardsEqn.zeroDegIndex == 0) {
							temp[i][4] = String.valueOf(Tools.formatDouble(
								RichardsEqn.gamma, 4, 12));
						} else {
							if (!zeroChange) {
								temp[i][4] = transPropPane.data[i][4];
							}
						}
					}
					// Update the default data for the transport panel
					transPropPane.data = temp;
				} else {

					// Clear all previous elements but position then return
					for (int k = 0; k < transPropPane.data.length; k++) {
						double pos = Double
							.parseDouble((String) transPropPane.data[k][0]);

						transPropPane.data[k][1] = Tools
							.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(pos),
							4, 12);
						if (RichardsEqn.firstDegLiqIndex == 0) {
							transPropPane.data[k][2] = String.valueOf(Tools
								.formatDouble(RichardsEqn.alph, 4, 12));
						} else {
							if (liquidChange) {
								transPropPane.data[k][2] = "";
							}
						}
						if (RichardsEqn.firstDegSoilIndex == 0) {
							transPropPane.data[k][3] = String.valueOf(Tools
								.formatDouble(RichardsEqn.beta, 4, 12));
						}
						if (soilChange) {
							transPropPane.data[k][3] = "";
						}
						if (RichardsEqn.zeroDegIndex == 0) {
							transPropPane.data[k][4] = String.valueOf(Tools
								.formatDouble(RichardsEqn.gamma, 4, 12));
						}
						if (zeroChange) {
							transPropPane.data[k][4] = "";
						}

					}
				}
			} else if (transPropPane.data.length > 0) {
				double pos_max = Double
					.parseDouble((String) transPropPane.data[transPropPane.data.length - 1][0]);
				if (pos_max != RichardsEqn.length) {
					// Populate the position and Koc columns for the new
					// table
					for (int i = 0; i <= numDiv; i++) {
						temp[i][0] = String.valueOf(Tools.formatDouble(posDiv
							* i, 1, 8));
						// Get organic carbon value
						temp[i][1] = Tools.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(posDiv * i), 4, 12);
						if (RichardsEqn.firstDegLiqIndex == 0) {
							temp[i][2] = String.valueOf(Tools.formatDouble(
								RichardsEqn.alph, 4, 12));
						}
						if (RichardsEqn.firstDegSoilIndex == 0) {
							temp[i][3] = String.valueOf(Tools.formatDouble(
								RichardsEqn.beta, 4, 12));
						}
						if (RichardsEqn.zeroDegIndex == 0) {
							temp[i][4] = String.valueOf(Tools.formatDouble(
								RichardsEqn.gamma, 4, 12));
						}
					}
					// Update the default data for the transport panel
					transPropPane.data = temp;

				} else {
					// Clear all previous elements but position then return
					for (int k = 0; k < transPropPane.data.length; k++) {
						double pos = Double
							.parseDouble((String) transPropPane.data[k][0]);

						transPropPane.data[k][1] = Tools
							.formatDouble(RichardsEqn.Koc
							* RichardsEqn.editingSoil.getOrganicCarbon(pos),
							4, 12);
						if (RichardsEqn.firstDegLiqIndex == 0) {
							transPropPane.data[k][2] = String.valueOf(Tools
								.formatDouble(RichardsEqn.alph, 4, 12));
						} else {
							if (liquidChange) {
								transPropPane.data[k][2] = "";
							}
						}
						if (RichardsEqn.firstDegSoilIndex == 0) {
							transPropPane.data[k][3] = String.valueOf(Tools
								.formatDouble(RichardsEqn.beta, 4, 12));
						} else {
							if (soilChange) {
								transPropPane.data[k][3] = "";
							}
						}
						if (RichardsEqn.zeroDegIndex == 0) {
							transPropPane.data[k][4] = String.valueOf(Tools
								.formatDouble(RichardsEqn.gamma, 4, 12));
						} else {
							if (zeroChange) {
								transPropPane.data[k][4] = "";
							}
						}
					}
				}
			} else if (transPropPane.data.length == 0) {
				for (int i = 0; i <= numDiv; i++) {
					temp[i][0] = String.valueOf(Tools.formatDouble(posDiv * i, 1, 8));
					// Get organic carbon value
					temp[i][1] = Tools.formatDouble(RichardsEqn.Koc
						* RichardsEqn.editingSoil.getOrganicCarbon(posDiv * i),
						4, 12);
					if (RichardsEqn.firstDegLiqIndex == 0) {
						temp[i][2] = String.valueOf(Tools.formatDouble(
							RichardsEqn.alph, 4, 12));
					}
					if (RichardsEqn.firstDegSoilIndex == 0) {
						temp[i][3] = String.valueOf(Tools.formatDouble(
							RichardsEqn.beta, 4, 12));
					}
					if (RichardsEqn.zeroDegIndex == 0) {
						temp[i][4] = String.valueOf(Tools.formatDouble(
							RichardsEqn.gamma, 4, 12));
					}
				}
				transPropPane.data = temp;
			}
			// Display transPropPane with the default data
			transPropPane.restoreTableAfterSorting(transPropPane.data);
			transPropPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			transPropPane.table.repaint();

			// reset since all of the table modifications have been done
			liquidChange = false;
			soilChange = false;
			zeroChange = false;
		}
	}

	/**
	 * Method that called when the size of the screen is changed
	 */
	@Override
	public void updateSize() {

		// Same sizing rule as the constructor, so the layout matches whether it was built
		// maximized or resized later.
		if (CHEMFLO.wMax) { //if the windows is in the maximliaze state then
			wid = CHEMFLO.old_width - 220;
			hgh = CHEMFLO.old_height - 140; // this will maintain the reletive
			// size of all of the components
		} // end if
		else { // otherwise initalize as needed
			wid = 592;
			hgh = 470;
		}

		if (rootPane.getComponentCount() != 0) {
			rootPane.removeAll();
		}
		rootPane.setPreferredSize(new Dimension(wid, hgh)); // size it
		// Extra height beyond 470 is split in thirds; for example, hgh 770 gives 100, with north
		// 100, south 90 when maximized, and a table 345 high. Unmaximized, hgh is 470 and the
		// spacers get 0.
		int freeSpaceHeight = (int) ((hgh - 470) / 3.0);
		northP.setPreferredSize(new Dimension(wid, freeSpaceHeight));
		if (CHEMFLO.wMax) {
			southP.setPreferredSize(new Dimension(wid, freeSpaceHeight-10));
		} else {
			southP.setPreferredSize(new Dimension(wid, freeSpaceHeight));
		}

		// Extra width beyond 592 is split between the side spacers; for example, wid 1060 gives
		// 234 on the west and 229 on the east.
		int freeSpaceWidth = (int) ((wid - 592) / 2.0);
		westP.setPreferredSize(new Dimension(freeSpaceWidth, 470));
		eastP.setPreferredSize(new Dimension(freeSpaceWidth-5, 470));
		tablePane.setPreferredSize(new Dimension(590, 245 + freeSpaceHeight));
		transPropPane.setBounds(10, 0, 490, 245 + freeSpaceHeight);
		// The buttons move down by half the extra height so they stay beside the taller table.
		clearBnt.setBounds(502, 100+freeSpaceHeight/2, 70, 30);
		sortBnt.setBounds(502, 150+freeSpaceHeight/2, 70, 30);

		// put all of the components back together
		rootPane.add(northP, BorderLayout.NORTH);
		rootPane.add(westP, BorderLayout.WEST);
		rootPane.add(topPane, BorderLayout.CENTER);
		rootPane.add(eastP, BorderLayout.EAST);
		rootPane.add(southP, BorderLayout.SOUTH);
		rootPane.repaint();
	}

	/**
	 * Method that returns the transport properties
	 * @return Vector
	 */
	public Vector getTransPropData() {
		Vector o = new Vector();
		o.addElement("Transport properties:");

		// Here the water-only note is chosen only by selectedInitialCond2, without the
		// semi-infinite test used elsewhere.
		if (RichardsEqn.selectedInitialCond2 > 0) {
			o.addElement(new String(
				"Parameter                                        Value"));
			// Labels are padded with spaces so the values line up in a column of plain text.
			o.addElement(new String("Diffusion Coefficient                            "
				+ RichardsEqn.diff
				+ " "
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]
				+ "2/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]));
			o.addElement(new String("Dispersivity                                     "
				+ RichardsEqn.disp
				+ " "
				+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]));

			if (!hasNonUniform) {
				// Uniform lines are written only without a table; the partition unit text is fixed
				// as m3/Mg.
				o
					.addElement(new String(
					"Partition coefficient                            "
					+ RichardsEqn.kd + " " + "m3/Mg"));
				o
					.addElement(new String(
					"First-order degradation rate const. in liquid    "
					+ RichardsEqn.alph
					+ " 1/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]));
				o
					.addElement(new String(
					"First-order degradation rate const. on solids    "
					+ RichardsEqn.beta
					+ " 1/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]));
				o.addElement(new String(
					"Zero-order production rate                       "
					+ RichardsEqn.gamma
					+ " g/m3/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]));
			}
			if (hasNonUniform) {
				o.addElement("");
				o.addElement(new String("   Position     Partition Coeff.  1st-Order Rate    "
					+ "1st-Order Rate    Zero-Order Rate "));
				o.addElement(new String("     (cm)          (m3/Mg)        "
					+ "Const. in Liquid  Const. in Solids      Const."));
				o.addElement(new String("                                      (1/"
					+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")"
					+ "            (1/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")"
					+ "          (g/m3/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")"));
				// Prints transPropPane.valid_idx rows from the table model, each cell's toString
				// followed by six spaces.
				int nRows = transPropPane.valid_idx;
				int nCols = transPropPane.model.getColumnCount();
				for (int i = 0; i < nRows; i++) {
					StringBuffer str = new StringBuffer();
					for (int j = 0; j < nCols; j++) {
						Object obj = transPropPane.model.getValueAt(i, j);
						str.append(obj.toString() + "      ");
					}
					o.addElement(str.toString());
				}
			}
		} else {
			// Water-only runs get the same two-sentence note that noteP paints on screen.
			o
				.addElement("These parameters are required only when simulating chemical movement.");
			o
				.addElement("The current initial conditions indicate that only water movement is to be simulated.");
		}
		return o;
	}

} // end TransportPropertyPanel
