/*
 * Builds the desktop window, or applet, for a soil water and chemical movement simulation. The
 * window has a left column with a soil orientation view and navigation buttons, a menu bar, and a
 * card-layout area that swaps between setup, graph and report panels. main shows a splash window
 * with a progress bar, then constructs the instance (which loads the soil list and creates the
 * frame), and then calls init and start. Each button click first checks the panels' error flags
 * and table validity, then switches cards, reading edited initial conditions or transport
 * properties back only when the user leaves those panels. Static fields hold the panels, soil file
 * I/O, the shown panel and the printer services for the static helpers and listeners, and file and
 * print work tries JNLP services before JFileChooser and PrinterJob.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ListIterator;
import java.util.Vector;

import javax.jnlp.BasicService;
import javax.jnlp.FileContents;
import javax.jnlp.FileOpenService;
import javax.jnlp.FileSaveService;
import javax.jnlp.PrintService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.ColorUIResource;

/** 
 *  CHEMFLO.java will create the GUI for CHEMFLO.
 */

public class CHEMFLO extends JApplet {
    /**
     * The border for buttons.
     */

    private BevelBorder raisedEdge = new BevelBorder(BevelBorder.RAISED);

    /**
     * The variable, card, is a card layout manager.
     */

    private CardLayout card;

    /**
     * The variable, border, is a border layout manager.
     */

    private BorderLayout border = new BorderLayout();

    private ListIterator iter;

    /**
     * Navigation buttons. Each is wired to eventListener for card switching and to
     * bntMouseListener for hover colours; PreferencesBnt is created and wired but hidden, and it
     * is not put in the button grid.
     */
    private JButton GraphsBnt, SoilSysBnt, InitialCondBnt, BoundaryCondBnt, MeshSizeBnt, ReportTableBnt, PreferencesBnt, TransBnt;
    /**
     * Content pane that receives the whole layout: the frame's pane when launched from main, the
     * applet's own pane when flag is 0.
     */
    private Container mainP;
    private JLabel title;
    /**
     * Left column holding the soil orientation view, the button grid and the lower image panel.
     */
    static JPanel buttonP;
    private JPanel windowP;
    /**
     * View panels, created once in makeMultiplePanels and each added to windowP under its own card
     * name; static so listeners and static methods reach them without an instance.
     */
    static MainScreenPanel mainScreen;
    static SoilInterestPanel soilPane;
    static InitialConditionPanel initialPane;
    static DefineBoundaryPanel boundaryPane;
    static TransportPropertyPanel transProperty;
    static MeshSizePanel meshsizePane;
    static ReportTablePanel reportPane;
    static PreferencePanel preferencePane;
    private ChemfloPanel coverPanel;
    /**
     * Single action listener shared by every navigation button; it tells the buttons apart by
     * event source.
     */
    private eventListener target;
    /**
     * Top-level frame created in the constructor; it is the parent of every dialog shown here.
     */
    static JFrame appWin;

    /**
     * 1 when started through main, 0 when run as an applet; init uses it to pick the content pane
     * and to decide whether to build and start a second instance.
     */
    private int flag = 0;
    /**
     * Button backgrounds: oldBk is the content pane's default colour restored on mouse exit, newBk
     * is shown while the pointer is over a button.
     */
    private Color oldBk, newBk;
    private CHEMFLO appl;

    /**
     * Panel currently shown by the card layout; it is reassigned at every card.show, repainted by
     * MouseEventHandler and revalidated after a frame resize.
     */
    static ChemfloPanel currentCP;
    /**
     * Last known frame width and height, first set in the constructor and refreshed by
     * frameChangeListener on each resize.
     */
    static int old_width;
    static int old_height;
    /**
     * True while the frame is wider than 800 or taller than 600 pixels; updated only by
     * frameChangeListener.
     */
    static boolean wMax = false;

    private FileQuitAction fQuit;
    private ScreenPrintAction sPrint;

    /**
     * Page format kept between setPageFormat calls so the next page dialog opens with the last
     * choice; null until the first setup.
     */
    private PageFormat mPageFormat;
    JPanel soilP = new JPanel();
    /**
     * Set when the user opens the Initial Conditions or Transport Properties panel; the next
     * guarded navigation reads that panel's values back once and clears the flag.
     */
    private boolean initialCondChanged = false, transPropChanged = false;
    /**
     * Its reader and fin are assigned by setInputStream, and fout is closed before exit or before
     * a new soil file is loaded.
     */
    static SoilFileIO soilIO;                //read and write files
    static JMenuItem transpDataPreview, transpDataPrint;

    /**
     * Becomes true when the user picks Load local soil database, even if the dialog is then
     * cancelled; nothing here sets it back.
     */
    static boolean localSoilData = false;
    private MouseEventHandler meh = new MouseEventHandler();
    /**
     * Screen size measured in main; it decides whether the frame gets a resize listener and
     * whether the layout is wrapped in a scroll pane.
     */
    static Dimension screenDimension;
    private LoadSoilAction lSoil;

    //for jnlp
    static PrintService printService;
    /**
     * At most one of printService and printerJob is set, by setPrinter; a null printService
     * selects the local PrinterJob path in printing and page setup.
     */
    static PrinterJob printerJob;
    /**
     * JNLP save service, looked up lazily in getBufferedWriter; it stays null outside JNLP, which
     * selects the JFileChooser path.
     */
    static FileSaveService FSS;
    static String fileNameSaved;   //the name of the saved local file
    /**
     * JNLP open service, looked up lazily in setInputStream with the same fallback to
     * JFileChooser.
     */
    FileOpenService fos;
    /**
     * File chosen last in the local open dialog; the next dialog starts from its directory.
     */
    File latestSoilDataFile;
    private BrowserControl Bctrl;
    /**
     * Splash progress bar and its counter, static so main, the constructor, init and
     * makeMultiplePanels can all advance the same bar.
     */
    private static JProgressBar progressBar;
    private static int value;
    /**
     * Web locations of the manual and the tips page; displayHTMLDocument uses them under JNLP or
     * when no local manual file exists.
     */
    private final String manualAddress = "http://soilsoftware.example/software/chemflo/ChemfloManual.pdf";
    private final String tipAddress = "http://soilsoftware.example/software/chemflo/tips.html";
    /**
     * Text shown by Help, About CHEMFLO.
     */
    private final String aboutStr =
        ("CHEMFLO" +  "\u2122" + " 2000"  + "   Version 2005.05.03" +  "\n" +
               "   Copyright " +(char) (169) + " 1989, 2001, 2002, 2003, 2005" + "\n" +
               "   Example Agricultural Station" + "\n" +
               "   Example University" + "\n" +
               "   Sampletown, Example State" + "\n\n" +
               "Authors:" + "\n" +
               "   Dr. A. Sample and Dr. B. Example \n\n" +
               "Programmer:" + "\n" +
               "   A. Sample, C. Demo, B. Example \n\n" +
               "Contact:" + "\n" +
               "   A. Sample, Professor\n" +
               "   Department of Example Sciences\n" +
               "   Example University\n" +
               "   Sampletown, EX 00000\n" +
               "   E-mail: contact@mail.example\n   ");

    /**
     * Starts the program as a desktop application: records the OS name in RichardsEqn, shows a
     * centred splash window with a progress bar, builds the UI and then shows the frame. The
     * constructor must run before the window listener is added because it creates appWin. flag is
     * set to 1 before init so that init uses the frame's content pane rather than the applet's.
     */
    public static void main(String[] args) {
        RichardsEqn.osName = System.getProperty("os.name");//get OS name
        // Undecorated window used as the splash screen while the panels are built.
        JWindow  progressW = new JWindow();
        value = 0;
        // The bar runs from 0 to 18. Each loading step below raises it by one.
        progressBar = new JProgressBar(SwingConstants.HORIZONTAL, value, 18);
        progressBar.setPreferredSize(new Dimension(360, 30));
        progressBar.setString("Loading CHEMFLO...");
        progressBar.setStringPainted(true);
        // Splash image loaded from the images folder next to the class.
        ImageIcon img = new ImageIcon(CHEMFLO.class.getResource("images/oaesw.png"));
        JLabel mess = new JLabel(img);
        mess.setOpaque(true); //show opaque
        progressW.getContentPane().setLayout(new BorderLayout());
        progressW.getContentPane().add(mess, BorderLayout.CENTER); //show message
        progressW.getContentPane().add(progressBar, BorderLayout.SOUTH);
        progressW.pack();
        // Centres the splash: on a 1920 by 1080 screen a 400 by 230 window gets x = (1920 - 400) /
        // 2 = 760 and y = (1080 - 230) / 2 = 425.
        screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        int lw = progressW.getSize().width;
        int lh = progressW.getSize().height;
        progressW.setBounds( (screenDimension.width - lw) / 2,
                             (screenDimension.height - lh) / 2, lw, lh);

        // Half-second pause before the splash appears; an interruption is ignored.
        try {         Thread.sleep(500);     } catch (Exception ex) {}
        progressW.setVisible(true);
        progressBar.setValue(++value);
        // The constructor reads the soil list and creates appWin, so progressBar and
        // screenDimension must already be set.
        CHEMFLO c = new CHEMFLO();

        // Closing the frame closes the soil output file when one is open, ignoring a close
        // failure, and then ends the process.
        appWin.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (soilIO.fout != null) {
                    try {
                        soilIO.fout.close();
                    } catch (IOException ex) {       }
                }
                System.exit(0);
            }
        });

        // The frame's content pane becomes the target of the layout, and flag 1 tells init not to
        // take the applet pane.
        c.mainP = appWin.getContentPane();
        c.flag = 1;
        c.init();
        c.start();
        // The splash is removed only after init and start return, and only then is the main frame
        // made visible.
        progressW.setVisible(false);
        progressW.dispose();
        appWin.setVisible(true);

    }

    /**
     * Loads the built-in soil list from Soils.dat, constructs RichardsEqn, and creates the 800 by
     * 600 frame. The resize listener is added only when the screen is larger than 800 by 600 in
     * either direction. Tooltip colours are set for the whole application, and tooltips stay up
     * for 100000 ms, that is 100 seconds.
     */
    public CHEMFLO() {

        soilIO = new SoilFileIO();     //set up soil list
        soilIO.makeSoilList("Soils.dat");
        progressBar.setValue(++value);
        // The RichardsEqn instance is not kept; only the construction itself is needed here.
        new RichardsEqn(); //first step
        appWin = new JFrame("Transient Water and Chemical Movement in Soils");
        appWin.setBounds(0, 0, 800, 600);
        // Records the starting frame size, 800 by 600, as the first known size.
        old_width = appWin.getSize().width;
        old_height = appWin.getSize().height;
        progressBar.setValue(++value);
        if (screenDimension.width > 800 || screenDimension.height > 600) {
            appWin.addComponentListener(new frameChangeListener());
        }

        UIManager.put("ToolTip.foreground", new ColorUIResource(Color.black.darker()));
        UIManager.put("ToolTip.background", new ColorUIResource(Color.white));
        ToolTipManager.sharedInstance().setDismissDelay(100000);
    }


    /**
     * The method, init, is a built-in method used to perform necessary initialization.
     * This method will establish all of the buttons for the applet to function.
     * Each button functions as a switch to determine which view panel to show.
     */

    public void init() {

        // One listener for all navigation buttons, created before the buttons so each can register
        // it.
        target = new eventListener();

        GraphsBnt = new JButton(" Graphs ");
        GraphsBnt.setBorder(raisedEdge);

        SoilSysBnt = new JButton(" Soil System ");
        SoilSysBnt.setBorder(raisedEdge);

        InitialCondBnt = new JButton(" Initial Conditions ");
        InitialCondBnt.setBorder(raisedEdge);

        BoundaryCondBnt = new JButton(" Boundary Conditions ");
        BoundaryCondBnt.setBorder(raisedEdge);

        MeshSizeBnt = new JButton(" Mesh Size/Convergence ");
        MeshSizeBnt.setBorder(raisedEdge);

        ReportTableBnt = new JButton(" Reports/Tables ");
        ReportTableBnt.setBorder(raisedEdge);

        PreferencesBnt = new JButton(" Preferences ");
        PreferencesBnt.setBorder(raisedEdge);
        // Hidden, and also left out of the grid below, so its branch in eventListener has no
        // visible button.
        PreferencesBnt. setVisible(false);

        TransBnt = new JButton("Transport Properties");
        TransBnt.setBorder(raisedEdge);

        GraphsBnt.addActionListener(target);
        SoilSysBnt.addActionListener(target);
        InitialCondBnt.addActionListener(target);
        BoundaryCondBnt.addActionListener(target);
        MeshSizeBnt.addActionListener(target);
        ReportTableBnt.addActionListener(target);
        PreferencesBnt.addActionListener(target);
        TransBnt.addActionListener(target);
        progressBar.setValue(++value);
        //panel holding the soil view and the navigation buttons
        buttonP = new JPanel();
        // Fixed 180-pixel-wide left column; the same width is used for the lower image panel.
        buttonP.setPreferredSize(new Dimension(180, 575));
        buttonP.setLayout(new BorderLayout());

        //panel that shows the orientation of the soil
        SoilGraphPanel2 soilViewP = new SoilGraphPanel2();

        // Vertical stack of a caption over the soil orientation view, placed at the top of the
        // left column.
        soilP.setLayout(new BoxLayout(soilP, BoxLayout.Y_AXIS));
        JLabel soilviewL = new JLabel("     Orientation of Soil");
        soilviewL.setFont(RichardsEqn.labelFont);
        soilviewL.setForeground(Color.black);
        soilP.add(soilviewL);
        soilP.add(soilViewP);
        buttonP.add(soilP, BorderLayout.NORTH);
        progressBar.setValue(++value);
        JPanel buttonGrid = new JPanel();
        // Seven rows, one per visible button, in the order added below; the rows have no gaps.
        buttonGrid.setLayout(new GridLayout(7, 1, 0, 0));
        buttonGrid.add(GraphsBnt);
        buttonGrid.add(ReportTableBnt);
        buttonGrid.add(SoilSysBnt);
        buttonGrid.add(InitialCondBnt);
        buttonGrid.add(BoundaryCondBnt);
        buttonGrid.add(TransBnt);
        buttonGrid.add(MeshSizeBnt);
        // One hover listener shared by every button, including the hidden Preferences button.
        bntMouseListener bntML = new bntMouseListener();
        GraphsBnt.addMouseListener(bntML);
        SoilSysBnt.addMouseListener(bntML);
        InitialCondBnt.addMouseListener(bntML);
        BoundaryCondBnt.addMouseListener(bntML);
        MeshSizeBnt.addMouseListener(bntML);
        ReportTableBnt.addMouseListener(bntML);
        PreferencesBnt.addMouseListener(bntML);
        TransBnt.addMouseListener(bntML);
        buttonP.add(buttonGrid, BorderLayout.CENTER);
        progressBar.setValue(++value);
        //a panel includes a blank space, OAES label and space.
        JPanel lowPane = new JPanel();
        // Lower block: a narrow spacer on the west, the image in the centre, and a 10-pixel blank
        // strip at the bottom.
        lowPane.setPreferredSize(new Dimension(180, 100));
        lowPane.setLayout(new BorderLayout());
        JPanel tp = new JPanel();
        tp.setPreferredSize(new Dimension(2, 110));
        JPanel bp = new JPanel(); //blank bottom panel
        bp.setPreferredSize(new Dimension(180, 10));

        // The image is located through the class loader, the same images folder used by the
        // splash.
        ClassLoader cl = getClass().getClassLoader();
        ImageIcon oaesImg = new ImageIcon(cl.getResource("images/oaesw.gif")); //oaesw
        JLabel oaesL = new JLabel(oaesImg);
        oaesL.setForeground(Color.red);
        lowPane.add(tp, BorderLayout.WEST);
        lowPane.add(oaesL, BorderLayout.CENTER);
        lowPane.add(bp, BorderLayout.SOUTH);

        buttonP.add(lowPane, BorderLayout.SOUTH);
        progressBar.setValue(++value);
        windowP = new JPanel();
        // Card layout with 15-pixel horizontal and 10-pixel vertical gaps around each view panel.
        card = new CardLayout(15, 10);
        windowP.setLayout(card);
        progressBar.setValue(++value);
        makeMultiplePanels(); //add every specific view panel into the windowP
        // with a  card switching layout manager.

        if (flag == 0) {                                 //applet
            // Applet mode: a second CHEMFLO is constructed, the applet's own pane receives the
            // layout, and the second instance's start runs at the end of init.
            new RichardsEqn(); //first step
            appl = new CHEMFLO();
            mainP = this.getContentPane();
        }
        progressBar.setValue(++value);
        JPanel winP = new JPanel();
        // Whole window area of 800 by 575 pixels: menu bar on top, button column on the west, and
        // the title with the card area in the centre.
        winP.setPreferredSize(new Dimension(800, 575));

        winP.setLayout(new BorderLayout());

        winP.add(createMenuBar(), BorderLayout.NORTH);
        progressBar.setValue(++value);
        title = new JLabel("CHEMFLO-2000");
        title.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 24));
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setForeground(Color.black);
        JPanel selectP = new JPanel();
        selectP.setLayout(new BorderLayout());
        selectP.add(title, BorderLayout.NORTH);
        selectP.add(windowP, BorderLayout.CENTER);

        winP.add(buttonP, BorderLayout.WEST);
        winP.add(selectP, BorderLayout.CENTER);
        // The cover card is shown first, and currentCP must follow every card.show so repaints and
        // resizes reach the visible panel.
        card.show(windowP, "Cover");  //show title panel first
        currentCP = coverPanel;
        progressBar.setValue(++value);
        // On a screen at least 800 by 600 the layout is added directly; on a smaller screen it is
        // placed in a scroll pane so the fixed-size layout can still be scrolled into view.
        if (screenDimension.width >= 800 && screenDimension.height >= 600) {
            mainP.add(winP, BorderLayout.CENTER);
        } else {
            JScrollPane sp = new JScrollPane();
            sp.getViewport().add(winP);
            mainP.add(sp, BorderLayout.CENTER);
        }

        // Taken after the layout is added, so oldBk is the pane's default background that buttons
        // return to on mouse exit; newBk is a light blue-violet.
        oldBk = mainP.getBackground();
        newBk = new Color(204, 204, 255);
        if (flag == 0) {
            appl.start();
        }

    }

    /**
     * Creates each view panel once and registers it in windowP under the card name that
     * eventListener later passes to card.show; CardLayout ignores an unknown name, so a card name
     * here and its use there must match exactly. The progress bar advances after each panel. The
     * last step has the first graph of the main screen collect its data, so mainScreen must exist
     * first.
     */
    public void makeMultiplePanels() {

        // create the view panels and add them to the card layout of windowP
        coverPanel = new CoverPanel();
        windowP.add(coverPanel, "Cover");
        progressBar.setValue(++value);

        mainScreen = new MainScreenPanel();
        windowP.add(mainScreen, "Main Screen");
        progressBar.setValue(++value);

        initialPane = new InitialConditionPanel();
        windowP.add(initialPane, "Define initial condition of soil system");
        progressBar.setValue(++value);

        boundaryPane = new DefineBoundaryPanel();
        windowP.add(boundaryPane, "Define boundary conditions");
        progressBar.setValue(++value);

        transProperty = new TransportPropertyPanel();
        windowP.add(transProperty, "Trans Properties");
        progressBar.setValue(++value);

        soilPane = new SoilInterestPanel();
        windowP.add(soilPane, "Select soil of interest");
        progressBar.setValue(++value);

        meshsizePane = new MeshSizePanel();
        windowP.add(meshsizePane, "Define mesh size");
        progressBar.setValue(++value);

        reportPane = new ReportTablePanel();
        windowP.add(reportPane, "Reports Tables");
        progressBar.setValue(++value);

        preferencePane = new PreferencePanel();
        windowP.add(preferencePane, "Preferences");
        progressBar.setValue(++value);

        mainScreen.graphData[0].collectData(); //put moisture profile data

    }

    /**
     * The class, eventListener, is a private subclass
     * that implements ActionListener and switches the view panel
     * when user push a button.
     */

    class eventListener implements ActionListener {

        /**
         * The method, actionPerformed, the built-in abstract actionPerformed method.
         */

        public void actionPerformed(ActionEvent e) {
            // Hides the main screen's message label before any check.
            mainScreen.lMessage1.setVisible(false);
            // Recomputes the global error flag from all panels; if any panel reports an error, no
            // card switch happens and RichardsEqn.errorMessage is shown instead.
            checkErrorFree();
            if (! (RichardsEqn.errorFree)) {
                JOptionPane.showMessageDialog(appWin, RichardsEqn.errorMessage,
                                              "Error", JOptionPane.ERROR_MESSAGE);
                appWin.repaint();
                return;
            }

            mainScreen.lMessage1.setVisible(false);

            // Most branches repeat one guard sequence before switching: table validity checks,
            // then sorting each table and staying put if two rows share a position, then reading
            // back changed values. The Initial Conditions and Transport Properties branches skip
            // these guards and only mark their panel as changed.
            Object source = e.getSource();
            if (source == GraphsBnt) {
                // errorInitialConditions and errorTransProperty return true when the table holds
                // invalid input; the user then stays on the current panel.
                if (errorInitialConditions()) {
                    return;
                }
                if (errorTransProperty()) {
                    return;
                }
                // Only when the panel uses a table: its rows are sorted before the
                // duplicate-position check, and a duplicate stops the switch.
                if (initialPane.getHasTable()) {
                    initialPane.sortingTable(); //sort the table
                    if (initialPane.initTable.isPositionDuplication()) {
                        return;
                    }
                }

                if (transProperty.getHasTable()) {
                    transProperty.sortingTable();
                    if (transProperty.transPropPane.isPositionDuplication()) {
                        return;
                    }
                }

                // Values are read back once per visit: the flag is set when the panel is opened
                // and cleared here.
                if (initialCondChanged == true) {  //if something has been changed
                    initialPane.getInitialConditions();
                    initialCondChanged = false;
                }
                if (transPropChanged == true) {
                    transProperty.getTransProperties();
                    transPropChanged = false;
                }
                // Mesh data is re-read only when the mesh panel reports a change; that flag is
                // cleared each time the mesh panel is opened.
                if (meshsizePane.mshsP.changed == true) {
                    meshsizePane.mshsP.getMeshData();
                }
                // Graphs shows the main screen panel.
                card.show(windowP, "Main Screen");
                currentCP = mainScreen;
            } else
            if (source == SoilSysBnt) {
                if (errorInitialConditions()) {
                    return;
                }
                if (errorTransProperty()) {
                    return;
                }
                if (initialPane.getHasTable()) {
                    initialPane.sortingTable(); //sort the table
                    if (initialPane.initTable.isPositionDuplication()) {
                        return;
                    }
                }

                if (transProperty.getHasTable()) {
                    transProperty.sortingTable();
                    if (transProperty.transPropPane.isPositionDuplication()) {
                        return;
                    }
                }

                if (initialCondChanged == true) {  //if something has been changed
                    initialPane.getInitialConditions();
                    initialCondChanged = false;
                }
                if (transPropChanged == true) {
                    transProperty.getTransProperties();
                    transPropChanged = false;
                }
                card.show(windowP, "Select soil of interest");
                currentCP = soilPane;
            } else
            if (source == InitialCondBnt) {
                // For a semi-infinite soil only the first initial-condition field and scrollbar
                // are shown and the controls for a second condition are hidden.
                if (soilPane.cboxSemiInfinite.isSelected()) {
                    initialPane.tfInitialCond.setVisible(true);
                    initialPane.sbrInitialCond.setVisible(true);
                    initialPane.tfInitialCond2.setVisible(false);
                    initialPane.sbrInitialCond2.setVisible(false);
                    initialPane.lInitialCond2.setVisible(false);
                    initialPane.choiceInitialCond2.setVisible(false);
                } else {
                    initialPane.hiddenComponents(false); //show all components since they are hiddend in DefineBoundary
                }
                // Marked as changed on entry, so leaving through a guarded button reads these
                // conditions back.
                initialCondChanged = true;
                card.show(windowP, "Define initial condition of soil system");
                currentCP = initialPane;
            } else
            if (source == BoundaryCondBnt) {
                if (errorInitialConditions()) {
                    return;
                }
                if (errorTransProperty()) {
                    return;
                }
                if (initialPane.getHasTable()) {
                    initialPane.sortingTable();
                    if (initialPane.initTable.isPositionDuplication()) {
                        return;
                    }
                }

                if (transProperty.getHasTable()) {
                    transProperty.sortingTable();
                    if (transProperty.transPropPane.isPositionDuplication()) {
                        return;
                    }
                }

                if (initialCondChanged == true) {  //if something has been changed
                    initialPane.getInitialConditions();
                    initialCondChanged = false;
                }
                if (transPropChanged == true) {
                    transProperty.getTransProperties();
                    transPropChanged = false;
                }
                // The card is shown first, then one of three layouts is chosen: semi-infinite
                // soil, finite soil with a nonzero second initial condition, or finite soil with
                // it zero. The three tests exclude each other, so exactly one of the show methods
                // runs.
                card.show(windowP, "Define boundary conditions");
                currentCP = boundaryPane;
                if (RichardsEqn.semiInfiniteSelected) {
                    boundaryPane.showComponents1();
                }
                if (! (RichardsEqn.semiInfiniteSelected) &&
                    RichardsEqn.selectedInitialCond2 != 0) {
                    boundaryPane.showComponents2();
                }
                if (! (RichardsEqn.semiInfiniteSelected) &&
                    RichardsEqn.selectedInitialCond2 == 0) {
                    boundaryPane.showComponents3();
                }
            } else
            if (source == TransBnt) {
                // No guards here; the flag makes the next guarded navigation read the transport
                // properties back.
                card.show(windowP, "Trans Properties");
                currentCP = transProperty;
                transPropChanged = true;
            } else
            if (source == MeshSizeBnt) {
                if (errorInitialConditions()) {
                    return;
                }
                if (errorTransProperty()) {
                    return;
                }
                if (initialPane.getHasTable()) {
                    initialPane.sortingTable();
                    if (initialPane.initTable.isPositionDuplication()) {
                        return;
                    }
                }
                if (transProperty.getHasTable()) {
                    transProperty.sortingTable();
                    if (transProperty.transPropPane.isPositionDuplication()) {
                        return;
                    }
                }
                if (initialCondChanged == true) {  //if something has been changed
                    initialPane.getInitialConditions();
                    initialCondChanged = false;
                }
                if (transPropChanged == true) {
                    transProperty.getTransProperties();
                    transPropChanged = false;
                }
                card.show(windowP, "Define mesh size");
                currentCP = meshsizePane;
                // Cleared on entry, so only edits made during this visit make Graphs or
                // Reports/Tables call getMeshData.
                meshsizePane.mshsP.changed = false;
            } else
            if (source == ReportTableBnt) {
                if (errorInitialConditions()) {
                    return;
                }
                if (errorTransProperty()) {
                    return;
                }
                if (initialPane.getHasTable()) {
                    initialPane.sortingTable();
                    if (initialPane.initTable.isPositionDuplication()) {
                        return;
                    }
                }
                if (transProperty.getHasTable()) {
                    transProperty.sortingTable();
                    if (transProperty.transPropPane.isPositionDuplication()) {
                        return;
                    }
                }

                if (initialCondChanged == true) {  //if something has been changed
                    initialPane.getInitialConditions();
                    initialCondChanged = false;
                }
                if (transPropChanged == true) {
                    transProperty.getTransProperties();
                    transPropChanged = false;
                }
                // Chemical report options appear only for a finite soil with a nonzero second
                // initial condition; otherwise they are hidden and the chemical choice is reset.
                if (RichardsEqn.selectedInitialCond2 != 0 &&
                    ! (RichardsEqn.semiInfiniteSelected)) {
                    reportPane.sub_title2.setVisible(true);
                    reportPane.chemConSolution.setVisible(true);
                    reportPane.chemConAdsorbed.setVisible(true);
                    reportPane.chemConTotal.setVisible(true);
                    reportPane.chemFluxDensity.setVisible(true);
                    reportPane.chemCumuFlux.setVisible(true);
                } else {
                    reportPane.sub_title2.setVisible(false);
                    reportPane.chemConSolution.setVisible(false);
                    reportPane.chemConAdsorbed.setVisible(false);
                    reportPane.chemConTotal.setVisible(false);
                    reportPane.chemFluxDensity.setVisible(false);
                    reportPane.chemCumuFlux.setVisible(false);
                    reportPane.reSetChemChoice();
                }
                //reset graph position
                if (RichardsEqn.criticalPosition != 0) {
                    // Sets the critical position to zero in both RichardsEqn and its experiment,
                    // then moves the main screen's scrollbar and text field to match. Adding 0.5
                    // before the int cast rounds to the nearest whole number: 0 stays 0, and 2.6
                    // would become 3.
                    RichardsEqn.criticalPosition = 0;
                    RichardsEqn.experiment.criticalPosition = RichardsEqn.criticalPosition;
                    mainScreen.sbrPosition.setValue( (int) (RichardsEqn.criticalPosition + 0.5));
                    mainScreen.tfPosition.setText(RichardsEqn.formatLength(RichardsEqn.criticalPosition));
                }
                if (meshsizePane.mshsP.changed == true) {
                    meshsizePane.mshsP.getMeshData();
                }
                card.show(windowP, "Reports Tables");
                currentCP = reportPane;
            } else
            if (source == PreferencesBnt) {
                if (errorInitialConditions()) {
                    return;
                }
                if (errorTransProperty()) {
                    return;
                }
                if (initialPane.getHasTable()) {
                    initialPane.sortingTable();
                    if (initialPane.initTable.isPositionDuplication()) {
                        return;
                    }
                }
                if (transProperty.getHasTable()) {
                    transProperty.sortingTable();
                    if (transProperty.transPropPane.isPositionDuplication()) {
                        return;
                    }
                }

                if (initialCondChanged == true) {  //if something has been changed
                    initialPane.getInitialConditions();
                    initialCondChanged = false;
                }
                if (transPropChanged == true) {
                    transProperty.getTransProperties();
                    transPropChanged = false;
                }
                card.show(windowP, "Preferences");
                currentCP = preferencePane;
            }
        }
    }

    /**
     * Builds the File, Print, Reset and Help menus. Page setup, graph line data and most help
     * actions each start a new thread, which keeps that work off the event thread. Exit, Load
     * local soil database and Print Screen are JMenuItem subclasses that handle their own clicks.
     */
    private JMenuBar createMenuBar() {
        //  tell Swing not to use lightweight popup windows since the java
        // window (frame, applet) does not know about the lightweight popup window
        // (JPopupWindow). So it does not know when the focus is changed by the popup.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        // The second constructor argument makes the File menu a tear-off menu.
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File", true);
        fileMenu.setMnemonic('f');

        fQuit = new FileQuitAction();
        fQuit.setMnemonic('x');
        // Ctrl+X exits through the same handler as the Exit item.
        fQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        //menu item
        lSoil = new LoadSoilAction();
        lSoil.setMnemonic('L');
        fileMenu.add(lSoil);
        //end menu item
        fileMenu.addSeparator();
        fileMenu.add(fQuit);
        menuBar.add(fileMenu);
        JMenu printMenu = new JMenu("Print");
        printMenu.setMnemonic('p');
        JMenu setupSubMenu = new JMenu("Screen Page Setup");
        JMenuItem portrait = new JMenuItem("Portrait");
        // Both page setup items get a printer on first use, warn and stop if none is available,
        // and otherwise open the page dialog for the chosen orientation; the result is kept in
        // mPageFormat for later screen prints.
        portrait.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Thread ter = new Thread() {
                        public void run() {
                            setPrinter();
                            if (printService == null && printerJob == null) {
                                JOptionPane.showMessageDialog(appWin, "Failed to obtain printer service.",
                                                              "Error", JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                            setPageFormat(PageFormat.PORTRAIT);
                        }
                    };
                    ter.start();
                }
            });
        setupSubMenu.add(portrait);
        JMenuItem landscape = new JMenuItem("Landscape");
        landscape.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Thread ter = new Thread() {
                        public void run() {
                            setPrinter();
                            if (printService == null && printerJob == null) {
                                JOptionPane.showMessageDialog(appWin, "Failed to obtain printer service.",
                                                              "Error", JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                            setPageFormat(PageFormat.LANDSCAPE);
                        }
                    };
                    ter.start();
                }
            });
        setupSubMenu.add(landscape);
        sPrint = new ScreenPrintAction();
        sPrint.setMnemonic('s');
        // Ctrl+S prints the screen.
        sPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));

        printMenu.add(setupSubMenu);
        printMenu.add(sPrint);
        printMenu.addSeparator();
        //add graph line data
        JMenu tpSubMenu = new JMenu("Graph Line Data");
        // Hover, exit and focus changes on this submenu repaint the current panel; popups here are
        // heavyweight because lightweight popups were disabled above.
        tpSubMenu.addMouseMotionListener(meh);
        tpSubMenu.addMouseListener(meh);
        tpSubMenu.addFocusListener(meh);
        JMenuItem transpDataPreview = new JMenuItem("Print Preview");
        transpDataPreview.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Thread ter = new Thread() {
                        public void run() {
                            // Opens a portrait preview window of a newly built graph line data
                            // table.
                            new ShowGraphLineDataOnScreen(new
                                GraphLineDataTablePanel(),
                                "Graph Line Data Print Preview", PageFormat.PORTRAIT);
                        }
                    }; //Runnable
                    ter.start(); // start another thread.
                    // Repaints right after starting the thread, without waiting for it to finish.
                    currentCP.repaint();
                }
            });
        tpSubMenu.add(transpDataPreview);
        JMenuItem transpDataPrint = new JMenuItem("Print");
        transpDataPrint.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Thread ter = new Thread() {
                        public void run() {
                            // Builds a fresh table of the graph line data and prints it from the
                            // worker thread.
                            GraphLineDataTablePanel tpd = new GraphLineDataTablePanel();
                            tpd.printData();
                        }
                    }; //Runnable
                    ter.start(); // start another thread.
                    currentCP.repaint();
                }
            });
        tpSubMenu.add(transpDataPrint);
        printMenu.add(tpSubMenu);
        //end graph line data
        menuBar.add(printMenu);
        // menu reset
        JMenu resetMenu = new JMenu("Reset");
        resetMenu.setMnemonic('r');
        JMenuItem gResetMenu = new JMenuItem("Reset all graphs to automatic");
        gResetMenu.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Returns each entry of CustomizeDialog.gpLimits to automatic scaling, then
                    // repaints the frame.
                    int lth = CustomizeDialog.gpLimits.length;
                    for(int i = 0; i < lth; ++i)            CustomizeDialog.gpLimits[i].setAuto(true);
                    appWin.repaint();
                }
            });
        resetMenu.add(gResetMenu);
        //only graph reset
        menuBar.add(resetMenu);
        //end menu reset
        // add a help menu
        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('h');
        JMenuItem manualHelpMenu = new JMenuItem("Documentation");
        manualHelpMenu.setMnemonic('d');
        manualHelpMenu.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try { //short delay before opening the document
                        // The half-second sleep runs on the event thread, before the worker thread
                        // starts.
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {        }
                    Thread ter = new Thread() {
                        public void run() {
                            displayHTMLDocument("Manual");
                        }
                    }; //Runnable
                    ter.start(); // start another thread.
                }
            });
        // Ctrl+D opens the documentation.
        manualHelpMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        helpMenu.add(manualHelpMenu);
        JMenuItem tipsHelpMenu = new JMenuItem("Tips");
        tipsHelpMenu.setMnemonic('t');
        tipsHelpMenu.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Thread ter = new Thread() {
                        public void run() {
                            displayHTMLDocument("Tips");
                        }
                    }; //Runnable
                    ter.start(); // start another thread.
                }
            });
        helpMenu.add(tipsHelpMenu);
        helpMenu.addSeparator();
        JMenuItem aboutMenu = new JMenuItem("About CHEMFLO");
        aboutMenu.setMnemonic('a');
        aboutMenu.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Shows the about text in a message dialog, then repaints the frame.
                    JOptionPane.showMessageDialog(appWin, aboutStr);
                    appWin.repaint();
                }
            });
        aboutMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        helpMenu.add(aboutMenu);
        JMenuItem advisorHelpMenu = new JMenuItem("Acknowledgements");
        advisorHelpMenu.setMnemonic('k');
        advisorHelpMenu.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Thread advisorThread = new Thread() {
                        public void run() {
                            // The acknowledgements dialog is created on its own thread.
                            new AcknowledgementsDialog();
                        }
                    };
                    advisorThread.start();
                }
            });
        advisorHelpMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK));
        helpMenu.add(advisorHelpMenu);
        menuBar.add(helpMenu);
        return menuBar;
    }

    /**
     * Hover feedback: entering a navigation button paints it newBk, and leaving restores oldBk and
     * black text. The cast to JButton holds because init registers this listener only on buttons.
     */
    class bntMouseListener extends MouseAdapter {
        public void mouseExited(MouseEvent e) {
            if (GraphsBnt == (JButton) e.getSource()) {
                GraphsBnt.setBackground(oldBk);
                GraphsBnt.setForeground(Color.black);
            } else if (SoilSysBnt == (JButton) e.getSource()) {
                SoilSysBnt.setBackground(oldBk);
                SoilSysBnt. setForeground(Color.black);
            } else if (InitialCondBnt == (JButton) e.getSource()) {
                InitialCondBnt.setBackground(oldBk);
                InitialCondBnt.setForeground(Color.black);
            } else if (BoundaryCondBnt == (JButton) e.getSource()) {
                BoundaryCondBnt.setBackground(oldBk);
                BoundaryCondBnt.setForeground(Color.black);
            } else if (MeshSizeBnt == (JButton) e.getSource()) {
                MeshSizeBnt.setBackground(oldBk);
                MeshSizeBnt.setForeground(Color.black);
            } else if (ReportTableBnt == (JButton) e.getSource()) {
                ReportTableBnt.setBackground(oldBk);
                ReportTableBnt.setForeground(Color.black);
            }
            else if (PreferencesBnt == (JButton) e.getSource()) {
                PreferencesBnt.setBackground(oldBk);
                PreferencesBnt.setForeground(Color.black);
            } else if (TransBnt == (JButton) e.getSource()) {
                TransBnt.setBackground(oldBk);
                TransBnt.setForeground(Color.black);
            }
        }

        public void mouseEntered(MouseEvent e) {
            if (GraphsBnt == (JButton) e.getSource()) {
                GraphsBnt.setBackground(newBk);
            } else if (SoilSysBnt == (JButton) e.getSource()) {
                SoilSysBnt.setBackground(newBk);
            } else if (InitialCondBnt == (JButton) e.getSource()) {
                InitialCondBnt.setBackground(newBk);
            } else if (BoundaryCondBnt == (JButton) e.getSource()) {
                BoundaryCondBnt.setBackground(newBk);
            } else if (MeshSizeBnt == (JButton) e.getSource()) {
                MeshSizeBnt.setBackground(newBk);
            } else if (ReportTableBnt == (JButton) e.getSource()) {
                ReportTableBnt.setBackground(newBk);
            }
            else if (PreferencesBnt == (JButton) e.getSource()) {
                PreferencesBnt.setBackground(newBk);
            } else if (TransBnt == (JButton) e.getSource()) {
                TransBnt.setBackground(newBk);
            }
        }
    }

    /**
     * Sets RichardsEqn.errorFree to the AND of the errorFree flags of the main screen, soil,
     * initial, boundary, transport and mesh panels. A single false flag, for example in the
     * boundary panel, makes the global flag false and blocks every navigation.
     */
    void checkErrorFree() {
        if (mainScreen.errorFree && soilPane.errorFree && initialPane.errorFree &&
            boundaryPane.errorFree && transProperty.errorFree &&
            meshsizePane.mshsP.errorFree) {
            RichardsEqn.errorFree = true;
        } else {
            RichardsEqn.errorFree = false;
        }
    }

    /**
     * True when the initial-condition table reports an error; it is the inverse of tableErrorFree.
     */
    private boolean errorInitialConditions() {
        if (!initialPane.tableErrorFree()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the transport property table reports an error; it is the inverse of
     * tableErrorFree.
     */
    private boolean errorTransProperty() {
        if (!transProperty.tableErrorFree()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The class, ScreenPrintAction, print the screen.
     */

    class ScreenPrintAction extends JMenuItem implements ActionListener {
        /**
         * The item registers itself as its own action listener.
         */
        public ScreenPrintAction() {
            super("Print Screen");
            addActionListener(this);
        }

        /**
         * Prints only the card area windowP, not the button column or menu, as one page. The steps
         * are: get a printer, run page setup, wrap windowP in a ComponentPrintable, and append it
         * to a Book. The Book is then printed through PrinterJob after its print dialog, or
         * through the JNLP PrintService.
         */
        public void actionPerformed(ActionEvent evt) {
            setPrinter();
            if (printService == null && printerJob == null) {
                JOptionPane.showMessageDialog(appWin, "Failed to obtain printer service.",
                                              "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Page setup opens on every screen print, starting from the previously chosen format
            // set to portrait.
            setPageFormat(PageFormat.PORTRAIT);
            // A missing page format stops the print with a warning.
            if (mPageFormat == null) {
                JOptionPane.showMessageDialog(appWin, "Failed to set up page format.",
                                              "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            ComponentPrintable cPrintable = new ComponentPrintable(windowP);
            Book book = new Book();
            book.append(cPrintable, mPageFormat);
            if (printService == null) {
                printerJob.setPageable(book);
                // Printing happens only if the user confirms the print dialog; a cancel returns
                // without a message.
                if (printerJob.printDialog()) {
                    try {
                        printerJob.print();
                    } catch (PrinterException ex) {
                        JOptionPane.showMessageDialog(appWin, "Could not print.",
                                                      "Error", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            } else {
                try {
                    // Under JNLP the service prints the book; any exception is reported as a
                    // failed print.
                    printService.print(book);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(appWin, "Could not print.",
                                                  "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }
    }

    /**
     * The class, LoadSoilAction, is a menu item
     * that loads a local soil database chosen by the user.
     */

    class LoadSoilAction
        extends JMenuItem
        implements ActionListener {
        /**
         * The item registers itself as its own action listener.
         */
        public LoadSoilAction() {
            super("Load local soil database");
            addActionListener(this);
        }

        /**
         * Replaces the soil list with one read from a file the user picks. The current list is
         * copied first so it can be restored if parsing fails, and cancelling the dialog leaves
         * the list as it was. After loading, the first soil is selected and the soil, initial,
         * transport, main screen and boundary panels are refreshed.
         */
        public void actionPerformed(ActionEvent evt) {
            localSoilData = true;
            int selected = 0;
            Vector tempVec = new Vector();

            // Element-by-element copy of the current soil list, kept for restoring after a failed
            // load.
            for (int i = 0; i < soilIO.soilList.size(); i++) {
                tempVec.add(soilIO.soilList.get(i)); //save the previous vector
            }

            // Any open soil output file is closed before the input source changes; a close failure
            // is ignored.
            if (soilIO.fout != null) {               //close the file first
                try {
                    soilIO.fout.close();
                } catch (IOException ex) {   }

            }
            soilIO.fin = null;
            // setInputStream sets soilIO.reader and soilIO.fin for the chosen file and returns its
            // name, which is then passed to makeSoilList.
            String fn = setInputStream();
            if (fn == null) { //cancel is pressed
                return;
            }

            soilIO.soilList.removeAllElements();
            boolean test = soilIO.makeSoilList(fn);
            // makeSoilList returned false, so the copied entries are put back in their original
            // order.
            if (!test) { //test fails
                soilIO.soilList.removeAllElements();
                for (int i = 0; i < tempVec.size(); i++) {
                    soilIO.soilList.add(tempVec.get(i)); //restore the previous vector
                }
            }
            // Soil names are rebuilt from whichever list is now current, so a failed load still
            // refreshes the names from the restored list.
            RichardsEqn.getSoilNames(soilIO.soilList);

            // The combo box gets a new model of all soil names, and the first soil becomes the
            // current soil in RichardsEqn.
            RichardsEqn.currentSoilIndex = 0;
            DefaultComboBoxModel model = new DefaultComboBoxModel(RichardsEqn.allSoilNames);
            soilPane.soilBox.setModel(model);
            soilPane.updateSelectedSoil();
            soilPane.soilBox.setSelectedIndex(RichardsEqn.currentSoilIndex);
            RichardsEqn.currentSoilName = (String) soilPane.soilBox.getSelectedItem();
            RichardsEqn.setCurrentSoil(RichardsEqn.currentSoilName);

            // The length field shows RichardsEqn.length, and xmax takes the same value; the length
            // controls are made visible and editable again.
            soilPane.tfLength.setText("" + RichardsEqn.length);
            RichardsEqn.xmax = RichardsEqn.length;
            soilPane.sbrLength.setVisible(true);
            soilPane.lLength.setVisible(true);
            soilPane.tfLength.setVisible(true);
            soilPane.tfLength.setEditable(true);
            initialPane.refresh();

            transProperty.refresh();
            soilPane.centerP.repaint();
            // Marks the model for restart so the next run starts from the new soil.
            RichardsEqn.restart = true;
            mainScreen.revalidate();
            mainScreen.repaint();
            boundaryPane.updateMarks();
            buttonP.repaint();
        }
    }

    class FileQuitAction
        extends JMenuItem
        implements ActionListener {
        /**
         * The item registers itself as its own action listener.
         */
        public FileQuitAction() {
            super("Exit");
            addActionListener(this);
        }

        /**
         * Closes the soil output file if one is open, ignoring a close failure, and then exits,
         * the same as closing the window.
         */
        public void actionPerformed(ActionEvent evt) {
            if (soilIO.fout != null) { //close if not null
                try {
                    soilIO.fout.close();
                } catch (IOException ex) {  }
            }
            System.exit(0);
        }
    }

    /**
     * Repaints the current card panel on pointer moves, enters, exits and focus changes; dragging
     * does nothing. It is registered only on the Graph Line Data submenu.
     */
    class MouseEventHandler
        extends MouseAdapter
        implements MouseMotionListener, FocusListener {

        public void mouseMoved(MouseEvent event) {
            currentCP.repaint(); //refresh the current panel
        }

        public void mouseDragged(MouseEvent event) { //do nothing
        }

        public void mouseExited(MouseEvent event) {
            currentCP.repaint();
        }
        public void mouseEntered(MouseEvent event) {
            currentCP.repaint();
        }
        public void focusGained(FocusEvent e) {
            currentCP.repaint();
        }
        public void focusLost(FocusEvent e) {
            currentCP.repaint();
        }
    }

    /**
     * Has each view panel recompute its size. frameChangeListener calls it after every resize,
     * once old_width, old_height and wMax already hold the new values.
     */
    public void updatePanelSize() {
        mainScreen.updateSize();
        soilPane.updateSize();
        initialPane.updateSize();
        boundaryPane.updateSize();
        transProperty.updateSize();
        meshsizePane.updateSize();
        reportPane.updateSize();
        preferencePane.updateSize();
        coverPanel.updateSize();
    }

    /**
     * Opens a soil data file for reading and returns its name, or null on cancel or error. Under
     * JNLP it uses FileOpenService and decodes the stream as latin1. Otherwise it uses a
     * JFileChooser and a FileReader with the platform default charset. In both cases soilIO.reader
     * and soilIO.fin are left set for the caller.
     */
    private String setInputStream() { //use FileOpenService
        FileContents fileContents = null;
        // The service is looked up once and cached in fos; when the lookup fails, fos stays null
        // and the JFileChooser branch is used.
        if (fos == null) {
            try {
                fos = (FileOpenService)
                      ServiceManager.lookup("javax.jnlp.FileOpenService");
            } catch (UnavailableServiceException e) {
                fos = null;
            }
        }
        if (fos != null) {
            String name = "";
            try {
                // No path hint and no extension filter; a null result means the user cancelled.
                fileContents = fos.openFileDialog(null, null);
                if (fileContents != null) { //not cancel
                    name = fileContents.getName();
                    InputStream inputStream = null;
                    try {
                        inputStream = fileContents.getInputStream();
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(appWin, "File, " + name + ", Not Found.",
                                                      "Error", JOptionPane.WARNING_MESSAGE);
                        return null;
                    }
                    soilIO.reader = new InputStreamReader(inputStream, "latin1");
                    soilIO.fin = new BufferedReader(soilIO.reader);
                    return name;
                } else { //cancel
                    return null;
                }
            } catch (Exception ex) { //cancel or error
                return null;
            }
        } else {
            JFileChooser chooser;
            // The chooser starts in the directory of the last file chosen, or in the default
            // directory the first time.
            if (latestSoilDataFile != null) {
                chooser = new JFileChooser(latestSoilDataFile);
            } else {
                chooser = new JFileChooser();
            }
            if (chooser.showOpenDialog(appWin) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                // Remembered only when the user approves a file.
                latestSoilDataFile = file;
                String name = file.getName();
                try {
                    soilIO.reader = new FileReader(file);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(appWin, "File, " + name + ", Not Found.",
                                                  "Error", JOptionPane.WARNING_MESSAGE);
                    return null;
                }
                soilIO.fin = new BufferedReader(soilIO.reader);
                return name;
            } else { //cancel
                return null;
            }
        }

    }

    /**
     * Asks the user where to save soil data and returns a writer for that location, or null on
     * cancel or I/O failure. The chosen file's name is stored in fileNameSaved. Under JNLP the
     * output is latin1; locally FileWriter uses the platform default charset.
     */
    static BufferedWriter getBufferedWriter() { //use FileSaveService
        FileContents fileContents = null;
        // Looked up once and cached in FSS; a failed lookup selects the local JFileChooser path.
        if (FSS == null) {
            try {
                FSS = (FileSaveService)
                      ServiceManager.lookup("javax.jnlp.FileSaveService");
            } catch (UnavailableServiceException e) {
                FSS = null;
            }
        }
        if (FSS != null) {
            try {
                // FileSaveService writes the given 256-byte stream to the chosen file, suggesting
                // Soils.dat as the name; the writer returned below then overwrites it because
                // getOutputStream(true) truncates.
                ByteArrayInputStream content = new ByteArrayInputStream(new byte[256]);
                fileContents = FSS.saveFileDialog(null, null, content, "Soils.dat");
                if (fileContents != null) {
                    fileNameSaved = fileContents.getName();
                    // Allows up to 3 * 512 * 1024 = 1,572,864 bytes, that is 1.5 MB, before the
                    // stream is opened.
                    fileContents.setMaxLength(3 * 512 * 1024);
                    OutputStreamWriter writer = new OutputStreamWriter(fileContents.
                        getOutputStream(true), "latin1");
                    return new BufferedWriter(writer);
                } else {
                    return null;
                } //cancel
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(appWin,
                                              "Can not write to the specified location.\n" +
                                              "Check r-w-x privileges of the specified file and directories.",
                                              "Error", JOptionPane.WARNING_MESSAGE);
                return null;
            }
        } else { //local
            // Local save: the chooser opens in its default directory each time, and fileNameSaved
            // is set before the writer is created.
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(appWin) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                fileNameSaved = file.getName();
                try {
                    return new BufferedWriter(new FileWriter(file));
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(appWin,
                                                  "Can not write to the specified location.\n" +
                                                  "Check r-w-x privileges of the specified file and directories.",
                                                  "Error", JOptionPane.WARNING_MESSAGE);
                    return null;
                }
            } else {
                return null; //cancel
            }
        }
    }

    /**
     * Gets a printer once. The result of Tools.getPrinter becomes printerJob when it is a
     * PrinterJob and printService otherwise, and the callers check afterwards that one of them is
     * set. If getPrinter returns null, the cast stores null and the next call tries again.
     */
    static void setPrinter() {
        if (printService == null && printerJob == null) {
            if (Tools.getPrinter() instanceof PrinterJob) {
                printerJob = (PrinterJob) Tools.getPrinter();     //local
            } else {
                printService = (PrintService) Tools.getPrinter(); // jnlp
            }
        }
    }

    /**
     * orientation uses the PageFormat constants: 1 is PORTRAIT and 0 is LANDSCAPE. A default page
     * is created only on the first call. Later calls open the dialog with the format chosen last
     * time, turned to the requested orientation.
     */
    private void setPageFormat(int orientation) {
        // Index 0 is used for a PORTRAIT request and index 1 for LANDSCAPE; otherIndex names the
        // opposite entry.
        int[] orn = {
            PageFormat.PORTRAIT, PageFormat.LANDSCAPE};
        int orientationIndex = 0;
        int otherIndex = 1;
        if (orientation == PageFormat.PORTRAIT) {
            orientationIndex = 0;
            otherIndex = 1;
        } else {
            orientationIndex = 1;
            otherIndex = 0;
        }

        // Local printing uses the PrinterJob page dialog and JNLP printing the PrintService
        // dialog; each starts from the default page on the first call and from mPageFormat after
        // that.
        if (printService == null) {
            if (mPageFormat == null) {
                mPageFormat = printerJob.defaultPage();
            }
            mPageFormat.setOrientation(orn[orientationIndex]);
            mPageFormat = printerJob.pageDialog(mPageFormat);
        } else {
            if (mPageFormat == null) {
                mPageFormat = printService.getDefaultPage();
            }
            mPageFormat.setOrientation(orn[orientationIndex]);
            mPageFormat = printService.showPageFormatDialog(mPageFormat);
        }
        // With a PORTRAIT request, a LANDSCAPE result leaves the format as it is (orn[otherIndex]
        // is LANDSCAPE again), while a REVERSE_LANDSCAPE result becomes LANDSCAPE. With a
        // LANDSCAPE request, any other result becomes PORTRAIT.
        if (mPageFormat.getOrientation() != orn[orientationIndex]) {
            mPageFormat.setOrientation(orn[otherIndex]);
        }
        // getPaper returns a copy, so setPaper is needed for the paper to reach the format; the
        // imageable area is set again from its own current values.
        Paper p = mPageFormat.getPaper();
        //resetting imageable area attributes
        //setImageableArea(double x, double y, double width, double height)
        p.setImageableArea(p.getImageableX(), p.getImageableY(),
                           p.getImageableWidth(), p.getImageableHeight());
        mPageFormat.setPaper(p);
    }

    /**
     * Opens the manual or, for any other name, the tips page, and returns an empty string on
     * success or a message. Outside JNLP it uses BrowserControl: the manual is shown from a local
     * ChemfloManual.pdf when one exists, otherwise from its web address. Under JNLP the web
     * address goes to BasicService.showDocument when the service supports a browser.
     */
    private String displayHTMLDocument(String docName) {
        String result = "";
        String localFileName = "";
        String urlName = "";
        if (docName.trim().equals("Manual")) {
            localFileName = "ChemfloManual.pdf";
            urlName = manualAddress;
        } else {
            localFileName = "";
            urlName = tipAddress;
        }

	  BasicService bs = null;
        try {
            // The lookup is repeated on every call; a failure leaves bs null and selects
            // BrowserControl.
            bs = (BasicService)ServiceManager.lookup("javax.jnlp.BasicService");
        } catch (UnavailableServiceException e) {
            bs = null;
        }
        if (bs == null) {
            Bctrl = new BrowserControl();
            // A relative path, so it resolves against the current working directory.
            File file = new File(localFileName);
            if (file == null || !file.exists()) {
                result = Bctrl.displayURL(urlName);
            } else {
                String name;
                try {
                    name = file.getCanonicalPath();
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(appWin, "Could not get path name.",
                                                  "Error", JOptionPane.WARNING_MESSAGE);
                    return "Could not get path name";
                }
                result = Bctrl.displayURL("file://" + name);
            }
            // A non-empty result from displayURL means the browser did not open, so the user is
            // shown the web address to open by hand.
            if (result.length() > 0) {
                JOptionPane.showMessageDialog(appWin,
                                              "Default browser not found.  You may start a browser yourself and view the document at the following URL: \n"
                                              + urlName,
                                              "Error", JOptionPane.WARNING_MESSAGE);
            }
        } else {
	      // Without browser support the method stops with a message and returns it.
	      if (!bs.isWebBrowserSupported()) {
                JOptionPane.showMessageDialog(appWin,
                                             "Web browser not supported in by the Basic Service in jnlp.",
                                             "Error", JOptionPane.WARNING_MESSAGE);
                return "Web browser not supported.";
            }
              URL url = null;
              try {
                url = new URL(urlName);
              } catch (MalformedURLException me) {
                JOptionPane.showMessageDialog(appWin, "Failed to set up document URL.",
                                              "Error", JOptionPane.WARNING_MESSAGE);
                return "Failed to set up document URL. ";
              }
              // A false return from showDocument shows a warning, but result stays empty, so
              // callers still see success.
              if (url != null && !bs.showDocument(url)) {
                JOptionPane.showMessageDialog(appWin,
                                              "Web browser not supported in by the System.",
                                              "Error", JOptionPane.WARNING_MESSAGE);
                }
        }
        return result;
    }

    /**
     * Registered only when the screen exceeds 800 by 600 in some direction. On each resize it sets
     * wMax, records the new size, resizes every panel and lays out the current one again. For
     * example, maximizing to 1280 by 1024 sets wMax, and dragging the frame back to 800 by 600
     * clears it.
     */
    class frameChangeListener extends ComponentAdapter {
        public void componentResized(ComponentEvent e) {
            if (appWin.getSize().width > 800 || appWin.getSize().height > 600) {
                wMax = true;
            } else {
                wMax = false;
            }
            old_width = appWin.getSize().width;
            old_height = appWin.getSize().height;
            updatePanelSize();
            currentCP.revalidate();
        }
    }

}
