package wolverine;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class Screen extends Canvas implements Runnable {
	public static Screen screen;
	public wolverine_2 game;
	public boolean running;

	public Image splash;

	public static int SCREEN_STATE_MENU = 1;
	public int screenState;

	public final static int MENU_STATE_MONTERNET = 13;
	public int menuState;

	public long menuJumpTime;
	public int[] menuMainItems;
	public int[] menuPrepareItems;
	public int[] menuMenuItems;
	public int[] menuGameItems;

	public static final int GAME_STATE_NOT_STARTED = 0;

	public int[] buyLogs;
	public int[] buyLens;

	public String smsCode;
	public String[] smsAdds;
	public int[][] roleUpExps;
	public int[] roleExps;
	public int[] roleLvs;
	public int exp;

	private final int DKEY_UP = 1 << 0;
	private final int DKEY_DN = 1 << 1;
	private final int DKEY_LT = 1 << 2;
	private final int DKEY_RT = 1 << 3;
	private final int DKEY_FIRE = 1 << 4;
	private final int DKEY_NUM0 = 1 << 5;
	private final int DKEY_NUM1 = 1 << 6;
	private final int DKEY_NUM2 = 1 << 7;
	private final int DKEY_NUM3 = 1 << 8;
	private final int DKEY_NUM4 = 1 << 9;
	private final int DKEY_NUM5 = 1 << 10;
	private final int DKEY_NUM6 = 1 << 11;
	private final int DKEY_NUM7 = 1 << 12;
	private final int DKEY_NUM8 = 1 << 13;
	private final int DKEY_NUM9 = 1 << 14;
	private final int DKEY_STAR = 1 << 15;
	private final int DKEY_POUND = 1 << 16;
	private final int DKEY_SOFT1 = 1 << 17;
	private final int DKEY_SOFT2 = 1 << 18;

	// anime time set
	public int slowTimes = 1;
	public long roleDoneDura = 2000;

	public int[] mainHPBarItems = new int[]{1, 2, 3, 4, 5, 6};
	public int[] mainSPBarItems = new int[]{7, 8, 9, 10, 11, 12};
	public int[] roleBarItems = new int[]{2, 3, 4};

	public String roleTip = "战斗中收集能量,角色等级随之提升!角色升级提高体力,怒气上限和普通攻击!";
	public String[] skillTips = new String[]{
			"升级恶兽咆哮,咆哮攻击伤害值提高!咆哮攻击范围增加!",
			"升级狼爪强袭,强袭连击伤害值提高!咆哮攻击范围增加!",
	};
	public String[] skillUpTips = new String[]{
			"您的恶兽咆哮提升了一个等级,咆哮攻击伤害值提高!咆哮攻击范围增加!",
			"您的狼爪强袭提升了一个等级,强袭连击伤害值提高!咆哮攻击范围增加!",
	};
	public String[] bagTips = new String[]{
			"体力核心共有100件,每收集1件可使体力最大值提高50点!",
			"怒气核心共有100件,每收集1件可使怒气最大值提高50点!",
			"重击核心共有100件,每收集1件可使重击率提升百分之一!",
	};
	public String[] bagUpTips = new String[]{
			"您收集的体力核心增加了1件,体力最大值提高了50点!",
			"您收集的怒气核心增加了1件,怒气最大值提高了50点!",
	};
	public String[] pickTips = new String[]{
			"获得体力胶囊1个",
			"体力恢复一半",
			"体力全部恢复",
			"获得怒气胶囊1个",
			"怒气恢复一半",
			"怒气全部恢复",
			"获得强化状态30秒",
			"获得体力核心1个",
			"获得怒气核心1个",
			"获得重击核心1个",
			"获得能量",
			"体力恢复100点",
			"怒气恢复100点",
			"恭喜升至等级"
	};
	public String[] pickInf = new String[10];
	public long[] pickTimes = new long[10];
	public int pickInfX = 2;
	public int pickInfY = 55;
	public int pickInfLineH;
	public int pickInfShowLen = 3;
	public long pickDura = 2000;

	public int pendDura;
	public int pendColor = 0x00;
	public int slowDura;
	public int slowColor = 0xbb0000;
	public int returnDura;
	public String returnInfo = "秒后回营地";

	public int sTipPos;
	public int bTipPos;

	public int[][] menuHardPos = new int[][]{{-38, -108}, {-45, -82}, {-46, -28}, {-46, 0}, {-98, 2}, {-112, -6}, {-112, -20}, {-84, -30}, {-84, -110}};
	public int[][] menuHardMod = new int[][]{{32, 11}, {72, 11}, {112, 11}};
	public int[] menuHardLvs = new int[]{1, 2, 4};

	public int[][][] gameQuestSave = new int[][][]{{{0, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}},
			{{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}},
			{{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}}};
	public int gameQuestIdx = -1;
	public int gameHardIdx = -1;

	public int hpItemPoints = 100;
	public int spItemPoints = 100;

	public String debugInfo = "";
	public int progIdx = -1;
	public String[] progTips = new String[]{
			"每次进入关卡时游戏会随机生成不同的地图,增添更多探索乐趣!",
			"恶兽咆哮可将附近的敌人震至浮空,可衔接普通连击和狼爪强袭,最高可达上千连击!",
			"屏幕右上角的小地图显示金刚狼目前所在位置和周围的区域,可按1键打开关闭.",
			"每关的简单难度完成后可挑战困难难度,困难难度完成后可挑战极限难度.难度越高,体力核心,怒气核心,重击核心掉落越多!",
			"体力核心增加体力上限,怒气核心增加怒气上限,重击核心增加重击率,每种核心100件,收集全部可达到顶级!",
			"7键发动恶兽咆哮,9键发动狼爪强袭.",
			"*键使用体力胶囊补充体力,#键使用怒气胶囊补充怒气.",
			"强化状态下攻击伤害加倍,重击率加倍,攻击敌人和被敌人攻击时怒气回复速度加倍!"
	};

	public boolean noRecord = false;

	public int[] halfIds = new int[]{4, 5, 2, 4, 5, 3, 4, 3, 7};

	public long comboDura = 5000;
	public int comboNum = 1;

	public int scriptMoveWinStep = 5;
	public int scriptLineShowH = 2;

	public int[] gameDropIds = new int[]{185, 281, 382, 483, 581, 682, 691, 692, 784, 885};
	public int[][] gameDropSave = new int[][]{{8, 8, 8}, {8, 8, 8}, {10, 10, 10}, {10, 10, 10}, {12, 12, 12}, {6, 6, 12}, {6, 0, 0}, {0, 6, 0}, {20, 20, 20}, {20, 20, 20}};

	public long scoreShowDura;

	public int[] scoreShowItems = new int[]{35, 36, 37, 38, 39};
	public int[] scoreItemItems = new int[]{40, 41, 42, 43, 44};
	public int[] scoreFinalItems = new int[]{45, 46, 47, 48, 49};
	public int[] scoreNameItems = new int[]{23, 24, 25, 26, 27, 28, 29, 30, 31};
	public int[] scoreHardItems = new int[]{32, 33, 34};
	public String scoreSaveTip = "当前进度已经保存";

	public String[] guideTips = new String[]{
			"按住2键向上移动",
			"按住8键向下移动",
			"按住4键向左移动",
			"按住6键向右移动",
			"按住或连按5键进行攻击",
			"传送器连接不同的区域",
			"金刚狼发动狼爪强袭时无敌",
			"按9键发动狼爪强袭",
			"屏幕右上角是本关地图",
			"每次地图都是随机生成",
			"红色小人代表金刚狼位置",
			"问号代表未探索的区域",
			"骷髅头代表关底所在的区域",
			"需通过探索才能找到",
			"按1键打开关闭地图显示",
			"金刚狼可发动恶兽咆哮",
			"恶兽咆哮可将敌人震至浮空",
			"并进入慢速时间",
			"可用来衔接攻击至上千连击",
			"按7键发动恶兽咆哮",
			"按*键使用体力胶囊恢复",
			"按#键使用怒气胶囊恢复",
			"按右软键可进行角色升级",
			"还可查看背包物品",
			"使用技能点数升级各项技能",
			"为挑战强大敌人作好准备"
	};
	public boolean showMap;
	public long scriptDialogDura = 50;

	public String dataPath = "/602_320x240_E62/";
	public static int scrW;
	public static int scrH;
	public static int cenX;
	public static int cenY;
	public static int charL;
	public static int charW;
	public static int lineH;
	public int winW = 320;
	public int winH = 240;

	public int helpInfSpaceH = 2;
	public int helpInfSpaceV = 45;
	public int helpInfPageLen = 8;
	public int aboutInfSpaceH = 2;
	public int aboutInfSpaceV = 45;
	public int aboutInfPageLen = 8;
	public int buyInfSpaceH = 2;
	public int buyInfSpaceV = 32;
	public int buyInfPageLen = 9;
	public int pageInfPressDura = 200;
	public int achInfSpaceH = 2;
	public int achInfSpaceV = 45;
	public int achInfPageLen = 9;
	public int achInfCapX = 45;
	public int achInfScoreX = 120;
	public String[] achInfNames = new String[]{"关卡", "评价"};
	public String[] achInfCaps = new String[]{"幻境", "逃脱", "故乡", "假象", "谎言", "宿敌", "决战", "未来"};
	public String[] achInfScores = new String[]{"未完成", "D", "C", "B", "A", "S"};

	public int pageInfMoveStep;

	public int barH = 6;

	public int hpItemX = 189;
	public int hpItemY = 215;
	public int spItemX = 235;
	public int spItemY = 215;

	public int mainHPBarX = 44;
	public int mainHPBarY = 14;
	public int mainHPBarW = 125;
	public int mainHPBarH = 9;
	public int mainHPNorW = 117;
	public int mainSPBarX = 44;
	public int mainSPBarY = 28;
	public int mainSPBarW = 112;
	public int mainSPBarH = 6;
	public int mainSPNorW = 107;
	public int mainRageBarX = 44;
	public int mainRageBarY = 38;
	public int mainRageBarW = 102;
	public int mainRageBarH = 2;
	public int mainRageNorW = 101;
	public int roleHPBarX = 290;
	public int roleHPBarY = 186;
	public int roleHPBarW = 44;
	public int roleHPBarH = 3;
	public int roleNameX;
	public int roleNameY;
	public int dialogInfY;

	public String[] helpTips = new String[]{
			"游戏简介\n\nMarvel公司正版授权,经典漫画剧情改编,金刚狼被邪恶组织洗脑,记忆变得混乱破碎真假掺杂,精神崩溃的后遗症困扰着他.面对险恶莫测的环境,既要打败一个个强大的敌人,又要寻找自己过去真实的记忆,金刚狼将如何选择面前的道路?",
			"游戏操作\n\n左软键:进入游戏菜单\n右软键:进入升级菜单\n方向键 2468键:上下左右移动\n*键:使用体力胶囊\n#键:使用怒气胶囊\n5键:跳过剧情对话\n\n5键:普通连击\n按住或连按5键,连续攻击敌人.\n\n7键:恶兽咆哮\n使用恶兽咆哮将附近的敌人震至浮空,可衔接普通连击和利爪强袭,最高可达上千连击.\n\n9键:利爪强袭\n使用利爪强袭,连击过程中可按左右方向键改变方向.",
			"属性介绍\n\n体力:角色的体力上限\n怒气:角色的怒气上限\n伤害:角色攻击造成的伤害值\n重击:角色攻击有一定的重击率,重击时造成更多伤害\n强化状态: 强化状态下攻击力加倍,重击率加倍,攻击敌人和被敌人攻击时怒气回复速度加倍\n\n道具介绍\n\n体力胶囊:补充100点体力,可随身携带,按*键食用\n体力药剂:补充当前体力上限的50%体力\n体力药箱:补充当前体力上限的100%体力\n怒气胶囊:补充100点怒气,可随身携带,按#键饮用\n怒气药剂:补充当前怒气上限的50%怒气\n怒气药箱:补充当前怒气上限的100%怒气\n\n强化血清:获得强化状态30秒\n\n体力核心:共有100件,每收集10件可使体力最大值提升一个等级.\n怒气核心:共有100件,每收集10件可使怒气最大值提升一个等级.\n重击核心:共有100件,每收集1件可使所有攻击的重击率提升百分之一.",
			"章节评价\n\n每完成一章后都会根据你在游戏中的表现得到相应的评价,可以通过探索全部区域,杀死更多敌人,多使用恶兽咆哮和利爪强袭,以及达成更高的连击数来获得更好的评价.\n\n难度挑战\n\n每完成一章的简单难度即可挑战困难难度,完成困难难度即可挑战极限难度,难度越高,体力核心,怒气核心,重击核心掉落越多.",
			"随机地图\n\n每进入一关时游戏都会随机生成不同的地图,众多分支路径和隐藏区域等待你去探索,探索更多区域会得到更好的关卡评价."
	};
	public String[] aboutTips = new String[]{
			"产品名称:",
			"金刚狼之杀戮记忆",
			"开发公司:示例工作室",
			"客服联系:",
			"000-00000000"
	};
	public String[] questTips = new String[]{
			"金刚狼与众多的敌人战斗,发现有自己的克隆人出现,又见到了万磁王和巨大的机械哨兵,但其实这一切并不像他感觉到的一样真实.",
			"醒来后金刚狼发现刚才的一切只是幻觉,他需要打败众多敌人才能从圣屠组织的基地中逃脱.他恢复了自由意识,但记忆仍是一片混乱.",
			"金刚狼回到加拿大北部的故乡,开始寻找自己的真实身份.消灭圣屠组织的追兵后，他从剑齿虎那里了解了更多自己的往事.",
			"金刚狼来到日本,寻找更多关于自己记忆的线索,但一个日本黑道高手银武士出现在他面前,宣称要杀了他为家族报仇.",
			"往事中的疑团仍然与圣屠组织有关,金刚狼前往圣屠的日本基地调查,但没想到一个熟悉的疯狂搅局者也来到了这里.",
			"从教授处得到消息,金刚狼又一次回到了故乡阿尔伯塔,这里等待着他的仍然是一生的宿敌剑齿虎,做个了断吧!",
			"终于找到了圣屠组织的新基地,在教授的帮助下找出罪魁祸首史崔克将军,夺回装有自己记忆的芯片!",
			"金刚狼接受了教授用虚拟战斗配合记忆档案进行的逆洗脑,只需要打败所有敌人就能成功找回记忆,迎接最强的敌人!",
	};
	public String foreTips[] = new String[]{};
	public String[] endTips = new String[]{
			"金刚狼恢复了大部分记忆,但还有很多往事需要调查清楚.他加入了X教授领导的变种人学院,作为X战警的一员战斗.一切都刚刚开始,因为未来的路上还有更强大的敌人!",
			"",
	};

	public int playerExpBase = 100;
	public int playerExpStep = 10;
	public int playerComboDamageBase = 100;
	public int playerComboDamageStep = 10;
	public int playerComboDamageMod = 5;
	public int playerSkillDamageBase = 50;

	public int gameItemH = 22;
	public int gameItemGap = 6;

	public Screen(wolverine_2 game) {
		playerSkillDamageStep = 5;
		playerSkillDamageMod = 5;
		playerSkillRangeBase = 160;
		playerSkillRangeStep = 2;
		playerSkillManaBase = 250;
		playerSkillManaStep = 10;
		playerMusouDamageBase = 120;
		playerMusouDamageStep = 12;
		playerMusouDamageMod = 5;
		playerMusouRangeBase = 160;
		playerMusouRangeStep = 2;
		playerMusouManaBase = 500;
		playerMusouManaStep = 20;
		playerStrikeBase = 0;
		playerStrikeStep = 1;
		playerHPBase = 1000;
		playerHPStep = 100;
		playerSPBase = 1000;
		playerSPStep = 100;
		upgradeItems = new String[]{"能量:", "体力:", "怒气:", "攻击:", "咆哮:", "强袭:", "重击:"};
		playerMoveDura = 1000;

		scrW = 320;
		scrH = 240;
		cenX = scrW / 2;
		cenY = scrH / 2;
		charL = 12;
		charW = 18;
		lineH = 20;
		pageInfMoveStep = lineH;

		hardFocusX = cenX;
		hardFocusY = 187;
		hardFocusH = 15;
		roleNameX = roleHPBarX - 10;
		roleNameY = roleHPBarY - lineH - 1;
		dialogInfY = scrH - lineH * 2 - 2;
		pickInfLineH = lineH;
		sTipPos = cenY - lineH / 2;
		bTipPos = cenY - lineH * 4;
		mainLvX = 21;
		mainLvY = 51;
		mainExpX1 = 54;
		mainExpX2 = 94;
		mainExpY = 42;
		roleLvX = 115;
		roleLvY = 71;
		roleFocusX = cenX - 5;
		roleFocusY = 76;
		roleLineX1 = 132;
		roleLineX2 = 202;
		roleLineY = 109;
		roleLineH = 15;
		roleExpX1 = 132;
		roleExpX2 = 202;
		roleExpY = 169;
		roleBarX = 100;
		roleBarY = 189;
		roleBarW = 134;
		roleBarH = 7;
		skillUpgradeX = 274;
		skillUpgradeY = 53;
		skillSkillLvX = 188;
		skillSkillLvY = 78;
		skillMusouLvX = 189;
		skillMusouLvY = 141;
		skillFocusX = cenX + 10;
		skillFocusY = 84;
		skillFocusH = 63;
		skillLineX1 = 155;
		skillLineX2 = 213;
		skillLineY1 = 100;
		skillLineY2 = 166;
		skillLineH = 16;
		bagFocusX = cenX;
		bagFocusY = 75;
		bagFocusH = 51;
		bagLineX = 195;
		bagLineY = 70;
		bagLineH = 51;

		this.game = game;
		screen = this;
		setFullScreenMode(true);
		running = true;
		lastCycleTime = System.currentTimeMillis();
		screenState = SCREEN_STATE_MENU;
		menuState = MENU_STATE_MONTERNET;
		setGameState(GAME_STATE_NOT_STARTED);
		try {
			splash = Image.createImage(dataPath + "sp.png");
		} catch (IOException e) {
			// without the image the splash stays null
		}
		menuJumpTime = System.currentTimeMillis();
		menuMainItems = new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
		menuPrepareItems = new int[]{11, 12, 13, 14};
		menuMenuItems = new int[]{16, 17, 18, 19, 20, 21};
		menuGameItems = new int[]{23, 24, 25};
		roleUpExps = new int[][]{{200, 250, 400, 500, 600, 750, 1000, 1250, 4000, 4000},
				{100, 150, 200, 250, 300, 400, 450, 500, 2000, 2000},
				{100, 150, 200, 250, 300, 400, 450, 500, 2000, 2000}};
		roleExps = new int[]{0, 0, 0};
		roleLvs = new int[]{1, 1, 1};
		exp = 0;
		buyLogs = new int[2];
		buyLens = new int[]{4, 2};
		smsCode = "SMS_CODE_PLACEHOLDER";
		smsAdds = new String[]{"00000000"};
		loadRMS(0);
		loadRMS(1);
		gameQuestSaveUpdate();
		pendDura = 5000;
		slowDura = 5000;
		returnDura = 10000;
		scoreShowDura = 1000;
		showMap = true;
	}
}
