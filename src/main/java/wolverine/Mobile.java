/*
 * Runs map objects that are chests, gates or thorns, and the items a chest scatters when it opens.
 * ini chooses the image and info libraries by kind, and cycle advances the animation on every
 * tick. Once an opened chest has played its animation, it takes objects from the world pool,
 * spreads them around itself and releases itself. A dropped item drifts toward a nearby player.
 * When it touches the player it changes the shared Screen counters or the player's stats, queues a
 * pick-up message and returns to the pool.
 */
package wolverine;

import javax.microedition.lcdui.Graphics;

public class Mobile extends Actor {
	/**
	 * Shared game state that pick-ups change: item and book counts, rage timers, experience and
	 * the pick-up message queue.
	 */
	private Screen screen;
	public Goblin mobGoblin;
	public int curFace;
	public int xFace;
	public int yFace;
	public static final int FACE2R = 1;
	public static final int FACE2L = 2;
	public static final int FACE2D = 3;
	public static final int FACE2U = 4;
	public int subAnima;
	public int mobAction;
	public static final int CHEST_STOP = 0;
	public static final int CHEST_OPEN = 1;
	/**
	 * Stays null for dropped items, because cycle gives them an info index of -1.
	 */
	public Chest chestInfoLib;
	public Gate gateInfoLib;
	public Thorn thornInfoLib;
	public int infoLibIdx;
	public int imageLibIdx;
	/**
	 * Selects the pick-up effect in the switch inside cycle; 11 and values above 13 do nothing.
	 */
	public int inf;
	public int add;
	/**
	 * Half-sizes of the box around a dropped item inside which it starts moving toward the player.
	 */
	public int mobGuardW;
	public int mobGuardH;
	public int mobVelX;
	public int mobVelY;

	public Mobile(Screen screen, World world) {
		super(world);
		mobGuardW = 80;
		mobGuardH = 40;
		mobVelX = 38;
		mobVelY = 20;
		this.screen = screen;
	}

	/**
	 * mobAction must be set before this call, because the chest animation is built from it; cycle
	 * sets it on each dropped item for that reason. For gates the action comes from subAnima
	 * instead.
	 */
	public final void ini(int id, int infoLibIdx, int imageLibIdx, int x, int y) {
		this.id = id;
		chestInfoLib = null;
		gateInfoLib = null;
		this.infoLibIdx = infoLibIdx;
		this.imageLibIdx = imageLibIdx;
		if (isMobileChest()) {
			mobGoblin = new Goblin(world.chestImageLibs[this.imageLibIdx],
					mobAction, 0);
			if (this.infoLibIdx < 0)
				chestInfoLib = null;
			else
				chestInfoLib = world.chestInfoLibs[this.infoLibIdx];
		} else if (isMobileGate()) {
			mobAction = subAnima * 2 + 1;
			mobGoblin = new Goblin(world.gateImageLibs[this.imageLibIdx],
					mobAction, 0);
			gateInfoLib = world.mapGateInfoLibs[this.infoLibIdx];
		}
		xFace = FACE2R;
		yFace = FACE2D;
		curFace = xFace;
		super.ini(null, x, y, 0, 0, 0, 1000, 0);
	}

	public final void reset() {
		super.reset();
	}

	public final void cycle(long systemClock) {
		super.cycle(systemClock);
		mobGoblin.cycle(systemClock);
		if (isMobileChest() && mobAction == CHEST_OPEN
				&& mobGoblin.getCycleTotal() > 0) {
			// Spawns one item for each entry of the chest's info library. Each item is placed at
			// random within world.headDropW by world.headDropH, centred on the chest.
			for (int i = 0; i < chestInfoLib.len; i++) {
				int tmpInfoLibIdx = -1;
				int tmpImageLibIdx = world.genAryIdx(chestInfoLib.imageIds[i],
						world.chestImageIds);
				Mobile dropped = world.getMobileFromPool();
				dropped.mobAction = chestInfoLib.subAnimas[i] - 1;
				dropped.inf = chestInfoLib.inf[i];
				dropped.add = chestInfoLib.adds[i];
				dropped.ini(
						chestInfoLib.id,
						tmpInfoLibIdx,
						tmpImageLibIdx,
						Box.getRand(x - world.headDropW / 2,
								x + world.headDropW / 2),
						Box.getRand(y - world.headDropH / 2,
								y + world.headDropH / 2));
				world.addActorLib(dropped);
			}
			// Runs once after all drops are added, then the chest gives up its pool slot.
			world.arrangeIdxLib();
			world.releaseMobile(this);
		}
		if ((isMobileChest() && mobAction > CHEST_OPEN)
				|| (isMobileGate() && mobAction == subAnima * 2 + 1)
				|| isMobileThorn()) {
			if (isMobileChest() && mobAction > CHEST_OPEN) {
				// Example: chest at (100,50), player at (150,60) with w 20 and d 10. Here |dx| 50
				// < 80 and |dy| 10 < 40, so the item is in range. 100 < 130 gives a velocity of
				// +38, and 50 < 50 is false, so there is no vertical pull.
				if (Math.abs(x - world.player.x) < mobGuardW && ((Math
						.abs(y - world.player.y)) < mobGuardH)) {
					int tmpX = 0;
					int tmpY = 0;
					// Within the player's width or depth the item stops on that axis instead of
					// overshooting.
					if (x < world.player.x - world.player.w) {
						tmpX = mobVelX;
					} else {
						if (x > world.player.x + world.player.w) {
							tmpX = -mobVelX;
						}
					}
					if (y < world.player.y - world.player.d) {
						tmpY = mobVelY;
					} else {
						if (y > world.player.y + world.player.d) {
							tmpY = -mobVelY;
						}
					}
					setVel(tmpX, tmpY);
				} else {
					setVel(0, 0);
				}
			}
			// Tests each position rectangle of the current frame, offset by the item's position.
			// The first one that touches the player ends the scan.
			int nPosition = mobGoblin.gplayer.getNumberOfPositionRect();
			for (int i = 0; i < nPosition; i++) {
				int[] bBox = mobGoblin.gplayer.getPositionRect(i);
				if (world.player.motionCollideWith(x + bBox[0], y + bBox[1], bBox[2],
						bBox[3])) {
					if (isMobileChest()) {
						switch (inf) {
						case 1:
							screen.hpItem++;
							if (screen.hpItem > 99){
								screen.hpItem = 99;
							}
							world.player.showPick = true;
							world.player.pickGoblin.setAction(0, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[0];
							break;
						case 2:
							// Example: hpMax 100 and hp 70 gives 120, which is capped to 100.
							world.player.hp += world.player.infoLib.hpMax / 2;
							if (world.player.hp > world.player.infoLib.hpMax) {
								world.player.hp = world.player.infoLib.hpMax;
							}
							world.player.showPick = true;
							world.player.pickGoblin.setAction(1, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[1];
							break;
						case 3:
							world.player.hp = world.player.infoLib.hpMax;
							world.player.showPick = true;
							world.player.pickGoblin.setAction(1, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[2];
							break;
						case 4:
							screen.spItem++;
							if (screen.spItem > 99){
								screen.spItem = 99;
							}
							world.player.showPick = true;
							world.player.pickGoblin.setAction(0, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[3];
							break;
						case 5:
							world.player.sp += world.player.infoLib.spMax / 2;
							if (world.player.sp > world.player.infoLib.spMax) {
								world.player.sp = world.player.infoLib.spMax;
							}
							world.player.showPick = true;
							world.player.pickGoblin.setAction(2, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[4];
							break;
						case 6:
							world.player.sp = world.player.infoLib.spMax;
							world.player.showPick = true;
							world.player.pickGoblin.setAction(2, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[5];
							break;
						case 7:
							screen.rageState = true;
							// Adds 30000 to both rage counters, so repeated pick-ups stack.
							screen.rageSecs += 30000L;
							screen.rageDura += 30000L;
							world.player.rageState = true;
							world.player.showPick = true;
							world.player.pickGoblin.setAction(0, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[6];
							break;
						case 8:
							screen.hpBook++;
							// add holds the drop id. The matching saved drop count for this book
							// column goes down, but never below zero.
							int tmpIdx = world.genAryIdx(add, screen.gameDropIds);
							if(screen.gameDropSave[tmpIdx][0] > 0){
								screen.gameDropSave[tmpIdx][0]--;
							}
							world.playerUpdate();
							world.player.showPick = true;
							world.player.pickGoblin.setAction(0, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[7];
							break;
						case 9:
							screen.spBook++;
							int tmpIdxsp = world.genAryIdx(add, screen.gameDropIds);
							if(screen.gameDropSave[tmpIdxsp][1] > 0){
								screen.gameDropSave[tmpIdxsp][1]--;
							}
							world.playerUpdate();
							world.player.showPick = true;
							world.player.pickGoblin.setAction(0, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[8];
							break;
						case 10:
							screen.strikeBook++;
							int tmpIdxex = world.genAryIdx(add, screen.gameDropIds);
							if(screen.gameDropSave[tmpIdxex][2] > 0){
								screen.gameDropSave[tmpIdxex][2]--;
							}
							
							world.player.showPick = true;
							world.player.pickGoblin.setAction(0, true, true);
							screen.pickInf[screen.pickInfTail] = screen.pickTips[9];
							break;
							
						case 12:
						case 13:
							int tmpLev = screen.playerLv;
							// Allows at most one level per pick-up. Example: base 100, step 50,
							// level 2 gives a threshold of 200. Exp 190 plus 30 is 220, which
							// leaves 20 at level 3.
							screen.playerExp += add;
							if (screen.playerExp >= (screen.playerExpBase + screen.playerExpStep
									* screen.playerLv)) {
								screen.playerExp -= (screen.playerExpBase + screen.playerExpStep
										* screen.playerLv);
								screen.playerLv++;
								screen.playerUpgrade++;
							}
							world.player.showPick = true;
							world.player.pickGoblin.setAction(0, true, true);
							// The message shows the gained amount, or the new level plus one after
							// a level-up.
							if (screen.playerLv == tmpLev) {
								screen.pickInf[screen.pickInfTail] = screen.pickTips[10]
										+ add;
							} else {
								screen.pickInf[screen.pickInfTail] = screen.pickTips[13]
										+ (screen.playerLv + 1);
								world.player.showUpgrade = true;
								world.playerUpdate();
							}
							break;
						default:
							break;
						}
						// advance the circular pick-info queue, never letting tail catch up with head
						screen.pickTimes[screen.pickInfTail] = System
								.currentTimeMillis();
						// Example: length 5, head 0, tail 4. The tail wraps to 0, hits the head
						// and goes back to 4, so the next message overwrites slot 4.
						screen.pickInfTail++;
						if (screen.pickInfTail == screen.pickInf.length) {
							screen.pickInfTail = 0;
							if (screen.pickInfTail == screen.pickInfHead) {
								screen.pickInfTail = screen.pickInf.length - 1;
							}
						}
						if (screen.pickInfTail == screen.pickInfHead) {
							screen.pickInfTail--;
						}
						world.releaseMobile(this);
						break;
					}
					break;
				}
			}
		}
	}

	public final void render(Graphics g, int x, int y) {
		// Turns world coordinates into screen coordinates: it subtracts the camera position and
		// adds the window and world.winShaX/winShaY offsets.
		mobGoblin.draw(g, this.x - x + world.winOffX + world.winShaX, this.y
				- y + world.winOffY + world.winShaY);
	}

	public final void suicide() {
		world.releaseMobile(this);
	}

	/**
	 * Only right and left facing reach the animation, and the boolean tells it which way to face.
	 * For other facings only mobAction changes.
	 */
	public final void setAction(int action, boolean isAutoAvatar) {
		if (curFace == FACE2R) {
			mobGoblin.setAction(action, isAutoAvatar, true);
		} else if (curFace == FACE2L) {
			mobGoblin.setAction(action, isAutoAvatar, false);
		}
		mobAction = action;
	}
}
