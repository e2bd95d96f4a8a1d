/*
 * Mutable holder for a set of activity statistics: three counters as ints and eleven measures as
 * doubles. Each field has its own getter and setter, with no logic between them. No value is
 * computed here, so any totals, averages or unit conversions must already be applied by whoever
 * fills the object.
 */
package tracker.tech.library.network.models;

public class ResponseStatistics {

	/**
	 * All fourteen fields default to 0 until a setter runs, so a value that was never set reads
	 * the same as a real zero.
	 */
	private int IncidentBoost;
	private int IncidentBraking;
	private double MaxSpeed;
	private double TrafficJam;
	private double DriveDist;
	private double RunDist;
	private double WalkDist;
	private double StayAtPlace;
	private int CallPhone;
	private double CyclDist;
	private double TimeTogether;	
	private double DriveTime;
	private double SpendAtHome;
	private double SpendAtOffice;
	
	public double getStayAtPlace() {
	    return StayAtPlace;
	}

	/**
	 * Setters store the value as given with no range check, so negatives or NaN pass through
	 * unchanged to any reader.
	 */
	public void setStayAtPlace(double value) {
	    this.StayAtPlace = value;
	}
	
	public double getWalkDist() {
	    return WalkDist;
	}

	public void setWalkDist(double value) {
	    this.WalkDist = value;
	}	
	
	public double getRunDist() {
	    return RunDist;
	}

	public void setRunDist(double value) {
	    this.RunDist = value;
	}

	public double getDriveDist() {
	    return DriveDist;
	}

	public void setDriveDist(double value) {
	    this.DriveDist = value;
	}

	public double getMaxSpeed() {
	    return MaxSpeed;
	}

	public void setMaxSpeed(double value) {
	    this.MaxSpeed = value;
	}

	public double getTrafficJam() {
	    return TrafficJam;
	}

	public void setTrafficJam(double value) {
	    this.TrafficJam = value;
	}

	public int getIncidentBraking() {
	    return IncidentBraking;
	}

	public void setIncidentBraking(int value) {
	    this.IncidentBraking = value;
	}

	public int getIncidentBoost() {
	    return IncidentBoost;
	}

	public void setIncidentBoost(int value) {
	    this.IncidentBoost = value;
	}

	public int getCallPhone() {
	    return CallPhone;
	}

	public void setCallPhone(int value) {
	    this.CallPhone = value;
	}

	public double getDriveTime() {
		return DriveTime;
	}

	public void setDriveTime(double driveTime) {
		DriveTime = driveTime;
	}

	public double getTimeTogether() {
		return TimeTogether;
	}

	public void setTimeTogether(double timeTogether) {
		TimeTogether = timeTogether;
	}	
	
	public double getCyclDist() {
		return CyclDist;
	}

	public void setCyclDist(double cyclDist) {
		CyclDist = cyclDist;
	}
	
	public double getSpendAtHome() {
		return SpendAtHome;
	}

	public void setSpendAtHome(double spendAtHome) {
		SpendAtHome = spendAtHome;
	}

	public double getSpendAtOffice() {
		return SpendAtOffice;
	}

	public void setSpendAtOffice(double spendAtOffice) {
		SpendAtOffice = spendAtOffice;
	}

}
