/**
 * Models a soil profile as an ordered array of horizons: depth-based lookups go through
 * getHorizonIndex to pick one horizon and delegate to it, and the profile length is the sum of the
 * horizon lengths.
 */
public class Soil {
	public String name;
	public int nHorizons;
	public Horizon horizon[];
	
	/**
	 * Stores the given array without copying; nHorizons is taken from its length.
	 */
	public Soil(String n, Horizon[] h) {
		name = n;
		nHorizons = h.length;
		horizon = h;
	}
	
	public Soil(String n, double t, double b, double pF, WaterContent wc,
			Conductivity k) {
		name = n;
		nHorizons = 1;
		horizon = new Horizon[nHorizons];
		horizon[0]=new Horizon(0.0, t, b, pF, wc, k);
	}

	public Soil(String n, double b, WaterContent wc, Conductivity k) {
		name = n;
		nHorizons = 1;
		horizon = new Horizon[nHorizons];
		horizon[0]=new Horizon(b, wc, k);
	}

	public double getLength() {
		double l=0.0;
		for (int i=0;i<nHorizons;i++)
			l+=horizon[i].getLength();
		return l;
	}
	
	public double getConductivity(double referenceDepth,double pressureHead) {
		return horizon[getHorizonIndex(referenceDepth)].getK(pressureHead);
	}
	
	public double getOrganicCarbon(double referenceDepth) {
		return horizon[getHorizonIndex(referenceDepth)].getOC();
	}
	
	public double getWaterContent(double referenceDepth, double pressureHead) {
		return horizon[getHorizonIndex(referenceDepth)].getWaterContent(pressureHead);
	}
	
	/**
	 * Returns the first horizon whose depthBottom is at least the depth, else the last. With
	 * bottoms 30 and 80: depth 30 → 0, 50 → 1, 100 → 1; with no horizons it returns −1.
	 */
	public int getHorizonIndex(double depthFromTheSurface) {
		int i=0;
		while (i<nHorizons) {
			if (horizon[i].depthBottom >= depthFromTheSurface) break;
			i++;
		}
		if (i<nHorizons) return i;
		else return nHorizons-1;
	}
	
	
	public String displaySoil() {
		String text = new String(name+":\r\n");
		for (int i=0;i<nHorizons;i++) {
			text = text + horizon[i].displayHorizon()+"\r\n";
		}
		return text;
	}

}
