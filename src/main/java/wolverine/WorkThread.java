/*
 * Runs a long load off the calling thread. KIND_LOAD calls Screen.load. KIND_QUEST loads the
 * selected quest into World, resets the per-quest score and combo counters, and restores the saved
 * rage timers. progMark is set to 100 only after every other field.
 */
package wolverine;

public class WorkThread extends Thread {

	public static final int KIND_LOAD = 1;	// 启动时载入资源
	public static final int KIND_QUEST = 2;	// 载入关卡

	private wolverine_2 game;
	private int kind;

	public WorkThread(wolverine_2 game, int kind) {
		this.game = game;
		this.kind = kind;
	}

	public void run() {
		Screen screen = game.screen;
		if (kind == KIND_LOAD) {
			screen.load();
		} else if (kind == KIND_QUEST) {
			screen.world.load(screen.menuQuestIdx);
			// 本关计数
			screen.scoreDura = 0;
			screen.scoreMapDone = 0;
			screen.scoreMapNum = 0;
			screen.scoreEnemyDone = 0;
			screen.scoreEnemyNum = 0;
			screen.scoreSkillNum = 0;
			screen.scoreMusouNum = 0;
			screen.scoreComboNum = 0;
			screen.scoreDamage = 0;
			screen.scoreItemIds = new int[5];
			screen.comboNum = 1;
			screen.rebornSave = -1;
			screen.pickInfHead = 0;
			screen.pickInfTail = 0;
			// 上次离开时保存的狂暴时间
			screen.rageSecs = screen.rageSecsSave * 1000L;
			// Saved rage values are in seconds; multiplying by 1000L gives milliseconds in long
			// arithmetic.
			screen.rageDura = screen.rageDuraSave * 1000L;
			screen.rageForever = false;
			// Rage starts active only when saved time remains, and the player's own flag is kept
			// in step.
			screen.rageState = screen.rageSecs > 0;
			screen.player.rageState = screen.rageState;
			screen.updateShowPress();
			screen.progMark = 100;
		}
	}
}
