/*
 * Abstract hydraulic-conductivity model: getK maps water content theta to conductivity, while the
 * indexed methods describe each parameter i (name, value, default, limits, digits, error text) and
 * setParamValue stores a new value.
 */
import java.awt.Image;

public abstract class Conductivity
{
    public abstract double getK(double theta);
    public abstract double getSatK();
    public abstract String getName(int i);
    public abstract double getParamValue(int i);
    public abstract double getDefault(int i);
    public abstract double getLowerLimit(int i);
    public abstract double getUpperLimit(int i);
    public abstract int getDecimalDigits(int i);
    public abstract String getErrorMessage(int i);
    public abstract Image getEquationImage();
    public abstract void setParamValue(int i, double value);
}
