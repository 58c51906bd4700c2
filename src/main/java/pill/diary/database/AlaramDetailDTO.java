/*
 * Plain holder for one alarm-settings row, with every field kept as a String. AlaramDetailDAO
 * reads password, snooze and tone from it and may rewrite the password.
 */
package pill.diary.database;

public class AlaramDetailDTO {

	private String ID, password, snooze, alaramTone;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSnooze() {
		return snooze;
	}

	public void setSnooze(String snooze) {
		this.snooze = snooze;
	}

	public String getAlaramTone() {
		return alaramTone;
	}

	public void setAlaramTone(String alaramTone) {
		this.alaramTone = alaramTone;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

}
