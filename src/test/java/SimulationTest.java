/*
 * GUI-driven tests that start the application once, type conditions, times and soil settings into
 * its cards, and check the solutions the solver leaves in RichardsEqn. The tests share that
 * application state and run in name order, so each one builds on what the previous ones set: b_
 * extends the run a_ ended at 1.5, and c_ clicks the first-condition box after b_ has clicked the
 * multiple-condition box. front() reads the wetting depth from a Solution, current() picks the
 * latest one, and surface() sets the surface condition. g_ alone builds solvers directly, without
 * the GUI.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name-ascending order is required because later tests read state left by earlier ones, such as
 * criticalTime and the condition list in b_.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SimulationTest {
    @BeforeClass
    public static void start() throws Exception {
        Gui.start();
    }

    /** Depth of the deepest node wetter than -500 cm. */
    private static double front(Solution s) {
        // Stays 0 when no node is wetter than -500, and ends on the z of the last matching index
        // in array order.
        double depth = 0;
        for (int i = 0; i < s.nPoints; i++)
            if (s.h[i] > -500)
                depth = s.z[i];
        return depth;
    }

    private static Solution current() {
        // currentLine selects which entry of the output array the tests inspect.
        return RichardsEqn.output[RichardsEqn.currentLine];
    }

    /** Sets the surface condition on the Boundary Conditions card. */
    private static void surface(int choice, String value) throws Exception {
        Gui.clickAndWait(CHEMFLO.appWin, "Boundary Conditions");
        // The selection is changed on the event thread before the value is typed, so the typed
        // value applies to the chosen condition type.
        Gui.onEdt(() -> CHEMFLO.boundaryPane.choiceBoundaryCond.setSelectedIndex(choice));
        Gui.enter(CHEMFLO.boundaryPane.tfBoundaryCondAt0, value);
    }

    @Test
    public void a_enteredBoundaryConditionAndTimeDriveTheRun() throws Exception {
        surface(0, "-10");
        Gui.graphs();
        // Node 0 is the surface, so its potential must equal the typed -10 exactly.
        assertEquals(-10, current().h[0], 1e-9);
        double early = front(current());
        Gui.enter(CHEMFLO.mainScreen.tfTime, "0.02");   // below the time bar's range
        Gui.waitFor(() -> RichardsEqn.simDone);
        // Even a time below the bar's range must run to exactly that end.
        assertEquals(0.02, current().getMaxTime(), 1e-9);
        Gui.enter(CHEMFLO.mainScreen.tfTime, "1.5");
        Gui.waitFor(() -> RichardsEqn.simDone);
        assertEquals(1.5, current().getMaxTime(), 1e-6);
        // Between the short run and the 1.5 run, the front must move more than 2 depth units
        // deeper.
        assertTrue(front(current()) > early + 2);
    }

    @Test
    public void b_newBoundaryConditionContinuesWhereTheFirstEnded() throws Exception {
        // Read before the second condition is added; the asserts below expect bc[0] to end here.
        double end = RichardsEqn.criticalTime;
        Gui.clickAndWait(CHEMFLO.appWin, "Boundary Conditions");
        Gui.onEdt(() -> DefineBoundaryPanel.cboxMultpleBC.doClick());
        surface(2, "0");
        Gui.clickAndWait(CHEMFLO.appWin, "Graphs");   // nothing runs until the time is raised
        assertEquals(0, RichardsEqn.mBC);
        Gui.enter(CHEMFLO.mainScreen.tfTime, "2.5");
        Gui.waitFor(() -> RichardsEqn.simDone);
        assertEquals(2.5, current().getMaxTime(), 1e-6);
        // After the time is raised there are two conditions, and the second starts exactly where
        // the first ends.
        assertEquals(1, RichardsEqn.mBC);
        assertEquals(end, RichardsEqn.bc[0].getTimeEnd(), 1e-12);
        assertEquals(end, RichardsEqn.bc[1].getTimeStart(), 1e-12);
        // Under the new surface condition the surface flux density is 0.
        assertEquals(0.0, current().fluxDensityWater[0], 1e-9);
        Solution s = current();
        // Saved times straddle the switch, so one solution series covers both conditions.
        assertTrue(s.time[1] < end && s.time[s.nPointsSaved - 1] > end);
    }

    @Test
    public void c_chemicalRunCarriesTheSoluteIntoTheSoil() throws Exception {
        Gui.onEdt(() -> DefineBoundaryPanel.cboxFirstBC.doClick());
        surface(0, "0");
        Gui.clickAndWait(CHEMFLO.appWin, "Initial Conditions");
        // Index 1 of the second initial condition with value 0 starts the soil solute-free, so
        // solute near 2 and none near 30 shows it entered from the surface.
        Gui.onEdt(() -> CHEMFLO.initialPane.choiceInitialCond2.setSelectedIndex(1));
        Gui.enter(CHEMFLO.initialPane.tfInitialCond2, "0");
        Gui.graphs();
        Solution s = current();
        assertNotNull(s.c);
        assertTrue(s.c[s.getClosestNode(2.0)] > 1.0);
        assertEquals(0.0, s.c[s.getClosestNode(30.0)], 1e-3);

        Gui.clickAndWait(CHEMFLO.appWin, "Initial Conditions");
        // With an initial concentration of 10, the total at time 0 is the initial water content
        // times 10.
        Gui.enter(CHEMFLO.initialPane.tfInitialCond2, "10");
        Gui.graphs();
        Gui.enter(CHEMFLO.mainScreen.tfPosition, "2");
        Gui.waitFor(() -> RichardsEqn.simDone);
        s = current();
        double theta0 = s.s.horizon[0].wc.getWC(RichardsEqn.matricPotInitial);
        assertEquals(theta0 * 10, s.getTotalConcentrationAtTime(0), 1e-9);
    }

    @Test
    public void d_reportSeriesRunsFromTheStartAndEndsAtTheLastTime() throws Exception {
        double[] times = {0.25, 0.5, 0.75};
        double lastFront = 0;
        for (int i = 0; i < times.length; i++) {
            // The flag is true only for the last time, 0.75, which must also be the final run
            // length checked after the loop.
            CHEMFLO.mainScreen.simulationForOutput(times[i], i == times.length - 1);
            // "true" is the success string, as simulate() returns in g_.
            assertEquals("true", RichardsEqn.simString);
            Solution s = current();
            String[] rows = s.outputReportRows(s.z, new int[] {0, 1}, null);
            assertEquals(s.nPoints, rows.length);
            // Each report has one row per node, and its first comma-separated field is the report
            // time.
            assertEquals(times[i], Double.parseDouble(rows[0].split(",")[0]), 1e-9);
            assertTrue(front(s) > lastFront);
            lastFront = front(s);
        }
        assertEquals(0.75, current().getMaxTime(), 1e-6);
    }

    @Test
    public void e_fallingHeadRunsWithTheTypedPondingDepth() throws Exception {
        surface(5, "2.35");
        Gui.graphs();
        // Choice 5 stores the typed 2.35 as the initial ponding depth of the first condition.
        assertEquals(2.35, RichardsEqn.bc[0].getInitialPondingDepth(), 1e-12);
    }

    @Test
    public void f_freeDrainageOfATiltedColumnReportsTheGravityFlux() throws Exception {
        surface(0, "0");
        // Index 2 of the bottom condition is the free drainage named in the test.
        Gui.onEdt(() -> CHEMFLO.boundaryPane.choiceBoundaryCondAtL.setSelectedIndex(2));
        Gui.clickAndWait(CHEMFLO.appWin, "Soil System");
        Gui.enter(SoilInterestPanel.tfAlpha, "30");
        Gui.graphs();
        Solution s = current();
        int n = s.nPoints - 1;
        double k = s.s.getConductivity(s.z[n], s.h[n]);
        // With the 30 typed into tfAlpha, the bottom flux must be half the conductivity at the
        // bottom node, within a tolerance relative to k.
        assertEquals(k * 0.5, s.fluxDensityWater[n], k * 1e-9);
    }

    /** A semi-infinite column of the default soil under a wet surface, from 0 to tEnd. */
    private static RichardsEqnSolver semiInfinite(InitialCondition ic, TransportProperties tp, double tEnd) {
        BoundaryCondition bc = new BoundaryCondition(0, tEnd);
        bc.setPotentialAt0(0);
        bc.setSemiInfinite();
        // Only the first horizon's properties are copied, so the new column is a single uniform
        // layer.
        Soil es = RichardsEqn.editingSoil;
        Soil soil = new Soil(es.name, es.getLength(), es.horizon[0].getBulkDensity(), es.horizon[0].getOC(),
            es.horizon[0].wc, es.horizon[0].k);
        // Both runs in g_ use these same fixed solver settings.
        return new RichardsEqnSolver(soil, tp, ic, bc, 90, 0.5, 0.01, 0.005, 5, 0.1, 0, 1);
    }

    @Test
    public void g_semiInfiniteColumnCarriesAChemicalAndStopsAtTheMeshLimit() throws Exception {
        RichardsEqnSolver chem = semiInfinite(new InitialCondition(-100, 10, false),
            new TransportProperties(0, 0, 0, 0, 2.0, 0.03), 0.5);
        chem.setInitialCondition();
        // Starting at -100 with concentration 10, water entering at the surface carries no solute.
        assertEquals("true", chem.simulate(0.5));
        double[] c = chem.getConcentrationArray();
        assertTrue(c[5] < 9);          // solute-free water entering at the surface
        // Node 40 is beyond the solute's reach by 0.5, so it keeps the initial 10.
        assertEquals(10, c[40], 1e-6);

        // the front reaches the last of the 500 nodes within the first of three periods
        RichardsEqnSolver e = semiInfinite(new InitialCondition(-100, false), null, 200);
        // Adds conditions for 200 to 400 and 400 to 600, so the run has three periods.
        for (int i = 1; i < 3; i++) {
            BoundaryCondition next = new BoundaryCondition(200 * i, 200 * (i + 1));
            next.setPotentialAt0(0);
            next.setSemiInfinite();
            e.addBoundaryCondition(next);
        }
        e.setInitialCondition();
        assertTrue(e.simulate(600).startsWith("Maximum number of mesh points"));
        assertEquals(RichardsEqnSolver.MAX_MESHPOINTS, e.getNumberPoints());
        // A later end time stops with the same message, and the mesh does not grow past the limit.
        assertTrue(e.simulate(650).startsWith("Maximum number of mesh points"));
        assertEquals(RichardsEqnSolver.MAX_MESHPOINTS, e.getNumberPoints());
    }
}
