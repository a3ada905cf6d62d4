/*
 * Shows a modal dialog naming the output file and, on OK, writes the report tables to it on a
 * background thread under a progress monitor. The constructor takes the open writer from CHEMFLO
 * and shows the dialog only when that writer is non-null. Because the dialog is modal, the
 * constructor returns only after OK or Cancel hides it. OK starts a preparTableRunnable, which
 * prepares column names, then table data, then saves through SaveTableData, checking the monitor's
 * cancel state between stages and setting RichardsEqn.stop on cancel. Cancel closes the writer
 * without saving, and the worker closes it when it ends.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class SaveTableDialog
                          extends JDialog{
    private JLabel fTitle,
                   fNameLb;

    /**
     * Border taken from the OK button before any hover, restored on either button when the mouse
     * leaves it.
     */
    private Border oldBorder;
    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);
    private JButton okBnt,
                    cancelBnt;

    /**
     * Used only as the parent component of the ProgressMonitor.
     */
    JPanel frame = new JPanel();
    preparTableRunnable runnable;
    ProgressMonitor monitor;
    private int orient = SwingConstants.VERTICAL;

    /**
     * Progress range of the monitor; max is set in the constructor to the caller's step count plus
     * four.
     */
    int min = 0,
        max = 0;
    /**
     * Two-line main message shown above the monitor's changing note.
     */
    String message[] = new String[2];

    /**
     * Output writer from CHEMFLO, shared by the worker thread that writes it and the Cancel
     * handler that closes it.
     */
    BufferedWriter bufferedWriter;

    public SaveTableDialog(int progressBarSteps) {
        // Modal dialog owned by a fresh JFrame, so setVisible(true) below blocks until the dialog
        // is hidden.
        super(new JFrame(), "Save the output in file", true);
        setSize(250,180);
        getContentPane().setLayout(new BorderLayout());

        bufferedWriter = CHEMFLO.getBufferedWriter();

        message[0] = "Prepare the output data.";
        message[1] = "This may take some time...";
        // The four extra steps cover the fixed stages: 1 after column names, then max - 2, max - 1
        // and max. With progressBarSteps = 10, max = 14 and the worker reports 1, then the
        // table-data stage, then 12, 13 and 14.
        this.max = progressBarSteps + 4;
        monitor = new ProgressMonitor(frame,
                                  message,
                                  "", min, max);
        // Lets the monitor appear for saves predicted to take longer than 50 ms.
        monitor.setMillisToPopup(50);


        FileNameFieldPanel p1 = new FileNameFieldPanel();
	    BntPanel p2 = new BntPanel();

        getContentPane().add(p1, BorderLayout.CENTER);
        getContentPane().add(p2, BorderLayout.SOUTH);

        //Center the window
        Dimension screenSize = getToolkit().getScreenSize();
        // Halving with >> 1 centers the dialog: on a 1920x1080 screen the 250x180 dialog goes to
        // (835, 450).
        setLocation((screenSize.width - getSize().width) >> 1,
                    (screenSize.height - getSize().height) >> 1);


        // Without a writer nothing can be saved, so the dialog is disposed unseen and no worker is
        // started.
        if(bufferedWriter != null){
            setVisible(true);
        }else{
            dispose();
        }
    }

    class FileNameFieldPanel extends JPanel{

        public FileNameFieldPanel() {
            setPreferredSize(new Dimension(250,80));

            setLayout(null);

            fTitle = new JLabel("The output data file name:",SwingConstants.CENTER);
            fTitle.setForeground(Color.black);
            fTitle.setBounds(10,15,200,20);

            fNameLb = new JLabel(CHEMFLO.fileNameSaved,SwingConstants.CENTER);
            fNameLb.setForeground(Color.black);
            fNameLb.setBounds(10,45,200,20);

            add(fTitle);
            add(fNameLb);
        }
    }

    class BntPanel extends JPanel{

        public BntPanel() {
            setPreferredSize(new Dimension(250,50));

            // Absolute bounds put the two 90-pixel buttons side by side with a 20-pixel gap.
            setLayout(null);

            okBnt = new JButton("OK");
            okBnt.setBounds(25,5,90,30);
            add(okBnt);

            cancelBnt = new JButton("Cancel");
            cancelBnt.setBounds(135,5,90,30);
            add(cancelBnt);

            oldBorder = okBnt.getBorder();

            // Each button gets two separate forEvent instances: the mouse one drives the hover
            // border, the action one handles the click.
            okBnt.addMouseListener(new forEvent("OK"));
            cancelBnt.addMouseListener(new forEvent("Cancel"));

            okBnt.addActionListener(new forEvent("OK"));
            cancelBnt.addActionListener(new forEvent("Cancel"));
        }
    }

    class forEvent extends MouseAdapter implements ActionListener{
        String name = null;

        public forEvent(){
            name = null;
        }

        public forEvent(String text){
            name = text;
        }

        public void actionPerformed(ActionEvent e) {

            if(name.equals("OK")){
                // The save runs off the event thread with 500 ms pauses between stages; the dialog
                // closes at once, leaving only the progress monitor on screen.
                runnable = new preparTableRunnable(500);
                new Thread(runnable).start();
                SaveTableDialog.this.setVisible(false);
                SaveTableDialog.this.dispose();
            }
            if(name.equals("Cancel")){
                // Cancel never starts the worker, so this is where the writer is closed on that
                // path.
                closeWriter();
                SaveTableDialog.this.setVisible(false);
                SaveTableDialog.this.dispose();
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

    }

    class preparTableRunnable implements Runnable {
        int sleepTime;

        public preparTableRunnable(int sleepTime){
            this.sleepTime = sleepTime;
        }

        public void run(){
            try{
                monitor.setNote("Prepare Table Column Names");
                Thread.sleep(sleepTime);
                //prepare the table column names
                CHEMFLO.reportPane.prepareTableNames();

                Thread.sleep(sleepTime);
                monitor.setProgress(1);
		        // Cancelling here stops before any table data is prepared. Setting progress to max
		        // lets the ProgressMonitor close itself, and the return still runs the finally
		        // block, so the writer is closed while monitor.close() below is skipped.
		        if(monitor.isCanceled()){
			        monitor.setProgress(max);
                    RichardsEqn.stop = true;
			        return;
		        }

                monitor.setNote("Prepare Table Data");
                //prepare the table data for output
                CHEMFLO.reportPane.prepareTableDataForOutput(monitor,1);

                Thread.sleep(sleepTime);
                monitor.setProgress(max - 2);
                // Same cancel handling, after the table data is prepared but before anything is
                // written.
                if(monitor.isCanceled()){
			        monitor.setProgress(max);
                    RichardsEqn.stop = true;
			        return;
		        }

                monitor.setNote("Save Data");

                SaveTableData saver = new SaveTableData();

                monitor.setProgress(max - 1);
                Thread.sleep(sleepTime);
                // Last cancel check: the saver exists but nothing has been written yet.
                if(monitor.isCanceled()){
			        monitor.setProgress(max);
                    RichardsEqn.stop = true;
			        return;
		        }

                try{
                    // The stop flag is tested as well, so a stop set anywhere else also skips the
                    // write. If saveData throws, the user is told and progress still reaches max.
                    if(!RichardsEqn.stop)
               		    saver.saveData(bufferedWriter);
          	    }catch(Exception saveException){
                    JOptionPane.showMessageDialog(CHEMFLO.appWin, "The output could not be saved to "
                        + CHEMFLO.fileNameSaved + ".", "Error", JOptionPane.ERROR_MESSAGE);
                }

                // Reaching max marks the job done for the ProgressMonitor, even when the save
                // failed.
                monitor.setProgress(max);
                Thread.sleep(sleepTime);
            }
            catch(InterruptedException e){}
            finally{
                // However the save ends, the output file is not left open.
                closeWriter();
            }

            // Reached on the normal path or after an interrupt; the cancel paths return before
            // this line.
            monitor.close();
        }
    }

    /**
     * Closes the output file; closing it again after saveData has closed it does nothing.
     */
    void closeWriter() {
        // An IOException on close is ignored, so neither Cancel nor the worker's finally block is
        // stopped by it.
        try {
            bufferedWriter.close();
        } catch (IOException e) {}
    }
}
