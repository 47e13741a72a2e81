package wolverine;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator without a window and plays it through its keys. */
final class Game {

	/**
	 * Soft keys are sent as negative codes, and keypad keys as the letter codes below.
	 */
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;
	static final int KEY_1 = 'r';
	static final int KEY_2 = 't';
	static final int KEY_4 = 'f';
	static final int KEY_5 = 'g';
	static final int KEY_6 = 'h';
	static final int KEY_7 = 'v';
	static final int KEY_8 = 'b';
	static final int KEY_9 = 'n';
	static final int KEY_STAR = 'u';
	static final int KEY_POUND = 'j';

	/** Starts the MIDlet with no saved records. */
	static Screen start() throws Exception {
		// Removes every .rs record file under this folder, subfolders included.
		deleteRecords(new File(System.getProperty("user.home"), ".microemulator"));
		return restart();
	}

	/** Starts the MIDlet again: the record stores (files under user.home) are kept. */
	static Screen restart() throws Exception {
		// The running MIDlet is ended first so that only one game loop drives the shared Screen.
		if (Screen.screen != null && Screen.screen.running) {
			stop();
		}
		// Cleared so that the wait below sees the new instance and not the old one.
		Screen.screen = null;
		// File-based record stores outlive the MIDlet, which restart relies on.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "wolverine.wolverine_2" });
		waitFor(() -> Screen.screen != null && Screen.screen.game.screen != null, 10000);
		return Screen.screen;
	}

	private static void deleteRecords(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a plain file or an unreadable folder, which ends the recursion
		// there.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith(".rs")) {
				files[i].delete();
			}
			deleteRecords(files[i]);
		}
	}

	/** Ends the running MIDlet the way the exit menu does. */
	static void stop() {
		Screen s = Screen.screen;
		s.running = false;
		s.game.close();
	}

	/** From the splash screens to the main menu; sound is off unless asked for. */
	static Screen toMainMenu(boolean sound) throws Exception {
		return toMainMenu(start(), sound);
	}

	static Screen toMainMenu(Screen s, boolean sound) throws Exception {
		waitFor(() -> s.menuState == Screen.MENU_STATE_SOUND, 10000);
		// SOFT_LEFT answers yes to sound, SOFT_RIGHT no.
		press(sound ? SOFT_LEFT : SOFT_RIGHT);
		waitFor(() -> s.menuState == Screen.MENU_STATE_GAMELOGO, 20000);
		press(KEY_5);
		waitFor(() -> s.menuState == Screen.MENU_STATE_MAIN, 10000);
		return s;
	}

	/** From the main menu of a new game to the prepare menu of chapter 1, easy. */
	static Screen toPrepareMenu(Screen s) throws Exception {
		press(KEY_5);
		waitFor(() -> s.menuState == Screen.MENU_STATE_QUEST, 2000);
		// The first 5 picks the chapter and the second picks the difficulty.
		press(KEY_5);
		press(KEY_5);
		waitFor(() -> s.menuState == Screen.MENU_STATE_PREPARE, 2000);
		return s;
	}

	/** From the prepare menu: GO, the loading bar, then the chapter in play, its opening story read. */
	static Screen go(Screen s) throws Exception {
		load(s);
		waitFor(() -> s.gameState == Screen.GAME_STATE_SCRIPT, 3000);
		playScripts(s);
		return s;
	}

	/** From the prepare menu: GO, the loading bar, then the chapter in play. */
	static Screen load(Screen s) throws Exception {
		waitFor(() -> s.menuState == Screen.MENU_STATE_PREPARE, 2000);
		// There is no limit here: this loops until the cursor reaches GO.
		while (s.menuPrepareIdx != Screen.INT_MENU_PPGO) {
			press(KEY_2);
		}
		press(KEY_5);
		waitFor(() -> s.screenState == Screen.SCREEN_STATE_GAME && s.gameState == Screen.GAME_STATE_PLAYING, 15000);
		return s;
	}

	/** Reads the dialogs of the running scripts and declines the tutorial, until play goes on. */
	static void playScripts(Screen s) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// A shown tip keeps the loop going even after the script has ended. The loop gives up
		// after 30 s.
		while (s.gameState == Screen.GAME_STATE_SCRIPT || s.showGTip) {
			assertTrue("the script ends", System.currentTimeMillis() < end);
			if (s.showGTip) {
				// SOFT_RIGHT declines the tutorial tip.
				press(SOFT_RIGHT);
			} else if (s.scriptState == Screen.SCRIPT_STATE_DIALOG) {
				press(KEY_5);
			} else {
				Thread.sleep(50);
			}
		}
	}

	/** Walks through the gates to room k of the chapter (room k joins room k-1). */
	static void goToRoom(Screen s, int k) throws Exception {
		World w = s.world;
		while (w.curMap != k) {
			int from = w.curMap;
			Mobile gate = null;
			for (int i = 0; i < w.actorPtrLen; i++) {
				Actor a = w.actorPtrLib[i];
				// Takes the gate that leads to the next room. If several match, the last one found
				// is used.
				if (a.isMobileGate() && ((Mobile) a).gateInfoLib.linkMapId == from + 1) {
					gate = (Mobile) a;
				}
			}
			// subAnima + 1 is the side the gate faces. The hero starts 30 px inside of it and
			// walks out: a right-facing gate at x 300 puts him at 270 and holds 6.
			int face = gate.subAnima + 1;
			int key = face == Role.FACE2R ? KEY_6 : face == Role.FACE2L ? KEY_4 : face == Role.FACE2D ? KEY_8 : KEY_2;
			s.player.setPos(gate.x + (face == Role.FACE2R ? -30 : face == Role.FACE2L ? 30 : 0), gate.y + (face == Role.FACE2D ? -30 : face == Role.FACE2U ? 30 : 0));
			// The key is held until the room changes, since one short tap may not reach the gate.
			s.keyPressed(key);
			waitFor(() -> w.curMap != from, 3000);
			s.keyReleased(key);
			Thread.sleep(200);
			playScripts(s);
		}
	}

	/** Steps into the guard area of the room's battle and reads its story. */
	static void startBattle(Screen s) throws Exception {
		s.player.setPos(320, 180);
		waitFor(() -> s.world.mapBattles[0].state == 2, 2000);
		playScripts(s);
	}

	/** The enemies of the current room. */
	static java.util.List<Role> enemies(Screen s) {
		java.util.List<Role> list = new java.util.ArrayList<Role>();
		for (Actor a = s.world.enemyPool.getFirstUsed(); a != null; a = a.getNextLinked()) {
			list.add((Role) a);
		}
		return list;
	}

	/** Defeats every enemy of the current room with the combo, until its battles are over. */
	static void defeatAll(Screen s) throws Exception {
		// 100000 damage ends any enemy in one blow. The previous base is restored at the end.
		int damage = s.playerComboDamageBase;
		s.playerComboDamageBase = 100000;
		long end = System.currentTimeMillis() + 60000;
		// The loop also keeps going while a story plays, so scripts after the last enemy get read.
		while (!enemies(s).isEmpty() || s.gameState != Screen.GAME_STATE_PLAYING) {
			assertTrue("enemies left", System.currentTimeMillis() < end);
			playScripts(s);
			if (s.gameState == Screen.GAME_STATE_PLAYING && !enemies(s).isEmpty()) {
				Role r = enemies(s).get(0);
				// Enemies already at 0 HP may still be in the pool while they die, so they are not
				// hit again.
				if (r.hp > 0) {
					// a boss whose story waits for half its HP takes two blows
					s.playerComboDamageBase = s.world.roleScenaId == r.id ? r.hp * 2 / 3 : 100000;
					besides(s, r);
					press(KEY_5);
				}
			}
			Thread.sleep(50);
		}
		s.playerComboDamageBase = damage;
	}

	/** Wins the battles of the battle room and of the boss room. */
	static void defeatChapter(Screen s) throws Exception {
		for (int k = 1; k <= 2; k++) {
			goToRoom(s, k);
			startBattle(s);
			defeatAll(s);
		}
	}

	/** Puts the hero just beside an actor, facing it. */
	static void besides(Screen s, Actor a) {
		Role p = s.player;
		// The hero stays on the side he is already on, 30 px away, and turns to face the actor.
		boolean left = p.x < a.x;
		p.setPos(a.x + (left ? -30 : 30), a.y);
		p.xFace = left ? Role.FACE2R : Role.FACE2L;
		p.curFace = p.xFace;
	}

	static void press(int key) throws InterruptedException {
		Screen.screen.keyPressed(key);
		// The key stays down for 120 ms and then gets 80 ms after release, so the game loop sees
		// both edges.
		Thread.sleep(120);
		Screen.screen.keyReleased(key);
		Thread.sleep(80);
	}

	static void hold(int key, long ms) throws InterruptedException {
		Screen.screen.keyPressed(key);
		Thread.sleep(ms);
		Screen.screen.keyReleased(key);
		Thread.sleep(80);
	}

	static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Polls every 20 ms and fails with "timed out" once the limit has passed.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
