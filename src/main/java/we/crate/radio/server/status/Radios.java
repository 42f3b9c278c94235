/*
 * Plain holder for one stored station, filled through its constructors or setters; the id stays 0
 * unless given.
 */
package we.crate.radio.server.status;

/**
 * A saved radio station: its row id, its name and the combined "server:port,version,SID" string.
 */
public class Radios {

	int _id;
	String _name;
	String _serverip;

	public Radios() {
	}

	public Radios(String name, String serverip) {
		this._name = name;
		this._serverip = serverip;
	}

	public Radios(int id, String name, String serverip) {
		this._id = id;
		this._name = name;
		this._serverip = serverip;
	}

	public int getID() {
		return this._id;
	}

	public void setID(int id) {
		this._id = id;
	}

	public String getName() {
		return this._name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getServerip() {
		return this._serverip;
	}

	public void setServerip(String serverip) {
		this._serverip = serverip;
	}
}
