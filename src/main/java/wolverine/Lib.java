/*
 * Runs one script command per call. It splits the line on spaces and writes the result into
 * Screen, World or a target Role. Commands whose effect takes time, such as WIN, FORE, DIALOG and
 * a waiting ROLE or TAKE, clear or reset Screen's script flags. A role the script must wait for is
 * held in waitRole, so only one role at a time carries the wait flag.
 */
package wolverine;

import com.studio.motionwelder.MSpriteLoader;

/**
 * 脚本解释器：每次执行一条脚本命令。命令与参数以空格分开：
 * DIALOG 对话id | WIN x y 移动镜头 | WAIT 毫秒 | FORE 颜色 毫秒 [字颜色 文字] 前奏
 * ROLE 角色id 状态 等待(0/1) [动作] 剧情行为 | TAKE 角色id x y 走到
 * GTIP 教学提示 | GUIDE 教学步骤 | ETIP 结尾选择 | HOME 毫秒 回营地倒计时
 * RAGE 永久狂暴 | GRANT 正版验证 | SCENA 角色id 体力 脚本id 体力剧情 | DONE 脚本已完成
 */
public class Lib {

	private Screen screen;
	private World world;
	private Role waitRole;//等待其动作结束的角色

	public Lib(Screen screen, World world) {
		this.screen = screen;
		this.world = world;
	}

	public void call(String line) {
		// split drops empty fields, so extra spaces do not shift argument positions.
		String[] t = World.split(line, ' ');
		String k = t[0];
		if (k.equals("DIALOG")) {
			dialog(num(t[1]));
		} else if (k.equals("WIN")) {
			screen.scriptWinX = num(t[1]);
			screen.scriptWinY = num(t[2]);
			screen.scriptState = Screen.SCRIPT_STATE_MOVEWIN;
			screen.scriptDone = false;
			world.winFollow = false;
		} else if (k.equals("WAIT")) {
			screen.scriptSpan = false;
			screen.scriptSpanTime = System.currentTimeMillis();
			screen.scriptSpanDura = num(t[1]);
		} else if (k.equals("FORE")) {
			screen.showFore = true;
			screen.foreTime = System.currentTimeMillis();
			// Colours are parsed as hexadecimal text; every other argument is decimal.
			screen.foreColor = Integer.parseInt(t[1], 16);
			screen.foreDura = num(t[2]);
			// The tip needs both a colour and text, so it appears only with five or more fields;
			// the text is a single field because the line is split on spaces.
			screen.showForeTip = t.length > 4;
			if (screen.showForeTip) {
				screen.foreTipColor = Integer.parseInt(t[3], 16);
				screen.foreTips = new String[] { t[4] };
				screen.foreTipIdx = 0;
			}
			screen.scriptDone = false;
		} else if (k.equals("ROLE")) {
			// An optional fifth field sets the action; field three is 1 when the script must wait
			// for this role.
			Role r = role(num(t[1]));
			if (t.length > 4) {
				r.roleAction = num(t[4]);
			}
			r.preAction = Role.STATE_STOP;
			r.roleState = num(t[2]);
			r.isActing = false;
			r.setVel(0, 0);
			waitFor(r, num(t[3]) == 1);
		} else if (k.equals("TAKE")) {
			Role r = role(num(t[1]));
			r.takePosX = num(t[2]);
			r.takePosY = num(t[3]);
			// Directions are fixed once from the current position. For example, a target x of 100
			// from x 60 gives MOVE2R, and an equal x gives MOVEXN.
			r.xMove = r.takePosX > r.x ? Role.MOVE2R : r.takePosX < r.x ? Role.MOVE2L : Role.MOVEXN;
			r.yMove = r.takePosY > r.y ? Role.MOVE2D : r.takePosY < r.y ? Role.MOVE2U : Role.MOVEYN;
			r.roleState = Role.STATE_TAKE;
			r.isActing = false;
			waitFor(r, true);
		} else if (k.equals("GTIP")) {
			screen.showGTip = true;
		} else if (k.equals("GUIDE")) {
			if (screen.showGuide) {
				screen.guideId = num(t[1]);
				// Guide ids start at 1, so id 1 reads guideTips[0]; the command does nothing while
				// guides are off.
				screen.gameTip = screen.guideTips[screen.guideId - 1];
				screen.showSTip = true;
			}
		} else if (k.equals("ETIP")) {
			screen.showETip = true;
		} else if (k.equals("HOME")) {
			screen.returnHome = true;
			screen.returnDura = num(t[1]);
		} else if (k.equals("RAGE")) {
			screen.rageForever = true;
			screen.rageState = true;
			screen.player.rageState = true;
		} else if (k.equals("GRANT")) {
			// When the grant check fails, the game pauses and the menu opens at MENU_STATE_OPEN1.
			if (!screen.playerGranted()) {
				screen.pause();
				screen.goMenu(Screen.MENU_STATE_OPEN1, 0);
			}
		} else if (k.equals("SCENA")) {
			world.roleScenaId = num(t[1]);
			world.roleScenaTrig = num(t[2]);
			world.roleScenaScript = num(t[3]);
		} else if (k.equals("DONE")) {
			// The done list grows by one copy each time and records the id of the script at
			// screen.scriptIdx.
			int[] done = new int[world.scriptDoneIds.length + 1];
			System.arraycopy(world.scriptDoneIds, 0, done, 0, world.scriptDoneIds.length);
			done[done.length - 1] = world.scriptIds[screen.scriptIdx];
			world.scriptDoneIds = done;
		}
	}

	/** 显示对话，对话有头像时载入半身像 */
	private void dialog(int id) {
		// The dialog id is turned into its array index, which Screen then uses for text and state.
		int idx = world.genAryIdx(id, world.scriptDialogIds);
		screen.scriptDialogIdx = idx;
		screen.scriptState = Screen.SCRIPT_STATE_DIALOG;
		screen.scriptFive = false;
		screen.scriptDialogDone = false;
		screen.scriptDialogWord = 0;
		screen.scriptDialogTime = System.currentTimeMillis();
		screen.scriptLineIdx = 0;
		int head = world.scriptDialogs[idx].roleHead;
		// Head numbers start at 1 and the sprite frame is head - 1. The half-body sprite is loaded
		// again for every dialog with a head; a load failure only prints, so halfGoblin keeps its
		// previous value.
		if (head > 0) {
			try {
				screen.halfSpriteData = MSpriteLoader.loadMSprite(screen.dataPath + "half.anu", false, ResourceLoader.getInstance());
				screen.halfGoblin = new Goblin(screen.halfSpriteData, head - 1, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 脚本等待这个角色的动作结束；上一个等待的角色不再发信号 */
	private void waitFor(Role r, boolean wait) {
		// Clearing the earlier role's flag stops it from signalling a wait that has been replaced.
		if (waitRole != null) {
			waitRole.scriptDone = 0;
		}
		waitRole = wait ? r : null;
		r.scriptDone = wait ? 1 : 0;
		if (wait) {
			screen.scriptDone = false;
		}
	}

	/** 玩家或当前地图上的敌人 */
	private Role role(int id) {
		// The player is matched first, then the enemy pool's used list is searched; any other id
		// gives null.
		if (id == screen.player.id) {
			return screen.player;
		}
		for (Actor a = world.enemyPool.getFirstUsed(); a != null; a = a.getNextLinked()) {
			if (a.id == id) {
				return (Role) a;
			}
		}
		return null;
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}
}
