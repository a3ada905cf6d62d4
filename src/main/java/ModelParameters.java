/*
 * Builds a modal dialog around an EditSoilFunctionFormPanel for one soil, with a model picture
 * above it and four buttons below. The constructor lays everything out and then blocks in
 * setVisible until the dialog closes. The buttons share one listener class. Depending on the
 * button, it saves through CHEMFLO.soilIO and lets afterSave refresh the main window's panes,
 * opens a graph of the edited soil, or has the editor restore the original soil. Closing the
 * window takes the same path as Cancel.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that shows and edits the properties of a soil's layers through
 * EditSoilFunctionFormPanel. The label on top shows the equation of the model under the pointer.
 */
public class ModelParameters extends JDialog {
    /**
     * 0-2 are the conductivity models (Gardner, Brooks & Corey, van Genuchten), 3-5 the retention
     * models (Simmons, Brooks & Corey, van Genuchten).
     */
    static ImageIcon[] Images;
    /**
     * Because the label is static, every dialog shares it, and each new dialog resets its icon.
     */
    static JLabel lIcon = new JLabel();
    private static final String[] imageNames = {"kGardner", "kBrooks", "kVanGenuchten",
        "wcSimmons", "wcBrooks", "wcVanGenuchten"};
    EditSoilFunctionFormPanel editor;

    public ModelParameters(Soil soil) {
        super(CHEMFLO.appWin, "Soil Properties: " + soil.name, true);
        // The icons load once, on the first dialog, and later dialogs reuse them. Their order
        // follows imageNames, which must stay in step with the index meaning given above.
        if (Images == null) {
            Images = new ImageIcon[imageNames.length];
            ClassLoader cl = getClass().getClassLoader();
            for (int i = 0; i < imageNames.length; i++)
                Images[i] = new ImageIcon(cl.getResource("images/" + imageNames[i] + ".gif"));
        }
        // The first entry of RichardsEqn.selectedConductModelIndex picks the starting picture, so
        // it must lie in 0 to 5 or the array lookup throws.
        lIcon.setIcon(Images[RichardsEqn.selectedConductModelIndex[0]]);
        editor = new EditSoilFunctionFormPanel(soil);
        editor.addMouseListener(editor.new MouseClickListener());

        getContentPane().setLayout(new BorderLayout());
        JPanel iconP = new JPanel();
        iconP.add(lIcon);
        getContentPane().add(iconP, BorderLayout.NORTH);
        JScrollPane sp = new JScrollPane(editor);
        // This fixes the packed size of the editor area; a larger editor scrolls inside it.
        sp.setPreferredSize(new Dimension(640, 420));
        getContentPane().add(sp, BorderLayout.CENTER);
        JPanel bntP = new JPanel(new FlowLayout());
        // These labels are also the commands that forEvent compares against, so renaming a button
        // means changing its branch too.
        String[] names = {"OK", "Save as New Soil", "Graphs", "Cancel"};
        for (int i = 0; i < names.length; i++) {
            JButton b = new JButton(names[i]);
            b.setFont(RichardsEqn.buttonTextFont);
            b.addActionListener(new forEvent(names[i]));
            bntP.add(b);
        }
        getContentPane().add(bntP, BorderLayout.SOUTH);
        // The window listener below replaces the default close, so closing from the frame restores
        // the original soil just as Cancel does.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                editor.reStoreOriginalSoil();
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(CHEMFLO.appWin);
        // Modal: this blocks until the dialog is closed, so the caller then reads editingSoil.
        setVisible(true);
    }

    /**
     * Brings the soil card, the initial condition and transport property cards, the boundary marks
     * and the soil picture up to date after the edited soil was saved.
     */
    private void afterSave() {
        // The main window's panes are rebuilt only when the editor has flagged a restart. xmax is
        // set to the soil length before those panes refresh.
        if (editor.restart) {
            RichardsEqn.restart = true;
            RichardsEqn.xmax = RichardsEqn.length;
            CHEMFLO.soilPane.setLengthAppear();
            CHEMFLO.initialPane.refresh();
            CHEMFLO.transProperty.refresh();
            CHEMFLO.boundaryPane.updateMarks();
            CHEMFLO.buttonP.repaint();
            CHEMFLO.mainScreen.resetPosition();
        }
        dispose();
    }

    class forEvent implements ActionListener {
        String name;

        forEvent(String name) {
            this.name = name;
        }

        public void actionPerformed(ActionEvent e) {
            if (name.equals("OK")) {
                // A false result leaves the dialog open so the entries can be corrected.
                if (!editor.saveNewSoilData())
                    return;
                CHEMFLO.soilIO.saveCurrentSoil();
                afterSave();
            } else if (name.equals("Save as New Soil")) {
                String newName = JOptionPane.showInputDialog(ModelParameters.this,
                    "Name of the new soil:", "Save as New Soil", JOptionPane.PLAIN_MESSAGE);
                // A cancelled prompt gives null, and a blank name is ignored. Either way the
                // dialog stays open and nothing is saved.
                if (newName == null || newName.trim().length() == 0)
                    return;
                // The duplicate check runs before saveNewSoilData, so a refused name returns
                // before the edited data is saved or the soil list changes.
                if (CHEMFLO.soilIO.isDuplicateSoil(newName)) {
                    JOptionPane.showMessageDialog(ModelParameters.this, "The soil name, " + newName.trim()
                        + ", is already in the soil list.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (!editor.saveNewSoilData())
                    return;
                RichardsEqn.currentSoilName = newName.trim();
                CHEMFLO.soilIO.saveNewSoil();
                // The index is read after saveNewSoil and reapplied once the combo box has its new
                // model. A fresh DefaultComboBoxModel would otherwise select its first entry.
                int index = RichardsEqn.currentSoilIndex;
                RichardsEqn.getSoilNames(CHEMFLO.soilIO.soilList);
                CHEMFLO.soilPane.soilBox.setModel(new DefaultComboBoxModel(RichardsEqn.allSoilNames));
                CHEMFLO.soilPane.soilBox.setSelectedIndex(index);
                // Forcing the flag makes afterSave always refresh the dependent panes for a newly
                // saved soil.
                editor.restart = true;
                CHEMFLO.soilIO.writeToFile();
                afterSave();
            } else if (name.equals("Graphs")) {
                // This graphs the edited soil without saving it and leaves the dialog open.
                new Graphs(editor.newSoil, 0);
            } else if (name.equals("Cancel")) {
                editor.reStoreOriginalSoil();
                dispose();
            }
        }
    }
}
