/*
 * Drives the running program's input cards through Gui and checks how they commit or refuse
 * values. The tests run in name order against one window that is started once, so each test leaves
 * state the next one sees, such as the selected soil and the length unit. Most tests pass or fail
 * on whether a card switch goes through or is held back by an Error message.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InputCardsTest {
    @BeforeClass
    public static void start() throws Exception {
        Gui.start();
    }

    /** Initial Conditions with a uniform solution concentration, then the Transport Properties card. */
    private static void transportCard() throws Exception {
        // clickAndWait returns only after the event queue has handled the click, so the selection
        // below acts on the card now shown.
        Gui.clickAndWait(CHEMFLO.appWin, "Initial Conditions");
        Gui.onEdt(() -> CHEMFLO.initialPane.choiceInitialCond2.setSelectedIndex(1));
        Gui.clickAndWait(CHEMFLO.appWin, "Transport Properties");
    }

    @Test
    public void a_meshSizeRefusesDuplicatedTransportPositions() throws Exception {
        transportCard();
        Gui.onEdt(() -> CHEMFLO.transProperty.waterPartCoeBox.setSelectedIndex(1));   // Koc: a table 0 to 50
        JTable t = CHEMFLO.transProperty.transPropPane.table;
        // Row 2 takes a position that the test expects to repeat another row's, and the card must
        // refuse it before leaving.
        Gui.onEdt(() -> t.setValueAt("5", 2, 0));
        Gui.click(CHEMFLO.appWin, "Mesh Size/Convergence");
        // The refusal shows as an Error message. The current card staying on the transport card
        // proves the switch was held back.
        Gui.answer("Error");
        assertSame(CHEMFLO.transProperty, CHEMFLO.currentCP);

        // With a distinct position restored, the same switch goes through.
        Gui.onEdt(() -> t.setValueAt("10", 2, 0));
        Gui.clickAndWait(CHEMFLO.appWin, "Mesh Size/Convergence");
        assertSame(CHEMFLO.meshsizePane, CHEMFLO.currentCP);
    }

    @Test
    public void b_unreadableTransportValueIsReported() throws Exception {
        transportCard();
        String disp = String.valueOf(RichardsEqn.disp);
        // The field is the first one showing the value of RichardsEqn.disp. That value is put back
        // at the end so later tests read a valid number.
        JTextField f = Gui.find(CHEMFLO.transProperty, JTextField.class, x -> x.getText().equals(disp));
        Gui.onEdt(() -> f.setText("abc"));
        Gui.click(CHEMFLO.appWin, "Mesh Size/Convergence");
        Gui.answer("Error");
        Gui.onEdt(() -> f.setText(disp));
    }

    @Test
    public void c_uniformPotentialOfALayeredSoilFillsTheMesh() throws Exception {
        Gui.clickAndWait(CHEMFLO.appWin, "Soil System");
        Gui.onEdt(() -> CHEMFLO.soilPane.soilBox.setSelectedItem("Layered Silt Loam"));
        Gui.clickAndWait(CHEMFLO.appWin, "Initial Conditions");
        Gui.onEdt(() -> CHEMFLO.initialPane.choiceInitialCond.setSelectedIndex(0));
        // enter presses Enter after typing, which commits the potential before the card switch.
        Gui.enter(CHEMFLO.initialPane.tfInitialCond, "-500");
        Gui.clickAndWait(CHEMFLO.appWin, "Boundary Conditions");
        // Leaving for the Boundary Conditions card fills the mesh, and every node of the layered
        // soil must then hold -500.
        for (double h : RichardsEqn.matricPotential)
            assertEquals(-500, h, 1e-9);
    }

    /** Preferences: length unit 0 (cm) or 1 (m), applied. */
    private static void lengthUnit(int unit) throws Exception {
        Preferences p = CHEMFLO.preferencePane.prf;
        Gui.onEdt(() -> p.chLengthUnits.setSelectedIndex(unit));
        Gui.clickAndWait(p, "Apply");
    }

    @Test
    public void d_surfaceFieldsFollowAUnitChange() throws Exception {
        DefineBoundaryPanel b = CHEMFLO.boundaryPane;
        Gui.clickAndWait(CHEMFLO.appWin, "Boundary Conditions");
        Gui.onEdt(() -> b.choiceBoundaryCond.setSelectedIndex(3));   // rainfall
        Gui.enter(b.tfBoundaryCondAt0, "2.5");
        // After the switch, the field must show 2.5 as the program's own velocity formatter
        // renders it.
        lengthUnit(1);
        assertEquals(RichardsEqn.formatVelocity(2.5), b.tfBoundaryCondAt0.getText());
        Gui.onEdt(() -> b.choiceBoundaryCond.setSelectedIndex(4));   // mixed type
        double pot = RichardsEqn.criticalPot;
        // Going back to unit 0 must not change the stored critical potential, and the field must
        // show it formatted for that unit. This also leaves the unit at 0 for the tests that
        // follow.
        lengthUnit(0);
        assertEquals(pot, RichardsEqn.criticalPot, 1e-9);
        assertEquals(RichardsEqn.formatLength(pot), b.tfCriticalPot.getText());
    }

    @Test
    public void e_longerRestoredInitialTableStillChecks() throws Exception {
        Gui.onEdt(() -> {
            InitialConditionTable t = new InitialConditionTable(true);
            Object[][] rows = new Object[30][3];
            for (int i = 0; i < rows.length; i++)
                rows[i] = new Object[] {String.valueOf(i), "-100", "0.3"};
            t.restoreTableAfterSorting(rows);
            assertFalse(t.isEmptyTable());
            // A 30-row table passed in must still count as non-empty and be kept whole.
            assertEquals(30, t.data.length);
        });
    }

    @Test
    public void f_meshBarsPinCommittedValuesOutsideTheirRange() throws Exception {
        RichardsEqnSolver e = new RichardsEqnSolver();
        e.dz = 6;
        e.dt = 2;
        e.convergenceCriteria = 0.5;
        e.maxAbsError = 0.001;
        e.maxRelaError = 20;
        e.criticalCumuFlux = 200;
        // The array is filled on the event thread and read here after invokeAndWait returns. A
        // seventh scroll bar would overflow it.
        int[] values = new int[6];
        Gui.onEdt(() -> {
            MeshSize m = new MeshSize(e);
            int n = 0;
            for (Component c : m.getComponents())
                if (c instanceof JScrollBar)
                    values[n++] = ((JScrollBar) c).getValue();
        });
        // The bar values arrive in component order and are compared with fixed expectations.
        assertArrayEquals(new int[] {500, 10000, 1, 1, 100, 501}, values);
    }
}
