/**
 * Snapshot of one run: node profiles of head, flux and optional solute, plus a time series at the
 * observation depth.
 */
public class Solution {

	public double[] z;
	public double[] h;
	public double[] fluxDensityWater;
	public double[] c;
	double[] fluxDensityChem;
	public double[] cumFluxWater;
	public double[] cumFluxChem;
	public double[] time;
	public double[] mp;
	public double[] q;
	public double[] con;
	public double[] fluxChem;
	public double[] massChem;
	public Soil s; 
	public TransportProperties tp;
	public double depth;
	public int nPointsSaved;
	public int nPoints;
	public double sinAngle;
	public boolean isFinite;

	private int nodeOfDepth;
	private int horizonIndexOfDepth;
	
	/**
	 * 
	 * Only water flow
	 */
	public Solution (int nPoints, double[] z, double[] h, double[] qWater, double[] cumQWater,
			Soil soil, double angle, double depth,
			double[] time, double[] mp, double[] q,
			int nPointsSaved, boolean isFiniteSoilColumn) {
		
		//Water relevant
		Horizon[] horizon = new Horizon[soil.nHorizons];
		// These arrays get nPoints+1 slots, but only indices 0..nPoints-1 are copied, so index
		// nPoints stays 0.
		this.z = new double[nPoints+1];
		this.h = new double[nPoints+1]; 
		this.fluxDensityWater = new double[nPoints+1]; 
		this.cumFluxWater = new double[nPoints+1];
		this.nPoints = nPoints;
		
		for (int k=0; k<nPoints; k++) {
			this.z[k] = z[k];
			this.h[k] = h[k];
			this.fluxDensityWater[k] = qWater[k];
			this.cumFluxWater[k] = cumQWater[k];
		}
		
		// With nPointsSaved of 0 or less, depth stays 0 and time, mp and q stay null. getMaxTime
		// then throws NullPointerException, and the depth lookups below use depth 0.
		if (nPointsSaved>0) {
			this.nPointsSaved = nPointsSaved;
			this.depth = depth;
			this.mp = new double[nPointsSaved+1];
			this.q = new double[nPointsSaved+1];
			this.time = new double[nPointsSaved+2];  // time must have length nPointsSaved+2.
			for (int k=0; k<nPointsSaved; k++) {
				this.time[k] = time[k];
				this.mp[k] = mp[k];
				this.q[k] = q[k];			
			}
			// time takes one entry more than mp and q. time[nPointsSaved] is the end time that
			// getMaxTime reads.
			this.time[nPointsSaved] = time[nPointsSaved];
		}
		
		// The Soil is rebuilt in a new horizon array from duplicate() results rather than holding
		// the caller's array.
		for (int l=0; l<soil.nHorizons; l++) {
			horizon[l] = soil.horizon[l].duplicate();
		}
		this.s = new Soil(soil.name, horizon);
		
		// angle is in degrees. 90 gives sinAngle 1 and 0 gives 0, which drops gravity from the
		// total potential.
		this.sinAngle = Math.sin(angle*Math.PI/180);
		this.horizonIndexOfDepth = soil.getHorizonIndex(this.depth);
		// This must run after z and nPoints are filled, since getClosestNode reads both.
		this.nodeOfDepth = getClosestNode(this.depth);
		this.isFinite = isFiniteSoilColumn;
	}
	
	
	/**
	 * 
	 * This is the constructor for water fluxes and solute transport
	 */
	public Solution (int nPoints, double[] z, double[] h, double[] qWater, double[] cumQWater,
			double[] c, double[] qChem, double[] cumQChem, Soil soil, TransportProperties tp,
			double angle, double depth, double[] time, double[] mp, double[] q,
			double[] con, double[] fluxChem, double[] massChem, int nPointsSaved, boolean isFiniteSoilColumn) {
		
		// Water part is set up first, then the chemical data is added
		this(nPoints, z, h, qWater, cumQWater, soil, angle, depth, time, mp, q, nPointsSaved, isFiniteSoilColumn);
		this.tp = tp;
		this.c = new double[nPoints+1];
		this.cumFluxChem = new double[nPoints+1];
		this.fluxDensityChem = new double[nPoints+1];
		for (int k=0; k<nPoints; k++) {
			this.c[k] = c[k];
			this.fluxDensityChem[k] = qChem[k];
			this.cumFluxChem[k] = cumQChem[k];
		}
		if (nPointsSaved>0){
			this.con = new double[nPointsSaved+1];
			this.fluxChem = new double[nPointsSaved+1];
			this.massChem = new double[nPointsSaved+1];
			for (int k=0; k<nPointsSaved; k++) {		
				this.con[k] = con[k];
				this.fluxChem[k] = fluxChem[k];
				this.massChem[k] = massChem[k];
			}
		}
	}
	
	/**
	 * Every array stays null here; only nPoints is set.
	 */
	public Solution(){
		this.nPoints = 0;
	}
	
	public double getMaxTime() {
		return(this.time[nPointsSaved]);
	}
	
	public double getWaterContent(int node) {
		int hLayer = s.getHorizonIndex(z[node]);
		return(getWaterContent(hLayer, node));		
	}
	
	public double getWaterContent(int horizonIndex, int node) {
		return(s.horizon[horizonIndex].wc.getWC(h[node]));
	}
	
	public double getWaterContentAtDepth(double depth) {
		// The horizon is the one found for the construction depth, whatever the argument is; the
		// argument goes to getWC as its head value.
		return(s.horizon[this.horizonIndexOfDepth].wc.getWC(depth));
	}
	
	public double getTotalPotential(int node) {
		// Pressure head minus sinAngle times z. For example, h -50, z 20 and angle 90 give -70.
		return(h[node] - sinAngle*z[node]);
	}
	
	public double getTotalPotential(double head, double loc) {
		return(head - sinAngle*loc);
	}
	
	public double getFluxDensity(int node) {
		return(this.fluxDensityWater[node]);
	}
	
	public double getFluxDensity(double depth) {
		int nodeLayer = getClosestNode(depth);
		return(this.fluxDensityWater[nodeLayer]);
	}
	
	public double getK(int node) {
		int hLayer = s.getHorizonIndex(z[node]);
		return(getK(hLayer, node));
	}
	
	public double getK(int horizonIndex, int node) {
		return(s.horizon[horizonIndex].getK(h[node]));
	}
	
	public double getKatDepth(double depth) {
		// The horizon comes from the construction depth; the argument goes to getK as its head
		// value.
		return(s.horizon[this.horizonIndexOfDepth].getK(depth));
	}
	
	public double getDrivingForceAtDepth(int node){
		// Here node indexes saved time points, since q and mp have nPointsSaved+1 slots.
		return(q[node]/getKatDepth(mp[node]));
	}
	
	public double getDrivingForce(int node) {
		// Zero conductivity yields Infinity or NaN, not an exception.
		return this.fluxDensityWater[node]/getK(node);
	}
	
	/**
	 * Assumes z increases with index. The result always lies in 0..nPoints-1, never the unused
	 * slot. Example: for z {0,10,20} and depth 14, the scan stops at node 2; |20-14|=6 >
	 * |10-14|=4, so node 1 is returned. Ties go to the upper node.
	 */
	public int getClosestNode(double depth) {
		int node = 1;
		
		/* This locates the node on or below the specified depth */
		while (node < nPoints && z[node] < depth) {
			node += 1;
		}

		// If all nodes are above depth, choose the lowest node
		if (node == nPoints){
			// A depth below every node, or nPoints of 1, gives nPoints-1.
			node--;
		} else {
			/* If node is below depth, see whether node above or at node is closer */
			node = Math.abs(z[node]-depth) < Math.abs(z[node-1]-depth) ? node : node-1;
		}
		
		return node;
	}

	public double getChemicalFluxDensity(double depth) {
		int nodeLayer = getClosestNode(depth);
		return(this.fluxDensityChem[nodeLayer]);
	}
	
	public double getChemicalFluxDensity(int node) {
		return(this.fluxDensityChem[node]);
	}
	
	public double getTotalConcentration(int node) {
		int horizonIndex = s.getHorizonIndex(z[node]);
		return(getTotalConcentration(horizonIndex, node));
	}
		
	public double getTotalConcentration(double depth) {
		return(getTotalConcentration(getClosestNode(depth)));
	}
	
	/**
	 * The value is (theta + bulk density * Kd) * c. For example, theta 0.3, bulk density 1.5 and
	 * Kd 0.2 give 0.6c. This needs tp and c, which only the solute constructor sets.
	 */
	public double getTotalConcentration(int horizonIndex, int node) {
		return((getWaterContent(horizonIndex, node) + 
				s.horizon[horizonIndex].getBulkDensity() * tp.getKd(z[node], s)) 
				* c[node]);
	}
	
	public double getTotalConcentrationAtTime(int timeIndex) {
		// Water content comes from the matric potential saved at this time, while the horizon
		// and Kd use this.depth itself.
		int horizonIndex = s.getHorizonIndex(this.depth);
		return (this.getWaterContentAtDepth(this.mp[timeIndex]) + 
				s.horizon[horizonIndex].getBulkDensity() * tp.getKd(this.depth, s)) 
				* this.con[timeIndex];
	}
	
	/**
	 *  This function sends a single array multiple strings of numerical data
	 *  NOTE that allRows is assumed to be an array of z-values.  It normally would be the array z[]
	 *  but Dx[] may be sent instead.  When allRows is z, its last element is skipped.
	 */	
	public String[] outputReportRows(double[] allRows, int[] wData, int[] cData) {
		String[] outData = null;
		String subData = null;
		int count, closest;
		// This needs nPointsSaved > 0, and every row carries the same end time.
		double time = RichardsEqn.displayTime(this.getMaxTime());
	
		// This is a reference comparison, so a copy of z is treated as observation depths.
		// Skipping z's last element leaves out the unused nPoints slot.
		if (allRows == this.z) {
			 outData = new String[allRows.length-1];
		} else {
			 outData = new String[allRows.length];
		}
	
		for (int i=0; i<outData.length; i++) {
			 closest = getClosestNode(allRows[i]);
			 outData[i] = Tools.formatDouble(time, 4,8) + ",";
			 
			 // Otherwise allRows holds the depth of observation
			 if (allRows == this.z) {
			 	outData[i] += (Tools.formatDouble(RichardsEqn.displayLength(z[closest]),5,9));
			 } else {
			 	outData[i] += (Tools.formatDouble(allRows[i],5,9));
			 }
				
			 if (wData != null) {
				 for (count=0; count<wData.length; count++) {
					// Codes are appended in the given order. An unknown code gives null, which
					// concatenation writes as "null".
					subData = getDesiredWaterData(wData[count], closest);
					outData[i] = outData[i] + "," + subData;
				 }
			 }
			 if (cData != null) {
				 for (count=0; count<cData.length; count++) {
					subData = getDesiredChemData(cData[count], closest);
				 	outData[i] = outData[i] + "," + subData;
				 }
			 }
		}
		return(outData);
	
	}
	
	/**
	 * 
	 * This assumes that the node is passed.
	 */	
	public String getDesiredWaterData(int type, int node) {
		
		String dataOut = null;
		switch (type) {
			case 0: // water content
				dataOut = Tools.formatDouble(this.getWaterContent(node), 3, 8);
				break;
			case 1: // pressure head
				// The 1E6 test is on the raw value before displayLength. Larger magnitudes switch
				// to exponent form to fit width 10.
				if (Math.abs(this.h[node]) <= 1E6) {
					dataOut = Tools.formatDouble(RichardsEqn.displayLength(this.h[node]), 3, 10);
				} else {
					dataOut= Tools.formatDouble(RichardsEqn.displayLength(this.h[node]),3,10,"E");
				}
				break;
			case 2: // total head
				if (Math.abs(this.getTotalPotential(node)) <= 1E6) {
					dataOut = Tools.formatDouble(RichardsEqn.displayLength(this.getTotalPotential(node)), 3, 10);
				} else {
					dataOut= Tools.formatDouble(RichardsEqn.displayLength(this.getTotalPotential(node)),3,10,"E");
				}
				break;
			case 3: // driving force
				dataOut = Tools.formatDouble(this.getDrivingForce(node), 3, 12, "E");
				break;
			case 4: // hydraulic conductivity
				dataOut = Tools.formatDouble(RichardsEqn.displayVelocity(this.getK(node)), 3, 12, "E");
				break;
			case 5: // flux density
				dataOut = Tools.formatDouble(RichardsEqn.displayVelocity(this.fluxDensityWater[node]), 3, 12, "E");
				break;
			case 6: // cumulative water flux
				dataOut = Tools.formatDouble(RichardsEqn.displayLength(this.cumFluxWater[node]), 3, 12, "E");
				break;
			default: // do nothing
		}
		return (dataOut);
	}
	
	/**
	 *  This function returns the actual data
	 */	
	public String getDesiredChemData(int type, int node) {
		
		String dataOut = null;
		switch (type) {
			case 0:
				dataOut = Tools.formatDouble(this.c[node], 3, 12, "E");
				break;
			case 1:
				// This uses the single RichardsEqn.kd, not the depth-dependent tp.getKd used for
				// total concentration.
				dataOut = Tools.formatDouble(this.c[node]*RichardsEqn.kd, 3, 12, "E");
				break;
			case 2:
				dataOut = Tools.formatDouble(this.getTotalConcentration(node), 3, 12, "E");
				break;
			case 3:
				dataOut = Tools.formatDouble(this.getChemicalFluxDensity(node), 3, 12, "E");
				break;
			case 4:
				dataOut = Tools.formatDouble(this.cumFluxChem[node], 3, 12, "E");
				break;
			default: // do nothing
		} 
		return (dataOut);
	}
	
}
