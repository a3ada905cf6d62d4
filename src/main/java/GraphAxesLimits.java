// This class holds the axis limits of a graph and whether they are chosen automatically.
class GraphAxesLimits {

	private double xMin, xMax, yMin, yMax;
	/**
	 * Limits start at 0.0 and are chosen automatically until setAuto(false). The setters do not
	 * check that a min is below its max.
	 */
	private boolean auto = true;
	
	public void setXmin(double xValue) {xMin = xValue;}
	public void setXmax(double xValue) {xMax = xValue;}
	public void setYmin(double yValue) {yMin = yValue;}
	public void setYmax(double yValue) {yMax = yValue;}
	public void setAuto(boolean autoValue) {auto = autoValue;}
	
	public double getXmin(){return xMin;}
	public double getXmax(){return xMax;}
	public double getYmin(){return yMin;}
	public double getYmax(){return yMax;}
	public boolean getAuto(){return auto;}

} // class GraphAxesLimits
