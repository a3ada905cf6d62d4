import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helpers: starts the program as its main does and drives its windows from the test thread.
 */
class Gui {
    static void start() throws Exception {
        if (CHEMFLO.appWin == null)
            CHEMFLO.main(new String[0]);
        waitFor(() -> CHEMFLO.appWin.isShowing());
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    /** The showing dialog whose title contains the text. */
    static Dialog dialog(String title) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle() != null
                    && ((Dialog) w).getTitle().contains(title))
                    found[0] = (Dialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** Closes the showing option pane titled so, pressing its first button. */
    static void answer(String title) throws Exception {
        Dialog d = dialog(title);
        AbstractButton b = find(d, AbstractButton.class, x -> true);
        later(b::doClick);
        waitFor(() -> !d.isShowing());
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && p.test((T) k))
                return (T) k;
            if (k instanceof Container) {
                T t = find((Container) k, type, p);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Clicks the button with this text (blanks around it ignored) later on the event thread. */
    static void click(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText() == null ? null : x.getText().trim()));
        if (b == null)
            throw new AssertionError("no button " + text);
        later(b::doClick);
    }

    static void clickAndWait(Container c, String text) throws Exception {
        click(c, text);
        onEdt(() -> { });
    }

    /** Shows the Graphs card and waits for the run the changed input needs. */
    static void graphs() throws Exception {
        RichardsEqn.simDone = false;
        click(CHEMFLO.appWin, "Graphs");
        waitFor(() -> RichardsEqn.simDone);
    }

    /**
     * Paints the component over an image filled with magenta and returns the pixels, so a part
     * left unpainted shows as magenta. Call on the event thread.
     */
    static int[] paintOverMagenta(Component c) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.magenta);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        c.paint(g);
        g.dispose();
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    static boolean hasMagenta(int[] pixels) {
        return Arrays.stream(pixels).anyMatch(x -> x == Color.magenta.getRGB());
    }

    /** Types into a field and presses Enter. */
    static void enter(javax.swing.JTextField f, String text) throws Exception {
        later(() -> {
            f.setText(text);
            f.postActionEvent();
        });
        onEdt(() -> { });
    }
}
