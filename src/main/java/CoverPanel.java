import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class CoverPanel extends ChemfloPanel
{
    private JPanel topPane;
    private int wid = 0;
    private int hgh = 0;
    private JPanel northP;
    private JPanel centP;
    private JPanel southP;
    private JPanel eastP;
    private JPanel westP;

    public CoverPanel()
    {
        super("Chemflo\u2122");
        setLayout(border);
        setBorder(edge);
        add(titleP, BorderLayout.NORTH);
        // For example, old_width 1000 and old_height 700 give a 750 by 560 pane.
        if(CHEMFLO.wMax)
        {
            wid = CHEMFLO.old_width - 250;
            hgh = CHEMFLO.old_height - 140;
        }
        else
        {
            wid = 550;
            hgh = 460;
        }
        topPane = new JPanel();
        topPane.setLayout(new BorderLayout());
        topPane.setPreferredSize(new Dimension(wid, hgh));
        northP = new JPanel();
        northP.setPreferredSize(new Dimension(wid, 70));
        southP = new JPanel();
        southP.setPreferredSize(new Dimension(wid, 20));
        westP = new JPanel();
        westP.setPreferredSize(new Dimension(50, 370));
        eastP = new JPanel();
        eastP.setPreferredSize(new Dimension(50, 370));
        centP = new JPanel()
        {
            public void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D)g;
                g2.setColor(Color.blue.darker());
                g2.setFont(new Font("Serif", Font.BOLD, 50));
                int x = 110;
                // The baseline starts one 50-point line height plus 30 pixels down, so the title
                // sits below the top spacer.
                int y = g.getFontMetrics().getHeight();
                y = y + 30;
                g.drawString("CHEMFLO", x, y);
                g2.setFont(new Font("Serif", Font.BOLD, 20));
                // Drawn in 20-point type 245 pixels right of and 25 pixels above the title
                // baseline, so it sits as a superscript after the word.
                g.drawString("\u2122", x+245, y-25);
                g2.setFont(new Font("Serif", Font.PLAIN, 24));
                FontMetrics fm = g.getFontMetrics();
                // Each subtitle line moves down by one 24-point line height.
                y = y + fm.getHeight();
                g2.drawString("Transient Water and ", x+30, y);
                y = y + fm.getHeight();
                g2.drawString("Chemical Movement", x+30, y);
                y = y + fm.getHeight();
                g2.drawString("in Soils", x+90, y);
                g2.setFont(RichardsEqn.comboBoxFont);
                fm = g.getFontMetrics();
                g2.drawString(
                    "Copyright\u00a9 1989, 2001, 2002 Example Research " +
                    "Institute", x - 60, 330);
            }
        };
        centP.setPreferredSize(new Dimension(450, 360));
        topPane.add(northP, BorderLayout.NORTH);
        topPane.add(westP, BorderLayout.WEST);
        topPane.add(centP, BorderLayout.CENTER);
        topPane.add(eastP, BorderLayout.EAST);
        topPane.add(southP, BorderLayout.SOUTH);
        add(topPane, BorderLayout.CENTER);
        topPane.repaint();
    }

    public void updateSize()
    {
        if(CHEMFLO.wMax)
        {
            wid = CHEMFLO.old_width - 250;
            hgh = CHEMFLO.old_height - 140;
        }
        else
        {
            wid = 550;
            hgh = 460;
        }
        // Scale factors against the base 550 by 460 size are used only for the south and east
        // spacers.
        double xFactor = wid/550.0;
        double yFactor = hgh/460.0;
        // Children are removed and re-added so the layout picks up the new preferred sizes.
        if(topPane.getComponentCount() != 0)
            topPane.removeAll();
        topPane.setPreferredSize(new Dimension(wid, hgh));
        // North takes half the height left over beside the 370-pixel middle row; hgh 560 gives 95,
        // the default 460 gives 45.
        int h = (int)((hgh - 370)/2.0);
        northP.setPreferredSize(new Dimension(wid, h));
        southP.setPreferredSize(new Dimension(wid, (int)(20.0*yFactor)));
        // West takes half the width left beside the 450-pixel centre, while east scales 50 by
        // xFactor; wid 750 gives west 150 and east 68.
        int w = (int)((wid - 450)/2.0);
        westP.setPreferredSize(new Dimension(w, 370));
        eastP.setPreferredSize(new Dimension((int)(50.0*xFactor), 370));
        topPane.add(northP, BorderLayout.NORTH);
        topPane.add(westP, BorderLayout.WEST);
        topPane.add(centP, BorderLayout.CENTER);
        topPane.add(eastP, BorderLayout.EAST);
        topPane.add(southP, BorderLayout.SOUTH);
        topPane.repaint();
    }
}
