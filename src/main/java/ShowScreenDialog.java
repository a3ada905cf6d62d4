/*
 * Asks, in a modal dialog, whether the output table should be previewed in portrait or landscape,
 * then builds that table on a background thread while a ProgressMonitor reports the steps. OK
 * records the orientation in orient, starts preparTableRunnable and disposes the dialog. The
 * runnable asks CHEMFLO.reportPane for column names and data, wraps them in PrepareOutputData and
 * two OutputTablePanel instances, and hands both to ShowTableOnScreen on the event thread.
 * Cancelling the monitor at any checkpoint sets the shared RichardsEqn.stop flag and ends the run
 * without a preview, while Cancel in the dialog closes it without starting the work.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ShowScreenDialog extends JDialog
{
  private ButtonGroup group=new ButtonGroup();

  /**
   * Portrait choice, selected by default; OK maps it to PageFormat.PORTRAIT and anything else to
   * LANDSCAPE.
   */
  private JRadioButton PrtPvPOption;
  private JRadioButton PrtPvLOption;
  private Border oldBorder;
  private BevelBorder raisedEdge=new BevelBorder(BevelBorder.RAISED);

  private JButton okBnt;
  private JButton cancelBnt;

  private JPanel frame=new JPanel();
  private preparTableRunnable runnable;
  private ProgressMonitor monitor;

  private int min=0;
  private int max=0;
  private String[] message=new String[2];

  private OutputTablePanel outPrt;
  private OutputTablePanel S_outPrt;

  /**
   * PageFormat orientation chosen on OK; the worker thread reads it, so it is set before the
   * thread starts.
   */
  private int orient;

  public ShowScreenDialog(int steps)
  {
    // Modal, so the setVisible call at the end of this constructor blocks until OK or Cancel hides
    // the dialog.
    super(new JFrame(), "Select orientation", true);
    setSize(250, 180);
    getContentPane().setLayout(new BorderLayout());

    message[0]="Prepare Output Table.";
    message[1]="This may take some time...";

    // Four fixed progress points follow the data step: 1, max-2, max-1 and max. With steps = 10,
    // max = 14, leaving 1 to 12 for the data preparation.
    max=steps+4;


    // Parented to a panel that is never added to any window.
    monitor=new ProgressMonitor(frame, message, "",min, max);
    monitor.setMillisToPopup(50);


    rBntPanel orientPanel=new rBntPanel();
    BntPanel buttonPanel=new BntPanel();
    getContentPane().add(orientPanel,BorderLayout.CENTER);
    getContentPane().add(buttonPanel,BorderLayout.SOUTH);


    Dimension screenSize=getToolkit().getScreenSize();
    // Centres the dialog because >> 1 halves the free space: a 1280 x 1024 screen puts the 250 x
    // 180 dialog at (515, 422).
    setLocation(((screenSize.width - getSize().width) >> 1), ((screenSize.height - getSize().height) >> 1) );

    // Created before setVisible, because that modal call does not return until the dialog is
    // hidden, and OK needs this runnable to start the worker.
    runnable=new preparTableRunnable(500);
    setVisible(true);
  }

  /**
   * Absolute layout; the shared ButtonGroup keeps the two orientation choices exclusive.
   */
  class rBntPanel extends JPanel
  {

    public rBntPanel()
    {
      setPreferredSize(new Dimension(250,80));
      setLayout(null);
      PrtPvLOption=new JRadioButton("Show Table Landscape", false);
      PrtPvLOption.setBounds(35, 10, 200, 20);
      PrtPvPOption=new JRadioButton("Show Table Portrait", true);
      PrtPvPOption.setBounds(35, 40, 200, 20);
      group.add(PrtPvLOption);
      group.add(PrtPvPOption);
      add(PrtPvPOption);
      add(PrtPvLOption);
    }
  }

  class BntPanel extends JPanel
  {

    public BntPanel()
    {
      setPreferredSize(new Dimension(250,50));
      setLayout(null);
      okBnt=new JButton ("OK");
      okBnt.setBounds(25,10,90,30);
      add(okBnt);

      cancelBnt=new JButton ("Cancel");
      cancelBnt.setBounds(135,10,90,30);
      add(cancelBnt);

      // Each button gets separate forEvent instances for hover feedback and for clicks, told apart
      // by the name string.
      oldBorder=okBnt.getBorder();
      okBnt.addMouseListener(new forEvent("OK"));
      cancelBnt.addMouseListener(new forEvent("Cancel"));

      okBnt.addActionListener( new forEvent("OK"));
      cancelBnt.addActionListener( new forEvent("Cancel"));

    }
  }

  class forEvent extends MouseAdapter implements ActionListener
  {
    String name=null;
    public forEvent()
    {
    }

    public forEvent(String name)
    {
      this.name=name;
    }
    public void actionPerformed(ActionEvent event)
    {
      if(name.equals("OK"))
      {
        if(PrtPvPOption.isSelected())
          orient = PageFormat.PORTRAIT;
        else
          orient = PageFormat.LANDSCAPE;
        // Started before dispose; the thread keeps using this object's fields, including monitor,
        // orient and the table panels, after the dialog is gone.
        new Thread(runnable).start();
        setVisible(false);
        dispose();
      }
      if(name.equals("Cancel"))
      {
        setVisible(false);
        dispose();
      }
    }
    public void mouseExited(MouseEvent event)
    {
      if(name.equals("OK"))
      {
        okBnt.setBorder(oldBorder);
      }
      if(name.equals("Cancel"))
      {
        cancelBnt.setBorder(oldBorder);
      }
    }
    public void mouseEntered(MouseEvent event)
    {
      if(name.equals("OK"))
      {
        okBnt.setBorder(raisedEdge);
      }
      if(name.equals("Cancel"))
      {
        cancelBnt.setBorder(raisedEdge);
      }
    }

  }

/**
 * Show Table data on Landscape or Portrait orientation
 */
  private void launchScreenView()
  {
    try
    {

      // Orientation is taken from the radio button state, which was last changed before OK closed
      // the dialog.
      if(PrtPvLOption.isSelected())
      {
        new ShowTableOnScreen(outPrt,S_outPrt,"Print Preview", PageFormat.LANDSCAPE);
      }
      else
      {
        new ShowTableOnScreen(outPrt,S_outPrt,"Print Preview", PageFormat.PORTRAIT);
      }
    }
    catch(Exception e)
    {
      JOptionPane.showMessageDialog(CHEMFLO.appWin, "The preview could not be shown: " + e,
        "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

/**
 * Thread for generate table data
 */
  class preparTableRunnable implements Runnable
  {
    int sleepTime;
    public preparTableRunnable(int i)
    {
      sleepTime=i;
    }
    public void run()
    {
      try
      {
        //************ PREPARE HEADING NAMES **********
        monitor.setNote("Prepare Table Column Names");
        Thread.sleep(sleepTime);
        CHEMFLO.reportPane.prepareTableNames();

        Thread.sleep(sleepTime);
  // Update progress bar for new step
        monitor.setProgress(1);
        // Each cancel check sets RichardsEqn.stop and returns at once, which skips both
        // monitor.close and the preview launch below.
        if(monitor.isCanceled())
        {
          monitor.setProgress(max);
          RichardsEqn.stop=true;
          return;
        }
        //************ PREPARE DATA MATRIX **********

        monitor.setNote("Prepare Table Data");

        // Gets the monitor and the progress value reached so far, 1; the fixed steps resume at
        // max-2 afterwards.
        CHEMFLO.reportPane.prepareTableDataForOutput(monitor,1);
        monitor.setProgress(max-2);
        Thread.sleep(sleepTime);
        if(monitor.isCanceled())
        {
          monitor.setProgress(max);
          RichardsEqn.stop=true;
          return;
        }
        //************ PREPARE OUTPUT TABLE **********



        monitor.setNote("Prepare Table");
        PrepareOutputData data=new PrepareOutputData(CHEMFLO.reportPane.dataOut,CHEMFLO.reportPane.outNames,orient);

  // Update progress bar for new step
        monitor.setProgress(max-1);
        Thread.sleep(sleepTime);
        if(monitor.isCanceled())
        {
          monitor.setProgress(max);
          RichardsEqn.stop=true;
          return;
        }

        // Two separate panels are built from the same table data: ShowTableOnScreen displays the
        // second and prints from the first.
        outPrt=new OutputTablePanel(data.getTableData(),
          CHEMFLO.reportPane.outNames,orient);

        S_outPrt=new OutputTablePanel(data.getTableData(),
          CHEMFLO.reportPane.outNames,orient);

  // Update progress bar for new step
        monitor.setProgress(max);
        Thread.sleep(sleepTime);
        if(monitor.isCanceled())
        {
          monitor.setProgress(max);
          RichardsEqn.stop=true;
          return;
        }
      }
      catch(InterruptedException e){}
      // Also reached after an InterruptedException. In that case the preview still opens if stop
      // is false. The preview window is shown on the event thread.
      monitor.close();
      System.gc();
      if(!RichardsEqn.stop)
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            launchScreenView();
          }
        });
    }

  }
}
