/*
 * Base Swing panel that gives subclasses shared layout tools: a grid-bag layout with one reusable
 * constraints object, border, flow and card layouts, a raised bevel border, and a dark-blue title
 * strip with a white left-aligned label built by the message constructor. Subclasses call setgbc
 * before adding each component to the grid and override updateSize to relayout after a resize.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ListIterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/*****************************************************************
 * CHEMFLO Panel Class for inheritance
 *****************************************************************/
public class ChemfloPanel extends JPanel
{
    protected GridBagLayout gridBag = new GridBagLayout();
    /**
     * One constraints object is shared by every component; setgbc changes only position and span,
     * so fill, anchor or weight set earlier carry over until reset.
     */
    protected GridBagConstraints gbc = new GridBagConstraints();
    protected BorderLayout border = new BorderLayout();
    protected BevelBorder edge = new BevelBorder(BevelBorder.RAISED);
    protected FlowLayout flow = new FlowLayout();
    protected ListIterator iter;
    protected CardLayout card = new CardLayout(0, 0);
    /**
     * Built only by the String constructor; the no-argument constructor leaves it null.
     */
    public JPanel titleP;

    public ChemfloPanel(String msg)
    {
        super();
        titleP = new JPanel();
        titleP.setLayout(new FlowLayout(FlowLayout.LEFT));
        titleP.setBackground(new Color(0, 0, 128));
        JLabel main_title = new JLabel(msg);
        main_title.setHorizontalAlignment(SwingConstants.LEFT);
        main_title.setForeground(Color.white);
        titleP.add(main_title);
    }
    public ChemfloPanel()
    {
    }

    /**
     * For example, setgbc(0, 1, 2, 1) puts the next component at column 0, row 1, spanning two
     * columns and one row.
     */
    public void setgbc(int loc_x, int loc_y, int w, int h)
    {
        gbc.gridx = loc_x;
        gbc.gridy = loc_y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
     }
     public void updateSize() {}
}
