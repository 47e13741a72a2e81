/*
 * Holds one battle zone of a map: its guard and patrol rectangles, a respawn list, scripts, and a
 * state that World moves from 0 to 2 or 3.
 */
package wolverine;

class Battle {

	public int state;
	public MapPiece guardArea;
	public MapPiece patrolArea;
	public Reborn[] reborns;
	public MapPiece[] scripts;

	Battle(MapPiece guardArea, MapPiece patrolArea, Reborn[] reborns, MapPiece[] scripts) {
		this.guardArea = guardArea;
		this.patrolArea = patrolArea;
		this.reborns = reborns;
		this.scripts = scripts;
	}
}
