/**
 * Checked exception for out-of-range table input. Its message is shown in the retry dialog of the
 * table model.
 */
class IllegalValueException extends Exception
{
    //Constructors that do basically nothing.
    public IllegalValueException()
    {
        super();
    }

    public IllegalValueException(String s)
    {
        super(s);
    }
}
