/*
 * A Swing panel for picking the soil to simulate and setting its geometry. It sets whether the
 * soil has finite length or is semi-infinite, its length or maximum plotting distance, and its
 * angle of inclination, and it can open a soil's properties or delete a soil. Nested panels build
 * the controls. One listener class, forEvent, handles every event, choosing its behaviour from the
 * name it was built with. Handlers write values into static fields of RichardsEqn and then tell
 * other CHEMFLO screens to refresh or repaint. performed() is the shared validator; the errorFree
 * flag it sets gates later action events. getSoilData renders the current soil as fixed-column
 * text lines.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class SoilInterestPanel extends ChemfloPanel {
	private JButton editBnt;  // detailed properties
	private JButton deleteBnt;
	private BevelBorder raisedEdge=new BevelBorder(BevelBorder.RAISED);
	private Border oldBorder;

	/**
	 * Column labels for the text report built by getSoilData, indexed by conductivity model and
	 * then by parameter row; they are filled once by setUsedStrings at the end of the constructor.
	 */
	private String []conductivityStr = new String[3];
	private String [][] conductivityPara = new String[3][3];
	/**
	 * Same scheme for the water retention models: three models by four parameter rows.
	 */
	private String []rententionStr = new String[3];
	private String [][] rententionPara = new String[3][4];

	/**
	 * These are static, so every instance of this panel shares the same angle and length field,
	 * radio buttons and angle bar.
	 */
	static JTextField tfLength,tfAlpha;
	public JLabel lLength;
	static JRadioButton cboxSemiInfinite, cboxLength;
	static JScrollBar sbrAlpha;
	public JScrollBar sbrLength;

	private JLabel lAlpha;
	private FunctionFormPanel funcFormP;
	public JComboBox soilBox;

	private JLabel lMaxXtoPlot; 
	private JTextField tfMaxXtoPlot;	
	private JScrollBar sbrMaxXtoPlot;

	/**
	 * Shared static holder for the column title and the scrollable function panel; handlers
	 * repaint it whenever a soil value changes.
	 */
	static JPanel centerP=new JPanel();   // contain conductivity and water retention panels

	private JScrollBar vsb,hsb;
	private JScrollPane sclp; 

	/**
	 * Result of the last performed() call, shared by all forEvent instances; while false,
	 * actionPerformed refuses every action and shows the stored error again.
	 */
	boolean errorFree=true;

	/**
	 * Combo index held before the latest soil choice, used to restore the combo when a choice is
	 * rejected.
	 */
	private int oldSoilIndex;

	private JPanel soilBoxPane;

	TitlePanel tbTitleP;
	FontMetrics fm;  

	/**
	 * Preferred size of rootPane, recomputed by updateSize with the same rule the constructor
	 * uses.
	 */
	private int wid=0;
	private int hgh=0;

	private JPanel rootPane,topPane,northP,southP,westP,eastP;

	// for changing calculation parameters
	public boolean  finiteChanged;

	public SoilInterestPanel() {
		super("Select Soil of Interest");
		setLayout(border);
		setBorder(edge);
		add(titleP,BorderLayout.NORTH);

		// When the main window is maximized, the panel takes the old window size less fixed
		// margins (220 wide, 140 high); otherwise it uses the fixed 592 by 470 layout.
		if (CHEMFLO.wMax) {
			wid=CHEMFLO.old_width -220;
			hgh=CHEMFLO.old_height- 140;
		}
		else {
			wid=592;
			hgh=470;
		}

		rootPane=new JPanel();
		rootPane.setLayout(new BorderLayout());
		rootPane.setPreferredSize(new Dimension(wid,hgh));

		northP=new JPanel();
		// The four border panels start as thin spacers; updateSize later widens them so the
		// fixed-size content stays centred.
		northP.setPreferredSize(new Dimension(wid,1));
		southP=new JPanel();
		southP.setPreferredSize(new Dimension(wid,1));
		westP=new JPanel();
		westP.setPreferredSize(new Dimension(1,450));
		eastP=new JPanel();
		eastP.setPreferredSize(new Dimension(1,450));

		topPane=new JPanel();
		topPane.setLayout(new BorderLayout());
		topPane.setPreferredSize(new Dimension(wid-2,hgh-2));

		JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));

		// UpLeftPanel must be built before the listener calls below, because its constructor
		// creates tfAlpha, tfLength, the radio buttons and sbrLength.
		panel.add(new UpLeftPanel());
		topPane.add(panel,BorderLayout.NORTH);

		// Create scrollpane that contains function form panel 
		// in order to support the scrollbar
		funcFormP=new FunctionFormPanel();	
		sclp=new JScrollPane(funcFormP);
		// The function panel only scrolls vertically, so its layout must fit the fixed column
		// widths drawn by TitlePanel.
		sclp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		vsb= sclp.getVerticalScrollBar();
		hsb=sclp.getHorizontalScrollBar();

		// Scrolling only needs the title and table repainted; the handler for these names does
		// nothing else.
		vsb.addAdjustmentListener( new forEvent("VscrollBar") );
		hsb.addAdjustmentListener( new forEvent("HscrollBar") );

		tbTitleP=new TitlePanel();
		centerP.setLayout(new BorderLayout());
		centerP.setBorder(BorderFactory.createEtchedBorder());

		centerP.add(sclp,BorderLayout.CENTER);
		centerP.add(tbTitleP,BorderLayout.NORTH);

		topPane.add(centerP,BorderLayout.CENTER);

		BottomPanel panel1=new BottomPanel();
		topPane.add(panel1,BorderLayout.SOUTH);

		rootPane.add(northP,BorderLayout.NORTH);
		rootPane.add(westP,BorderLayout.WEST);
		rootPane.add(topPane,BorderLayout.CENTER);
		rootPane.add(eastP,BorderLayout.EAST);
		rootPane.add(southP,BorderLayout.SOUTH);	 
		add(rootPane,BorderLayout.CENTER);

		tfAlpha.addFocusListener( new forEvent("Alpha") );
		tfLength.addFocusListener( new forEvent("Length") );
		tfAlpha.addMouseListener( new forEvent("Alpha") );
		tfLength.addMouseListener( new forEvent("Length") );

		// The constructor then forces finite mode on, so the panel always opens showing an
		// editable soil length taken from the current soil.
		cboxSemiInfinite.setSelected(RichardsEqn.semiInfiniteSelected);
		cboxLength.setSelected(true);

		// The length is the bottom depth of the deepest horizon, so editingSoil must already hold
		// at least one horizon when the panel is built.
		RichardsEqn.length=RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthBottom;
		tfLength.setText( RichardsEqn.formatLength(RichardsEqn.length));
		// Adding 0.5 before the int cast rounds a non-negative length to the nearest whole unit
		// for the bar, e.g. 99.6 becomes 100.
		sbrLength.setValue((int)(RichardsEqn.length+0.5));
		tfLength.setVisible(true);
		sbrLength.setVisible(true);
		tfLength.setEditable(true);
		lLength.setVisible(true);
		lLength.setText("Soil Length ( "+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+" ):");


		// finiteChanged records that the last refresh of the other screens was for semi-infinite
		// mode. UpLeftPanel sets it to true, so here the initial and transport panes are always
		// refreshed once for finite mode and the flag is cleared.
		if (finiteChanged) {
			CHEMFLO.initialPane.refresh();
			CHEMFLO.transProperty.refresh();
			finiteChanged=false;
		}

		// The panel itself gets a listener, so moving the mouse out of it calls performed() and
		// validates the fields.
		this.addMouseListener(new forEvent(" "));
		centerP.repaint();	

		// strings that will be used for saving data
		setUsedStrings();
	}


	/**
	 * Draws the column headings above the soil layer table: a double-line blue frame, vertical
	 * separators at fixed x positions matching the table columns, and up to three rows of heading
	 * text.
	 */
	class TitlePanel extends JPanel {
		int xWidth=546;
		int yHeight=80;

		TitlePanel() {
			setPreferredSize(new Dimension(550,80));
		}

		/**
		 * The first two columns are headed "Layer / Thickness (unit)" in finite mode and
		 * "Semi-infinite Soil / Max Dis to Plot (unit)" in semi-infinite mode. It reads
		 * RichardsEqn state at paint time, so a repaint after changing mode updates the headings.
		 */
		public void paintComponent(Graphics g) {
			int offsetT =0;
			if(RichardsEqn.osName.equals("Mac OS X")  ) offsetT =0;
			fm=this.getFontMetrics(getFont());
			//drawing the 3d-box of the string
			g.setColor(Color.blue.darker());   // 3d_box
			// Each frame edge is drawn twice, one pixel apart, so the box looks two pixels thick;
			// the top edge sits at y 9 and 10.
			g.drawLine(10 + offsetT, 9,xWidth + 1+ offsetT, 9);
			g.drawLine(11 + offsetT, 10, xWidth + offsetT, 10);
			g.drawLine( 10 + offsetT, 9, 10 + offsetT, yHeight+ 1) ;
			g.drawLine( 11 + offsetT, 10, 11 + offsetT, yHeight) ;
			g.drawLine( xWidth + offsetT, 10,  xWidth + offsetT, yHeight) ;
			g.drawLine( xWidth + 1 + offsetT, 9,  xWidth + 1 + offsetT, yHeight + 1) ;

			// grid lines
			g.drawLine( 61 + offsetT, 10,  61 + offsetT, yHeight) ;
			g.drawLine( 131 + offsetT, 10,  131 + offsetT, yHeight) ;
			g.drawLine( 261 + offsetT, 10,  261 + offsetT, yHeight) ;
			g.drawLine( 421 + offsetT, 10,  421 + offsetT, yHeight) ;
			g.drawLine( 486 + offsetT, 10,  486 + offsetT, yHeight);

			g.drawLine( 11 + offsetT, yHeight -1,  xWidth + offsetT, yHeight - 1) ;



			//displaying layer title string

			int titleY = 10;
			g.setColor(Color.black);
			g.setFont(RichardsEqn.comboBoxFont);
			FontMetrics fontMetrics = g.getFontMetrics();			
			// Text baselines start one font height below the frame top and move down one height
			// per row, so the three rows fit inside the 80-pixel box only for fonts about 23
			// pixels high or smaller.
			titleY += fontMetrics.getHeight();

			if (!RichardsEqn.semiInfiniteSelected) {
				g.drawString("Layer", 15 + offsetT, titleY);
				g.drawString("Thickness", 65 + offsetT, titleY);
			}
			else {
				g.drawString("Semi-", 15 + offsetT, titleY);
				g.drawString( "Max Dis", 70 + offsetT, titleY);
			}	
			g.drawString("Conductivity", 135 + offsetT, titleY);
			g.drawString("Water Characteristic", 270 + offsetT, titleY);
			g.drawString("Organic", 430 + offsetT, titleY);
			g.drawString("Bulk", 500 + offsetT, titleY);

			titleY += fontMetrics.getHeight();

			if (RichardsEqn.semiInfiniteSelected)  {
				g.drawString("infinite", 15 + offsetT, titleY);
				g.drawString("to Plot", 75 + offsetT, titleY);
			}
			else  g.drawString("(" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] +  ")", 80 + offsetT, titleY);	

			g.drawString("Function", 145 + offsetT, titleY);
			g.drawString("Function", 315 + offsetT, titleY);
			g.drawString("Carbon", 430 + offsetT, titleY);
			g.drawString("Density", 492 + offsetT, titleY);
			titleY += fontMetrics.getHeight();
			if (RichardsEqn.semiInfiniteSelected) {
				g.drawString("Soil", 15 + offsetT, titleY);
				g.drawString("(" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")", 80 + offsetT, titleY);	
			}
			g.drawString("(g/g)", 435 + offsetT, titleY);
			g.drawString("(Mg/m3)", 492 + offsetT, titleY);
		}   

	}

	/**
	 * Holds the Edit/View Properties and Delete Soil buttons at absolute positions, since the
	 * layout is null.
	 */
	class BottomPanel extends JPanel {
		public BottomPanel() {
			setLayout(null);
			setPreferredSize(new Dimension(500,60));

			// button for detailed property window
			editBnt= new JButton("Edit/View Properties");
			editBnt.setBounds(150,10,150,35);
			editBnt.setFont(RichardsEqn.comboBoxFont);

			deleteBnt=new JButton("Delete Soil");
			deleteBnt.setBounds(310,10,150,35);
			deleteBnt.setFont(RichardsEqn.comboBoxFont);

			// Keeps the default button border so bntMouseListener can put it back when the pointer
			// leaves.
			oldBorder=editBnt.getBorder(); 

			bntMouseListener bl= new bntMouseListener();
			editBnt.addMouseListener(bl);
			deleteBnt.addMouseListener(bl);
			editBnt.addActionListener(new forEvent("DetailedProperty") );
			deleteBnt.addActionListener(new forEvent("DeleteSoil") );

			add(editBnt);

			add(deleteBnt);
		}


	}       

	/**
	 * Builds the soil combo box and the mode, length, maximum distance and angle controls with
	 * absolute bounds in rows at y 10, 45, 75 and 110. The length and maximum distance rows start
	 * hidden; handlers and the outer constructor show the set that matches the mode.
	 */
	class UpLeftPanel extends JPanel {
		UpLeftPanel() {
			setPreferredSize(new Dimension(365,150));
			setLayout(null);
			// selecting soil type //
			JLabel label=new JLabel("Soil:");

			label.setForeground(Color.black);
			label.setBounds(20,10,50,22);
			label.setPreferredSize(new Dimension(50,22));

			add(label);

			// Panel including a combo box to choose from all defined soil

			soilBoxPane =new JPanel();
			soilBoxPane.setSize(385,22);
			soilBoxPane.setLayout(new BorderLayout());

			soilBoxPane.setBounds(70,10,385,22);

			oldSoilIndex = 	RichardsEqn.currentSoilIndex;

			// The combo lists RichardsEqn.allSoilNames in order, so a combo index and
			// RichardsEqn.currentSoilIndex refer to the same soil.
			soilBox = new JComboBox(RichardsEqn.allSoilNames);
			soilBox.setSelectedIndex(RichardsEqn.currentSoilIndex);
			soilBox.setForeground(Color.black);
			soilBox.setPreferredSize(new Dimension(380,22));
			soilBoxPane.add(soilBox,BorderLayout.CENTER);

			add(soilBoxPane);	


			soilBox.addActionListener(new forEvent("ChoiceSoil") );

			// Finite / semi-infinite length selection

			cboxLength = new JRadioButton("Finite Length Soil", false);
			cboxLength.setForeground(Color.black);
			cboxLength.setFont(RichardsEqn.comboBoxFont); 
			cboxLength.setBounds(20,45,150,22);

			lLength = new JLabel("Soil Length");
			lLength.setForeground(Color.black);
			lLength.setFont(RichardsEqn.comboBoxFont); 
			lLength.setBounds(220,45,120,22);
			lLength.setVisible(false);
			add(lLength);

			tfLength = new JTextField( Tools.formatDouble(RichardsEqn.length,1,1) );
			tfLength.setBounds(340,45,50,22);
			tfLength.setPreferredSize(new Dimension(50,22));
			tfLength.setVisible(false);
			add( tfLength);
			tfLength.addActionListener( new forEvent("Length") );

			int lengthPos=(int)(RichardsEqn.length+0.5);
			// Extent is 0, so the bar runs over the full 0 to 5000 range, the same upper limit
			// performed() enforces on typed lengths.
			sbrLength = new JScrollBar(JScrollBar.HORIZONTAL,lengthPos,0,0,5000);
			sbrLength.setUnitIncrement(5);
			sbrLength.setBounds(395,45,60,22);
			add(sbrLength);
			sbrLength.setVisible(false);

			cboxSemiInfinite = new JRadioButton("Semi-infinite Soil",true);
			// Starting semi-infinite selected sets finiteChanged to true, which makes the outer
			// constructor refresh the other screens when it switches to finite mode.
			finiteChanged=true;
			cboxSemiInfinite.setForeground(Color.black);
			cboxSemiInfinite.setFont(RichardsEqn.comboBoxFont); 
			cboxSemiInfinite.setBounds(20,75,130,22);

			add(cboxLength);
			add(cboxSemiInfinite);

			lMaxXtoPlot = new JLabel("Maximum Distance to Plot ( "+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+" ):");
			lMaxXtoPlot.setBounds(150,75,190,22);
			lMaxXtoPlot.setForeground(Color.black);
			lMaxXtoPlot.setFont(RichardsEqn.comboBoxFont); 
			lMaxXtoPlot.setVisible(false);
			add(lMaxXtoPlot);

			// The field starts with xmax truncated to a whole number.
			tfMaxXtoPlot = new JTextField( String.valueOf((int)RichardsEqn.xmax));
			tfMaxXtoPlot.setBounds(340,75,50,22);
			tfMaxXtoPlot.setVisible(false);
			add(	tfMaxXtoPlot);	

			int maxXPos=(int)RichardsEqn.xmax;  
			// The plotting distance bar covers 0 to 1001 in whole units, each click moving 5.
			sbrMaxXtoPlot = new JScrollBar(JScrollBar.HORIZONTAL,maxXPos,0,0,1001);
			sbrMaxXtoPlot.setBounds(395,75,60,22);
			sbrMaxXtoPlot.setUnitIncrement(5);
			sbrMaxXtoPlot.setVisible(false);
			add(sbrMaxXtoPlot);


			tfMaxXtoPlot.addActionListener(new forEvent("MaxXtoPlot") );
			tfMaxXtoPlot.addFocusListener(new forEvent("MaxXtoPlot") );
			tfMaxXtoPlot.addMouseListener(new forEvent("MaxXtoPlot") );
			sbrMaxXtoPlot.addAdjustmentListener(new forEvent("MaxXtoPlot") );

			cboxSemiInfinite.addActionListener(new forEvent("SemiInfinite"));
			cboxLength.addActionListener(new forEvent("Finite"));

			lAlpha=new JLabel("Angle of Inclination, (degrees):");
			lAlpha.setBounds(20,110,250,22);
			lAlpha.setPreferredSize(new Dimension(250,22));
			lAlpha.setForeground(Color.black);

			tfAlpha=new JTextField(String.valueOf((int) RichardsEqn.alpha));
			tfAlpha.setBounds(340,110,50,22);
			tfAlpha.setPreferredSize(new Dimension(50,22));
			// scroll bar position is the angle shifted by 360
			int alphaPos=(int) RichardsEqn.alpha+360;
			sbrAlpha = new JScrollBar(JScrollBar.HORIZONTAL,alphaPos,0,0,720);
			sbrAlpha.setUnitIncrement(5);
			sbrAlpha.setBounds(395,110,60,22);
			sbrAlpha.setPreferredSize(new Dimension(75,22));

			sbrAlpha.addAdjustmentListener(new forEvent("Alpha"));
			sbrLength.addAdjustmentListener(new forEvent("Length"));
			tfAlpha.addActionListener(new forEvent("Alpha") );
			add(lAlpha);add(tfAlpha);
			add(sbrAlpha);
		}
	}



	/**
	 * Gives either button a raised border while the pointer is over it and restores the saved
	 * default border when the pointer leaves.
	 */
	class bntMouseListener extends MouseAdapter {


		public void mouseExited(MouseEvent e) {
			if(editBnt==(JButton)e.getSource()) editBnt.setBorder(oldBorder);
			if(deleteBnt==(JButton)e.getSource()) deleteBnt.setBorder(oldBorder);
		}

		public void mouseEntered(MouseEvent e) {
			if(editBnt==(JButton)e.getSource()) editBnt.setBorder(raisedEdge);
			if(deleteBnt==(JButton)e.getSource()) deleteBnt.setBorder(raisedEdge);
		}

	}

	/**
	 * Single handler for all events on this panel. Each registration creates its own instance with
	 * a name such as "Length", "Alpha" or "SoilChoice", and every method dispatches on that name.
	 * Instances share no state of their own; they only communicate through errorFree,
	 * finiteChanged and the static RichardsEqn fields.
	 */
	class forEvent extends MouseAdapter implements AdjustmentListener,ActionListener,FocusListener,ItemListener {
		int iTemp;
		double dTemp;
		String sTemp;
		String name;

		public forEvent(String name) {
			this.name = name;
		}

		/**
		 * Scroll bars write their value straight into RichardsEqn and the text field, then call
		 * performed() to validate all fields. On an error a dialog opens and the rest of the
		 * update is skipped.
		 */
		public void adjustmentValueChanged(AdjustmentEvent e) {
			if(name.equals("Alpha")) {
				// Undo the 360 shift and wrap into 0 to 359. Example: position 720 gives 360,
				// which wraps to 0, and the bar is reset to 360.
				iTemp=sbrAlpha.getValue()-360;
				while(iTemp<0) iTemp+=360;
				while(iTemp>=360) iTemp-=360;
				tfAlpha.setText(String.valueOf(iTemp));
				RichardsEqn.alpha=iTemp;
				sbrAlpha.setValue((int)RichardsEqn.alpha+360);
				RichardsEqn.restart=true;
				performed();
				if (!errorFree) {
					new ErrorMessageDialog("Error",RichardsEqn.errorMessage);
					return;
				}
				CHEMFLO.buttonP.repaint();
			}
			// The length bar only shows for single-layer finite soils. After validation the
			// deepest horizon is stretched to the new length from its unchanged top, and xmax
			// follows its new bottom so plots end at the soil bottom.
			if(name.equals("Length")) {
				iTemp=sbrLength.getValue();
				RichardsEqn.length=iTemp;
				tfLength.setText(RichardsEqn.formatLength(RichardsEqn.length));
				RichardsEqn.restart=true;
				performed();
				if (!errorFree) {
					new ErrorMessageDialog("Error",RichardsEqn.errorMessage);
					return;
				}
				CHEMFLO.buttonP.repaint();		
				RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].setLength(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthTop,
						RichardsEqn.length);
				RichardsEqn.xmax=RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthBottom;

				centerP.repaint();
				CHEMFLO.mainScreen.repaint();	
				CHEMFLO.boundaryPane.updateMarks();

				// When waterPartCoeIndex is 1, the transport properties depend on the soil, so
				// their defaults are rebuilt for the new length.
				if( RichardsEqn.waterPartCoeIndex == 1 ) 
					CHEMFLO.transProperty.setupDefaultData();

				CHEMFLO.mainScreen.resetPosition();	

			}     

			// In semi-infinite mode the plotting distance also becomes the soil length, so the
			// single horizon reaches as far as the plot.
			if( name.equals("MaxXtoPlot") ) {
				iTemp=sbrMaxXtoPlot.getValue();
				RichardsEqn.xmax=iTemp;
				tfMaxXtoPlot.setText(RichardsEqn.formatLength(RichardsEqn.xmax));
				performed();
				if (!errorFree) {
					new ErrorMessageDialog("Error",RichardsEqn.errorMessage);
					return;
				}
				RichardsEqn.length=RichardsEqn.xmax;
				RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].setLength(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthTop,
						RichardsEqn.length);
				CHEMFLO.mainScreen.repaint();	
				centerP.repaint();
			}
			if( name.equals("VscrollBar") || name.equals("HscrollBar") ){
				centerP.repaint();
			}
		}

		public void itemStateChanged(ItemEvent e) {
			CHEMFLO.mainScreen.repaint();

			CHEMFLO.boundaryPane.updateMarks();
			CHEMFLO.buttonP.repaint(); 
		}

		/**
		 * Menu, button, radio and Enter-key actions. If the last validation failed, a radio click
		 * is reversed by setting both buttons back and the stored error is shown. Every other
		 * action is dropped until a later performed() call succeeds.
		 */
		public void actionPerformed(ActionEvent e){ 
			if(errorFree==false) {
				if (name.equals("SemiInfinite")) {
					cboxSemiInfinite.setSelected(false);
					cboxLength.setSelected(true);
				} else if (name.equals("Finite")) {
					cboxSemiInfinite.setSelected(true);
					cboxLength.setSelected(false);
				}
				JOptionPane.showMessageDialog( CHEMFLO.appWin,RichardsEqn.errorMessage, "Error",
						JOptionPane.ERROR_MESSAGE );

				CHEMFLO.appWin.repaint();
				return;
			}
			// Soil choice: the previous index and name are saved first, so a rejected choice can
			// put them back.
			if (name.equals("ChoiceSoil")) { 
				oldSoilIndex = RichardsEqn.currentSoilIndex;
				RichardsEqn.currentSoilIndex =  soilBox.getSelectedIndex();
				String tempName = new String(RichardsEqn.currentSoilName);
				RichardsEqn.currentSoilName = (String)soilBox.getSelectedItem();
				// Looks up the chosen soil in soilIO.soilList by name to check its layer count
				// before making it current.
				int soilIndex = CHEMFLO.soilIO.getIndexOfSelectedSoil(RichardsEqn.currentSoilName);
				Soil soil1 = (Soil)CHEMFLO.soilIO.soilList.get(soilIndex);
				// A soil with more than one layer cannot be semi-infinite, so the choice is
				// refused while semi-infinite is selected. The combo and the saved name return to
				// the previous soil and the length controls stay hidden.
				if ( soil1.nHorizons > 1 && cboxSemiInfinite.isSelected()) {
					JOptionPane.showMessageDialog( CHEMFLO.appWin,"This soil has more than one layer. It can not\nbe used as a semi-infinite soil. Please select\nanother soil or simulate as finite length soil.", "Error",
							JOptionPane.ERROR_MESSAGE );
					CHEMFLO.appWin.repaint();
					RichardsEqn.currentSoilName = tempName;
					soilBox.setSelectedIndex(oldSoilIndex);
					sbrLength.setVisible(false);
					tfLength.setVisible(false);
					lLength.setVisible(false);
					soilBox.repaint();
					return;
				}	

				// Choosing the same soil again does nothing. Otherwise setCurrentSoil loads the
				// soil, its length is shown, and xmax is set to that length.
				if( oldSoilIndex != RichardsEqn.currentSoilIndex ) {
					RichardsEqn.setCurrentSoil( RichardsEqn.currentSoilName );
					tfLength.setText(""+RichardsEqn.length);
					RichardsEqn.xmax = RichardsEqn.length;
					// Layered soils show their length read-only because the layers fix it.
					// Single-layer soils show the editable field and bar only in finite mode.
					if ( RichardsEqn.editingSoil.nHorizons > 1) {
						lLength.setVisible(true);
						sbrLength.setVisible(false);
						tfLength.setVisible(true);
						tfLength.setEditable(false);
					} else {
						if ( cboxSemiInfinite.isSelected()) {
							lLength.setVisible(false);
							sbrLength.setVisible(false);
							tfLength.setVisible(false);
						} else {
							lLength.setVisible(true);
							sbrLength.setVisible(true);
							tfLength.setVisible(true);
							tfLength.setEditable(true);
						}
					}

					// The order matters: the initial pane is refreshed and its table rebuilt for
					// the new soil before uniform initial conditions (selectedInitialCond 1) are
					// split across the new layers.
					CHEMFLO.initialPane.refresh();
					if ( RichardsEqn.waterPartCoeIndex == 1 ) CHEMFLO.transProperty.setupDefaultData();
					CHEMFLO.initialPane.refreshInitTableWithSoilChanged();
					if ( RichardsEqn.editingSoil.nHorizons > 1 &&
							RichardsEqn.selectedInitialCond == 1 )
						CHEMFLO.initialPane.extractUniInitCondations();
					centerP.repaint();
					RichardsEqn.restart=true;
					CHEMFLO.mainScreen.resetPosition();
				}
			}
			//or cboxSemiInfinite is selected
			else if(name.equals("SemiInfinite")) {
				cboxSemiInfinite.setSelected(true);
				cboxLength.setSelected(false);

				if ( RichardsEqn.editingSoil.nHorizons > 1) {
					JOptionPane.showMessageDialog( CHEMFLO.appWin,
							"This soil has more than one layer. It can not\nbe used as a semi-infinite soil. Please select\nanother soil or simulate as finite length soil.", "Error",
							JOptionPane.ERROR_MESSAGE );
					CHEMFLO.appWin.repaint();

					cboxSemiInfinite.setSelected(false);
					RichardsEqn.semiInfiniteSelected=false;
					cboxLength.setSelected(true);
					RichardsEqn.length=RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthBottom;		
					tfLength.setText( RichardsEqn.formatLength(RichardsEqn.length) );
					sbrLength.setValue( (int)(RichardsEqn.length+0.5)); 
					tfLength.setVisible(true);
					sbrLength.setVisible(false);
					tfLength.setEditable(false);
					lMaxXtoPlot.setVisible(false);
					tfMaxXtoPlot.setVisible(false);
					sbrMaxXtoPlot.setVisible(false);
					lLength.setText("Soil Length ( "+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+" ):");

					// change of initial condition and passing variable to screens
					if (finiteChanged) {
						CHEMFLO.initialPane.refresh();
						CHEMFLO.transProperty.refresh();
						finiteChanged=false;
						RichardsEqn.restart=true;
						RichardsEqn.diffsoilModel=true;
						RichardsEqn.newBCL=true;
					}
				} else {
					cboxSemiInfinite.setSelected(true);
					RichardsEqn.semiInfiniteSelected=true;
					cboxLength.setSelected(false);
					tfLength.setVisible(false);
					sbrLength.setVisible(false);
					lLength.setVisible(false);
					lMaxXtoPlot.setVisible(true);
					tfMaxXtoPlot.setVisible(true);

					sbrMaxXtoPlot.setVisible(true);
					// The field shows xmax as Double.toString gives it, e.g. 100.0, and the bar
					// the same value rounded.
					tfMaxXtoPlot.setText(new Double(RichardsEqn.xmax).toString());
					sbrMaxXtoPlot.setValue((int)(RichardsEqn.xmax+0.5)); 


					//Updates
					if (!finiteChanged) {
						CHEMFLO.initialPane.refresh();
						CHEMFLO.transProperty.refresh();
						finiteChanged=true;
						// change of initial condition and passing variable to screens
						RichardsEqn.restart=true;
						RichardsEqn.diffsoilModel=true;
						RichardsEqn.newBCL=true;
						CHEMFLO.mainScreen.resetPosition();
					}
				}
				centerP.repaint();
				CHEMFLO.buttonP.repaint();
			} else if(name.equals("Finite")) {

				cboxSemiInfinite.setSelected(false);
				RichardsEqn.semiInfiniteSelected=false;
				cboxLength.setSelected(true);
				RichardsEqn.length=RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthBottom;		
				tfLength.setText( RichardsEqn.formatLength(RichardsEqn.length) );
				sbrLength.setValue( (int)(RichardsEqn.length+0.5)); 

				lLength.setVisible(true);
				tfLength.setVisible(true);
				// Only single-layer soils get an editable length and bar; their text is rewritten
				// in plain Double form, e.g. 120.0.
				if(RichardsEqn.editingSoil.nHorizons>1) {
					sbrLength.setVisible(false);
					tfLength.setEditable(false);
				} else {
					sbrLength.setVisible(true);
					tfLength.setEditable(true);	
					tfLength.setText(new Double(RichardsEqn.length).toString());
					sbrLength.setValue( (int)(RichardsEqn.length+0.5));
				}
				lMaxXtoPlot.setVisible(false);
				tfMaxXtoPlot.setVisible(false);
				sbrMaxXtoPlot.setVisible(false);
				RichardsEqn.semiInfiniteSelected=false;		
				lLength.setText("Soil Length ( "+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+" ):");

				if (finiteChanged) {
					CHEMFLO.initialPane.refresh();
					CHEMFLO.transProperty.refresh();
					finiteChanged=false;
					RichardsEqn.restart=true;
					RichardsEqn.diffsoilModel=true;
					RichardsEqn.newBCL=true;
					CHEMFLO.mainScreen.resetPosition();
				}
				centerP.repaint();
				CHEMFLO.buttonP.repaint();

				// show the end point on the simulated soil graphic
				CHEMFLO.boundaryPane.updateMarks();
			} else if(name.equals("DetailedProperty")) {  // For detailed property window---------
				// The title bar turns grey while ModelParameters runs and back to navy (0,0,128)
				// after the call returns.
				titleP.setBackground(Color.gray);
				RichardsEqn.setCurrentSoil(RichardsEqn.currentSoilName);
				// For semi-infinite or single-layer soils, the deepest horizon is first stretched
				// to xmax, so the property window sees the length currently in use.
				if( RichardsEqn.semiInfiniteSelected || RichardsEqn.editingSoil.nHorizons == 1 ) {
					RichardsEqn.length = RichardsEqn.xmax;
					RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].setLength(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthTop, RichardsEqn.length); 		

				}
				new ModelParameters(RichardsEqn.editingSoil);
				// Editing may change the layer count, so uniform initial conditions are re-split
				// for layered soils afterwards.
				if ( RichardsEqn.editingSoil.nHorizons > 1 && RichardsEqn.selectedInitialCond == 1)
					CHEMFLO.initialPane.extractUniInitCondations();
				titleP.setBackground(new Color(0,0,128));
				centerP.repaint();
			} 
			else if(name.equals("DeleteSoil")) {
				String [] soilTobeDeleted;
				// The name list is reloaded from soilIO so the dialog offers current names.
				RichardsEqn.getSoilNames(CHEMFLO.soilIO.soilList);

				// List all soils except the first entry

				if(RichardsEqn.allSoilNames.size() > 1) {
					// Index 0 is left out, so the first soil can never be offered for deletion.
					// With only one soil the dialog gets null.
					soilTobeDeleted=new String[RichardsEqn.allSoilNames.size()-1];
					for(int i=1;i<RichardsEqn.allSoilNames.size();i++) {
						soilTobeDeleted[i-1]=new String((String)RichardsEqn.allSoilNames.elementAt(i)); 
					}
				} else  soilTobeDeleted=null;

				DeleteSoilWindow soilDialog=new DeleteSoilWindow(soilTobeDeleted);
				// A null dSoilName means nothing was chosen, and then nothing changes.
				if ( (soilDialog.dSoilName) != null) {

					// Deleted all info about soil to be deleted
					CHEMFLO.soilIO.deleteSoil(soilDialog.dSoilName);

					RichardsEqn.getSoilNames(CHEMFLO.soilIO.soilList);	

					// After a deletion the first soil, which cannot be deleted, always becomes
					// current, and all dependent screens are refreshed before the list is saved to
					// the soil file.
					RichardsEqn.currentSoilIndex=0;
					soilBox.setSelectedIndex(RichardsEqn.currentSoilIndex);
					soilBox.repaint();
					RichardsEqn.currentSoilName = (String)soilBox.getSelectedItem();
					RichardsEqn.setCurrentSoil( RichardsEqn.currentSoilName );
					tfLength.setText(""+RichardsEqn.length);
					RichardsEqn.xmax = RichardsEqn.length;

					sbrLength.setVisible(true);
					tfLength.setEditable(true);	

					CHEMFLO.initialPane.refresh();
					CHEMFLO.transProperty.refresh();
					centerP.repaint();
					RichardsEqn.restart=true;
					CHEMFLO.mainScreen.repaint();
					CHEMFLO.boundaryPane.updateMarks();
					CHEMFLO.buttonP.repaint();


					// Write soil data back to the soil file
					CHEMFLO.soilIO.writeToFile();
				}	
			} else if(name.equals("Length")) {
				// Enter in the length field: validation runs now, while the horizon resize and
				// repaints are queued to run after this event.
				performed();
				if( errorFree==false) {
					JOptionPane.showMessageDialog( CHEMFLO.appWin,RichardsEqn.errorMessage, "Error",JOptionPane.ERROR_MESSAGE );
					CHEMFLO.appWin.repaint();
				} else {
					// Validation runs in the handler. The horizon update and repaints happen
					// afterwards on the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {

							RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].
							setLength(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthTop,RichardsEqn.length);
							RichardsEqn.xmax=RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthBottom;
							CHEMFLO.buttonP.repaint();
							CHEMFLO.boundaryPane.updateMarks();
							centerP.repaint();
							// Rebuilds transport defaults when waterPartCoeIndex is 1, the same as
							// the bar handler.
							if (RichardsEqn.waterPartCoeIndex == 1) CHEMFLO.transProperty.setupDefaultData();
						}
					});
				}
			} else if(name.equals("MaxXtoPlot")) {
				performed();
				if( errorFree==false) {
					JOptionPane.showMessageDialog( CHEMFLO.appWin,RichardsEqn.errorMessage, "Error",JOptionPane.ERROR_MESSAGE );
					CHEMFLO.appWin.repaint();
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Like the plotting distance bar, a typed distance also becomes the
							// single horizon's length.
							RichardsEqn.length = RichardsEqn.xmax;
							RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].
							setLength(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthTop,RichardsEqn.length);
							CHEMFLO.buttonP.repaint();

							centerP.repaint();
						}
					});
				}

			} else if(name.equals("Alpha")) { 
				performed();
				if( errorFree==false) {
					JOptionPane.showMessageDialog( CHEMFLO.appWin,RichardsEqn.errorMessage, "Error",JOptionPane.ERROR_MESSAGE );
					CHEMFLO.appWin.repaint();
				} else {
					CHEMFLO.buttonP.repaint();
				}
			}
		}

		/**
		 * Leaving any registered field validates every field. Length and maximum distance then
		 * resize the deepest horizon later on the event thread; a failed validation stops that
		 * step.
		 */
		public void focusLost(FocusEvent e) {
			performed();

			if (name.equals("Length")) {
				if( errorFree==false)  return;				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].
						setLength(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthTop,RichardsEqn.length);
						RichardsEqn.xmax=RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthBottom;
						CHEMFLO.buttonP.repaint();
						CHEMFLO.boundaryPane.updateMarks();
						centerP.repaint();
					}
				});

			} else if (name.equals("MaxXtoPlot") ) {
				if (!errorFree ) return;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						RichardsEqn.length = RichardsEqn.xmax;
						RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].
						setLength(RichardsEqn.editingSoil.horizon[RichardsEqn.editingSoil.nHorizons-1].depthTop,RichardsEqn.length);
						CHEMFLO.buttonP.repaint();
						centerP.repaint();
					}
				});

			}
		}

		public void focusGained(FocusEvent e) {}

		/**
		 * Clicking into a text field validates only when its text is a number. Empty text is
		 * ignored. Text that does not parse keeps the focus in that field without validation or a
		 * message.
		 */
		public void mousePressed(MouseEvent e) { 
			if ( e.getSource() instanceof JTextField ) {
				JTextField tf = (JTextField)(e.getSource()); 
				if( (tf.getText() == null) || (tf.getText().trim().length() == 0) ) return;
				try {
					Double.parseDouble( tf.getText() );
					performed();
					if( errorFree==false) {
						JOptionPane.showMessageDialog( CHEMFLO.appWin,RichardsEqn.errorMessage, "Error",JOptionPane.ERROR_MESSAGE );
						CHEMFLO.appWin.repaint();
					}
				} catch (NumberFormatException er) {
					tf.grabFocus();
					return;
				} 
			}
		}

		/**
		 * Registered on the panel and on the text fields, so leaving either one validates all
		 * fields.
		 */
		public void mouseExited(MouseEvent e) { 
			performed();
		}

		// validates the angle, length and maximum distance fields and stores their values
		public void performed() { 
			// tf and error_msg follow the field being parsed, so a parse failure reports and
			// refocuses the right field. For example, "abc" in the length field gives "Soil
			// System: Invalid soil length value".
			JTextField tf = null;
			String error_msg = "";
			try {
			sTemp=tfAlpha.getText();
			tf = tfAlpha;   error_msg = "Soil System: Invalid angle of inclination value";
			double num= Double.parseDouble(sTemp);
			double oldAlpha = RichardsEqn.alpha;
			RichardsEqn.alpha=num;

			while (RichardsEqn.alpha < 0) RichardsEqn.alpha+=360;
			while (RichardsEqn.alpha >=360) RichardsEqn.alpha-=360;

			tfAlpha.setText(Tools.formatDouble(RichardsEqn.alpha,0,0));
			// The bar and restart flag change only when the stored angle actually changed; typing
			// the same angle again leaves the simulation untouched.
			if(oldAlpha!=RichardsEqn.alpha) {
				sbrAlpha.setValue((int)RichardsEqn.alpha+360);

				RichardsEqn.alpha=num;

				while (RichardsEqn.alpha < 0) RichardsEqn.alpha+=360;
				while (RichardsEqn.alpha >=360) RichardsEqn.alpha-=360;
				tfAlpha.setText(Tools.formatDouble(RichardsEqn.alpha,0,0));
				RichardsEqn.restart=true;
			} 

			// Finite mode checks the length field, semi-infinite mode checks the maximum distance
			// field; the hidden field is never read.
			if (!RichardsEqn.semiInfiniteSelected) {
				sTemp=tfLength.getText();
				tf = tfLength;   error_msg = "Soil System: Invalid soil length value";
				// The typed value passes through RichardsEqn.storeLength before the range check,
				// and that stored value is what the 0 to 5000 limit tests.
				num= RichardsEqn.storeLength(Double.parseDouble(sTemp));
				if ((num<=0) || (num > 5000) )  throw new IllegalValueException("Soil System: Soil length must be"+
				" greater than zero and less than 5000 cm.");
				// Only single-layer soils take a typed length; a layered soil's length stays
				// whatever its horizons give.
				if ( (RichardsEqn.editingSoil.nHorizons == 1) && (num != RichardsEqn.length)) {
					RichardsEqn.length = num;
					sbrLength.setValue((int)(RichardsEqn.length+0.5));
					RichardsEqn.length=num;
					tfLength.setText(sTemp);
					RichardsEqn.restart=true;
				}
			} else {
				sTemp=tfMaxXtoPlot.getText();
				tf = tfMaxXtoPlot;   error_msg = "Soil System: Invalid soil maximum distance value";
				num= RichardsEqn.storeLength(new Double (sTemp).doubleValue());
				if ((num<0) )  throw new IllegalValueException("Soil System: Maximum distance"+
				" must be greater than zero.");
				// xmax is stored before the comparison below, so that comparison is always equal
				// and its block does not run.
				RichardsEqn.xmax = num;
				sbrMaxXtoPlot.setValue((int)(RichardsEqn.xmax+0.5));

				if ( num != RichardsEqn.xmax ) {
					RichardsEqn.xmax = num;
					sbrMaxXtoPlot.setValue((int)(RichardsEqn.xmax+0.5));

					RichardsEqn.xmax=num;
					tfMaxXtoPlot.setText(sTemp);
					RichardsEqn.restart=true;
				}
			}
			// Reached only when every parse and range check passed.
			errorFree=true;
		}
		catch(Exception ep) { 
			// A range violation keeps its own message; any other exception, such as a parse
			// failure, uses the message for the field being read.
			if (ep instanceof IllegalValueException)
				RichardsEqn.errorMessage = ep.getMessage();
			else
				RichardsEqn.errorMessage = error_msg;  		
			errorFree=false;	
			tf.grabFocus(); 
		}
	}
	}




	/**
	 * Labels are stored as [model][row], where the model index is
	 * RichardsEqn.selectedConductModelIndex or selectedRententModelIndex and the rows follow the
	 * report lines getSoilData prints. Units are fixed when this runs.
	 */
	private void setUsedStrings() {

		conductivityStr[0] = "Gardner";
		conductivityStr[1] = "Brooks & Corey";
		conductivityStr[2] = "van Genuchten";

		conductivityPara[0][0] = "Ks ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+"/"+
		RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]+") = ";
		conductivityPara[0][1] = "hc ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+") = ";
		conductivityPara[0][2] = "n = ";

		conductivityPara[1][0] = "Ks ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+"/"+
		RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]+") = ";
		conductivityPara[1][1] = "hb ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+") = ";
		conductivityPara[1][2] = "n = ";

		conductivityPara[2][0] = "Ks ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+"/"+
		RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]+") = ";
		conductivityPara[2][1] = "α (1/"+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+") = ";
		conductivityPara[2][2] = "n = ";

		rententionStr[0] = "Simmons";
		rententionStr[1] = "Brooks & Corey";
		rententionStr[2] = "van Genuchten";

		rententionPara[0][0] = "θs (v/v) = ";

		rententionPara[0][1] = "θr (v/v) = ";
		rententionPara[0][2] = "α (1/"+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+") = ";
		rententionPara[0][3] = "n = ";


		rententionPara[1][0] = "θs (v/v) = ";
		rententionPara[1][1] = "θr (v/v) = ";
		rententionPara[1][2] = "hb = ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+") = ";
		rententionPara[1][3] = "λ = ";


		rententionPara[2][0] = "θs (v/v) = ";
		rententionPara[2][1] = "θr (v/v) = ";
		rententionPara[2][2] = "α (1/"+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+") = ";
		rententionPara[2][3] = "n = ";

	}

	/**
	 * Rewrites the length or maximum distance label and value in the currently selected length
	 * unit, then has the function panel redo its own units.
	 */
	public void ResetUnits() {
		if(!RichardsEqn.semiInfiniteSelected) {
			lLength.setText("Soil Length ( "+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+" ):");
			tfLength.setText( RichardsEqn.formatLength(RichardsEqn.length) );
			// The bar is moved only for single-layer soils; layered soils never show it.
			if(RichardsEqn.editingSoil.nHorizons == 1) 
				sbrLength.setValue( (int)(RichardsEqn.length+0.5) ); 
		}
		else {
			lMaxXtoPlot.setText("Maximum Distance to Plot ( "+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+" ):");
			tfMaxXtoPlot.setText( RichardsEqn.formatLength(RichardsEqn.xmax) );
			sbrMaxXtoPlot.setValue( (int)(RichardsEqn.xmax+0.5) ); 

		}

		funcFormP.ResetUnits();
		centerP.repaint();
		CHEMFLO.buttonP.repaint();
	}

	/**
	 * Brings the combo, length field and dependent screens in line after
	 * RichardsEqn.currentSoilIndex was changed from outside this panel; xmax is reset to the soil
	 * length.
	 */
	public void updateSelectedSoil() {
		soilBox.setSelectedIndex(RichardsEqn.currentSoilIndex);
		soilBox.revalidate();
		soilBox.repaint();

		tfLength.setText(""+RichardsEqn.length);
		RichardsEqn.xmax = RichardsEqn.length;
		CHEMFLO.initialPane.refresh();
		CHEMFLO.transProperty.refresh();
		centerP.repaint();
		CHEMFLO.mainScreen.repaint();
		CHEMFLO.boundaryPane.updateMarks();
	}

	/**
	 * Sets length field editability and values from the current layer count and mode: read-only
	 * without a bar for layered soils, and for single-layer soils according to the mode.
	 */
	public void setLengthAppear() {
		if(RichardsEqn.editingSoil.nHorizons != 1) {
			sbrLength.setVisible(false);
			tfLength.setEditable(false);	
			tfLength.setText( RichardsEqn.formatLength(RichardsEqn.length) );
		}
		else {
			if (RichardsEqn.semiInfiniteSelected) {
				tfMaxXtoPlot.setText( RichardsEqn.formatLength(RichardsEqn.xmax) );
			}
			else {
				tfLength.setText( RichardsEqn.formatLength(RichardsEqn.length) );
				sbrLength.setVisible(true);
				tfLength.setEditable(true);	
			}
		}

		funcFormP.ResetUnits();
		centerP.repaint();
		CHEMFLO.buttonP.repaint();
	}


	/**
	 * Recenters the fixed-size content by resizing the four spacer panels, then re-adds all five
	 * children in their border positions.
	 */
	public void updateSize() {
		if ( CHEMFLO.wMax ) {
			wid=CHEMFLO.old_width -220;
			hgh=CHEMFLO.old_height- 140; 
		}
		else {
			wid=592;
			hgh=470;
		}

		if (rootPane.getComponentCount() != 0)  rootPane.removeAll(); 

		rootPane.setPreferredSize(new Dimension(wid,hgh));

		// Spacers split the extra space evenly. Example: wid 792 and hgh 570 give 50 above and 50
		// below (40 below when maximized), 100 on the left and 95 on the right. In the default 592
		// by 470 size, west and north get 0.
		int nWide=(int)((hgh-470)/2.0);
		northP.setPreferredSize(new Dimension(wid,nWide));
		if ( CHEMFLO.wMax )
			southP.setPreferredSize(new Dimension(wid,nWide-10));
		else
			southP.setPreferredSize(new Dimension(wid,nWide));
		nWide=(int)((wid-592)/2.0);
		westP.setPreferredSize(new Dimension(nWide,460));
		eastP.setPreferredSize(new Dimension(nWide-5,460));
		rootPane.add(northP,BorderLayout.NORTH);
		rootPane.add(westP,BorderLayout.WEST);
		rootPane.add(topPane,BorderLayout.CENTER);
		rootPane.add(eastP,BorderLayout.EAST);
		rootPane.add(southP,BorderLayout.SOUTH);	 
		rootPane.repaint();
	}



	/**
	 * Builds the soil section of a text report: a title and name, the extent or a semi-infinite
	 * note, the angle, three heading lines, then five lines per horizon. The name comes from
	 * CHEMFLO.soilPane's combo box.
	 */
	public Vector getSoilData() {

		Vector soilDataVec = new Vector();
		soilDataVec.addElement("Soil:");

		soilDataVec.addElement(new String("Name:        "+CHEMFLO.soilPane.soilBox.getSelectedItem()) );
		if (RichardsEqn.semiInfiniteSelected)  
			soilDataVec.addElement("Semi-infinite Soil");
		else 
			soilDataVec.addElement(new String("Extent:      "+RichardsEqn.formatLength(RichardsEqn.length) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]));
		soilDataVec.addElement(new String("Orientation: Angle of Inclination is "+RichardsEqn.alpha+" degrees"));

		soilDataVec.addElement("Properties:");

		StringBuffer line = new StringBuffer();		

		// column start positions of the table
		line.append("Layer   ");
		// Each lOrg value is the start column of the next heading, measured from the header text.
		// "Layer   " gives 8 and "Thickness   " brings it to 20. Later lines pad to these columns.
		int lOrg = line.toString().length();
		line.append("Thickness   ");
		int lOrg1 = line.toString().length();
		line.append("Conductivity              ");
		int lOrg2 = line.toString().length();
		line.append("Water Characteristic      ");
		int lOrg3 = line.toString().length();
		line.append("Organic     ");
		int lOrg4 = line.toString().length();		
		line.append("Bulk    ");

		soilDataVec.addElement(line.toString());

		line = new StringBuffer();		
		for(int i=0; i<lOrg; i++) line.append(" ");
		line.append(new String("    ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit]+")"));

		// Padding uses the gap to the next column. If the text already reaches past it, the count
		// is negative, nothing is added, and the following columns shift right.
		for(int i=0, l=lOrg1-line.toString().length(); i<l; i++) line.append(" ");
		line.append("Function");
		for(int i=0, l=lOrg2-line.toString().length(); i<l; i++) line.append(" ");

		line.append("Function");
		for(int i=0, l=lOrg3-line.toString().length(); i<l; i++) line.append(" ");		
		line.append("Carbon");

		for(int i=0, l=lOrg4-line.toString().length(); i<l; i++) line.append(" ");		
		line.append("Density");		


		soilDataVec.addElement(line.toString());


		line = new StringBuffer();		
		for(int i=0; i<lOrg3; i++) line.append(" ");		
		line.append("(g/g)");
		for(int i=0,l=lOrg4-line.toString().length(); i<l; i++) line.append(" ");
		line.append("(Mg/m3)");

		soilDataVec.addElement(line.toString());


		for(int j=0; j<RichardsEqn.editingSoil.nHorizons; j++) {
			line = new StringBuffer();		
			// In semi-infinite mode the layer number and thickness columns stay blank, so the
			// function column still starts at lOrg1.
			if( !RichardsEqn.semiInfiniteSelected) {
				line.append(Integer.toString(j+1));
				for(int i=0, l=lOrg-line.toString().length(); i<l; i++) line.append(" ");
				line.append( String.valueOf(Tools.formatDouble(RichardsEqn.editingSoil.horizon[j].getLength(),1,8)) );
				for(int i=0, l=lOrg1-line.toString().length(); i<l; i++) line.append(" ");
			}
			else {
				for(int i=0; i<lOrg1; i++) line.append(" ");
			}

			// The model indices per horizon select both the model name here and the label rows
			// below, so they must stay within the three models set in setUsedStrings.
			line.append(conductivityStr[RichardsEqn.selectedConductModelIndex[j]]);
			for(int i=0, l=lOrg2-line.toString().length(); i<l; i++) line.append(" ");
			line.append(rententionStr[RichardsEqn.selectedRententModelIndex[j]]);
			for(int i=0, l=lOrg3-line.toString().length(); i<l; i++) line.append(" ");
			line.append( String.valueOf(RichardsEqn.editingSoil.horizon[j].getOC()) );
			for(int i=0, l=lOrg4-line.toString().length(); i<l; i++) line.append(" ");
			line.append( String.valueOf(RichardsEqn.editingSoil.horizon[j].getBulkDensity()) );

			soilDataVec.addElement(line.toString());

			line = new StringBuffer();		
			for(int i=0; i<lOrg1; i++) line.append(" ");		
			// Each label row is paired with a fixed parameter index of k or wc: conductivity rows
			// read 3, 1, 2 and retention rows read 3, 4, 1, 2. Changing the labels in
			// setUsedStrings means keeping these pairs aligned.
			line.append(new String(conductivityPara[RichardsEqn.selectedConductModelIndex[j]][0]+
					RichardsEqn.editingSoil.horizon[j].k.getParamValue(3)));
			for(int i=0,l=lOrg2-line.toString().length(); i<l; i++) line.append(" ");
			line.append(new String(rententionPara[RichardsEqn.selectedRententModelIndex[j]][0]+
					RichardsEqn.editingSoil.horizon[j].wc.getParamValue(3)));
			soilDataVec.addElement(line.toString());

			line = new StringBuffer();		
			for(int i=0,l=lOrg1; i<l; i++) line.append(" ");		
			line.append(new String(conductivityPara[RichardsEqn.selectedConductModelIndex[j]][1]+
					RichardsEqn.editingSoil.horizon[j].k.getParamValue(1)));
			for(int i=0,l=lOrg2-line.toString().length(); i<l; i++) line.append(" ");		
			line.append(new String( rententionPara[RichardsEqn.selectedRententModelIndex[j]][1]+
					RichardsEqn.editingSoil.horizon[j].wc.getParamValue(4)));
			soilDataVec.addElement(line.toString());

			line = new StringBuffer();		
			for(int i=0,l=lOrg1; i<l; i++) line.append(" ");		
			line.append(new String(conductivityPara[RichardsEqn.selectedConductModelIndex[j]][2]+
					RichardsEqn.editingSoil.horizon[j].k.getParamValue(2)));
			for(int i=0,l=lOrg2-line.toString().length(); i<l; i++) line.append(" ");		
			line.append(new String(rententionPara[RichardsEqn.selectedRententModelIndex[j]][2]+
					RichardsEqn.editingSoil.horizon[j].wc.getParamValue(1)) );
			soilDataVec.addElement(line.toString());

			// The fourth retention parameter has no conductivity partner, so this line starts
			// directly at the water characteristic column.
			line = new StringBuffer();		
			for(int i=0,l=lOrg2; i<l; i++) line.append(" ");		
			line.append(new String(rententionPara[RichardsEqn.selectedRententModelIndex[j]][3]+
					RichardsEqn.editingSoil.horizon[j].wc.getParamValue(2)));
			soilDataVec.addElement(line.toString());

		}

		return soilDataVec;
	}


}
