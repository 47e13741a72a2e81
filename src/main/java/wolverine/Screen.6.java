package wolverine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.jscience.math.kvm.MathFP;

public class Screen extends Canvas implements Runnable {

	public World world;
	public Role player;

	public Image splash;

	public int screenState;
	public static int SCREEN_STATE_MENU;
	public static int SCREEN_STATE_GAME;

	public int menuState;
	public static final int MENU_STATE_MONTERNET;
	public static final int MENU_STATE_PUBLISHEDBY;
	public static final int MENU_STATE_PRODUCEDBY;

	public static final int MENU_STATE_SOUND;
	public static final int MENU_STATE_ANIMEG;
	public static final int MENU_STATE_PROGRASS;
	public static final int MENU_STATE_ANIME;
	public static final int MENU_STATE_GAMELOGO;
	public static final int MENU_STATE_MAIN;

	public static final int MENU_STATE_NEWSURE;
	public static final int MENU_STATE_SCENA;
	public static final int MENU_STATE_SWORD;
	public static final int MENU_STATE_QUEST;
	public static final int MENU_STATE_PREPARE;
	public static final int MENU_STATE_ACHIEVE;
	public static final int MENU_STATE_HELP;
	public static final int MENU_STATE_ABOUT;
	public static final int MENU_STATE_EXITSURE;
	public static final int MENU_STATE_EXIT;

	public static final int MENU_STATE_MENU;
	public static final int MENU_STATE_BACKSURE;
	public static final int MENU_STATE_GAME;
	public static final int MENU_STATE_ROLE;
	public static final int MENU_STATE_SKILL;
	public static final int MENU_STATE_BAG;
	public static final int MENU_STATE_OPEN1;
	public static final int MENU_STATE_OPEN2;
	public static final int MENU_STATE_RISENOW;
	public static final int MENU_STATE_SEND;
	public static final int MENU_STATE_SCORE;
	public static final int MENU_STATE_END;

	public int menuMainIdx;
	public int menuMainLen = 7;
	public int menuQuestIdx;
	public int menuPrepareIdx;
	public int menuPrepareLen = 4;
	public int menuMenuIdx;
	public int menuMenuLen = 4;
	public int menuGameIdx;
	public int menuGameLen = 3;
	public int menuSkillIdx;
	public int menuBagIdx;
	public int menuAchIdx;
	public int menuHelpIdx;
	public int menuHelpLen = 5;

	public Goblin animeGoblin;
	public Goblin logoGoblin;
	public Goblin logoPressGoblin;
	public Goblin logoAnimeGoblin;
	public Goblin logoFrameGoblin;
	public boolean animeLogo;
	public Goblin logoMarveGoblin;
	public boolean marveLogo;
	public Goblin menuGoblin;
	public Goblin menuFocusGoblin;
	public Goblin menuArrowGoblin;
	public Goblin questGoblin;
	public Goblin mainGoblin;
	public Goblin press1Goblin;
	public Goblin press2Goblin;
	public Goblin press3Goblin;
	public Goblin press4Goblin;
	public boolean showPress1;
	public boolean showPress2;
	public boolean showPress3;
	public boolean showPress4;
	public boolean rageForever;
	public long menuJumpTime;
	public int optionSound;
	public int progPct;
	public int progJumpMenu;
	public int[] menuMainItems;
	public int[] menuPrepareItems;
	public int[] menuMenuItems;
	public int[] menuGameItems;
	public int gameState;
	public static final int GAME_STATE_SCRIPT;
	public int scriptState;

	String lefSoftKey;
	String rigSoftKey;

	public int buyIdx;

	public int[] buyLogs;
	public int[] buyLens;
	public String buyInf = "";
	public String buyInf06 = "\u60a8\u5df2\u7ecf\u53d1\u9001";
	public String buyInf07 = "\u6761\u77ed\u4fe1,\u8fd8\u9700\u53d1\u9001";
	public String buyInf08 = "\u6761\u77ed\u4fe1.";
	public String buyInf10 = "\u5171\u9700\u53d1\u9001";
	public String buyInf11 = "\u70b9\u51fb\"\u70b9\u64ad\"\u7ee7\u7eed.";
	public int buyInfIdx;

	public int sendPage;
	public String sendInfProg = "\u77ed\u4fe1\u53d1\u9001\u4e2d";
	public String sendInfDone = "\u4fe1\u606f\u53d1\u9001\u6210\u529f!\u8d2d\u4e70\u8bb0\u5f55\u4fdd\u5b58\u6210\u529f!";

	public int hpItem;
	public int spItem;
	public int hpBook;
	public int spBook;
	public int strikeBook;

	public int mainHP;
	public int mainHPMax;
	public int mainHPBar;
	public int mainSP;
	public int mainSPMax;
	public int mainSPBar;
	public int mainRage;
	public int mainRageMax;
	public int mainRageBar;
	public int roleHP;
	public int roleHPMax;
	public int roleHPBar;
	public boolean showInf;
	public int roleHead;
	public int roleInfHP;
	public int roleInfHPMax;
	public int roleInfType;
	public String roleInfName;
	public boolean showDone;
	public long roleDoneTime;
	public long roleDoneDura;
	public int guideId;

	public final void render(Graphics graphics) {
		graphics.setFont(Box.boxFont);
		graphics.setColor(0);
		graphics.fillRect(0, 0, scrW, scrH);
		if (screenState == SCREEN_STATE_MENU) {
			if (menuGoblin != null) {
				menuGoblin.setAction(0, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
			}
			lefSoftKey = null;
			rigSoftKey = null;
			if (menuState == MENU_STATE_MONTERNET) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, scrW, scrH);
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
			} else if (menuState == MENU_STATE_PUBLISHEDBY) {
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, scrW, scrH);
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
			} else if (menuState == MENU_STATE_PRODUCEDBY) {
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, scrW, scrH);
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
			} else if (menuState == MENU_STATE_SOUND) {
				menuGoblin.setAction(6, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_YES;
				rigSoftKey = STR_MENU_NO;
			} else if (menuState == MENU_STATE_ANIMEG) {
				animeGoblin.draw(graphics, cenX, cenY);
			} else if (menuState == MENU_STATE_PROGRASS) {
				int posY = 0;
				int posX = 0;
				if (progJumpMenu == MENU_STATE_ANIME || progJumpMenu == MENU_STATE_MAIN) {
					posY = scrH - 8;
				} else {
					posY = scrH - 8;
					graphics.setColor(0x113344);
					graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
					graphics.setColor(0x000000);
					graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
					graphics.setColor(0x113344);
					graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
					graphics.setColor(0xffffff);
					Box.drawStrings(graphics, progTips[progIdx], cenX, cenY - lineH * Box.getLine(progTips[progIdx], charW, charL) / 2,
							Graphics.TOP | Graphics.HCENTER, charW, charL);
				}
				graphics.setColor(0x333333);
				graphics.fillRect(0, posY, scrW, 8);
				posX = MathFP.div(progPct, MathFP.div(100, scrW));
				graphics.setColor(0xffbb00);
				graphics.fillRect(cenX - posX / 2, posY, posX, 8);
				graphics.setColor(0xffdd55);
				graphics.fillRect(cenX - posX / 2, posY, posX, 2);
				graphics.setColor(0xbb8800);
				graphics.fillRect(cenX - posX / 2, posY + 6, posX, 2);
				if (progPct == 100) {
					if (progJumpMenu == MENU_STATE_ANIME || progJumpMenu == MENU_STATE_MAIN) {
						menuState = progJumpMenu;
						menuJumpTime = System.currentTimeMillis();
					} else {
						startMap();
					}
				}
			} else if (menuState == MENU_STATE_ANIME) {
				animeGoblin.draw(graphics, cenX, cenY);
			} else if (menuState == MENU_STATE_GAMELOGO) {
				if (marveLogo) {
					logoMarveGoblin.draw(graphics, cenX, cenY);
				} else {
					logoGoblin.setAction(0, false, true);
					logoGoblin.draw(graphics, cenX, cenY);
					if (animeLogo) {
						logoAnimeGoblin.draw(graphics, cenX, cenY);
					} else {
						logoPressGoblin.draw(graphics, cenX, cenY);
					}

				}
			} else if (menuState == MENU_STATE_MAIN) {
				logoGoblin.setAction(0, false, true);
				logoGoblin.draw(graphics, cenX, cenY);
				logoFrameGoblin.draw(graphics, cenX, cenY);
				int posH = menuMainItems[menuMainIdx];
				if (menuMainIdx == 3) {
					if (optionSound == 1) {
						posH = menuMainItems[menuMainLen];
					} else if (optionSound == 0) {
						posH = menuMainItems[menuMainLen + 1];
					}
				}
				logoGoblin.setAction(posH, false, true);
				logoGoblin.draw(graphics, cenX, cenY);
			} else if (menuState == MENU_STATE_NEWSURE) {
				menuGoblin.setAction(7, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_SCENA || menuState == MENU_STATE_SWORD) {
				// nothing is drawn here for these states
			} else if (menuState == MENU_STATE_QUEST) {
				menuGoblin.setAction(73, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(74 + menuQuestIdx, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				questGoblin.setAction(menuQuestIdx, false, true);
				questGoblin.draw(graphics, cenX, cenY);
				int posY = gameHardIdx;
				if (posY < 0) {
					posY = 0;
				}
				menuGoblin.setAction(83 + posY, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setClip(scrollInfX, scrollInfY, scrollInfW, scrollInfH);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, questTips[menuQuestIdx], scrollInfX, scrollInfCurY, Graphics.TOP | Graphics.LEFT, charW, scrollInfL);
				graphics.setClip(0, 0, scrW, scrH);
				if (!menuHard) {
					menuArrowGoblin.setAction(82, false, true);
					menuArrowGoblin.draw(graphics, cenX, cenY);
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_PREPARE) {
				menuGoblin.setAction(10, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				int posY = menuPrepareLen * gameItemH + (menuPrepareLen - 1) * gameItemGap;
				for (int i = 0; i < menuPrepareLen; i++) {
					menuGoblin.setAction(menuPrepareItems[i], false, true);
					menuGoblin.draw(graphics, cenX, cenY - posY / 2 + (gameItemH + gameItemGap) * i);
					if (i == menuPrepareIdx) {
						menuFocusGoblin.setAction(5, false, true);
						menuFocusGoblin.draw(graphics, cenX, cenY + 12 - posY / 2 + (gameItemH + gameItemGap) * i);
					}
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_ACHIEVE) {
				menuGoblin.setAction(63, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(64, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(65 + menuAchIdx, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				for (int i = 0; i < gameQuestSave.length; i++) {
					int posY = gameQuestSave[i][menuAchIdx][0];
					if (posY < 1) {
						menuGoblin.setAction(68, false, true);
						menuGoblin.draw(graphics, cenX, 67 + 17 * i);
					} else {
						menuGoblin.setAction(scoreItemItems[posY - 1], false, true);
						menuGoblin.draw(graphics, cenX - 30, 71 + 17 * i);
					}
				}
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_HELP) {
				menuGoblin.setAction(69, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(70, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(71, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x000000);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, helpTips[menuHelpIdx], cenX - charW * charL / 2, pageInfPageTop, Graphics.TOP | Graphics.LEFT, charW, charL);
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x000000);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				Box.drawNumber2(graphics, expGoblin, 2, 1, menuHelpIdx + 1, 142, 31, Graphics.TOP | Graphics.RIGHT);
				Box.drawNumber2(graphics, expGoblin, 2, 1, menuHelpLen, 170, 31, Graphics.TOP | Graphics.LEFT);
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_ABOUT) {
				menuGoblin.setAction(72, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(70, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x000000);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				for (int i = 0; i < aboutTips.length; i++) {
					Box.drawString(graphics, aboutTips[i], pageInfSpaceH + 4, pageInfPageTop + lineH * i, Graphics.TOP | Graphics.LEFT, 1, 0xffffff, 0x336666);
				}
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x000000);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_EXITSURE) {
				menuGoblin.setAction(8, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_EXIT) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, scrW, scrH);
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_DONE;
			} else if (menuState == MENU_STATE_MENU) {
				menuGoblin.setAction(15, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				int posY = menuMenuLen * gameItemH + (menuMenuLen - 1) * gameItemGap;
				for (int i = 0; i < menuMenuLen; i++) {
					int posX = menuMenuItems[i];
					if (i == 1) {
						if (optionSound == 1) {
							posX = menuMenuItems[menuMenuLen];
						} else if (optionSound == 0) {
							posX = menuMenuItems[menuMenuLen + 1];
						}
					}
					menuGoblin.setAction(posX, false, true);
					menuGoblin.draw(graphics, cenX, cenY - 7 - posY / 2 + (gameItemH + gameItemGap) * i);
					if (i == menuMenuIdx) {
						menuFocusGoblin.setAction(5, false, true);
						menuFocusGoblin.draw(graphics, cenX, cenY + 5 - posY / 2 + (gameItemH + gameItemGap) * i);
					}
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_BACKSURE) {
				menuGoblin.setAction(9, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_GAME) {
				menuGoblin.setAction(22, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				int posY = menuGameLen * gameItemH + (menuGameLen - 1) * gameItemGap;
				for (int i = 0; i < menuGameLen; i++) {
					menuGoblin.setAction(menuGameItems[i], false, true);
					menuGoblin.draw(graphics, cenX, cenY - 13 - posY / 2 + (gameItemH + gameItemGap + 3) * i);
					if (i == menuGameIdx) {
						menuFocusGoblin.setAction(5, false, true);
						menuFocusGoblin.draw(graphics, cenX, cenY - 13 - posY / 2 + (gameItemH + gameItemGap + 5) * i);
					}
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_ROLE) {
				menuGoblin.setAction(26, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(27, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				menuFocusGoblin.setAction(61, false, true);
				menuFocusGoblin.draw(graphics, roleFocusX, roleFocusY);
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerLv + 1, roleLvX, roleLvY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerHPBase + (playerLv) * playerHPStep, roleLineX1, roleLineY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerHPBase + (playerLv + 1) * playerHPStep, roleLineX2, roleLineY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSPBase + (playerLv) * playerSPStep, roleLineX1, roleLineY + roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSPBase + (playerLv + 1) * playerSPStep, roleLineX2, roleLineY + roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerComboDamageBase + (playerLv) * playerComboDamageStep, roleLineX1, roleLineY + 2 * roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerComboDamageBase + (playerLv + 1) * playerComboDamageStep, roleLineX2, roleLineY + 2 * roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 3, playerStrikeBase + strikeBook * playerStrikeStep, roleLineX1, roleLineY + 3 * roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerExp, roleExpX1, roleExpY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerExpBase + (playerLv) * playerExpStep, roleExpX2, roleExpY, Graphics.TOP | Graphics.LEFT);
				graphics.setColor(0x000000);
				graphics.fillRect(roleBarX - 2, roleBarY - 2, roleBarW + 4, roleBarH + 4);
				graphics.setColor(0xffffff);
				graphics.drawRect(roleBarX - 1, roleBarY - 1, roleBarW + 1, roleBarH + 1);
				int posY = MathFP.mul(MathFP.div(playerExp, playerExpBase + (playerLv) * playerExpStep), roleBarW);
				graphics.setColor(0xffbb00);
				graphics.fillRect(roleBarX, roleBarY, posY, roleBarH);
				graphics.setColor(0xffdd55);
				graphics.fillRect(roleBarX, roleBarY, posY, 1);
				graphics.setColor(0xbb8800);
				graphics.fillRect(roleBarX, roleBarY + roleBarH - 1, posY, 1);
				lefSoftKey = STR_MENU_INFO;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_SKILL) {
				menuGoblin.setAction(28, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(29, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				menuFocusGoblin.setAction(61, false, true);
				menuFocusGoblin.draw(graphics, skillFocusX, skillFocusY + menuSkillIdx * skillFocusH);
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerUpgrade, skillUpgradeX, skillUpgradeY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerSkillLv + 1, skillSkillLvX, skillSkillLvY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillDamageBase + (playerSkillLv) * playerSkillDamageStep, skillLineX1, skillLineY1, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillDamageBase + (playerSkillLv + 1) * playerSkillDamageStep, skillLineX2, skillLineY1, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillRangeBase + (playerSkillLv) * playerSkillRangeStep, skillLineX1, skillLineY1 + skillLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillRangeBase + (playerSkillLv + 1) * playerSkillRangeStep, skillLineX2, skillLineY1 + skillLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerMusouLv + 1, skillMusouLvX, skillMusouLvY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouDamageBase + (playerMusouLv) * playerMusouDamageStep, skillLineX1, skillLineY2, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouDamageBase + (playerMusouLv + 1) * playerMusouDamageStep, skillLineX2, skillLineY2, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouRangeBase + (playerMusouLv) * playerMusouRangeStep, skillLineX1, skillLineY2 + skillLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouRangeBase + (playerMusouLv + 1) * playerMusouRangeStep, skillLineX2, skillLineY2 + skillLineH, Graphics.TOP | Graphics.LEFT);
				lefSoftKey = STR_MENU_INFO;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_BAG) {
				menuGoblin.setAction(30, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuFocusGoblin.setAction(61, false, true);
				menuFocusGoblin.draw(graphics, bagFocusX, bagFocusY + menuBagIdx * bagFocusH);
				Box.drawNumber2(graphics, expGoblin, 2, 3, hpBook, bagLineX, bagLineY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 3, spBook, bagLineX, bagLineY + bagLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 3, strikeBook, bagLineX, bagLineY + 2 * bagLineH, Graphics.TOP | Graphics.LEFT);
				lefSoftKey = STR_MENU_INFO;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_OPEN1 || menuState == MENU_STATE_OPEN2 || menuState == MENU_STATE_RISENOW) {
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				String buyInf = "";
				switch (buyInfIdx) {
				case 0:
					buyInf = this.buyInf;
					lefSoftKey = STR_MENU_SEND;
					break;
				}
				Box.drawStrings(graphics, buyInf, cenX - charW * charL / 2, pageInfPageTop, Graphics.TOP | Graphics.LEFT, charW, charL);
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_SEND) {
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				String sendInf = "";
				int sendInfX = 0;
				int sendInfY = 0;
				switch (sendPage) {
				case 0:
					sendInf = this.sendInfProg;
					sendInfX = cenX;
					sendInfY = Graphics.TOP | Graphics.HCENTER;
					break;
				case 1:
				case 2:
					sendInf = buyInf10 + buyLens[buyIdx] + buyInf08 + "\n\n" + buyInf06 + buyLogs[buyIdx] + buyInf07
							+ (buyLens[buyIdx] - buyLogs[buyIdx]) + buyInf08 + buyInf11;
					sendInfX = cenX - charW * charL / 2;
					sendInfY = Graphics.TOP | Graphics.LEFT;
					lefSoftKey = STR_MENU_SEND;
					break;
				case 3:
					sendInf = this.sendInfDone;
					sendInfX = cenX - charW * charL / 2;
					sendInfY = Graphics.TOP | Graphics.LEFT;
					lefSoftKey = STR_MENU_OK;
					break;
				}
				Box.drawStrings(graphics, sendInf, sendInfX, pageInfPageTop, sendInfY, charW, charL);
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				if (sendPage == 1||sendPage == 2) {
					rigSoftKey = STR_MENU_BACK;
				}
			} else if (menuState == MENU_STATE_SCORE) {
				menuGoblin.setAction(31, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(scoreHardItems[menuHardIdxSave], false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				switch (menuScoreIdx) {
				case 0:
				case 1:
					for (int i = 0; i < scoreShowIdx && i < scoreShowItems.length; i++) {
						menuGoblin.setAction(scoreShowItems[i], false, true);
						menuGoblin.draw(graphics, cenX, cenY);
						switch (i) {
						case 0:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreMapDone, 192, 70, Graphics.TOP | Graphics.RIGHT);
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreMapNum, 208, 70, Graphics.TOP | Graphics.LEFT);
							break;
						case 1:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreEnemyDone, 192, 91, Graphics.TOP | Graphics.RIGHT);
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreEnemyNum, 208, 91, Graphics.TOP | Graphics.LEFT);
							break;
						case 2:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreSkillNum, 200, 112, Graphics.TOP | Graphics.HCENTER);
							break;
						case 3:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreMusouNum, 200, 133, Graphics.TOP | Graphics.HCENTER);
							break;
						case 4:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreComboNum, 200, 154, Graphics.TOP | Graphics.HCENTER);
							break;
						}
						menuGoblin.setAction(scoreItemItems[scoreItemIds[i] - 1], false, true);
						menuGoblin.draw(graphics, cenX, 71 + 21 * i);
					}
					if (scoreShowIdx > scoreShowItems.length) {
						menuGoblin.setAction(scoreFinalItems[scoreFinalId - 1], false, true);
						menuGoblin.draw(graphics, cenX, cenY);
					}
					break;
				}
				if (menuScoreIdx == 1) {
					lefSoftKey = STR_MENU_OK;
				}
			} else if (menuState == MENU_STATE_END) {
				switch (endTipIdx) {
				case 0:
					endColor = 0;
					endTipColor = 0xffffff;
					break;
				case 1:
					endColor = 0xbb0000;
					endTipColor = 0xffffff;
					break;
				}
				graphics.setColor(endColor);
				graphics.fillRect(0, 0, scrW, scrH);
				graphics.setColor(endTipColor);
				Box.drawStrings(graphics, endTips[endTipIdx], cenX, cenY - lineH * Box.getLine(endTips[endTipIdx], charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
			}
			if (showSTip) {
				menuGoblin.setAction(51, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
			if (showBTip) {
				menuGoblin.setAction(52, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX - charW * charL / 2, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.LEFT, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
			if (menuHard) {
				menuFocusGoblin.setAction(62, false, true);
				menuFocusGoblin.draw(graphics, hardFocusX, hardFocusY + menuHardIdx * hardFocusH);
			}
			if (lefSoftKey != null) {
				if (lefSoftKey.equals(STR_MENU_YES)) {
					menuGoblin.setAction(1, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_OK)) {
					menuGoblin.setAction(3, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_NEXT)) {
					menuGoblin.setAction(56, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_SEND)) {
					menuGoblin.setAction(57, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_INFO)) {
					menuGoblin.setAction(58, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				}
			}
			if (rigSoftKey != null) {
				if (rigSoftKey.equals(STR_MENU_NO)) {
					menuGoblin.setAction(2, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				} else if (rigSoftKey.equals(STR_MENU_BACK)) {
					menuGoblin.setAction(4, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				} else if (rigSoftKey.equals(STR_MENU_SKIP)) {
					menuGoblin.setAction(55, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				} else if (rigSoftKey.equals(STR_MENU_DONE)) {
					menuGoblin.setAction(4, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				}
			}
		} else if (screenState == SCREEN_STATE_GAME) {
			lefSoftKey = STR_MENU_MENU;
			rigSoftKey = STR_MENU_GAME;
			world.render(graphics);
			if (showGTip) {
				menuGoblin.setAction(50, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_YES;
				rigSoftKey = STR_MENU_NO;
			}
			if (guidePress && guideTimer) {
				switch (guideId) {
				case 1:
				case 2:
				case 3:
				case 4:
					guideGoblin.setAction(guideId - 1, false, true);
					guideGoblin.draw(graphics, player.x - world.winX + world.winOffX + world.winShaX, player.y - world.winY + world.winOffY + world.winShaY);
					break;
				case 5:
					guideGoblin.setAction(4, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 8:
					guideGoblin.setAction(5, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 15:
					guideGoblin.setAction(6, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 20:
					guideGoblin.setAction(7, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 21:
					guideGoblin.setAction(8, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 22:
					guideGoblin.setAction(9, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				}
			}
			if (returnHome) {
				menuGoblin.setAction(54, false, true);
				menuGoblin.draw(graphics, player.x - world.winX + world.winOffX + world.winShaX, player.y - world.winY + world.winOffY + world.winShaY - 80);
				Box.drawNumber2(graphics, expGoblin, 2, 1, returnDura / 1000 + 1, player.x - world.winX + world.winOffX + world.winShaX - 26, player.y - world.winY
						+ world.winOffY + world.winShaY - 90, Graphics.TOP | Graphics.RIGHT);
			}
			if (showInf) {
				roleHPBarW = 45;
				for (int i = 0; i < roleInfType - 1; i++) {
					if (roleInfType == 2) {
						roleHPBarW *= 2;
						break;
					} else if (roleHPBarW > 2) {
						roleHPBarW *= 3;
						break;
					}
				}
				mainGoblin.setAction(roleBarItems[roleInfType - 1], false, true);
				mainGoblin.draw(graphics, cenX, cenY);
				int posY = 0;
				int posY2 = 0;
				if (roleHP == roleInfHP && roleHPMax == roleInfHPMax) {
					posY2 = roleHPBar;
				} else {
					posY = MathFP.div(roleInfHPMax, roleHPBarW);
					posY2 = MathFP.div(roleInfHP, posY);
					if (posY2 > roleHPBarW) {
						posY2 = roleHPBarW;
					}
					roleHP = roleInfHP;
					roleHPMax = roleInfHPMax;
					roleHPBar = posY2;
				}
				if (roleInfHP > 0) {
					graphics.setColor(0xff2233);
					graphics.fillRect(roleHPBarX - posY2, roleHPBarY, posY2, roleHPBarH);
					graphics.setColor(0xff5544);
					graphics.fillRect(roleHPBarX - posY2, roleHPBarY, posY2, 1);
					graphics.setColor(0xcc2200);
					graphics.fillRect(roleHPBarX - posY2, roleHPBarY + roleHPBarH - 1, posY2, 1);
				}
				if (showDone) {
					if (System.currentTimeMillis() - roleDoneTime > roleDoneDura) {
						showInf = false;
						showDone = false;
					}
				} else {
					graphics.setColor(0xffffff);
					graphics.drawString(roleInfName, roleNameX, roleNameY, Graphics.TOP | Graphics.RIGHT);
				}
				mainGoblin.setAction(roleHead + 5, false, true);
				mainGoblin.draw(graphics, cenX, cenY);
			}
			mainGoblin.setAction(1, false, true);
			mainGoblin.draw(graphics, cenX, cenY);
			int posY3 = 0;
			int posY4 = 0;
			if (mainHP == player.hp && mainHPMax == player.infoLib.hpMax) {
				posY4 = mainHPBar;
			} else {
				posY3 = MathFP.div(player.infoLib.hpMax, mainHPBarW);
				posY4 = 0;
				if (posY3 > 0) {
					posY4 = MathFP.div(player.hp, posY3);
				}
				if (posY4 > mainHPBarW) {
					posY4 = mainHPBarW;
				}
				mainHP = player.hp;
				mainHPMax = player.infoLib.hpMax;
				mainHPBar = posY4;
			}
			if (player.hp > 0) {
				if (posY4 < mainHPNorW) {
					graphics.setColor(0xff2233);
					graphics.fillRect(mainHPBarX, mainHPBarY, posY4, mainHPBarH);
					graphics.setColor(0xff5544);
					graphics.fillRect(mainHPBarX, mainHPBarY, posY4, 1);
					graphics.setColor(0xcc2200);
					graphics.fillRect(mainHPBarX, mainHPBarY + mainHPBarH - 1, posY4, 1);
				} else {
					graphics.setColor(0xff2233);
					graphics.fillRect(mainHPBarX, mainHPBarY, mainHPNorW, mainHPBarH);
					for (int i = 0; i < posY4 - mainHPNorW; i++) {
						graphics.fillRect(mainHPBarX + mainHPNorW + i, mainHPBarY, 1, mainHPBarH - 1 - i);
					}
					graphics.setColor(0xff5544);
					graphics.fillRect(mainHPBarX, mainHPBarY, posY4, 1);
					graphics.setColor(0xcc2200);
					graphics.fillRect(mainHPBarX, mainHPBarY + mainHPBarH - 1, mainHPNorW, 1);
				}
			}
			if (mainSP == player.sp && mainSPMax == player.infoLib.spMax) {
				posY4 = mainSPBar;
			} else {
				posY3 = MathFP.div(player.infoLib.spMax, mainSPBarW);
				if (posY3 > 0) {
					posY4 = MathFP.div(player.sp, posY3);
				}
				if (posY4 > mainSPBarW) {
					posY4 = mainSPBarW;
				}
				mainSP = player.sp;
				mainSPMax = player.infoLib.spMax;
				mainSPBar = posY4;
			}
			if (player.sp > 0) {
				if (posY4 < mainSPNorW) {
					graphics.setColor(0x2233ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, posY4, mainSPBarH);
					graphics.setColor(0x3388ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, posY4, 1);
					graphics.setColor(0x0022cc);
					graphics.fillRect(mainSPBarX, mainSPBarY + mainSPBarH - 1, posY4, 1);
				} else {
					graphics.setColor(0x2233ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, mainSPNorW, mainSPBarH);
					for (int i = 0; i < posY4 - mainSPNorW; i++) {
						graphics.fillRect(mainSPBarX + mainSPNorW + i, mainSPBarY, 1, mainSPBarH - 1 - i);
					}
					graphics.setColor(0x3388ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, posY4, 1);
					graphics.setColor(0x0022cc);
					graphics.fillRect(mainSPBarX, mainSPBarY + mainSPBarH - 1, mainSPNorW, 1);
				}
			}
			if (rageForever) {
				posY4 = mainRageBarW;
			} else {
				if (mainRage == rageSecs / 1000 && mainRageMax == rageDura / 1000) {
					posY4 = mainRageBar;
				} else {
					if (rageSecs > 0 && rageDura > 0) {
						int rageSec = (int) rageSecs / 1000;
						int rageMax = (int) rageDura / 1000;
						posY4 = MathFP.div(rageSec, MathFP.div(rageMax, mainRageBarW));
						if (posY4 > mainRageBarW) {
							posY4 = mainRageBarW;
						}
						mainRage = rageSec;
						mainRageMax = rageMax;
						mainRageBar = posY4;
					} else {
						mainRage = 0;
						mainRageMax = 0;
						mainRageBar = 0;
					}
				}
			}
			if (rageForever || rageSecs / 1000 > 0) {
				if (posY4 < mainRageNorW) {
					graphics.setColor(0xffbb00);
					graphics.fillRect(mainRageBarX, mainRageBarY, posY4, mainRageBarH);
				} else {
					graphics.setColor(0xffbb00);
					graphics.fillRect(mainRageBarX, mainRageBarY, mainRageNorW, mainRageBarH);
					for (int i = 0; i < posY4 - mainRageNorW; i++) {
						graphics.fillRect(mainRageBarX + mainRageNorW + i, mainRageBarY, 1, mainRageBarH - 1 - i);
					}
				}
			}
			menuGoblin.setAction(86, false, true);
			menuGoblin.draw(graphics, cenX, cenY);
			levGoblin.setAction(10, false, true);
			levGoblin.draw(graphics, cenX, cenY);
			Box.drawNumber2(graphics, levGoblin, 1, 2, playerLv + 1, mainLvX, mainLvY, Graphics.TOP | Graphics.HCENTER);
			Box.drawNumber2(graphics, levGoblin, 1, 4, playerExp, mainExpX1, mainExpY, Graphics.TOP | Graphics.LEFT);
			Box.drawNumber2(graphics, levGoblin, 1, 4, playerExpBase + (playerLv) * playerExpStep, mainExpX2, mainExpY, Graphics.TOP | Graphics.LEFT);
			if (showMap) {
				world.renderMap(graphics, scrW - (world.mapCW + world.mapCD + world.mapCW / 2 + 1 + world.winOffX), world.mapCH + world.mapCD + world.mapCH / 2 + 1
						+ world.winOffY);
			}
			if (comboNum > 2) {
				Box.drawNumber2(graphics, comboNomGoblin, 3, 1, comboNum, scrW - 46 + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY, Graphics.TOP | Graphics.RIGHT);
				if (comboInf) {
					comboInfGoblin.draw(graphics, scrW - 2 + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY);
				}
				if (comboEff) {
					comboEffGoblin.draw(graphics, scrW + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY);
				}
				if (comboBig) {
					comboBigGoblin.draw(graphics, scrW + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY);
				}
			}
			if (!showGTip && !showETip && !showSTip && !showBTip && !guidePress) {
				mainGoblin.setAction(0, false, true);
				mainGoblin.draw(graphics, cenX, cenY);
				numGoblin.setAction(10, false, true);
				numGoblin.draw(graphics, cenX, cenY);
				Box.drawNumber2(graphics, numGoblin, 0, 2, hpItem, hpItemX, hpItemY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, numGoblin, 0, 2, spItem, spItemX, spItemY, Graphics.TOP | Graphics.LEFT);
				if (showPress1) {
					press1Goblin.draw(graphics, cenX, cenY);
				}
				if (showPress2) {
					press2Goblin.draw(graphics, cenX, cenY);
				}
				if (showPress3) {
					press3Goblin.draw(graphics, cenX, cenY);
				}
				if (showPress4) {
					press4Goblin.draw(graphics, cenX, cenY);
				}
			}
			if (!showSTip && !showBTip && !guidePress) {
				if (lefSoftKey != null) {
					if (lefSoftKey.equals(STR_MENU_YES)) {
						menuGoblin.setAction(1, false, true);
						menuGoblin.draw(graphics, 0, scrH);
					} else if (lefSoftKey.equals(STR_MENU_MENU)) {
						menuGoblin.setAction(59, false, true);
						menuGoblin.draw(graphics, 0, scrH);
					}
				}
				if (rigSoftKey != null) {
					if (rigSoftKey.equals(STR_MENU_NO)) {
						menuGoblin.setAction(2, false, true);
						menuGoblin.draw(graphics, scrW, scrH);
					} else if (rigSoftKey.equals(STR_MENU_GAME)) {
						menuGoblin.setAction(60, false, true);
						menuGoblin.draw(graphics, scrW, scrH);
					}
				}
			}
			if (pickInfHead != pickInfTail) {
				graphics.setColor(0xffffff);
				for (int i = 0; i < pickInfShowLen; i++) {
					// wrap around the ring buffer of pick messages
					int wrap = 0;
					if (pickInfHead + i > pickInf.length - 1) {
						wrap = -pickInf.length;
					}
					if (pickInfHead + i + wrap == pickInfTail) {
						break;
					}
					graphics.drawString(pickInf[pickInfHead + i + wrap], pickInfX, pickInfY + pickInfLineH * i, Graphics.TOP | Graphics.LEFT);
				}
				if (System.currentTimeMillis() - pickTimes[pickInfHead] > pickDura) {
					pickInfHead++;
					if (pickInfHead == pickInf.length) {
						pickInfHead = 0;
					}
				}
			}
			if (gameState == GAME_STATE_SCRIPT) {
				if (scriptState == 2) {
					menuGoblin.setAction(53, false, true);
					menuGoblin.draw(graphics, cenX, cenY);
					int posY = dialogInfY;
					if (world.scriptDialogs[scriptDialogIdx].roleHead > 0) {
						if (halfGoblin != null) {
							halfGoblin.draw(graphics, cenX, cenY);
						}
					}
					int posX5 = 0;
					// characters per dialog line
					int posY6 = 12;
					graphics.setColor(0xffffff);
					graphics.setClip(cenX - charW * posY6 / 2, posY, charW * scriptDialogWord, lineH);
					scriptLineH = Box.drawStrings(graphics, world.scriptDialogs[scriptDialogIdx].line, cenX - charW * posY6 / 2,
							posY - scriptLineIdx * lineH + posX5, Graphics.TOP | Graphics.LEFT, charW, posY6);
					if (scriptDialogWord > posY6) {
						graphics.setClip(cenX - charW * posY6 / 2, posY + lineH, charW * (scriptDialogWord - posY6), lineH);
						scriptLineH = Box.drawStrings(graphics, world.scriptDialogs[scriptDialogIdx].line, cenX - charW * posY6 / 2,
								posY - scriptLineIdx * lineH + posX5, Graphics.TOP | Graphics.LEFT, charW, posY6);
					}
					graphics.setClip(0, 0, scrW, scrH);
				}
			}
			if (showSTip) {
				menuGoblin.setAction(51, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
			if (showBTip) {
				menuGoblin.setAction(52, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX - charW * charL / 2, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.LEFT, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
		}
		if (showFore) {
			if (System.currentTimeMillis() - foreTime > foreDura) {
				showFore = false;
				showForeTip = false;
				scriptDone = true;
			}
			graphics.setColor(foreColor);
			graphics.fillRect(0, 0, scrW, scrH);
			if (showForeTip) {
				graphics.setColor(foreTipColor);
				Box.drawStrings(graphics, foreTips[foreTipIdx], cenX, cenY - lineH * Box.getLine(foreTips[foreTipIdx], charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
			}
		}
		graphics.setColor(0xffffff);
	}

}
