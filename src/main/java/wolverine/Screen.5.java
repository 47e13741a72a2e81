package wolverine;

import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen extends Canvas implements Runnable
{
    public wolverine_2 game;
    public World world;
    public Role player;
    public boolean running;
    private Image osb;
    private Graphics osg;
    public Image splash;
    public MediaPlayer mplayer;
    public int screenState;
    public static int SCREEN_STATE_MENU;
    public static int SCREEN_STATE_GAME;
    public int menuState;
    public static final int MENU_STATE_MONTERNET;
    public static final int MENU_STATE_PUBLISHEDBY;
    public static final int MENU_STATE_SOUND;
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
    public static final int MENU_STATE_UPGRADE;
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
    public int menuSkillLen = 2;
    public int menuBagIdx;
    public int menuBagLen = 3;
    public int menuAchIdx;
    public int menuAchLen = 3;
    public int menuHelpIdx;
    public int menuHelpLen = 5;
    public MSpriteData animeSpriteData;
    public Goblin animeGoblin;
    public Goblin logoPressGoblin;
    public Goblin logoAnimeGoblin;
    public Goblin logoFrameGoblin;
    public boolean animeLogo;
    public Goblin logoMarveGoblin;
    public boolean marveLogo;
    public MSpriteData menuSpriteData;
    public Goblin menuGoblin;
    public Goblin menuFocusGoblin;
    public Goblin menuArrowGoblin;
    public MSpriteData scoreSpriteData;
    public Goblin scoreGoblin;
    public long menuJumpTime;
    public int optionSound;
    public int progPct;
    public int progMark;
    public int progJumpMenu;
    public int gameState;
    public static final int GAME_STATE_NOT_STARTED;
    public static final int GAME_STATE_PENDED;
    public int buyIdx;
    public int buyLogs[];
    public int buyLens[];
    public String buyInf06 = "\u60A8\u5DF2\u7ECF\u53D1\u9001";
    public String buyInf07 = "\u6761\u77ED\u4FE1,\u8FD8\u9700\u53D1\u9001";
    public String buyInf08 = "\u6761\u77ED\u4FE1.";
    public String buyInf10 = "\u5171\u9700\u53D1\u9001";
    public String buyInf11 = "\u70B9\u51FB\"\u70B9\u64AD\"\u7EE7\u7EED.";
    public int buyInfIdx;
    public int smsIdx;
    public int sendState;
    public int sendPage;
    public String sendInfProg = "\u77ED\u4FE1\u53D1\u9001\u4E2D";
    public String sendInfDone = "\u4FE1\u606F\u53D1\u9001\u6210\u529F!\u8D2D\u4E70\u8BB0\u5F55\u4FDD\u5B58\u6210\u529F!";
    public int sendBackMenu;
    public int sendDoneMenu;
    public String spWap;
    public int roleExps[];
    public int roleLvs[];
    public int exp;
    public int hpItem;
    public int spItem;
    public int hpBook;
    public int spBook;
    public int strikeBook;
    public int rageSecsSave;
    public int rageDuraSave;
    public int curKey;
    public String roleTip;
    public String skillTips[];
    public String skillUpTips[];
    public String bagTips[];
    public boolean showSTip;
    public boolean showBTip;
    public String gameTip;
    public boolean menuHard;
    public int menuHardIdx;
    public int gameQuestSave[][][];
    public int gameQuestIdx;
    public int gameHardIdx;
    public long rageDura;
    public long rageSecs;
    public boolean riseChance;
    public int progIdx;
    public String progTips[];
    public boolean noRecord;
    public int gameDropSave[][];


    
	/**
	 * 画面
	 * cycle method.
	 * 时间轴
	 */
	public void cycle(long interval)
	{
		if(screenState == SCREEN_STATE_MENU)
        {
            if(showSTip)
            {
                if((curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -1025;
                    curKey &= -17;
                    showSTip = false;
                    if(menuState == MENU_STATE_SCORE)
                    {
                        scoreSpriteData = null;
                        scoreGoblin = null;
                        System.gc();
                        if(menuQuestIdxSave == gameQuestSave.length - 1)
                            goMenu(MENU_STATE_END, endTipIdx);
                        else
                            goMenu(MENU_STATE_QUEST, menuQuestIdx);
                        if(gameTip.equals(scoreSaveTip));
                    }
                } else
                {
                    curKey = 0;
                }
            }
            if(showBTip)
                if((curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -1025;
                    curKey &= -17;
                    showBTip = false;
                    if(menuState == MENU_STATE_SCORE)
                    {
                        scoreSpriteData = null;
                        scoreGoblin = null;
                        System.gc();
                        if(menuQuestIdxSave == gameQuestSave.length - 1)
                            goMenu(MENU_STATE_END, endTipIdx);
                        else
                            goMenu(MENU_STATE_QUEST, menuQuestIdx);
                    }
                } else
                {
                    curKey = 0;
                }
            if(menuHard)
            {
                menuFocusGoblin.cycle(interval);
                if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                {
                    curKey &= -129;
                    curKey &= -2;
                    if(menuHardIdx > 0)
                        menuHardIdx--;
                } else
                if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    curKey &= -8193;
                    curKey &= -3;
                    if(menuHardIdx < gameHardIdx + 1)
                    {
                        menuHardIdx++;
                        if(menuHardIdx == gameQuestSave[menuQuestIdx].length)
                            menuHardIdx--;
                    }
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    menuHard = false;
                    goMenu(MENU_STATE_PREPARE, 0);
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    menuHard = false;
                }
                curKey = 0;
            }
            if(System.currentTimeMillis() - pressTime > (long)pressDura)
                pressEnabled = true;
            if(menuState == MENU_STATE_MONTERNET)
            {
                if(System.currentTimeMillis() - menuJumpTime > 2000L)
                {
                    try
                    {
                        splash = null;
                        System.gc();
                        splash = Image.createImage((new StringBuffer()).append(dataPath).append("jx.png").toString());
                    }
                    catch(IOException ioexception) { }
                    menuState = MENU_STATE_PUBLISHEDBY;
                    menuJumpTime = System.currentTimeMillis();
                }
            } else
            if(menuState == MENU_STATE_PUBLISHEDBY)
            {
                if(System.currentTimeMillis() - menuJumpTime > 2000L)
                {
                    try
                    {
                        splash = null;
                        System.gc();
                        splash = Image.createImage((new StringBuffer()).append(dataPath).append("jx.png").toString());
                    }
                    catch(IOException ioexception1) { }
                    menuState = MENU_STATE_SOUND;
                    STR_MENU_SOUND = "\u662F\u5426\u5F00\u542F\u58F0\u97F3?";
                    STR_MENU_YES = "\u662F";
                    STR_MENU_NO = "\u5426";
                    STR_MENU_OK = "\u786E\u5B9A";
                    STR_MENU_BACK = "\u8FD4\u56DE";
                    STR_MENU_PRESS = "\u6309\u4EFB\u610F\u952E\u7EE7\u7EED";
                    STR_MENU_CLEAR = "\u662F\u5426\u6E05\u9664\u8BB0\u5F55?";
                    STR_MENU_EXIT = "\u662F\u5426\u786E\u8BA4\u79BB\u5F00?";
                    STR_MENU_MAIN = "\u662F\u5426\u56DE\u4E3B\u83DC\u5355?";
                    STR_MENU_SKIP = "\u8DF3\u8FC7";
                    STR_MENU_MENU = "\u7CFB\u7EDF";
                    STR_MENU_GAME = "\u83DC\u5355";
                    STR_MENU_GUIDE = "\u662F\u5426\u5F00\u542F\u6559\u5B66?";
                    STR_MENU_KILL = "\u662F\u5426\u6740\u6B7B\u5927\u6CD5\u5E08?";
                    STR_MENU_NEXT = "\u4E0B\u4E00\u9875";
                    STR_MENU_SEND = "\u53D1\u9001";
                    STR_MENU_INFO = "\u4FE1\u606F";
                    STR_MENU_DONE = "\u9000\u51FA";
                    try
                    {
                        menuSpriteData = MSpriteLoader.loadMSprite((new StringBuffer()).append(dataPath).append("menu.anu").toString(), false, ResourceLoader.getInstance());
                        menuGoblin = new Goblin(menuSpriteData, 0, 0);
                        menuFocusGoblin = new Goblin(menuSpriteData, 0, 0);
                        menuArrowGoblin = new Goblin(menuSpriteData, 0, 0);
                    }
                    catch(Exception exception) { }
                    menuState = MENU_STATE_SOUND;
                    menuJumpTime = System.currentTimeMillis();
                }
            } else
            if(menuState == MENU_STATE_SOUND)
            {
                if((curKey & 0x20000) != 0)
                {
                    curKey &= -131073;
                    optionSound = 1;
                    progPct = 0;
                    progMark = 0;
                    progJumpMenu = MENU_STATE_ANIME;
                    (new WorkThread(game, 1)).start();
                    menuState = MENU_STATE_PROGRASS;
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    optionSound = 0;
                    progPct = 0;
                    progMark = 0;
                    progJumpMenu = MENU_STATE_ANIME;
                    (new WorkThread(game, 1)).start();
                    menuState = MENU_STATE_PROGRASS;
                }
            } else
            if(menuState == MENU_STATE_PROGRASS)
            {
                if(progPct < progMark)
                    progPct++;
            } else
            if(menuState == MENU_STATE_ANIME)
            {
                animeGoblin.cycle(interval);
                if(animeGoblin.getCycleTotal() > 0)
                {
                    animeGoblin.reset();
                    animeSpriteData = null;
                    animeGoblin = null;
                    System.gc();
                    menuState = MENU_STATE_GAMELOGO;
                    menuJumpTime = System.currentTimeMillis();
                    marveLogo = true;
                }
            } else
            if(menuState == MENU_STATE_GAMELOGO)
            {
                logoPressGoblin.cycle(interval);
                if(animeLogo)
                {
                    logoAnimeGoblin.cycle(interval);
                    if(logoAnimeGoblin.getCycleTotal() > 0)
                    {
                        logoAnimeGoblin.reset();
                        animeLogo = false;
                        if(noRecord)
                            goMenu(MENU_STATE_MAIN, 0);
                        else
                            goMenu(MENU_STATE_MAIN, 1);
                    }
                }
                if(marveLogo)
                {
                    logoMarveGoblin.cycle(interval);
                    if(logoMarveGoblin.getCycleTotal() > 0)
                    {
                        logoMarveGoblin.reset();
                        marveLogo = false;
                    }
                }
                if((curKey & 0x20000) != 0 || (curKey & 0x40000) != 0 || (curKey & 0x80) != 0 || (curKey & 1) != 0 || (curKey & 0x2000) != 0 || (curKey & 2) != 0 || (curKey & 0x200) != 0 || (curKey & 4) != 0 || (curKey & 0x800) != 0 || (curKey & 8) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0 || (curKey & 0x40) != 0 || (curKey & 0x100) != 0 || (curKey & 0x1000) != 0 || (curKey & 0x4000) != 0 || (curKey & 0x8000) != 0 || (curKey & 0x10000) != 0)
                {
                    curKey = 0;
                    if(!animeLogo)
                        animeLogo = true;
                }
            } else
            if(menuState == MENU_STATE_MAIN)
            {
                logoFrameGoblin.cycle(interval);
                if((curKey & 0x200) != 0 || (curKey & 4) != 0)
                {
                    curKey &= -513;
                    curKey &= -5;
                    menuMainIdx--;
                    if(menuMainIdx < 0)
                        menuMainIdx = menuMainLen - 1;
                } else
                if((curKey & 0x800) != 0 || (curKey & 8) != 0)
                {
                    curKey &= -2049;
                    curKey &= -9;
                    menuMainIdx++;
                    if(menuMainIdx > menuMainLen - 1)
                        menuMainIdx = 0;
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    switch(menuMainIdx)
                    {
                    case 0:
                        if(noRecord)
                            goMenu(MENU_STATE_QUEST, 0);
                        else
                            goMenu(MENU_STATE_NEWSURE, 0);
                        break;

                    case 1:
                        goMenu(MENU_STATE_QUEST, menuQuestIdx);
                        break;

                    case 2:
                        goMenu(MENU_STATE_ACHIEVE, 0);
                        break;

                    case 3:
                        if(optionSound == 0)
                            optionSound = 1;
                        else
                        if(optionSound == 1)
                            optionSound = 0;
                        break;

                    case 4:
                        goMenu(MENU_STATE_HELP, 0);
                        break;

                    case 5:
                        goMenu(MENU_STATE_ABOUT, 0);
                        break;

                    case 6:
                        goMenu(MENU_STATE_EXITSURE, 0);
                        break;
                    }
                }
            } else
            if(menuState == MENU_STATE_NEWSURE)
            {
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    gameDropSave = (new int[][] {
                        {
                            7, 7, 8
                        }, {
                            7, 7, 8
                        }, {
                            8, 8, 8
                        }, {
                            8, 8, 8
                        }, {
                            8, 0, 0
                        }, {
                            0, 8, 0
                        }, {
                            0, 0, 8
                        }, {
                            9, 9, 8
                        }, {
                            9, 9, 8
                        }, {
                            4, 4, 6
                        }, {
                            4, 4, 6
                        }, {
                            10, 10, 10
                        }, {
                            16, 16, 12
                        }, {
                            10, 10, 10
                        }
                    });
                    roleExps = (new int[] {
                        0, 0, 0
                    });
                    roleLvs = (new int[] {
                        1, 1, 1
                    });
                    exp = 0;
                    hpItem = 0;
                    spItem = 0;
                    hpBook = 0;
                    spBook = 0;
                    strikeBook = 0;
                    rageSecsSave = 0;
                    rageDuraSave = 0;
                    playerLv = 0;
                    playerExp = 0;
                    playerUpgrade = 0;
                    playerSkillLv = 0;
                    playerMusouLv = 0;
                    gameQuestSave = (new int[][][] {
                        {
                            {
                                0, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }
                    });
                    gameQuestIdx = -1;
                    gameHardIdx = -1;
                    menuQuestIdx = 0;
                    delRMS(0);
                    loadRMS(0);
                    goMenu(MENU_STATE_QUEST, 0);
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    goMenu(MENU_STATE_MAIN, 0);
                }
            } else
            if(menuState == MENU_STATE_SCENA || menuState == MENU_STATE_SWORD)
            {
                // no input handled in these states
            } else
            if(menuState == MENU_STATE_QUEST)
            {
                if(System.currentTimeMillis() - scrollInfTime > scrollInfDura)
                {
                    scrollInfCurY -= scrollInfStep;
                    if(scrollInfCurY < scrollInfEndY)
                        scrollInfCurY = scrollInfY + scrollInfH;
                    scrollInfTime = System.currentTimeMillis();
                }
                menuArrowGoblin.cycle(interval);
                if((curKey & 0x80) != 0 || (curKey & 1) != 0 || (curKey & 0x200) != 0 || (curKey & 4) != 0)
                {
                    curKey &= -129;
                    curKey &= -2;
                    curKey &= -513;
                    curKey &= -5;
                    if(menuQuestIdx > 0)
                    {
                        menuQuestIdx--;
                        iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 85);
                    } else
                    {
                        if(gameQuestIdx == gameQuestSave.length - 1)
                        {
                            menuQuestIdx = gameQuestIdx;
                            iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 85);
                        }
                    }

                    gameHardIdx = 0;
                    while(gameHardIdx < gameQuestSave[menuQuestIdx].length && gameQuestSave[menuQuestIdx][gameHardIdx][0] != 0)
                        gameHardIdx++;
                    gameHardIdx--;
                    menuHardIdx = gameHardIdx + 1;
                    if(gameHardIdx == gameQuestSave[menuQuestIdx].length - 1)
                        menuHardIdx = gameHardIdx;
                } else
                if((curKey & 0x800) != 0 || (curKey & 8) != 0 || (curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    curKey &= -2049;
                    curKey &= -9;
                    curKey &= -8193;
                    curKey &= -3;
                    if(menuQuestIdx < gameQuestIdx + 1)
                    {
                        menuQuestIdx++;
                        if(menuQuestIdx == gameQuestSave.length)
                            menuQuestIdx = 0;
                        iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 85);
                    }
                    gameHardIdx = 0;
                    while(gameHardIdx < gameQuestSave[menuQuestIdx].length && gameQuestSave[menuQuestIdx][gameHardIdx][0] != 0)
                        gameHardIdx++;
                    gameHardIdx--;
                    menuHardIdx = gameHardIdx + 1;
                    if(gameHardIdx == gameQuestSave[menuQuestIdx].length - 1)
                        menuHardIdx = gameHardIdx;
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    menuHard = true;
                    gameHardIdx = 0;
                    while(gameHardIdx < gameQuestSave[menuQuestIdx].length && gameQuestSave[menuQuestIdx][gameHardIdx][0] != 0)
                        gameHardIdx++;
                    gameHardIdx--;
                    menuHardIdx = gameHardIdx + 1;
                    if(gameHardIdx == gameQuestSave[menuQuestIdx].length - 1)
                        menuHardIdx = gameHardIdx;
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    if(noRecord)
                        goMenu(MENU_STATE_MAIN, 0);
                    else
                        goMenu(MENU_STATE_MAIN, 1);
                }
            } else
            if(menuState == MENU_STATE_PREPARE)
            {
                menuFocusGoblin.cycle(interval);
                if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                {
                    curKey &= -129;
                    curKey &= -2;
                    menuPrepareIdx--;
                    if(menuPrepareIdx < 0)
                        menuPrepareIdx = menuPrepareLen - 1;
                } else
                if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    curKey &= -8193;
                    curKey &= -3;
                    menuPrepareIdx++;
                    if(menuPrepareIdx > menuPrepareLen - 1)
                        menuPrepareIdx = 0;
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    switch(menuPrepareIdx)
                    {
                    case 0:
                        goMenu(MENU_STATE_ROLE, 0);
                        break;

                    case 1:
                        goMenu(MENU_STATE_SKILL, 0);
                        break;

                    case 2:
                        goMenu(MENU_STATE_BAG, 0);
                        break;

                    case 3:
                        progIdx++;
                        if(progIdx > progTips.length - 1)
                            progIdx = 0;
                        progPct = 0;
                        progMark = 0;
                        progJumpMenu = SCREEN_STATE_GAME;
                        (new WorkThread(game, 2)).start();
                        iniPageInf("", helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
                        menuState = MENU_STATE_PROGRASS;
                        break;
                    }
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    goMenu(MENU_STATE_QUEST, menuQuestIdx);
                }
            } else
            if(menuState == MENU_STATE_ACHIEVE)
            {
                menuArrowGoblin.cycle(interval);
                if((curKey & 0x200) != 0 || (curKey & 4) != 0)
                {
                    curKey &= -513;
                    curKey &= -5;
                    if(menuAchIdx > 0)
                        menuAchIdx--;
                    else
                        menuAchIdx = menuAchLen - 1;
                } else
                if((curKey & 0x800) != 0 || (curKey & 8) != 0)
                {
                    curKey &= -2049;
                    curKey &= -9;
                    if(menuAchIdx < menuAchLen - 1)
                        menuAchIdx++;
                    else
                        menuAchIdx = 0;
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    goMenu(MENU_STATE_MAIN, 2);
                }
            } else
            if(menuState == MENU_STATE_HELP)
            {
                menuArrowGoblin.cycle(interval);
                if((curKey & 0x200) != 0 || (curKey & 4) != 0)
                {
                    curKey &= -513;
                    curKey &= -5;
                    if(menuHelpIdx > 0)
                        menuHelpIdx--;
                    else
                        menuHelpIdx = menuHelpLen - 1;
                    iniPageInf(helpTips[menuHelpIdx], helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
                } else
                if((curKey & 0x800) != 0 || (curKey & 8) != 0)
                {
                    curKey &= -2049;
                    curKey &= -9;
                    if(menuHelpIdx < menuHelpLen - 1)
                        menuHelpIdx++;
                    else
                        menuHelpIdx = 0;
                    iniPageInf(helpTips[menuHelpIdx], helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
                } else
                if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                {
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    if(pageInfLineLen > pageInfPageLen && pageInfPageTop < pageInfSpaceV + 4)
                    {
                        pageInfPageTop += pageInfMoveStep;
                        if(pageInfPageTop > pageInfSpaceV + 4)
                            pageInfPageTop = pageInfSpaceV + 4;
                        pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                    }
                } else
                if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    if(pageInfLineLen > pageInfPageLen)
                    {
                        if(pageInfPageTop > pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                        {
                            pageInfPageTop -= pageInfMoveStep;
                            if(pageInfPageTop < pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                pageInfPageTop = pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH;
                            pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                            if(pageInfPageTop == pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                pageScrollY = (pageInfSpaceV + 2 + pageScrollH) - pageScrollL;
                        }
                    }
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_MENU, 2);
                    else
                        goMenu(MENU_STATE_MAIN, 4);
                }
            } else
            if(menuState == MENU_STATE_ABOUT)
            {
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    goMenu(MENU_STATE_MAIN, 5);
                }
            } else
            if(menuState == MENU_STATE_EXITSURE)
            {
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    running = false;
                    game.close();
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    goMenu(MENU_STATE_MAIN, 6);
                }
            } else
            if(menuState == MENU_STATE_EXIT)
            {
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    game.openWAP(spWap);
                    running = false;
                    game.close();
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    running = false;
                    game.close();
                }
            } else
            if(menuState == MENU_STATE_MENU)
            {
                menuFocusGoblin.cycle(interval);
                if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                {
                    curKey &= -129;
                    curKey &= -2;
                    menuMenuIdx--;
                    if(menuMenuIdx < 0)
                        menuMenuIdx = menuMenuLen - 1;
                } else
                if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    curKey &= -8193;
                    curKey &= -3;
                    menuMenuIdx++;
                    if(menuMenuIdx > menuMenuLen - 1)
                        menuMenuIdx = 0;
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    switch(menuMenuIdx)
                    {
                    case 0:
                        resume();
                        screenState = SCREEN_STATE_GAME;
                        break;

                    case 1:
                        if(optionSound == 0)
                            optionSound = 1;
                        else
                        if(optionSound == 1)
                            optionSound = 0;
                        break;

                    case 2:
                        goMenu(MENU_STATE_HELP, 0);
                        break;

                    case 3:
                        goMenu(MENU_STATE_BACKSURE, 0);
                        break;
                    }
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    resume();
                    screenState = SCREEN_STATE_GAME;
                }
            } else
            if(menuState == MENU_STATE_BACKSURE)
            {
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    gameState = GAME_STATE_NOT_STARTED;
                    world.clearMap();
                    world.actorPtrLib[0] = null;
                    world.arrangeIdxLib();
                    player.roleGoblin = null;
                    player.deactivate();
                    rageSecsSave = (int)(rageSecs / 1000L);
                    rageDuraSave = (int)(rageDura / 1000L);
                    if(optionSound == 1)
                        mplayer.close();
                    world.free();
                    if(noRecord)
                        goMenu(MENU_STATE_MAIN, 0);
                    else
                        goMenu(MENU_STATE_MAIN, 1);
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    goMenu(MENU_STATE_MENU, 3);
                }
            } else
            if(menuState == MENU_STATE_GAME)
            {
                menuFocusGoblin.cycle(interval);
                if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                {
                    curKey &= -129;
                    curKey &= -2;
                    menuGameIdx--;
                    if(menuGameIdx < 0)
                        menuGameIdx = menuGameLen - 1;
                } else
                if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    curKey &= -8193;
                    curKey &= -3;
                    menuGameIdx++;
                    if(menuGameIdx > menuGameLen - 1)
                        menuGameIdx = 0;
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    switch(menuGameIdx)
                    {
                    case 0:
                        goMenu(MENU_STATE_ROLE, 0);
                        break;

                    case 1:
                        goMenu(MENU_STATE_SKILL, 0);
                        break;

                    case 2:
                        goMenu(MENU_STATE_BAG, 0);
                        break;
                    }
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    resume();
                    screenState = SCREEN_STATE_GAME;
                }
            } else
            if(menuState == MENU_STATE_ROLE)
            {
                menuArrowGoblin.cycle(interval);
                menuFocusGoblin.cycle(interval);
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    gameTip = roleTip;
                    showBTip = true;
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_GAME, 0);
                    else
                        goMenu(MENU_STATE_PREPARE, 0);
                }
            } else
            if(menuState == MENU_STATE_SKILL)
            {
                menuArrowGoblin.cycle(interval);
                menuFocusGoblin.cycle(interval);
                if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                {
                    curKey &= -129;
                    curKey &= -2;
                    menuSkillIdx--;
                    if(menuSkillIdx < 0)
                        menuSkillIdx = menuSkillLen - 1;
                } else
                if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    curKey &= -8193;
                    curKey &= -3;
                    menuSkillIdx++;
                    if(menuSkillIdx > menuSkillLen - 1)
                        menuSkillIdx = 0;
                } else
                if((curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -1025;
                    curKey &= -17;
                    if(playerUpgrade > 0)
                    {
                        playerUpgrade--;
                        switch(menuSkillIdx)
                        {
                        case 0:
                            playerSkillLv++;
                            break;

                        case 1:
                            playerMusouLv++;
                            break;
                        }
                        saveRMS(0);
                        saveRMS(1);
                        gameTip = skillUpTips[menuSkillIdx];
                        showBTip = true;
                    }
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    gameTip = skillTips[menuSkillIdx];
                    showBTip = true;
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_GAME, 1);
                    else
                        goMenu(MENU_STATE_PREPARE, 1);
                }
            } else
            if(menuState == MENU_STATE_BAG)
            {
                menuFocusGoblin.cycle(interval);
                if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                {
                    curKey &= -129;
                    curKey &= -2;
                    menuBagIdx--;
                    if(menuBagIdx < 0)
                        menuBagIdx = menuBagLen - 1;
                } else
                if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    curKey &= -8193;
                    curKey &= -3;
                    menuBagIdx++;
                    if(menuBagIdx > menuBagLen - 1)
                        menuBagIdx = 0;
                } else
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    gameTip = bagTips[menuBagIdx];
                    showBTip = true;
                } else
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_GAME, 2);
                    else
                        goMenu(MENU_STATE_PREPARE, 2);
                }
            } else
            if(menuState == MENU_STATE_OPEN1 || menuState == MENU_STATE_OPEN2 || menuState == MENU_STATE_RISENOW)
            {
                if((curKey & 0x80) != 0 || (curKey & 1) != 0 || (curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    if(pageInfLineLen > pageInfPageLen)
                    {
                        if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                        {
                            if(pageInfPageTop < pageInfSpaceV + 4)
                            {
                                pageInfPageTop += pageInfMoveStep;
                                if(pageInfPageTop > pageInfSpaceV + 4)
                                    pageInfPageTop = pageInfSpaceV + 4;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                            }
                        } else
                        if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                        {
                            if(pageInfPageTop > pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                            {
                                pageInfPageTop -= pageInfMoveStep;
                                if(pageInfPageTop < pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageInfPageTop = pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                                if(pageInfPageTop == pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageScrollY = (pageInfSpaceV + 2 + pageScrollH) - pageScrollL;
                            }
                        }
                    }
                } else
                if((curKey & 0x20000) != 0)
                {
                    curKey &= -131073;
                    switch(buyInfIdx)
                    {
                    case 0:
                        if(menuState == MENU_STATE_OPEN1)
                        {
                            if(menuState == MENU_STATE_OPEN1)
                            {
                                buyIdx = 0;
                                sendBackMenu = MENU_STATE_QUEST;
                                sendDoneMenu = MENU_STATE_UPGRADE;
                            }
                        } else
                        if(menuState == MENU_STATE_RISENOW)
                        {
                            buyIdx = 1;
                            sendBackMenu = MENU_STATE_QUEST;
                            sendDoneMenu = MENU_STATE_UPGRADE;
                        }
                        smsIdx = 0;
                        menuState = MENU_STATE_SEND;
                        sendPage = 0;
                        refresh();
                        sendSMS(null, genSMS(buyIdx));
                        iniPageInf(sendInfProg, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                        break;
                    }
                } 
                
                else if ((curKey & 0x40000) != 0){
                    curKey &= -262145;
                    if (menuState == MENU_STATE_OPEN1) {
                    	gameState = GAME_STATE_NOT_STARTED;
                        world.clearMap();
                        world.actorPtrLib[0] = null;
                        world.arrangeIdxLib();
                        player.roleGoblin = null;
                        player.deactivate();
                        rageSecsSave = (int)(rageSecs / 1000L);
                        rageDuraSave = (int)(rageDura / 1000L);
                        if(optionSound == 1)
                            mplayer.close();
                        world.free();
                        goMenu(MENU_STATE_QUEST, menuQuestIdx);
                    } else if (menuState == MENU_STATE_RISENOW) {
                    	gameState = GAME_STATE_NOT_STARTED;
                        world.clearMap();
                        world.actorPtrLib[0] = null;
                        world.arrangeIdxLib();
                        player.roleGoblin = null;
                        player.deactivate();
                        rageSecsSave = (int)(rageSecs / 1000L);
                        rageDuraSave = (int)(rageDura / 1000L);
                        if(optionSound == 1)
                            mplayer.close();
                        world.free();
                        goMenu(MENU_STATE_QUEST, menuQuestIdx);
                    }
                }
            } else
            if(menuState == MENU_STATE_SEND)
            {
                if((curKey & 0x80) != 0 || (curKey & 1) != 0 || (curKey & 0x2000) != 0 || (curKey & 2) != 0)
                {
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    if(pageInfLineLen > pageInfPageLen)
                    {
                        if((curKey & 0x80) != 0 || (curKey & 1) != 0)
                        {
                            if(pageInfPageTop < pageInfSpaceV + 4)
                            {
                                pageInfPageTop += pageInfMoveStep;
                                if(pageInfPageTop > pageInfSpaceV + 4)
                                    pageInfPageTop = pageInfSpaceV + 4;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                            }
                        } else
                        if((curKey & 0x2000) != 0 || (curKey & 2) != 0)
                        {
                            if(pageInfPageTop > pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                            {
                                pageInfPageTop -= pageInfMoveStep;
                                if(pageInfPageTop < pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageInfPageTop = pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                                if(pageInfPageTop == pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageScrollY = (pageInfSpaceV + 2 + pageScrollH) - pageScrollL;
                            }
                        }
                    }
                } else
                if((curKey & 0x20000) != 0)
                {
                    curKey &= -131073;
                    switch(sendPage)
                    {
                    case 1:
                    case 2:
                        sendPage = 0;
                        refresh();
                        sendSMS(null, genSMS(buyIdx));
                        iniPageInf(sendInfProg, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                        break;
                    case 3:
                        if(sendDoneMenu == MENU_STATE_UPGRADE)
                        {
                            resume();
                            screenState = SCREEN_STATE_GAME;
                            present(10, 10, 180, 0);
                        }
                        break;
                    }
                    
                } else 
                if((curKey & 0x40000) != 0)
                {
                    curKey &= -262145;
                    switch(sendPage)
                    {
                    case 1:
                    case 2:
                        if(buyIdx == 1)
                        {
                            if(sendBackMenu == MENU_STATE_QUEST)
                            {
                                gameState = GAME_STATE_NOT_STARTED;
                                world.clearMap();
                                world.actorPtrLib[0] = null;
                                world.arrangeIdxLib();
                                player.roleGoblin = null;
                                player.deactivate();
                                rageSecsSave = (int)(rageSecs / 1000L);
                                rageDuraSave = (int)(rageDura / 1000L);
                                if(optionSound == 1)
                                    mplayer.close();
                                world.free();
                                goMenu(MENU_STATE_QUEST, menuQuestIdx);
                            }
                        } else
                        if(sendBackMenu == MENU_STATE_QUEST)
                        {
                            gameState = GAME_STATE_NOT_STARTED;
                            world.clearMap();
                            world.actorPtrLib[0] = null;
                            world.arrangeIdxLib();
                            player.roleGoblin = null;
                            player.deactivate();
                            rageSecsSave = (int)(rageSecs / 1000L);
                            rageDuraSave = (int)(rageDura / 1000L);
                            if(optionSound == 1)
                                mplayer.close();
                            world.free();
                            goMenu(MENU_STATE_QUEST, menuQuestIdx);
                        }
                        break;
                    }
                }
                if(sendPage == 0)
                {
                    if(sendState == 1)
                    {
                        sendState = 0;
                        sendPage = 1;
                        refresh();
                        smsIdx++;
                        buyLogs[buyIdx]++;
                        saveRMS(0);
                        saveRMS(1);
                        
                        if(buyLogs[buyIdx] < buyLens[buyIdx])
                        {
                            String s = (new StringBuffer()).append(buyInf10).append(buyLens[buyIdx]).append(buyInf08).append("\n\n").toString();
                            iniPageInf((new StringBuffer()).append(s).append(buyInf06).append(buyLogs[buyIdx]).append(buyInf07).append(buyLens[buyIdx] - buyLogs[buyIdx]).append(buyInf08).append(buyInf11).toString(), buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                        } else
                        {
                            sendPage = 3;
                            refresh();
                            switch(buyIdx)
                            {
                            case 0:
                                present(10, 10, 180, 0);
                                break;

                            case 1:
                                player.hp = player.infoLib.hpMax;
                                player.sp = player.infoLib.spMax;
                                player.roleState = 1;
                                player.visible = true;
                                player.collide = false;
                                player.roleGoblin.flashing = true;
                                player.harming = true;
                                player.harmTime = System.currentTimeMillis();
                                player.harmDura = 5000L;
                                resume();
                                screenState = SCREEN_STATE_GAME;
                                riseChance = true;
                                present(10, 10, 180, 0);
                                exp += 1000;
                                for(int j2 = 0; j2 < 10; j2++)
                                {
                                    if(exp <= playerExpStep * (playerLv - 1) + playerExpBase)
                                        continue;
        
                                    exp -= playerExpStep * (playerLv - 1) + playerExpBase;
                                    playerLv++;
                                }
                                
                                break;
                            }
                            iniPageInf(sendInfDone, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                            saveRMS(0);
                            saveRMS(1);
                        }
                        
                    } else
                    if(sendState == 2)
                    {
                        sendState = 0;
                        sendPage = 2;
                        refresh();
                        String s1 = (new StringBuffer()).append(buyInf10).append(buyLens[buyIdx]).append(buyInf08).append("\n\n").toString();
                        iniPageInf((new StringBuffer()).append(s1).append(buyInf06).append(buyLogs[buyIdx]).append(buyInf07).append(buyLens[buyIdx] - buyLogs[buyIdx]).append(buyInf08).append(buyInf11).toString(), buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                    }
                }
            } else
            if(menuState == MENU_STATE_SCORE)
            {
                switch(menuScoreIdx)
                {
                case 0:
                    if(System.currentTimeMillis() - scoreShowTime > (long)scoreShowDura)
                        if(scoreShowIdx < scoreShowItems.length + 1)
                        {
                            scoreShowIdx++;
                            scoreShowTime = System.currentTimeMillis();
                        } else
                        {
                            menuScoreIdx = 1;
                        }
                    break;
                }
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    switch(menuScoreIdx)
                    {
                    case 1:
                        saveRMS(0);
                        saveRMS(1);
                        if(optionSound == 1)
                            mplayer.close();
                        gameTip = scoreSaveTip;
                        showSTip = true;
                        break;
                    }
                }
            } else
            if(menuState == MENU_STATE_END){
                if((curKey & 0x20000) != 0 || (curKey & 0x400) != 0 || (curKey & 0x10) != 0)
                {
                    curKey &= -131073;
                    curKey &= -1025;
                    curKey &= -17;
                    goMenu(MENU_STATE_QUEST, menuQuestIdx);
                }
            }
        }
	}
	
	protected void paint(Graphics g)
	{
		if(!isDoubleBuffered())
		{
			render(osg);
			g.drawImage(osb, 0, 0, 20);
		} else
        {
            render(g);
        }
	}

}
