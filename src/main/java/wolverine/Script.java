/*
 * Pairs a script id with its command lines, which Lib.call runs one line at a time.
 */
package wolverine;

class Script {

	public int id;
	public String[] scriptLines;

	Script(int id, String[] scriptLines) {
		this.id = id;
		this.scriptLines = scriptLines;
	}
}
