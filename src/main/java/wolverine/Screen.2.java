package wolverine;

import javax.microedition.lcdui.Canvas;

public class Screen extends Canvas implements Runnable
{
	private static int p = 0;

	public static int SCREEN_STATE_MENU = 1;
	public static int SCREEN_STATE_GAME = 2;

	public static final int	MENU_STATE_MONTERNET		= p++;
	public static final int	MENU_STATE_PUBLISHEDBY		= p++;
	public static final int	MENU_STATE_PRODUCEDBY		= p++;
	public static final int	MENU_STATE_SOUND			= p++;
	public static final int	MENU_STATE_ANIMEG			= p++;
	public static final int	MENU_STATE_PROGRASS			= p++;
	public static final int	MENU_STATE_ANIME			= p++;
	public static final int	MENU_STATE_GAMELOGO			= p++;
	public static final int	MENU_STATE_MAIN				= p++;
	public static final int	MENU_STATE_NEWSURE			= p++;
	public static final int	MENU_STATE_SCENA			= p++;
	public static final int	MENU_STATE_SWORD			= p++;
	public static final int	MENU_STATE_QUEST			= p++;
	public static final int	MENU_STATE_PREPARE			= p++;
	public static final int	MENU_STATE_ACHIEVE			= p++;
	public static final int	MENU_STATE_HELP				= p++;
	public static final int	MENU_STATE_ABOUT			= p++;
	public static final int	MENU_STATE_EXITSURE			= p++;
	public static final int	MENU_STATE_EXIT				= p++;
	public static final int	MENU_STATE_MENU				= p++;
	public static final int	MENU_STATE_BACKSURE			= p++;
	public static final int	MENU_STATE_UPGRADE			= p++;
	public static final int	MENU_STATE_GAME				= p++;
	public static final int MENU_STATE_ROLE				= p++;
	public static final int	MENU_STATE_SKILL			= p++;
	public static final int MENU_STATE_BAG				= p++;
	public static final int	MENU_STATE_OPEN				= p++;
	public static final int	MENU_STATE_OPEN1			= p++;
	public static final int	MENU_STATE_OPEN2			= p++;
	public static final int	MENU_STATE_RISE				= p++;
	public static final int	MENU_STATE_RISENOW			= p++;
	public static final int	MENU_STATE_HPSP				= p++;
	public static final int MENU_STATE_SEND				= p++;
	public static final int	MENU_STATE_SCORE			= p++;
	public static final int	MENU_STATE_END				= p++;

	public static final int GAME_STATE_NOT_STARTED	= p++;
	public static final int GAME_STATE_PLAYING		= p++;
	public static final int GAME_STATE_PENDED		= p++;
	public static final int GAME_STATE_SCRIPT		= p++;

	/**
	 * 连击特效图帧索引.
	 */
	public static int[][] comboEffIds =
	{
		new int[]{60,61,62,63,64,65,66,67},
		new int[]{68,69,70,71,72,73,74,75}
	};
	/**
	 * 无双特效图帧索引.
	 */
	public static int[][] musouEffIds =
	{
		new int[]{76,77,78,79,80,81,82,83},
		new int[]{84,85,86,87,88,89,90,91}
	};
	/**
	 * 剧情人物动画帧索引.
	 */
	public static int[][][] scrPosIds =
	{
		{
			{17},
			{14,28},
			{10,19,30},
			{22},
			{1,6,31,36}
		},
		{
			{8,23},
			{10,26},
			{3,16,19,30},
			{12,33},
			{1,6,9,17,20,28,31,36}
		}
	};
	/**
	 * 剧情过场开始X轴.
	 */
	public static int scrLandX = 0;
	/**
	 * 剧情过场开始Y轴.
	 */
	public static int scrLandY = 80;
	/**
	 * 剧情过场图宽度.
	 */
	public static int scrLandW = 320;
	/**
	 * 剧情过场图高度.
	 */
	public static int scrLandH = 240;
	/**
	 * 剧情人物行走步长, 第一行对应过场图宽度, 第二行对应过场图高度.
	 */
	public static int scrSteps[][] =
	{
		{0,54,108,162,216,270,320} , 
		{0,40,80,120,160,200,240} 
	}; 
	/**
	 * 剧情人物行走站位集合长度, 即人总的行走步数.
	 */
	public static int scrLen = 10;
	/**
	 * 剧情人物动态行走时x,y轴.
	 */
	public static int scrPos[][][] = new int[scrLen][36][2]; // 行走步数/人物帧/x,y
	
	public static int charW;	// 字体宽度
	public static int lineH;	// 每行字体高度
	public int winW;	// 屏幕宽度
	public int winH;	// 屏幕高度
	public int pageInfSpaceH;	// 页面辅助信息左右与屏幕的边距
	public int pageInfSpaceV;	// 页面辅助信息上下与屏幕的边距
	public int pageInfPageTop;
	public int pageInfPageLen;	// 页面辅助信息每页显示的行数
	public int pageInfPageH;	// 触屏上下菜单的高度
	public int pageInfLineLen;  // 文本折行行数(包括段与段之间空行)
	public int pageInfMoveStep;  // 自动滚动跨度
	public int pageScrollH;		// 滚动条高度
	public int pageScrollW;		// 滚动条宽度
	public int pageScrollY;		// 滚动条的Y坐标
	public int pageScrollL;		// 滚动条剩下需要走的距离
	public boolean pressEnabled;	// 绑定手指是否在触屏上
	public long pressTime;		// 绑定后计时
	public long pressDura;		// 绑定后历经时间
	public int helpInfSpaceH;	// 游戏帮助左右与屏幕的边距
	public int helpInfSpaceV;	// 游戏帮助上下与屏幕的边距
	public int helpInfPageLen;	// 游戏帮助每页显示的行数
	public int aboutInfSpaceH;	// 关于信息左右与屏幕的边距
	public int aboutInfSpaceV;	// 关于信息上下与屏幕的边距
	public int aboutInfPageLen;	// 关于信息每页显示的行数
	public int buyInfSpaceH;	// 购买信息左右与屏幕的边距
	public int buyInfSpaceV;	// 购买信息上下与屏幕的边距
	public int buyInfPageLen;	// 购买信息每页显示的行数
	

	public int pageInfPressDura;// 触屏多少毫秒识别为点击
	public int achInfSpaceH;	// 成就信息左右与屏幕的边距
	public int achInfSpaceV;	// 成就信息上下与屏幕的边距
	public int achInfPageLen;	// 成就信息每页显示的行数
	public int achInfCapX;		// 成就名称居中X坐标
	public int achInfScoreX;	// 成就时间OR分数左右与屏幕的边距
	public String achInfNames[];// 所有成就名称
	public String achInfCaps[];	// 所有成就描述
	public String achInfScores[];// 所有成就分数OR时间

	public boolean showScroll;	// 是否显示触屏滚动条
	public int scrollInfL;		// 待显示信息的行数
	public int scrollInfW;		// 触屏滚动条宽度
	public int scrollInfH;		// 触屏滚动条高度
	public int scrollInfX;		// 触屏滚动条X坐标
	public int scrollInfY;		// 触屏滚动条Y坐标
	public int scrollInfEndY;	// 滚动到最后的Y坐标
	public int scrollInfCurY;	// 滚动当前Y坐标
	public int scrollInfStep;	// 每帧移动多少像素
	public long scrollInfDura;	// 持续时间
	public long scrollInfTime;	// 当前过去时间

	public int questInfL;
	public int questInfH;		// 任务菜单描述起始高度
	public int questInfY;		// 任务菜单坐标
	
	public int barH;	// 血、怒血条高
	public int hpItemX;	// 血图标X坐标
	public int hpItemY;	// 血图Y坐标
	public int spItemX;	// 怒图X坐标
	public int spItemY;	// 怒图Y坐标
	public int mainHPBarX;	// 第一滴血起始X
	public int mainHPBarY;	// 血条坐标Y
	public int mainHPBarW;	// 血条总长度
	public int mainHPBarH;	// 血条图模块高度
	public int mainHPNorW;	// 血条正常移动宽度长度
	public int mainSPBarX;	// 第一滴怒X
	public int mainSPBarY;	// 怒血Y坐标
	public int mainSPBarW;	// 怒血总长度
	public int mainSPBarH;	// 怒血模块图高度
	public int mainSPNorW;	// 怒血移动长度-不算第一怒
	public int mainRageBarX;// 第一个怒X
	public int mainRageBarY;// 怒血Y坐标
	public int mainRageBarW;// 怒血条总宽度
	public int mainRageBarH;// 怒血条图模块高度
	public int mainRageNorW;// 怒血条移动宽度
	public int mainSafeBarW;// 安全值框总宽度
	public int mainSafeBarX;// 安全值框X坐标
	public int mainSafeBarY;// 安全值框Y坐标
	public int roleHPBarX;	// 第一滴血血X
	public int roleHPBarY;	// 第一个血Y坐标
	public int roleHPBarW;	// 血或怒的总长度
	public int roleHPBarH;  // 血或怒图的模块高度
	public int roleNameX;	// 人物名称X坐标
	public int roleNameY;	// 人物名称Y坐标
	public int dialogInfY;	// 特殊对话框的Y坐标
	public int rebornSave;

	public String helpTips[];	// 存储帮助提示信息
	public String aboutTips[];	// 存储关于信息
	public String questTips[];	// 任务提示信息

	public boolean showFore;	// 是否显示前奏动画
	public int foreColor;		// 前奏字颜色
	public long foreTime;		// 前奏字已展示时间
	public long foreDura;		// 一行字持续时间
	public boolean showForeTip;	// 是否显示前奏提示
	public int foreTipColor;	// 前奏提示出现的颜色-已到第几种状态
	public int foreTipIdx;
	public String foreTips[];	// 前奏提示信息
	
	public boolean showETip;	// 是否显示结尾动画
	public int endColor;		// 结尾字颜色
	public int endTipColor;		// 结尾提示出现的颜色-已到第几种状态
	public int endTipIdx;
	public String endTips[];	// 结尾提示信息

	public static String STR_MENU_SOUND;
	public static String STR_MENU_YES;
	public static String STR_MENU_NO;
	public static String STR_MENU_OK;
	public static String STR_MENU_BACK;
	public static String STR_MENU_PRESS;
	public static String STR_MENU_CLEAR;
	public static String STR_MENU_EXIT;
	public static String STR_MENU_MAIN;
	public static String STR_MENU_SKIP;
	public static String STR_MENU_MENU;
	public static String STR_MENU_GAME;
	public static String STR_MENU_GUIDE;
	public static String STR_MENU_KILL;
	public static String STR_MENU_NEXT;
	public static String STR_MENU_SEND;
	public static String STR_MENU_INFO;
	public static String STR_MENU_DONE;
	public static String []STR_MENU_EXITSURE;
	
	public String mainItems[];
	public String gameItems[];
	public String scoreItems[];
	public String questTitle;
	public String gameTitle;
	public String roleTitle;
	public int questItemH;
	public int questItemGap;
	public int questItemTop;
	public int questItemLen;
	public int questItemMod;
	public int questItemY;
	public int gameItemH;
	public int gameItemGap;
	public int gameItemTop;
	public int gameItemLen;
	public int gameItemMod;
	public int gameItemY;
	public int scoreItemH;
	public int scoreItemGap;
	public int scoreItemTop;
	public int scoreItemLen;
	public int scoreItemMod;
	public int scoreItemY;
	public int scoreInfCapX;
	public int scoreInfIdX;
	
	public int mainItemY;
	public int menuTitleY;
	public int playerLv;
	public int playerExp;
	public int playerExpBase;
	public int playerExpStep;
	public int playerComboDamageBase;
	public int playerComboDamageStep;
	public int playerComboDamageMod;
	public int playerUpgrade;
	public int playerSkillLv;
	public int playerSkillDamageBase;
	public int playerSkillDamageStep;
	public int playerSkillDamageMod;
	public int playerSkillRangeBase;
	public int playerSkillRangeStep;
	public int playerSkillManaBase;
	public int playerSkillManaStep;
	public int playerMusouLv;
	public int playerMusouDamageBase;
	public int playerMusouDamageStep;
	public int playerMusouDamageMod;
	public int playerMusouRangeBase;
	public int playerMusouRangeStep;
	public int playerMusouManaBase;
	public int playerMusouManaStep;
	public int playerStrikeBase;
	public int playerStrikeStep;
	public int playerHPBase;
	public int playerHPStep;
	public int playerSPBase;
	public int playerSPStep;
	public int playerLvX;
	public int playerLvY;
	public int upgradeLvX;
	public int upgradeLvY;
	public int upgradeExpX;
	public int upgradeExpY;
	public int upgradeHPX;
	public int upgradeSPX;
	public int upgradeHPX1;
	public int upgradeHPY;
	public int upgradeSPX1;
	public int upgradeSPY;
	public int upgradeHPX2;
	public int upgradeSPX2;
	public int upgradeComboX1;
	public int upgradeComboX2;
	public int upgradeComboY;
	public int upgradeSkillX1;
	public int upgradeSkillX2;
	public int upgradeSkillY;
	public int upgradeMusouX1;
	public int upgradeMusouX2;
	public int upgradeMusouY;
	public int upgradeStrikeX;
	public int upgradeStrikeY;
	public String upgradeItems[];	/* 人物升级选择界面所有文本 */
	public int mainLvX;
	public int mainLvY;
	public int mainExpX1;
	public int mainExpX2;
	public int mainExpY;
	public int hardFocusX;
	public int hardFocusY;
	public int hardFocusH;

	public int roleLvX;
	public int roleLvY;
	public int roleFocusX;
	public int roleFocusY;
	public int roleLineX1;
	public int roleLineX2;
	public int roleLineY;
	public int roleLineH;
	public int roleExpX1;
	public int roleExpX2;
	public int roleExpY;
	public int roleBarX;
	public int roleBarY;
	public int roleBarW;
	public int roleBarH;
	public int skillUpgradeX;
	public int skillUpgradeY;
	public int skillSkillLvX;
	public int skillSkillLvY;
	public int skillMusouLvX;
	public int skillMusouLvY;
	public int skillFocusX;
	public int skillFocusY;
	public int skillFocusH;
	public int skillLineX1;
	public int skillLineX2;
	public int skillLineY1;
	public int skillLineY2;
	public int skillLineH;
	public int bagFocusX;
	public int bagFocusY;
	public int bagFocusH;
	public int bagLineX;
	public int bagLineY;
	public int bagLineH;
	
	public boolean playerMove;	
	public long playerMoveTime;
	public long playerMoveDura;
	// 计算FPS时使用的变量
	public static int MS_PER_CYCLE = 50;
	public static int MS_PER_SLEEP = 50;

	private long cycleStartTime;			// new cycle开始运行的时间
	private long msSinceCycleStart;			// 当前cycle的处于运行中的时间
	private long lastCycleTime;				// 上次运行cycle的开始时间
	private long msSinceLastCycle;			// 上次cycle到这次的时间差
	private long lastCPSTime;				// 一秒cycle更新一次的时间
	private int cyclesThisSecond;			// 记录每秒钟更新的次数
	public int cps;

	private long lastArrangeTime;

}
