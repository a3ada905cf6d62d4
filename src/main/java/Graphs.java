/*
 * Shows a modal dialog that plots, for up to five soil horizons, either the base-10 log of
 * hydraulic conductivity or the water content against matric potential, from matricMin up to zero.
 * Each repaint of the graph panel first runs Calculation, which refills the shared x, k and wc
 * arrays from each horizon's property objects. It then sets the axes and draws one coloured curve
 * per horizon through the Tools helpers. The combo box switches selectedGraphIndex and repaints, a
 * click in the cyan rectangle under the plot shows a hidden inner frame, and Print sends the whole
 * dialog to a printer as a one-page Book. The constructor builds all of this and then shows the
 * dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class Graphs extends JDialog {
    /**
     * Soil whose horizons supply saturated values and the conductivity and water-content
     * functions; nHorizons sets how many curves, legend labels and array sets are used.
     */
    Soil s;
    /**
     * Number of intervals along the matric-potential axis. Every data array holds MAXPOINTS+1
     * entries, and the last index is reserved for the saturated value at zero potential.
     */
    int MAXPOINTS = 50;
    int temp;
    int winwidth = 500, winheight = 455;
    /**
     * Lower end of the matric-potential axis. Calculation and paint read it on every repaint, so a
     * new value shows at the next repaint of the panel.
     */
    public int matricMin = -1000;
    /**
     * Upper bound of the water-content axis, replaced in the constructor by the largest saturated
     * water content rounded up to a tenth.
     */
    double thetaMax = 0.01;
    /**
     * 0 selects the conductivity graph and any other value the water-content graph; it matches the
     * combo box order.
     */
    int selectedGraphIndex = 0;
    
    /**
     * Click target for showing the adjustment frame, matching the cyan rectangle drawn in paint.
     */
    private Rectangle adjR;

    /**
     * Legend labels are added only when there are several horizons; their colours are set to match
     * the curve colours used in paint.
     */
    JLabel lLegend = new JLabel("LEGEND");
    JLabel lLayer1 = new JLabel("------ Layer 1");
    JLabel lLayer2 = new JLabel("------ Layer 2");
    JLabel lLayer3 = new JLabel("------ Layer 3");
    JLabel lLayer4 = new JLabel("------ Layer 4");
    JLabel lLayer5 = new JLabel("------ Layer 5");
    
    JComboBox chType;
    JButton bClose, bPrint;
    Font fDialog = new Font("Serif", Font.PLAIN, 12);
    /**
     * Font metrics captured in paint and passed to the tick-mark routines, which use them to
     * measure label text.
     */
    FontMetrics fm;
    
    /**
     * Matric-potential values shared by all curves; index MAXPOINTS is always 0.
     */
    double[] x = new double[MAXPOINTS+1];
    /**
     * k1 to k5 hold the base-10 log of conductivity for horizons 1 to 5 at the matching x entries.
     * Arrays beyond nHorizons are never filled and stay zero.
     */
    double[] k1 = new double[MAXPOINTS+1];
    double[] k2 = new double[MAXPOINTS+1];
    double[] k3 = new double[MAXPOINTS+1];
    double[] k4 = new double[MAXPOINTS+1];
    double[] k5 = new double[MAXPOINTS+1];

    /**
     * wc1 to wc5 hold water content for horizons 1 to 5 at the matching x entries.
     */
    double[] wc1 = new double[MAXPOINTS+1];
    double[] wc2 = new double[MAXPOINTS+1];
    double[] wc3 = new double[MAXPOINTS+1];
    double[] wc4 = new double[MAXPOINTS+1];
    double[] wc5 = new double[MAXPOINTS+1];

    /**
     * Border saved from the Close button before any hover, restored to either button when the
     * mouse leaves it.
     */
    private Border oldBorder;
    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);

    /**
     * Graph panel kept so Draw and the combo box listener can repaint it.
     */
    private GraphPanel gp;
    /**
     * Inner frame for adjusting matric potential; it lives in the layered pane and is shown by a
     * click in adjR.
     */
    InnerFrame frame;

    public Graphs(Soil s, int selectedGraphIndex) {
        // The dialog is modal and owned by the main application window, so it blocks input to that
        // window while open.
        super(CHEMFLO.appWin, "Additional Graphs", true);

        setSize(winwidth, winheight);
        setFont(fDialog);
        getContentPane().setLayout(new BorderLayout());

        this.s = s;
        this.selectedGraphIndex = selectedGraphIndex;
        // The loop starts from horizon 0 and keeps the largest saturated water content, so the
        // water-content axis fits every horizon's curve.
        this.thetaMax = this.s.horizon[0].wc.getSatWC();
        for (int i=0;i<this.s.nHorizons;i++)
            if(this.s.horizon[i].wc.getSatWC() > this.thetaMax)
                this.thetaMax = this.s.horizon[i].wc.getSatWC();
        // Rounds up to the next tenth, for example 0.43 gives ceil(4.3) = 5 and so 0.5.
        this.thetaMax = Math.ceil(this.thetaMax*10.0)/10.0;
        typePanel tp = new typePanel();
        getContentPane().add(tp, BorderLayout.NORTH);
        buttonPanel bp = new buttonPanel();
        getContentPane().add(bp, BorderLayout.SOUTH);
        gp = new GraphPanel();
        getContentPane().add(gp, BorderLayout.CENTER);
        addWindowListener(new forEvent());

        // Centres the dialog on the screen; the shift by one halves the free space on each axis.
        Dimension scrSize = getToolkit().getScreenSize();
        setLocation((scrSize.width - getSize().width) >> 1, ((scrSize.height - getSize().height) >> 1));

        // A null layout on the layered pane lets the inner frame keep the fixed bounds set below,
        // overlaying the lower left of the dialog.
        getLayeredPane().setLayout(null);
        frame = new InnerFrame("Adjust Matric Potential", this);
        frame.setSize(165, 70);
        frame.setBounds(5, 290, 170, 80);
        frame.setBorder(raisedEdge);
        getLayeredPane().add(frame);
        // Kept hidden until MouseClickListener sees a click inside adjR.
        frame.setVisible(false);

        // For a modal dialog this call does not return until the dialog is hidden, so everything
        // it needs must be in place before this line.
        setVisible(true);
    }

    class typePanel extends JPanel {
        public typePanel()  {
            // The entry order defines selectedGraphIndex: 0 is conductivity and 1 is water
            // content.
            Vector<String> choice = new Vector<>(5);
            choice.addElement("Conductivity vs Matric Potential");
            choice.addElement("Water Content vs Matric Potential");
            chType = new JComboBox<>(choice);
            chType.setForeground(Color.darkGray);
            // Starts the combo box at the graph the caller asked for, so the first paint and the
            // selection agree.
            chType.setSelectedIndex(selectedGraphIndex);
            setLayout(null);
            setPreferredSize(new Dimension(500, 30));
            chType.setBounds(120, 8, 250, 22);
            add(chType);
            // Changing the selection goes through forEvent.itemStateChanged, which updates
            // selectedGraphIndex and repaints.
            chType.addItemListener(new forEvent("chType"));
        }
    }

    class buttonPanel extends JPanel {
        public buttonPanel()  {
            setLayout(null);
            setPreferredSize(new Dimension(500,115));

            bClose = new JButton("Close");
            bClose.setForeground(Color.darkGray);
            bClose.setBounds(185, 70, 80, 30);
            bClose.addActionListener(new forEvent("Close"));
            add(bClose);
            bClose.addMouseListener(new bntMouseListener());
            // Only the Close button's default border is saved; it is used to restore both buttons,
            // which start with the same kind of default border.
            oldBorder = bClose.getBorder();
            
            bPrint = new JButton("Print");
            bPrint.setForeground(Color.darkGray);
            bPrint.setBounds(270, 70, 80, 30);
            bPrint.addActionListener(new forEvent("Print"));
            add(bPrint);
            bPrint.addMouseListener(new bntMouseListener());

            // The tooltip is on the button panel, but the cyan rectangle it describes is drawn and
            // hit-tested in the graph panel.
            setToolTipText("Click the cyan rectangle to adjust matric potential");
            
            // With a single horizon no legend is shown, since its one curve is always blue.
            if (s.nHorizons > 1) {
                lLegend.setBounds(360, 5 , 55, 25);
                lLegend.setForeground(Color.darkGray);
                add(lLegend);
                // Each case adds labels 1 to n with the same colours paint uses for curves 1 to n
                // (blue, dark magenta, dark gray, green, red), stacked 12 pixels apart.
                switch (s.nHorizons) {
                    case 2:
                        lLayer1.setForeground(Color.blue);
                        lLayer1.setFont(RichardsEqn.comboBoxFont);
                        lLayer1.setBounds(360,30,80,12);
                        add(lLayer1);
                        lLayer2.setForeground(Color.magenta.darker());
                        lLayer2.setFont(RichardsEqn.comboBoxFont);
                        lLayer2.setBounds(360,42,80,12);
                        add(lLayer2);
                        break;
                    case 3:
                        lLayer1.setForeground(Color.blue);
                        lLayer1.setFont(RichardsEqn.comboBoxFont);
                        lLayer1.setBounds(360,30,80,12);
                        add(lLayer1);
                        lLayer2.setForeground(Color.magenta.darker());
                        lLayer2.setFont(RichardsEqn.comboBoxFont);
                        lLayer2.setBounds(360,42,80,12);
                        add(lLayer2);
                        lLayer3.setForeground(Color.darkGray);
                        lLayer3.setFont(RichardsEqn.comboBoxFont);
                        lLayer3.setBounds(360,54,80,12);
                        add(lLayer3);
                        break;
                    case 4:
                        lLayer1.setForeground(Color.blue);
                        lLayer1.setFont(RichardsEqn.comboBoxFont);
                        lLayer1.setBounds(360,30,80,12);
                        add(lLayer1);
                        lLayer2.setForeground(Color.magenta.darker());
                        lLayer2.setFont(RichardsEqn.comboBoxFont);
                        lLayer2.setBounds(360,42,80,12);
                        add(lLayer2);
                        lLayer3.setForeground(Color.darkGray);
                        lLayer3.setFont(RichardsEqn.comboBoxFont);
                        lLayer3.setBounds(360,54,80,12);
                        add(lLayer3);
                        lLayer4.setForeground(Color.green);
                        lLayer4.setFont(RichardsEqn.comboBoxFont);
                        lLayer4.setBounds(360,66,80,12);
                        add(lLayer4);
                        break;
                    case 5:
                        lLayer1.setForeground(Color.blue);
                        lLayer1.setFont(RichardsEqn.comboBoxFont);
                        lLayer1.setBounds(360,30,80,12);
                        add(lLayer1);
                        lLayer2.setForeground(Color.magenta.darker());
                        lLayer2.setFont(RichardsEqn.comboBoxFont);
                        lLayer2.setBounds(360,42,80,12);
                        add(lLayer2);
                        lLayer3.setForeground(Color.darkGray);
                        lLayer3.setFont(RichardsEqn.comboBoxFont);
                        lLayer3.setBounds(360,54,80,12);
                        add(lLayer3);
                        lLayer4.setForeground(Color.green);
                        lLayer4.setFont(RichardsEqn.comboBoxFont);
                        lLayer4.setBounds(360,66,80,12);
                        add(lLayer4);
                        lLayer5.setForeground(Color.red);
                        lLayer5.setFont(RichardsEqn.comboBoxFont);
                        lLayer5.setBounds(360,78,80,12);
                        add(lLayer5);
                        break;
                }
            }            
        }
    }

    class GraphPanel extends JPanel  {
        public GraphPanel()  {
            // Same position and size as the cyan rectangle drawn in paint, so a click inside the
            // visible box shows the frame.
            adjR = new Rectangle(10, 213, 60, 15);
            addMouseListener(new MouseClickListener());
        }
        public void paint(Graphics g) {
            super.paint(g);
            double[] logLimits = {0, 1, 1, 1};
            Rectangle rectGraph = null;
            // Recomputes all curves on every paint, so changes to matricMin or the soil show up
            // without any other refresh call.
            Calculation();
            g.setColor(Color.red);
            // Only the size from getBounds is unused: the plot area is fixed at x 35, y 30, width
            // 500 - (70 + 30) = 400 and height 180, leaving room on the right for the Y labels.
            rectGraph = getBounds();
            rectGraph.x = 35;
            rectGraph.y = 30;
            rectGraph.width = winwidth - (rectGraph.x*2 + 30);
            rectGraph.height = 180;
            fm = getFontMetrics(getFont());
            g.setColor(Color.cyan);
            g.drawRect(10, 213, 60, 15);
            g.setColor(Color.red);
            Tools.drawBorder(rectGraph, 2, g);
            // X axis runs from matricMin to 0.
            Tools.drawTicMarksOnX(matricMin, 0, 0, 0, 5, 0, 2, 8, fm, rectGraph, g);
            // Index 0 draws a log-scaled Y axis from the conductivity data; any other index draws
            // a linear axis from 0 to thetaMax with five intervals.
            if (selectedGraphIndex == 0) {
                if (s.nHorizons >= 2) {
                    switch(s.nHorizons) {
                        case 2:
                            // Only the end points are compared: index 0, the driest point, gives
                            // the lower bound and index MAXPOINTS, the saturated value, gives the
                            // upper bound, taken across all horizons.
                            logLimits[0] = (k1[0] > k2[0])?k2[0]:k1[0];
                            logLimits[1] = (k1[MAXPOINTS] > k2[MAXPOINTS])?k1[MAXPOINTS]:k2[MAXPOINTS];
                            break;
                        case 3:
                            double[] b = new double[3];
                            b[0] = k1[0]; b[1] = k2[0]; b[2] = k3[0];
                            logLimits[0] = Tools.getMinimum(b, 3);
                            b[0] = k1[MAXPOINTS]; b[1] = k2[MAXPOINTS]; b[2] = k3[MAXPOINTS];
                            logLimits[1] = Tools.getMaximum(b, 3);
                            break;
                        case 4:
                            b = new double[4];
                            b[0] = k1[0]; b[1] = k2[0]; b[2] = k3[0]; b[3] = k4[0];
                            logLimits[0] = Tools.getMinimum(b, 4);
                            b[0] = k1[MAXPOINTS]; b[1] = k2[MAXPOINTS]; b[2] = k3[MAXPOINTS]; b[3] = k4[MAXPOINTS];
                            logLimits[1] = Tools.getMaximum(b, 4);
                            break;
                        case 5:
                            b = new double[5];
                            b[0] = k1[0]; b[1] = k2[0]; b[2] = k3[0]; b[3] = k4[0]; b[4] = k5[0];
                            logLimits[0] = Tools.getMinimum(b, 5);
                            b[0] = k1[MAXPOINTS]; b[1] = k2[MAXPOINTS]; b[2] = k3[MAXPOINTS]; b[3] = k4[MAXPOINTS]; b[4] = k5[MAXPOINTS];
                            logLimits[1] = Tools.getMaximum(b, 5);
                            break;
                    }
                }
                else {
                    logLimits[0] = k1[0];
                    logLimits[1] = k1[MAXPOINTS];
                }
                // getLogLimits writes the final limits back into the same array, including the
                // entries at indexes 2 and 3 used for the tick marks.
                Tools.getLogLimits(logLimits[0], logLimits[1], logLimits);

                // Entries 2 and 3 are cast to int and passed as the decade count and the step
                // between labelled exponents.
                drawTicMarksOnLogY(logLimits[0], logLimits[1], (int)logLimits[2], (int)logLimits[3], 0, 0, 8, fm, rectGraph, g);
                
            }
            else drawTicMarksOnY(0.0, thetaMax, 0, 0, 5, 2, 2, 8, fm, rectGraph, g);

            // Axis titles use the units currently selected in RichardsEqn, so the labels follow
            // the unit choice at each repaint.
            g.drawString("Matric Potential (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] + ")",
                rectGraph.x+rectGraph.width/2-60, rectGraph.y+rectGraph.height+35);
            if (selectedGraphIndex == 0) {
                g.drawString("Conductivity (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] +
                    "/" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + ")", rectGraph.x+rectGraph.width-80, rectGraph.y-15);
                // Curves are drawn in horizon order, each colour set just before its plotXY call,
                // against the shared x values and the log limits found above.
                g.setColor(Color.blue);
                switch(s.nHorizons) {
                    case 1:
                        Tools.plotXY(MAXPOINTS, x, k1, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 2:
                        Tools.plotXY(MAXPOINTS, x, k1, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, k2, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 3:
                        Tools.plotXY(MAXPOINTS, x, k1, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, k2, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.darkGray);
                        Tools.plotXY(MAXPOINTS, x, k3, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 4:
                        Tools.plotXY(MAXPOINTS, x, k1, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, k2, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.darkGray);
                        Tools.plotXY(MAXPOINTS, x, k3, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.green);
                        Tools.plotXY(MAXPOINTS, x, k4, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 5:
                        Tools.plotXY(MAXPOINTS, x, k1, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, k2, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.darkGray);
                        Tools.plotXY(MAXPOINTS, x, k3, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.green);
                        Tools.plotXY(MAXPOINTS, x, k4, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.red);
                        Tools.plotXY(MAXPOINTS, x, k5, matricMin, 0.0, logLimits[0], logLimits[1], 0, 0, 0, 0, rectGraph, g);
                        break;
                }                
            }
            else {
                // Every water-content curve uses the fixed range 0 to thetaMax, so curves from
                // different horizons share one scale.
                g.drawString("Water Content (v/v)", rectGraph.x+rectGraph.width-70, rectGraph.y-15);
                g.setColor(Color.blue);
                switch(s.nHorizons) {
                    case 1:
                        Tools.plotXY(MAXPOINTS, x, wc1, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 2:
                        Tools.plotXY(MAXPOINTS, x, wc1, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, wc2, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 3:
                        Tools.plotXY(MAXPOINTS, x, wc1, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, wc2, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.darkGray);
                        Tools.plotXY(MAXPOINTS, x, wc3, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 4:
                        Tools.plotXY(MAXPOINTS, x, wc1, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, wc2, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.darkGray);
                        Tools.plotXY(MAXPOINTS, x, wc3, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.green);
                        Tools.plotXY(MAXPOINTS, x, wc4, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        break;
                    case 5:
                        Tools.plotXY(MAXPOINTS, x, wc1, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.magenta.darker());
                        Tools.plotXY(MAXPOINTS, x, wc2, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.darkGray);
                        Tools.plotXY(MAXPOINTS, x, wc3, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.green);
                        Tools.plotXY(MAXPOINTS, x, wc4, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        g.setColor(Color.red);
                        Tools.plotXY(MAXPOINTS, x, wc5, matricMin, 0.0, 0.0, thetaMax, 0, 0, 0, 0, rectGraph, g);
                        break;
                }
            }
        }
    }

    /**
     * Public hook to redraw; the repaint reruns Calculation, so current matricMin and soil data
     * are used.
     */
    public void Draw() {
        gp.repaint();
    }

    /**
     * Fills x, k and wc for every active horizon; only paint calls it, before any scaling.
     */
    private void Calculation() {
        // The quotient is taken in double, so x spans matricMin to 0 for any limit. With the
        // defaults (-1000 and 50), step is 20 and x runs -1000, -980, …, -20, then 0 at index
        // MAXPOINTS.
        double step = -(double)matricMin/MAXPOINTS;
        // Natural log divided by ln 10 gives the base-10 log used for the conductivity axis.
        double LN10 = Math.log(10.0);
        x[MAXPOINTS] = 0.0;
        // The last point uses each horizon's saturated conductivity and water content directly
        // instead of evaluating the functions at zero.
        k1[MAXPOINTS] = Math.log(s.horizon[0].getSatK())/LN10;
        wc1[MAXPOINTS] = s.horizon[0].wc.getSatWC();
        if (s.nHorizons >= 2) {
            k2[MAXPOINTS] = Math.log(s.horizon[1].getSatK())/LN10;
            wc2[MAXPOINTS] = s.horizon[1].wc.getSatWC();
            if (s.nHorizons >= 3) {
                k3[MAXPOINTS] = Math.log(s.horizon[2].getSatK())/LN10;
                wc3[MAXPOINTS] = s.horizon[2].wc.getSatWC();
                if (s.nHorizons >= 4) {
                    k4[MAXPOINTS] = Math.log(s.horizon[3].getSatK())/LN10;
                    wc4[MAXPOINTS] = s.horizon[3].wc.getSatWC();
                    if (s.nHorizons >= 5) {
                        k5[MAXPOINTS] = Math.log(s.horizon[4].getSatK())/LN10;
                        wc5[MAXPOINTS] = s.horizon[4].wc.getSatWC();
                    }
                }
            }
        }
        // Fills the remaining points from MAXPOINTS-1 down to 0; the nested checks compute only
        // the horizons that exist, up to five.
        for (int i=MAXPOINTS-1;i>=0;i--) {
            x[i] = matricMin + step*i;
            k1[i] = Math.log(s.horizon[0].k.getK(x[i]))/LN10;
            wc1[i] = s.horizon[0].wc.getWC(x[i]);
            if (s.nHorizons >= 2) {
                k2[i] = Math.log(s.horizon[1].k.getK(x[i]))/LN10;
                wc2[i] = s.horizon[1].wc.getWC(x[i]);
                if (s.nHorizons >= 3) {
                    k3[i] = Math.log(s.horizon[2].k.getK(x[i]))/LN10;
                    wc3[i] = s.horizon[2].wc.getWC(x[i]);
                    if (s.nHorizons >= 4) {
                        k4[i] = Math.log(s.horizon[3].k.getK(x[i]))/LN10;
                        wc4[i] = s.horizon[3].wc.getWC(x[i]);
                        if (s.nHorizons >= 5) {
                            k5[i] = Math.log(s.horizon[4].k.getK(x[i]))/LN10;
                            wc5[i] = s.horizon[4].wc.getWC(x[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * One listener class serves the window, the combo box and both buttons. The string given at
     * construction selects which branch runs, and the no-argument form is used only as the window
     * listener.
     */
    class forEvent extends WindowAdapter implements ActionListener, ItemListener {
        String str;

        public forEvent() {
        }

        /**
         * The tag must match one of "chType", "Close" or "Print" for its handler to act.
         */
        public forEvent(String s) {
            str = s;
        }

        // implementing interfaces
        public void itemStateChanged(ItemEvent e) {
            // The index is updated only when it actually changes, but the panel is repainted for
            // every item event.
            if (str.equals("chType")&& selectedGraphIndex != chType.getSelectedIndex()) {
                selectedGraphIndex = chType.getSelectedIndex();
            }
            gp.repaint();
        }

        /**
         * Close hides and disposes the dialog; Print sets up a page and sends the dialog to
         * whichever printing route CHEMFLO offers.
         */
        public void actionPerformed(ActionEvent e)  {
            if (str.equals("Close")) {
                setVisible(false);
                dispose();
            }
            if (str.equals("Print")) {
                PageFormat defaultPage = null;
                PageFormat newPage = null;
                // Asks CHEMFLO to set up printing; afterwards at least one of printService or
                // printerJob must be non-null, or the user is warned and nothing is printed.
                CHEMFLO.setPrinter();
                if (CHEMFLO.printService == null && CHEMFLO.printerJob == null) {
                    JOptionPane.showMessageDialog(CHEMFLO.appWin, "Failed to obtain printer service.", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // With no print service the standard PrinterJob route is used, starting from a
                // portrait default page shown in its page dialog.
                if (CHEMFLO.printService == null) {
                    defaultPage = CHEMFLO.printerJob.defaultPage();
                    defaultPage.setOrientation(PageFormat.PORTRAIT);
                    newPage = CHEMFLO.printerJob.pageDialog(defaultPage);
                }
                else {
                    defaultPage = CHEMFLO.printService.getDefaultPage();
                    defaultPage.setOrientation(PageFormat.PORTRAIT);
                    newPage = CHEMFLO.printService.showPageFormatDialog(defaultPage);
                }
                Paper tmpPaper = newPage.getPaper();
                // Moves the left edge of the printable area to 63 points and widens it by 45,
                // keeping the top and height, to fit the dialog on the page.
                tmpPaper.setImageableArea(63, tmpPaper.getImageableY(), tmpPaper.getImageableWidth()+45, tmpPaper.getImageableHeight());
                newPage.setPaper(tmpPaper);
                // The whole dialog is printed, including the combo box, buttons and legend, not
                // just the graph panel.
                ComponentPrintable cp = new ComponentPrintable(Graphs.this);
                Book b = new Book();
                b.append(cp, newPage);
                // On the PrinterJob route printing happens only if the user confirms the print
                // dialog; a PrinterException shows a warning and returns.
                if (CHEMFLO.printService == null) {
                    CHEMFLO.printerJob.setPageable(b);
                    if (CHEMFLO.printerJob.printDialog()) {
                        try {
                            CHEMFLO.printerJob.print();
                        } catch (PrinterException ex) {
                            JOptionPane.showMessageDialog(CHEMFLO.appWin, "Could not print.", "Error", JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }
                }
                else {
                    try {
                        CHEMFLO.printService.print(b);
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(CHEMFLO.appWin, "Could not print.", "Error", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
        }

        /**
         * Closing from the title bar does the same as the Close button: hide, then dispose.
         */
        public void windowClosing(WindowEvent e) {
            setVisible(false);
            dispose();
        }
    }

    /**
     * Draws ticMarks+1 evenly spaced ticks from min to max on both vertical edges of gR, each tick
     * long and pointing inward, labelled on the right with the value formatted using the two
     * offsets.
     */
    public static void drawTicMarksOnY(double min, double max, int drawMinMaxStr, int editing, int ticMarks, int xOffset, int yOffset, int tick, FontMetrics fm, Rectangle gR, Graphics g) {
        double[] yValue = new double[2];
        int[] yCoord = new int[2];
        // For example min 0, max 0.5 and ticMarks 5 give delta 0.1 and ticks at 0.0, 0.1, 0.2,
        // 0.3, 0.4 and 0.5.
        double delta = (max - min)/ticMarks;
        for (int i=0;i<=ticMarks;i++) {
            yValue[0] = min + i*delta;
            Tools.scaleY(yValue, min, max, 1, yCoord, gR.height, gR.y, drawMinMaxStr, editing);
            g.drawLine(gR.x, yCoord[0], gR.x+tick, yCoord[0]);
            g.drawLine(gR.x+gR.width, yCoord[0], gR.x+gR.width-tick, yCoord[0]);
            // The label sits 5 pixels right of the plot, with its baseline 4 pixels below the tick
            // so the text is roughly centred on it.
            g.drawString(new String(Tools.formatDouble(yValue[0], xOffset, yOffset)), gR.x+gR.width+5, yCoord[0]+4);
        }
    }

    /**
     * Labels decade ticks as "10" with an exponent logMin + i*factor. The exponent is drawn 4
     * pixels higher than "10" and just past its measured width, so it reads as a superscript.
     */
    public static void drawTicMarksOnLogY(double logMin, double logMax, int decades, double factor, int drawMinMaxStr, int editing, int tick, FontMetrics fm, Rectangle gR, Graphics g) {
        double[] value = new double[2];
        int[] pixelCoord = new int[2];
        String str = "";
        for (int i=0;i<=decades;i++) {
            value[0] = logMin + i*factor;
            Tools.scaleY(value, logMin, logMax, 1, pixelCoord, gR.height, gR.y, drawMinMaxStr, editing);
            g.drawLine(gR.x, pixelCoord[0], gR.x+tick, pixelCoord[0]);
            g.drawLine(gR.x+gR.width, pixelCoord[0], gR.x+gR.width-tick, pixelCoord[0]);
            // Exponents are formatted with one decimal place setting from Tools.formatDouble.
            str = new String (Tools.formatDouble(value[0], 0, 1));
            g.drawString("10", gR.x+gR.width+5, pixelCoord[0]+4);
            g.drawString(str, gR.x+gR.width+6+fm.stringWidth("10"), pixelCoord[0]);
        }
        double powerFactor = 1.0;
        double ln10 = Math.log(10.0);
        // Minor ticks at 2 to 9 times each power of ten are added only for up to three decades
        // with a step of one; denser ranges would crowd them.
        if (decades <= 3 && factor == 1.0) {
            for (int p=0;p<decades;p++) {
                if (p>0) powerFactor *= 10.0;
                for (int i=2;i<10;i++) {
                    // For logMin -3, the first decade gets ticks at -3 + log10(2) to -3 +
                    // log10(9); in the second, powerFactor is 10, giving -3 + log10(20) = about
                    // -1.70 and so on.
                    value[0] = logMin + Math.log(i*powerFactor)/ln10;
                    Tools.scaleY(value, logMin, logMax, 1, pixelCoord, gR.height, gR.y, drawMinMaxStr, editing);
                    g.drawLine(gR.x, pixelCoord[0], gR.x+tick, pixelCoord[0]);
                    g.drawLine(gR.x+gR.width, pixelCoord[0], gR.x+gR.width-tick, pixelCoord[0]);
                }
            }
        }
    }

    /**
     * Hover feedback: a button gets a raised bevel while the mouse is over it and the saved
     * default border when it leaves.
     */
    class bntMouseListener extends MouseAdapter {
        public void mouseExited(MouseEvent e) {
            // The source is compared by reference, so only the listener's own button changes.
            if (bClose == (JButton)e.getSource()) bClose.setBorder(oldBorder);
            if (bPrint == (JButton)e.getSource()) bPrint.setBorder(oldBorder);
        }

        public void mouseEntered(MouseEvent e) {
            if (bClose == (JButton)e.getSource()) bClose.setBorder(raisedEdge);
            if (bPrint == (JButton)e.getSource()) bPrint.setBorder(raisedEdge);
       }
    }

    /**
     * Shows the matric potential adjustment frame when a click lands inside adjR; clicks elsewhere
     * on the graph do nothing.
     */
    class MouseClickListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() >=1) {
                int mX = e.getX();
                int mY = e.getY();
                // adjR and the mouse point are both in graph panel coordinates, so the test
                // matches the cyan box drawn in paint.
                if (adjR.contains(mX, mY)) frame.setVisible(true);
            }
        }
    }
}
