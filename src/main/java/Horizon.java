/**
 * Holds one soil layer: its top and bottom depths, bulk density, an oc value, and the
 * water-content and conductivity curves that it delegates to. getK and getWaterContent turn a
 * pressure head into a value: they use the curve only for negative heads, return the saturated
 * value otherwise, and pass NaN straight through. The two shorter constructors chain into the full
 * one and derive bulk density from the saturated water content. duplicate rebuilds the layer
 * around new curve objects of the same kind. displayHorizon renders the layer as text that follows
 * the full constructor's argument layout.
 */
public class Horizon
{
	double depthTop;
	double depthBottom;
	double bulkDensity;
	double oc;

	Conductivity k;
	WaterContent wc;

	public Horizon(double depthTop, double depthBottom, double bulkDensity,
		double oc, WaterContent wc, Conductivity k)
	{
		this.depthTop = depthTop;
		this.depthBottom = depthBottom;
		this.bulkDensity = bulkDensity;
		this.oc = oc;

		this.k = k;
		this.wc = wc;
	}

	public Horizon(double depthBottom, WaterContent wc, Conductivity k)
	{
		this(0.0, depthBottom, wc, k);
	}

	public Horizon(double depthTop, double depthBottom, WaterContent wc,
		Conductivity k)
	{
		// Bulk density is derived as (1 - saturated water content) * 2.65, and oc is set to 0. For
		// example, a saturated water content of 0.45 gives 0.55 * 2.65 = 1.4575.
		this(depthTop, depthBottom, (1.0 - wc.getSatWC()) * 2.65, 0.0, wc, k);
	}

	public double getLength()
	{
		return this.depthBottom - this.depthTop;
	}

	public double getK(double h)
	{
		if(Double.isNaN(h) == true)
		{
			return h;
		}
		// Only a negative head goes through the unsaturated curve. A head of 0 or any positive
		// head returns the saturated conductivity, so getK(5.0) equals getSatK().
		return (h < 0.0) ? k.getK(h) : k.getSatK();
	}
	public double getSatK()
	{
		return k.getSatK();
	}

	public double getBulkDensity()
	{
		return bulkDensity;
	}

	public double getOC()
	{
		return oc;
	}

	public double getWaterContent(double h)
	{
		if(Double.isNaN(h) == true)
		{
			return h;
		}
		// This uses the same split as getK: negative heads go through the curve, while zero and
		// positive heads give the saturated water content.
		return (h < 0.0) ? wc.getWC(h) : wc.getSatWC();
	}

	public void setConductivity(Conductivity k)
	{
		this.k = k;
	}

	public void setWaterContent(WaterContent wc)
	{
		this.wc = wc;
	}

	public void setLength(double depthBottom)
	{
		// The one-argument form always resets the top to 0, so it also moves a layer that did not
		// start at the surface.
		this.depthTop = 0;
		this.depthBottom = depthBottom;
	}

	public void setLength(double depthTop, double depthBottom)
	{
		this.depthTop = depthTop;
		this.depthBottom = depthBottom;
	}

	public void setBulkDensity(double bulkDensity)
	{
		this.bulkDensity = bulkDensity;
	}

	public void setOC(double oc)
	{
		this.oc = oc;
	}
	
	/**
	 * Duplicates this horizon, and returns the duplicated horizon.
	 * 
	 * @return the duplicated horizon
	 */
	public Horizon duplicate() {
		Conductivity newCond;
		WaterContent newWC;

		// New curve objects are built, so the copy does not hold the same k and wc objects as this
		// horizon. Parameters are read by index 3, 1, 2 and passed to the constructor in that
		// order. Any conductivity that is neither Gardner nor Brooks is rebuilt as a
		// VanGenuchtenConductivity.
		if (k instanceof GardnerConductivity) {
			newCond = new GardnerConductivity(k.getParamValue(3), k
					.getParamValue(1), k.getParamValue(2), k.getEquationImage());
		} else if (k instanceof BrooksConductivity) {
			newCond = new BrooksConductivity(k.getParamValue(3), k
					.getParamValue(1), k.getParamValue(2), k.getEquationImage());
		} else {
			newCond = new VanGenuchtenConductivity(k.getParamValue(3), k
					.getParamValue(1), k.getParamValue(2), k.getEquationImage());
		}

		// Water content follows the same pattern with indices 3, 4, 1, 2. Any kind other than
		// Simmons or Brooks becomes a VanGenuchtenWaterContent.
		if (wc instanceof SimmonsWaterContent) {
			newWC = new SimmonsWaterContent(wc.getParamValue(3), 
					wc.getParamValue(4), wc.getParamValue(1),
					wc.getParamValue(2), wc.getEquationImage());
		} else if (wc instanceof BrooksWaterContent) {
			newWC = new BrooksWaterContent(wc.getParamValue(3), 
					wc.getParamValue(4), wc.getParamValue(1),
					wc.getParamValue(2), wc.getEquationImage());
		} else {
			newWC = new VanGenuchtenWaterContent(wc.getParamValue(3), 
					wc.getParamValue(4), wc.getParamValue(1),
					wc.getParamValue(2), wc.getEquationImage());
		}

		Horizon newHorizon = new Horizon(depthTop, depthBottom,
				bulkDensity, oc, newWC, newCond);
		return newHorizon;
	}
	
	/**
	 * The output lists the water-content and conductivity texts in the constructor's argument
	 * order, wc before k.
	 */
	public String displayHorizon() {
		String wcText;
		String kText;
		if (k instanceof GardnerConductivity) {
			kText = new String("GardnerConductivity(" + k.getParamValue(3) + ", "
					+ k.getParamValue(1) + ", " + k.getParamValue(2) + ")");
		} else if (k instanceof BrooksConductivity) {
			kText = new String("BrooksConductivity(" + k.getParamValue(3) + ", "
					+ k.getParamValue(1) + ", " + k.getParamValue(2) + ")");
		} else {
			kText = new String("VanGenuchtenConductivity(" + k.getParamValue(3)
					+ ", " + k.getParamValue(1) + ", " + k.getParamValue(2) + ")");
		}
		
		if (wc instanceof SimmonsWaterContent) {
			wcText = new String("SimmonsWaterContent(" + wc.getParamValue(3) + ", "
					+ wc.getParamValue(4) + ", " + wc.getParamValue(1) + ", "
					+ wc.getParamValue(2) + ")");
		} else if (wc instanceof BrooksWaterContent) {
			wcText = new String("BrooksWaterContent(" + wc.getParamValue(3) + ", "
					+ wc.getParamValue(4) + ", " + wc.getParamValue(1) + ", "
					+ wc.getParamValue(2) + ")");
		} else {
			wcText = new String("VanGenuchtenWaterContent(" + wc.getParamValue(3)
					+ ", " + wc.getParamValue(4) + ", " + wc.getParamValue(1) + ", "
					+ wc.getParamValue(2) + ")");
		}
		
		return ("Horizon(" + depthTop + ", " + depthBottom + ", " + bulkDensity
				+ ", " + oc + ", " + wcText + ", " + kText + ")");
	}
}
