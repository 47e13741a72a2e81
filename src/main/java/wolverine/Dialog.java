/*
 * Pairs an id with a text line and a roleHead value.
 */
package wolverine;

class Dialog {

	public int id;
	public String line;
	public int roleHead;

	Dialog(int id, String line, int roleHead) {
		this.id = id;
		this.line = line;
		this.roleHead = roleHead;
	}
}
