package wolverine;

import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Screen extends Canvas implements Runnable {
	
	// 主角
	public Role player;

	// 菜单状态
	public int screenState;
	public static int SCREEN_STATE_MENU;
	public int menuState;
	public static final int MENU_STATE_MAIN = 1;
	public static final int MENU_STATE_SCENA = MENU_STATE_MAIN + 1;
	public static final int MENU_STATE_QUEST = MENU_STATE_SCENA + 1;
	public static final int MENU_STATE_PREPARE = MENU_STATE_QUEST + 1;
	public static final int MENU_STATE_ACHIEVE = MENU_STATE_PREPARE + 1;
	public static final int MENU_STATE_HELP = MENU_STATE_ACHIEVE + 1;
	public static final int MENU_STATE_ABOUT = MENU_STATE_HELP + 1;
	public static final int MENU_STATE_MENU = MENU_STATE_ABOUT + 1;
	public static final int MENU_STATE_GAME = MENU_STATE_MENU + 1;
	public static final int MENU_STATE_SKILL = MENU_STATE_GAME + 1;
	public static final int MENU_STATE_OPEN1 = MENU_STATE_SKILL + 1;
	public static final int MENU_STATE_OPEN2 = MENU_STATE_OPEN1 + 1;
	public static final int MENU_STATE_RISENOW = MENU_STATE_OPEN2 + 1;
	public static final int MENU_STATE_SEND = MENU_STATE_RISENOW + 1;
	public static final int MENU_STATE_SCORE = MENU_STATE_SEND + 1;
	
	// 按钮
	public int menuMainIdx;
    public int menuQuestIdx;
    public int menuPrepareIdx;
    public int menuMenuIdx;
    public int menuGameIdx;
    public int menuAchIdx;
    public int menuHelpIdx;
    
    // 动画
    public MSpriteData scenaSpriteData;
    public Goblin scenaGoblin;
    
    // 状态
    public boolean rageState;
    
    // 交易
    public int buyIdx;
  	public int buyLogs[];// 已发送次数
  	public int buyLens[];// 需发送总数
    public String buyInf = "";
    public String buyInf06 = "您已经发送";
    public String buyInf07 = "条短信,还需发送";
    public String buyInf08 = "条短信.";
    public int buyInfIdx;
    
    // 记录
    public int[] roleExps, roleLvs;
    public int exp;
    public int hpItem, spItem;
    public int hpBook, spBook, strikeBook;
    public int rageSecsSave, rageDuraSave;
    public int[][][] gameQuestSave;
    public long rageDura, rageSecs;
    public boolean riseChance;
    public boolean noRecord;
    public int[][] gameDropSave;
    
    // 剧情
    public int scenaIdx;
    public long scenaTime, scenaDura;
    public int scenaStep;
    public boolean showScenaTip;
    public int scenaTipPos, scenaHidePos;
    // 剧情图
    public int scenaBackPos;
    // 剧情人
    public int scenaMainPos;
    
    // 资源路径
  	public String dataPath;
    
    // 字体
  	public static int cenX, charL, charW, lineH;
  	
  	// 翻页表
  	public int pageInfSpaceH, pageInfSpaceV;
  	public int pageInfPageTop, pageInfPageLen, pageInfPageH;
  	public int pageInfLineLen;
  	// 翻页条
  	public int pageScrollH, pageScrollW;
  	public int pageScrollY, pageScrollL;
  	//按键时间
  	public long pressDura;
  	
  	// 帮助表
  	public int helpInfSpaceH, helpInfSpaceV;
  	public int helpInfPageLen;
  	// 关于表
  	public int aboutInfSpaceH, aboutInfSpaceV;
  	public int aboutInfPageLen;
  	// 交易表
  	public int buyInfSpaceH, buyInfSpaceV;
  	public int buyInfPageLen;
  	
  	public int pageInfPressDura;
  	
  	// 成就表
  	public int achInfSpaceH, achInfSpaceV;
  	public int achInfPageLen;
  	
  	// 滚动表
  	public boolean showScroll;
  	public int scrollInfL, scrollInfW, scrollInfH;
  	public int scrollInfX, scrollInfY, scrollInfEndY, scrollInfCurY;
  	public int scrollInfStep;
  	public long scrollInfDura;
  	public long scrollInfTime;
  	
  	// 帮助
  	public String[] helpTips;
  	// 任务
  	public String[] questTips;
  	
  	// 升级
  	public int playerLv;
  	public int playerExp;
  	public int playerUpgrade;
  	public int playerSkillLv;
  	public int playerMusouLv;
	
	public void goMenu(int nextMenuState, int nextMenuIdx) {
		screenState = SCREEN_STATE_MENU;
	  	menuState = nextMenuState;
		if (menuState == MENU_STATE_MAIN) {
			menuMainIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_MENU) {
			menuMenuIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_GAME) {
			menuGameIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_SCENA) {
			scenaIdx = nextMenuIdx;
			scenaTime = System.currentTimeMillis();
			scenaDura = 50;
			scenaStep = 1;
			showScenaTip = false;
			// 元素
			scenaTipPos = 150;
			scenaHidePos = cenX;
			scenaBackPos = 0;
			scenaMainPos = 0;
			showScroll = false;
			// 初始化
			try {
				// 动画
				scenaSpriteData = MSpriteLoader.loadMSprite(dataPath + "scena.anu", false, ResourceLoader.getInstance());
				scenaGoblin = new Goblin(scenaSpriteData, 0, 0);
			} catch (Exception e) {}
		} else if (menuState == MENU_STATE_QUEST) {
			menuQuestIdx = nextMenuIdx;
			// 滚动表
			iniScrollInf(questTips[menuQuestIdx], 120, 120, 5, 100);
			iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 100);
		} else if (menuState == MENU_STATE_PREPARE) {
			menuPrepareIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_SCORE) {
			;
		} else if (menuState == MENU_STATE_ACHIEVE) {
			menuAchIdx = nextMenuIdx;
			iniPageInf("", achInfSpaceH, achInfSpaceV, achInfPageLen, pageInfPressDura);
		} else if (menuState == MENU_STATE_HELP) {
			menuHelpIdx = nextMenuIdx;
			// 帮助表
			iniPageInf(helpTips[menuHelpIdx], helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
		} else if (menuState == MENU_STATE_ABOUT) {
			iniPageInf("", aboutInfSpaceH, aboutInfSpaceV, aboutInfPageLen, pageInfPressDura);
		} else if (menuState == MENU_STATE_SKILL) {
			
		} else if (menuState == MENU_STATE_OPEN1 || menuState == MENU_STATE_OPEN2 || menuState == MENU_STATE_RISENOW) {
			// 交易表
			buyInf = "";
			if (menuState == MENU_STATE_OPEN1) {
				buyIdx = 0;
				buyInf = buyTips[0] + buyInfSP;
			}
			if (menuState == MENU_STATE_RISENOW) {
				buyIdx = 1;
				buyInf = buyTips[1] + buyInfSP1;
			}
			buyInf += "\n\n";
			buyInf += buyInf06 + buyLogs[buyIdx] + buyInf07 + (buyLens[buyIdx] - buyLogs[buyIdx]) + buyInf08;
			// 交易表
			iniPageInf(buyInf, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
			buyInfIdx = 0;
		} else if (menuState == MENU_STATE_RISENOW) {
			iniPageInf(buyInfSP + buyTips[1], buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
			buyInfIdx = 0;
		} else if (menuState == MENU_STATE_SEND) {
			
		}
	}
	
	public void saveRMS(int idx) {
		RecordStore rs = null;
		String name = ""; 
		if (idx == 0) {
			name = "wolverine_inf";
		} else if (idx == 1) {
			name = "wolverine_buy";
		}
		try {
			RecordStore.deleteRecordStore(name);
			rs = RecordStore.openRecordStore(name, true);
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bas);
            if (idx == 0) {
	            for (int i = 0; i < gameDropSave.length; ++i) {
	        		for (int j = 0; j < gameDropSave[i].length; ++j) {
	        			dos.writeInt(gameDropSave[i][j]);
	        		}
	        	}
	    		dos.writeInt(roleLvs[0]);
	    		dos.writeInt(roleExps[0]);
	    		dos.writeInt(roleLvs[1]);
	    		dos.writeInt(roleExps[1]);
	    		dos.writeInt(roleLvs[2]);
	    		dos.writeInt(roleExps[2]);
	    		dos.writeInt(exp);
	    		dos.writeInt(hpItem);
	    		dos.writeInt(spItem);
	    		dos.writeInt(hpBook);
	    		dos.writeInt(spBook);
	    		dos.writeInt(strikeBook);
	    		dos.writeInt(rageSecsSave);
	    		dos.writeInt(rageDuraSave);
	    		dos.writeInt(playerLv);
	    		dos.writeInt(playerExp);
	    		dos.writeInt(playerUpgrade);
	    		dos.writeInt(playerSkillLv);
	    		dos.writeInt(playerMusouLv);
	    		// gameQuestSave
	    		for (int i = 0; i < gameQuestSave.length; ++i) {
	        		for (int j = 0; j < gameQuestSave[i].length; ++j) {
	        			for (int k = 0; k < gameQuestSave[i][j].length; ++k) {
	        				dos.writeInt(gameQuestSave[i][j][k]);
	        			}
	        		}
	        	}
	    		dos.writeBoolean(riseChance);
	    		// success
	    		noRecord = false;
            } else if (idx == 1) {
            	for (int i = 0; i < buyLogs.length; ++i) {
            		dos.writeInt(buyLogs[i]);
            	}
            }
            dos.flush();
            byte[] data = bas.toByteArray();
            try {
            	rs.setRecord(1, data, 0, data.length);
			} catch (InvalidRecordIDException e) {
				rs.addRecord(data, 0, data.length);
			}
            dos.close();
            bas.close();
		} catch (IOException e) {
		} catch (RecordStoreException e) {
		} finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
        }
	}
	
	public void loadRMS(int idx) {
		RecordStore rs = null;
		String name = ""; 
		if (idx == 0) {
			name = "wolverine_inf";
		} else if (idx == 1) {
			name = "wolverine_buy";
		}
		try {
			rs = RecordStore.openRecordStore(name, true);
            ByteArrayInputStream bai = new ByteArrayInputStream(rs.getRecord(1));
            DataInputStream dis = new DataInputStream(bai);
            if (idx == 0) {
	            for (int i = 0; i < gameDropSave.length; ++i) {
	        		for (int j = 0; j < gameDropSave[i].length; ++j) {
	        			gameDropSave[i][j] = dis.readInt();
	        		}
	        	}
	    		roleLvs[0] = dis.readInt();
	    		roleExps[0] = dis.readInt();
	    		roleLvs[1] = dis.readInt();
	    		roleExps[1] = dis.readInt();
	    		roleLvs[2] = dis.readInt();
	    		roleExps[2] = dis.readInt();
	    		exp = dis.readInt();
	    		hpItem = dis.readInt();
	    		spItem = dis.readInt();
	    		hpBook = dis.readInt();
	    		spBook = dis.readInt();
	    		strikeBook = dis.readInt();
	    		rageSecsSave = dis.readInt();
	    		rageDuraSave = dis.readInt();
	    		playerLv = dis.readInt();
	    		playerExp = dis.readInt();
	    		playerUpgrade = dis.readInt();
	    		playerSkillLv = dis.readInt();
	    		playerMusouLv = dis.readInt();
	    		// gameQuestSave
	    		for (int i = 0; i < gameQuestSave.length; ++i) {
	        		for (int j = 0; j < gameQuestSave[i].length; ++j) {
	        			for (int k = 0; k < gameQuestSave[i][j].length; ++k) {
	        				gameQuestSave[i][j][k] = dis.readInt();
	        			}
	        		}
	        	}
	    		riseChance = dis.readBoolean();
            } else if (idx == 1) {
            	buyLogs = null;
            	buyLogs = new int[2];
            	for (int i = 0; i < buyLogs.length; ++i) {
            		buyLogs[i] = dis.readInt();
            	}
            	buyLens = null;
            	buyLens = new int[2];
            	for (int i = 0; i < buyLens.length; ++i) {
            		buyLens[i] = dis.readInt();
            	}
            }
            dis.close();
            bai.close();
		} catch (IOException e) {
		} catch (RecordStoreException e) {
			if (idx == 0) {
				noRecord = true;
			}
		} finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
		}
	}
	
	public void delRMS(int idx) {
		String name = "";
		if (idx == 0) {
			name = "wolverine_inf";
		} else if (idx == 1) {
			name = "wolverine_buy";
		}
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {}
	}
	
	public void iniPageInf(String inf,
			int infSpaceH, int infSpaceV,
			int pageLen, int pressDura) {
		this.pageInfSpaceH = infSpaceH;
		this.pageInfSpaceV = infSpaceV;
		this.pageInfPageTop = this.pageInfSpaceV + 4;
		this.pageInfPageLen = pageLen;
		this.pageInfPageH = this.pageInfPageLen * lineH + 8;
		//inf
		this.pageInfLineLen = Box.getLine(inf, charW, charL);
		// bar
		this.pageScrollH = this.pageInfPageH - 4;
		this.pageScrollW = 6;
		this.pageScrollY = this.pageInfSpaceV + 2;
		if (this.pageInfLineLen > this.pageInfPageLen) {
			this.pageScrollL = this.pageScrollH * this.pageInfPageLen / this.pageInfLineLen;
		} else {
			this.pageScrollL = this.pageScrollH;
		}
		//dura
		this.pressDura = pressDura;
	}
	
	public void iniScrollInf(String inf, int x, int y, int l, int h) {
		scrollInfX = x;
		scrollInfY = y;
		scrollInfL = l;
		scrollInfW = scrollInfL * charW;
		scrollInfH = h;
		scrollInfEndY = scrollInfY - lineH * Box.getLine(inf, charW, scrollInfL);
		scrollInfCurY = scrollInfY + scrollInfH;
		scrollInfDura = 50;
		scrollInfStep = 2;
		scrollInfTime = 0;
	}
	
	public void present(int hp, int sp, int rage, int exp) {
		// hp
		hpItem += hp;
		if (hpItem > 99) {
			hpItem = 99;
		}
		// sp
		spItem += sp;
		if (spItem > 99) {
			spItem = 99;
		}
		// rage
		if (rage > 0) {
			rageState = true;
			rageSecs += rage * 1000;
			rageDura += rage * 1000;
			player.rageState = true;
			rageSecsSave = (int) (rageSecs / 1000);
			rageDuraSave = (int) (rageDura / 1000);
		}
	}
	
	
}
