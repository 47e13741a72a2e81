package wolverine;

/** 脚本解释器：每次执行一条脚本命令 */
public class Lib {

	private Screen screen;
	private World world;

	public Lib(Screen screen, World world) {
		this.screen = screen;
		this.world = world;
	}

	public void call(String line) {
	}
}
