import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.util.Vector;

/**
 * Applet that holds the shared simulation state and settings as static fields, plus the unit
 * conversion and model lookup helpers used by the other panes.
 */
public class RichardsEqn extends Applet
{ // Declaration section
    /**
     * MLAYERS equals the length of selectedConductModelIndex and selectedRententModelIndex, so a
     * soil may have at most this many horizons.
     */
    public final static int MLAYERS = 5;
    // Maximum number of layers for composite soils
    public final static int MAXLINES = 5;
    // Maximum number of solution lines to save
    public final static int MAX_BC = 100;
    // Maximum number of boundary conditions
    public final static double ESSENTIALLY_ZERO = 1.0e-10;
    // Used as the initial points
    public final static Color[]
    colorLine = {Color.red, Color.blue, Color.black, Color.green, Color.magenta};
    public static Soil editingSoil = null; //Modified at UI
    /**
     * The order here must match the case numbers in storeLength, displayLength, formatLength and
     * formatVelocity, since selectedLengthUnit indexes both.
     */
    public static String[] lengthUnits = {"cm", "m", "ft"};//The latter two coherent with cm. UI added
    /**
     * The order here must match the case numbers in storeTime, displayTime, formatTime and
     * formatVelocity, since selectedTimeUnit indexes both.
     */
    public static String[] timeUnits = {"hr", "min", "sec", "day"};
    public static int selectedLengthUnit = 0; //For time series graph. Default: cm. UI added
    public static int selectedTimeUnit = 0; // Default: hr
    public static int iterations = 0;
    public final static boolean DEBUG = false;
    public static boolean diffsoilModel = false; // true: Call the soil model dialog box
    public static boolean restart    = false;
    // Because the flow is transient, the initial condition changes,
    // need this to restart
    public static boolean escape = false;
    public static boolean simDone = false;
    public static boolean errorFree = true;
    // Used in defining the View | Full Screen button
    public static String errorMessage = null;
    public static boolean usingKoc = false;
    // Does not apply to sorption model, though implemented here
    static double timeIntv = 0.1;
    // hr, intial time interval for time series transient simulation
    static double fluxAt0 = 1.0;
    // cm/hr, specified at boundary 0
    static double fluxAtL = 0.0;
    // cm/hr, specified at boundary L
    static double mixedFlux = 0.0;
    // cm/hr, specified at boundary 0 or L for mixed BC
    static double rainfall = 1.0;
    // cm/hr, rainfall intensity used in infiltration BC
    static double criticalPot = -1000.0;
    // critical matric potential for which a surface runoff occurs for infiltration BC
    static double length = 50.0;
    // Slab length
    static double alpha;
    // Slope (steady state saturation)
    static double criticalTime = 0.5;
    // the critical time used in ReportTablePanel
    static double[] h;
    // levels of constant potential in steady-state saturation
    static int xGraph;
    // x -dimension of the graph window
    static int yGraph;
    // y -dimension of graph window
    static int yAlpha;
    // the last y -dimension of graph window
    static int currentLine = 0;
    // Currently used line for the solution
    static int jLines = 1;
    // Number of lines saved for time series transient profiles
    static boolean semiInfiniteSelected = false;//UI not used up to now
    static Horizon[] horizons;
    static Horizon  reservedHorizon = null;
    static Soil soil;//Selected soil in soil combobox
    static InitialCondition ic;
    /**
     * bc holds up to MAX_BC entries and mBC indexes the entry currently in use.
     */
    static BoundaryCondition[] bc = new BoundaryCondition[MAX_BC];
    static int mBC = 0;
    // Index of current boundary condition. Used in BoundaryConditionPane
    // Used in BoundaryConditionDialog
    static Solution[] output = new Solution[MAXLINES];
    static RichardsEqnSolver experiment;
    static TransportProperties tp;
    // The same range as the Canvas for new plot
    // The same range as the Canvas for display
    // absolute values of position for saving comma format separated text file
    static double xmin = 0.;
    static double ymin = 0.;
    static double xmax = 50.;
    static double ymax = 20.;
    // to calculate log10(x)=ln(x)/ln(10),
    // set up ln(10) once at the beginning to save time
    static double ln10 = Math.log(10.);
    static boolean newBC0 = false;
    // Indicate if the lower boundary must covert to pressure head
    static boolean newBCL = false;
    static String simString;
    static int selectedGraphIndex = 0;
    // l index of the graph type selected, used also by InitialGrap (vs Flux or Result)
    static int selectedGraphIndex2 = 14;
    // l index of the type selected, used by InitialGraph (vs Flux or Result); Updated in
    // InitialPane and SoilPane; Save and load
    // index of selected initial condition. Update in NewDialog; save and load
    static int selectedInitialCond = 0;
    // index of selected initial condition2. Updated in InitialPane; save and load;
    // also used in NewDialog
    static int selectedInitialCond2 = 0;
    // Old index of selected initial condition2. Used in SaveXfileDialog and SimulateDialog.
    // Updated in InitialPane; save and load.
    static int oldInitialCond2 = 0;
    static int selectedBoundaryCond = 0;
    // index of boundary condition at 0, updated at CHEMFLOExtraProperties
    static int selectedBoundaryCondAtL = 0;
    // index of boundary condition at L, updated at CHEMFLOExtraProperties
    // index of chemical related boundary condition at 0, updated at InitialPane
    static int selectedChemBoundaryCond = 0;
    // index of chemical related boundary condition at L, updated at InitialPane
    static int selectedChemBoundaryCondAtL = 1;
    //update at SoilPane, NewDialog, CHEMFLOExtraProperties
    static int[] selectedConductModelIndex = {2, 2, 2, 2, 2};
    /**
     * A value of 2 in either default array is the van Genuchten model, following
     * getConductivityModelIndex and getWaterContentModelIndex.
     */
    static int[] selectedRententModelIndex = {2, 2, 2, 2, 2};
    static double[] meshPosition, matricPotential;
    static double[] chemConcentration;
    // updated at InitialPane
    // used in MainScreen, NewDialog
    // updated at InitialPane, NewDialog
    static double matricChemPotInitial = 10.;
    static double matricPotInitial = -1000.;
    // updated at InitialPane
    // updated at InitialPane, NewDialog
    static double wcInitial = 0.25;
    // critical position slider value in ReportTablePanel
    static double criticalPosition = 0.0;
    // updated at InitialPane, NewDialog;
    // used in BoundaryInformationPane, RichardsEqnSolver, RichardsEqnSolverCDE
    static double matricPotAt0 = 0.;
    // update at InitialPane, NewDialog;
    // used in BoundaryInformationPane, RichardsEqnSolver, RichardsEqnSolverCDE
    static double matricPotAtL = -1000.;
    // updated at InitialPane, NewDialog. Value for outflow soln conc at 0
    // updated at InitialPane. Used in BoundaryInformationPane, RichardsEqnSolver, RichardsEqnSolverCDE
    // updated at NewDialog; default value of deposition concentration
    static double  matricChemPotAt0 = 100., matricChemSoilPotAt0 = 100.;
    static double matricChemPotAtL = 10.;
    // used in BoundaryInformationPane, RichardsEqnSolver, RichardsEqnSolverCDE
    // *************************************************************************************
    static double initPondingDepth = 20.;
    // *************************************************************************************
    static double[] Position, Alpha, Beta, Gamma, Kd;
    static int waterPartCoeIndex = 0;
    // index of water content determination method;  Updated in NewDialog; save and load
    static int firstDegLiqIndex = 0;
    // index of first-order degradation of solute in the liquid phase of soil(only)
    static int firstDegSoilIndex = 0;
    // index of first-order degradation of solute in the solid phase of soil(only)
    static int zeroDegIndex      = 0;
    // *************************************************************************************
    // index of zero-order degradation of solute; not fully implemented,here for compatibility only
    // Default diffusion coefficient
    static double diff = 0.03;        // cm**2/h
    // Default longitudinal dispersion length
    static double disp = 2.0;         // cm
    static double Koc   = 0.;         // Used in other classes
    static double kd    = 0.;         // Kd constant
    static double alph  = 0.;         // first-order degradation rate in liquid phase (only)
    static double beta  = 0.;         // first-order degradation rate in solid phase (only) for all drift processes
    static double gamma = 0.;         // Zero-order degradation rate in aqueous system only
    // used in FlowSimulation as a criterion for no likely solution
    static double massBalanceCriterion = 0.5;
    // Soil names contained in the soil list
    static Vector allSoilNames = new Vector(20, 10);
    static int    currentSoilIndex = 0; // Index of current Soil
    static String currentSoilName;      // Name of current Soil
    // Time step, hr, after every dz thickness change
    static double dt = 0.005;
    // Initial node spacing, cm, step after every dt time
    static double dz = 0.5;
    // Solution convergence parameter
    static double converg = 0.0001;
    // Error estimation parameters: maximum absolute error, cm,
    // which could be any value
    static double maxAbsError = 0.125;
    // Error estimation parameters: maximum relative error, %
    // which should be less than 5%
    static double maxRelaError = 5.;
    // Critical cumulative matric flux, cm3/cm2 used in reportpanel,
    // which should be a positive value
    static double criticalCumuFlux = 2.5;
    static public boolean stop = false;
    static public String osName; // Operating system name
    // Font for displaying labels; will be set in constructor
    public static Font labelFont = new Font("Serif", Font.BOLD, 14);
    // Font for displaying combo boxes; will be set in constructor
    public static Font comboBoxFont = new Font("Serif", Font.BOLD, 13);
    // Font for displaying button text; will be set in constructor
    public static Font buttonTextFont = new Font("Serif", Font.BOLD, 12);
    // Font for table header text; will be set in constructor
    public static Font tableHeaderFont = new Font("Serif", Font.BOLD, 12);
    // Font for displaying comments; will be set in constructor
    public static Font noteFont = new Font("Dialog", Font.PLAIN, 12);
    public static Font noteFontI = new Font("Dialog", Font.PLAIN, 14);
    // Font for displaying contents in text fields
    public static Font textFieldFont = new Font("Dialog", Font.PLAIN, 12);
    // Font for displaying graph numbers
    public static Font graphNumberFont = new Font("Dialog", Font.PLAIN, 12);
    // Font for displaying special characters such as theta
    public static Font equationFont = new Font("Serif", Font.PLAIN, 12);
    public static String
    htmlFontSize = "<Font Size= 3>"; // Font size used in HTML tags
    // Toggles between methods used to solve CDE
    final static boolean TEST_CDE = false;
    /**
     * Initialization constructor
     */
    RichardsEqn() {
        // osName must be set before this constructor runs, or startsWith throws a
        // NullPointerException.
        if (osName.startsWith("Windows")) {
            labelFont = new Font("Serif", Font.BOLD, 14);
            comboBoxFont = new Font("Serif", Font.BOLD, 13);
            buttonTextFont = new Font("Serif", Font.BOLD, 12);
            tableHeaderFont = new Font("Serif", Font.BOLD, 12);
            noteFont = new Font("Dialog", Font.PLAIN, 12);
            noteFontI = new Font("Dialog", Font.PLAIN, 14);
            htmlFontSize = "<Font Size= 3>";
        } else if (osName.equals("Linux") || osName.equals("Solaris")) {
            labelFont = new Font("Serif", Font.BOLD, 12);
            comboBoxFont = new Font("Serif", Font.BOLD, 11);
            buttonTextFont = new Font("Serif", Font.BOLD, 11);
            tableHeaderFont = new Font("Serif", Font.BOLD, 10);
            noteFont = new Font("Dialog", Font.PLAIN, 11);
            noteFontI = new Font("Dialog", Font.PLAIN, 13);
            equationFont = new Font("SansSerif", Font.PLAIN, 11);
            htmlFontSize = "<Font Size= 2>";
        } else if (osName.equals("Mac OS X")) {
            textFieldFont  = new Font("Dialog", Font.PLAIN, 11);
            graphNumberFont  = new Font("Dialog", Font.PLAIN, 11);
            noteFont       = new Font("Dialog", Font.PLAIN, 11);
            noteFontI      = new Font("Dialog", Font.PLAIN, 13);
            equationFont   = new Font("SansSerif", Font.PLAIN, 11);
            htmlFontSize = "<Font Size= 2>";
        }
        // The constructor tests for theta because equation labels show Greek letters, and the
        // platform branches above may have replaced equationFont.
        if (!equationFont.canDisplay('\u03b8')) {
            // if current font cannot display Greek characters,
            // select one that can display Greek characters
            GraphicsEnvironment
            gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
            String fontnames[] = gEnv.getAvailableFontFamilyNames();
            int i;
            // If no family can show theta, equationFont is left as the last family tried, not as
            // the original font.
            for (i = 0; i < fontnames.length; i++) {
                equationFont = new Font(fontnames[i], Font.PLAIN, 12);
                if (equationFont.canDisplay('\u03b8')) {
                    break;
                }
            }
            // i equals fontnames.length when no font could display theta
            System.out.println(fontnames.length + ", " + i
                + (i < fontnames.length ? ", " + fontnames [i] : ""));
        }
        // The constructor resets these static fields, so a later construction starts from the same
        // defaults.
        matricPotInitial    = -1000.;
        matricChemPotInitial  = 10.;
        matricPotAt0        = 0.;
        alpha            = 90.;  // Default slope for steady-state saturation
        // getSoilNames must run first, and the soil list must not be empty, or elementAt(0)
        // throws.
        getSoilNames(CHEMFLO.soilIO.soilList);
        currentSoilName = (String)allSoilNames.elementAt(0);
        // setCurrentSoil assigns editingSoil, which the Soil constructor below reads, so this call
        // must come first.
        setCurrentSoil(currentSoilName); // Default soil
        // Set up initial soil
        soil = new Soil(currentSoilName, editingSoil.getLength(),
        editingSoil.horizon[0].getBulkDensity(), editingSoil.horizon[0].getOC(),
        editingSoil.horizon[0].wc, editingSoil.horizon[0].k);
        // The initial condition takes matricPotInitial, reset above to -1000.
        ic   = new InitialCondition(matricPotInitial, true);
        semiInfiniteSelected = false;
        // Index of current boundary condition used in BoundaryConditionPane
        bc[mBC] = new BoundaryCondition(criticalTime);
        bc[mBC].setPotentialAt0(matricPotAt0);
        bc[mBC].setPotentialAtL(matricPotAtL);
        bc[mBC].setConcAt0     (matricChemPotAt0, BoundaryCondition.SOLUTION_CONCENTRATION);
        bc[mBC].setConcAtL     (matricChemPotAtL);
        // tp is built from the degradation, sorption, dispersion and diffusion fields, all 0
        // except disp 2.0 and diff 0.03 at this point.
        tp = new TransportProperties(alph, beta, gamma, kd, disp, diff);
        // The solver takes the boundary condition just filled in at bc[mBC]; setInitialCondition
        // must run before simulate.
        experiment = new RichardsEqnSolver(soil, ic, bc[mBC], alpha, criticalPosition);
        experiment.setInitialCondition();
        // Set up maximum X-axis
        if (bc[mBC].getWaterBCTypeAtL() != BoundaryCondition.SEMI_INFINITE) {
            xmax = soil.getLength();
        } else {
            xmax = 50.;
        }
        // The first run goes only to criticalTime, 0.5 hr by default, and its summary text is kept
        // in simString.
        simString = experiment.simulate(criticalTime);
        // The first solution goes into slot currentLine and takes the solver's arrays and saved
        // series as they are after the run.
        output[currentLine] = new Solution(experiment.getNumberPoints(),
        experiment.getPositionArray(),
        experiment.getMatricPotentialArray(),
        experiment.getFluxWaterArray(),
        experiment.cumFluxWater, soil,
        experiment.angle, experiment.positionSaved,
        experiment.time, experiment.mp,
        experiment.q,  experiment.nPointsSaved,
        experiment.ic.isFinite);
        // criticalPosition starts as the depth of that first solution.
        criticalPosition = output[currentLine].depth;
        // May be obsolete
        for (int i = 1; i < MAXLINES; i++)
            output[i] = new Solution(); // Prepare only
    }
    /**
     * Set current soil, editingSoil: to display soil panel, self-diagnostic
     */
    static void setCurrentSoil(String name) {
        // The name must be one the soil list knows; getSoilNames trims names, so lookups should
        // use trimmed names.
        int index = CHEMFLO.soilIO.getIndexOfSelectedSoil(name);
        Soil selectedSoil = (Soil)CHEMFLO.soilIO.soilList.get(index);
        // Reset length before recomputing it
        length = 0;
        // May be obsolete below (recheck if necessary), but has no harm
        for (int i = 0; i < selectedSoil.nHorizons; i++) {
            String modelName = getConductivityModel(selectedSoil.horizon[i].k);
            selectedConductModelIndex[i] = getConductivityModelIndex(modelName);
            modelName = getWaterContentModel(selectedSoil.horizon[i].wc);
            selectedRententModelIndex[i] = getWaterContentModelIndex(modelName);
        }
        editingSoil = selectedSoil;
        // Length is the bottom depth of the deepest horizon, so the soil needs at least one
        // horizon. Example: horizons ending at 20 and 50 give 50.
        length     = editingSoil.horizon[editingSoil.nHorizons - 1].depthBottom;
    }
    /**
     * Set up all the soil names in allSoilName Vector.
     */
    static void getSoilNames(Vector soilList) {
        // The vector is cleared first, so a repeated call does not leave duplicate names.
        allSoilNames.removeAllElements();

        for (int i = 0; i < soilList.size(); i++) {
            Soil tempSoil = (Soil) soilList.get(i);
            allSoilNames.addElement(tempSoil.name.trim());
        }
    }
    /**
     * Methods for converting to internal units First: Length units.
     *
     * @param a length cm, m, ft
     */
    static double storeLength(double a) {
        // An unknown unit index leaves the value unchanged, as cm.
        double tempA = a;

        switch (selectedLengthUnit) {
        case 0: // cm
            tempA = a;
            break;

        case 1: // m
            // Example: 2 m becomes 200 cm.
            tempA = a * 100.;
            break;

        case 2: // ft
            // Example: 1 ft becomes 30.48 cm.
            tempA = a * 30.48;
            break;
        }

        return tempA;
    }
    /**
     * Convert internal units to display units Length
     *
     * @param a length cm, m, ft
     */
    static double displayLength(double a) {
        // This is the inverse of storeLength. Example: 150 cm shows as 1.5 m; an unknown index
        // shows cm.
        double tempA = a;

        switch (selectedLengthUnit) {
        case 0: // cm
            tempA = a;
            break;

        case 1: // m
            tempA = a / 100.;
            break;

        case 2: // ft
            tempA = a / 30.48;
            break;
        }

        return tempA;
    }
    /**
     * Format length value according to length unit
     *
     * @param a length cm, m, ft
     */
    static String formatLength(double a) {
        // The same count goes to both formatDouble arguments. Metres and feet share 3, and an
        // unknown unit index gives 0.
        int nLeftSpace = 0;

        switch (selectedLengthUnit) { // Only considering non-data-series cases
        case 0: // cm
            nLeftSpace = 1;
            break;

        case 1: // m
            nLeftSpace = 3;
            break;

        case 2: // ft
            nLeftSpace = 3;
            break;
        }
        return Tools.formatDouble(displayLength(a), nLeftSpace, nLeftSpace);
    }
    /**
     * Format time value according to time unit
     *
     * @param a time hr, min, sec, day
     */
    static String formatTime(double a) {
        // The count is 4 for hr, 2 for min, 1 for sec and 5 for day.
        int    nLeftSpace;

        switch (selectedTimeUnit) { // Took into consideration data in several units
        case 0: // hr
            nLeftSpace   = 4;
            break;

        case 1: // min
            nLeftSpace   = 2;
            break;

        case 2: // sec
            nLeftSpace   = 1;
            break;

        case 3: // day
            nLeftSpace   = 5;
            break;

        default: // Just in case
            nLeftSpace   = 0;
        }
        return Tools.formatDouble(displayTime(a), nLeftSpace, nLeftSpace);
    }
    /**
    * Format velocity value according to length unit and time unit
    *
    * @param a velocity cm/hr, m/hr, ft/hr
    */
    static String formatVelocity(double a) {
      // Stays at 1 if the length unit index is unknown, or if the time unit index is unknown
      // inside a known length unit.
      int nLeftSpace = 1;
      switch (selectedLengthUnit) { // Took into account length unit of cm in several time units  cm/hr, cm/min, cm,sec
        case 0: // cm
          switch (selectedTimeUnit ) {
                 case 0: // hr
                     nLeftSpace = 3;
                    break;
                 case 1: // min
                    nLeftSpace = 4;
                    break;
                 case 2: // sec
                     nLeftSpace = 6;
                    break;
                 case 3:// day
                    nLeftSpace = 2;
                     break;
               }
            break;
        case 1: // m
             switch (selectedTimeUnit ) {
            case 0: // hr
              nLeftSpace = 5;
              break;
            case 1: // min
                nLeftSpace = 7;
              break;
              case 2: // sec
                nLeftSpace = 8;
                break;
              case 3:// day
                 nLeftSpace = 4;
                 break;
              }
          break;
        case 2: // ft
              switch (selectedTimeUnit ) {
            case 0: // hr
                nLeftSpace = 5;
              break;
              case 1: // min
                nLeftSpace = 7;
              break;
              case 2: // sec
                nLeftSpace = 8;
                break;
              case 3:// day
                 nLeftSpace = 4;
                 break;
              }
            break;
      }
      return Tools.formatDouble(displayVelocity(a), nLeftSpace, nLeftSpace);
    }
    /**
     * Convert display units to internal units for Time
     *
     * @param a time hr, min, sec, day
     */
    static double storeTime(double a) {
        // An unknown unit index leaves the value unchanged, as hr.
        double tempA = a;

        switch (selectedTimeUnit) {
        case 0: // hr
            tempA = a;
            break;

        case 1: // min
            tempA = a / 60.;
            break;

        case 2: // sec
            tempA = a / 3600.;
            break;

        case 3: // day
            // Days multiply because internal time is in hours. Example: 2 days become 48 hr, while
            // 90 min become 1.5 hr.
            tempA = a * 24.;
            break;
        }

        return tempA;
    }
    /**
     * Convert internal units to display units for Time
     *
     * @param a time hr, min, sec, day
     */
    static double displayTime(double a) {
        // This is the inverse of storeTime. Example: 1.5 hr shows as 90 min or 5400 sec.
        double tempA = a;

        switch (selectedTimeUnit) {
        case 0: // hr
            tempA = a;
            break;

        case 1: // min
            tempA = a * 60.; // hr to min
            break;

        case 2: // sec
            tempA = a * 3600.; // hr to sec
            break;

        case 3: // day
            tempA = a / 24.; // hr to day
            break;
        }

        return tempA;
    }
    /**
     * Convert display units to internal units for velocity
     *
     * @param a velocity cm/hr, m/hr, ft/hr
     */
    static double storeVelocity(double a) {
        // Dividing by one display time unit, in hours, gives cm/hr. Example: 1 m/min gives 100 /
        // (1/60) = 6000 cm/hr.
        return storeLength(a) / storeTime(1.);
    }
    /**
     * Convert internal units to display units for velocity
     *
     * @param a velocit, cm/hr, m/hr, ft/hr
     */
    static double displayVelocity(double a) {
        // This is the inverse of storeVelocity. Example: 6000 cm/hr shown in m/min gives 60 / 60 =
        // 1.
        return displayLength(a) / displayTime(1.);
    }
    /**
     * Reset all the units
     */
    static void resetUnits() {
        // Each pane on CHEMFLO must already exist when this runs, or the call throws a
        // NullPointerException.
        CHEMFLO.initialPane.ResetUnits();
        CHEMFLO.boundaryPane.ResetUnits();
        CHEMFLO.soilPane.ResetUnits();
        // May be obsolete
        CHEMFLO.mainScreen.ResetUnits();
        // May be obsolete
        CHEMFLO.reportPane.ResetUnits();
        // May be obsolete
    }
    /**
     * Returns name of hydraulic conductivity model based on the type of conductivity.
     * <p>
     *Possible output are "Gardner", "Brooks & Corey" and "van Genuchten"
     *"Unknown hydraulic conductivity model"
     *
     * @param k Conductivity
     */
    static String getConductivityModel(Conductivity k) {
        // The returned names are the same strings that getConductivityModelIndex and
        // getConductivityObj recognise; the fallback maps to index -9999.
        String conductivityModel = "Unknown hydraulic conductivity model";

        if (k instanceof GardnerConductivity)
            conductivityModel = "Gardner";
        else if (k instanceof BrooksConductivity)
            conductivityModel = "Brooks & Corey";
        else if (k instanceof VanGenuchtenConductivity)
            conductivityModel = "van Genuchten";

        return conductivityModel;
    }
    /**
     * Returns name of water content model based on the type of water content.
     * <p>
     * Possible outputs are "Simmons", "Brooks & Corey" and "van Genuchten"
     * "Unknown retention curve model"
     *
     * @param wc WaterContent
     */
    static String getWaterContentModel(WaterContent wc) {
        // The returned names are the same strings that getWaterContentModelIndex and
        // getWaterContentObj recognise; the fallback maps to index -9999.
        String waterContentModel = "Unknown retention curve model";

        if (wc instanceof SimmonsWaterContent)
            waterContentModel = "Simmons";
        else if (wc instanceof BrooksWaterContent)
            waterContentModel = "Brooks & Corey";
        else if (wc instanceof VanGenuchtenWaterContent)
            waterContentModel = "van Genuchten";

        return waterContentModel;
    }
    /**
     * Returns a Conductivity object based on the name of a conductivity model.
     *
     * @param conductivityModel the name of the conductivity model
     * @param p1 the first parameter needed to define a Conductivity object
     * @param p2 the second parameter needed to define a Conductivity object
     * @param p3 the third parameter needed to define a Conductivity object
     * @param im image corresponding to the conductivity model
     *
     */
    static Conductivity getConductivityObj (String            conductivityModel,
        double            p1,
        double            p2,
        double            p3,
        Image             im)
        throws NumberFormatException {
        Conductivity k = null;

        // The name is trimmed but matched case-sensitively. A null name throws a
        // NullPointerException; any other name throws NumberFormatException.
        if (conductivityModel.trim().equals("Gardner"))
            k = new GardnerConductivity(p1, p2, p3, im);
        else if (conductivityModel.trim().equals("Brooks & Corey"))
            k = new BrooksConductivity(p1, p2, p3, im);
        else if (conductivityModel.trim().equals("van Genuchten"))
            k = new VanGenuchtenConductivity(p1, p2, p3, im);
        else
            throw new
            NumberFormatException("Unknow hydraulic conductivity model.");

        return k;
    }
    /**
     * Returns a WaterContent object based on the name of a water content model.
     *
     * @param waterContentModel the name of the retention curve model
     * @param p1 the first parameter needed to define a WaterContent object
     * @param p2 the second parameter needed to define a WaterContent object
     * @param p3 the third parameter needed to define a WaterContent object
     * @param p4 the fourth parameter needed to define a WaterContent object
     * @param im image
     *
     */
    static WaterContent getWaterContentObj (String            waterContentModel,
        double            p1,
        double            p2,
        double            p3,
        double            p4,
        Image             im)
        throws NumberFormatException {
        WaterContent wc = null;

        // The name is trimmed but matched case-sensitively. A null name throws a
        // NullPointerException; any other name throws NumberFormatException.
        if (waterContentModel.trim().equals("Simmons"))
            wc = new SimmonsWaterContent(p1, p2, p3, p4, im);
        else if (waterContentModel.trim().equals("Brooks & Corey"))
            wc = new BrooksWaterContent(p1, p2, p3, p4, im);
        else if (waterContentModel.trim().equals("van Genuchten"))
            wc = new VanGenuchtenWaterContent(p1, p2, p3, p4, im);
        else
            throw new
            NumberFormatException("Unknow soil water retention model.");

        return wc;
    }
    /**
     * Returns index for name of hydraulic conductivity model based on the name
     * of a hydraulic conductivity model.
     * <p>
     * Possible output are 0, 1, 2, -9999, which is defined
     * for unknown hydraulic conductivity model.
     *
     * @param conductivityModel the name of the conductivity model
     * "Gardner", "Brooks & Corey", "van Genuchten", "Unknown conductivity model".
     */
    static int getConductivityModelIndex(String conductivityModel) {
        // -9999 marks an unrecognised name. The indices 0, 1 and 2 are the values stored in
        // selectedConductModelIndex.
        int tIndex = (-9999);
        if (conductivityModel.trim().equals("Gardner"))
            tIndex = 0;
        else if (conductivityModel.trim().equals("Brooks & Corey"))
            tIndex = 1;
        else if (conductivityModel.trim().equals("van Genuchten"))
            tIndex = 2;
        return tIndex;
    }
    /**
       * Returns index for name of water content model based on the name
       * of a Waater Content model.
       * <p>
       * Possible output are 0,1, 2, -9999, which is defined
       * for unknown soil water retention model.
       *
       * @param waterContentModel the name of the retention curve model
       * "Simmons", "Brooks & Corey", "van Genuchten", "Unknown soil water retention model".
       */
    static int getWaterContentModelIndex(String waterContentModel) {
        // -9999 marks an unrecognised name. The indices 0, 1 and 2 are the values stored in
        // selectedRententModelIndex.
        int tIndex = (-9999);
        if (waterContentModel.trim().equals("Simmons"))
            tIndex = 0;
        else if (waterContentModel.trim().equals("Brooks & Corey"))
            tIndex = 1;
        else if (waterContentModel.trim().equals("van Genuchten"))
            tIndex = 2;
        return tIndex;
    }

}
