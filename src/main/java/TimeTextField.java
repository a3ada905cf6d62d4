/*
 * Validates the number typed into a text field when the user presses Enter, accepting zero or more
 * when hasZero is true and only values above zero otherwise. A rejected entry opens a dialog,
 * prefilled with the bad text, that shows message and the field's initial text as a hint. The
 * dialog repeats until a valid value is entered or it is cancelled.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

class TimeTextField extends JTextField implements ActionListener {

    private String exampleValue;

	private String message;

	private boolean hasZero;


    TimeTextField(String inputValue, int length, String mes, boolean zero) {

        super(inputValue, length);
        exampleValue = inputValue;

		message = mes;

		hasZero = zero;

        addActionListener(this);
    }

	public void actionPerformed(ActionEvent e) {

  		double rval;
  		String fieldContent = null;

  		boolean inputError = true;
  		String text, fieldText;
  		fieldContent = getText();

  		// Each answer from the dialog goes round again, and a valid one is written to the field.
  		while (inputError) {
      		try {
	    		text = fieldContent;
	    		rval = Double.parseDouble(text);

				// hasZero true accepts 0; false requires a value above 0. NaN and infinity are
				// refused.
				if (hasZero) {
					if (!(rval >= 0) || Double.isInfinite(rval)) {
						throw new NumberFormatException();
		  			}
		  			else {
		    			setText(text);
		    			inputError = false;
		  			}
				}
				else {
					if (!(rval > 0) || Double.isInfinite(rval)) {
						throw new NumberFormatException();
		  			}
		  			else {
		    			setText(text);
		    			inputError = false;
		  			}
				}
  			}

  			catch (NumberFormatException ee) {

      			fieldText = fieldContent.toString();
	     		fieldContent = (String)JOptionPane.showInputDialog(this,  message +": " +exampleValue,
												   "Invalid value",
  						     					   JOptionPane.ERROR_MESSAGE,
                                                   null, null, fieldContent);
	  			// Cancel yields null, which puts back the most recently rejected text and leaves
	  			// it in the field.
	  			if (fieldContent == null) {
			   		setText(fieldText);
			   		return;
	 			}

	  			 inputError = true;

	  		}
	  	}//while
    } 
}
