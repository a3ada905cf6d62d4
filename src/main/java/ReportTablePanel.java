/*
 * Builds a Swing report panel where the user ticks water and chemical output quantities, picks one
 * of three time/position modes with radio buttons, and types times or positions of interest into
 * two tables. Pressing Output Table reads the ticked quantities into index arrays, then sorts and
 * checks the tables the mode uses. It copies the largest time into RichardsEqn.criticalTime and
 * snaps positions to mesh points in posData. It then opens the screen, print or save dialogs with
 * a row count. Output itself comes from prepareTableDataForOutput and the two outputReportTable
 * overloads, which rerun the simulation at each requested time and split the returned
 * comma-separated rows into dataOut. These methods share state through fields such as opidx,
 * waterRpara, chemRpara, posData and the time grid, so getSelectedParameterFlags and the Output
 * Table preparation must run before any output is built.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ProgressMonitor;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Extends ChemfloPanel; the constructor uses the inherited border layout, edge border and titleP
 * header, none of which are declared in this class.
 */
public class ReportTablePanel extends ChemfloPanel
{
  private JLabel title;
  private JLabel sub_title1;
  public JLabel sub_title2;

  private JCheckBox waterCnt;
  private JCheckBox matPot;
  private JCheckBox totalPot;
  private JCheckBox drivingForce;
  private JCheckBox hydConduct;
  private JCheckBox fluxDensity;
  private JCheckBox cumuFlux;

  public JCheckBox chemConSolution;
  public JCheckBox chemConAdsorbed;
  public JCheckBox chemConTotal;
  public JCheckBox chemFluxDensity;
  public JCheckBox chemCumuFlux;

  private ButtonGroup group;
  private JRadioButton allPosSelectTime;
  private JRadioButton allTimeSelectPos;
  public JRadioButton selectTimeSelectPos;

  private JButton clearBnt;
  private JButton outTabBnt;
  private Border oldBorder;
  private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);

  private TimePositionTabelPanel tablePane;
  public TimeInterestTable timeTable;
  public PositionInterestTable posTable;

  private JPanel topPane;
  private CheckParaPanel chkPane;
  private JPanel buttonP;
  public String[] outNames;
  public Object[][] outData;
  public Object[][] dataOut;

  /**
   * Per-control flags refilled by getSelectedParameterFlags: waterPara follows the seven water
   * checkboxes in display order, chemPara the five chemical ones, and rpOption the three mode
   * radio buttons.
   */
  private boolean[] waterPara = new boolean[7];
  private boolean[] chemPara = new boolean[5];
  private boolean[] rpOption = new boolean[3];
  /**
   * Indices of the set flags, in ascending order; for example, ticking Water Content and Flux
   * Density gives waterRpara = {0, 5}. The array is null when nothing in that group is ticked.
   */
  public int[] waterRpara;
  public int[] chemRpara;
  /**
   * Report mode taken from the selected radio button: 0 for all positions and selected times, 1
   * for all times and selected positions, 2 for both selected. prepareTableDataForOutput switches
   * on it.
   */
  public int opidx;

  /**
   * Static, so it is shared by all instances. Each element is one String[] of comma-separated rows
   * for a simulated time, kept until getOutputDataArray splits it into dataOut. It is emptied at
   * the start of each outputReportTable call.
   */
  static Vector daVec = new Vector(100, 50);
  /**
   * Time grid for all-times mode, filled by calculateAllTimeIndex. idx counts the full steps
   * including time zero, and remain is the leftover past the last full step, set to 0 when too
   * small to keep.
   */
  private double[] time = null;
  private int idx = 0;
  private double remain = 0.0;
  /**
   * Positions of interest in storage units after deleteNosensePositions has snapped them to the
   * mesh. Modes 1 and 2 use it as the list of reported depths.
   */
  private double[] posData = null;

  /**
   * Preferred panel size. It is taken from CHEMFLO.old_width and old_height when CHEMFLO.wMax is
   * set, and is otherwise fixed at 550 by 470; updateSize repeats the same rule.
   */
  private int wid = 0;
  private int hgh = 0;
  /**
   * rootPane centres topPane between four spacer panels. updateSize resizes the spacers so the
   * content is padded evenly when the window grows.
   */
  private JPanel rootPane;
  private JPanel northP;
  private JPanel southP;
  private JPanel westP;
  private JPanel eastP;

  /**
   * Builds the layout once. CheckParaPanel and TimePositionTabelPanel assign the outer checkbox,
   * radio-button and table fields, so they must be constructed before any listener or method reads
   * those fields.
   */
  public ReportTablePanel()
  {
    super("Reports/Tables");
    setLayout(border);
    setBorder(edge);
    add(titleP, BorderLayout.NORTH);
    if (CHEMFLO.wMax)
    {
      wid = CHEMFLO.old_width - 250;
      hgh = CHEMFLO.old_height - 140;
    }
    else
    {
      wid = 550;
      hgh = 470;
    }
    rootPane = new JPanel();
    rootPane.setLayout(new BorderLayout());
    rootPane.setPreferredSize(new Dimension(wid, hgh));

    northP = new JPanel();
    // Spacers start one pixel thick; updateSize later gives them the free space.
    northP.setPreferredSize(new Dimension(wid, 1));
    southP = new JPanel();
    southP.setPreferredSize(new Dimension(wid, 1));
    westP = new JPanel();
    westP.setPreferredSize(new Dimension(1, 450));
    eastP = new JPanel();
    eastP.setPreferredSize(new Dimension(1, 450));

    topPane = new JPanel();
    topPane.setLayout(new BorderLayout());
    topPane.setPreferredSize(new Dimension(wid-2, hgh-2));

    chkPane = new CheckParaPanel();
    tablePane = new TimePositionTabelPanel();

    buttonP = new JPanel();
    buttonP.setPreferredSize(new Dimension(530, 30));
    // Null layout: both buttons are placed at absolute coordinates inside the 530 by 30 strip.
    buttonP.setLayout(null);
    clearBnt = new JButton("Clear");
    clearBnt.setBounds(120, 0, 120, 25);
    outTabBnt = new JButton("Output Table");
    outTabBnt.setBounds(310, 0, 120, 25);
    buttonP.add(clearBnt);
    buttonP.add(outTabBnt);
    // Keep the default border so bntMouseListener can restore it after the hover effect swaps in
    // raisedEdge.
    oldBorder = clearBnt.getBorder();
    // A single forEvent class serves every listener. The name passed here selects which branch of
    // actionPerformed, itemStateChanged or mouseExited reacts.
    clearBnt.addActionListener(new forEvent("Clear"));
    outTabBnt.addActionListener(new forEvent("OutTable"));
    bntMouseListener l1 = new bntMouseListener();
    clearBnt.addMouseListener(l1);
    outTabBnt.addMouseListener(l1);

    topPane.add(chkPane, BorderLayout.NORTH);
    topPane.add(tablePane, BorderLayout.CENTER);
    topPane.add(buttonP, BorderLayout.SOUTH);

    rootPane.add(northP, BorderLayout.NORTH);
    rootPane.add(westP, BorderLayout.WEST);
    rootPane.add(topPane, BorderLayout.CENTER);
    rootPane.add(eastP, BorderLayout.EAST);
    rootPane.add(southP, BorderLayout.SOUTH);

    add(rootPane, BorderLayout.CENTER);
    // When the mouse leaves the report panel, forEvent.mouseExited runs checkTableData on the
    // tables the current mode shows.
    addMouseListener(new forEvent("ReportPanel"));
  }

  /**
   * Uses absolute positioning to create and place the outer class's title labels, checkboxes and
   * radio buttons. The water column sits at x = 40, the chemical column at x = 340, and the mode
   * buttons below them.
   */
  class CheckParaPanel extends JPanel
  {
    public CheckParaPanel()
    {
      setPreferredSize(new Dimension(520, 248));
      setLayout(null);

      title = new JLabel("Select the Desired Output for the Report");
      title.setFont(new Font("Serif", Font.BOLD, 16));
      title.setForeground(Color.black);
      title.setBounds(130, 5, 350, 15);
      add(title);

      sub_title1 = new JLabel("Water Related Parameters");
      sub_title1.setBounds(40, 27, 200, 10);
      sub_title1.setForeground(Color.black);
      add(sub_title1);

      sub_title2 = new JLabel("Chemical Related Parameters");
      sub_title2.setBounds(340, 27, 200, 10);
      sub_title2.setForeground(Color.black);
      add(sub_title2);
          // Add Water Parameters
      waterCnt = new JCheckBox("Water Content",false);
      waterCnt.setBounds(40, 45, 200, 20);
      matPot = new JCheckBox("Matric Potential",false);
      matPot.setBounds(40, 65, 200, 20);
      totalPot = new JCheckBox("Total Potential",false);
      totalPot.setBounds(40, 85, 200, 20);
      drivingForce = new JCheckBox("Driving Force",false);
      drivingForce.setBounds(40, 105, 200, 20);
      hydConduct = new JCheckBox("Hydraulic Conductivity",false);
      hydConduct.setBounds(40, 125, 200, 20);
      fluxDensity = new JCheckBox("Flux Density",false);
      fluxDensity.setBounds(40, 145, 200, 20);
      cumuFlux = new JCheckBox("Cumulative Flux",false);
      cumuFlux.setBounds(40, 165, 200, 20);
      add(waterCnt);
      add(matPot);
      add(totalPot);
      add(drivingForce);
      add(hydConduct);
      add(fluxDensity);
      add(cumuFlux);

     // Add Chemical Parameters
      chemConSolution = new JCheckBox("Concentration Solution",false);
      chemConSolution.setBounds(340, 45, 200, 20);
      chemConAdsorbed = new JCheckBox("Concentration Adsorbed",false);
      chemConAdsorbed.setBounds(340, 65, 200, 20);
      chemConTotal = new JCheckBox("Concentration Total",false);
      chemConTotal.setBounds(340, 85, 200, 20);
      chemFluxDensity = new JCheckBox("Flux Density",false);
      chemFluxDensity.setBounds(340, 105, 200, 20);
      chemCumuFlux = new JCheckBox("Cumulative Flux",false);
      chemCumuFlux.setBounds(340, 125, 200, 20);
      add(chemConSolution);
      add(chemConAdsorbed);
      add(chemConTotal);
      add(chemFluxDensity);
      add(chemCumuFlux);
      // All-positions/selected-times starts selected, which matches TimePositionTabelPanel hiding
      // posTable at construction.
      allPosSelectTime = new JRadioButton(
              "Display Results for All Positions and Selected Times", true);
      allPosSelectTime.setBounds(130, 188, 400, 20);
      allTimeSelectPos = new JRadioButton(
              "Display Results for All Times and Selected Positions", false);
      allTimeSelectPos.setBounds(130, 208, 400, 20);
      selectTimeSelectPos = new JRadioButton(
              "Display Results for Selected Positions and Selected Times", false);
      selectTimeSelectPos.setBounds(130, 228, 400, 20);

      // The ButtonGroup keeps the three modes mutually exclusive, so only one of the isSelected
      // mode checks elsewhere matches at a time.
      group = new ButtonGroup();
      group.add(allPosSelectTime);
      group.add(allTimeSelectPos);
      group.add(selectTimeSelectPos);
      add(allPosSelectTime);
      add(allTimeSelectPos);
      add(selectTimeSelectPos);

      // itemStateChanged ignores the event's state, so a mode switch runs the branch of the button
      // losing selection and then the branch of the one gaining it. Swing delivers the deselection
      // first, so the new mode's visibility settings are applied last.
      allPosSelectTime.addItemListener(new forEvent("allPos"));
      allTimeSelectPos.addItemListener(new forEvent("allTime"));
      selectTimeSelectPos.addItemListener(new forEvent("selectPosTime"));
    }
  }

  /**
   * Places the time table at x = 40 and the position table at x = 340. posTable starts hidden to
   * match the default mode.
   */
  class TimePositionTabelPanel extends JPanel
  {
    public TimePositionTabelPanel()
    {
      setPreferredSize(new Dimension(520, 170));
      setLayout(null);
      timeTable = new TimeInterestTable();
      timeTable.setBounds(40, 5, 170, 145);
      posTable = new PositionInterestTable();
      posTable.setBounds(340, 5, 170, 145);
      posTable.setVisible(false);
      add(timeTable);
      add(posTable);
    }
  }

  class forEvent extends MouseAdapter implements AdjustmentListener, ActionListener, ItemListener
  {
    int iTemp;
    double dTemp;
    String sTemp;

    String name;

    public forEvent(String name)
    {
      this.name = name;
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
    }

    /**
     * For Clear, empties the tables the current mode shows. For OutTable, the steps run in order:
     * gather the ticked quantities, sort and validate the mode's tables, set
     * RichardsEqn.criticalTime and mirror it into the main screen's time field and slider, then
     * work out the row count len and open the output-device dialog.
     */
    public void actionPerformed(ActionEvent evt)
    {
      int len = 0;
      if (name.equals("Clear"))
      {
        if (allPosSelectTime.isSelected())
          timeTable.clearTable();
        if (allTimeSelectPos.isSelected())
          posTable.clearTable();
        if (selectTimeSelectPos.isSelected())
        {
          timeTable.clearTable();
          posTable.clearTable();
        }
      }
      else if (name.equals("OutTable"))
      {
        // Refills waterRpara and chemRpara. When both are null, nothing is ticked and that method
        // has already shown an error, so the handler stops.
        getSelectedParameterFlags();
        if (waterRpara == null && chemRpara == null)
          return;
        if (selectTimeSelectPos.isSelected())
        {
          // sortingTable sets the dupError and emptyTable flags checked just below, so it must run
          // first.
          timeTable.sortingTable();
          posTable.sortingTable();
          if (timeTable.dupError || posTable.dupError)
            return;
          if (timeTable.emptyTable || posTable.emptyTable)
            return;

          // The largest position is checked against the column length converted to display units.
          // Any deeper position aborts with an error naming the limit and the current length unit.
          if (posTable.model.maxVal > RichardsEqn.displayLength(RichardsEqn.length))
          {
            JOptionPane.showMessageDialog(new JPanel(),
                    "The maximum position of interest\n should not be bigger than " +
                    Tools.formatDouble(RichardsEqn.displayLength(RichardsEqn.length), 5, 9) + " (" +
                    RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")", "Error",
                        JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Runs only after the range check passes. It converts the table positions to storage
          // units and snaps them to mesh points in posData.
          deleteNosensePositions();
          // The largest selected time becomes the simulation end time; for example, times 1, 4 and
          // 2.5 give criticalTime 4.
          RichardsEqn.criticalTime = timeTable.model.maxVal;

          CHEMFLO.mainScreen.tfTime.setText(RichardsEqn.formatTime(RichardsEqn.criticalTime));
          // The slider value is ten times the time, rounded to nearest: 2.34 gives (int)(23.4 +
          // 0.5) = 23.
          CHEMFLO.mainScreen.sbrTime.setValue((int) (RichardsEqn.criticalTime * 10 + 0.5));
        }
        else
        {
          if (allPosSelectTime.isSelected())
          {
            timeTable.sortingTable();
            if (timeTable.dupError || timeTable.emptyTable)
              return;

            RichardsEqn.criticalTime = timeTable.model.maxVal;
            CHEMFLO.mainScreen.tfTime.setText(RichardsEqn.formatTime(RichardsEqn.criticalTime));
            CHEMFLO.mainScreen.sbrTime.setValue((int) (RichardsEqn.criticalTime * 10 + 0.5));
          }

          if (allTimeSelectPos.isSelected())
          {
            posTable.sortingTable();
            if (posTable.dupError || posTable.emptyTable)
              return;
            if (posTable.model.maxVal > RichardsEqn.displayLength(RichardsEqn.length))
            {
              JOptionPane.showMessageDialog(new JPanel(),
                      "The maximum position of interest\n shouldn't be bigger than " +
                      Tools.formatDouble(RichardsEqn.displayLength(RichardsEqn.length), 5, 9) + " (" +
                      RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")", "Error",
                          JOptionPane.ERROR_MESSAGE);
              return;
            }

            deleteNosensePositions();
          }
        }

        // In all-times mode the end time and step come from SetMaxTimeOfInterestDialog instead of
        // a table. calculateAllTimeIndex then builds the grid whose length is the row count.
        if (allTimeSelectPos.isSelected())
        {
          SetMaxTimeOfInterestDialog d = new SetMaxTimeOfInterestDialog();
          RichardsEqn.criticalTime = d.getUserSetTime();
          RichardsEqn.timeIntv = d.getUserSetTimeIntv();
          CHEMFLO.mainScreen.tfTime.setText(RichardsEqn.formatTime(RichardsEqn.criticalTime));
          CHEMFLO.mainScreen.sbrTime.setValue((int) (RichardsEqn.criticalTime * 10 + 0.5));
          calculateAllTimeIndex();

          // The time count is idx, plus one when a partial last step remains; in the other modes
          // it is the number of entries in the time table.
          len = time.length;
        }
        else
          len = timeTable.model.numIdx;

        OutputTableWindow op = new OutputTableWindow();
        // Only OK produces output; Cancel or closing the dialog does nothing. Several output
        // devices may be checked, and each receives len.
        switch (JOptionPane.showOptionDialog(null,
                op, "Select Output Device",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, null, null))
        {
          case JOptionPane.OK_OPTION:
            // Clear the flag that the output loops set when their progress monitor is cancelled
            // before starting new output.
            RichardsEqn.stop = false;
            if (op.screenOption.isSelected())
            {
              new ShowScreenDialog(len);
            }
            if (op.tableOption.isSelected())
            {
              new PrintTableDialog(len);
            }

            if (op.textOption.isSelected())
            {
              new SaveTableDialog(len);
            }

            break;
          default:
            break;
        }
      }
    }

    /**
     * Shows the tables the mode uses and clears the table it hides. Because both buttons' events
     * run, switching from all-positions to all-times first clears posTable in the allPos branch,
     * then clears timeTable in the allTime branch, so both tables end up empty.
     */
    public void itemStateChanged(ItemEvent e)
    {
      if (name.equals("allPos"))
      {
        timeTable.setVisible(true);
        posTable.setVisible(false);
        posTable.clearTable();
      }
      else if (name.equals("allTime"))
      {
        timeTable.setVisible(false);
        posTable.setVisible(true);
        timeTable.clearTable();
      }
      else if (name.equals("selectPosTime"))
      {
        timeTable.setVisible(true);
        posTable.setVisible(true);
        timeTable.clearTable();
        posTable.clearTable();
      }
    }

    /**
     * When the pointer leaves the report panel, the tables the current mode shows check their
     * entered data. The name is trimmed before comparison.
     */
    public void mouseExited(MouseEvent evt)
    {
      if (name.trim().equals("ReportPanel"))
      {
        if (allPosSelectTime.isSelected())
          timeTable.checkTableData();
        if (allTimeSelectPos.isSelected())
          posTable.checkTableData();
        if (selectTimeSelectPos.isSelected())
        {
          timeTable.checkTableData();
          posTable.checkTableData();
        }
      }
    }
  }

  /**
   * Hover effect for the two buttons: a raised bevel on enter and the saved default border on
   * exit. The source cast relies on the listener being attached only to JButtons, as the
   * constructor does.
   */
  class bntMouseListener extends MouseAdapter
  {
    public void mouseExited(MouseEvent evt)
    {
      if (clearBnt == (JButton) evt.getSource())
        clearBnt.setBorder(oldBorder);
      else if (outTabBnt == (JButton) evt.getSource())
        outTabBnt.setBorder(oldBorder);
    }

    public void mouseEntered(MouseEvent evt)
    {
      if (clearBnt == (JButton) evt.getSource())
        clearBnt.setBorder(raisedEdge);
      else if (outTabBnt == (JButton) evt.getSource())
        outTabBnt.setBorder(raisedEdge);
    }
  }

  /**
   * Builds column headers in a fixed order: Time, Position, the ticked water quantities, then the
   * ticked chemical quantities, but only when RichardsEqn.selectedInitialCond2 is non-zero. Units
   * come from the currently selected length and time units, and the embedded line breaks split
   * each header over several lines. Ticking Water Content and Concentration Total with the
   * chemical option active gives four headers.
   */
  public void prepareTableNames()
  {
    int count = 0;
    // The 14 slots cover the two fixed columns plus seven water and five chemical quantities;
    // outNames is then cut to the count actually used.
    String[] tempNames = new String[14];

    tempNames[count++] = new String("Time\n (" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
    tempNames[count++] = new String ("Position\n (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
    if (waterCnt.isSelected())
      tempNames[count++] = new String("Water\n Content");
    if (matPot.isSelected())
      tempNames[count++] = new String("Matric\n Potential\n (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
    if (totalPot.isSelected())
      tempNames[count++] = new String("Total\n Potential\n (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
    if (drivingForce.isSelected())
      tempNames[count++] = new String("Driving\n Force");
    if (hydConduct.isSelected())
      tempNames[count++] = new String("Hydraulic\n Conductivity\n (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
    if (fluxDensity.isSelected())
      tempNames[count++] = new String("Flux\n Density\n (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")");
    if (cumuFlux.isSelected())
      tempNames[count++] = new String("Cumulative\n Flux\n (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")");
    if(RichardsEqn.selectedInitialCond2!=0)
    {
      if (chemConSolution.isSelected())
        tempNames[count++] = new String("Concentration\n Solution\n (g/m3)");
      if (chemConAdsorbed.isSelected())
        tempNames[count++] = new String("Concentration\n Adsorbed\n (g/m3)");
      if (chemConTotal.isSelected())
        tempNames[count++] = new String("Concentration\n Total\n (g/m3)");
      if (chemFluxDensity.isSelected())
        tempNames[count++] = new String("Flux\n Density\n (g/m2/hr)");
      if (chemCumuFlux.isSelected())
        tempNames[count++] = new String("Cumulative\n Flux\n (g/m2)");
    }
    outNames = new String[count];
    for (int i = 0; i < count; i++)
      outNames[i] = new String(tempNames[i]);
  }

  /**
   * Collects the non-blank first-column entries of the mode's tables into outData, with time in
   * column 0 and position in column 1, padding with "-". In mode 2 with two times and three
   * positions, outData has three rows and its third row is {"-", third position}.
   */
  public void prepareTableData()
  {
    int rowOne = timeTable.table.getRowCount();
    int rowTwo = posTable.table.getRowCount();

    Object[] timeTemp = new Object[rowOne];
    Object[] posTemp = new Object[rowTwo];
    int timeCnt = 0;
    int posCnt = 0;

    if (selectTimeSelectPos.isSelected())
    {
      timeTable.sortingTable();
      posTable.sortingTable();

      // get the dimension of outData
      for (int i = 0; i < rowOne; i++)
      {
        // The cast expects the cells to hold Strings. Blank cells are rows the user left empty and
        // are skipped, so timeCnt counts only filled rows.
        if (!((String) timeTable.table.getValueAt(i, 0)).equals(""))
        {
          timeTemp[timeCnt++] = timeTable.table.getValueAt(i, 0);
        }
      }
      for (int i = 0; i < rowTwo; i++)
      {
        if (!((String) posTable.table.getValueAt(i, 0)).equals(""))
        {
          posTemp[posCnt++] = posTable.table.getValueAt(i, 0);
        }
      }
      // In mode 2 the row count is the longer of the two lists.
      if (timeCnt >= posCnt)
        outData = new Object[timeCnt][2];
      else
        outData = new Object[posCnt][2];

      updateTableData1(timeTemp, timeCnt, posTemp, posCnt);
    }
    else
    {
      if (allPosSelectTime.isSelected())
      {
        timeTable.sortingTable();
        for (int i = 0; i < rowOne; i++)
        {
          if (!((String) timeTable.table.getValueAt(i, 0)).equals(""))
            timeTemp[timeCnt++] = timeTable.table.getValueAt(i, 0);
        }
        // This mode has a single column, so updateTableData2 fills times only.
        outData = new Object[timeCnt][1];

        updateTableData2(timeTemp, timeCnt);
      }

      if (allTimeSelectPos.isSelected())
      {
        posTable.sortingTable();
        for (int i = 0; i < rowTwo; i++)
        {
          if (!((String) posTable.table.getValueAt(i, 0)).equals(""))
          {
            posTemp[posCnt++] = posTable.table.getValueAt(i, 0);
          }
        }
        // Two columns, but updateTableData3 leaves the time column as "-" in every row because all
        // times are reported.
        outData = new Object[posCnt][2];

        updateTableData3(posTemp, posCnt);
      }
    }
  }

  /**
   * Copies times into column 0 and positions into column 1 row by row. Cells past the end of
   * either list get "-".
   */
  void updateTableData1(Object[] timeTemp, int timeCnt, Object[] posTemp, int posCnt)
  {
    for (int ii = 0; ii < outData.length; ii++)
    {
      for (int j = 0; j < outData[0].length; j++)
      {
        if (j == 0 && ii < timeCnt)
          outData[ii][j] = timeTemp[ii];
        else if (j == 1 && ii < posCnt)
          outData[ii][j] = posTemp[ii];
        else
          outData[ii][j] = "-";
      }
    }
  }

  /**
   * Fills the single time column; rows past timeCnt get "-".
   */
  void updateTableData2(Object[] timeTemp, int timeCnt)
  {
    for (int ii = 0; ii < outData.length; ii++)
    {
      for (int j = 0; j < outData[0].length; j++)
      {
        if (j == 0 && ii < timeCnt)
          outData[ii][j] = timeTemp[ii];
        else
          outData[ii][j] = "-";
      }
    }
  }

  /**
   * Puts positions in column 1 and "-" in column 0 for every row; rows past posCnt also get "-".
   */
  void updateTableData3(Object[] posTemp, int posCnt)
  {
    for (int ii = 0; ii < outData.length; ii++)
    {
      for (int j = 0; j < outData[0].length; j++)
      {
        if (j == 1 && ii < posCnt)
          outData[ii][j] = posTemp[ii];
        else
          outData[ii][j] = "-";
      }
    }
  }

  /**
   * Replaces the table panel with a new TimePositionTabelPanel, which also replaces timeTable and
   * posTable, so values entered before are not carried over. It then reapplies the current mode's
   * visibility; the checkbox panel and button row are reused unchanged.
   */
  public void ResetUnits()
  {
    // Empty topPane so the three parts can be re-added with the new table panel in the centre.
    if (topPane.getComponentCount() != 0)
      topPane.removeAll();

    tablePane = new TimePositionTabelPanel();

    topPane.add(chkPane, BorderLayout.NORTH);
    topPane.add(tablePane, BorderLayout.CENTER);
    topPane.add(buttonP, BorderLayout.SOUTH);

    if (allPosSelectTime.isSelected())
    {
      timeTable.setVisible(true);
      posTable.setVisible(false);
    }
    if (allTimeSelectPos.isSelected())
    {
      timeTable.setVisible(false);
      posTable.setVisible(true);
    }
    if (selectTimeSelectPos.isSelected())
    {
      timeTable.setVisible(true);
      posTable.setVisible(true);
    }
  }

  /**
   * Copies checkbox states into waterPara and chemPara, sets rpOption and opidx from the selected
   * radio button, then packs the set flags into index arrays. With Matric Potential and Cumulative
   * Flux ticked, wPara is 2 and waterRpara is {1, 6}. If neither group has a tick, both arrays
   * become null and an error dialog appears; actionPerformed tests that null pair.
   */
  public void getSelectedParameterFlags()
  {
    int wPara = 0;
    int cPara = 0;

    if (waterCnt.isSelected())
    {
      waterPara[0] = true;
      wPara++;
    }
    else
      waterPara[0] = false;
    if (matPot.isSelected())
    {
      waterPara[1] = true;
      wPara++;
    }
    else
      waterPara[1] = false;
    if (totalPot.isSelected())
    {
      waterPara[2] = true;
      wPara++;
    }
    else
      waterPara[2] = false;
    if (drivingForce.isSelected())
    {
      waterPara[3] = true;
      wPara++;
    }
    else
      waterPara[3] = false;
    if (hydConduct.isSelected())
    {
      waterPara[4] = true;
      wPara++;
    }
    else
      waterPara[4] = false;
    if (fluxDensity.isSelected())
    {
      waterPara[5] = true;
      wPara++;
    }
    else
      waterPara[5] = false;
    if (cumuFlux.isSelected())
    {
      waterPara[6] = true;
      wPara++;
    }
    else
      waterPara[6] = false;

    if (chemConSolution.isSelected())
    {
      chemPara[0] = true;
      cPara++;
    }
    else
      chemPara[0] = false;
    if (chemConAdsorbed.isSelected())
    {
      chemPara[1] = true;
      cPara++;
    }
    else
      chemPara[1] = false;
    if (chemConTotal.isSelected())
    {
      chemPara[2] = true;
      cPara++;
    }
    else
      chemPara[2] = false;
    if (chemFluxDensity.isSelected())
    {
      chemPara[3] = true;
      cPara++;
    }
    else
      chemPara[3] = false;
    if (chemCumuFlux.isSelected())
    {
      chemPara[4] = true;
      cPara++;
    }
    else
      chemPara[4] = false;

    if (allPosSelectTime.isSelected())
    {
      rpOption[0] = true;
      opidx = 0;
    }
    else
      rpOption[0] = false;
    if (allTimeSelectPos.isSelected())
    {
      rpOption[1] = true;
      opidx = 1;
    }
    else
      rpOption[1] = false;
    if (selectTimeSelectPos.isSelected())
    {
      rpOption[2] = true;
      opidx = 2;
    }
    else
      rpOption[2] = false;
    // j advances only on set flags, so the array lists the ticked indices in ascending order with
    // no gaps.
    if (wPara > 0)
    {
      waterRpara = new int[wPara];
      for (int i = 0, j = 0; i < waterPara.length; i++)
      {
        if (waterPara[i])
          waterRpara[j++] = i;
      }
    }
    else
      waterRpara = null;
    if (cPara > 0)
    {
      chemRpara = new int[cPara];
      for (int i = 0, j = 0; i < chemPara.length; i++)
      {
        if (chemPara[i])
          chemRpara[j++] = i;
      }
    }
    else
      chemRpara = null;
    if (waterRpara == null && chemRpara == null)
      JOptionPane.showMessageDialog(new JPanel(),
                                    "No water and chemical related\n parameters have been selected.", "Error",
                                    JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Maps an index from waterRpara back to its checkbox label plus the current units. An index
   * outside 0 to 6 returns null.
   */
  public String getWaterRelatedParaText(int flag)
  {
    String ret = null;

    switch (flag)
    {
      case 0:
        ret = waterCnt.getText();
        break;
      case 1:
        ret = matPot.getText()+" (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")";
        break;
      case 2:
        ret = totalPot.getText()+" (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")";
        break;
      case 3:
        ret = drivingForce.getText();
        break;
      case 4:
        ret = hydConduct.getText()+" (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" +
                RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")";
        break;
      case 5:
        ret = fluxDensity.getText()+" (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + "/" +
                RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")";
        break;
      case 6:
        ret = cumuFlux.getText()+" (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")";
        break;
      default:
        break;
    }
    return ret;
  }

  /**
   * Same mapping for chemRpara indices 0 to 4, with the units written in; other values return
   * null.
   */
  public String getChemRelatedParaText(int flag)
  {
    String ret = null;

    switch (flag)
    {
      case 0:
        ret = chemConSolution.getText()+" (g/m3)";
        break;
      case 1:
        ret = chemConAdsorbed.getText()+"(g/m3)";
        break;
      case 2:
        ret = chemConTotal.getText()+" (g/m3)";
        break;
      case 3:
        ret = chemFluxDensity.getText()+" (g/m2/hr)";
        break;
      case 4:
        ret = chemCumuFlux.getText()+" (g/m2)";
        break;
      default:
        break;
    }

    return ret;
  }

  /**
   * Returns the radio-button label for an opidx value from 0 to 2, and null for anything else.
   */
  public String getPosAndTimeText(int flag)
  {
    String ret = null;

    switch (flag)
    {
      case 0:
        ret = allPosSelectTime.getText();
        break;
      case 1:
        ret = allTimeSelectPos.getText();
        break;
      case 2:
        ret = selectTimeSelectPos.getText();
        break;
      default:
        break;
    }
    return ret;
  }

  /**
   * Dispatches on opidx. Modes 0 and 2 convert the time table's selected values to storage units
   * with RichardsEqn.storeTime. Mode 1 passes posData and relies on the time grid built by
   * calculateAllTimeIndex. p0 is the progress count to continue from.
   */
  public void prepareTableDataForOutput(ProgressMonitor p, int p0)
  {
    switch (opidx)
    {
      case 0:
        double[] t0 = new double[timeTable.model.numIdx];
        for (int i = 0; i < timeTable.model.numIdx; i++)
          t0[i] = RichardsEqn.storeTime(timeTable.model.selectVal[i]);
        outputReportTable(t0, waterRpara, chemRpara, opidx, p, p0);
        break;
      case 1:
        outputReportTable(posData, waterRpara, chemRpara, opidx, p, p0);
        break;
      case 2:
        double[] t1 = new double[timeTable.model.numIdx];
        for (int i = 0; i < timeTable.model.numIdx; i++)
          t1[i] = RichardsEqn.storeTime(timeTable.model.selectVal[i]);
        outputReportTable(t1, posData, waterRpara, chemRpara, p, p0);
        break;
      default:
        break;
    }
  }

  /**
   * Unticks all five chemical boxes and clears chemPara. chemRpara keeps its old value until
   * getSelectedParameterFlags runs again.
   */
  public void reSetChemChoice()
  {
    chemConSolution.setSelected(false);
    chemConAdsorbed.setSelected(false);
    chemConTotal.setSelected(false);
    chemFluxDensity.setSelected(false);
    chemCumuFlux.setSelected(false);

    for (int i = 0; i < chemPara.length; i++)
      chemPara[i] = false;
  }

  /**
   * Reruns the simulation at each requested time and collects report rows in daVec. In mode 0, t
   * holds times and rows cover every mesh depth z. In mode 1, t holds positions and the times come
   * from the time field. Each step advances the progress monitor by one; cancelling sets
   * RichardsEqn.stop and returns before dataOut is filled. colNum is two (time and position) plus
   * one per selected quantity.
   */
  public void outputReportTable(double[] t, int[] w, int[] c, int opidx, ProgressMonitor p, int p0)
  {
    String[] s = null;
    int colNum = 2;
    int rowNum = 0;
    int i = 0;

    if (waterRpara != null)
      colNum += waterRpara.length;
    if (chemRpara != null)
      colNum += chemRpara.length;

    daVec.removeAllElements();
    switch (opidx)
    {
      case 0:
        for (i = 0; i < t.length; i++)
        {
          if (i == t.length - 1)
            CHEMFLO.mainScreen.simulationForOutput(t[i], true);
          else
            CHEMFLO.mainScreen.simulationForOutput(t[i], false);
          // simulationForOutput reports failure through RichardsEqn.simString. On "false" the
          // method returns, leaving dataOut as it was.
          if (RichardsEqn.simString.equals("false"))
          {
            return;
          }
          // Reads the output record at RichardsEqn.currentLine and asks for rows at every mesh
          // depth z, restricted to the selected quantities w and c.
          s = RichardsEqn.output[RichardsEqn.currentLine].outputReportRows(RichardsEqn.output[RichardsEqn.currentLine].z, w, c);
          daVec.addElement(s);
          p0++;
          p.setProgress(p0);
          if (p.isCanceled())
          {
            RichardsEqn.stop = true;
            return;
          }
          try
          {
            Thread.sleep(10);
          }
          catch (InterruptedException e)
          {
          }
          s = null;
        }
        // The row count is (z.length - 1) per time; for example, z of length 41 and 3 times give
        // 40 * 3 = 120 rows.
        dataOut = new Object[(RichardsEqn.output[RichardsEqn.currentLine].z.length - 1) * t.length][colNum];
        break;
      case 1:
        // Simulates the idx full-step times time[0] to time[idx-1] and reports the snapped
        // positions passed in t at each one.
        for (i = 0; i < idx; i++)
        {
          if (i == idx - 1)
            CHEMFLO.mainScreen.simulationForOutput(time[i], true);
          else
            CHEMFLO.mainScreen.simulationForOutput(time[i], false);
          if (RichardsEqn.simString.equals("false"))
          {
            return;
          }

          s = RichardsEqn.output[RichardsEqn.currentLine].outputReportRows(t, w, c);
          daVec.addElement(s);

          p0++;
          p.setProgress(p0);
          if (p.isCanceled())
          {
            RichardsEqn.stop = true;
            return;
          }
          try
          {
            Thread.sleep(10);
          }
          catch (InterruptedException e)
          {
          }
          s = null;
        }
        // When calculateAllTimeIndex kept a partial step, the extra final time time[idx] is
        // simulated too.
        if (remain != 0)
        {
          CHEMFLO.mainScreen.simulationForOutput(time[idx], true);
          if (RichardsEqn.simString.equals("false"))
          {
            return;
          }
          s = RichardsEqn.output[RichardsEqn.currentLine].outputReportRows(t, w, c);
          daVec.addElement(s);

          p0++;
          p.setProgress(p0);
          if (p.isCanceled())
          {
            RichardsEqn.stop = true;
            return;
          }
          try
          {
            Thread.sleep(10);
          }
          catch (InterruptedException e)
          {
          }
          s = null;
        }

        // The row count is times multiplied by positions; for example, idx 5 plus a remainder with
        // 3 positions gives 6 * 3 = 18 rows.
        if (remain != 0)
          rowNum = (idx + 1) * t.length;
        else
          rowNum = idx * t.length;
        dataOut = new Object[rowNum][colNum];
        break;
      default:
        break;
    }

    // Split the collected strings into dataOut, then count one more progress step for that work.
    getOutputDataArray();
    p0++;
    p.setProgress(p0);
    if (p.isCanceled())
    {
      RichardsEqn.stop = true;
      return;
    }
  }

  /**
   * Mode 2 variant: simulates each selected time and reports only the snapped positions p, giving
   * t.length * p.length rows, for example 2 times and 4 positions make 8 rows. Progress and
   * cancellation work as in the other overload; p is taken by the positions, so the monitor is
   * named pm.
   */
  public void outputReportTable(double[] t, double[] p, int[] w, int[] c, ProgressMonitor pm, int p0)
  {
    String[] s = null;
    int colNum = 2;
    int i;

    daVec.removeAllElements();
    for (i = 0; i < t.length; i++)
    {
      if (i == t.length - 1)
        CHEMFLO.mainScreen.simulationForOutput(t[i], true);
      else
        CHEMFLO.mainScreen.simulationForOutput(t[i], false);
      if (RichardsEqn.simString.equals("false"))
      {
        return;
      }

      s = RichardsEqn.output[RichardsEqn.currentLine].outputReportRows(p, w, c);
      daVec.addElement(s);

      p0++;
      pm.setProgress(p0);
      if (pm.isCanceled())
      {
        RichardsEqn.stop = true;
        return;
      }
      try
      {
        Thread.sleep(10);
      }
      catch (InterruptedException e)
      {
      }
      s = null;
    }

    // Columns are two fixed ones plus one per selected water and chemical quantity.
    if (waterRpara != null)
      colNum += waterRpara.length;
    if (chemRpara != null)
      colNum += chemRpara.length;

    dataOut = new Object[t.length * p.length][colNum];
    getOutputDataArray();

    p0++;
    pm.setProgress(p0);
    if (pm.isCanceled())
    {
      RichardsEqn.stop = true;
      return;
    }
  }

  /**
   * Flattens daVec into dataOut. Each element is a String[] of rows, each row is split on commas
   * into consecutive columns, and i counts rows across all elements. dataOut must already be sized
   * for every row. StringTokenizer treats adjacent commas as one separator, so an empty field
   * takes no column; a row "0.0,10,0.3" fills three cells.
   */
  public void getOutputDataArray()
  {
    int i = 0;
    String[] s = null;

    for (int ii = 0; ii < daVec.size(); ii++)
    {
      s = (String[]) daVec.elementAt(ii);
      for (int j = 0; j < s.length; j++)
      {
        StringTokenizer st = new StringTokenizer(s[j], ",");
        int k = 0;
        while (st.hasMoreTokens())
        {
          dataOut[i][k++] = st.nextToken();
        }
        i++;
      }
      s = null;
    }
  }

  /**
   * Builds the all-times grid from criticalTime and timeIntv, both converted with displayTime.
   * There are idx = floor(ct / dt) + 1 points starting at 0 and spaced dt apart, plus one more
   * reaching ct when a remainder is left. In case 0 with ct = 10 and dt = 3: idx is 4, remain is
   * 100 % 30 = 10, and time becomes {0, 3, 6, 9, 10}.
   */
  public void calculateAllTimeIndex()
  {
    switch (RichardsEqn.selectedTimeUnit)
    {
      case 0:
        double ct = RichardsEqn.displayTime(RichardsEqn.criticalTime);
        double dt = RichardsEqn.displayTime(RichardsEqn.timeIntv);
        idx = (int) (ct / dt);
        idx++;
        // computed on tenfold values to limit floating point error
        remain = (ct * 10) % (dt * 10);
        // Remainders under 0.05 in the tenfold units count as rounding noise, and the grid then
        // ends at the last full step.
        if (remain < 0.05)
          remain = 0;
        if (remain != 0)
          time = new double[idx + 1];
        else
          time = new double[idx];
        time[0] = 0.0;
        // For i from 1, time[i] equals i * dt, written as dt + dt * (i - 1).
        for (int i = 1; i < idx; i++)
          time[i] = dt + (dt * (i - 1));
        if (remain != 0)
          time[idx] = time[idx-1] + remain / 10.0;
        break;
      case 1:
        ct = RichardsEqn.displayTime(RichardsEqn.criticalTime);
        dt = RichardsEqn.displayTime(RichardsEqn.timeIntv);
        idx = (int) (ct / dt);
        idx++;
        remain = (ct) % (dt);
        // The remainder threshold is tested after dividing by 60, as the times are. With ct = 150
        // and dt = 60: idx is 3, remain is 30, and time becomes {0, 1, 2, 2.5}.
        if (remain / 60 < 0.05)
          remain = 0;
        if (remain != 0)
          time = new double[idx + 1];
        else
          time = new double[idx];
        time[0] = 0.0;
        for (int i = 1; i < idx; i++)
          time[i] = (dt + (dt * (i - 1)))/ 60; // Convert to hr
        if (remain != 0)
          time[idx] = time[idx-1] + remain/60;
        break;
      case 2:
        ct = RichardsEqn.displayTime(RichardsEqn.criticalTime);
        dt = RichardsEqn.displayTime(RichardsEqn.timeIntv);
        idx = (int) (ct / dt);
        idx++;
        remain = (ct) % (dt);
        // Same scheme with a division by 3600 for both the threshold and the stored times.
        if (remain / 3600 < 0.05)
          remain = 0;
        if (remain != 0)
          time = new double[idx + 1];
        else
          time = new double[idx];
        time[0] = 0.0;
        for (int i = 1; i < idx; i++)
          time[i] = (dt + (dt * (i - 1)))/ 3600; // Convert to hr
        if (remain != 0)
          time[idx] = time[idx-1] + remain/3600;
        break;
      case 3:
        ct = RichardsEqn.displayTime(RichardsEqn.criticalTime);
        dt = RichardsEqn.displayTime(RichardsEqn.timeIntv);
        idx = (int) (ct / dt);
        idx++;
        remain = (ct) % (dt);
        // Here the values are multiplied by 24 rather than divided, for the threshold, the grid
        // and the final partial step alike.
        if (remain * 24 < 0.05)
          remain = 0;
        if (remain != 0)
          time = new double[idx + 1];
        else
          time = new double[idx];
        time[0] = 0.0;
        for (int i = 1; i < idx; i++)
          time[i] = (dt + (dt * (i - 1)))* 24; // Convert to hr
        if (remain != 0)
          time[idx] = time[idx-1] + remain * 24;
        break;
      default:
        break;
    }
  }

  /**
   * Snaps each sorted position of interest to the mesh spacing step, which is experiment.dz in
   * storage units, and drops values that collide after snapping. Exact multiples are kept, a
   * remainder under half a step rounds down to k * step, and a larger one rounds up to (k + 1) *
   * step. With step 2 and positions {2, 2.4, 5}, 2.4 snaps to 2, which is already kept, so it is
   * dropped and posData becomes {2, 6}.
   */
  void deleteNosensePositions()
  {
    double step;
    double w = 0.0;
    int k = 0;
    double[] temp0;
    int cnt = 0;

    step = RichardsEqn.storeLength(RichardsEqn.experiment.dz);
    temp0 = new double[posTable.model.numIdx];
                    // record all of the real position of interest into posData
    posData = new double[posTable.model.numIdx];
    for (int i = 0; i < posTable.model.numIdx; i++)
    {
      posData[i] = RichardsEqn.storeLength(posTable.model.selectVal[i]);
    }

    for (int i = 0; i < posData.length; i++)
    {
      // w is the distance above the mesh point below, and k is that mesh point's index.
      w = posData[i] % step;
      k = (int) (posData[i] / step);
      if (w == 0)
      {
        if (i > 0)
        {
          // Compare with the nearest earlier entry not marked -1; a match marks this entry -1 and
          // counts it in cnt.
          if (temp0[getLastSaveIdx(temp0, i)] == posData[i])
          {
            temp0[i] = -1.0;
            cnt++;
          }
          else
            temp0[i] = posData[i];
        }
        else
          temp0[i] = posData[i];
      }
      else
      {
        if (w < step / 2.0)
        {
          if (i > 0)
          {
            if (temp0[getLastSaveIdx(temp0, i)] == k * step)
            {
              temp0[i] = -1.0;
              cnt++;
            }
            else
              temp0[i] = k * step;
          }
          else
            temp0[i] = k * step;
        }
        else
        {
          // A value is dropped if the last kept value is already greater than it; otherwise it
          // rounds up to the next mesh point.
          if(temp0[getLastSaveIdx(temp0, i)] > posData[i])
          {
            temp0[i] = -1.0;
            cnt++;
          }
          else
            temp0[i] = (k + 1) * step;
        }
      }
    }
    // The final array is cnt shorter and keeps the non-negative entries in their original order.
    posData = new double[posTable.model.numIdx - cnt];
    for (int i = 0,ii = 0; i < posTable.model.numIdx; i++)
    {
      if (temp0[i] >= 0)
        posData[ii++] = temp0[i];
    }
    // The warning appears only when at least one entry was dropped, not for every position that
    // was merely rounded.
    if (cnt > 0)
    {
      JOptionPane.showMessageDialog(new JPanel(),
                                    "One or more selected positins do not\ncorrespond to mesh points. Values for\n" +
                                    "the nearest mesh points will be used.", "Warning",
                                    JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Scans backwards from idx - 1 for the nearest entry not marked -1 and returns its index. It
   * returns 0 when none is found or when idx is 0.
   */
  public int getLastSaveIdx(double[] t, int idx)
  {
    int ret = 0;
    for (int i = idx-1; i >= 0; i--)
    {
      if (t[i] >= 0)
      {
        ret = i;
        break;
      }
    }
    return ret;
  }
  /**
   * Recomputes the panel size from the window state and spreads the extra space: a third of the
   * height above 470 goes to the north and south spacers, and half the width above 540 goes to
   * each side. The tables grow by the north spacer's height. Maximised at 1250 by 850, wid is
   * 1000, hgh is 710, freeSpaceHeight is 80 and freeSpaceWidth is 230.
   */
  public void updateSize()
  {
    if (CHEMFLO.wMax)
    {
      wid = CHEMFLO.old_width - 250;
      hgh = CHEMFLO.old_height - 140;
    }
    else
    {
      wid = 550;
      hgh = 470;
    }

    // rootPane is emptied and refilled in the same five BorderLayout positions the constructor
    // uses, with the resized spacers.
    if (rootPane.getComponentCount() != 0)
      rootPane.removeAll();
    rootPane.setPreferredSize(new Dimension(wid, hgh));

    int freeSpaceHeight = (int) ((hgh-470) / 3.0);
    northP.setPreferredSize(new Dimension(wid, freeSpaceHeight));

    if (CHEMFLO.wMax)
      southP.setPreferredSize(new Dimension(wid, freeSpaceHeight-10));
    else
      southP.setPreferredSize(new Dimension(wid, freeSpaceHeight));

    int freeSpaceWidth = (int) ((wid-540) / 2.0);
    westP.setPreferredSize(new Dimension(freeSpaceWidth, 460));

    eastP.setPreferredSize(new Dimension(freeSpaceWidth-5, 460));

    // Table heights grow with the vertical free space. At the default 550 by 470 size
    // freeSpaceHeight is 0, so the tables keep their 145-pixel height.
    posTable.setBounds(340, 5, 170, 145+freeSpaceHeight);
    timeTable.setBounds(40, 5, 170, 145+freeSpaceHeight);

    rootPane.add(northP, BorderLayout.NORTH);
    rootPane.add(westP, BorderLayout.WEST);
    rootPane.add(topPane, BorderLayout.CENTER);
    rootPane.add(eastP, BorderLayout.EAST);
    rootPane.add(southP, BorderLayout.SOUTH);

    rootPane.repaint();
  }
}
