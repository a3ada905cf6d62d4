import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A small lightweight frame that sits in the layered pane of the Graphs dialog. It shows its title
 * and the matric potential range of the graphs, and its close control hides it again.
 */
public class InnerFrame extends JPanel {
    private JButton bClose;

    public InnerFrame(String title, Graphs graphs) {
        setLayout(new BorderLayout());
        JPanel titleBar = new JPanel(new BorderLayout());
        titleBar.setBackground(new Color(0, 0, 128));
        JLabel lTitle = new JLabel(" " + title);
        lTitle.setForeground(Color.white);
        lTitle.setFont(RichardsEqn.buttonTextFont);
        titleBar.add(lTitle, BorderLayout.CENTER);
        bClose = new JButton("x");
        bClose.setMargin(new Insets(0, 4, 0, 4));
        bClose.setToolTipText("Close");
        bClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        titleBar.add(bClose, BorderLayout.EAST);
        add(titleBar, BorderLayout.NORTH);
        add(new GraphsParameter(graphs), BorderLayout.CENTER);
    }
}
