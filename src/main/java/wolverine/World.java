/*
 * Owns the game data and the state of the current quest. The constructor parses world.txt into
 * data arrays, each with a parallel id array searched through genAryIdx. load(quest) copies the
 * quest's map templates, builds Battle objects, lays the maps on a grid joined by pairs of gates,
 * and enters map 0. Each frame, cycle moves the actors in actorPtrLib, pushes them out of walls,
 * and handles thorns, gates, guard zones and the camera; render draws the floor, walls and
 * y-sorted actors. Enemies come from enemyPool and objects from the reusing mobilePool, and
 * changing maps releases both.
 */
package wolverine;

import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 世界：数据、随机地图、镜头、碰撞、战区 */
public class World {

	private Screen screen;
	public Role player;

	//数据
	public static Skill[] skillInfoLibs = new Skill[0];
	/**
	 * The skill tables are static, so one World's data is visible to all code; they are rebuilt
	 * after every skill line.
	 */
	public static int[] skillInfoIds = new int[0];
	public InfoLib[] roleInfoLibs;
	public int[] roleInfoIds;
	public MSpriteData[] roleImageLibs;
	public Chest[] chestInfoLibs;
	public int[] chestInfoIds;
	public MSpriteData[] chestImageLibs;
	public int[] chestImageIds;
	public Thorn[] thornInfoLibs;
	public int[] thornInfoIds;
	public MSpriteData[] gateImageLibs;
	public int[] rebornInfoIds;
	public Reborn[] rebornInfoLibs;
	public Script[] scripts;
	public int[] scriptIds;
	public Dialog[] scriptDialogs;
	public int[] scriptDialogIds;
	public int[][] questMapIds;
	/**
	 * skinIds[i] pairs with skins[i]; a role whose id is listed gets that value as subAnima.
	 */
	private int[] skinIds = new int[0];//武器皮肤
	private int[] skins = new int[0];
	private int dropImageId;//敌人掉落物品的图

	//地图模板：按地图序号
	private int[] tmpMapIds;
	private int[][] tmpMapSizes;//宽,高,地面上沿
	/**
	 * Layer 3 holds roles, chests, thorns and start markers, placed by placePiece.
	 */
	private MapPiece[][] tmpPieces3;
	/**
	 * Layer 4 holds, in file order, the motion walls first, then for each battle its guard and
	 * patrol rectangles, its rb entries and its sc entries. load and blocked depend on this order
	 * and on the counts kept beside it.
	 */
	private MapPiece[][] tmpPieces4;
	private int[] tmpMotionLens;
	private int[] tmpBattleLens;
	private int[][] tmpRebornLens;
	private int[][] tmpScriptLens;

	//本关：按本关地图序号k
	public boolean[] mapOpened;
	public MapPiece[][] mapPieces3;
	public int[] mapPieces3Lens;
	public MapPiece[][] mapPieces4;
	public int[] motionAreaLens;
	public int[] battleLens;
	public int[][] rebornLens;
	public int[][] scriptLens;
	public int[][] mapSizes;
	public int[] mapGridX;//随机布局中的格子
	public int[] mapGridY;
	public Gate[] mapGateInfoLibs;
	private int[] gateMaps;//门所在的地图
	private int[] gateFaces;//门所在的边
	private Battle[][] questBattles;
	private int[][] questBattleStates;
	/**
	 * Indexed by quest map and layer-3 index. It is set when an enemy dies or a placed mobile is
	 * released, so re-entering the map skips that piece.
	 */
	private boolean[][] pieceDone;//已消灭的敌人、已打开的宝箱
	public int[] scriptDoneIds;
	public int curMap;

	//当前地图
	public Actor[] actorPtrLib;
	/**
	 * After load, slot 0 of actorPtrLib is the player; releaseActors clears every slot above it.
	 */
	public int actorPtrLen;
	private Actor[] cycleLib = new Actor[16];//帧刷新时角色表的副本
	private Actor[] renderLib = new Actor[16];//按y排序的绘制表
	private Role[] pieceRoles;
	private Mobile[] pieceMobiles;
	public ActorPool enemyPool;
	private ActorPool mobilePool;
	public Battle[] mapBattles;
	public int[] mapBattleState;
	public boolean mapBattleEnable;
	public boolean mapPatrol;
	public boolean noMoreBoss;
	public int roleScenaId;
	public int roleScenaTrig = -1;
	public int roleScenaScript;

	//角色尺寸与速度(像素/秒)
	public int roleMainW = 12, roleMainD = 8, roleMainH = 48, roleMainVelX = 80, roleMainVelY = 50;
	public int roleFishW = 12, roleFishD = 8, roleFishH = 44, roleFishVelX = 40, roleFishVelY = 25;
	public int roleHeadW = 14, roleHeadD = 8, roleHeadH = 50, roleHeadVelX = 45, roleHeadVelY = 28;
	public int roleBossW = 20, roleBossD = 10, roleBossH = 64, roleBossVelX = 50, roleBossVelY = 30;
	public int roleFlyVelX = 60, roleFlyVelY1 = 20, roleFlyVelY2 = 30;
	public int disPeace = 16;
	public int playerSPGain = 10;
	public int playerStrikeDamageBase = 150;
	public int playerStrikeDamageStep = 10;
	public int playerSkillRangeStep = 2;
	public int playerMusouRangeStep = 2;
	public int headDropW = 60;
	public int headDropH = 30;
	public int gateDis = 40;//出门后离门的距离

	//镜头
	public int winW;
	public int winH;
	public int winX;
	public int winY;
	public int winOffX;
	public int winOffY;
	public int winShaX;
	public int winShaY;
	public boolean winFollow = true;//镜头跟随玩家，剧情移动镜头时暂停
	public boolean showBack;
	public int backColor;
	public boolean scrFrame;
	public Goblin upgradeGoblin;
	/**
	 * Mini-map cell width, height and gap, in pixels.
	 */
	public int mapCW = 20;
	public int mapCH = 14;
	public int mapCD = 2;

	//哨兵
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
		this.winW = winW;
		this.winH = winH;
		actorPtrLib = new Actor[16];
		enemyPool = new ActorPool(false);
		mobilePool = new ActorPool(true);
		// A failed read is only printed. Most data arrays then stay null, because they are filled
		// only after the whole file has been parsed.
		try {
			readData(screen.dataPath + "world.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//----------------------------------------------
	// 数据
	//----------------------------------------------

	/** 读取世界数据：角色、技能、精灵、宝箱、重生、对话、脚本、各关地图 */
	private void readData(String path) throws Exception {
		Vector roles = new Vector(), roleSprites = new Vector(), skills = new Vector();
		Vector chests = new Vector(), chestSprites = new Vector(), chestSpriteIds = new Vector();
		Vector thorns = new Vector(), gateSprites = new Vector(), reborns = new Vector();
		Vector dialogs = new Vector(), scriptV = new Vector(), quests = new Vector();
		Vector maps = new Vector();
		// These point at the lists of the most recent map line, so l3, motion, battle, rb and sc
		// lines attach to the map above them and must come after a map line.
		Vector l3 = null, l4 = null, battleRebornLens = null, battleScriptLens = null;
		int[] motionLen = null;
		Vector lines = readLines(path);
		for (int n = 0; n < lines.size(); n++) {
			String line = (String) lines.elementAt(n);
			String[] t = split(line, ' ');
			String k = t[0];
			if (k.equals("role")) {
				// A role line has ten numbers, a text field and an optional number list.
				roles.addElement(new InfoLib(num(t[1]), num(t[2]), num(t[3]), num(t[4]), num(t[5]), num(t[6]), num(t[7]), num(t[8]), num(t[9]), num(t[10]), t[11], t.length > 12 ? nums(t[12]) : null));
			} else if (k.equals("skill")) {
				skills.addElement(new Skill(num(t[1]), num(t[2]), num(t[3]), num(t[4]), num(t[5]), num(t[6]), num(t[7])));
				// The skill table is rebuilt on every skill line, so it is complete once the last
				// one is read.
				skillInfoLibs = new Skill[skills.size()];
				skills.copyInto(skillInfoLibs);
				skillInfoIds = ids(skills, 0);
			} else if (k.equals("rolesprite")) {
				roleSprites.addElement(sprite(t[1]));
			} else if (k.equals("chestsprite")) {
				chestSpriteIds.addElement(t[1]);
				chestSprites.addElement(sprite(t[2]));
			} else if (k.equals("gatesprite")) {
				gateSprites.addElement(sprite(t[1]));
			} else if (k.equals("chest")) {
				// Each field after the chest id is a list of four numbers, transposed into four
				// parallel arrays. For example "chest 1001 1,2,3,4 5,6,7,8" gives items[0] = {1,5}
				// and items[3] = {4,8}.
				int len = t.length - 2;
				int[][] items = new int[4][len];
				for (int i = 0; i < len; i++) {
					int[] v = nums(t[i + 2]);
					for (int j = 0; j < 4; j++) {
						items[j][i] = v[j];
					}
				}
				chests.addElement(new Chest(num(t[1]), len, items[0], items[1], items[2], items[3]));
			} else if (k.equals("thorn")) {
				thorns.addElement(new Thorn(num(t[1]), num(t[2])));
			} else if (k.equals("reborn")) {
				// trigDone is one longer than trig, with 1 in the last slot. For example trig
				// {3,2} gives {0,0,1}, so once trigIdx passes the last wave it lands on a done
				// mark and no further wave starts.
				int[] trig = nums(t[7]);
				int[] trigDone = new int[trig.length + 1];
				trigDone[trig.length] = 1;
				reborns.addElement(new Reborn(num(t[1]), num(t[2]), nums(t[5]), nums(t[6]), num(t[3]), num(t[4]), trigDone, trig));
			} else if (k.equals("dialog")) {
				// The dialog text is everything after the first three fields and their single
				// spaces, inner spaces included. For example "dialog 5 2 Hi there" gives "Hi
				// there" at offset 6+1+1+3 = 11.
				dialogs.addElement(new Dialog(num(t[1]), line.substring(t[0].length() + t[1].length() + t[2].length() + 3), num(t[2])));
			} else if (k.equals("script")) {
				Vector sl = new Vector();
				// Script body lines are kept verbatim up to a line that is exactly "end"; n is
				// left on that line, so the outer loop resumes after it.
				while (!((String) lines.elementAt(++n)).equals("end")) {
					sl.addElement(lines.elementAt(n));
				}
				String[] code = new String[sl.size()];
				sl.copyInto(code);
				scriptV.addElement(new Script(num(t[1]), code));
			} else if (k.equals("skin")) {
				skinIds = append(skinIds, num(t[1]));
				skins = append(skins, num(t[2]));
			} else if (k.equals("dropsprite")) {
				dropImageId = num(t[1]);
			} else if (k.equals("upgradesprite")) {
				upgradeGoblin = new Goblin(sprite(t[1]), 0, 0);
			} else if (k.equals("quest")) {
				quests.addElement(nums(t[1]));
			} else if (k.equals("map")) {
				l3 = new Vector();
				l4 = new Vector();
				motionLen = new int[1];
				battleRebornLens = new Vector();
				battleScriptLens = new Vector();
				// Header values are map id, width, height and ground top. The lists stored beside
				// them are filled by the lines that follow.
				maps.addElement(new Object[] { new int[] { num(t[1]), num(t[2]), num(t[3]), num(t[4]) }, l3, l4, motionLen, battleRebornLens, battleScriptLens });
			} else if (k.equals("l3")) {
				// A MapPiece takes (id, info, add, x, y), while an l3 line lists id, x, y, info,
				// add.
				l3.addElement(new MapPiece(num(t[1]), num(t[4]), num(t[5]), num(t[2]), num(t[3]), 0, 0));
			} else if (k.equals("motion")) {
				l4.addElement(new MapPiece(0, 0, 0, num(t[1]), num(t[2]), num(t[3]), num(t[4])));
				motionLen[0]++;
			} else if (k.equals("battle")) {
				// A battle line gives two rectangles that share the zone number t[1] in add: the
				// guard area first, then the patrol area, which is the order load reads them in.
				l4.addElement(new MapPiece(0, 0, num(t[1]), num(t[2]), num(t[3]), num(t[4]), num(t[5])));
				l4.addElement(new MapPiece(0, 0, num(t[1]), num(t[6]), num(t[7]), num(t[8]), num(t[9])));
				// New counters for this battle; rb and sc lines increment the last one, so they
				// belong to the nearest battle line above them.
				battleRebornLens.addElement(new int[1]);
				battleScriptLens.addElement(new int[1]);
			} else if (k.equals("rb")) {
				// An rb piece stores the respawn id in info and its area; an sc piece stores only
				// a script id in info.
				l4.addElement(new MapPiece(0, num(t[1]), 0, num(t[2]), num(t[3]), num(t[4]), num(t[5])));
				((int[]) battleRebornLens.lastElement())[0]++;
			} else if (k.equals("sc")) {
				l4.addElement(new MapPiece(0, num(t[1]), 0, 0, 0, 0, 0));
				((int[]) battleScriptLens.lastElement())[0]++;
			}
		}
		roleInfoLibs = new InfoLib[roles.size()];
		roles.copyInto(roleInfoLibs);
		roleInfoIds = ids(roles, 0);
		roleImageLibs = new MSpriteData[roleSprites.size()];
		roleSprites.copyInto(roleImageLibs);
		chestInfoLibs = new Chest[chests.size()];
		chests.copyInto(chestInfoLibs);
		chestInfoIds = ids(chests, 1);
		chestImageLibs = new MSpriteData[chestSprites.size()];
		chestSprites.copyInto(chestImageLibs);
		chestImageIds = new int[chestSpriteIds.size()];
		for (int i = 0; i < chestImageIds.length; i++) {
			chestImageIds[i] = num((String) chestSpriteIds.elementAt(i));
		}
		thornInfoLibs = new Thorn[thorns.size()];
		thorns.copyInto(thornInfoLibs);
		thornInfoIds = ids(thorns, 2);
		gateImageLibs = new MSpriteData[gateSprites.size()];
		gateSprites.copyInto(gateImageLibs);
		rebornInfoLibs = new Reborn[reborns.size()];
		reborns.copyInto(rebornInfoLibs);
		rebornInfoIds = ids(reborns, 3);
		scriptDialogs = new Dialog[dialogs.size()];
		dialogs.copyInto(scriptDialogs);
		scriptDialogIds = ids(dialogs, 4);
		scripts = new Script[scriptV.size()];
		scriptV.copyInto(scripts);
		scriptIds = ids(scriptV, 5);
		questMapIds = new int[quests.size()][];
		quests.copyInto(questMapIds);
		// Per-map vectors become arrays indexed by template position, which load finds through
		// tmpMapIds.
		int m = maps.size();
		tmpMapIds = new int[m];
		tmpMapSizes = new int[m][];
		tmpPieces3 = new MapPiece[m][];
		tmpPieces4 = new MapPiece[m][];
		tmpMotionLens = new int[m];
		tmpBattleLens = new int[m];
		tmpRebornLens = new int[m][];
		tmpScriptLens = new int[m][];
		for (int i = 0; i < m; i++) {
			Object[] map = (Object[]) maps.elementAt(i);
			int[] head = (int[]) map[0];
			tmpMapIds[i] = head[0];
			tmpMapSizes[i] = new int[] { head[1], head[2], head[3] };
			tmpPieces3[i] = pieces((Vector) map[1]);
			tmpPieces4[i] = pieces((Vector) map[2]);
			tmpMotionLens[i] = ((int[]) map[3])[0];
			Vector rl = (Vector) map[4], sl = (Vector) map[5];
			tmpBattleLens[i] = rl.size();
			tmpRebornLens[i] = new int[rl.size()];
			tmpScriptLens[i] = new int[rl.size()];
			for (int b = 0; b < rl.size(); b++) {
				tmpRebornLens[i][b] = ((int[]) rl.elementAt(b))[0];
				tmpScriptLens[i][b] = ((int[]) sl.elementAt(b))[0];
			}
		}
	}

	private Vector readLines(String path) throws Exception {
		InputStream in = getClass().getResourceAsStream(path);
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		Vector lines = new Vector();
		StringBuffer sb = new StringBuffer();
		int c;
		// Reads one char at a time and breaks on '\n'; trim removes '\r' and indentation, and
		// blank or #-prefixed lines are skipped. The loop body runs once more at end of stream, so
		// a last line without a newline is kept.
		do {
			c = reader.read();
			if (c != -1 && c != '\n') {
				sb.append((char) c);
			} else {
				String line = sb.toString().trim();
				sb.setLength(0);
				if (line.length() > 0 && line.charAt(0) != '#') {
					lines.addElement(line);
				}
			}
		} while (c != -1);
		reader.close();
		return lines;
	}

	/**
	 * Image files are shared through the ResourceLoader cache, so sprites that use the same PNG
	 * load it once.
	 */
	private MSpriteData sprite(String file) throws Exception {
		return MSpriteLoader.loadMSprite(screen.dataPath + file, false, ResourceLoader.getInstance());
	}

	private static MapPiece[] pieces(Vector v) {
		MapPiece[] p = new MapPiece[v.size()];
		v.copyInto(p);
		return p;
	}

	/** 各种数据对象的id表 */
	private static int[] ids(Vector v, int kind) {
		int[] ids = new int[v.size()];
		for (int i = 0; i < ids.length; i++) {
			Object o = v.elementAt(i);
			switch (kind) {
			case 0:
				ids[i] = o instanceof InfoLib ? ((InfoLib) o).id : ((Skill) o).id;
				break;
			case 1:
				ids[i] = ((Chest) o).id;
				break;
			case 2:
				ids[i] = ((Thorn) o).id;
				break;
			case 3:
				ids[i] = ((Reborn) o).id;
				break;
			case 4:
				ids[i] = ((Dialog) o).id;
				break;
			case 5:
				ids[i] = ((Script) o).id;
				break;
			}
		}
		return ids;
	}

	private static int[] append(int[] a, int v) {
		int[] r = new int[a.length + 1];
		System.arraycopy(a, 0, r, 0, a.length);
		r[a.length] = v;
		return r;
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}

	private static int[] nums(String s) {
		// A list uses ':' when one appears after the first character, otherwise ','. For example
		// "3:4" gives {3,4}, "1,2" gives {1,2}, and a single number gives a one-element array.
		String[] p = split(s, s.indexOf(':') > 0 ? ':' : ',');
		int[] v = new int[p.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = num(p[i]);
		}
		return v;
	}

	/**
	 * Empty fields are dropped, so "a  b" and " a b " both give {a, b}.
	 */
	static String[] split(String s, char sep) {
		Vector v = new Vector();
		int start = 0;
		for (int i = 0; i <= s.length(); i++) {
			if (i == s.length() || s.charAt(i) == sep) {
				if (i > start) {
					v.addElement(s.substring(start, i));
				}
				start = i + 1;
			}
		}
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/**
	 * Layer-3 ids in this range are created as Role enemies by placePiece.
	 */
	public static boolean isImgRole(int pieceId) {
		return pieceId >= 100 && pieceId <= 999;
	}

	/**
	 * Delegates to Screen. Callers here treat a negative result as not found, for example the skin
	 * lookup and the drop table.
	 */
	public final int genAryIdx(int v, int[] ary) {
		return Screen.genAryIdx(v, ary);
	}

	//----------------------------------------------
	// 载入一关
	//----------------------------------------------

	/** 载入一关：取本关地图，随机布局，生成门，把玩家放进起始地图 */
	public void load(int quest) {
		// Each quest lists template map ids; position k in this list is the quest map number k
		// used by every per-map array below.
		int[] ids = questMapIds[quest];
		int n = ids.length;
		mapOpened = new boolean[n];
		mapPieces3 = new MapPiece[n][];
		mapPieces3Lens = new int[n];
		mapPieces4 = new MapPiece[n][];
		motionAreaLens = new int[n];
		battleLens = new int[n];
		rebornLens = new int[n][];
		scriptLens = new int[n][];
		mapSizes = new int[n][];
		pieceDone = new boolean[n][];
		questBattles = new Battle[n][];
		questBattleStates = new int[n][];
		for (int k = 0; k < n; k++) {
			int t = genAryIdx(ids[k], tmpMapIds);
			// The template arrays are shared rather than copied, so any change to these MapPiece
			// objects also reaches the template for later quests.
			mapPieces3[k] = tmpPieces3[t];
			mapPieces3Lens[k] = tmpPieces3[t].length;
			mapPieces4[k] = tmpPieces4[t];
			motionAreaLens[k] = tmpMotionLens[t];
			battleLens[k] = tmpBattleLens[t];
			rebornLens[k] = tmpRebornLens[t];
			scriptLens[k] = tmpScriptLens[t];
			mapSizes[k] = tmpMapSizes[t];
			pieceDone[k] = new boolean[mapPieces3Lens[k]];
			questBattles[k] = new Battle[battleLens[k]];
			questBattleStates[k] = new int[battleLens[k]];
			// Battle entries start right after the motion walls, and pc walks them in the order
			// readData stored them. For example, with 2 walls and one battle with 1 rb and 1 sc:
			// guard at 2, patrol 3, respawn 4, script 5.
			int pc = motionAreaLens[k];
			for (int b = 0; b < battleLens[k]; b++) {
				MapPiece guard = mapPieces4[k][pc++];
				MapPiece patrol = mapPieces4[k][pc++];
				Reborn[] rbs = new Reborn[rebornLens[k][b]];
				for (int r = 0; r < rbs.length; r++) {
					MapPiece mp = mapPieces4[k][pc++];
					// Each quest gets fresh Reborn copies, so wave counters start over; the
					// respawn area comes from the map piece.
					rbs[r] = new Reborn(rebornInfoLibs[genAryIdx(mp.info, rebornInfoIds)]);
					rbs[r].x = mp.x;
					rbs[r].y = mp.y;
					rbs[r].w = mp.w;
					rbs[r].h = mp.h;
				}
				MapPiece[] scs = new MapPiece[scriptLens[k][b]];
				for (int s = 0; s < scs.length; s++) {
					scs[s] = mapPieces4[k][pc++];
				}
				questBattles[k][b] = new Battle(guard, patrol, rbs, scs);
			}
		}
		arrangeMaps(n);
		// Per-quest flags are reset before map 0 is entered.
		scriptDoneIds = new int[0];
		mapBattleEnable = true;
		mapPatrol = true;
		noMoreBoss = false;
		roleScenaId = 0;
		roleScenaTrig = -1;
		roleScenaScript = 0;
		senBattle = false;
		winFollow = true;
		actorPtrLen = 0;
		// The player takes slot 0, which releaseActors leaves in place.
		actorPtrLib[actorPtrLen++] = player;
		// The start point is the last layer-3 piece in map 0 with id 1, or the first piece when
		// none has id 1, so map 0 needs at least one layer-3 piece.
		MapPiece start = mapPieces3[0][0];
		for (int i = 0; i < mapPieces3Lens[0]; i++) {
			if (mapPieces3[0][i].id == 1) {
				start = mapPieces3[0][i];
			}
		}
		enterMap(0, start.x, start.y);
		player.ini(0, 0, start.x, start.y);
		// Clamps the camera to the entered map.
		updateGroundPos();
	}

	/** 随机布局：从起始地图随机走格子，每个新地图与走来的地图相连，最后放关底地图 */
	private void arrangeMaps(int n) {
		// Map 0 sits at grid (0,0); each further map gets a free neighbouring cell.
		mapGridX = new int[n];
		mapGridY = new int[n];
		Vector gates = new Vector();
		Vector gm = new Vector();
		Vector gf = new Vector();
		// from is the map the next one attaches to. It starts at 0 and becomes each newly placed
		// map, so the layout is a walk.
		int from = 0;
		for (int k = 1; k < n; k++) {
			int face = 0;
			int gx = 0, gy = 0;
			// face 0 marks a rejected try because the cell is taken. From the ninth try on, every
			// retry also picks a random earlier map as the anchor, so a walk boxed in on all sides
			// can branch.
			for (int tries = 0; face == 0; tries++) {
				if (tries > 8) {
					from = Box.getRand(0, k - 1);
				}
				face = Box.getRand(Role.FACE2R, Role.FACE2U);
				gx = mapGridX[from] + (face == Role.FACE2R ? 1 : face == Role.FACE2L ? -1 : 0);
				gy = mapGridY[from] + (face == Role.FACE2D ? 1 : face == Role.FACE2U ? -1 : 0);
				for (int j = 0; j < k; j++) {
					if (mapGridX[j] == gx && mapGridY[j] == gy) {
						face = 0;
					}
				}
			}
			mapGridX[k] = gx;
			mapGridY[k] = gy;
			// back is the side opposite face, where the connecting gate of map k sits.
			int back = face == Role.FACE2R ? Role.FACE2L : face == Role.FACE2L ? Role.FACE2R : face == Role.FACE2D ? Role.FACE2U : Role.FACE2D;
			int g = gates.size();
			// Gates come in pairs: index g sits in map from on side face, and index g+1 sits in
			// map k on side back. Their ids 2000+g and 2001+g name each other, and because index =
			// id - 2000, touchGates finds the partner by subtracting 2000.
			gates.addElement(new Gate(2000 + g, k, 2000 + g + 1, back, gateDis));
			gm.addElement(new int[] { from });
			gf.addElement(new int[] { face });
			gates.addElement(new Gate(2000 + g + 1, from, 2000 + g, face, gateDis));
			gm.addElement(new int[] { k });
			gf.addElement(new int[] { back });
			from = k;
		}
		mapGateInfoLibs = new Gate[gates.size()];
		gates.copyInto(mapGateInfoLibs);
		gateMaps = new int[gates.size()];
		gateFaces = new int[gates.size()];
		for (int i = 0; i < gateMaps.length; i++) {
			gateMaps[i] = ((int[]) gm.elementAt(i))[0];
			gateFaces[i] = ((int[]) gf.elementAt(i))[0];
		}
	}

	/** 门在地图上的位置：按所在的边 */
	private int[] gatePos(int g) {
		// floor is halfway between the ground's upper edge and the map height; for example height
		// 240 with ground top 120 gives 180. Side gates sit 16 px in from the edge at that height.
		// A bottom gate sits 4 px above the bottom and any other face 28 px below the ground top,
		// both centred horizontally.
		int[] size = mapSizes[gateMaps[g]];
		int floor = (size[2] + size[1]) / 2;
		switch (gateFaces[g]) {
		case Role.FACE2R:
			return new int[] { size[0] - 16, floor };
		case Role.FACE2L:
			return new int[] { 16, floor };
		case Role.FACE2D:
			return new int[] { size[0] / 2, size[1] - 4 };
		default:
			return new int[] { size[0] / 2, size[2] + 28 };
		}
	}

	/** 进入地图k：清除上一张地图的物件，放置门、宝箱、荆棘和敌人 */
	private void enterMap(int k, int px, int py) {
		// The previous map's enemies and mobiles are cleared first; the player in slot 0 stays.
		releaseActors();
		curMap = k;
		mapOpened[k] = true;
		player.setPos(px, py);
		mapBattles = questBattles[k];
		mapBattleState = questBattleStates[k];
		for (int g = 0; g < mapGateInfoLibs.length; g++) {
			if (gateMaps[g] == k) {
				Mobile m = getMobileFromPool();
				// The gate's animation follows its side: subAnima = face - 1, and openGates and
				// touchGates use subAnima*2 and subAnima*2+1 as its two actions.
				m.subAnima = gateFaces[g] - 1;
				int[] pos = gatePos(g);
				m.ini(mapGateInfoLibs[g].id, g, 0, pos[0], pos[1]);
				addActorLib(m);
			}
		}
		pieceRoles = new Role[mapPieces3Lens[k]];
		pieceMobiles = new Mobile[mapPieces3Lens[k]];
		for (int i = 0; i < mapPieces3Lens[k]; i++) {
			MapPiece mp = mapPieces3[k][i];
			// Pieces already cleared in this quest, such as dead enemies and released mobiles, are
			// not placed again.
			if (!pieceDone[k][i]) {
				placePiece(i, mp);
			}
		}
		arrangeIdxLib();
	}

	/** 放置第三层的一个物件 */
	private void placePiece(int i, MapPiece mp) {
		if (isImgRole(mp.id)) {
			Role r = newRole(mp.id, mp.info, mp.x, mp.y);
			// mp.add holds the battle zone number; battleOf gives null when no zone of this map
			// matches.
			r.battle = battleOf(mp.add);
			pieceRoles[i] = r;
		} else if (mp.id >= 1000) {
			Mobile m = getMobileFromPool();
			m.mobAction = Mobile.CHEST_STOP;
			int image = genAryIdx(mp.info, chestImageIds);
			m.ini(mp.id, genAryIdx(mp.id, chestInfoIds), image, mp.x, mp.y);
			// Thorns also get their damage record and a Goblin built from the chest image, whose
			// position rectangles touching() reads.
			if (m.isMobileThorn()) {
				m.thornInfoLib = thornInfoLibs[genAryIdx(mp.id, thornInfoIds)];
				m.mobGoblin = new Goblin(chestImageLibs[image], 0, 0);
			}
			pieceMobiles[i] = m;
			addActorLib(m);
		}
	}

	private Battle battleOf(int add) {
		for (int i = 0; i < mapBattles.length; i++) {
			if (mapBattles[i].guardArea.add == add) {
				return mapBattles[i];
			}
		}
		return null;
	}

	/** 敌人每次新建，不带上一个敌人的状态 */
	private Role getRoleFromPool() {
		// The enemy pool is built without reuse, so released enemies are dropped, not recycled.
		Role r = new Role(screen, this);
		enemyPool.addUsed(r);
		return r;
	}

	/**
	 * Reuses a released mobile when one is free, otherwise creates and registers one; reset clears
	 * velocity either way. The caller must still ini it and add it to actorPtrLib.
	 */
	public Mobile getMobileFromPool() {
		Mobile m = (Mobile) mobilePool.getFromPool();
		if (m == null) {
			m = new Mobile(screen, this);
			mobilePool.addUsed(m);
		}
		m.reset();
		return m;
	}

	public void releaseMobile(Mobile m) {
		mobilePool.release(m);
		removeActorLib(m);
		// Marks the layer-3 slot as done, so an opened chest or removed object is not placed again
		// on re-entry; drops and gates are not in pieceMobiles and leave no mark.
		for (int i = 0; pieceMobiles != null && i < pieceMobiles.length; i++) {
			if (pieceMobiles[i] == m) {
				pieceMobiles[i] = null;
				pieceDone[curMap][i] = true;
			}
		}
	}

	/** 清除当前地图的敌人与物件 */
	private void releaseActors() {
		// releaseAll unlinks every actor: enemies are discarded and mobiles move to the free list.
		enemyPool.releaseAll();
		mobilePool.releaseAll();
		// Starts at 1 so the player in slot 0 survives.
		for (int i = 1; i < actorPtrLen; i++) {
			actorPtrLib[i] = null;
		}
		arrangeIdxLib();
		senBattle = false;
		senBodyGoblin = null;
		senArmsGoblin = null;
	}

	//----------------------------------------------
	// 角色表
	//----------------------------------------------

	public void addActorLib(Actor a) {
		// Doubles the capacity when full, for example from 16 slots to 32.
		if (actorPtrLen == actorPtrLib.length) {
			Actor[] lib = new Actor[actorPtrLen * 2];
			System.arraycopy(actorPtrLib, 0, lib, 0, actorPtrLen);
			actorPtrLib = lib;
		}
		actorPtrLib[actorPtrLen++] = a;
	}

	private void removeActorLib(Actor a) {
		// Every match is nulled before compacting, so a duplicate entry is removed too.
		for (int i = 0; i < actorPtrLen; i++) {
			if (actorPtrLib[i] == a) {
				actorPtrLib[i] = null;
			}
		}
		arrangeIdxLib();
	}

	/** 压缩角色表，去掉空位，保持顺序 */
	public void arrangeIdxLib() {
		// Two-pointer compaction keeps relative order; for example [P, null, A, B] becomes [P, A,
		// B, null] with length 3.
		int n = 0;
		for (int i = 0; i < actorPtrLen; i++) {
			if (actorPtrLib[i] != null) {
				actorPtrLib[n++] = actorPtrLib[i];
			}
		}
		for (int i = n; i < actorPtrLen; i++) {
			actorPtrLib[i] = null;
		}
		actorPtrLen = n;
	}

	//----------------------------------------------
	// 帧刷新
	//----------------------------------------------

	public void cycle(long ms) {
		// scrFrame is cleared here; unless something sets it during the actor loop, shake and back
		// colour are reset below.
		scrFrame = false;
		int len = actorPtrLen;
		if (cycleLib.length < len) {
			cycleLib = new Actor[actorPtrLib.length];
		}
		// Loops over a snapshot because actors can be added or removed while it runs; each actor
		// is checked against the live table before it moves.
		System.arraycopy(actorPtrLib, 0, cycleLib, 0, len);
		for (int i = 0; i < len; i++) {
			Actor a = cycleLib[i];
			if (inActorLib(a)) {
				a.cycle(ms);
				// Checked again because the actor's own cycle may have removed it.
				if (inActorLib(a)) {
					keepOutOfWalls(a);
				}
			}
		}
		// Compacts the table after removals made during the loop.
		arrangeIdxLib();
		if (!scrFrame) {//效果帧结束，取消震屏与变色
			winShaX = 0;
			winShaY = 0;
			showBack = false;
		}
		if (senBattle && senBodyGoblin != null) {
			senBodyGoblin.cycle(ms);
			senArmsGoblin.cycle(ms);
		}
		// Thorn damage and gate travel need a visible player; touchGates may switch maps and
		// rebuild the actor table.
		if (player.visible) {
			thorns();
			touchGates();
		}
		// Outside the playing state, winFollow is not restored here, so a camera moved by a script
		// stays where it was.
		if (screen.gameState == Screen.GAME_STATE_PLAYING) {
			winFollow = true;
			guard();
		}
		if (System.currentTimeMillis() - screen.comboTime > screen.comboDura) {
			screen.comboNum = 1;
		}
		if (winFollow) {
			// The camera centres the player horizontally and two thirds down. For example, a
			// player at (400, 300) in a 240x320 view gives winX 280 and winY 87 before clamping.
			winX = player.x - winW / 2;
			winY = player.y - winH * 2 / 3;
		}
		updateGroundPos();
	}

	private boolean inActorLib(Actor a) {
		for (int i = 0; i < actorPtrLen; i++) {
			if (actorPtrLib[i] == a) {
				return true;
			}
		}
		return false;
	}

	/** 本帧的位移撞墙时退回，能沿墙滑动 */
	private void keepOutOfWalls(Actor a) {
		// Actors that did not move, and gates, are skipped.
		if (a.xFP == a.lastXFP && a.yFP == a.lastYFP || a.isMobileGate()) {
			return;
		}
		if (!blocked(a.x - a.w, a.y - a.d, a.w * 2, a.d)) {
			return;
		}
		// Tries three fallbacks in turn: undo only y, then restore the fixed-point move through nx
		// and ny and undo only x, and finally undo both.
		int nx = a.xFP;
		int ny = a.yFP;
		a.undoMove(false, true);
		if (!blocked(a.x - a.w, a.y - a.d, a.w * 2, a.d)) {
			return;
		}
		a.xFP = nx;
		a.yFP = ny;
		a.undoMove(true, false);
		if (!blocked(a.x - a.w, a.y - a.d, a.w * 2, a.d)) {
			return;
		}
		a.undoMove(true, true);
	}

	public boolean checkMotionCol(Role r, int x, int y, int w, int h) {
		return blocked(x, y, w, h);
	}

	/** 矩形出了地图或碰到运动区 */
	private boolean blocked(int x, int y, int w, int h) {
		// A rectangle may touch the map edge; for example with width 320, x + w may reach 320.
		// Only the first motionAreaLens pieces of layer 4 are walls; the battle pieces after them
		// are ignored.
		int[] size = mapSizes[curMap];
		if (x < 0 || y < 0 || x + w > size[0] || y + h > size[1]) {
			return true;
		}
		for (int i = 0; i < motionAreaLens[curMap]; i++) {
			MapPiece mp = mapPieces4[curMap][i];
			if (Box.isIntersectingRect(x, y, w, h, mp.x, mp.y, mp.w, mp.h)) {
				return true;
			}
		}
		return false;
	}

	/** 玩家碰到开着的门：到相连的地图 */
	private void touchGates() {
		for (int i = 0; i < actorPtrLen; i++) {
			Actor a = actorPtrLib[i];
			if (a.isMobileGate() && touching((Mobile) a)) {
				Mobile m = (Mobile) a;
				// A gate is passable only in its open action subAnima*2+1, the value
				// openGates(true) sets.
				if (m.mobAction == m.subAnima * 2 + 1) {
					Gate gate = m.gateInfoLib;
					// The partner index is linkGateId - 2000, matching arrangeMaps. The player
					// lands at the partner's gatePos shifted by dis2Gate according to pos2Gate:
					// FACE2R adds to x, FACE2L subtracts, FACE2D adds to y and FACE2U subtracts.
					int g = gate.linkGateId - 2000;
					int[] pos = gatePos(g);
					Gate link = mapGateInfoLibs[g];
					int px = pos[0] + (link.pos2Gate == Role.FACE2R ? link.dis2Gate : link.pos2Gate == Role.FACE2L ? -link.dis2Gate : 0);
					int py = pos[1] + (link.pos2Gate == Role.FACE2D ? link.dis2Gate : link.pos2Gate == Role.FACE2U ? -link.dis2Gate : 0);
					enterMap(gate.linkMapId, px, py);
					// Returns at once because enterMap has rebuilt actorPtrLib.
					return;
				}
			}
		}
	}

	/** 玩家的地面框碰到物件的位置框 */
	private boolean touching(Mobile m) {
		return touching(m, player.x - player.w, player.y - player.d, player.w * 2, player.d);
	}

	/** 矩形碰到物件的位置框 */
	private boolean touching(Mobile m, int x, int y, int w, int h) {
		// Uses the current position rectangles of the mobile's sprite, offset by the mobile's
		// position; a sprite with no rectangles never touches.
		int n = m.mobGoblin.gplayer.getNumberOfPositionRect();
		for (int i = 0; i < n; i++) {
			int[] r = m.mobGoblin.gplayer.getPositionRect(i);
			if (Box.isIntersectingRect(x, y, w, h, m.x + r[0], m.y + r[1], r[2], r[3])) {
				return true;
			}
		}
		return false;
	}

	/** 镜头限制在地图内；地图小于屏幕时居中 */
	public void updateGroundPos() {
		int[] size = mapSizes[curMap];
		// A map smaller than the view is centred through the offsets. For example, width 200 in a
		// 240 view gives winOffX 20, and winX is clamped to 0 because size - winW is negative and
		// max(0, ...) wins.
		winOffX = size[0] < winW ? (winW - size[0]) / 2 : 0;
		winOffY = size[1] < winH ? (winH - size[1]) / 2 : 0;
		winX = Math.max(0, Math.min(winX, size[0] - winW));
		winY = Math.max(0, Math.min(winY, size[1] - winH));
	}

	//----------------------------------------------
	// 绘制
	//----------------------------------------------

	public void render(Graphics g) {
		int[] size = mapSizes[curMap];
		// ox and oy turn map coordinates into screen coordinates, including the shake offset, for
		// the floor, walls and sentry; actors are given winX and winY instead.
		int ox = winOffX - winX + winShaX;
		int oy = winOffY - winY + winShaY;
		if (showBack) {
			g.setColor(backColor);
			g.fillRect(0, 0, winW, winH);
		} else {
			g.setColor(0x3a4a3a);
			g.fillRect(ox, oy, size[0], size[1]);
			g.setColor(0x1c221c);
			for (int i = 0; i < motionAreaLens[curMap]; i++) {
				MapPiece mp = mapPieces4[curMap][i];
				g.fillRect(mp.x + ox, mp.y + oy, mp.w, mp.h);
			}
		}
		Actor[] lib = actorPtrLib;
		if (renderLib.length < lib.length) {
			renderLib = new Actor[lib.length];
		}
		int n = 0;
		// Insertion sort by y over the whole array, not only actorPtrLen: lower actors are drawn
		// later and appear in front, and equal y keeps table order.
		for (int i = 0; i < lib.length && n < renderLib.length; i++) {//按y排序；游戏线程可能正在改动角色表
			Actor a = lib[i];
			if (a != null && a.visible) {
				int j = n++;
				while (j > 0 && renderLib[j - 1].y > a.y) {
					renderLib[j] = renderLib[j - 1];
					j--;
				}
				renderLib[j] = a;
			}
		}
		for (int i = 0; i < n; i++) {
			renderLib[i].render(g, winX, winY);
		}
		if (senBattle && senBodyGoblin != null) {
			senBodyGoblin.draw(g, senPosX + ox, senPosY + oy);
			senArmsGoblin.draw(g, senPosX + ox, senPosY + oy);
		}
	}

	/** 小地图：当前地图周围3x3格，已探索、当前(红)、未探索(?)、关底 */
	public void renderMap(Graphics g, int cx, int cy) {
		// last is the final quest map, which gets a cross once it has been opened.
		int last = mapOpened.length - 1;
		for (int k = 0; k <= last; k++) {
			int dx = mapGridX[k] - mapGridX[curMap];
			int dy = mapGridY[k] - mapGridY[curMap];
			// Only maps within one grid step of the current map, diagonals included, are drawn.
			if (dx < -1 || dx > 1 || dy < -1 || dy > 1) {
				continue;
			}
			// Cells step by mapCW + mapCD; for example dx 1 with cx 100 gives x = 100 + 22 - 10 =
			// 112.
			int x = cx + dx * (mapCW + mapCD) - mapCW / 2;
			int y = cy + dy * (mapCH + mapCD) - mapCH / 2;
			g.setColor(k == curMap ? 0xdd0000 : mapOpened[k] ? 0x778877 : 0x222222);
			g.fillRect(x, y, mapCW, mapCH);
			g.setColor(0xffffff);
			g.drawRect(x, y, mapCW - 1, mapCH - 1);
			if (!mapOpened[k]) {
				g.drawString("?", x + mapCW / 2, y, Graphics.TOP | Graphics.HCENTER);
			} else if (k == last) {//关底
				g.drawLine(x + 5, y + 3, x + mapCW - 6, y + mapCH - 4);
				g.drawLine(x + mapCW - 6, y + 3, x + 5, y + mapCH - 4);
			}
		}
	}

	//----------------------------------------------
	// 战斗
	//----------------------------------------------

	/** 玩家的攻击帧：攻击框打中高度范围内的敌人与宝箱 */
	public void checkActionCol(Role attacker, int rangeH) {
		// The strike roll is made once per attack frame, before any target is tested.
		rollStrike(attacker);
		int n = attacker.roleGoblin.gplayer.getNumberOfPositionRect();
		for (Actor t = enemyPool.getFirstUsed(); t != null; t = t.getNextLinked()) {
			Role r = (Role) t;
			// rangeH limits how far apart the attacker and the target may be in y.
			if (Math.abs(r.y - attacker.y) > rangeH || !hittable(r)) {
				continue;
			}
			// At most one hit per enemy per call: the loop breaks after the first rectangle that
			// lands.
			for (int i = 0; i < n; i++) {
				int[] a = attacker.roleGoblin.gplayer.getPositionRect(i);
				if (r.actionCollideWith(attacker.x + a[0], attacker.y + a[1], a[2], a[3])) {
					hit(attacker, r, attacker.roleGoblin.actType);
					break;
				}
			}
		}
		for (int j = 0; j < actorPtrLen; j++) {
			Actor t = actorPtrLib[j];
			// Only chests still in CHEST_STOP are tested.
			if (t.isMobileChest() && ((Mobile) t).mobAction == Mobile.CHEST_STOP) {
				for (int i = 0; i < n; i++) {
					int[] a = attacker.roleGoblin.gplayer.getPositionRect(i);
					if (touching((Mobile) t, attacker.x + a[0], attacker.y + a[1], a[2], a[3])) {
						((Mobile) t).setAction(Mobile.CHEST_OPEN, true);
						break;
					}
				}
			}
		}
	}

	/** 咆哮与强袭的第一击：范围内的敌人被震至浮空，宝箱被打开 */
	public void checkGroundCol(Role attacker, int range, int level) {
		rollStrike(attacker);
		// Skill and musou states widen the range by Screen's base values. The vertical reach is
		// half the horizontal, so a range of 60 hits within 60 px in x and 30 in y.
		if (attacker.roleState == Role.STATE_SKILL) {
			range += screen.playerSkillRangeBase;
		} else if (attacker.roleState == Role.STATE_MUSOU) {
			range += screen.playerMusouRangeBase;
		}
		for (Actor t = enemyPool.getFirstUsed(); t != null; t = t.getNextLinked()) {
			Role r = (Role) t;
			if (Math.abs(r.x - attacker.x) <= range && Math.abs(r.y - attacker.y) <= range / 2 && hittable(r)) {
				// Type 2 makes hit set STATE_HOV.
				hit(attacker, r, 2);
			}
		}
		for (int j = 0; j < actorPtrLen; j++) {
			Actor t = actorPtrLib[j];
			if (t.isMobileChest() && ((Mobile) t).mobAction == Mobile.CHEST_STOP && Math.abs(t.x - attacker.x) <= range && Math.abs(t.y - attacker.y) <= range / 2) {
				((Mobile) t).setAction(Mobile.CHEST_OPEN, true);
			}
		}
	}

	/** 重击率：重击核心每件1%，狂暴时加倍 */
	private void rollStrike(Role attacker) {
		// The rate is a percentage compared with Box.getRand(1, 100). For example base 5 with
		// strikeBook 3 and step 1 gives 8, doubled to 16 in rage.
		int rate = screen.playerStrikeBase + screen.strikeBook * screen.playerStrikeStep;
		if (attacker.rageState) {
			rate *= 2;
		}
		attacker.strikeState = Box.getRand(1, 100) <= rate;
	}

	/** 倒地、飞出、死亡中的敌人与刚受过伤的敌人打不到 */
	private boolean hittable(Role r) {
		// msSinceLastDamage holds a timestamp set in hit, so an enemy cannot be hit again for
		// msPerDamage ms.
		return r.collide && r.roleState != Role.STATE_DIE && System.currentTimeMillis() - r.msSinceLastDamage >= r.msPerDamage;
	}

	/** 受击反应：朝向攻击者，按攻击类型挨打、浮空或飞出；计连击 */
	private void hit(Role attacker, Role r, int actType) {
		r.atter = attacker;
		r.xFace = attacker.x > r.x ? Role.FACE2R : Role.FACE2L;
		r.curFace = r.xFace;
		// Type 1 sends a floating enemy to STATE_FLY and otherwise to STATE_HIT, type 2 gives
		// STATE_HOV, and 3 or more gives STATE_FLY; 0 or less leaves the state but still counts
		// toward the combo.
		if (actType == 1) {
			r.roleState = r.roleState == Role.STATE_HOV ? Role.STATE_FLY : Role.STATE_HIT;
		} else if (actType == 2) {
			r.roleState = Role.STATE_HOV;
		} else if (actType >= 3) {
			r.roleState = Role.STATE_FLY;
		}
		r.isActing = false;
		r.setVel(0, 0);
		// fly2 is up or down only when the enemy is more than 3 px above or below the attacker;
		// otherwise it is 0.
		r.fly2 = r.y < attacker.y - 3 ? Role.FACE2U : r.y > attacker.y + 3 ? Role.FACE2D : 0;
		r.msSinceLastDamage = System.currentTimeMillis();
		long now = System.currentTimeMillis();
		// A combo older than comboDura restarts at 0 and then counts to 1. Every tenth hit sets
		// comboEff and every fiftieth also sets comboBig.
		if (now - screen.comboTime > screen.comboDura) {
			screen.comboNum = 0;
		}
		screen.comboNum++;
		screen.comboTime = now;
		screen.comboInf = true;
		if (screen.comboNum % 10 == 0) {
			screen.comboEff = true;
		}
		if (screen.comboNum % 50 == 0) {
			screen.comboBig = true;
		}
		if (screen.comboNum > screen.scoreComboNum) {
			screen.scoreComboNum = screen.comboNum;
		}
	}

	/** 敌人死亡：离开角色池，掉落物品，战区的下一波或战区结束 */
	public void battle(Role dead) {
		// Releases the enemy and marks its layer-3 slot done so it stays dead on re-entry, then
		// handles drops and waves.
		enemyPool.release(dead);
		removeActorLib(dead);
		for (int i = 0; pieceRoles != null && i < pieceRoles.length; i++) {
			if (pieceRoles[i] == dead) {
				pieceRoles[i] = null;
				pieceDone[curMap][i] = true;
			}
		}
		if (dead.infoLib.dropInfo > 0) {
			drop(dead.infoLib.dropInfo, dead.infoLib.dropAdd, dead);
		}
		// gameDropSave[d][k] caps the drops of kind 8+k, and each difficulty step adds one; for
		// example menuHardIdx 1 with 5 left drops 2.
		int d = genAryIdx(dead.id, screen.gameDropIds);
		for (int k = 0; d >= 0 && k < 3; k++) {//核心：难度越高掉落越多，不超过剩余数
			for (int n = 0; n < screen.menuHardIdx + 1 && n < screen.gameDropSave[d][k]; n++) {
				drop(8 + k, dead.id, dead);
			}
		}
		Battle b = dead.battle;
		// With no zone, or with enemies of this zone still alive, nothing more happens.
		if (b == null || groupAlive(b)) {
			return;
		}
		// In an active zone (state 2) with a wave still pending, the next wave spawns from the
		// first respawn entry and trigIdx advances; otherwise a started zone ends.
		if (b.state == 2 && b.reborns.length > 0 && b.reborns[0].trigDone[b.reborns[0].trigIdx] == 0) {
			Reborn rb = b.reborns[0];
			for (int i = 0; i < rb.trigInfo[rb.trigIdx]; i++) {
				reborn(b);
			}
			rb.trigIdx++;
		} else if (b.state != 0) {
			endBattle(b);
		}
	}

	/** 战区内还有敌人 */
	private boolean groupAlive(Battle b) {
		// Zones are matched by their add number, not by object; the dead enemy was already
		// released, so it is not counted.
		for (Actor t = enemyPool.getFirstUsed(); t != null; t = t.getNextLinked()) {
			if (((Role) t).battle.guardArea.add == b.guardArea.add) {
				return true;
			}
		}
		return false;
	}

	/** 战区结束：开门，有结束脚本则执行 */
	private void endBattle(Battle b) {
		// Every battle with the same zone number is set to 3. Gates open only when no zone in the
		// map is still at 2, and a second script entry, if present, then starts.
		for (int i = 0; i < mapBattles.length; i++) {
			if (mapBattles[i].guardArea.add == b.guardArea.add) {
				mapBattles[i].state = 3;
				mapBattleState[i] = 3;
			}
		}
		for (int i = 0; i < mapBattles.length; i++) {
			if (mapBattles[i].state == 2) {
				return;
			}
		}
		openGates(true);
		if (b.scripts.length > 1) {
			screen.startScript(b.scripts[1].info);
		}
	}

	/** 掉落一个物品 */
	private void drop(int inf, int add, Role dead) {
		// mobAction is kind + 1. The spot is random within headDropW by headDropH around the dead
		// enemy, so with headDropW 60 and x 100 it falls between 70 and 130. It falls back to the
		// enemy's own position when a 12x6 box there would be blocked.
		Mobile m = getMobileFromPool();
		m.mobAction = inf + 1;
		m.inf = inf;
		m.add = add;
		int x = Box.getRand(dead.x - headDropW / 2, dead.x + headDropW / 2);
		int y = Box.getRand(dead.y - headDropH / 2, dead.y + headDropH / 2);
		if (blocked(x - 6, y - 6, 12, 6)) {
			x = dead.x;
			y = dead.y;
		}
		// Id 1000 puts the drop in the chest id range that isMobileChest tests.
		m.ini(1000, -1, genAryIdx(dropImageId, chestImageIds), x, y);
		addActorLib(m);
	}

	/** 按战区的重生表生成一个敌人 */
	public void reborn(Battle b) {
		Reborn rb = b.reborns[0];
		// Enemy types cycle through roleInfIds by enemyIdx; with three types the order is 0, 1, 2,
		// 0.
		int i = rb.enemyIdx % rb.roleInfIds.length;
		rb.enemyIdx++;
		rb.enemyBorn++;
		int[] size = mapSizes[curMap];
		int y = Box.getRand(rb.y, rb.y + rb.h);
		int x = Box.getRand(rb.x, rb.x + rb.w);
		// For side placement, x is set beside the player and clamped roleBossW from the map edges,
		// while y stays random within the area.
		if (rb.pos2Reborn == Role.FACE2R || rb.pos2Reborn == Role.FACE2L) {//玩家身旁
			x = player.x + (rb.pos2Reborn == Role.FACE2R ? rb.dis2Reborn : -rb.dis2Reborn);
			x = Math.max(roleBossW, Math.min(x, size[0] - roleBossW));
		}
		Role r = newRole(rb.roleInfIds[i], rb.enemyImageIds[i], x, y);
		r.battle = b;
		r.showAlert = true;
	}

	/** 新敌人：按id取数据与皮肤 */
	private Role newRole(int id, int face, int x, int y) {
		Role r = getRoleFromPool();
		// Roles without a skin entry use subAnima 0.
		int skin = genAryIdx(id, skinIds);
		r.subAnima = skin < 0 ? 0 : skins[skin];
		r.ini(genAryIdx(id, roleInfoIds), face, x, y);
		addActorLib(r);
		return r;
	}

	/** 战斗开始：关门 */
	public void shutGates() {
		openGates(false);
	}

	private void openGates(boolean open) {
		for (int i = 0; i < actorPtrLen; i++) {
			if (actorPtrLib[i].isMobileGate()) {
				Mobile m = (Mobile) actorPtrLib[i];
				// Each gate's two actions are per side: subAnima*2 is closed and subAnima*2+1 is
				// open.
				m.setAction(m.subAnima * 2 + (open ? 1 : 0), true);
			}
		}
	}

	/** 玩家进入警戒区：与第一次打中敌人一样启动战区 */
	private void guard() {
		// Only idle zones (state 0) the player's ground box touches are checked, and only while
		// mapBattleEnable holds.
		for (int i = 0; i < mapBattles.length && mapBattleEnable; i++) {
			Battle b = mapBattles[i];
			MapPiece g = b.guardArea;
			if (b.state != 0 || !player.motionCollideWith(g.x, g.y, g.w, g.h)) {
				continue;
			}
			boolean flag = true;
			if (b.reborns.length > 0) {
				Reborn rb = b.reborns[0];
				// Without scripts the first wave spawns at once. With scripts it waits, and the
				// zone is held at state 2.
				if (rb.trigDone[rb.trigIdx] == 0 && b.scripts.length == 0) {
					for (int j = 0; j < rb.trigInfo[rb.trigIdx]; j++) {
						reborn(b);
					}
					rb.trigIdx++;
				} else if (rb.trigDone[rb.trigIdx] == 0) {
					flag = false;//脚本结束后重生
				}
			}
			// Enemies already in the zone are alerted and also keep it at 2. A zone with no
			// enemies and no waiting wave goes straight to 3, and its gates are left as they are.
			for (Actor t = enemyPool.getFirstUsed(); t != null; t = t.getNextLinked()) {
				Role r = (Role) t;
				if (r.battle.guardArea.add == g.add) {
					r.showAlert = true;
					flag = false;
				}
			}
			b.state = flag ? 3 : 2;
			mapBattleState[i] = b.state;
			if (!flag) {
				shutGates();
			}
			// At most one zone starts a script per frame: the scan stops here, and rebornSave
			// keeps that zone's index.
			if (b.scripts.length > 0) {
				screen.startScript(b.scripts[0].info);
				screen.rebornSave = i;
				return;
			}
		}
	}

	/** 荆棘：碰到的玩家受伤并短暂无敌 */
	private void thorns() {
		for (int i = 0; i < actorPtrLen; i++) {
			Actor t = actorPtrLib[i];
			// hp drops by the thorn damage times the difficulty factor, for example 20 × 2 = 40.
			// While harming is set, thorns deal no further damage.
			if (t.isMobileThorn() && player.collide && !player.harming && player.hp > 0 && touching((Mobile) t)) {
				player.hp -= ((Mobile) t).thornInfoLib.damage * screen.menuHardLvs[screen.menuHardIdx];
				if (player.hp <= 0) {
					player.hp = 0;
					player.roleState = Role.STATE_DIE;
					player.isActing = false;
					player.setVel(0, 0);
				} else {
					player.harming = true;
					player.harmTime = System.currentTimeMillis();
					player.roleGoblin.flashing = true;
				}
			}
		}
	}

	/** 玩家体力与怒气上限：等级与核心 */
	public void playerUpdate() {
		// Maximums grow per level and by 50 per book. For example base 500, level 3, step 40 and 2
		// books give 500 + 120 + 100 = 720.
		player.infoLib.hpMax = screen.playerHPBase + screen.playerLv * screen.playerHPStep + screen.hpBook * 50;
		player.infoLib.spMax = screen.playerSPBase + screen.playerLv * screen.playerSPStep + screen.spBook * 50;
	}

	//----------------------------------------------
	// 退出
	//----------------------------------------------

	/** 离开地图：清除敌人与物件；本关的地图表留给 returnHome() */
	public void clearMap() {
		releaseActors();
	}

	/** 释放本关数据 */
	public void free() {
		// cycle, enterMap and render read several of these arrays, so load must run again before
		// the next quest is played.
		mapOpened = null;
		mapPieces3 = null;
		mapPieces3Lens = null;
		mapPieces4 = null;
		motionAreaLens = null;
		battleLens = null;
		rebornLens = null;
		scriptLens = null;
		mapGateInfoLibs = null;
		questBattles = null;
		questBattleStates = null;
		pieceDone = null;
		pieceRoles = null;
		pieceMobiles = null;
	}
}
