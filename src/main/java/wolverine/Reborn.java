/*
 * Holds one enemy spawn group: the enemy role ids and image ids, rebirth position and distance
 * settings, and trigger arrays. It also holds counters for trigger and enemy progress.
 */
package wolverine;

class Reborn {
	public int id;
	public int x;
	public int y;
	public int w;
	public int h;

	public int enemyLen;
	public int[] roleInfIds;
	public int enemyImageIds[];
	public int pos2Reborn;
	public int dis2Reborn;

	public int[] trigDone;
	public int[] trigInfo;
	public int trigIdx;
	public int enemyTrig;
	public int enemyIdx;
	public int enemyDone;
	public int enemyBorn;

	Reborn(int id, int enemyLen, int[] enemies, int[] enemyImageLibIdxes,
			int pos2Reborn, int dis2Reborn, int[] trigDone, int[] trigInfo) {
		this.id = id;
		this.enemyLen = enemyLen;
		roleInfIds = enemies;
		enemyImageIds = enemyImageLibIdxes;
		this.pos2Reborn = pos2Reborn;
		this.dis2Reborn = dis2Reborn;
		this.trigDone = trigDone;
		this.trigInfo = trigInfo;
	}

	/**
	 * Copies only the configuration fields. The arrays are the same objects, so trigDone changes
	 * show in both. Position, size and the progress counters start at zero.
	 */
	Reborn(Reborn r) {
		id = r.id;
		enemyLen = r.enemyLen;
		roleInfIds = r.roleInfIds;
		enemyImageIds = r.enemyImageIds;
		pos2Reborn = r.pos2Reborn;
		dis2Reborn = r.dis2Reborn;
		trigDone = r.trigDone;
		trigInfo = r.trigInfo;
	}
}
