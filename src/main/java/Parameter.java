/**
 * Holds one named numeric input with its default value, lower and upper limits and a decimal-digit
 * count, all set once by the constructor and only read afterwards.
 */
public class Parameter {
	
	private String name;
	private double defaultValue;
	private double lowerLimit;
	private double upperLimit;
	private int decimalDigits;
	
	/**
	 * Creates a new instance of Parameter
	 */
	public Parameter(String name, double defaultValue, double lowerLimit, double upperLimit, int decimalDigits) {
		// Values are stored as given; nothing checks that the limits are ordered or that the
		// default lies between them.
		this.name = name;
		this.defaultValue = defaultValue;
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.decimalDigits = decimalDigits;
	} //========Parameter()===============

	public String getName() {
		return name;
	} //========getName()================

	public double getDefaultValue() {
		return defaultValue;
	} //========getDefaultValue()================

	public double getUpperLimit() {
		return upperLimit;
	} //========getUpperLimit()================

	public double getLowerLimit() {
		return lowerLimit;
	} //========getLowerLimit()================

	public int getDecimalDigits() {
		return decimalDigits;
	} //========getDecimalDigits()================
}
