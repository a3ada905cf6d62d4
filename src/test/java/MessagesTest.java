/*
 * Checks that a long message keeps its last word in the text area of both the warning panel and
 * the error dialog.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Test;

public class MessagesTest {
    /** Sixty words, each a little wider than half of the 250 px wrap width, so each gets a line. */
    private static String[] halfLineWords() {
        JPanel p = new JPanel();
        FontMetrics fm = p.getFontMetrics(p.getFont().deriveFont(Font.BOLD));
        String[] words = new String[60];
        for (int i = 0; i < words.length; i++) {
            words[i] = "w" + (10 + i);
            // Letters are appended until the word, a blank and the word again are wider than 250
            // px in the bold panel font, so two copies never fit on one wrapped line.
            while (fm.stringWidth(words[i] + " " + words[i]) <= 250)
                words[i] += "a";
        }
        return words;
    }

    @Test
    public void longWarningsAndErrorsWrapEveryWord() throws Exception {
        String[] words = halfLineWords();
        String message = String.join(" ", words);
        String last = words[words.length - 1];
        Gui.onEdt(() -> {
            JDialog d = new JDialog();
            WarningMessagePanel warning = new WarningMessagePanel(d, message);
            // Finding the last word shows that the whole message reached the text area.
            assertTrue(Gui.find(warning, JTextArea.class, x -> true).getText().contains(last));
            d.dispose();
            ErrorMessageDialog error = new ErrorMessageDialog("Error", message);
            assertTrue(Gui.find(error.getContentPane(), JTextArea.class, x -> true).getText().contains(last));
            error.dispose();
        });
    }
}
