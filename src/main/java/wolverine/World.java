package wolverine;

import com.studio.motionwelder.MSpriteData;

import javax.microedition.lcdui.Graphics;

/** 世界：地图、镜头、碰撞、战区 */
public class World {

	private Screen screen;
	public Role player;

	public static Skill[] skillInfoLibs;
	public static int[] skillInfoIds;

	public Actor[] actorPtrLib;
	public ActorPool enemyPool;

	public InfoLib[] roleInfoLibs;
	public MSpriteData[] roleImageLibs;
	public Chest[] chestInfoLibs;
	public MSpriteData[] chestImageLibs;
	public int[] chestImageIds;
	public MSpriteData[] gateImageLibs;
	public Gate[] mapGateInfoLibs;
	public int[] rebornInfoIds;
	public Reborn[] rebornInfoLibs;
	public Script[] scripts;
	public int[] scriptIds;
	public int[] scriptDoneIds;
	public Dialog[] scriptDialogs;
	public int[][] questMapIds;

	public boolean[] mapOpened;
	public MapPiece[][] mapPieces3;
	public int[] mapPieces3Lens;
	public MapPiece[][] mapPieces4;
	public int[] motionAreaLens;
	public int[] battleLens;
	public int[][] rebornLens;
	public int[][] scriptLens;

	public Battle[] mapBattles;
	public int[] mapBattleState;
	public boolean mapBattleEnable;
	public boolean mapPatrol;
	public boolean noMoreBoss;
	public int roleScenaId;
	public int roleScenaTrig = -1;
	public int roleScenaScript;

	public int roleMainW, roleMainD, roleMainH, roleMainVelX, roleMainVelY;
	public int roleFishW, roleFishD, roleFishH, roleFishVelX, roleFishVelY;
	public int roleHeadW, roleHeadD, roleHeadH, roleHeadVelX, roleHeadVelY;
	public int roleBossW, roleBossD, roleBossH, roleBossVelX, roleBossVelY;
	public int roleFlyVelX, roleFlyVelY1, roleFlyVelY2;
	public int disPeace;
	public int playerSPGain;
	public int playerStrikeDamageBase;
	public int playerStrikeDamageStep;
	public int playerSkillRangeStep;
	public int playerMusouRangeStep;
	public int headDropW;
	public int headDropH;

	public int winX;
	public int winY;
	public int winOffX;
	public int winOffY;
	public int winShaX;
	public int winShaY;
	public boolean showBack;
	public int backColor;
	public boolean scrFrame;
	public Goblin upgradeGoblin;
	public int mapCW;
	public int mapCH;
	public int mapCD;

	public boolean senBattle;
	public Goblin senBodyGoblin;
	public Goblin senArmsGoblin;
	public int senPosX;
	public int senPosY;
	public int senState;
	public boolean rigorChange;
	public long rigorTime;
	public long rigorDura;

	public World(Screen screen, int winW, int winH) {
		this.screen = screen;
		actorPtrLib = new Actor[1];
		enemyPool = new ActorPool();
	}

	public static boolean isImgRole(int pieceId) {
		return pieceId >= 100 && pieceId <= 999;
	}

	public final int genAryIdx(int v, int[] ary) {
		return Screen.genAryIdx(v, ary);
	}

	public void cycle(long ms) {
	}

	public void render(Graphics g) {
	}

	public void renderMap(Graphics g, int cx, int cy) {
	}

	public void updateGroundPos() {
	}

	public boolean checkMotionCol(Role r, int x, int y, int w, int h) {
		return false;
	}

	public void checkActionCol(Role attacker, int rangeH) {
	}

	public void checkGroundCol(Role attacker, int range, int level) {
	}

	public void battle(Role dead) {
	}

	public void reborn(Battle b) {
	}

	public void shutGates() {
	}

	public void playerUpdate() {
	}

	public Mobile getMobileFromPool() {
		return new Mobile(screen, this);
	}

	public void releaseMobile(Mobile m) {
	}

	public void addActorLib(Actor a) {
	}

	public void arrangeIdxLib() {
	}

	public void clearMap() {
	}

	public void free() {
	}
}
