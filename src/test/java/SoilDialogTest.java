/*
 * GUI tests for the soil dialogs and the soil files: editing a parameter, refusing bad values and
 * duplicate names, refusing bad soil files, checking that figures repaint fully, and deleting
 * soils. The class starts the application once and opens the Soil System card. open() and field()
 * reach the properties dialog and its text fields, while delete() and load() walk through the
 * delete dialog and the File menu. The tests share the soil list, so each checks it against the
 * state it finds.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoilDialogTest {
    @BeforeClass
    public static void start() throws Exception {
        Gui.start();
        Gui.clickAndWait(CHEMFLO.appWin, "Soil System");
    }

    /** Opens Soil System > Edit/View Properties on the current soil, as the user does. */
    private static Dialog open() throws Exception {
        Gui.click(CHEMFLO.soilPane, "Edit/View Properties");
        return Gui.dialog("Soil Properties");
    }

    private static JTextField field(Dialog d, String text) {
        // Fields are located by the text they display, so passing the current saturated
        // conductivity finds the field that holds it.
        return Gui.find(d, JTextField.class, f -> f.getText().equals(text) && f.isEnabled());
    }

    @Test
    public void changedParameterIsSavedAndRestartsTheRun() throws Exception {
        Dialog d = open();
        double ks = RichardsEqn.editingSoil.horizon[0].k.getSatK();
        // Cleared first, so the assertion after OK proves that saving set it.
        RichardsEqn.restart = false;
        Gui.enter(field(d, String.valueOf(ks)), String.valueOf(ks + 1));
        Gui.click(d, "OK");
        Gui.waitFor(() -> !d.isShowing());
        assertEquals(ks + 1, RichardsEqn.editingSoil.horizon[0].k.getSatK(), 1e-12);
        // The edited soil must be the very object stored at the current index of the soil list.
        assertSame(RichardsEqn.editingSoil, CHEMFLO.soilIO.soilList.get(RichardsEqn.currentSoilIndex));
        assertTrue(RichardsEqn.restart);
    }

    @Test
    public void badValueKeepsTheDialogFromSaving() throws Exception {
        Dialog d = open();
        double ks = RichardsEqn.editingSoil.horizon[0].k.getSatK();
        Gui.enter(field(d, String.valueOf(ks)), "-1");
        // The bad value raises an Error message both when it is entered and again on OK.
        Gui.answer("Error");
        Gui.click(d, "OK");
        Gui.answer("Error");
        // The dialog stays open after the refused OK, and Cancel then leaves the stored value
        // unchanged.
        assertTrue(d.isShowing());
        Gui.click(d, "Cancel");
        Gui.waitFor(() -> !d.isShowing());
        assertEquals(ks, RichardsEqn.editingSoil.horizon[0].k.getSatK(), 1e-12);
    }

    @Test
    public void savingUnderAnExistingNameIsRefused() throws Exception {
        int soils = CHEMFLO.soilIO.soilList.size();
        Dialog d = open();
        Gui.click(d, "Save as New Soil");
        Dialog ask = Gui.dialog("Save as New Soil");
        // "Loam" is the default soil, so the name already exists and the list size must not
        // change.
        Gui.onEdt(() -> Gui.find(ask, JTextField.class, f -> true).setText("Loam"));
        Gui.click(ask, "OK");
        Gui.answer("Error");
        assertTrue(d.isShowing());
        assertEquals(soils, CHEMFLO.soilIO.soilList.size());
        Gui.click(d, "Cancel");
        Gui.waitFor(() -> !d.isShowing());
    }

    /** Soil System > Delete Soil on the named soil, then a new soil file chosen; returns that file. */
    private static File delete(String name) throws Exception {
        // Receives the rewritten soil list that the Save chooser writes after a delete.
        File file = File.createTempFile("soils", ".dat");
        file.deleteOnExit();
        Gui.click(CHEMFLO.soilPane, "Delete Soil");
        Gui.answer("Warning");   // the default soil is the current one
        Dialog d = Gui.dialog("Delete soil");
        Gui.onEdt(() -> Gui.find(d, JComboBox.class, x -> true).setSelectedItem(name));
        Gui.click(d, "OK");
        // A message comes before the Save chooser opens.
        Gui.answer("Message");
        JFileChooser chooser = Gui.find(Gui.dialog("Save"), JFileChooser.class, x -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The test waits until the rewritten list has reached the file.
        Gui.waitFor(() -> file.length() > 0);
        return file;
    }

    /** File > Load local soil database with a soil file of these rows under the header. */
    private static void load(String... rows) throws Exception {
        File file = File.createTempFile("soils", ".dat");
        file.deleteOnExit();
        // Only the header line of the bundled Soils.dat is kept, and the given rows follow it.
        List<String> lines = new ArrayList<>(Files.readAllLines(
            new File("src/main/resources/Soils.dat").toPath()).subList(0, 1));
        lines.addAll(Arrays.asList(rows));
        Files.write(file.toPath(), lines);
        JMenu menu = Gui.find(CHEMFLO.appWin, JMenu.class, m -> m.getText().equals("File"));
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i) != null && menu.getItem(i).getText().equals("Load local soil database"))
                Gui.later(menu.getItem(i)::doClick);
        JFileChooser chooser = Gui.find(Gui.dialog("Open"), JFileChooser.class, x -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    public void soilFileWithoutSoilsOrWithSixLayersIsRefused() throws Exception {
        List<Object> soils = new ArrayList<>(CHEMFLO.soilIO.soilList);
        // A file with only the header holds no soils.
        load();
        Gui.answer("Error");
        assertEquals(soils, new ArrayList<>(CHEMFLO.soilIO.soilList));
        String[] deep = new String[6];
        for (int i = 0; i < deep.length; i++)
            deep[i] = "Deep," + (i + 1) + ",10.0,Gardner,0.45,-29.6,3.0,Simmons,0.45,0.067,1.2,0.06,1.35,2.0";
        load(deep);
        Gui.answer("Error");
        assertEquals(soils, new ArrayList<>(CHEMFLO.soilIO.soilList));
    }

    @Test
    public void soilCardFiguresAreRedrawnWhole() throws Exception {
        SoilGraphPanel2 orientation = Gui.find(CHEMFLO.appWin.getContentPane(), SoilGraphPanel2.class, x -> true);
        FunctionFormPanel form = Gui.find(CHEMFLO.soilPane, FunctionFormPanel.class, x -> true);
        int[][] figures = new int[3][];
        Gui.onEdt(() -> {
            // Alternating between 30 and 60 makes sure the typed value differs from the current
            // one.
            SoilInterestPanel.tfAlpha.setText(RichardsEqn.alpha == 30 ? "60" : "30");
            // Two paints in a row must give the same pixels, and neither the orientation figure
            // nor the function form may leave magenta showing.
            figures[0] = Gui.paintOverMagenta(orientation);   // the first paint after typing
            figures[1] = Gui.paintOverMagenta(orientation);
            figures[2] = Gui.paintOverMagenta(form);
        });
        assertArrayEquals(figures[1], figures[0]);
        assertFalse(Gui.hasMagenta(figures[0]));
        assertFalse(Gui.hasMagenta(figures[2]));
    }

    @Test
    public void twoDeletesLeaveTheRemainingSoilsInTheFile() throws Exception {
        // After both deletes, the second file holds the header and one Loam row, and Loam is the
        // only soil left in the list.
        delete("Sandy Loam");
        List<String> lines = Files.readAllLines(delete("Layered Silt Loam").toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).startsWith("Loam,1,"));
        assertEquals(1, CHEMFLO.soilIO.soilList.size());
    }
}
