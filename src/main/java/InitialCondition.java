/**
 * Specifies the initial conditions for a simulation
 */
public class InitialCondition {
	public double[] x ;
	public double[] h;
	public double[] c;  //concentration
	public boolean isFinite;
	public boolean simChemical;
	public boolean isTotalConcentration;
	
	/**
	 * The arrays are kept by reference, so later changes the caller makes to them show up in this
	 * condition; isTotalConcentration keeps its default of false until setIsTotalConcentration is
	 * called.
	 */
	public InitialCondition(double[] x, double[] h, double[] c) {
		this.x = x;
		this.h = h;
		this.c = c;
		isFinite = true;
		simChemical = true;
	}
	
	public InitialCondition(double[] x, double[] h) {
		this.x = x;
		this.h = h;
		isFinite = true;
		simChemical = false;
		isTotalConcentration = false; 
	}
	
	/**
	 * Builds a one-point profile at position 0.0 that holds the single head and concentration.
	 */
	public InitialCondition(double h, double c, boolean isFinite) {
		x = new double[1];
		this.h = new double[1];
		this.c = new double[1];
		x[0] = 0.0;
		this.h[0] = h;
		this.c[0] = c;
		this.isFinite = isFinite;
		simChemical = true;
	}
	
	/**
	 * The scalar c is copied into one slot per entry of x, so the concentration array always
	 * matches x in length.
	 */
	public InitialCondition(double[] x, double[] h, double c, boolean isFinite) {
		this.x = x;
		this.h = h;
		this.c = new double[this.x.length];
		for(int i=0; i<this.x.length; i++) {
			this.c[i] = c;
		}
		this.isFinite = isFinite;
		simChemical = true;
	}
	
	/**
	 * No concentration array is made here, so c stays null and the condition carries potentials
	 * only.
	 */
	public InitialCondition(double h, boolean isFinite) {
		x = new double[1];
		this.h = new double[1];
		x[0] = 0.0;
		this.h[0] = h;
		this.isFinite = isFinite;
		simChemical = false;
		isTotalConcentration = false; 
	}
	
	public InitialCondition(double[] x, double[] h, boolean isFinite) {
		this.x = x;
		this.h = h;
		this.isFinite = isFinite;
		simChemical = false;
		isTotalConcentration = false; 
		
	}
	
	
	public void setIsTotalConcentration(boolean isTotalCencentration) {
		this.isTotalConcentration = isTotalCencentration;
	}
	/**
	 * For retrieving initial values for simulations with finite size domains
	 * @param x Positions of nodes
	 * @return Initial potentials
	 */
	public double[] getInitialPotentialArray(double[] x) {
		// Each node gets its head from Tools.linearInterpolateY over the stored (x, h) pairs, so
		// the output has one entry per requested node whatever the length of the stored profile.
		double[] initH = new double[x.length];
		for(int i=0; i < x.length; i++) {
			initH[i] =Tools.linearInterpolateY(x[i], this.x, h); 		
		}
		return initH;
	}

	/**
	 * For retrieving initial values for simulations with finite size domains
	 * @param xNodes Positions of nodes
	 * @return Initial concentrations
	 */
	public double[] getInitialConcentrationArray(double[] xNodes) {
		double[] initC = new double[xNodes.length];
		for(int i=0; i < xNodes.length; i++) {
			initC[i] =Tools.linearInterpolateY(xNodes[i], this.x, this.c); 		
		}
		return initC;
	}

	/**
	 * Turns stored total (bulk-soil) concentrations into solution concentrations by dividing each
	 * interpolated total by the water content plus bulk density times kd. For example, a total of
	 * 10 with water content 0.3, bulk density 1.5 and kd 0.2 gives 10 / (0.3 + 0.3) ≈ 16.67.
	 */
	public double[] getInitConcenArrayFromTotalConcentration(double[] xNodes,
			Soil soil, TransportProperties tp) {
		double[] initC = new double[xNodes.length];
		double hInit;
		// kd is indexed like xNodes, so kd[i] belongs to the node at xNodes[i].
		double[] kd = tp.getKdArray(xNodes, soil);
		for(int i = 0; i < xNodes.length; i++) {
			hInit = Tools.linearInterpolateY(xNodes[i], x, h);
			// The water content at the node's interpolated head is offset by 0.000005, passed
			// through Tools.formatDouble with 5 and 5, then parsed back to a double before it is
			// added to the sorption term.
			initC[i] = Tools.linearInterpolateY(xNodes[i], x, c)/ (Double.parseDouble(Tools.formatDouble(soil.horizon[soil.getHorizonIndex(xNodes[i])].wc.getWC(hInit) + 0.000005, 5, 5)) + soil.horizon[soil.getHorizonIndex(xNodes[i])].getBulkDensity()*kd[i]);
		}
		
		return initC;
	}
	
}
