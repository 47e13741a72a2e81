/*
 * Plain record for one map layer entry: id, info and add numbers plus a rectangle. World reuses it
 * for objects, walls, battle zones, respawn areas and script references.
 */
package wolverine;

class MapPiece {

	public int id;
	public int info;
	public int add;
	public int x;
	public int y;
	public int w;
	public int h;

	MapPiece(int id, int info, int add, int x, int y, int w, int h) {
		this.id = id;
		this.info = info;
		this.add = add;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
