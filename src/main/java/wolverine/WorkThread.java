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
		}
	}
}
