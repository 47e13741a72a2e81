/*
 * Base class for moving game objects. It keeps a pixel position plus a fixed-point copy, moves by
 * a per-second velocity each frame, can take back the last step, and tests a ground box and a body
 * box against rectangles. World calls ini or reset, then cycle each frame, then undoMove when the
 * new ground box hits a wall. nextLinked chains actors inside an ActorPool, and the kind tests
 * read only id number ranges.
 */
package wolverine;

import javax.microedition.lcdui.Graphics;

/** 角色与物件的基类：定点数位置与速度(像素/秒)，碰撞框，池链表 */
public abstract class Actor
{
	/**
	 * Fixed-point values carry 12 fraction bits, so one pixel is 4096 units.
	 */
	public static final int FP_SHIFT = 12;

	protected World world;
	public int id;
	public int x;
	public int y;
	public int w;//地面框半宽
	public int d;//地面框深度
	protected int h;//身高
	public int xVel;//行走速度
	public int yVel;
	/**
	 * xFP and yFP are the real position: cycle rebuilds x and y from them, so writing x or y
	 * directly is lost on the next cycle unless setPos is used.
	 */
	protected int xFP;
	protected int yFP;
	/**
	 * Position before the last cycle. undoMove uses it, and World's wall check compares it with
	 * xFP/yFP to see whether the actor moved at all.
	 */
	protected int lastXFP;
	protected int lastYFP;
	private int curVelX;//当前速度
	private int curVelY;
	public boolean collide;
	public boolean visible;
	protected boolean actorMoveWin;
	Actor nextLinked;//池中的下一个

	public Actor(World world) {
		this.world = world;
	}

	/** 放置到(x,y)并激活；其余参数是地图层的索引与初始值，这里不再使用 */
	public void ini(Object lib, int x, int y, int idx, int group, int motion, int iniW, int iniD) {
		setPos(x, y);
		// Matching the last position to the new one means an undoMove right after ini stays at the
		// new place instead of jumping back.
		lastXFP = xFP;
		lastYFP = yFP;
		setVel(0, 0);
		visible = true;
		collide = true;
	}

	public void reset() {
		setVel(0, 0);
		lastXFP = xFP;
		lastYFP = yFP;
	}

	/** 按速度积分 ms 毫秒 */
	public void cycle(long ms) {
		lastXFP = xFP;
		lastYFP = yFP;
		// Pixels per second times milliseconds, in fixed point. For example curVelX 80 over 50 ms
		// gives (80<<12)*50/1000 = 16384, which is 4 pixels. The long cast keeps large spans from
		// overflowing int, and the division truncates toward zero.
		xFP += (int) (((long) curVelX << FP_SHIFT) * ms / 1000);
		yFP += (int) (((long) curVelY << FP_SHIFT) * ms / 1000);
		// An arithmetic shift floors, so a slightly negative fixed-point value gives x = -1, not
		// 0.
		x = xFP >> FP_SHIFT;
		y = yFP >> FP_SHIFT;
	}

	/** 撤销本帧的位移 */
	public final void undoMove(boolean undoX, boolean undoY) {
		// Each axis can be restored alone, which lets World try sliding along a wall before
		// undoing the whole step.
		if (undoX) {
			xFP = lastXFP;
			x = xFP >> FP_SHIFT;
		}
		if (undoY) {
			yFP = lastYFP;
			y = yFP >> FP_SHIFT;
		}
	}

	public final void setVel(int vx, int vy) {
		curVelX = vx;
		curVelY = vy;
	}

	public final void setVelX(int vx) {
		curVelX = vx;
	}

	public final void setVelY(int vy) {
		curVelY = vy;
	}

	public final int getVelX() {
		return curVelX;
	}

	public final int getVelY() {
		return curVelY;
	}

	public final void setPos(int x, int y) {
		this.x = x;
		this.y = y;
		xFP = x << FP_SHIFT;
		yFP = y << FP_SHIFT;
	}

	public final boolean isPlayer() {
		return this == world.player;
	}

	public final boolean isEnemyFish() {
		// Kind comes from the last two digits of an id in 100 to 999: 1 to 49 here, 50 to 79 for
		// isEnemyHead, 80 to 99 for isEnemyBoss. An id such as 300 matches none of them.
		return World.isImgRole(id) && id % 100 > 0 && id % 100 < 50;
	}

	public final boolean isEnemyHead() {
		return World.isImgRole(id) && id % 100 >= 50 && id % 100 < 80;
	}

	public final boolean isEnemyBoss() {
		return World.isImgRole(id) && id % 100 >= 80;
	}

	public final boolean isMobileChest() {
		return id >= 1000 && id <= 1999;
	}

	public final boolean isMobileGate() {
		return id >= 2000 && id <= 2999;
	}

	public final boolean isMobileThorn() {
		return id >= 3000 && id <= 3999;
	}

	/** 退出游戏：不再绘制、不再受击 */
	public void deactivate() {
		visible = false;
		collide = false;
		setVel(0, 0);
	}

	public final Actor getNextLinked() {
		return nextLinked;
	}

	/** 地面框(x-w, y-d, 2w, d)与矩形相交 */
	public final boolean motionCollideWith(int rx, int ry, int rw, int rh) {
		// x is the centre of the box and y its lower edge; World also uses this box for walls and
		// guard zones.
		return Box.isIntersectingRect(x - w, y - d, w * 2, d, rx, ry, rw, rh);
	}

	/** 身体框(x-w, y-h, 2w, h)与攻击矩形相交 */
	public final boolean actionCollideWith(int rx, int ry, int rw, int rh) {
		// Same width as the ground box but h pixels tall; World.checkActionCol tests attack
		// rectangles against it.
		return Box.isIntersectingRect(x - w, y - h, w * 2, h, rx, ry, rw, rh);
	}

	public abstract void render(Graphics g, int startX, int startY);

	public abstract void suicide();

	public abstract void setAction(int action, boolean loop);
}
