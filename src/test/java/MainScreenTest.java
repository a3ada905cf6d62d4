/*
 * Checks the Graphs card by painting its graph panels into images and counting pixels of a given
 * colour. The first test compares the upper panel's pixels before custom axis limits are set,
 * while they apply, and after the Reset menu's first item is clicked, which must restore the first
 * image exactly. The second test checks that a panel far smaller than usual still draws.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JMenu;

import org.junit.Test;

public class MainScreenTest {
    private static int[] draw(MainScreenPanel.GraphPanel p) throws Exception {
        BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The image starts all black and is painted on the event thread, so the pixel arrays from
        // two draws can be compared exactly.
        Gui.onEdt(() -> p.paint(img.createGraphics()));
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    private static long count(int[] pixels, Color c) {
        return Arrays.stream(pixels).filter(x -> x == c.getRGB()).count();
    }

    @Test
    public void graphsShowTheStartUpRunAndFollowCustomLimits() throws Exception {
        Gui.start();
        Gui.clickAndWait(CHEMFLO.appWin, "Graphs");
        assertTrue(CHEMFLO.mainScreen.isShowing());
        // find returns the first match in component order, so each search yields one panel for its
        // value of the upper flag.
        MainScreenPanel.GraphPanel upper = Gui.find(CHEMFLO.mainScreen, MainScreenPanel.GraphPanel.class, g -> g.upper);
        MainScreenPanel.GraphPanel lower = Gui.find(CHEMFLO.mainScreen, MainScreenPanel.GraphPanel.class, g -> !g.upper);
        int[] before = draw(upper);
        assertTrue(count(before, RichardsEqn.colorLine[0]) > 50);
        assertTrue(count(draw(lower), RichardsEqn.colorLine[0]) > 50);

        // water content vs depth drawn over the top 10 cm only: the wetting front fills the width
        GraphAxesLimits limits = CustomizeDialog.gpLimits[RichardsEqn.selectedGraphIndex];
        limits.setXmin(0);
        limits.setXmax(10);
        limits.setYmin(0);
        limits.setYmax(0.5);
        limits.setAuto(false);
        int[] custom = draw(upper);
        assertFalse(Arrays.equals(before, custom));
        JMenu reset = Gui.find(CHEMFLO.appWin, JMenu.class, m -> m.getText().equals("Reset"));
        Gui.onEdt(() -> reset.getItem(0).doClick());
        assertTrue(Arrays.equals(before, draw(upper)));
    }

    /**
     * The timeout fails the test rather than letting a drawing that never ends hang the run.
     */
    @Test(timeout = 30000)
    public void graphInAShrunkenWindowIsStillDrawn() throws Exception {
        Gui.start();
        MainScreenPanel.GraphPanel small = CHEMFLO.mainScreen.new GraphPanel(true);
        small.setSize(300, 80);   // a plot area under 40 px high
        assertTrue(count(draw(small), Color.gray) > 0);
    }
}
