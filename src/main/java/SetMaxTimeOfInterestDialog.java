/*
 * Shows a modal dialog, owned by the main window, for entering the maximum time of interest and
 * the time interval in the selected time unit. The constructor saves the current RichardsEqn
 * values as fallbacks and blocks in setVisible until the dialog closes; callers then read the
 * results through getUserSetTime and getUserSetTimeIntv. OK runs checkInputValue, which reads each
 * field, re-prompts through getValidNumber until the text is a number in range or a prompt is
 * cancelled, and sets showError whenever it reported a problem. The dialog stays open while an
 * error was reported or the maximum time is below the interval; Cancel and the window's close box
 * restore the saved values.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Dialog used to set the maximum time of interest and the time
 * interval when running the model.
 *
 * This class extends JDialog, and contains the following objects:
 * FileTimePanel and BntPanel, and some variables to store the data.
 *
 */
public class SetMaxTimeOfInterestDialog
                          extends JDialog{
    private JLabel fTitle;
    private TimeTextField fTimeField;
    private JLabel fTitleIntv;
    private TimeTextField fTimeFieldIntv;
    /**
     * Raw field texts read by the last checkInputValue call.
     */
    private String fTime,
                   fTimeIntv;
    /**
     * oldTime and oldIntv are the values on entry, restored on Cancel or close; mTime and timeIntv
     * are the results handed to the caller and stay 0.0 until checkInputValue or a cancel sets
     * them.
     */
    private double oldTime,
                   oldIntv,
                   mTime,
                   timeIntv;

    private Border oldBorder;
    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);

    JPanel frame = new JPanel();

    private JButton okBnt,
                    cancelBnt;

    //Set when an input error has been reported to the user
    private boolean showError;

    public SetMaxTimeOfInterestDialog() {
        // Modal with CHEMFLO.appWin as owner, so the constructor does not return until the dialog
        // is hidden.
        super(CHEMFLO.appWin, "Set Time of Interest", true);

        setSize(280,175);

        getContentPane().setLayout(new BorderLayout());

        FileTimePanel p1 = new FileTimePanel();
	    BntPanel p2 = new BntPanel();

        // Captured before the dialog shows; checkInputValue quotes them as defaults in its
        // prompts, and Cancel falls back to them.
        oldTime = RichardsEqn.criticalTime;
        oldIntv = RichardsEqn.timeIntv;

        getContentPane().add(p1, BorderLayout.CENTER);
        getContentPane().add(p2, BorderLayout.SOUTH);

        //Place the window relative to the screen center
        Dimension screenSize = getToolkit().getScreenSize();
        // Centered, then shifted 40 pixels left and 155 down: on a 1920x1080 screen the 280x175
        // dialog lands at (780, 607).
        setLocation(((screenSize.width - getSize().width) >> 1)-40,
                    ((screenSize.height - getSize().height) >> 1)+155);

        // Closing from the title bar goes through windowListener, which acts like Cancel.
        addWindowListener(new windowListener());

        setVisible(true);
    }

    //the panel contains the maximum time and time interval fields
    class FileTimePanel extends JPanel{

        public FileTimePanel() {
            setPreferredSize(new Dimension(260,80));

            setLayout(null);

            // Both labels carry the unit name chosen by RichardsEqn.selectedTimeUnit, so the user
            // sees which unit the values are in.
            fTitle = new JLabel("Maximum time ("
                        + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]
                        + "):");
            fTitleIntv = new JLabel("Time Interval ("
                        + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit]
                        + "):");

            fTitle.setForeground(Color.black);
            fTitleIntv.setForeground(Color.black);

            fTitle.setBounds(25,10,130,20);
            fTitleIntv.setBounds(25,35,130,20);

            // Zero is allowed for the maximum time but not for the interval, matching the zeroOK
            // values checkInputValue passes to getValidNumber.
            String message = fTitle.getText() +" should be >= 0\n"
                           + "Default value of " + fTitle.getText().toLowerCase();
            // Requires the main screen's time field to hold a number, since Double.parseDouble
            // throws NumberFormatException otherwise.
            fTimeField = new TimeTextField(RichardsEqn.formatTime(
                                                Double.parseDouble(
                                                        CHEMFLO.mainScreen.tfTime.getText())),
                                                        25,
                                                        message,
                                                        true);
            fTimeField.setBounds(160,10,80,20);

            //set the time interval
            message = fTitleIntv.getText() +" should be > 0\n"
                           + "Default value of " + fTitleIntv.getText().toLowerCase();
            // The interval starts from RichardsEqn.timeIntv, not from the main screen.
            fTimeFieldIntv = new TimeTextField(RichardsEqn.formatTime(RichardsEqn.timeIntv),
                                                        25,
                                                        message,
                                                        false);
            fTimeFieldIntv.setBounds(160,35,80,20);

            // Pressing the mouse in either field revalidates both fields through
            // forEvent.mousePressed; the hover handlers ignore these two names.
            fTimeField.addMouseListener(new forEvent("Time"));
            fTimeFieldIntv.addMouseListener(new forEvent("TimeIntv"));

            add(fTitle);
            add(fTimeField);
            add(fTitleIntv);
            add(fTimeFieldIntv);
        }
    }


    //the panel contains the buttons
    class BntPanel extends JPanel{

        public BntPanel() {
            setPreferredSize(new Dimension(250,50));

            // Absolute bounds put the 90-pixel buttons at x = 30 and x = 140, 20 pixels apart.
            setLayout(null);

            okBnt = new JButton("OK");
            okBnt.setBounds(30,5,90,30);
            add(okBnt);

            cancelBnt = new JButton("Cancel");
            cancelBnt.setBounds(140,5,90,30);
            add(cancelBnt);

            // Default border taken before any hover, restored on whichever button the mouse
            // leaves.
            oldBorder = okBnt.getBorder();

            okBnt.addMouseListener(new forEvent("OK"));
            cancelBnt.addMouseListener(new forEvent("Cancel"));

            okBnt.addActionListener(new forEvent("OK"));
            cancelBnt.addActionListener(new forEvent("Cancel"));
        }
    }


    //the class to handle various events
    class forEvent extends MouseAdapter implements ActionListener{
        String name = null;

        public forEvent(){
            name = null;
        }

        public forEvent(String aName){
            name = aName;
        }

        public void actionPerformed(ActionEvent e) {
            if(name.equals("OK")){

                // checkInputValue only ever sets showError, so it is cleared first; true
                // afterwards means some prompt or rejection was shown, and the dialog stays open
                // for another OK.
                showError = false;
                checkInputValue();

                if(showError == true){
                    return;
                }

                //Check time intv
                if(mTime < timeIntv){
                    JOptionPane.showMessageDialog (new JPanel(),
                            "Maximum time < Time interval",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                SetMaxTimeOfInterestDialog.this.setVisible(false);
                SetMaxTimeOfInterestDialog.this.dispose();
            }
            if(name.equals("Cancel")){
                // Restores the entry values so callers see no change.
                mTime = oldTime;
                timeIntv = oldIntv;
                SetMaxTimeOfInterestDialog.this.setVisible(false);
                SetMaxTimeOfInterestDialog.this.dispose();
            }
        }

        public void mouseExited(MouseEvent e){
            if(name.equals("OK")){
                okBnt.setBorder(oldBorder);
            }
            if(name.equals("Cancel")){
                cancelBnt.setBorder(oldBorder);
            }
        }

        public void mouseEntered(MouseEvent e){
            if(name.equals("OK")){
                okBnt.setBorder(raisedEdge);
            }
            if(name.equals("Cancel")){
                cancelBnt.setBorder(raisedEdge);
            }
        }

        /**
         * Acts only for the two text-field listeners; the button listeners' names never match
         * here.
         */
        public void mousePressed(MouseEvent e){
            String sourceName = name.trim().toString();

            if(sourceName.equals("Time") || sourceName.equals("TimeIntv")){
                JTextField source = (JTextField)e.getSource();

                // A blank field is left alone here, so clicking into it raises no prompt; OK
                // catches it instead.
                if(source.getText() == null ||
                   source.getText().trim().length() ==0 ){
                    return;
                }

                try{
                    Double.parseDouble(source.getText());
                    // Text that parses triggers the full check of both fields, which may prompt
                    // about the other one; unparsable text only gets the focus back.
                    checkInputValue();
                }catch(NumberFormatException ex){
                    source.grabFocus();
                }
            }
        }
    }


    /**
     * After the dialog closes this is the accepted maximum time after RichardsEqn.storeTime, or
     * oldTime after Cancel or the close box.
     */
    public double getUserSetTime(){
        return mTime;
    }

    public double getUserSetTimeIntv(){
        return timeIntv;
    }


    /**
     * Treats the title-bar close like Cancel, restoring the entry values before disposing.
     */
    private class windowListener extends WindowAdapter{
      public void windowClosing(WindowEvent e){
        mTime = oldTime;
        timeIntv = oldIntv;
        SetMaxTimeOfInterestDialog.this.setVisible(false);
        SetMaxTimeOfInterestDialog.this.dispose();
      }
    }

    /**
     * Checks the maximum time, then the interval, independently, so both can report errors in one
     * call; each field ends holding either its stored value reformatted or its text from before
     * the check.
     */
    public void checkInputValue(){
        String fOldTimeVal = null,
               fOldTimeIntvVal = null;
        String message = "Maximum time should be >= 0\n" +
                         "Default value of maximum time: " + oldTime;

        //max Time
        fTime = fTimeField.getText();

        // The text before checking is kept so the field can be restored when a prompt is
        // cancelled; a null text is kept as a single space.
        if(fTime == null){
            fOldTimeVal = " ";
        }else{
            fOldTimeVal = new String(fTime);
        }

        // An empty field opens a prompt at once; showError is set even if a valid number is then
        // typed, so this OK press leaves the dialog open.
        if(fTime == null || fTime.trim().length() == 0){
            fTime = (String)JOptionPane.showInputDialog(
                       SetMaxTimeOfInterestDialog.this,
                       message,
                       "Invalid value",
                       JOptionPane.ERROR_MESSAGE,
                       null,
                       null,
                       "");

            showError = true;
        }

        // Null here means the empty-field prompt above was cancelled.
        if(fTime != null){
            // zeroOK is true, so 0 is accepted; null comes back only when a later prompt is
            // cancelled.
            fTime = getValidNumber(fTime, message, true);
            if(fTime != null){
                // The number goes through RichardsEqn.storeTime and the field is rewritten from
                // the stored value via formatTime, so the field shows what was kept.
                mTime = RichardsEqn.storeTime(Double.parseDouble(fTime));
                fTimeField.setText(RichardsEqn.formatTime(mTime));
            }else{
                fTimeField.setText(fOldTimeVal);
                fTimeField.grabFocus();
                showError = true;
            }
        }else{
            fTimeField.setText(fOldTimeVal);
            fTimeField.grabFocus();
            showError = true;
        }

        //time intv
        message = "Time Interval should be > 0\n" +
                         "Default value of Time Interval: " + oldIntv;
        fTimeIntv = fTimeFieldIntv.getText();
        if(fTimeIntv == null){
            fOldTimeIntvVal = " ";
        }else{
            fOldTimeIntvVal = new String(fTimeIntv);
        }

        // Same empty-field prompt as for the maximum time, quoting oldIntv as the default.
        if(fTimeIntv == null || fTimeIntv.trim().length() == 0){
            fTimeIntv = (String)JOptionPane.showInputDialog(
                       SetMaxTimeOfInterestDialog.this,
                       message,
                       "Invalid value",
                       JOptionPane.ERROR_MESSAGE,
                       null,
                       null,
                       "");

            showError = true;
        }

        if(fTimeIntv != null){
            // zeroOK is false, so an interval of 0 is rejected and re-prompted.
            fTimeIntv = getValidNumber(fTimeIntv,message, false);

            if(fTimeIntv != null){
                timeIntv = RichardsEqn.storeTime(Double.parseDouble(fTimeIntv));
                fTimeFieldIntv.setText(RichardsEqn.formatTime(timeIntv));
            }else{
                // When both fields fail, this grabFocus runs after the maximum-time one, so the
                // interval field ends up focused.
                fTimeFieldIntv.setText(fOldTimeIntvVal);
                fTimeFieldIntv.grabFocus();
                showError = true;
            }
        }else{
            fTimeFieldIntv.setText(fOldTimeIntvVal);
            fTimeFieldIntv.grabFocus();
            showError = true;
        }
    }

    /**
     * Loops until the text parses to a value in range, returning that text, or until a prompt is
     * cancelled, returning null. With zeroOK true, "-3" is rejected and "0" accepted; with zeroOK
     * false, "0" is rejected as well.
     */
    public String getValidNumber(String num, String message, boolean zeroOK){
        boolean done = false;
        String tempValue = null;

        tempValue = num;

        while(!done){
            try{
              double value = Double.parseDouble(tempValue);

              //check value
              if(zeroOK){
                  // Out-of-range values reuse the NumberFormatException path, so they get the same
                  // re-prompt as text that does not parse.
                  if(value < 0.0){
                    throw new NumberFormatException();
                  }
              }else{
                  if(value <= 0.0){
                    throw new NumberFormatException();
                  }
              }
              done = true;
            }

            catch(NumberFormatException e) {
                // The prompt is prefilled with the rejected text so it can be edited; every
                // rejection also sets showError.
                tempValue = (String) JOptionPane.showInputDialog(
                   SetMaxTimeOfInterestDialog.this,
                   message,
                   "Invalid value",
                   JOptionPane.ERROR_MESSAGE,
                   null,
                   null,
                   tempValue);

                showError = true;
                done = false;

                // A cancelled prompt ends the loop with null, and the caller restores the field's
                // old text.
                if(tempValue == null){
                    break;
                }
             }
        }

        return tempValue;
    }
}
