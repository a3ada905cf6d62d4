/*
 * Provides the text field that InitialConditionTable installs as its shared cell editor.
 * JTextField calls createDefaultModel while it is being built, so InputNumberDocument backs the
 * field from the start. Its insertString hands every insertion straight to PlainDocument, so the
 * field accepts any text; the numeric check is made by InitialConditionTable.checkTableData.
 */
import java.awt.Toolkit;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class InputNumberField extends JTextField {
    
    private Toolkit toolkit;
    private NumberFormat doubleFormatter;
    
    


    public InputNumberField(String value, int size) 
    {
    // The superclass constructor installs the document from createDefaultModel, so setValue below
    // already writes into an InputNumberDocument.
    super(size);       
        setValue(value);
               
        
    }

    
    /**
     * The DefaultCellEditor in InitialConditionTable reads this text as the cell value.
     */
    public String getValue() {
     return this.getText();
    }

    public void setValue(String value) 
    {
        setText(value);
    }

    @Override
    protected Document createDefaultModel() {
        return new InputNumberDocument();
    }




    protected class InputNumberDocument extends PlainDocument 
    {
   
        @Override
        public void insertString(int offs, String str, AttributeSet a)
                                       throws BadLocationException 
        {
                super.insertString(offs,str,a);
        }      

    }

}
