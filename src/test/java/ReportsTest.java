/*
 * Drives the Reports/Tables card, which is opened once before the tests run in name order. The
 * first test saves a text table to a file that cannot be written and expects an Error message. The
 * second checks that checkTableData writes the cell being edited into the time table.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportsTest {
    @BeforeClass
    public static void start() throws Exception {
        Gui.start();
        Gui.clickAndWait(CHEMFLO.appWin, "Reports/Tables");
    }

    @Test
    public void a_saveThatCannotBeWrittenIsReported() throws Exception {
        JTable t = CHEMFLO.reportPane.timeTable.table;
        Gui.onEdt(() -> {
            // One report time and one checked quantity give the output table something to write.
            t.setValueAt("0.1", 0, 0);
            Gui.find(CHEMFLO.reportPane, JCheckBox.class, b -> b.getText().equals("Water Content")).setSelected(true);
        });
        Gui.click(CHEMFLO.reportPane, "Output Table");
        Dialog device = Gui.dialog("Select Output Device");
        Gui.onEdt(() -> OutputTableWindow.textOption.doClick());
        Gui.click(device, "OK");
        JFileChooser chooser = Gui.find(Gui.dialog("Save"), JFileChooser.class, x -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(new File("/dev/full"));   // every write fails: no space left
            chooser.approveSelection();
        });
        // The file choice is followed by a confirming dialog, and its OK starts the write.
        Gui.click(Gui.dialog("Save the output in file"), "OK");
        Gui.answer("Error");
    }

    @Test
    public void b_timeCheckWritesTheCellBeingEdited() throws Exception {
        JTable t = CHEMFLO.reportPane.timeTable.table;
        Gui.onEdt(() -> {
            t.changeSelection(1, 0, false, false);
            // Row 1 is selected while row 2 is being edited, so the check must take the value from
            // the editor, not from the selection.
            t.editCellAt(2, 0);
            ((JTextField) t.getEditorComponent()).setText("3");
            CHEMFLO.reportPane.timeTable.checkTableData();
        });
        assertEquals(3.0, Double.parseDouble((String) t.getValueAt(2, 0)), 1e-12);
        // Row 1 was only selected, so it stays blank.
        assertEquals("", ((String) t.getValueAt(1, 0)).trim());
    }
}
