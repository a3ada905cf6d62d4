/*
 * Checks the state right after start-up: the window title, a card container holding the cover and
 * eight cards with the cover current, the preference pane, and a simulated default Loam soil. It
 * also checks that the cover's title area paints fully, leaving no magenta. Each test calls
 * Gui.start, so either can run on its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.CardLayout;
import java.awt.Container;

import javax.swing.JPanel;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsCoverAndSimulatesTheDefaultSoil() throws Exception {
        Gui.start();
        assertEquals("Transient Water and Chemical Movement in Soils", CHEMFLO.appWin.getTitle());
        Container cards = CHEMFLO.mainScreen.getParent();
        assertTrue(cards.getLayout() instanceof CardLayout);
        // The count of 9 is the cover plus eight cards.
        assertEquals(9, cards.getComponentCount());   // the cover and the eight cards
        assertTrue(cards.getComponent(0).isVisible());
        assertSame(cards.getComponent(0), CHEMFLO.currentCP);
        assertNotNull(Gui.find(CHEMFLO.appWin.getContentPane(), JPanel.class, p -> p == CHEMFLO.preferencePane));
        assertEquals("Loam", RichardsEqn.editingSoil.name);
        // The default soil has already been simulated at start, with more than 10 nodes.
        assertTrue(RichardsEqn.output[0].nPoints > 10);
    }

    @Test
    public void coverIsRedrawnWhole() throws Exception {
        Gui.start();
        int[][] cover = new int[1][];
        Container coverCard = (Container) CHEMFLO.mainScreen.getParent().getComponent(0);
        // the title area, an opaque panel that Swing repaints on its own
        JPanel title = Gui.find(coverCard, JPanel.class, p -> p.getClass().isAnonymousClass());
        // The paint runs on the event thread, and its pixels are handed out through the
        // one-element array.
        Gui.onEdt(() -> cover[0] = Gui.paintOverMagenta(title));
        assertFalse(Gui.hasMagenta(cover[0]));
    }
}
