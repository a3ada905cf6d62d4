/*
 * Shows simulated water and chemical results as two graphs and keeps them in step with the time
 * and position of interest. Edits to the time or position fields and bars write the RichardsEqn
 * statics and call startSimulation. startSimulation runs bringUpToDate on a background thread
 * while outOfDate reports a difference between the entered conditions and what the solver reached,
 * tracked in simulatedTime and runPosition. refreshAfterRun then rebuilds the current line's
 * GraphData and repaints. Painting reads each kept line of RichardsEqn.output through lineData and
 * value. Reports drive the same solver through simulationForOutput with rising times.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Graphs card: two graphs of the simulated profiles and time series, the time and position of
 * interest, and the runs that keep the results in step with the entered conditions.
 */
public class MainScreenPanel extends ChemfloPanel {
    /**
     * The run's progress line. The solver writes the time into it, and the first run happens
     * before this panel exists, so it is created here.
     */
    static JLabel lMessage1 = new JLabel(" ");
    /**
     * Indexed by line number k; refreshAfterRun rebuilds only the current line's entry, and Clear
     * Lines nulls every entry from 1 on.
     */
    GraphData[] graphData = new GraphData[RichardsEqn.MAXLINES];
    JTextField tfTime, tfPosition;
    JScrollBar sbrTime, sbrPosition;
    /**
     * Written by performed and read straight after by actionPerformed to decide whether to show
     * RichardsEqn.errorMessage or run.
     */
    boolean errorFree = true;

    /**
     * Water quantities 0-6 and chemical quantities 0-4, in the order of Solution's
     * getDesiredWaterData and getDesiredChemData.
     */
    private static final String[] waterNames = {"Water Content", "Matric Potential",
        "Total Potential", "Driving Force", "Hydraulic Conductivity", "Flux Density",
        "Cumulative Flux"};
    private static final String[] chemNames = {"Solution Concentration",
        "Adsorbed Concentration", "Total Concentration", "Chemical Flux Density",
        "Cumulative Chemical Flux"};
    /**
     * Entry k names the color of line k alongside RichardsEqn.colorLine[k], so newGraphData needs
     * k below 5.
     */
    private static final String[] colorNames = {"Red", "Blue", "Black", "Green", "Magenta"};
    /**
     * Water vs depth 0-6, water vs time 7-13, chemical vs depth 14-18, chemical vs time 19-23.
     */
    static final String[] graphNames = new String[24];
    static {
        // For i = 1 this gives entry 1 "Matric Potential vs Depth" and entry 8 "Matric Potential
        // vs Time".
        for (int i = 0; i < 7; i++) {
            graphNames[i] = waterNames[i] + " vs Depth";
            graphNames[i + 7] = waterNames[i] + " vs Time";
        }
        // For i = 0 this gives entry 14 "Solution Concentration vs Depth" and entry 19 "Solution
        // Concentration vs Time".
        for (int i = 0; i < 5; i++) {
            graphNames[i + 14] = chemNames[i] + " vs Depth";
            graphNames[i + 19] = chemNames[i] + " vs Time";
        }
    }

    private JComboBox cboxUpper, cboxLower;
    private JLabel lTime, lPosition;
    private JButton bStop;
    private JPanel rootPane;
    /**
     * Entries are x min, x max, y min and y max, refilled on each paint of the matching graph and
     * handed to CustomizeDialog.
     */
    private double[] upperAutoLimits = new double[4], lowerAutoLimits = new double[4];
    private int wid = 550, hgh = 470;

    /**
     * Compared with RichardsEqn.criticalTime by outOfDate; a smaller criticalTime forces a restart
     * from t = 0, a larger one continues the run.
     */
    private double simulatedTime;     // time the current solver has reached
    private double runPosition;       // position of interest of the current solver
    /**
     * Guards startSimulation so only one background run exists at a time; cleared on the event
     * thread when the run ends.
     */
    private boolean running = false;
    /**
     * True between calls of one report series, so simulationForOutput continues the run instead of
     * restarting it.
     */
    private boolean inOutputSeries = false;

    public MainScreenPanel() {
        super("Graphs");
        setLayout(border);
        setBorder(edge);
        add(titleP, BorderLayout.NORTH);
        // One shared GraphAxesLimits per graph type, made only when no earlier panel made them,
        // and indexed by type in paintComponent.
        if (CustomizeDialog.gpLimits == null) {
            CustomizeDialog.gpLimits = new GraphAxesLimits[graphNames.length];
            for (int i = 0; i < graphNames.length; i++)
                CustomizeDialog.gpLimits[i] = new GraphAxesLimits();
        }
        graphData[0] = newGraphData(0);
        // The panel starts as if the current solver had reached the time and position of interest,
        // so showing the card does not rerun unless something changed.
        simulatedTime = RichardsEqn.criticalTime;
        runPosition = RichardsEqn.criticalPosition;

        rootPane = new JPanel(new BorderLayout());
        JPanel graphsP = new JPanel(new GridLayout(2, 1));
        cboxUpper = new JComboBox();
        cboxLower = new JComboBox();
        // The flag picks which selected graph index the panel draws: selectedGraphIndex for the
        // upper one, selectedGraphIndex2 for the lower.
        graphsP.add(graphBox(cboxUpper, new GraphPanel(true)));
        graphsP.add(graphBox(cboxLower, new GraphPanel(false)));
        // Filled before the item listeners are attached, so loading the boxes here does not write
        // back into the selected indexes.
        setGraphChoices();
        cboxUpper.addItemListener(new forEvent("Upper"));
        cboxLower.addItemListener(new forEvent("Lower"));
        rootPane.add(graphsP, BorderLayout.CENTER);

        JPanel controlP = new JPanel();
        controlP.setLayout(new BoxLayout(controlP, BoxLayout.Y_AXIS));
        controlP.setPreferredSize(new Dimension(150, 400));
        lTime = new JLabel();
        tfTime = new JTextField(RichardsEqn.formatTime(RichardsEqn.criticalTime));
        // The bar holds tenths of a time unit over 1 to 10000; a criticalTime of 2.34 gives 23.4 +
        // 0.5 = 23.9, truncated to 23.
        sbrTime = new JScrollBar(JScrollBar.HORIZONTAL, (int) (RichardsEqn.criticalTime * 10 + 0.5), 0, 1, 10000);
        lPosition = new JLabel();
        tfPosition = new JTextField(RichardsEqn.formatLength(RichardsEqn.criticalPosition));
        // The bar holds whole length units from 0 to the rounded soil length; a length of 100.4
        // gives a maximum of 100.
        sbrPosition = new JScrollBar(JScrollBar.HORIZONTAL, (int) (RichardsEqn.criticalPosition + 0.5), 0, 0,
            (int) (RichardsEqn.length + 0.5));
        // A field and its bar share one listener name, so both routes land in the same branch of
        // forEvent.
        tfTime.addActionListener(new forEvent("Time"));
        sbrTime.addAdjustmentListener(new forEvent("Time"));
        tfPosition.addActionListener(new forEvent("Position"));
        sbrPosition.addAdjustmentListener(new forEvent("Position"));
        // The labels double as the command names that forEvent.actionPerformed compares, and bStop
        // relies on Stop staying at index 3.
        String[] bNames = {"Customize", "Keep Line", "Clear Lines", "Stop"};
        JButton[] buttons = new JButton[bNames.length];
        for (int i = 0; i < bNames.length; i++) {
            buttons[i] = new JButton(bNames[i]);
            buttons[i].setFont(RichardsEqn.buttonTextFont);
            buttons[i].setBorder(edge);
            buttons[i].addActionListener(new forEvent(bNames[i]));
        }
        bStop = buttons[3];
        // Enabled only while startSimulation has a run in progress.
        bStop.setEnabled(false);
        JComponent[] controls = {lTime, tfTime, sbrTime, lPosition, tfPosition, sbrPosition,
            buttons[0], buttons[1], buttons[2], buttons[3]};
        for (int i = 0; i < controls.length; i++) {
            // The first six controls are the labels, fields and bars; the four buttons keep the
            // button font set above.
            if (i < 6)
                controls[i].setFont(RichardsEqn.noteFont);
            JPanel row = new JPanel(new BorderLayout());
            // The height cap stops BoxLayout from stretching each row to fill the column.
            row.setMaximumSize(new Dimension(150, 26));
            row.add(controls[i], BorderLayout.CENTER);
            controlP.add(row);
        }
        lMessage1.setForeground(Color.red);
        controlP.add(lMessage1);
        rootPane.add(controlP, BorderLayout.EAST);
        add(rootPane, BorderLayout.CENTER);
        // Puts the unit names into the labels created empty above.
        ResetUnits();
        updateSize();
        // Showing the card brings the run up to date with what the other cards changed.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                startSimulation();
            }
        });
    }

    private JPanel graphBox(JComboBox box, GraphPanel graph) {
        JPanel p = new JPanel(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
        box.setFont(RichardsEqn.comboBoxFont);
        top.add(box);
        p.add(top, BorderLayout.NORTH);
        p.add(graph, BorderLayout.CENTER);
        return p;
    }

    /**
     * True when a chemical is simulated, the same test CHEMFLO uses for the chemical reports.
     */
    static boolean chemSimulated() {
        return RichardsEqn.selectedInitialCond2 != 0 && !RichardsEqn.semiInfiniteSelected;
    }

    /**
     * Without a chemical run a chemical graph type shows the matric potential profile instead.
     */
    static int effectiveType(int type) {
        // A chemical type 16 becomes type 1 when no chemical runs and stays 16 when one does;
        // water types pass unchanged.
        return (type >= 14 && !chemSimulated()) ? 1 : type;
    }

    static boolean vsTime(int type) {
        // Types 7 to 13 and 19 to 23 plot against time, the rest against depth; 10 gives true, 14
        // false.
        return (type >= 7 && type < 14) || type >= 19;
    }

    private GraphData newGraphData(int k) {
        GraphData g = new GraphData();
        g.setColor(colorNames[k], RichardsEqn.colorLine[k]);
        return g;
    }

    /**
     * Both combo boxes list the same graph types, so the combo index is the graph type.
     */
    private void setGraphChoices() {
        // 24 entries with a chemical, 14 without; the models are replaced only when that count
        // changes, and a replaced model loses its selection, so both indexes are set afterwards.
        int n = chemSimulated() ? 24 : 14;
        if (cboxUpper.getItemCount() != n) {
            Vector names = new Vector();
            for (int i = 0; i < n; i++)
                names.addElement(graphNames[i]);
            cboxUpper.setModel(new DefaultComboBoxModel(names));
            cboxLower.setModel(new DefaultComboBoxModel(names));
        }
        // effectiveType keeps the index inside a 14-entry list: a saved chemical type 20 selects 1
        // when no chemical runs.
        cboxUpper.setSelectedIndex(effectiveType(RichardsEqn.selectedGraphIndex));
        cboxLower.setSelectedIndex(effectiveType(RichardsEqn.selectedGraphIndex2));
    }

    boolean hasNewLine() {
        // True once Keep Line has added a second line.
        return RichardsEqn.jLines > 1;
    }

    private double maxDepth() {
        return RichardsEqn.semiInfiniteSelected ? RichardsEqn.xmax : RichardsEqn.length;
    }

    /**
     * The position range follows the soil length, or xmax for a semi-infinite soil, and the
     * position of interest is kept inside it.
     */
    public void resetPosition() {
        double max = maxDepth();
        // Example: with a maximum depth of 50 a position of 60 is cut to 50 before the bar's range
        // shrinks.
        if (RichardsEqn.criticalPosition > max)
            RichardsEqn.criticalPosition = max;
        sbrPosition.setMaximum((int) (max + 0.5));
        sbrPosition.setValue((int) (RichardsEqn.criticalPosition + 0.5));
        tfPosition.setText(RichardsEqn.formatLength(RichardsEqn.criticalPosition));
        repaint();
    }

    public void ResetUnits() {
        lTime.setText("Time of Interest (" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
        lPosition.setText("Position of Interest (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
        tfTime.setText(RichardsEqn.formatTime(RichardsEqn.criticalTime));
        tfPosition.setText(RichardsEqn.formatLength(RichardsEqn.criticalPosition));
        repaint();
    }

    public void updateSize() {
        // A maximized window sizes the graph area to the window less 250 wide and 140 high;
        // otherwise it returns to 550 by 470.
        if (CHEMFLO.wMax) {
            wid = CHEMFLO.old_width - 250;
            hgh = CHEMFLO.old_height - 140;
        } else {
            wid = 550;
            hgh = 470;
        }
        rootPane.setPreferredSize(new Dimension(wid, hgh));
        rootPane.revalidate();
    }

    // ------------------------------------------------------------------ simulation

    /**
     * A new boundary condition that continues the run waits until the time of interest is raised.
     */
    private boolean outOfDate() {
        // Example: with multiple boundary conditions checked, a new boundary condition and
        // criticalTime equal to simulatedTime give false; raising the time to beyond simulatedTime
        // gives true.
        boolean bcChanged = RichardsEqn.newBC0 || RichardsEqn.newBCL;
        return RichardsEqn.restart || RichardsEqn.diffsoilModel || RichardsEqn.criticalTime != simulatedTime
            || RichardsEqn.criticalPosition != runPosition
            || (bcChanged && (!DefineBoundaryPanel.cboxMultpleBC.isSelected() || RichardsEqn.criticalTime > simulatedTime));
    }

    /**
     * Runs, off the event thread, whatever the entered conditions need; the graphs follow when it
     * ends.
     */
    void startSimulation() {
        // A change made during a run needs no second thread: the loop below checks outOfDate again
        // after each pass.
        if (running || !outOfDate())
            return;
        running = true;
        // simDone stays false until the results are shown, and stop is cleared so a Stop pressed
        // earlier does not end this run.
        RichardsEqn.simDone = false;
        RichardsEqn.stop = false;
        bStop.setEnabled(true);
        // The solver overwrites this progress text with the time as it runs.
        lMessage1.setText("t=0");
        lMessage1.setVisible(true);
        new Thread() {
            public void run() {
                String result = "true";
                // "true" is success; any other result ("false", "Abort" or a message) ends the
                // loop, as does reaching the entered conditions.
                while (result.equals("true") && outOfDate())
                    result = bringUpToDate();
                final String message = result;
                // Controls and graphs are touched only on the event thread, after the loop has
                // finished.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        running = false;
                        bStop.setEnabled(false);
                        lMessage1.setVisible(false);
                        refreshAfterRun();
                        RichardsEqn.simDone = true;
                        if (!message.equals("true")) {
                            // "false" and "Abort" get fixed wording, the stop time read from
                            // criticalTime; any other string is shown as it is.
                            String text = message.equals("false") ? "The simulation did not converge."
                                : message.equals("Abort") ? "The simulation was stopped at t = "
                                + RichardsEqn.formatTime(RichardsEqn.criticalTime) + " "
                                + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + "." : message;
                            JOptionPane.showMessageDialog(CHEMFLO.appWin, text, "Simulation",
                                JOptionPane.WARNING_MESSAGE);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Starts again from t = 0 when the soil, the initial condition, the transport properties, the
     * mesh or the position changed, or the time went back. A new boundary condition with
     * "Continue Simulation with New Boundary Condition" chosen opens a new period at the time
     * reached. Otherwise the solver goes on to the time of interest.
     */
    private String bringUpToDate() {
        boolean bcChanged = RichardsEqn.newBC0 || RichardsEqn.newBCL;
        // A lower time of interest counts as a restart, since the solver only goes forward from
        // simulatedTime.
        if (RichardsEqn.restart || RichardsEqn.diffsoilModel || RichardsEqn.criticalTime < simulatedTime
            || RichardsEqn.criticalPosition != runPosition
            || (bcChanged && !DefineBoundaryPanel.cboxMultpleBC.isSelected()))
            return runFromStart(RichardsEqn.criticalTime);
        if (bcChanged) {
            // Clearing both flags before the period is added keeps outOfDate from seeing the same
            // change again.
            RichardsEqn.newBC0 = false;
            RichardsEqn.newBCL = false;
            RichardsEqn.mBC++;
            // The new period starts from the current surface potential, node 0 of the solver's
            // profile, and runs from the time reached to the time of interest.
            double h0 = RichardsEqn.experiment.getMatricPotentialArray()[0];
            RichardsEqn.bc[RichardsEqn.mBC] = makeBoundaryCondition(simulatedTime, RichardsEqn.criticalTime, h0);
            RichardsEqn.experiment.addBoundaryCondition(RichardsEqn.bc[RichardsEqn.mBC]);
        }
        return simulateTo(RichardsEqn.criticalTime);
    }

    /**
     * Builds the soil, initial and boundary conditions, transport properties and solver from the
     * entered values, as RichardsEqn does for the start-up run, and runs it to tEnd.
     */
    private String runFromStart(double tEnd) {
        // Flags are cleared first so that, once this run succeeds, outOfDate stays false until
        // something else changes.
        RichardsEqn.restart = false;
        RichardsEqn.diffsoilModel = false;
        RichardsEqn.newBC0 = false;
        RichardsEqn.newBCL = false;
        Soil es = RichardsEqn.editingSoil;
        // A single horizon becomes a uniform soil over maxDepth; several horizons each pass
        // through duplicate before the new Soil takes them.
        if (es.nHorizons == 1) {
            RichardsEqn.soil = new Soil(es.name, maxDepth(), es.horizon[0].getBulkDensity(),
                es.horizon[0].getOC(), es.horizon[0].wc, es.horizon[0].k);
        } else {
            Horizon[] horizons = new Horizon[es.nHorizons];
            for (int i = 0; i < es.nHorizons; i++)
                horizons[i] = es.horizon[i].duplicate();
            RichardsEqn.soil = new Soil(es.name, horizons);
        }
        // The initial condition comes first because the first boundary condition starts from its
        // surface potential ic.h[0].
        RichardsEqn.ic = makeInitialCondition(RichardsEqn.soil);
        RichardsEqn.mBC = 0;
        RichardsEqn.bc[0] = makeBoundaryCondition(0.0, tEnd, RichardsEqn.ic.h[0]);
        RichardsEqn.tp = makeTransportProperties();
        // Recorded before the solver is built so outOfDate and bringUpToDate compare against the
        // position this run used.
        runPosition = RichardsEqn.criticalPosition;
        RichardsEqn.experiment = new RichardsEqnSolver(RichardsEqn.soil, RichardsEqn.tp, RichardsEqn.ic,
            RichardsEqn.bc[0], RichardsEqn.alpha, RichardsEqn.dz, RichardsEqn.dt, RichardsEqn.converg,
            RichardsEqn.maxAbsError, RichardsEqn.maxRelaError, RichardsEqn.criticalCumuFlux, runPosition);
        // The solver is set to its initial profile and simulatedTime goes back to 0 before
        // simulateTo continues from there.
        RichardsEqn.experiment.setInitialCondition();
        simulatedTime = 0.0;
        return simulateTo(tEnd);
    }

    /**
     * simulate goes on from where it stopped, so the current period is stretched to tEnd first.
     */
    private String simulateTo(double tEnd) {
        RichardsEqnSolver e = RichardsEqn.experiment;
        // Example: a period ending at 5 with tEnd 8 is stretched to 8; a period already ending at
        // 10 is left alone.
        if (RichardsEqn.bc[RichardsEqn.mBC].getTimeEnd() < tEnd)
            RichardsEqn.bc[RichardsEqn.mBC].setTimeEnd(tEnd);
        RichardsEqn.simString = e.simulate(tEnd);
        // On "Abort" the time kept is criticalTime as it stands after the solver returns, the time
        // the stop message reports; otherwise tEnd.
        simulatedTime = RichardsEqn.simString.equals("Abort") ? RichardsEqn.criticalTime : tEnd;
        // The chemical form of Solution also carries concentrations and chemical fluxes; either
        // form replaces the current line's result.
        if (e.ic.simChemical) {
            RichardsEqn.output[RichardsEqn.currentLine] = new Solution(e.getNumberPoints(),
                e.getPositionArray(), e.getMatricPotentialArray(), e.getFluxWaterArray(),
                e.cumFluxWater, e.getConcentrationArray(), e.getFluxDenChemArray(), e.cumFluxChem,
                RichardsEqn.soil, RichardsEqn.tp, e.angle, e.positionSaved, e.time, e.mp, e.q,
                e.conc, e.fluxChem, e.massChem, e.nPointsSaved, e.ic.isFinite);
        } else {
            RichardsEqn.output[RichardsEqn.currentLine] = new Solution(e.getNumberPoints(),
                e.getPositionArray(), e.getMatricPotentialArray(), e.getFluxWaterArray(),
                e.cumFluxWater, RichardsEqn.soil, e.angle, e.positionSaved, e.time, e.mp, e.q,
                e.nPointsSaved, e.ic.isFinite);
        }
        return RichardsEqn.simString;
    }

    private InitialCondition makeInitialCondition(Soil soil) {
        boolean finite = !RichardsEqn.semiInfiniteSelected;
        boolean chem = chemSimulated();
        InitialCondition ic;
        double h = RichardsEqn.matricPotInitial;
        // A uniform water content with a simple chemical choice becomes a uniform matric potential
        // for one horizon; with several horizons the initial pane fills the table instead.
        if (finite && RichardsEqn.selectedInitialCond == 1 && RichardsEqn.selectedInitialCond2 < 3) {
            if (soil.nHorizons > 1)
                CHEMFLO.initialPane.extractUniInitCondations();
            else
                h = soil.horizon[0].wc.getMatricPotential(RichardsEqn.wcInitial);
        }
        // A table is used only for a finite soil with mesh positions, for a table initial
        // condition, for chemical choices 3 and up, or for uniform water content over several
        // horizons.
        boolean table = finite && RichardsEqn.meshPosition != null && (RichardsEqn.selectedInitialCond == 2
            || RichardsEqn.selectedInitialCond2 >= 3 || (RichardsEqn.selectedInitialCond == 1 && soil.nHorizons > 1));
        if (table) {
            if (chem && RichardsEqn.selectedInitialCond2 >= 3 && RichardsEqn.chemConcentration != null)
                ic = new InitialCondition(RichardsEqn.meshPosition, RichardsEqn.matricPotential,
                    RichardsEqn.chemConcentration);
            else if (chem)
                ic = new InitialCondition(RichardsEqn.meshPosition, RichardsEqn.matricPotential,
                    RichardsEqn.matricChemPotInitial, true);
            else
                ic = new InitialCondition(RichardsEqn.meshPosition, RichardsEqn.matricPotential, true);
        } else if (chem) {
            ic = new InitialCondition(h, RichardsEqn.matricChemPotInitial, finite);
        } else {
            ic = new InitialCondition(h, finite);
        }
        // Chemical choices 2 and 4 mark the entered concentration as a total concentration.
        if (chem && (RichardsEqn.selectedInitialCond2 == 2 || RichardsEqn.selectedInitialCond2 == 4))
            ic.setIsTotalConcentration(true);
        return ic;
    }

    /**
     * Choices as DefineBoundaryPanel lists them; hInit is the surface potential the period starts
     * from, which rainfall and the mixed type compare against.
     */
    private BoundaryCondition makeBoundaryCondition(double start, double end, double hInit) {
        BoundaryCondition b = new BoundaryCondition(start, end);
        // Choices 0 and 1 both set a surface potential; a choice outside 0 to 5 leaves the surface
        // type unset.
        switch (RichardsEqn.selectedBoundaryCond) {
        case 0:
        case 1:
            b.setPotentialAt0(RichardsEqn.matricPotAt0);
            break;
        case 2:
            b.setFluxAt0(RichardsEqn.fluxAt0);
            break;
        case 3:
            b.setRainfall(RichardsEqn.rainfall, hInit);
            break;
        case 4:
            b.setMixedAt0(RichardsEqn.mixedFlux, RichardsEqn.criticalPot, hInit);
            break;
        case 5:
            b.setFallingHeadAt0(RichardsEqn.initPondingDepth);
            break;
        }
        // A semi-infinite soil replaces the bottom choice entirely.
        if (RichardsEqn.semiInfiniteSelected) {
            b.setSemiInfinite();
        } else {
            switch (RichardsEqn.selectedBoundaryCondAtL) {
            case 0:
                b.setPotentialAtL(RichardsEqn.matricPotAtL);
                break;
            case 1:
                b.setFluxAtL(RichardsEqn.fluxAtL);
                break;
            case 2:
                b.setFreeDrainageAtL();
                break;
            }
        }
        // Choice 0 sets a solution concentration at the surface, any other choice a total
        // concentration from the soil value.
        if (RichardsEqn.selectedChemBoundaryCond == 0)
            b.setConcAt0(RichardsEqn.matricChemPotAt0, BoundaryCondition.SOLUTION_CONCENTRATION);
        else
            b.setConcAt0(RichardsEqn.matricChemSoilPotAt0, BoundaryCondition.CONCENTRATION);
        if (RichardsEqn.selectedChemBoundaryCondAtL == 0)
            b.setMassFlowAtL();
        else
            b.setConcAtL(RichardsEqn.matricChemPotAtL);
        return b;
    }

    private TransportProperties makeTransportProperties() {
        // Depth-dependent properties are used only when the panel marked them and position data
        // exists; otherwise uniform values are used, with Koc or Kd in either case.
        if (TransportPropertyPanel.hasNonUniform && RichardsEqn.Position != null) {
            if (RichardsEqn.usingKoc)
                return new TransportProperties(RichardsEqn.Position, RichardsEqn.Alpha, RichardsEqn.Beta,
                    RichardsEqn.Gamma, RichardsEqn.Koc, RichardsEqn.disp, RichardsEqn.diff);
            return new TransportProperties(RichardsEqn.Position, RichardsEqn.Alpha, RichardsEqn.Beta,
                RichardsEqn.Gamma, RichardsEqn.Kd, RichardsEqn.disp, RichardsEqn.diff);
        }
        if (RichardsEqn.usingKoc)
            return new TransportProperties(RichardsEqn.alph, RichardsEqn.beta, RichardsEqn.gamma,
                RichardsEqn.kd, RichardsEqn.disp, RichardsEqn.diff, RichardsEqn.Koc);
        return new TransportProperties(RichardsEqn.alph, RichardsEqn.beta, RichardsEqn.gamma,
            RichardsEqn.kd, RichardsEqn.disp, RichardsEqn.diff);
    }

    /**
     * Reports call this with rising t. The first call of a series starts from t = 0 with the
     * entered conditions, each later one continues to t; last ends the series.
     */
    void simulationForOutput(double t, boolean last) {
        // Example: a report calling t = 1, 2 and 5 restarts at 1 and continues to 2 and 5; a
        // falling t or a new series restarts.
        if (!inOutputSeries || t < simulatedTime) {
            RichardsEqn.stop = false;
            runFromStart(t);
        } else {
            simulateTo(t);
        }
        // A "false" result ends the series, so the next call starts again from t = 0.
        inOutputSeries = !last && !RichardsEqn.simString.equals("false");
        if (last) {
            // The graphs are refreshed on the event thread only after the last time of the series.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshAfterRun();
                }
            });
        }
    }

    private void refreshAfterRun() {
        // Bar and field are set back in step with criticalTime after each run.
        sbrTime.setValue((int) (RichardsEqn.criticalTime * 10 + 0.5));
        tfTime.setText(RichardsEqn.formatTime(RichardsEqn.criticalTime));
        int k = RichardsEqn.currentLine;
        // Only the current line is rebuilt; kept lines keep their earlier GraphData.
        graphData[k] = newGraphData(k);
        graphData[k].collectData();
        // A run may switch the chemical on or off, which changes the length of the graph list.
        setGraphChoices();
        repaint();
    }

    // ------------------------------------------------------------------ drawing

    /**
     * Fills x and y with line k of the given graph type and returns the number of points, 0 when
     * the line holds no result.
     */
    private int lineData(int k, int type, double[][] xy) {
        Solution s = RichardsEqn.output[k];
        // Chemical types need the concentration array, so a water-only result gives no points for
        // them.
        if (s == null || s.nPoints == 0 || (type >= 14 && s.c == null))
            return 0;
        boolean series = vsTime(type);
        // A series uses the saved times of the position of interest, a profile the mesh nodes.
        int n = series ? s.nPointsSaved : s.nPoints;
        double[] x = new double[n], y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = series ? RichardsEqn.displayTime(s.time[i]) : RichardsEqn.displayLength(s.z[i]);
            // The matric potential passed in is the saved series value mp[i] for a series and the
            // node value h[i] for a profile.
            y[i] = value(s, type, i, series ? s.mp[i] : s.h[i]);
        }
        xy[0] = x;
        xy[1] = y;
        return n;
    }

    /**
     * Value i of a graph type: node i of the profile, or saved time i of the series with its
     * matric potential h.
     */
    private double value(Solution s, int type, int i, double h) {
        switch (type) {
        case 0: return s.getWaterContent(i);
        case 1: return RichardsEqn.displayLength(s.h[i]);
        case 2: return RichardsEqn.displayLength(s.getTotalPotential(i));
        case 3: return s.getDrivingForce(i);
        // Conductivity is drawn as its base-10 logarithm in display units: 0.01 gives -2.
        case 4: return Math.log(RichardsEqn.displayVelocity(s.getK(i))) / RichardsEqn.ln10;
        case 5: return RichardsEqn.displayVelocity(s.fluxDensityWater[i]);
        case 6: return RichardsEqn.displayLength(s.cumFluxWater[i]);
        case 7: return s.getWaterContentAtDepth(h);
        case 8: return RichardsEqn.displayLength(h);
        case 9: return RichardsEqn.displayLength(s.getTotalPotential(h, s.depth));
        case 10: return s.getDrivingForceAtDepth(i);
        case 11: return Math.log(RichardsEqn.displayVelocity(s.getKatDepth(h))) / RichardsEqn.ln10;
        case 12: return RichardsEqn.displayVelocity(s.q[i]);
        // Cumulative flux at saved time i integrates q over the first i + 1 saved times by
        // trapezoids.
        case 13: return RichardsEqn.displayLength(Tools.integrateTrapezoidal(i + 1, s.time, s.q));
        case 14: return s.c[i];
        case 15: return s.c[i] * RichardsEqn.kd;
        case 16: return s.getTotalConcentration(i);
        case 17: return s.getChemicalFluxDensity(i);
        case 18: return s.cumFluxChem[i];
        case 19: return s.con[i];
        case 20: return s.con[i] * RichardsEqn.kd;
        case 21: return s.getTotalConcentrationAtTime(i);
        case 22: return s.fluxChem[i];
        case 23: return Tools.integrateTrapezoidal(i + 1, s.time, s.fluxChem);
        default: return 0;
        }
    }

    private static int decimals(double range) {
        // Example: a range of 25 gives 0 decimals, 0.5 gives 2, and 0.05 gives 3.
        return range >= 10 ? 0 : range >= 1 ? 1 : range >= 0.1 ? 2 : 3;
    }

    class GraphPanel extends JPanel {
        boolean upper;

        GraphPanel(boolean upper) {
            this.upper = upper;
            setBackground(Color.white);
        }

        protected void paintComponent(Graphics g0) {
            super.paintComponent(g0);
            Graphics g = g0.create();
            int type = effectiveType(upper ? RichardsEqn.selectedGraphIndex : RichardsEqn.selectedGraphIndex2);
            boolean series = vsTime(type);
            boolean logK = type == 4 || type == 11;
            // The plot area leaves 75 pixels on the left for numbers, 20 on top, 20 on the right
            // and 32 below for the axis title.
            Rectangle r = new Rectangle(75, 20, getWidth() - 95, getHeight() - 52);
            double[][][] lines = new double[RichardsEqn.jLines][2][];
            int[] n = new int[RichardsEqn.jLines];
            // Starting inverted lets the first line with points set both limits.
            double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE, tMax = 0;
            for (int k = 0; k < RichardsEqn.jLines; k++) {
                n[k] = lineData(k, type, lines[k]);
                if (n[k] > 0) {
                    yMin = Math.min(yMin, Tools.getMinimum(lines[k][1], n[k]));
                    yMax = Math.max(yMax, Tools.getMaximum(lines[k][1], n[k]));
                    tMax = Math.max(tMax, lines[k][0][n[k] - 1]);
                }
            }
            // With no points anywhere the axis falls back to 0 to 1.
            if (yMin > yMax) {
                yMin = 0;
                yMax = 1;
            }
            // A flat line is widened: a constant 3 gives d = 0.5 and 2.5 to 3.5, a constant 20
            // gives d = 2 and 18 to 22.
            if (yMax - yMin < 1e-9) {
                double d = Math.max(Math.abs(yMax) * 0.1, 0.5);
                yMin -= d;
                yMax += d;
            }
            double[] auto = upper ? upperAutoLimits : lowerAutoLimits;
            auto[0] = 0;
            // A series axis reaches at least the time of interest so its dashed marker stays in
            // range; a profile axis spans the full depth.
            auto[1] = series ? Math.max(tMax, RichardsEqn.displayTime(RichardsEqn.criticalTime))
                : RichardsEqn.displayLength(maxDepth());
            double[] logLimits = new double[4];
            if (logK) {
                Tools.getLogLimits(yMin, yMax, logLimits);
                auto[2] = logLimits[0];
                auto[3] = logLimits[1];
            } else {
                auto[2] = yMin;
                auto[3] = yMax;
            }
            // Customized limits are stored per graph type, so both panels showing one type share
            // them.
            GraphAxesLimits gl = CustomizeDialog.gpLimits[type];
            double x0 = gl.getAuto() ? auto[0] : gl.getXmin(), x1 = gl.getAuto() ? auto[1] : gl.getXmax();
            double y0 = gl.getAuto() ? auto[2] : gl.getYmin(), y1 = gl.getAuto() ? auto[3] : gl.getYmax();

            g.setColor(Color.black);
            g.setFont(RichardsEqn.graphNumberFont);
            FontMetrics fm = g.getFontMetrics();
            Tools.drawBorder(r, 1, g);
            Tools.drawTicMarksOnX(x0, x1, 0, 0, 5, decimals(x1 - x0), 1, 5, fm, r, g);
            if (logK) {
                // Example for customized limits -6 to -1: dist = max(1, ceil(5 / 5)) = 1 and nDiv
                // = 5 decades.
                int nDiv = (int) logLimits[2];
                double dist = logLimits[3];
                if (!gl.getAuto()) {
                    dist = Math.max(1, Math.ceil((y1 - y0) / 5));
                    nDiv = Math.max(1, (int) ((y1 - y0) / dist));
                }
                Tools.drawTicMarksOnLogY(y0, y1, nDiv, dist, 0, 0, 5, fm, r, g);
            } else {
                Tools.drawTicMarksOnY(y0, y1, 0, 0, 4, decimals(y1 - y0), 1, 5, fm, r, g);
            }
            String xTitle = series ? "Time (" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")"
                : "Depth (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")";
            g.drawString(xTitle, r.x + r.width / 2 - fm.stringWidth(xTitle) / 2, r.y + r.height + 30);
            // Type 9 uses water heading 9 % 7 = 2, and type 21 uses chemical heading (21 - 14) % 5
            // = 2.
            g.drawString(type < 14 ? CHEMFLO.reportPane.getWaterRelatedParaText(type % 7)
                : CHEMFLO.reportPane.getChemRelatedParaText((type - 14) % 5), r.x, r.y - 6);
            g.setColor(Color.gray);
            // The dashed marker shows the time of interest on series graphs and the position of
            // interest on profiles.
            if (series)
                Tools.drawVerticalDashedLine(RichardsEqn.displayTime(RichardsEqn.criticalTime), x0, x1, 0, 0, r, g);
            else
                Tools.drawVerticalDashedLine(RichardsEqn.displayLength(RichardsEqn.criticalPosition), x0, x1, 0, 0, r, g);
            for (int k = 0; k < RichardsEqn.jLines; k++) {
                // A line needs at least two points to be drawn.
                if (n[k] < 2)
                    continue;
                Graphics gLine = g.create();
                gLine.setColor(RichardsEqn.colorLine[k]);
                Tools.plotXY(n[k] - 1, lines[k][0], lines[k][1], x0, x1, y0, y1, 0, 0, 0, 0, r, gLine);
                gLine.dispose();
            }
            g.dispose();
        }
    }

    // ------------------------------------------------------------------ events

    class forEvent implements ActionListener, AdjustmentListener, ItemListener {
        String name;

        forEvent(String name) {
            this.name = name;
        }

        public void itemStateChanged(ItemEvent e) {
            // A change of selection also sends a DESELECTED event for the old item, which is
            // skipped.
            if (e.getStateChange() != ItemEvent.SELECTED)
                return;
            if (name.equals("Upper"))
                RichardsEqn.selectedGraphIndex = cboxUpper.getSelectedIndex();
            else
                RichardsEqn.selectedGraphIndex2 = cboxLower.getSelectedIndex();
            repaint();
        }

        public void adjustmentValueChanged(AdjustmentEvent e) {
            // Setting a bar from code to the rounded value, held in the bar's range, leaves the
            // stored value as it is.
            if (name.equals("Time")) {
                // Example: a criticalTime of 0.04 rounds to 0, clamped to the minimum 1; the bar
                // at 1 then matches, so the exact stored time is kept rather than replaced by 0.1.
                int bar = Math.max(sbrTime.getMinimum(),
                    Math.min(sbrTime.getMaximum(), (int) (RichardsEqn.criticalTime * 10 + 0.5)));
                if (sbrTime.getValue() != bar) {
                    RichardsEqn.criticalTime = sbrTime.getValue() / 10.;
                    tfTime.setText(RichardsEqn.formatTime(RichardsEqn.criticalTime));
                }
            } else if (sbrPosition.getValue() != (int) (RichardsEqn.criticalPosition + 0.5)) {
                // Position comes from the bar as whole length units.
                RichardsEqn.criticalPosition = sbrPosition.getValue();
                tfPosition.setText(RichardsEqn.formatLength(RichardsEqn.criticalPosition));
            }
            // Runs only once the bar is released and the card is on screen, not on every step of a
            // drag.
            if (!e.getValueIsAdjusting() && isShowing())
                startSimulation();
            repaint();
        }

        public void actionPerformed(ActionEvent e) {
            if (name.equals("Time") || name.equals("Position")) {
                // A rejected value shows the message and starts no run.
                performed(name);
                if (!errorFree) {
                    JOptionPane.showMessageDialog(CHEMFLO.appWin, RichardsEqn.errorMessage, "Error",
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                startSimulation();
            } else if (name.equals("Customize")) {
                int up = effectiveType(RichardsEqn.selectedGraphIndex);
                int low = effectiveType(RichardsEqn.selectedGraphIndex2);
                // The auto limits from the last paint seed the dialog for both graphs.
                new CustomizeDialog(upperAutoLimits, lowerAutoLimits, graphNames[up], graphNames[low], up, low);
            } else if (name.equals("Keep Line")) {
                // The last slot stays the current line, so a new line can be kept only while
                // currentLine is below MAXLINES - 1.
                if (RichardsEqn.currentLine >= RichardsEqn.MAXLINES - 1) {
                    JOptionPane.showMessageDialog(CHEMFLO.appWin, "At most " + RichardsEqn.MAXLINES
                        + " lines can be kept on the graphs.", "Message", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // The new line starts as a copy of the kept one; the next run changes only it.
                Solution kept = RichardsEqn.output[RichardsEqn.currentLine];
                RichardsEqn.currentLine++;
                RichardsEqn.jLines = RichardsEqn.currentLine + 1;
                RichardsEqn.output[RichardsEqn.currentLine] = kept;
                refreshAfterRun();
            } else if (name.equals("Clear Lines")) {
                // The current line moves to slot 0 and every later slot becomes an empty Solution.
                RichardsEqn.output[0] = RichardsEqn.output[RichardsEqn.currentLine];
                for (int k = 1; k < RichardsEqn.MAXLINES; k++) {
                    RichardsEqn.output[k] = new Solution();
                    graphData[k] = null;
                }
                RichardsEqn.currentLine = 0;
                RichardsEqn.jLines = 1;
                refreshAfterRun();
            } else if (name.equals("Stop")) {
                // Only sets the shared flag; startSimulation and simulationForOutput clear it
                // before their runs.
                RichardsEqn.stop = true;
            }
            repaint();
        }
    }

    /**
     * Checks the typed time or position; a bad value clears errorFree and sets the message.
     */
    private void performed(String field) {
        errorFree = true;
        try {
            if (field.equals("Time")) {
                // The typed value passes through storeTime before the check, and a value at or
                // below 0 goes the same way as text that is not a number.
                double t = RichardsEqn.storeTime(Double.parseDouble(tfTime.getText().trim()));
                if (t <= 0)
                    throw new NumberFormatException();
                RichardsEqn.criticalTime = t;
                // criticalTime is set first, so the bar listener sees a matching rounded value and
                // keeps the exact time.
                sbrTime.setValue((int) (t * 10 + 0.5));
                tfTime.setText(RichardsEqn.formatTime(t));
            } else {
                double p = RichardsEqn.storeLength(Double.parseDouble(tfPosition.getText().trim()));
                // A position outside 0 to maxDepth is rejected like text that is not a number.
                if (p < 0 || p > maxDepth())
                    throw new NumberFormatException();
                RichardsEqn.criticalPosition = p;
                sbrPosition.setValue((int) (p + 0.5));
                tfPosition.setText(RichardsEqn.formatLength(p));
            }
        } catch (NumberFormatException ex) {
            errorFree = false;
            // The message names the allowed range in the current length unit.
            RichardsEqn.errorMessage = field.equals("Time")
                ? "Time of interest must be a number greater than 0."
                : "Position of interest must be a number between 0 and "
                + RichardsEqn.formatLength(maxDepth()) + " " + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ".";
        }
    }
}
