/*
 * Shows a modal dialog where the user sets axis limits for one of two graphs, an upper and a lower
 * one, each tied by index to an entry of the shared static gpLimits array. The constructor picks
 * each graph's starting limits from either the caller's automatic arrays or the stored values,
 * builds the panels, centers the dialog and shows it. Every button, radio button and field gets a
 * forEvent listener tagged with a name, and actionPerformed dispatches on that name. OK runs
 * performed() to validate the four text fields and, only if they pass, writes them and the
 * automatic flag into gpLimits for the selected graph, then repaints the main screen.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The text fields show one graph's limits at a time; the up* and low* values keep each graph's
 * constructor-time limits so that switching graphs or modes can refill the fields from them.
 */
public class CustomizeDialog extends JDialog {
    /**
     * Holds the two limit-mode buttons, so choosing automatic deselects keep and the reverse.
     */
    private ButtonGroup group = new ButtonGroup();
    /**
     * Holds the upper/lower graph choice, so only one graph's limits are on screen and saved at a
     * time.
     */
    private ButtonGroup group2 = new ButtonGroup();
    private JRadioButton keepOption, autoOption;
    private JRadioButton upperOption, lowerOption;
    /**
     * Captured from the OK button's default border in BntPanel and put back on either button when
     * the mouse leaves it.
     */
    private Border oldBorder;
    /**
     * One shared raised border, shown on OK or Cancel while the pointer is over it.
     */
    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);

    private JButton okBnt, cancelBnt;
    private JPanel frame = new JPanel();

    /**
     * Upper graph limits shown in keep mode; set once in the constructor and never updated from
     * edits, so switching away and back restores these values.
     */
    private double upXminLimit, upXmaxLimit, upYminLimit, upYmaxLimit;
    /**
     * Index of the upper graph's entry in gpLimits, read at construction and written on OK.
     */
    private int upSelectIdx;

    /**
     * Lower graph counterparts of the upper limits and index above, with the same rules.
     */
    private double lowXminLimit, lowXmaxLimit, lowYminLimit, lowYmaxLimit;
    private int lowSelectIdx;

    private JTextField tfXmin, tfXmax, tfYmin, tfYmax;
    private JLabel lbXmin, lbXmax, lbYmin, lbYmax;

    /**
     * Must be filled before a dialog is built: the constructor reads the entries at both selected
     * indices right away, and OK writes the validated limits back into the chosen graph's entry.
     */
    public static GraphAxesLimits[] gpLimits;
    /**
     * Title prefixes; the constructor appends each graph name, and the title switches between the
     * two results when the graph option changes.
     */
    private String upStr = "Customize graph: ", lowStr = "Customize graph: ";

    /**
     * Automatic limits from the caller, read at indexes 0 to 3 as Xmin, Xmax, Ymin, Ymax; the
     * fields refer to the caller's arrays rather than copies.
     */
    private double autoUpLim[], autoLowLim[];

    /**
     * Result of the latest performed() call; every path through it sets this, and errorMessage
     * holds the text shown to the user when it is false.
     */
    private boolean errorFree = true;
    private String errorMessage = "";

    /**
     * Each automatic array needs at least four values, and both indices must be valid positions in
     * gpLimits.
     */
    public CustomizeDialog(double[] upAutoLimits, double lowAutoLimits[], String upGpName, String lowGpName,
            int selectedUpIdx, int selectedLowIdx) {
        // The main window owns the dialog, and true makes it modal.
        super(CHEMFLO.appWin, true);

        this.upSelectIdx = selectedUpIdx;
        // A graph in automatic mode starts from the caller's automatic limits; otherwise it starts
        // from the limits stored in its gpLimits entry.
        if (gpLimits[upSelectIdx].getAuto()) {
            upXminLimit = upAutoLimits[0];
            upXmaxLimit = upAutoLimits[1];
            upYminLimit = upAutoLimits[2];
            upYmaxLimit = upAutoLimits[3];
        } else {
            upXminLimit = gpLimits[upSelectIdx].getXmin();
            upXmaxLimit = gpLimits[upSelectIdx].getXmax();
            upYminLimit = gpLimits[upSelectIdx].getYmin();
            upYmaxLimit = gpLimits[upSelectIdx].getYmax();
        }

        this.autoUpLim = upAutoLimits;
        this.autoLowLim = lowAutoLimits;

        this.lowSelectIdx = selectedLowIdx;
        // Same choice for the lower graph, using its own flag and array.
        if (gpLimits[lowSelectIdx].getAuto()) {
            lowXminLimit = lowAutoLimits[0];
            lowXmaxLimit = lowAutoLimits[1];
            lowYminLimit = lowAutoLimits[2];
            lowYmaxLimit = lowAutoLimits[3];
        } else {
            lowXminLimit = gpLimits[lowSelectIdx].getXmin();
            lowXmaxLimit = gpLimits[lowSelectIdx].getXmax();
            lowYminLimit = gpLimits[lowSelectIdx].getYmin();
            lowYmaxLimit = gpLimits[lowSelectIdx].getYmax();
        } // if...else

        upStr = upStr + upGpName;
        lowStr = lowStr + lowGpName;

        setSize(400, 390);
        setTitle(upStr);
        getContentPane().setLayout(new BorderLayout());

        // UpPanel fills the text fields from the upper limits, so those must be set first; it also
        // creates the fields that the listeners and performed() read.
        UpPanel upPanel = new UpPanel();
        BntPanel bntPanel = new BntPanel();
        getContentPane().add(upPanel, BorderLayout.CENTER);
        getContentPane().add(bntPanel, BorderLayout.SOUTH);

        Dimension d1 = getToolkit().getScreenSize();
        // Centers the dialog, with >> 1 halving the leftover space: a 1280 by 1024 screen gives
        // 440 and 317 for this 400 by 390 dialog.
        setLocation((d1.width - getSize().width) >> 1, (d1.height - getSize().height) >> 1);
        setResizable(false);
        // Because the dialog is modal, this call blocks until OK or Cancel hides it, so the caller
        // continues only once the user is done.
        setVisible(true);

    } // of the constructor

    /**
     * Absolute-positioned panel holding the graph choice, the mode choice and the four limit
     * fields, which start with the upper graph's limits since Upper Graph is selected first.
     */
    class UpPanel extends JPanel {
        public UpPanel() {
            setPreferredSize(new Dimension(400, 260));
            // A null layout means every child needs explicit setBounds to appear.
            setLayout(null);

            JPanel optionPane = new JPanel();
            optionPane.setPreferredSize(new Dimension(330, 45));
            optionPane.setLayout(null);

            upperOption = new JRadioButton("Upper Graph", true);
            upperOption.setBounds(10, 20, 150, 20);

            lowerOption = new JRadioButton("Lower Graph", false);
            lowerOption.setBounds(180, 20, 150, 20);

            optionPane.add(upperOption);
            optionPane.add(lowerOption);
            optionPane.setBorder(new TitledBorder(new EtchedBorder(), "Graph Options", TitledBorder.LEFT,
                    TitledBorder.DEFAULT_JUSTIFICATION, RichardsEqn.labelFont, Color.black));

            JPanel determinePane = new JPanel();
            determinePane.setPreferredSize(new Dimension(330, 70));
            determinePane.setLayout(null);

            keepOption = new JRadioButton("Use these limits in future graphs of this type");
            keepOption.setBounds(10, 20, 300, 20);

            autoOption = new JRadioButton("Determine limits automatically");
            autoOption.setBounds(10, 45, 300, 20);

            group.add(autoOption);
            group.add(keepOption);

            group2.add(upperOption);
            group2.add(lowerOption);

            determinePane.add(autoOption);
            determinePane.add(keepOption);

            determinePane.setBorder(new TitledBorder(new EtchedBorder(), "Options", TitledBorder.LEFT,
                    TitledBorder.DEFAULT_JUSTIFICATION, RichardsEqn.labelFont, Color.black));

            optionPane.setBounds(30, 10, 335, 55);
            determinePane.setBounds(30, 80, 335, 80);

            
            // Each listener carries a name that actionPerformed uses to pick the action.
            upperOption.addActionListener(new forEvent("UpGraph"));
            lowerOption.addActionListener(new forEvent("LowGraph"));

            autoOption.addActionListener(new forEvent("AutoDetermine"));
            keepOption.addActionListener(new forEvent("UserDetermine"));

            lbXmin = new JLabel("Min. X-value:");
            lbXmin.setForeground(Color.black);
            lbXmin.setFont(RichardsEqn.comboBoxFont); 
            lbXmin.setBounds(35, 190, 90, 20);

            tfXmin = new JTextField(String.valueOf(upXminLimit), 25);
            tfXmin.setBounds(110, 190, 80, 20);

            lbXmax = new JLabel("Max. X-value:");
            lbXmax.setForeground(Color.black);
            lbXmax.setFont(RichardsEqn.comboBoxFont); 
            lbXmax.setBounds(205, 190, 90, 20);

            tfXmax = new JTextField(String.valueOf(upXmaxLimit), 25);
            tfXmax.setBounds(285, 190, 80, 20);

            lbYmin = new JLabel("Min. Y-value:");
            lbYmin.setForeground(Color.black);
            lbYmin.setFont(RichardsEqn.comboBoxFont);
            lbYmin.setBounds(35, 220, 90, 20);

            tfYmin = new JTextField(String.valueOf(upYminLimit), 25);
            tfYmin.setBounds(110, 220, 80, 20);

            lbYmax = new JLabel("Max. Y-value:");
            lbYmax.setForeground(Color.black);
            lbYmax.setFont(RichardsEqn.comboBoxFont);
            lbYmax.setBounds(205, 220, 90, 20);

            tfYmax = new JTextField(String.valueOf(upYmaxLimit), 25);
            tfYmax.setBounds(285, 220, 80, 20);

            // The mode buttons and field editability follow the upper graph's stored flag; this
            // must run after the fields exist, since the enable and disable helpers touch all
            // four.
            if (gpLimits[upSelectIdx].getAuto()) {
                autoOption.setSelected(true);
                keepOption.setSelected(false);
                disableTextFields();
            } else {
                keepOption.setSelected(true);
                autoOption.setSelected(false);
                enableTextFields();
            } // if...else

            tfXmin.addMouseListener(new forEvent("Xmin"));
            tfXmax.addMouseListener(new forEvent("Xmax"));
            tfYmin.addMouseListener(new forEvent("Ymin"));
            tfYmax.addMouseListener(new forEvent("Ymax"));

            // Pressing Enter in a field sends an action event with the field's name, which falls
            // into the last branch of actionPerformed and only validates.
            tfXmin.addActionListener(new forEvent("Xmin"));
            tfXmax.addActionListener(new forEvent("Xmax"));
            tfYmin.addActionListener(new forEvent("Ymin"));
            tfYmax.addActionListener(new forEvent("Ymax"));

            add(optionPane);
            add(determinePane);

            add(lbXmin);
            add(tfXmin);
            add(lbXmax);
            add(tfXmax);
            add(lbYmin);
            add(tfYmin);
            add(lbYmax);
            add(tfYmax);
        } // of the constructor

    } // of the inner class UpPanel

    /**
     * Keep mode unlocks the fields; automatic mode locks them so the displayed automatic limits
     * are exactly what OK saves.
     */
    private void enableTextFields() {
        tfXmin.setEditable(true);
        tfXmax.setEditable(true);
        tfYmin.setEditable(true);
        tfYmax.setEditable(true);
    }

    private void disableTextFields() {
        tfXmin.setEditable(false);
        tfXmax.setEditable(false);
        tfYmin.setEditable(false);
        tfYmax.setEditable(false);
    }

    /**
     * Button row with OK and Cancel at fixed positions, each wired for hover borders and clicks.
     */
    class BntPanel extends JPanel {
        public BntPanel() {
            setPreferredSize(new Dimension(400, 80));
            setLayout(null);

            okBnt = new JButton("OK");
            okBnt.setBounds(80, 15, 100, 30);
            add(okBnt);

            cancelBnt = new JButton("Cancel");
            cancelBnt.setBounds(220, 15, 100, 30);
            add(cancelBnt);

            // Saved before any hover changes the border, so mouseExited can restore the default
            // look.
            oldBorder = okBnt.getBorder();

            // Mouse listeners drive the hover border, while action listeners handle the clicks.
            okBnt.addMouseListener(new forEvent("OK"));
            cancelBnt.addMouseListener(new forEvent("Cancel"));
            okBnt.addActionListener(new forEvent("OK"));
            cancelBnt.addActionListener(new forEvent("Cancel"));

        } // of the constructor

    } // of the inner class BntPanel

    /**
     * One class serves as both mouse and action listener; the name given at construction decides
     * what each event does.
     */
    class forEvent extends MouseAdapter implements ActionListener {
        String name = null;

        public forEvent() {
            super();
        }; // constructor

        public forEvent(String event) {
            super();

            name = event;
        } // of the constructor

        public void actionPerformed(ActionEvent e) {
            if (name.equals("OK")) {

                performed();    // see if inputs are correct

                // On failure the dialog stays open and nothing is written to gpLimits.
                if (!errorFree) {
                    JOptionPane.showMessageDialog(CHEMFLO.appWin, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);

                    CHEMFLO.appWin.repaint();

                    return;
                } // if

                // Only the selected graph is saved; values typed for the other graph were already
                // discarded when the fields were refilled on switching.
                if (upperOption.isSelected()) {
                    if (!autoOption.isSelected()) { // Use these limits in future graphs of this type

                        gpLimits[upSelectIdx].setXmin(Double.parseDouble(tfXmin.getText()));
                        gpLimits[upSelectIdx].setXmax(Double.parseDouble(tfXmax.getText()));
                        gpLimits[upSelectIdx].setYmin(Double.parseDouble(tfYmin.getText()));
                        gpLimits[upSelectIdx].setYmax(Double.parseDouble(tfYmax.getText()));

                        gpLimits[upSelectIdx].setAuto(false);

                    } else { // determine limits automatically
                        // In automatic mode the fields hold the automatic limits, so those are
                        // what get stored, together with the flag set to true.
                        gpLimits[upSelectIdx].setXmin(Double.parseDouble(tfXmin.getText()));
                        gpLimits[upSelectIdx].setXmax(Double.parseDouble(tfXmax.getText()));
                        gpLimits[upSelectIdx].setYmin(Double.parseDouble(tfYmin.getText()));
                        gpLimits[upSelectIdx].setYmax(Double.parseDouble(tfYmax.getText()));

                        gpLimits[upSelectIdx].setAuto(true);

                    } // if...else

                } else // loweroption is selected
                if (!autoOption.isSelected()) { // Use these limits in future graphs of this type
                    gpLimits[lowSelectIdx].setXmin(Double.parseDouble(tfXmin.getText()));
                    gpLimits[lowSelectIdx].setXmax(Double.parseDouble(tfXmax.getText()));
                    gpLimits[lowSelectIdx].setYmin(Double.parseDouble(tfYmin.getText()));
                    gpLimits[lowSelectIdx].setYmax(Double.parseDouble(tfYmax.getText()));

                    gpLimits[lowSelectIdx].setAuto(false);

                } else { // determine limits automatically

                    gpLimits[lowSelectIdx].setXmin(Double.parseDouble(tfXmin.getText()));
                    gpLimits[lowSelectIdx].setXmax(Double.parseDouble(tfXmax.getText()));
                    gpLimits[lowSelectIdx].setYmin(Double.parseDouble(tfYmin.getText()));
                    gpLimits[lowSelectIdx].setYmax(Double.parseDouble(tfYmax.getText()));

                    gpLimits[lowSelectIdx].setAuto(true);

                } // if...else

                // Redraws the main screen so its graphs pick up the new limits, then closes the
                // dialog, which lets the blocked constructor return.
                CHEMFLO.mainScreen.repaint();
                setVisible(false);
                dispose();

            } else if (name.equals("Cancel")) {
                // Cancel closes without touching gpLimits.
                setVisible(false);
                dispose();

            } else if (name.trim().equals("UpGraph")) {
                setTitle(upStr);

                // Syncs the mode buttons to the upper graph's stored flag; setSelected fires no
                // action event, so the fields are refilled below instead of through updateChanges.
                if (gpLimits[upSelectIdx].getAuto()) {
                    if (!autoOption.isSelected()) {
                        autoOption.setSelected(true);
                        keepOption.setSelected(false);
                    } // if
                } else if (autoOption.isSelected()) {
                    autoOption.setSelected(false);
                    keepOption.setSelected(true);
                } // if...else

                // Automatic mode shows the caller's automatic limits read-only; keep mode shows
                // the constructor-time limits as editable.
                if (autoOption.isSelected()) {
                    tfXmin.setText(String.valueOf(autoUpLim[0]));
                    tfXmax.setText(String.valueOf(autoUpLim[1]));
                    tfYmin.setText(String.valueOf(autoUpLim[2]));
                    tfYmax.setText(String.valueOf(autoUpLim[3]));

                    disableTextFields();
                } else {
                    tfXmin.setText(String.valueOf(upXminLimit));
                    tfXmax.setText(String.valueOf(upXmaxLimit));
                    tfYmin.setText(String.valueOf(upYminLimit));
                    tfYmax.setText(String.valueOf(upYmaxLimit));

                    enableTextFields();
                } // if...else

            } else if (name.trim().equals("LowGraph")) {
                setTitle(lowStr);

                // Same steps as the upper case, using the lower graph's flag, automatic array and
                // stored limits.
                if (gpLimits[lowSelectIdx].getAuto()) {
                    if (!autoOption.isSelected()) {
                        autoOption.setSelected(true);
                        keepOption.setSelected(false);
                    } // if
                } else if (autoOption.isSelected()) {
                    autoOption.setSelected(false);
                    keepOption.setSelected(true);
                } // if...else

                if (autoOption.isSelected()) {
                    tfXmin.setText(String.valueOf(autoLowLim[0]));
                    tfXmax.setText(String.valueOf(autoLowLim[1]));
                    tfYmin.setText(String.valueOf(autoLowLim[2]));
                    tfYmax.setText(String.valueOf(autoLowLim[3]));

                    disableTextFields();
                } else {
                    tfXmin.setText(String.valueOf(lowXminLimit));
                    tfXmax.setText(String.valueOf(lowXmaxLimit));
                    tfYmin.setText(String.valueOf(lowYminLimit));
                    tfYmax.setText(String.valueOf(lowYmaxLimit));

                    enableTextFields();
                } // if...else

            } else if (name.trim().equals("AutoDetermine")) {
                // A mode change refills the fields for whichever graph is selected; see
                // updateChanges.
                updateChanges();

            } else if (name.trim().equals("UserDetermine")) {
                updateChanges();

            } else { // Enter pressed in one of the limit fields

                // Enter in a field only validates and reports errors; nothing is saved until OK.
                performed();    // see if the inputs are correct

                if (!errorFree) {
                    JOptionPane.showMessageDialog(CHEMFLO.appWin, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);

                    CHEMFLO.appWin.repaint();
                } // if

            } // if...else

        } // of actionPerformed

        /**
         * Restores the saved default border when the pointer leaves OK or Cancel; listeners with
         * any other name do nothing here.
         */
        public void mouseExited(MouseEvent e) {
            if (name.equals("OK")) {
                okBnt.setBorder(oldBorder);
            } // if

            if (name.equals("Cancel")) {
                cancelBnt.setBorder(oldBorder);
            } // if

        } // mouseExited

        /**
         * Raises OK or Cancel while the pointer is over it.
         */
        public void mouseEntered(MouseEvent e) {
            if (name.equals("OK")) {
                okBnt.setBorder(raisedEdge);
            } // if

            if (name.equals("Cancel")) {
                cancelBnt.setBorder(raisedEdge);
            } // if

        } // mouseEntered

    } // of the inner class forEvent

    // ============================

    private void performed() {  // test for the user input

        // Checks the fields in the order Xmin, Xmax, Ymin, Ymax and stops at the first problem,
        // focusing that field and recording its message; for example, Xmin 5 and Xmax 5 both parse
        // but fail the X check, because the minimum must be strictly smaller.
        double Xmin = 0.0, Xmax = 0.0, Ymin = 0.0, Ymax = 0.0;

        try {
            Xmin = Double.parseDouble(tfXmin.getText());
            // Only Xmin is barred from being negative; the other three fields have no sign rule.
            if (Xmin < 0) {
                errorMessage = "Xmin value can not be negative value.";
                tfXmin.grabFocus();
                errorFree = false;
                return;
            } // if
        } catch(Exception ex) {
            // Parse failures such as empty or non-numeric text land here, and the message carries
            // the exception's class and text after the field name.
            tfXmin.grabFocus();
            errorMessage = "Xmin: " + ex.toString();
            errorFree = false;
            return;
        } // try...catch

        try {
            Xmax = Double.parseDouble(tfXmax.getText());
        } catch(Exception ex) {
            tfXmax.grabFocus();
            errorMessage = "Xmax: " + ex.toString();
            errorFree = false;
            return;
        } // try...catch

        try {
            Ymin = Double.parseDouble(tfYmin.getText());
        } catch(Exception ex) {
            tfYmin.grabFocus();
            errorMessage = "Ymin: " + ex.toString();
            errorFree = false;
            return;
        } // try...catch

        try {
            Ymax = Double.parseDouble(tfYmax.getText());
        } catch(Exception ex) {
            tfYmax.grabFocus();
            errorMessage = "Ymax: " + ex.toString();
            errorFree = false;
            return;
        } // try...catch

        // Equal bounds are rejected as well as reversed ones.
        if (Xmin >= Xmax) {
            errorMessage = "Maximum X-value should bigger than minimum X-value.";
            tfXmax.grabFocus();
            errorFree = false;
            return;
        } // if

        if (Ymin >= Ymax) {
            errorMessage = "Maximum Y-value should bigger than minimum Y-value";
            tfYmax.grabFocus();
            errorFree = false;
            return;
        } // if

        // Reached only when every check passes, which clears any earlier failure.
        errorFree = true;

    } // performed

    /**
     * Refills the fields for the selected graph in the mode just chosen: automatic gives the
     * caller's automatic limits, locked, while keep gives the constructor-time limits, editable,
     * discarding anything typed.
     */
    private void updateChanges() {
        if (upperOption.isSelected()) {
            if (autoOption.isSelected()) {
                tfXmin.setText(String.valueOf(autoUpLim[0]));
                tfXmax.setText(String.valueOf(autoUpLim[1]));
                tfYmin.setText(String.valueOf(autoUpLim[2]));
                tfYmax.setText(String.valueOf(autoUpLim[3]));

                disableTextFields();
            } else {
                tfXmin.setText(String.valueOf(upXminLimit));
                tfXmax.setText(String.valueOf(upXmaxLimit));
                tfYmin.setText(String.valueOf(upYminLimit));
                tfYmax.setText(String.valueOf(upYmaxLimit));

                enableTextFields();
            } // if...else
        } else {
            if (autoOption.isSelected()) {
                tfXmin.setText(String.valueOf(autoLowLim[0]));
                tfXmax.setText(String.valueOf(autoLowLim[1]));
                tfYmin.setText(String.valueOf(autoLowLim[2]));
                tfYmax.setText(String.valueOf(autoLowLim[3]));

                disableTextFields();
            } else {
                tfXmin.setText(String.valueOf(lowXminLimit));
                tfXmax.setText(String.valueOf(lowXmaxLimit));
                tfYmin.setText(String.valueOf(lowYminLimit));
                tfYmax.setText(String.valueOf(lowYmaxLimit));

                enableTextFields();
            } // if...else
        } // if...else

    } // updateChanges

} // of the class CustomizeDialog
