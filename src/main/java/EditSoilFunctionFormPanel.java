/*
 * Builds a Swing form, laid out with absolute positions, for editing a soil of up to five layers.
 * Each layer has a thickness, organic carbon, bulk density and a choice of conductivity and
 * water-retention models with their parameters. The constructor copies the given Soil twice: into
 * oldSoil, kept for comparison and restore, and into newSoil, which the form edits. It also fills
 * default model tables for every layer slot. Text fields are checked one at a time when Enter is
 * pressed or another place is clicked. Each check writes an accepted value into newSoil and
 * records a per-field flag that performed() uses to recheck failures. Model choices, the equation
 * image and the overall soil are shared through static state in RichardsEqn and ModelParameters.
 * saveNewSoilData publishes newSoil and decides whether the simulation must restart.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Every per-layer array below is allocated for maxNumLayers slots up front. Slots beyond the
 * soil's current layer count hold hidden or placeholder widgets and default model parameters, so
 * adding a layer only reveals components that already exist.
 */
public class EditSoilFunctionFormPanel extends JPanel  {
        /**
         * Also sets the width of the separator lines and places the right border holder at
         * xWidth+5.
         */
        private int xWidth = 595;   //the pannel width limit
        private int yHeight = 810;
        /**
         * Five matches the five roman suffixes in layerSuffix and the five hard-coded branches in
         * itemStateChanged and updateEquationImage; raising it means extending those too.
         */
        private int maxNumLayers= 5;         //the limit of soil layers
        
        /**
         * Parameter label text per model. The row is the conductivity combo index (0 Gardner, 1
         * Brooks & Corey, 2 van Genuchten). The columns label the Ks, second and third parameter
         * rows of a layer block.
         */
        private final String[][] conductivityPara = new String[3][3];	 
        /**
         * Rows are the water content combo index (0 Simmons, 1 Brooks & Corey, 2 van Genuchten);
         * columns label the θs, θr, third and fourth rows, matching wtfParam1 to wtfParam4.
         */
        private final String[][] rententionPara = new String[3][4];
	private JPanel lines[] = new JPanel[maxNumLayers];	
        public Soil newSoil;
        private Soil oldSoil ;
        private Horizon oldHorizons[];
	private Horizon horizons[];
	private JLabel[] clAlpha = new JLabel[maxNumLayers]; 
	private JLabel[] clK = new JLabel[maxNumLayers];
	private JLabel[] clN = new JLabel[maxNumLayers];

	private JLabel[] wlAlpha = new JLabel[maxNumLayers];
	private JLabel[] wlK = new JLabel[maxNumLayers];
	private JLabel[] wlN = new JLabel[maxNumLayers];
	private JLabel[] wlTheta = new JLabel[maxNumLayers];

	private JComboBox[] conductProperty = new JComboBox[maxNumLayers];
	private JComboBox[] waterProperty = new JComboBox[maxNumLayers];
        
        /**
         * Each rectangle covers its combo box reaching 5 pixels further left and 3 pixels higher,
         * in panel coordinates, and is tested by MouseClickListener.
         */
        private Rectangle rectC[] = new Rectangle[maxNumLayers];  // for effect of highlighting Icon for conductivity
        private Rectangle rectW[] =new Rectangle[maxNumLayers]; // for effect of highlighting Icon for retention
        
	private final Vector  conductName;
	private final Vector  waterName;
        
        /**
         * Previous combo index per layer, captured just before the global index is overwritten, so
         * itemStateChanged can tell a real change from a repeated event.
         */
        private int oldConductIndex[]=new int[maxNumLayers];
	private int oldWaterIndex[]=new int[maxNumLayers];
        /**
         * Model indices of each original layer, snapshotted at construction and sized to the
         * original layer count; saveNewSoilData compares against them and reStoreOriginalSoil
         * writes them back.
         */
        private int orignCindex[];
	private int orignWCindex[];	

	/**
	 * Layer that setNewConductivity, setNewWaterContent and the two set*Choices methods act on;
	 * the item handler sets it before calling them.
	 */
	private int currentHorizon=0;

	private JTextField[] ctfParam1 = new JTextField[maxNumLayers];
	private JTextField[] ctfParam2 = new JTextField[maxNumLayers];
	private JTextField[] ctfParam3 = new JTextField[maxNumLayers];
	private JTextField[] wtfParam1 = new JTextField[maxNumLayers];
	private JTextField[] wtfParam2 = new JTextField[maxNumLayers];
	private JTextField[] wtfParam3 = new JTextField[maxNumLayers];
	private JTextField[] wtfParam4 = new JTextField[maxNumLayers];
        private JTextField[] tfLayer = new JTextField[maxNumLayers];
        private JLabel[] layerLabel = new JLabel[maxNumLayers];
        private JTextField [] orgCarbon = new JTextField[maxNumLayers];
        private JTextField[] bulkDen = new JTextField[maxNumLayers];
       
        private Border oldBorder;
	private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);
	private boolean first = true;

        int xParam[] = {50,340,50,340};
	int yParam[] = {335,335,347,347};
	int nParameters[] = { 3, 4, 3, 4} ;
        /**
         * Reset to true by performed() and set false by any failing checkValid method;
         * saveNewSoilData publishes newSoil only while it stays true.
         */
        public boolean errorFree = true;  // false once a field holds an invalid value
        /**
         * Set by a changed model choice or by saveNewSoilData finding a difference from oldSoil;
         * reStoreOriginalSoil clears it.
         */
        public boolean restart;  // whether start a new simulation with the changed soil data
        private Color dblue = (Color.blue).darker();
	private int maxHeight;
        /**
         * Grows by one when a thickness is entered in the placeholder row and is reset by
         * removeSoilLayer; it bounds the layers that performed() rechecks and that the mouse
         * highlighting scans.
         */
        private int Layer_No;    //current number of soil layers
        /**
         * Images indices 0 to 2 hold the conductivity equations and 3 to 5 the water content ones,
         * so a water model index is offset by 3.
         */
        public int IconIndex; //  which equation Icon to show
        /**
         * Hand-off slot: setNewConductivity stores a model here and setConductivityChoices
         * installs it in the current layer; newWC works the same way for water content.
         */
        private Conductivity newK;
	private WaterContent newWC;
        private JPanel left;
        private JPanel right;
        private int selectedConductModelIndex=2;  //  index of which conductivity model is selected
	private int selectedRententModelIndex=2; //  index of which retention model is selected

        private double orgCarb=0.014;  //  default organic carbon value
	private double bulkD = 1.55;  //default bulk density value
        private double thick = 0.0;
	
	/**
	 * Per layer slot, one model object for each combo index; switching a layer's combo passes the
	 * entry from this table to the layer rather than building a new model.
	 */
	private final Conductivity[][] defaultConductivity = new Conductivity[maxNumLayers][3];
	private final WaterContent[][] defaultWaterContent = new WaterContent[maxNumLayers][3];

	/**
	 * Validation flags per layer and field; true means the last check of that field passed, and
	 * performed() reruns only the checks whose flag is false.
	 */
	private boolean[] bulkDensityErrorFree = new boolean[maxNumLayers];
	private boolean[] orgCarbonErrorFree = new boolean[maxNumLayers];
        private boolean[] thicknessErrorFree = new boolean[maxNumLayers];
	private boolean[] satKErrorFree = new boolean[maxNumLayers];
	private boolean[] bubblinCoeffCondErrorFree = new boolean[maxNumLayers];
	private boolean[] exponentCondErrorFree = new boolean[maxNumLayers];
	private boolean[] satWCErrorFree = new boolean[maxNumLayers];
	private boolean[] resWCErrorFree = new boolean[maxNumLayers];
	private boolean[] bubblinCoeffWCErrorFree = new boolean[maxNumLayers];
	private boolean[] exponentWCErrorFree = new boolean[maxNumLayers];
        /**
         * Roman numeral per layer index, appended to listener names such as "ConductKII" and to
         * errorTextField; filled in the constructor before any listener is created.
         */
        private final String[] layerSuffix =  new String[maxNumLayers];
        
        /**
         * Listener name of the text field last clicked and not yet checked; mousePressed checks it
         * when another place is clicked, and actionPerformed clears it after an Enter check.
         */
        String previousTextField = null;
        /**
         * Any passing check clears it to null, so after a run of checks it reflects only the last
         * result.
         */
        String errorTextField = null;  //   name of the field that failed the last check
															
        /**
         * Order matters here. The soil is copied and the default tables built before the text
         * fields read from them. Combo selections are set before listeners are attached, so no
         * model change fires. Listener names are built only after layerSuffix is filled.
         */
        EditSoilFunctionFormPanel(Soil s) {
        	conductName= new Vector(5,5);                                //  items for choice for conductivity property
                conductName.addElement(new String("Gardner"));
		conductName.addElement(new String("Brooks & Corey"));
		conductName.addElement(new String("van Genuchten"));
		
        	waterName = new Vector(5,5);                                  //   items for choice for water content property
                waterName.addElement(new String("Simmons"));
		waterName.addElement(new String("Brooks & Corey"));
		waterName.addElement(new String("van Genuchten"));
		
		setPreferredSize(new Dimension(xWidth,yHeight));            // set the panel size    	
        	// With no layout manager every child gets absolute bounds in
        	// addSoilEditingGUIForALayer, so the preferred size must cover all stacked layer
        	// blocks.
        	setLayout(null);
                
		//Copy data needed to restart a simulation after editing
		Layer_No =s.nHorizons;
		restart = false;
		// Two separate duplicates of every horizon: oldHorizons back oldSoil, which stays
		// unchanged for comparison and restore, and horizons back newSoil, which the form edits.
		oldHorizons = new Horizon[s.nHorizons];
		horizons = new Horizon[s.nHorizons];
		orignCindex = new int[Layer_No];
		orignWCindex = new int[Layer_No];

		for (int i=0; i<s.nHorizons; i++)   {
			oldHorizons[i] = (s.horizon[i]).duplicate();
			horizons[i] = (s.horizon[i]).duplicate();				
			orignCindex[i] = RichardsEqn.selectedConductModelIndex[i];
			orignWCindex[i] = RichardsEqn.selectedRententModelIndex[i];
		}
                    
		// A single-layer soil is built through the field-by-field Soil constructor from the one
		// horizon's thickness, bulk density, organic carbon and models.
		if (s.nHorizons > 1)   {
			oldSoil = new Soil(s.name, oldHorizons);							
			newSoil = new Soil(s.name,horizons);
		} 
		else   {
			oldSoil = new Soil(s.name, oldHorizons[0].getLength(), oldHorizons[0].getBulkDensity(), oldHorizons[0].getOC(), oldHorizons[0].wc, oldHorizons[0].k);	
			newSoil = new Soil(s.name, horizons[0].getLength(), horizons[0].getBulkDensity(), horizons[0].getOC(), horizons[0].wc, horizons[0].k);	
		}
	
		// Fills defaultConductivity and defaultWaterContent; the loop for unused slots below reads
		// column 2 of those tables, so this call has to come first.
		setDefaultParameters();                 
								
		final char[] chars = new char[2];
		 	 
        	// Labels embed the length and time units selected at construction time.
        	conductivityPara[0][0]= "Ks ("+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/"
	      	+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = "  ;
	    	conductivityPara[0][1]= "hc ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
	    	conductivityPara[0][2]= "n = ";
	    	conductivityPara[1][0]= "Ks ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/"
	      	+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
	    	conductivityPara[1][1]= "hb (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
	    	conductivityPara[1][2]= "n = ";
	    	conductivityPara[2][0]= "Ks ("+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/"
	      	+ RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ") = ";
	    	conductivityPara[2][1]= "\u03B1 (1" + "/"+RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
	    	conductivityPara[2][2]= "n = ";
	    	
	    	chars[0] = '\u03B8';   // for theta Greek letter
		chars[1] = 's';   //  by s for saturated
		final String thetaS = new String(chars);

	    	rententionPara[0][0]= thetaS +" (v/v) = ";
	    	rententionPara[0][1]= "\u03B8r (v/v)= ";
	    	rententionPara[0][2]= "\u03B1 (1"+ "/" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
	    	rententionPara[0][3]= "n = ";
	    	
	    	rententionPara[1][0]= "\u03B8s (v/v) = ";
	    	rententionPara[1][1]= "\u03B8r (v/v) = ";
	    	rententionPara[1][2]= "hb (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = ";
	    	rententionPara[1][3]= "\u03BB = ";
	    	
	    	rententionPara[2][0]= "\u03B8s (v/v) = ";
	    	rententionPara[2][1]= "\u03B8r (v/v) = ";
	    	rententionPara[2][2]= "\u03B1 (1" +"/"+ RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ") = " ;
	    	rententionPara[2][3]= "n = ";
	     
		// model choice boxes for every layer
	    	for (int i=0; i<maxNumLayers; i++)   {
                	conductProperty[i] = new JComboBox(conductName);
			waterProperty[i] = new JComboBox(waterName);					
		}
		
	    	// Text for existing layers comes from newSoil. ctfParam1, ctfParam2 and ctfParam3 show
	    	// conductivity parameters 3, 1 and 2, and wtfParam1 to wtfParam4 show water content
	    	// parameters 3, 4, 1 and 2. The checks and setTextFields use the same mapping.
	    	for (int i=0; i<newSoil.nHorizons; i++)   {
			//  Data for computing water conductivity/content
			ctfParam1[i] = new JTextField(Double.toString(newSoil.horizon[i].k.getParamValue(3)));
			ctfParam2[i] = new JTextField(Double.toString(newSoil.horizon[i].k.getParamValue(1)));
			ctfParam3[i] = new JTextField(Double.toString(newSoil.horizon[i].k.getParamValue(2)));
			wtfParam1[i] = new JTextField(Double.toString(newSoil.horizon[i].wc.getParamValue(3)));
			wtfParam2[i] = new JTextField(Double.toString(newSoil.horizon[i].wc.getParamValue(4)));
			wtfParam3[i] = new JTextField(Double.toString(newSoil.horizon[i].wc.getParamValue(1)));
			wtfParam4[i] = new JTextField(Double.toString(newSoil.horizon[i].wc.getParamValue(2)));
			//  Data for needed to calculate water movement
			orgCarbon[i]= new JTextField(String.valueOf(newSoil.horizon[i].getOC()));  
			bulkDen[i] = new JTextField(String.valueOf(newSoil.horizon[i].getBulkDensity())); 
			tfLayer[i] = new JTextField(""+ RichardsEqn.formatLength(newSoil.horizon[i].getLength()));
			
			// Selections are set before any ItemListener is attached, so no model switch runs
			// here.
			conductProperty[i].setSelectedIndex(RichardsEqn.selectedConductModelIndex[i]);
			waterProperty[i].setSelectedIndex(RichardsEqn.selectedRententModelIndex[i]);
            }
	
		// Unused slots start with the van Genuchten defaults (column 2), organic carbon 0.014,
		// bulk density 1.55 and zero thickness.
		for (int i=newSoil.nHorizons; i<maxNumLayers; i++)   {
			ctfParam1[i] = new JTextField(Double.toString(defaultConductivity[i][2].getParamValue(3)));
			ctfParam2[i] = new JTextField(Double.toString(defaultConductivity[i][2].getParamValue(1)));
			ctfParam3[i] = new JTextField(Double.toString(defaultConductivity[i][2].getParamValue(2)));
			wtfParam1[i] = new JTextField(Double.toString(defaultWaterContent[i][2].getParamValue(3)));
			wtfParam2[i] = new JTextField(Double.toString(defaultWaterContent[i][2].getParamValue(4)));
			wtfParam3[i] = new JTextField(Double.toString(defaultWaterContent[i][2].getParamValue(1)));
			wtfParam4[i] = new JTextField(Double.toString(defaultWaterContent[i][2].getParamValue(2)));
			orgCarbon[i]= new JTextField("0.014");//default values for inactive layers
			bulkDen[i] = new JTextField("1.55");
			tfLayer[i] = new JTextField("0.0");
								
			// Writes the shared RichardsEqn index arrays for unused slots too, so those arrays are
			// expected to hold at least maxNumLayers entries.
			RichardsEqn.selectedConductModelIndex[i]=2;		
			conductProperty[i].setSelectedIndex(RichardsEqn.selectedConductModelIndex[i]);
			
			RichardsEqn.selectedRententModelIndex[i]=2;	
			waterProperty[i].setSelectedIndex(RichardsEqn.selectedRententModelIndex[i]);		
		}
				
		// All fields start as passing, so performed() rechecks nothing until some check has
		// failed.
		for (int i=0; i<maxNumLayers; i++)   {   //initilization  for each layer
			bulkDensityErrorFree[i] = true;
			orgCarbonErrorFree[i] = true;
			thicknessErrorFree[i] = true;
			satKErrorFree[i] = true;
			bubblinCoeffCondErrorFree[i] = true;
			exponentCondErrorFree[i] = true;
			satWCErrorFree[i] = true;
			resWCErrorFree[i] = true;
			bubblinCoeffWCErrorFree[i] = true;
			exponentWCErrorFree[i] = true;
		}
                
		// maxHeight accumulates the y position while blocks are laid out; each layer adds 10+30*5
		// = 160 pixels, giving 800 after five layers.
		maxHeight=0;
		for (int i = 0; i<maxNumLayers ; i++)    
			addSoilEditingGUIForALayer(i+1);
		
	     // Left and right holders for the blue vertical border lines; displayEditedSoilLayer fills
	     // them later with painters sized to the visible layers.
	     left = new JPanel();
		left.setPreferredSize(new Dimension(5,maxHeight+5));
		left.setLayout(new BorderLayout());
		left.setBounds(20, 0, 5,maxHeight+5);
		
		right = new JPanel();
		right.setPreferredSize(new Dimension(5,maxHeight+5));
		right.setLayout(new BorderLayout());
		right.setBounds(xWidth+5, 0, 5,maxHeight+5);
		
		// Components are added only after every layer has been positioned, since
		// addComponentForALayer expects the widgets made in the layout step.
		for (int i = 0; i<maxNumLayers ; i++) 
			addComponentForALayer(i+1);   

		// add vertical lines(  along left and right sides) to whole Panel 				
		add(left);
		add(right);
		
		//add different events to each of the items, buttons, etc for the layers on the panel
		layerSuffix[0] = "I";
		layerSuffix[1] = "II";
		layerSuffix[2] = "III";
		layerSuffix[3] = "IV";
		layerSuffix[4] = "V";
		
		// Each widget gets its own forEvent named by field kind plus layer suffix, and the
		// handlers dispatch on that string.
		for (int i=0; i<maxNumLayers; i++)   {	
                        conductProperty[i].addItemListener(new forEvent("Conduct"+layerSuffix[i]));
			waterProperty[i].addItemListener(new forEvent("Water"+layerSuffix[i]));
			ctfParam1[i].addActionListener(new forEvent("ConductK"+layerSuffix[i]));
			ctfParam2[i].addActionListener(new forEvent("ConductAlpha"+layerSuffix[i]));
			ctfParam3[i].addActionListener(new forEvent("ConductN"+layerSuffix[i]));
			wtfParam1[i].addActionListener(new forEvent("SatWater"+layerSuffix[i]));
			wtfParam2[i].addActionListener(new forEvent("ResWater"+layerSuffix[i]));
			wtfParam3[i].addActionListener(new forEvent("WaterAlpha"+layerSuffix[i]));
			wtfParam4[i].addActionListener(new forEvent("WaterN"+layerSuffix[i]));
			orgCarbon[i].addActionListener(new forEvent("OrgCarbon"+layerSuffix[i]));
			bulkDen[i].addActionListener(new forEvent("Bulk"+layerSuffix[i]));
			tfLayer[i].addActionListener(new forEvent("Layer"+layerSuffix[i])); 
                        
			// Text fields also get mouse listeners under the same names; these drive the
			// check-on-click-away behaviour in mousePressed.
			ctfParam1[i].addMouseListener(new forEvent("ConductK"+layerSuffix[i]));
			ctfParam2[i].addMouseListener(new forEvent("ConductAlpha"+layerSuffix[i]));
			ctfParam3[i].addMouseListener(new forEvent("ConductN"+layerSuffix[i]));
			wtfParam1[i].addMouseListener(new forEvent("SatWater"+layerSuffix[i]));
			wtfParam2[i].addMouseListener(new forEvent("ResWater"+layerSuffix[i]));
			wtfParam3[i].addMouseListener(new forEvent("WaterAlpha"+layerSuffix[i]));
			wtfParam4[i].addMouseListener(new forEvent("WaterN"+layerSuffix[i]));
			orgCarbon[i].addMouseListener(new forEvent("OrgCarbon"+layerSuffix[i]));
			bulkDen[i].addMouseListener(new forEvent("Bulk"+layerSuffix[i]));
			tfLayer[i].addMouseListener(new forEvent("Layer"+layerSuffix[i]));							
		}
					    
		// The panel-level listener switches the equation image when the pointer enters over a
		// model choice; afterwards only the given soil's layers plus one placeholder row are
		// shown.
		addMouseListener(new MouseClickListener());  		
		//initialy only display the user defined soil layers
                 displayEditedSoilLayer(Layer_No,false); 
	}
	
        /**
         * Builds, for each layer slot, one model per choice index. For existing layers, the slot
         * matching the layer's current model holds that layer's own k or wc object and the other
         * two slots get fixed defaults. Slots past the soil get all defaults.
         */
        private void setDefaultParameters()   {  
		// The loop bound comes from RichardsEqn.editingSoil while the models come from
		// newSoil.horizon[i], so both are expected to hold the same layers at this point.
		for(int i=0; i<RichardsEqn.editingSoil.nHorizons ; i++)   {
			// a) default parameter choices for constant conductivity and  water content models
			int kIndex = RichardsEqn.getConductivityModelIndex(RichardsEqn.getConductivityModel(RichardsEqn.editingSoil.horizon[i].k));
			int wcIndex = RichardsEqn.getWaterContentModelIndex(RichardsEqn.getWaterContentModel(RichardsEqn.editingSoil.horizon[i].wc));
			defaultConductivity[i][0] = new GardnerConductivity(2., -29.6, 3.0, null);
			defaultConductivity[i][1] = new BrooksConductivity(2., -22.6, 3.25, null);
			defaultConductivity[i][2] = new VanGenuchtenConductivity(2., 0.015, 1.875, null);
			// Replaces that column's fresh default with the layer's own model, so choosing the
			// current model again in the combo gives back the layer's own parameters rather than
			// the fixed defaults.
			defaultConductivity[i][kIndex] = newSoil.horizon[i].k;
			defaultWaterContent[i][0] = new SimmonsWaterContent(0.43, 0.08, 1.2, 0.06, null);
			defaultWaterContent[i][1] = new BrooksWaterContent(0.43,0.08, -22.6, 0.53, null);
			defaultWaterContent[i][2] = new VanGenuchtenWaterContent(0.43, 0.08, 0.015, 1.875, null);
			defaultWaterContent[i][wcIndex] = newSoil.horizon[i].wc;
		}
		
		// b) set unspecified layer parameter values = default layer parameter values  ( default conductivity is van Genuchten)
		if(RichardsEqn.editingSoil.nHorizons < maxNumLayers )   {   
                         int tempI = maxNumLayers - RichardsEqn.editingSoil.nHorizons;
			 int tempJ =RichardsEqn.editingSoil.nHorizons;
		       	for(int i=0; i<tempI; i++) {
                            	 defaultConductivity[tempJ+i][0] = new GardnerConductivity(2., -29.6, 3.0, null);
                        	 defaultConductivity[tempJ+i][1] = new BrooksConductivity(2., -22.6, 3.25, null);
                       		 defaultConductivity[tempJ+i][2] = new VanGenuchtenConductivity(2., 0.015, 1.875, null);
                        	 defaultWaterContent[tempJ+i][0] = new SimmonsWaterContent(0.43, 0.08, 1.2, 0.06, null);
                        	 defaultWaterContent[tempJ+i][1] = new BrooksWaterContent(0.43,0.08, -22.6, 0.53, null);
                       		 defaultWaterContent[tempJ+i][2] = new VanGenuchtenWaterContent(0.43, 0.08, 0.015, 1.875, null);
					
		}
	}	
}
	
	/**
	 * Lays out one layer block starting at the current maxHeight. The block is a header row
	 * (number, thickness, two model combos, organic carbon, bulk density), then four 30-pixel
	 * parameter rows and a separator. For layer 1 the header sits at y=10, the parameter rows at
	 * 40, 70, 100 and 130, and the separator at 155; the next layer starts 160 lower.
	 */
	private void addSoilEditingGUIForALayer(int layerI)   {
		int i = layerI-1;	
		maxHeight+=10;

        	layerLabel[i] = new JLabel(Integer.toString(layerI));	//soil layer order
        	layerLabel[i].setForeground(Color.black);
		layerLabel[i].setFont(RichardsEqn.equationFont);
		layerLabel[i].setBounds(30, maxHeight, 60, 22);
	
		tfLayer[i].setBounds(80, maxHeight, 50, 22);  // layer thickness

		conductProperty[i].setFont(RichardsEqn.equationFont);   // conductivity choice
	   	conductProperty[i].setBounds(160, maxHeight,135, 22);
		rectC[i] = new Rectangle(155,maxHeight-3,140,26);  
		
		waterProperty[i].setForeground(Color.black);  // water content choice
		waterProperty[i].setBounds(315, maxHeight, 135, 22);
		rectW[i] = new Rectangle(310,maxHeight-3,140, 26);  //Rect needed for listener for mouse entering and exiting highlights Icon
		 
		orgCarbon[i].setForeground(Color.black); // organic carbon
		orgCarbon[i].setFont(RichardsEqn.equationFont);
		orgCarbon[i].setBounds(480, maxHeight, 45, 22);
		
		bulkDen[i].setForeground(Color.black); // bulk density
		bulkDen[i].setFont(RichardsEqn.equationFont);
		bulkDen[i].setBounds(550, maxHeight, 45, 22);
		
		maxHeight+=30;
		// Label text follows the model currently recorded in RichardsEqn, so for unused slots it
		// is the van Genuchten row set earlier in the constructor.
		clK[i] = new JLabel(conductivityPara[RichardsEqn.selectedConductModelIndex[i]][0]);
		clK[i].setForeground(Color.black);
		clK[i].setFont( RichardsEqn.equationFont);
		clK[i].setBounds(160, maxHeight, 75, 22);
	      	ctfParam1[i].setFont(RichardsEqn.equationFont);    
		ctfParam1[i].setBounds(240, maxHeight, 55, 22);
	      	
		wlK[i] = new JLabel(rententionPara[RichardsEqn.selectedRententModelIndex[i]][0]);
		wlK[i].setForeground(Color.black);
		wlK[i].setFont(RichardsEqn.equationFont);
		wlK[i].setBounds(315,maxHeight, 100, 22);
		wtfParam1[i].setFont(RichardsEqn.equationFont);
		wtfParam1[i].setBounds(400, maxHeight, 50, 22);
		
		maxHeight+=30;			
		clAlpha[i] = new JLabel(conductivityPara[RichardsEqn.selectedConductModelIndex[i]][1]);
		clAlpha[i].setForeground(Color.black);
		clAlpha[i].setFont(RichardsEqn.equationFont);
		clAlpha[i].setBounds(160, maxHeight, 75, 22);
		ctfParam2[i].setFont(RichardsEqn.equationFont);   
		ctfParam2[i].setBounds(240, maxHeight, 55, 22); 
		
		wlTheta[i] = new JLabel(rententionPara[RichardsEqn.selectedRententModelIndex[i]][1]);
		wlTheta[i].setForeground(Color.black);
		wlTheta[i].setFont(RichardsEqn.equationFont);
		wlTheta[i].setBounds(315,maxHeight, 100, 22);
		wtfParam2[i].setFont(RichardsEqn.equationFont);     
		wtfParam2[i].setBounds(400, maxHeight, 50, 22);
		
		maxHeight+=30;			
        	clN[i] = new JLabel(conductivityPara[RichardsEqn.selectedConductModelIndex[i]][2]);	//third conductivity parameter
		clN[i].setForeground(Color.black);
		clN[i].setFont(RichardsEqn.equationFont);
		clN[i].setBounds(160, maxHeight, 75, 22);
		ctfParam3[i].setFont(RichardsEqn.equationFont);
		ctfParam3[i].setBounds(240, maxHeight, 55, 22);
		 
		wlAlpha[i] = new JLabel(rententionPara[RichardsEqn.selectedRententModelIndex[i]][2]);
		wlAlpha[i].setForeground(Color.black);
		wlAlpha[i].setFont(RichardsEqn.equationFont);
		wlAlpha[i].setBounds(315,maxHeight, 100, 22);
		wtfParam3[i].setFont( RichardsEqn.equationFont);
		wtfParam3[i].setBounds(400, maxHeight, 50, 22);
		 
		// Conductivity has three parameters, so the fourth row holds only the water content
		// exponent.
		maxHeight+=30;			
		wlN[i] = new JLabel(rententionPara[RichardsEqn.selectedRententModelIndex[i]][3]);
		wlN[i].setForeground(Color.black);
		wlN[i].setFont(RichardsEqn.equationFont);
		wlN[i].setBounds(315,maxHeight, 100, 22);
		wtfParam4[i].setFont(RichardsEqn.equationFont);
		wtfParam4[i].setBounds(400, maxHeight, 50, 22);
		
		maxHeight+=30;
		lines[i] = new JPanel();   // separator line after every layer
		lines[i].setPreferredSize(new Dimension(xWidth, 6) );
		lines[i].setLayout(new BorderLayout());
		// The anonymous panel paints a two-pixel dark blue line at y=4 and y=5 across the block
		// width.
		lines[i].add(new JPanel() { 
			protected void paintComponent(Graphics g)
			{
				g.setColor(dblue);
				g.drawLine(0,4, xWidth,4);
				g.drawLine(0,5, xWidth,5); 					
			}}, BorderLayout.CENTER );

        	// Placed 5 pixels above the next block's start, so the line sits between layers.
        	lines[i].setBounds(25, maxHeight-5, xWidth-20, 6);
	}
	  
	//add proper(& selected ) components(just added above) for each layer 
	private void addComponentForALayer(int layerI)   {
		// Adds one layer's widgets to this panel; their positions were fixed earlier in
		// addSoilEditingGUIForALayer.
		int i = layerI-1;
        	add(layerLabel[i]);	//soil layer order
		add(tfLayer[i]);  // layer thickness
		add(conductProperty[i]);   // conductivity choice
		add(waterProperty[i]);  // water content choice
		add(orgCarbon[i]);  // organic carbon
		add(bulkDen[i]);  //bulk density
 		add(clK[i]);
		add(ctfParam1[i]);    
		add(wlK[i]);
		add(wtfParam1[i]);
		add(clAlpha[i]);
		add(ctfParam2[i]); 
		add(wlTheta[i]);
		add(wtfParam2[i]);  
		add(clN[i]);	
		add(ctfParam3[i]);
		add(wlAlpha[i]);
		add(wtfParam3[i]);
		add(wlN[i]);
		add(wtfParam4[i]);		
		add(lines[i]); // line to separate the layer parameters
	}		
	
	// shows the given number of layers plus a disabled placeholder row for the next one
	void displayEditedSoilLayer(int numOfLayer, boolean layerChanged) { 
		// When layerChanged is false, the thickness fields of the first numOfLayer layers are
		// refreshed from newSoil; after adding a layer this is skipped, so the text just typed is
		// kept.
		if (!layerChanged)  {
			for (int i=0; i<numOfLayer; i++)  {  
            			tfLayer[i].setText(""+ RichardsEqn.formatLength(newSoil.horizon[i].getLength() )  ); 
			}
		}	
            
		// Runs once, for index numOfLayer-1: only the newest layer's row is made fully visible and
		// enabled, and rows above keep the state they already had.
		for(int i=numOfLayer-1 ; i<numOfLayer; i++)    {
           		conductProperty[i].setVisible(true);
			waterProperty[i].setVisible(true);	
			layerLabel[i].setVisible(true);	
			tfLayer[i].setVisible(true);		
			orgCarbon[i].setVisible(true);
			bulkDen[i].setVisible(true);
			conductProperty[i].setEnabled(true);
			waterProperty[i].setEnabled(true);
			orgCarbon[i].setEnabled(true);
			bulkDen[i].setEnabled(true);

			clK[i].setVisible(true);
			ctfParam1[i].setVisible(true);
			wlK[i].setVisible(true);
			wtfParam1[i].setVisible(true);
			clAlpha[i].setVisible(true);
			ctfParam2[i].setVisible(true);		
			wlTheta[i].setVisible(true);
			wtfParam2[i].setVisible(true);	
			clN[i].setVisible(true);
			ctfParam3[i].setVisible(true);
			wlAlpha[i].setVisible(true);
			wtfParam3[i].setVisible(true);	
			wlN[i].setVisible(true);
			wtfParam4[i].setVisible(true);	
			lines[i].setVisible(true);
			   
		}
		
		// Rows after the last layer are hidden, then row numOfLayer is shown again as a
		// placeholder whose header is visible but whose parameter labels and fields stay hidden.
		if (numOfLayer < maxNumLayers)    {
			for(int i=numOfLayer; i<maxNumLayers; i++)    {
            			conductProperty[i].setVisible(false);
				waterProperty[i].setVisible(false);	
				layerLabel[i].setVisible(false);	
				tfLayer[i].setVisible(false);		
				orgCarbon[i].setVisible(false);
				bulkDen[i].setVisible(false);
				clK[i].setVisible(false);
				ctfParam1[i].setVisible(false);
				wlK[i].setVisible(false);
				wtfParam1[i].setVisible(false);
				clAlpha[i].setVisible(false);
				ctfParam2[i].setVisible(false);		
				wlTheta[i].setVisible(false);
				wtfParam2[i].setVisible(false);	
				clN[i].setVisible(false);
				ctfParam3[i].setVisible(false);
				wlAlpha[i].setVisible(false);
				wtfParam3[i].setVisible(false);	
				wlN[i].setVisible(false);
				wtfParam4[i].setVisible(false);	
				lines[i].setVisible(false);	
			}
        	
			// Example: with three layers, rows at index 3 and 4 are hidden and index 3 returns as
			// the placeholder labelled 4.
			conductProperty[numOfLayer].setVisible(true); //placeholder row for the next layer
			waterProperty[numOfLayer].setVisible(true);	
			layerLabel[numOfLayer].setVisible(true);	
			tfLayer[numOfLayer].setVisible(true);		
			orgCarbon[numOfLayer].setVisible(true);
			bulkDen[numOfLayer].setVisible(true);
			lines[numOfLayer].setVisible(true);	
			
			// The placeholder's combos and carbon and density fields are disabled but its
			// thickness field is not, so typing a thickness there and pressing Enter is how a
			// layer is added.
			conductProperty[numOfLayer].setEnabled(false);
			waterProperty[numOfLayer].setEnabled(false);
			orgCarbon[numOfLayer].setEnabled(false);
			bulkDen[numOfLayer].setEnabled(false);
		}
        
		// Old painters are removed first; otherwise each call would stack another painter in the
		// border holders.
		if (left.getComponentCount()!=0)   
			left.removeAll();
		if (right.getComponentCount()!=0) 
			right.removeAll();

		// A semi-infinite soil hides the layer number and the placeholder row at index 1, leaving
		// one unnumbered block.
		if (RichardsEqn.semiInfiniteSelected)  {   // a semi-infinite soil shows a single unnumbered layer
			layerLabel[0].setVisible(false);	
			conductProperty[1].setVisible(false);		
			waterProperty[1].setVisible(false);		
			layerLabel[1].setVisible(false);	
			tfLayer[1].setVisible(false);		
			orgCarbon[1].setVisible(false);
			bulkDen[1].setVisible(false);
			lines[1].setVisible(false);		
		}
				
		// Line length grows 160 pixels per layer from 321 for one layer: 2 layers give 481, 3 give
		// 641 and 4 give 801. Five would give 961 but are capped at 801.
		final int tempLineLength = Math.min(321 +(numOfLayer-1)*160, 801);
		// The semi-infinite case draws 160-pixel lines, one block high, whatever numOfLayer is.
		if (RichardsEqn.semiInfiniteSelected)   {
			left.add(new JPanel() {protected void paintComponent(Graphics g)
			{
				g.setColor(dblue);
				g.drawLine(4,0,4,160);    
				g.drawLine(3,0,3,160);
			}}, BorderLayout.CENTER );
			
			right.add(new JPanel() { protected void paintComponent(Graphics g)
			{
				g.setColor(dblue);
				g.drawLine(0,0,0,160); 
				g.drawLine(1,0,1,160);     
			}}, BorderLayout.CENTER );
		}
		else   {  // display settings for more layers
			left.add(new JPanel() { protected void paintComponent(Graphics g)
			{
				g.setColor(dblue);
				g.drawLine(4,0,4,tempLineLength);    
				g.drawLine(3,0,3,tempLineLength);
			}}, BorderLayout.CENTER );
			right.add(new JPanel() { protected void paintComponent(Graphics g)
			{
				g.setColor(dblue);
				g.drawLine(0,0,0,tempLineLength); 
				g.drawLine(1,0,1,tempLineLength);     
			}}, BorderLayout.CENTER );
		}       			
	}
	
	/**
	 * Rebuilds newSoil with numOfNewLayer1 layers: copies of the first numOfNewLayer1-1 existing
	 * layers plus a zero-thickness layer appended at the current bottom. Requires numOfNewLayer1
	 * of at least 2 and newSoil holding at least numOfNewLayer1-1 layers.
	 */
	void setNewSoilLayer(int numOfNewLayer1)   {
		horizons = new Horizon[numOfNewLayer1];
		// copy the existing layers
		for (int i=0; i<numOfNewLayer1-1; i++)   {
			horizons[i] = newSoil.horizon[i].duplicate();
		}
		
		// The new layer starts and ends at the previous bottom, e.g. bottom 60 gives a layer from
		// 60 to 60; checkValidSoilThickness then gives it the typed thickness.
		double botDepth = (horizons[numOfNewLayer1-2]).depthBottom;		 
		// Bulk density 1.55, organic carbon 0.014 and the van Genuchten entries of this slot's
		// default tables match what the placeholder row already shows.
		horizons[numOfNewLayer1-1] = new Horizon(botDepth, botDepth + 0.0 , 1.55, 0.014,			   
					defaultWaterContent[numOfNewLayer1-1][2], defaultConductivity[numOfNewLayer1-1][2]);
		newSoil = new Soil(newSoil.name,horizons);
	}

	/**
	 * Rebuilds newSoil without the layer at index layerToRemove, re-stacking later layers so
	 * depths stay contiguous and each keeps its thickness, then updates Layer_No.
	 */
	void removeSoilLayer(int layerToRemove)   {   
		double botDepth=0.0;
		double length=0;
		
		horizons = new Horizon[newSoil.nHorizons-1];
	
		for (int i=0; i<layerToRemove; i++)    {
			horizons[i] = newSoil.horizon[i].duplicate();
                }	
		// Example: thicknesses 10, 20 and 30 (0-10, 10-30, 30-60); removing index 1 moves the
		// 30-thick layer up to 10-40.
		for (int i=layerToRemove; i<newSoil.nHorizons-1; i++)    {
			horizons[i] = newSoil.horizon[i+1].duplicate();
			// The moved layer's top is the bottom of the layer now above it, or 0 when it becomes
			// the first layer.
			botDepth =  (i>0) ? horizons[i-1].depthBottom:0.0;
			 length = horizons[i].getLength();
			horizons[i].setLength(botDepth, botDepth + length);
		}	
		newSoil = new Soil(newSoil.name,horizons);
		Layer_No = newSoil.nHorizons;
	}
		
	// listener for the model choices and parameter fields of one layer
	class forEvent extends MouseAdapter  implements  ActionListener, ItemListener	{
        	/**
        	 * Field kind plus layer suffix, e.g. "WaterAlphaIII" for the third layer's third water
        	 * content field; every handler branch matches it with equals.
        	 */
        	String name; 
        	
		/**
		 * Leaves name null, while every handler calls name.equals, so the constructor calls here
		 * use the named form.
		 */
		public forEvent()   { super();}
		public forEvent(String name)   {
              		this.name=name;
        	}	          
        	
		// Events for drop box selections
		public void itemStateChanged(ItemEvent ie)    {                     
            		// A combo selection change arrives as two item events, deselect then select.
            		// The first sees the new index and switches the model. The second finds the
            		// old and new indices equal and changes no model.
            		if(name.equals("ConductI")) {
				// The old index is stored before the global RichardsEqn entry is overwritten with
				// the combo's current choice.
				oldConductIndex[0]= RichardsEqn.selectedConductModelIndex[0];
                		RichardsEqn.selectedConductModelIndex[0] = conductProperty[0].getSelectedIndex();
					
				// Only a real change replaces the model, marks a restart and relabels the rows.
				if ( RichardsEqn.selectedConductModelIndex[0] != oldConductIndex[0] )   {  
			    		IconIndex=RichardsEqn.selectedConductModelIndex[0];
			    		restart = true; 
			    		// currentHorizon must be set before setNewConductivity and
			    		// setConductivityChoices, which both index by it.
			    		currentHorizon=0;
			    		// setNewConductivity picks the table entry for this layer and model;
			    		// setConductivityChoices installs it, rewrites the fields and relabels
			    		// them.
			    		setNewConductivity( RichardsEqn.selectedConductModelIndex[0]);
					setConductivityChoices(IconIndex);	
					 						   
			    		ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]); 
			
                                }                				
			}
			else if(name.equals("WaterI")) {	
			    	oldWaterIndex[0]= RichardsEqn.selectedRententModelIndex[0];
    					RichardsEqn.selectedRententModelIndex[0] =waterProperty[0].getSelectedIndex();		
		
		    		if(oldWaterIndex[0] != RichardsEqn.selectedRententModelIndex[0])   {  
					// Water content images follow the three conductivity ones, hence +3;
					// setWaterContentChoices gets the plain model index back by subtracting 3.
					IconIndex= RichardsEqn.selectedRententModelIndex[0]+3;
					restart = true;
					currentHorizon=0;
					setNewWaterContent(RichardsEqn.selectedRententModelIndex[0]);
					setWaterContentChoices(IconIndex-3);
															
					ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}				
			}
			else if(name.equals("ConductII")) {
			    	oldConductIndex[1]= RichardsEqn.selectedConductModelIndex[1];
				RichardsEqn.selectedConductModelIndex[1] =conductProperty[1].getSelectedIndex();

				if (RichardsEqn.selectedConductModelIndex[1] != oldConductIndex[1])   {  
			    		IconIndex= RichardsEqn.selectedConductModelIndex[1];
			    		restart = true;
			    		currentHorizon=1;
			    		setNewConductivity( RichardsEqn.selectedConductModelIndex[1]);
					setConductivityChoices(IconIndex);
					    
			    		ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}
				else   
			    		ModelParameters.lIcon.setIcon(ModelParameters.Images[oldConductIndex[1]]);                              			
			}
			else if(name.equals("WaterII")) {	
			    	oldWaterIndex[1]= RichardsEqn.selectedRententModelIndex[1];
                			RichardsEqn.selectedRententModelIndex[1] =waterProperty[1].getSelectedIndex();		
		
			    	if(oldWaterIndex[1] != RichardsEqn.selectedRententModelIndex[1])    {  
			 		IconIndex= RichardsEqn.selectedRententModelIndex[1]+3;
			 		restart = true;
			 		currentHorizon=1;
			 		setNewWaterContent( RichardsEqn.selectedRententModelIndex[ 1]);
					setWaterContentChoices(IconIndex-3);
					                
			 		ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
                                }
		 		else   
			 		ModelParameters.lIcon.setIcon(ModelParameters.Images[oldWaterIndex[1]+3]);                                           				
			}
			else if(name.equals("ConductIII")) {
			    	oldConductIndex[2]= RichardsEqn.selectedConductModelIndex[2];
                			RichardsEqn.selectedConductModelIndex[2] =conductProperty[2].getSelectedIndex();
		
		    		if (RichardsEqn.selectedConductModelIndex[2] != oldConductIndex[2])   {  
			    		IconIndex= RichardsEqn.selectedConductModelIndex[2];
			    		restart = true;
			    		currentHorizon=2;
                                        setNewConductivity(RichardsEqn.selectedConductModelIndex[2]);
					setConductivityChoices(IconIndex);
					   	       	
			    		ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}
				else   
			    		ModelParameters.lIcon.setIcon(ModelParameters.Images[oldConductIndex[2]]);                             			
			}
			else if(name.equals("WaterIII")) {	
			    	oldWaterIndex[2]= RichardsEqn.selectedRententModelIndex[2];
				RichardsEqn.selectedRententModelIndex[2] =waterProperty[2].getSelectedIndex();		
		
				if (oldWaterIndex[2] != RichardsEqn.selectedRententModelIndex[2])   {  
					IconIndex= RichardsEqn.selectedRententModelIndex[2]+3;
					restart = true;
					currentHorizon=2;
					setNewWaterContent(RichardsEqn.selectedRententModelIndex[2]);
					setWaterContentChoices(IconIndex-3);
					                
					ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}
				else   
					ModelParameters.lIcon.setIcon(ModelParameters.Images[oldWaterIndex[2]+3]);                                           				
			}
			else if(name.equals("ConductIV")) {
			    	oldConductIndex[3]= RichardsEqn.selectedConductModelIndex[3];
				RichardsEqn.selectedConductModelIndex[3] =conductProperty[3].getSelectedIndex();
		
				if (RichardsEqn.selectedConductModelIndex[3] != oldConductIndex[3])   {  
					IconIndex= RichardsEqn.selectedConductModelIndex[3];
					restart = true;
					currentHorizon=3;
					setNewConductivity(RichardsEqn.selectedConductModelIndex[3]);
					setConductivityChoices(IconIndex);
					   	       	
					ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}
				else   
					ModelParameters.lIcon.setIcon(ModelParameters.Images[oldConductIndex[3]]);                             			
			}
			else if(name.equals("WaterIV")) {	
			    	oldWaterIndex[3]= RichardsEqn.selectedRententModelIndex[3];
				RichardsEqn.selectedRententModelIndex[3] =waterProperty[3].getSelectedIndex();		
		
				if (oldWaterIndex[3] != RichardsEqn.selectedRententModelIndex[3])   {  
					IconIndex= RichardsEqn.selectedRententModelIndex[3]+3;
					restart = true;
					currentHorizon=3;
					setNewWaterContent(RichardsEqn.selectedRententModelIndex[3]);
					setWaterContentChoices(IconIndex-3);
					                
					ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}
				else   
					ModelParameters.lIcon.setIcon(ModelParameters.Images[oldWaterIndex[3]+3]);                                           				
			}
			else if(name.equals("ConductV")) {
			    	oldConductIndex[4]= RichardsEqn.selectedConductModelIndex[4];
				RichardsEqn.selectedConductModelIndex[4] =conductProperty[4].getSelectedIndex();
		
				if (RichardsEqn.selectedConductModelIndex[4] != oldConductIndex[4])   {  
					IconIndex= RichardsEqn.selectedConductModelIndex[4];
					restart = true;
					currentHorizon=4;
					setNewConductivity(RichardsEqn.selectedConductModelIndex[4]);
					setConductivityChoices(IconIndex);
				        
					ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}
				else   
					ModelParameters.lIcon.setIcon(ModelParameters.Images[oldConductIndex[4]]);                             			
			}
			else if(name.equals("WaterV")) {	
			    	oldWaterIndex[4]= RichardsEqn.selectedRententModelIndex[4];
				RichardsEqn.selectedRententModelIndex[4] =waterProperty[4].getSelectedIndex();		
		
				if (oldWaterIndex[4] != RichardsEqn.selectedRententModelIndex[4])   {  
					IconIndex= RichardsEqn.selectedRententModelIndex[4]+3;
					restart = true;
					currentHorizon=4;
					setNewWaterContent(RichardsEqn.selectedRententModelIndex[4]);
					setWaterContentChoices(IconIndex-3);
					                
					ModelParameters.lIcon.setIcon(ModelParameters.Images[IconIndex]);               
				}
				else   
					ModelParameters.lIcon.setIcon(ModelParameters.Images[oldWaterIndex[4]+3]);                                           				
			}
			      		
			// Runs after every item event; previously failed fields are rechecked, and their
			// limits now come from the current models.
			performed();
    		}   //end itemStateChanged
        
		// Enter pressed in a text field validates that field
		public void actionPerformed(ActionEvent evt)   {                    
			// Enter in a text field checks only that field.
			if(evt.getSource() instanceof JTextField )   {
				processingTextFieldEvents(name);
				// Cleared so that a following click elsewhere does not check the same field again.
				previousTextField = null;  // the field has just been checked
			}
			else  
				performed();
		}
		
		// validate the previously edited field, then remember this one
		public void mousePressed(MouseEvent evt)   {
                 	// Treats a press as leaving the previous text field, which is checked first.
                 	// If a text field was pressed, its equation image is shown and the failed
                 	// fields are rechecked. This field then becomes the one to check on the next
                 	// press.
                 	String oldField = null;
			if (previousTextField != null)    {
				processingTextFieldEvents(previousTextField);
				oldField = previousTextField;
				previousTextField = null;					
			}	
			if (evt.getSource() instanceof JTextField )  {
				updateEquationImage();                            			
				// The recheck is skipped when the field just checked is the one that failed, so
				// its warning is not raised a second time, and also when the pressed field is
				// blank.
				if ((oldField == null || errorTextField == null || !oldField.equals(errorTextField)) &&
					evt.getSource() != null && ((JTextField)evt.getSource()).getText().trim().length() != 0)   
					performed();
                    
				// Recorded so the next press in any listened widget checks it.
				previousTextField = name;
			}
		}
		/**
		 * Shows the equation of the model that owns the pressed field: conductivity fields use
		 * image index 0 to 2, water content fields the model index plus 3. Names are compared with
		 * equals, so "ConductKI" does not match "ConductKII".
		 */
		private void updateEquationImage() {	  	//update characteristic equation images		
			  		 				
			if (name.equals("ConductKI") || name.equals("ConductAlphaI") || name.equals("ConductNI") )    						  
			    	ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedConductModelIndex[0]]);               			
			else if (name.equals("SatWaterI") || name.equals("ResWaterI") || name.equals("WaterAlphaI") || name.equals("WaterNI"))					   					 
				ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedRententModelIndex[0]+3]);               			
			if (name.equals("ConductKII") || name.equals("ConductAlphaII") || name.equals("ConductNII") )    						  
		    		ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedConductModelIndex[1]]);               			
			else if (name.equals("SatWaterII") || name.equals("ResWaterII") || name.equals("WaterAlphaII") || name.equals("WaterNII"))					   					 
		    		ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedRententModelIndex[1]+3]);               			
			if (name.equals("ConductKIII") || name.equals("ConductAlphaIII") || name.equals("ConductNIII") )    				
				ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedConductModelIndex[2]]);                             			
			else if (name.equals("SatWaterIII") || name.equals("ResWaterIII") || name.equals("WaterAlphaIII") || name.equals("WaterNIII"))					   					 
				ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedRententModelIndex[2]+3]);               			
			if (name.equals("ConductKIV") || name.equals("ConductAlphaIV") || name.equals("ConductNIV") )    						  
			   	ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedConductModelIndex[3]]);                             			
			else if (name.equals("SatWaterIV") || name.equals("ResWaterIV") || name.equals("WaterAlphaIV") || name.equals("WaterNIV"))					   					 
				ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedRententModelIndex[3]+3]);               			
			if (name.equals("ConductKV") || name.equals("ConductAlphaV") || name.equals("ConductNV") )    						  
			    	ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedConductModelIndex[4]]);                             			
			else if (name.equals("SatWaterV") || name.equals("ResWaterV") || name.equals("WaterAlphaV") || name.equals("WaterNV"))					   					 
				ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedRententModelIndex[4]+3]);               			
		}                               // end updateEquationImage         
	
	}//close of forEvent	
	
	/**
	 * Routes one field's check by its listener name. For a thickness entered in row i while
	 * Layer_No equals i, that row is the placeholder, so a layer is added, shown and given that
	 * thickness. Every other name is matched per layer against the remaining field kinds, and the
	 * first match runs its check and returns.
	 */
	void processingTextFieldEvents(final String theLabel)   {		
		if (theLabel.equals("LayerI") ) {
			checkValidSoilThickness(1);	
		}
		else 	{
			for (int i =1 ;i<maxNumLayers ; i++)   {
	 			if (theLabel.equals("Layer"+layerSuffix[i])) {     
					// Example: with two layers, Enter in row III (i=2) makes Layer_No 3, appends a
					// zero-thickness layer, reveals row III and placeholder row IV, then checks
					// the typed thickness.
					if (Layer_No == i ) {
						// thickness typed into the placeholder row adds a new layer
						Layer_No = i + 1;					
						setNewSoilLayer(Layer_No);							
						displayEditedSoilLayer(Layer_No,true);	
						checkValidSoilThickness(Layer_No);
					}
					else {
						checkValidSoilThickness(i + 1) ;
					}
					// Returns whether or not a layer was added, so a thickness name never falls
					// through to the other checks.
					return;  //end early
				}//end if name = 
			} //end of for i		
		// Dispatch for bulk density, organic carbon and the seven model parameters; each check
		// reads the field text and writes the value into newSoil when it passes.
		for (int i = 0; i<maxNumLayers ; i++)  { 
			if (theLabel.equals("Bulk"+layerSuffix[i])) {
				checkValidBulkDen(i+1) ;
				return; // forget other checks
			}
			if (theLabel.equals("OrgCarbon"+layerSuffix[i])) {
				checkValidOrgCarbon(i+1)  ;
				return;
			}
		
			// Conductivity parameter(K,alpha,n) values 
			if (theLabel.equals("ConductK"+layerSuffix[i]))  {
				checkValidSatK(i+1);
				return;
			}
			if (theLabel.equals("ConductAlpha"+layerSuffix[i]))   {
				checkValidBubblingCoeffInConductivity(i+1);
				return;
			}
			if (theLabel.equals("ConductN"+layerSuffix[i]))   {
				checkValidExponentInConductivity(i+1);
				return;
			}
					
			// water content paramater value
			if (theLabel.equals("SatWater"+layerSuffix[i]))   {
				checkValidSatWC(i+1);
				return;
			}
			if (theLabel.equals("ResWater"+layerSuffix[i]))   {
				checkValidResWC(i+1);
				return;
			}				
			if (theLabel.equals("WaterAlpha"+layerSuffix[i]))   {
				checkValidBubblingCoeffInWC(i+1);
				return;
			}
			if (theLabel.equals("WaterN"+layerSuffix[i])) { 
				checkValidExponentInWC(i+1);
				return;
			}
		}
	}
      }   //end processingTextFieldEvents     
       
	//check parameters(textfield inputs)
	public void performed()   {						
		// Rechecks, layer by layer, only the fields whose last check failed. Fields whose flag is
		// still true are not reread here, so typed text reaches newSoil only through the per-field
		// checks.
		errorFree = true;
		for (int i=1; i<=Layer_No; i++)   {
			if (!satKErrorFree[i-1]) 
				checkValidSatK(i);
			if (!exponentCondErrorFree[i-1]) 
				checkValidExponentInConductivity(i);
			if (!bubblinCoeffCondErrorFree[i-1]) 
				checkValidBubblingCoeffInConductivity(i);
			if (!satWCErrorFree[i-1]) 
				checkValidSatWC(i);
			if (!resWCErrorFree[i-1]) 
				checkValidResWC(i);
			if (!exponentWCErrorFree[i-1]) 
				checkValidExponentInWC(i);
			if (!bubblinCoeffWCErrorFree[i-1]) 
				checkValidBubblingCoeffInWC(i);
			if (!bulkDensityErrorFree[i-1]) 
				checkValidBulkDen(i);
			if (!orgCarbonErrorFree[i-1]) 
				checkValidOrgCarbon(i);
			if (!thicknessErrorFree[i-1]) 
				checkValidSoilThickness(i);
			// Stops after the first layer that still has a failure, so later layers' failures wait
			// for a later call.
			if(!errorFree)  
				break;			
		}
	}

	// new residual water content value not within bounds 
	private void checkValidResWC(int LAYER) {  
		// Residual water content (water parameter 4, field wtfParam2) must lie from 0 up to just
		// below the stored saturated value. Math.nextDown makes that bound exclusive, e.g.
		// saturated 0.43 allows at most the largest double below 0.43.
		int I = LAYER-1;
		final double minParameter = 0.0;
		final double maxParameter = Math.nextDown((newSoil.horizon[I].wc).getSatWC());
		// The typical range and its message come from the water content model, so they follow the
		// model chosen for this layer.
		final double lowerLimit = (newSoil.horizon[I].wc).getLowerLimit(4);
		final double upperLimit = (newSoil.horizon[I].wc).getUpperLimit(4);
		final String  warningMesg1 = "Layer "+ Integer.toString(LAYER) + ": "+(newSoil.horizon[I].wc).getName(4) +
					" should be greater than or equal to 0 and less than saturated water content.";
		final String  warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+(newSoil.horizon[I].wc).getErrorMessage(4);
		// The result becomes this field's flag. On success the parsed text is stored and
		// errorTextField cleared; on failure errorFree is cleared and the field's listener name
		// recorded.
		resWCErrorFree[I] = Tools.getErrorAndWarning(wtfParam2[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
		if(resWCErrorFree[I] )  {
			errorTextField = null;
			(newSoil.horizon[I].wc).setParamValue(4,Double.parseDouble(wtfParam2[I].getText()));		 	
		}
		else   {
			errorFree = false;
			errorTextField = "ResWater"+layerSuffix[I];
		}
	}
	
	// new saturated water content value not within bounds
	 private void checkValidSatWC(int LAYER)   {
		// Saturated water content (parameter 3, field wtfParam1) must exceed the stored residual
		// value, via Math.nextUp, and be at most 1. Each of the two water content checks compares
		// against the other value as last accepted, not as currently typed.
		int I = LAYER-1;
		final double minParameter =Math.nextUp((newSoil.horizon[I].wc).getResidualWC());	
		final double maxParameter = 1.0;
		final double lowerLimit = (newSoil.horizon[I].wc).getLowerLimit(3);
		final double upperLimit = (newSoil.horizon[I].wc).getUpperLimit(3);
		final String  warningMesg1 = "Layer "+ Integer.toString(LAYER) + ": "+
					(newSoil.horizon[I].wc).getName(3) +
					" should be greater than the residual water content and less than 1.";
		final String  warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+(newSoil.horizon[I].wc).getErrorMessage(3);
	
		satWCErrorFree[I] = Tools.getErrorAndWarning(wtfParam1[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
		if(satWCErrorFree[I] )   {
			errorTextField = null;	
	 		(newSoil.horizon[I].wc).setParamValue(3,Double.parseDouble(wtfParam1[I].getText()));		 	
		}
		else   {
			errorFree = false;
			errorTextField = "SatWater"+layerSuffix[I];
		}
	}

	//new exponent for constant water content value not within bounds 
	private void checkValidExponentInWC(int LAYER)  {
		// Water content exponent (parameter 2, field wtfParam4): Brooks & Corey and Simmons
		// require a positive value, since Double.MIN_VALUE is the smallest positive double, and
		// van Genuchten a minimum of 1.
		int I=LAYER-1;
		double minParameter = Double.MIN_VALUE;
		double maxParameter = Double.MAX_VALUE;	

		final double lowerLimit = ((newSoil.horizon[I].wc).getLowerLimit(2));
		final double upperLimit = ((newSoil.horizon[I].wc).getUpperLimit(2));
		String powerWarning = "greater than 0.";

		if (newSoil.horizon[I].wc	instanceof  BrooksWaterContent )    {
			minParameter = Double.MIN_VALUE;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than 0.";
		}			
		else if (newSoil.horizon[I].wc	instanceof  SimmonsWaterContent )  {
			minParameter =  Double.MIN_VALUE;
			maxParameter =Double.MAX_VALUE;
			powerWarning = "greater than 0.";
		}
	  	else if (newSoil.horizon[I].wc	instanceof  VanGenuchtenWaterContent )   {
			minParameter = 1;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than 1.";
		} 
	  	String warningMesg1 = "Layer " + Integer.toString(LAYER) + ": "+
			(newSoil.horizon[I].wc).getName(2)+
			" should be " + powerWarning;
		final String warningMesg2  = "Layer "+ Integer.toString(LAYER)+": "+(newSoil.horizon[I].wc).getErrorMessage(2);
		exponentWCErrorFree[I] = Tools.getErrorAndWarning(wtfParam4[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);  
		if(exponentWCErrorFree[I] )    {
			errorTextField = null;	
			(newSoil.horizon[I].wc).setParamValue(2,Double.parseDouble(wtfParam4[I].getText()));
		}				
		else   {
			errorFree = false;
			errorTextField = "WaterN"+layerSuffix[I];
		}
	}
	
	//new bubbling coefficient (hb in Brooks, alpha in van Genuchten) for water content not within bounds
	private void checkValidBubblingCoeffInWC(int LAYER)   {
		// Water content bubbling parameter (parameter 1, field wtfParam3): Brooks & Corey needs a
		// negative value, from -Double.MAX_VALUE to -Double.MIN_VALUE, while Simmons and van
		// Genuchten need a positive one, matching the defaults -22.6, 1.2 and 0.015.
		int I = LAYER-1;
		double minParameter = Double.MIN_VALUE;
		double maxParameter = Double.MAX_VALUE;	
		
		final double lowerLimit = (newSoil.horizon[I].wc).getLowerLimit(1);
		final double upperLimit = (newSoil.horizon[I].wc).getUpperLimit(1);
		String powerWarning = "greater than 0.";

		if (newSoil.horizon[I].wc instanceof  SimmonsWaterContent )  {
			minParameter = Double.MIN_VALUE;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than 0.";
		}
		else if (newSoil.horizon[I].wc instanceof  BrooksWaterContent )  {
			minParameter = -Double.MAX_VALUE;
			maxParameter = -Double.MIN_VALUE;
			powerWarning = "less than 0.";
		}
		else if (newSoil.horizon[I].wc instanceof  VanGenuchtenWaterContent  )   {
			minParameter = Double.MIN_VALUE;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than 0.";		
		}  
		String warningMesg1 = "Layer "+ Integer.toString(LAYER) + ": "+
					(newSoil.horizon[I].wc).getName(1)+" should be "+ powerWarning;
		final String warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+
			(newSoil.horizon[I].wc).getErrorMessage(1);
		bubblinCoeffWCErrorFree[I] = Tools.getErrorAndWarning(wtfParam3[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);			
		if(bubblinCoeffWCErrorFree[I] )    {
			errorTextField = null;				
			(newSoil.horizon[I].wc).setParamValue(1,Double.parseDouble(wtfParam3[I].getText()));		 	
		} 
		else   {
			errorFree = false;
			errorTextField = "WaterAlpha"+layerSuffix[I];
		}
	}
	
	//new Brooks/Corey exponent (or van Genuchten n) for conductivity not within bounds
	private void checkValidExponentInConductivity(int LAYER)  {
		// Conductivity exponent (parameter 2, field ctfParam3): at least 2 for Brooks & Corey,
		// positive for Gardner and at least 1 for van Genuchten.
		int I = LAYER-1;
		double minParameter = Double.MIN_VALUE;
		double maxParameter = Double.MAX_VALUE;		
			
		final double lowerLimit = (newSoil.horizon[I].k).getLowerLimit(2);
		final double upperLimit = (newSoil.horizon[I].k).getUpperLimit(2);
		String powerWarning = "greater than 0.";
	  	if (newSoil.horizon[I].k	instanceof  BrooksConductivity )  {
			minParameter = 2.;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than or equal to 2.";
		}
	  	else if (newSoil.horizon[I].k	instanceof  GardnerConductivity )   {
			minParameter = Double.MIN_VALUE;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than 0.";
		}
	  	else if (newSoil.horizon[I].k	instanceof  VanGenuchtenConductivity )  	{
			minParameter = 1.;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than 1.";
		}  				
		String warningMesg1 = "Layer "+ Integer.toString(LAYER) +": "+
					(newSoil.horizon[I].k).getName(2)+" should be "+ powerWarning;
		final String warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+(newSoil.horizon[I].k).getErrorMessage(2);
		exponentCondErrorFree[I] = Tools.getErrorAndWarning(ctfParam3[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
		if(exponentCondErrorFree[I] ) 	{
			errorTextField  = null;				
			(newSoil.horizon[I].k).setParamValue(2,Double.parseDouble(ctfParam3[I].getText()));
		}
		else  {
			errorFree = false;
			errorTextField = "ConductN"+layerSuffix[I];
		}
	}

	// new bubbling coefficient (hc in Gardner, hb in Brooks, alpha in van Genuchten) for conductivity not within bounds
	private void checkValidBubblingCoeffInConductivity(int LAYER)  {
		// Conductivity bubbling parameter (parameter 1, field ctfParam2): negative for Brooks &
		// Corey and Gardner, whose defaults are -22.6 and -29.6, and positive for van Genuchten,
		// default 0.015.
		int I = LAYER-1;
		double minParameter = Double.MIN_VALUE;
		double maxParameter = Double.MAX_VALUE;		
		final double lowerLimit = (newSoil.horizon[I].k).getLowerLimit(1);
		final double upperLimit = (newSoil.horizon[I].k).getUpperLimit(1);
		
		String powerWarning = "greater than 0.";
	  	if (newSoil.horizon[I].k	instanceof  BrooksConductivity )  {
			minParameter = -Double.MAX_VALUE;
			maxParameter = -Double.MIN_VALUE;
			powerWarning = "less than 0.";
		}
	  	else if (newSoil.horizon[I].k	instanceof  GardnerConductivity )  {
			minParameter = -Double.MAX_VALUE;
			maxParameter = -Double.MIN_VALUE;
			powerWarning = "less than 0.";
		}
	  	else if (newSoil.horizon[I].k	instanceof  VanGenuchtenConductivity )   {
			minParameter = Double.MIN_VALUE;
			maxParameter = Double.MAX_VALUE;
			powerWarning = "greater than 0.";
		}
			  	
		String warningMesg1 = "Layer "+ Integer.toString(LAYER) +": "+
					(newSoil.horizon[I].k).getName(1)+" should be "+ powerWarning;
		String warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+(newSoil.horizon[I].k).getErrorMessage(1);
		bubblinCoeffCondErrorFree[I] = Tools.getErrorAndWarning(ctfParam2[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
		if(bubblinCoeffCondErrorFree[I] ) 	{
			errorTextField = null;	
			(newSoil.horizon[I].k).setParamValue(1,Double.parseDouble(ctfParam2[I].getText()	));
		}	
		else  {
			errorFree = false;
			errorTextField = "ConductAlpha"+layerSuffix[I];
		}
	}
	
	//new (saturated) conductivity for conductivity not within bounds
	private void checkValidSatK(int LAYER)  {
		// Saturated conductivity (parameter 3, field ctfParam1) must be positive whatever the
		// model; only the typical range and message come from the model.
		int I = LAYER-1;
		final double minParameter = Double.MIN_VALUE;
		final double maxParameter = Double.MAX_VALUE;
		final double lowerLimit = (newSoil.horizon[I].k).getLowerLimit(3);
		final double upperLimit = (newSoil.horizon[I].k).getUpperLimit(3);
		final String warningMesg1 = "Layer "+ Integer.toString(LAYER)+": "+ (newSoil.horizon[I].k).getName(3) +" should be greater than 0.";
			final String warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+(newSoil.horizon[I].k).getErrorMessage(3);
			satKErrorFree[I] = Tools.getErrorAndWarning(ctfParam1[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
			if(satKErrorFree[I] ) 	{
				errorTextField = null;	
				(newSoil.horizon[I].k).setParamValue(3,Double.parseDouble(ctfParam1[I].getText())	);
			}
			else   {
				errorFree = false;
				errorTextField = "ConductK"+layerSuffix[I];
			}
		}

	//new soil layer thickness not within bounds
	void checkValidSoilThickness(int LAYER)   {
		// Checks a layer thickness, then re-stacks depths from that layer down. Hard and typical
		// ranges are both simply positive, so both messages are the same.
		int I = LAYER-1;
		
		final double  minParameter = Double.MIN_VALUE;
		final double  maxParameter = Double.MAX_VALUE;	
		final double  lowerLimit = Double.MIN_VALUE;
		final double  upperLimit = Double.MAX_VALUE;	
		final String  warningMesg1 = "Layer " + Integer.toString(LAYER)+": "+
									 "Soil layer thickness should be greater than 0.";
		final String  warningMesg2 = "Layer " + Integer.toString(LAYER)+": "+
									 "Soil layer thickness should be greater than 0.";
		
		thicknessErrorFree[I]= Tools.getErrorAndWarning(tfLayer[I],  minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
		if(thicknessErrorFree[I] ) {
			errorTextField = null;
			
			// The first layer uses the single-argument setLength; later layers start at the bottom
			// of the layer above.
			if (I == 0)    { 
				newSoil.horizon[I].setLength( Double.parseDouble(tfLayer[I].getText()) );
			} 
			else   {
				double topDepth = newSoil.horizon[I-1].depthBottom;
			  	double botDepth = topDepth + Double.parseDouble(tfLayer[I].getText() );
				(newSoil.horizon[I]).setLength(topDepth, botDepth);  
			}
			// Every lower layer keeps its thickness and moves to follow. E.g. thicknesses 10, 20
			// and 30 with layer 2 changed to 25 give 10-35 and 35-65.
			for (int j=I+1;j<newSoil.nHorizons ;j++){ // shift the layers below, keeping their thickness
				
				double topDepth = newSoil.horizon[j-1].depthBottom;
				double botDepth = topDepth + newSoil.horizon[j].getLength();
				(newSoil.horizon[j]).setLength(topDepth, botDepth);
			}
             	}
                else  {
        		errorFree = false;
        		errorTextField = "Layer"+ layerSuffix[I];
        	}
	}
	
	//new organic carbon not within bounds
	void checkValidOrgCarbon(int LAYER)   {
		// Organic carbon: any value from 0 upward passes, with 0 to 0.5 passed as the typical
		// range with its own message.
		int I=LAYER-1;
	 	final double minParameter = 0;
	 	final double maxParameter = Double.MAX_VALUE;
		final double lowerLimit = 0;
		final double upperLimit = 0.5;
		final String  warningMesg1 = "Layer "+ Integer.toString(LAYER)+": "+"Organic carbon content should be greater than or equal to 0.";
		final String  warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+"Organic carbon content usually ranges from 0.0 to 0.5.";
		orgCarbonErrorFree[I]= Tools.getErrorAndWarning(orgCarbon[I],  minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
		if(orgCarbonErrorFree[I]) {
			errorTextField = null;		
			newSoil.horizon[I].setOC(Double.parseDouble(orgCarbon[I].getText()));
		}
		else   {
			errorFree = false;
			errorTextField = "OrgCarbon"+layerSuffix[I];
		}
	}
	
	//new bulk density not within bounds
	void checkValidBulkDen(int LAYER)    {
		// Bulk density must be positive, with 0.5 to 2.0 passed as the typical range.
		int I=LAYER-1;
		final double minParameter = Double.MIN_VALUE;	
		final double maxParameter = Double.MAX_VALUE;
		final double lowerLimit = 0.5;
		final double upperLimit = 2.0;	
		final String warningMesg1 = "Layer "+ Integer.toString(LAYER)+": "+"Bulk density should be greater than 0."; 
		final String warningMesg2 = "Layer "+ Integer.toString(LAYER)+": "+"Bulk density usually ranges from 0.5 to 2.0.";
                
		bulkDensityErrorFree[I] = Tools.getErrorAndWarning(bulkDen[I], minParameter, maxParameter, lowerLimit, upperLimit, warningMesg1, warningMesg2);
		if(bulkDensityErrorFree[I] ) {
			errorTextField = null;	
			(newSoil.horizon[I]).setBulkDensity(Double.parseDouble(bulkDen[I].getText()));
		}
		else  {
			errorFree = false;
			errorTextField = "Bulk"+layerSuffix[I];
		}
	}			
	/**
	 * Writes a conductivity model's parameters 3, 1 and 2 into the layer's three fields, each
	 * formatted with the model's decimal digits for that parameter.
	 */
	private void setTextFields(Conductivity cM, int LAYER)   {
		int I =LAYER-1;

		ctfParam1[I].setText(Tools.formatDouble(cM.getParamValue(3),cM.getDecimalDigits(3), 0));
		ctfParam2[I].setText(Tools.formatDouble(cM.getParamValue(1),cM.getDecimalDigits(1), 0));
		ctfParam3[I].setText(Tools.formatDouble(cM.getParamValue(2),cM.getDecimalDigits(2), 0));
 	}
	
	/**
	 * Water content counterpart: parameters 3, 4, 1 and 2 go into wtfParam1 to wtfParam4.
	 */
	private void setTextFields(WaterContent wM,  int LAYER)  {
		int I=LAYER-1;
		
 		wtfParam1[I].setText(Tools.formatDouble(wM.getParamValue(3), wM.getDecimalDigits(3), 0));
		wtfParam2[I].setText(Tools.formatDouble(wM.getParamValue(4), wM.getDecimalDigits(4), 0));
		wtfParam3[I].setText(Tools.formatDouble(wM.getParamValue(1), wM.getDecimalDigits(1), 0));
		wtfParam4[I].setText(Tools.formatDouble(wM.getParamValue(2), wM.getDecimalDigits(2), 0));
 	}
        /**
         * Only selects the model for currentHorizon; nothing in newSoil changes until
         * setConductivityChoices runs.
         */
        void setNewConductivity(int KIndex) {
		newK = defaultConductivity[currentHorizon][KIndex];
	}
                
	void setNewWaterContent(int WCIndex)    {
		newWC = defaultWaterContent[currentHorizon][WCIndex];
	}
        
	/**
	 * Installs newK in the current layer, refreshes its three fields from the layer's model and
	 * relabels them from row KIndex of conductivityPara.
	 */
	void setConductivityChoices(int KIndex)  {
		(newSoil.horizon[currentHorizon]).setConductivity(newK);
		setTextFields(newSoil.horizon[currentHorizon].k, currentHorizon+1);
		clK[currentHorizon].setText(conductivityPara[KIndex][0]);   
		clAlpha[currentHorizon].setText(conductivityPara[KIndex][1]);   
		clN[currentHorizon].setText(conductivityPara[KIndex][2]);   		
	}

	/**
	 * Same for water content, with four fields and labels taken from row WCIndex of
	 * rententionPara.
	 */
	void setWaterContentChoices(int WCIndex)   {
               	(newSoil.horizon[currentHorizon]).setWaterContent(newWC);
		setTextFields(newSoil.horizon[currentHorizon].wc, currentHorizon+1);		
		wlK[currentHorizon].setText(rententionPara[WCIndex][0]);   
		wlTheta[currentHorizon].setText(rententionPara[WCIndex][1]); 
		wlAlpha[currentHorizon].setText(rententionPara[WCIndex][2]); 
		wlN[currentHorizon].setText(rententionPara[WCIndex][3]); 
	}
	
	// save new data to Soil s
	public boolean saveNewSoilData()   {		
		// Rechecks failed fields. If none fails, it sets RichardsEqn.length to the new bottom
		// depth, decides whether the edit needs a restart and publishes newSoil as
		// RichardsEqn.editingSoil. Otherwise it returns false without publishing.
		performed();
		
		if (errorFree)  {
			RichardsEqn.length = newSoil.horizon[newSoil.nHorizons-1].depthBottom;
                        
			// Layer count is compared first. The per-layer loop below indexes oldSoil and
			// orignCindex, which are sized to the original count, so it runs only when the counts
			// are equal.
			if (newSoil.nHorizons != oldSoil.nHorizons)   				
				restart = true;
			else if(  Math.abs(RichardsEqn.length - oldSoil.horizon[oldSoil.nHorizons-1].depthBottom)   >  1E-08 )
				restart = true;
			else    {
				// A difference beyond 1E-08 in any layer's model choice, parameters, organic
				// carbon, bulk density or thickness sets restart. A restart already set by a combo
				// change is never cleared here.
				for (int i=0; i<newSoil.nHorizons; i++)    {
					if (RichardsEqn.selectedConductModelIndex[i] != orignCindex[i] )  { 
						restart = true;
						break;
					}
		
					else if (RichardsEqn.selectedRententModelIndex[i] != orignWCindex[i] )  { 
						restart = true;
						break;
					}
					else    
					for(int j=1;j<=3; j++)  {
						// Conductivity models are compared on parameters 1 to 3 and water content
						// models on 1 to 4, matching the fields shown.
						if ( Math.abs(newSoil.horizon[i].k.getParamValue(j) - oldSoil.horizon[i].k.getParamValue(j))   > 1E-08 ) {
							restart = true;
							break;
						}		
					}	
					// The inner break leaves only the parameter loop, so the layer loop is left
					// here.
					if (restart) 
						break;
					else    
					for(int j=1;j<=4; j++)  {
						if ( Math.abs(newSoil.horizon[i].wc.getParamValue(j) - oldSoil.horizon[i].wc.getParamValue(j))   > 1E-08 ) {
							restart = true;
							break;
						}
					}		
					if (restart) 
						break;
					if ( Math.abs(newSoil.horizon[i].getOC() - oldSoil.horizon[i].getOC()) > 1E-08)   {
						restart = true;
						break;
					}	
					if (Math.abs(newSoil.horizon[i].getBulkDensity() - oldSoil.horizon[i].getBulkDensity()) > 1E-08 )  {
						restart = true;
						break;
					}	
					if (Math.abs(newSoil.horizon[i].getLength() - oldSoil.horizon[i].getLength()) > 1E-08)    {
						restart = true;
						break;
					}
				}   //end for (int i=0; i<newSoil.nHorizons; i++)
			}  //end if (newSoil)
                                        			
			// Published only after every recheck passes; oldSoil stays available to
			// reStoreOriginalSoil.
			RichardsEqn.editingSoil = newSoil;				
		}  //end if (errorFree)
						
		return errorFree;		
	}//end saveNewSoilData	
	
	/**
	 * Panel-level listener for the equation image; event coordinates are in this panel's space,
	 * the same as rectC and rectW.
	 */
	class MouseClickListener extends MouseAdapter  {
		
		/**
		 * Scans the active layers. A point in a conductivity rectangle shows that layer's
		 * conductivity equation, otherwise a point in a water content rectangle shows its water
		 * equation. Conductivity is tested first and the scan stops at the first hit.
		 */
		public void mouseEntered(MouseEvent e)  {//more than one rect could contain the pt					
			int x = e.getX();
			int y = e.getY();
			for (int i=0; i<Layer_No; i++)   { //sort through all the layers
				if (rectC[i].contains(x,y))  {
					ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedConductModelIndex[i]]);              
					break;					
				}
				else if (rectW[i].contains(x,y))  {
					ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedRententModelIndex[i]+3]);              
					break;
				}
			}							
		}//end mouseEntered
		/**
		 * On exit through a layer's model area, the image goes to the first layer's conductivity
		 * or water content equation, whichever kind of rectangle held the point.
		 */
		public void mouseExited(MouseEvent e)  {//more than one rect could contain the pt					
			int x = e.getX();
			int y = e.getY();
			for (int i=0; i<Layer_No; i++)  {//sort through all layers
				if (rectC[i].contains(x,y))  {
					ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedConductModelIndex[0]]);              
					break;					
				}
				else  if (rectW[i].contains(x,y))   {
					ModelParameters.lIcon.setIcon(ModelParameters.Images[RichardsEqn.selectedRententModelIndex[0]+3]);              
					break;
				}
			}																				
		} //end mouseExited for layer listener
	}//end MouseClickListener
	/**
	 * Restores the original model indices of each original layer, republishes oldSoil as
	 * RichardsEqn.editingSoil and clears restart. Slots the constructor set to 2 beyond the
	 * original count are left as they are.
	 */
	public void reStoreOriginalSoil()  {
		for(int i=0; i<oldSoil.nHorizons; i++)   {
			RichardsEqn.selectedConductModelIndex[i] = orignCindex[i];
			RichardsEqn.selectedRententModelIndex[i] = orignWCindex[i];
			RichardsEqn.editingSoil = oldSoil;
			restart = false;										
		}
	}
}//end class
