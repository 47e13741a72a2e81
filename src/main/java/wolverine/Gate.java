/*
 * Holds an id, a linked map id and gate id, plus pos2Gate and dis2Gate values.
 */
package wolverine;

class Gate {

	public int id;
	public int linkMapId;
	public int linkGateId;
	public int pos2Gate;
	public int dis2Gate;

	/**
	 * Leaves every field at zero.
	 */
	Gate() {
	}

	Gate(int id, int linkMapId, int linkGateId, int pos2Gate, int dis2Gate) {
		this.id = id;
		this.linkMapId = linkMapId;
		this.linkGateId = linkGateId;
		this.pos2Gate = pos2Gate;
		this.dis2Gate = dis2Gate;
	}
}
