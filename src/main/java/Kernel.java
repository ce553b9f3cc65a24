/*
 * Runs a whole shop-management game on a fixed 176x208 play area: one worker thread in run() steps
 * a numeric screen state machine (state, plus gamestate for sub-screens inside play), and paint()
 * draws whatever those two values select. Key callbacks only record input in curkey, oneCursor and
 * moveCursor, and the loop consumes these on its next pass. During live play each accumulated
 * second calls CalcData to update mood, customers and money from the building, man, girl and AD
 * arrays, and every 30th second DoEvent applies a random event. Settings and one saved game are
 * kept in the "para" and "game" record stores. All game state is static and shared by the loop
 * thread and the UI callbacks.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public class Kernel extends FullCanvas implements Runnable, CommandListener {

	/**
	 * Prefixes "/res" to the given path, so callers pass names that start with a slash such as
	 * "/bg.png"; on any failure it prints the name and returns null, so a missing file yields a
	 * null image.
	 */
	public static Image LoadImage(String imgname) {
		Image img = null;
		try{
			img=Image.createImage("/res"+imgname);
		}catch(Exception e){
			System.out.println("img error: "+imgname);
		}
		
		return img;
	}
	
	private static void setLight()
	{
	}
	private static void Vibrate(){
	}
/**
 * Builds a MIDI player from the bundled music resource, sets it to loop forever and realizes it
 * without starting it; callers call start() afterwards. Exceptions are only printed, so m_player
 * keeps whatever it held before.
 */
private void initSound(){
	
	try {
		InputStream is = this.getClass().getResourceAsStream("/res/music.mid");
	       
        m_player = Manager.createPlayer(is, "audio/midi");
        
        m_player.setLoopCount( -1 ); 
        m_player.realize();
    } catch (Exception e) {
		e.printStackTrace();
	} 
}
	/**
	 * Raw key codes compared in keyPressed, SelectMenu, SelectGameMenu and GameRun: the LSK, OK
	 * and DIAL codes plus the literal 6 count as confirm, while RSK or KEY_CANCEL plus the literal
	 * 7 count as cancel.
	 */
	private static final byte DEVICE_LSK = -6;
	private static final byte DEVICE_RSK = -7;
	private static final byte DEVICE_DIAL = 5;
	private static final byte DEVICE_OK=-5;
	private static final byte KEY_MENU = -6;
	private static final byte KEY_MENU_OK = 5;
	private static final byte KEY_MENU_OK_1 = -5;
	private static final byte KEY_CANCEL = -7;
	/**
	 * The keypad constants are the character codes of '2', '8', '4' and '6' (50, 56, 52, 54), so
	 * they fit in a byte.
	 */
	private static final byte KEY_UP = Canvas.KEY_NUM2;
	private static final byte KEY_DOWN = Canvas.KEY_NUM8;
	private static final byte KEY_LEFT = Canvas.KEY_NUM4;
	private static final byte KEY_RIGHT = Canvas.KEY_NUM6;
/**
 * Filled in the constructor with BORDER_COLOR, one entry per pixel of a BorderWidth by
 * BorderHeight box, which is 130 * 60 = 7800 entries.
 */
static int maskArray[];
static final int BorderWidth=130;
static final int BorderHeight=60;
	private static final int BORDER_COLOR=0x1CCCCCCC;
	static int GIRL_NUM = 0;
	/**
	 * Tile size for the checkerboard in DrawBG, and also the number of reveal steps that SetClipIn
	 * starts.
	 */
	static final int BLOCKSIZE=16;
	private static SMIDlet pMain;
	/**
	 * The play area is fixed; the constructor centres it horizontally as GAME_LEFT = (canvas width
	 * - 176) / 2, so a 240-pixel canvas gives GAME_LEFT 32.
	 */
	public static final int GAME_WD = 176;
	public static final int GAME_HI = 208;
	private static int CANV_WD;
	private static int CANV_HI;
	private static byte[] SoundData;
	
	private static final Font FONT_SYS = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font DefaultFont = FONT_SYS;
	private static int FontSize;
	
	private static final int ANCHOR_TOPLEFT = Graphics.TOP | Graphics.LEFT;
	private static final int ANCHOR_TOPCENTER = Graphics.TOP | Graphics.HCENTER;
	private static final int ANCHOR_TOPRIGHT = Graphics.TOP | Graphics.RIGHT;
	private static final int ANCHOR_CENTER = Graphics.VCENTER
			| Graphics.HCENTER;
	private static final int SYS_TITLEFNT_COLOR = 0x000000; 
	private static final int MENU_FONT_COLOR = 0x000000;
	private static final int GAME_BACK_COLOR = 0xccccff;
	private static final int LIST_HINT_COLOR = 0x0000ff;
	/**
	 * Not constants in practice: DrawField sets GAME_TOP to 10 or 0 and shifts GAME_LEFT by -15 or
	 * -20 while it draws, restoring GAME_LEFT afterwards.
	 */
	private static int GAME_LEFT ;
	private static int GAME_TOP;

	private static boolean rotate = false;
	private static Random rand = null;

	
	/**
	 * The chosen index becomes level, which indexes PassMoney, picks starting money in initData
	 * and selects the income rate in CalcData.
	 */
	private static final String LevelControl[] = {
		"简单","容易","困难",
	};
	/**
	 * Index 3 is the sound entry; DrawLogo overwrites it in place with the on or off text before
	 * drawing it.
	 */
	private static final String MainStr[] = {
		"开始游戏","载入进度","游戏信息","音效:","退出游戏"
	};
	/**
	 * Pause menu for state 22; SelectMenu's case 22 acts on indexes 0 to 5 in this order.
	 */
	private static final String GameStr[] = {
		"返回游戏","保存进度","载入进度","音效:","游戏信息","结束游戏"
	};
	/**
	 * Labels reached through the Menu* byte arrays; in DrawGame an index below 25 also selects a
	 * 20-pixel-wide icon frame from imgIcon.
	 */
	private static final String[] MenuName = {
		"情侣座","豪华包厢","VIP包厢",
		"饮料台","咖啡台","小酒吧","凳子","靠背椅","沙发座椅",
		"小型台","中型台","大型台",
		"网管","保安","清洁工","网吧经理",
		"发放传单","优惠券","街头广告","电视广告",
		"传奇天下","街边篮球","劲爆乐团","洛齐","魔兽世代",
		"网吧设备","游戏专区","工作人员","宣传广告","休息区","接待台","休闲区","包厢"
		};
	/**
	 * One row per girl slot: column 0 is the menu description built by MakeIntro, column 1 is the
	 * overlay text built while that slot's counter is above 7.
	 */
	private static final String[][] GirlStr = {
		{"典型的韩式网游，PK者的最爱","体验20万人同时在线的传奇！"},
		{"体育类的休闲网游","一起来，在球场上展示你的天赋与个性！"},
		{"独特的音乐网游，拥护者众多","劲爆乐团，绚染你的生活！"},
		{"可爱的卡通风格，女玩家的最爱","享受田园风光，轻松休闲生活！"},
		{"著名的魔兽故事基础上的网游","魔兽世界，绑定你的快乐！"},

		};
	/**
	 * Indexed like building[] and BuildingCost; MakeIntro adds 0, 3, 6 or 9 for gamestates 15 to
	 * 18.
	 */
	private static final String[] BuildingStr = {
		"不必站着排队等候，坐下休息吧",
		"有软垫的椅子，坐着挺舒服",
		"非常舒适的沙发座椅",
		"较快地提供服务",
		"速度更快，服务更周到",
		"最快速度满足顾客的需要",
		"提供各种常见饮料",
		"现冲现卖的咖啡和红茶等饮料",
		"提供各种酒水点心",
		"可以享受二人世界",
		"舒适的沙发椅，小心别睡着了",
		"配备专业音响设备，顶级享受"
	};
	/**
	 * Column 0 is the menu description; column 1 is the note shown after buying, reached through
	 * ADIndex = menusel + 1.
	 */
	private static final String[][] ADStr = {
		{"在街上散发广告传单","人们渐渐知道了这里"},
		{"推出优惠服务","人们开始对这里产生兴趣"},
		{"在街头竖立广告牌做宣传","光顾网吧的人日益增加"},
		{"在电视上做广告宣传","人们蜂拥而来"}
	};
	/**
	 * DoEvent picks an entry uniformly; entries 0 to 9 change money through EventResult, 10 and 11
	 * remove a hired man, 12 applies only with fewer than four hired, and the rest are plain
	 * messages.
	 */
	private static final String[] EventStr = {
		"工商局查出偷税漏税，罚你",
		"有小流氓在店里闹事，损失",
		"小偷偷了客人的东西,赔客人",
		"政府机关来检查，送出",
		"卫生不合格列入黑名单，损失",
		"服务好，回头客多，增加收入",
		"有名人来到店里，收入增加",
		"被杂志做为A级店重点推荐，收入增加",
		"节假日，网吧的人增多，多赚",
		"天气好，人们都来光顾,多收入",
		"嫌他的薪水太低了,所以他离开了",
		"向你提出辞职,他抱怨网吧生活太辛苦",
		"顾客非常喜欢这个网吧",
		"你应该多雇佣工作人员",
		"防止小偷顺手牵羊,要提醒大家小心",
		"应该为顾客带来好的服务",
		"大家心情好了,自然人数就多了",
		"有必要时,做一点商业炒作也是好的",
		"雇佣网管可以有效的管理",
		"网吧的服务吸引了更多的人",
		"客人的需要要及时满足",
		"网吧内的垃圾要及时清洁",
		"添置设备能够增加网吧顾客人数",
		"保安可以减少顾客丢东西的情况",
		"开设游戏专区可以影响大家的心情"
	};

	/**
	 * GameRun shows MoodStr[ADIndex - 10] for ADIndex 10 to 14; CalcData sets 10, 11, 13 and 14
	 * when mood crosses a band boundary.
	 */
	private static String[] MoodStr={
		"顾客开始讨厌这个网吧了",
		"顾客对网吧有点意见",
		"顾客渐渐喜欢这个网吧了",
		"顾客对这个网吧比较满意",
		"顾客爱上这个网吧了"
	};
	/**
	 * One-based index into EventStr set by DoEvent, so 0 means no event; run subtracts 1 before
	 * every lookup.
	 */
	private static int EventIndex;
	/**
	 * Slot of man[] that a staff-leaving event cleared; run names it through Menu1_3[EventMan].
	 */
	private static int EventMan;
	private static int EventMoney;
	/**
	 * Percent change of money for events 0 to 9; its length, 10, is also the boundary DoEvent and
	 * run use between money events and staff events.
	 */
	private static final int EventResult[] = {
		-10, -30, -30, -20, -10, 10, 10, 20, 20, 20
	};
	/**
	 * Same index as building[]: three tiers per group, with DrawGame reading slices that start at
	 * costindex 0, 3, 6 and 9.
	 */
	private static final int BuildingCost[] = {
		1000, 1500, 2500,
		500, 1000, 1700,
		100, 800, 1600,
		700, 1200, 1500
	};
	/**
	 * Capacity each owned building adds in getMaxPerson; with all twelve built the cap is 150 +
	 * 1200 = 1350.
	 */
	private static final int BuildingData[] = {
		100, 100, 100,
		100, 100, 100,
		100, 100, 100,
		100, 100, 100
	};
	/**
	 * Price of opening girl slot i; GirlData[i] below is the mood it adds on each tick while its
	 * counter is above zero.
	 */
	private static final int GirlCost[] = {
		500, 1000, 2000, 3000, 5000
	};
	private static final int GirlData[] = {
		200,300,500,600,700
	};
	/**
	 * One-time hire price for each man[] slot; hiring is refused in SelectGameMenu if the slot is
	 * already filled.
	 */
	private static final int ManCost[] = {
		300, 500, 700, 900
	};
	private static final int ADCost[] = {
		300, 600, 1000, 1500
	};
	/**
	 * Peak customer boost of advert i; CalcData scales it by 10 - |10 - AD[i]| / 10, so it ramps
	 * up and down over the advert's life.
	 */
	private static final short[] ADData = {
		100, 200, 300, 400
	};
	
	/**
	 * Money target for each level; run ends the game with a win once money reaches it.
	 */
	private static final int PassMoney[]={
		20000,25000,30000
		};
	/**
	 * Starting counters: CalcData decrements a girl slot from 10 each tick, so its overlay
	 * (counter above 7) shows at 10, 9 and 8; an advert starts at 20 and its boost peaks when the
	 * counter reaches 10.
	 */
	private static final int GirlTime=10;
	private static final int ADTime=20;
	/**
	 * Base customer capacity before any buildings are added.
	 */
	private static final int INIT_PERSON=150;
	/**
	 * Each Menu* array lists MenuName indexes for one purchase screen and its length becomes
	 * maxmenu: Menu1 is the top level, Menu1_1 the building groups and Menu1_1_x their tiers.
	 */
	private static final byte[] Menu1 = {
		25, 26, 27, 28
	};
	private static final byte[] Menu1_1 = {
		29, 30, 31, 32
	};
	private static final byte[] Menu1_1_1 = {
		6, 7, 8,
	};
	private static final byte[] Menu1_1_2 = {
		9, 10, 11,
	};
	private static final byte[] Menu1_1_3 = {
		3, 4, 5,
	};
	private static final byte[] Menu1_1_4 = {
		0, 1, 2,
	};
	private static final byte[] Menu1_2 = {
		20, 21, 22,
		23, 24
	};
	/**
	 * Order matches man[]: man[i] is labelled MenuName[Menu1_3[i]], which run also uses to name a
	 * departed staff member.
	 */
	private static final byte[] Menu1_3 = {
		14, 13, 12, 15
	};
	private static final byte[] Menu1_4 = {
		16, 17, 18, 19
	};
	/**
	 * Lines drawn by the dialog, note, scroll and menu screens; MakeIntro and a finished girl
	 * purchase set it to null, and DrawField skips its overlay text while it is null.
	 */
	public static Vector InfoLines = null;
	/**
	 * Line offset for state 17 dialogs but a pixel offset for the scrolling screens 4 and 16.
	 */
	private static int infoTop = 0;
	/**
	 * One cursor shared by every menu; code that switches menus must reset both menusel and
	 * maxmenu or the arrow can point past the new list.
	 */
	private static int menusel = 0;
	private static int maxmenu;
	private static int LinePerPage;
	/**
	 * When oldstate already equals state, a case in run knows it has been entered before; cases 0,
	 * 45 and 100 use this to run one-time setup on their first pass.
	 */
	public static int state = 0;
	public static int oldstate = -1;
	/**
	 * State that dialogs, notes and waits move to when they close.
	 */
	private static int nextState;
	/**
	 * Sub-screen inside state 40: 0 is the field, 1 refreshes overlay text after a note, 10 to 18
	 * are purchase lists and 20 to 26 are confirmation screens.
	 */
	private static int gamestate = 0;
	/**
	 * Set by hideNotify and Exit; the loop returns at its next pass and sets act_stop, and
	 * showNotify starts a new thread only after that, so a new loop never starts while the old one
	 * is still running.
	 */
	private static boolean stop = true;
	/**
	 * Paint handshake: the loop sets it, asks for a repaint and spins until paint clears it, so
	 * state never changes during a paint; volatile lets the spin see the UI thread's write.
	 */
	private static volatile boolean WaitPaint;
	/**
	 * Persisted as bit 0 of byte 0 in the "para" record.
	 */
	private static boolean Snd = true;
	/**
	 * True while a game is in progress; it decides whether info dialogs return to the pause menu
	 * and whether "return to game" resumes play.
	 */
	private static boolean Gaming = false;
	static Player m_player;

	/**
	 * True while a dialog waits for a key; keyPressed clears it, and the dialog cases in run then
	 * move to nextState.
	 */
	private static boolean wait_key;
	/**
	 * Target frame length in milliseconds; run sleeps for whatever part of it the pass did not
	 * use.
	 */
	private static int waitTime;
	/**
	 * Dialog countdown in 100-millisecond passes, or -1 to wait for a key only; a 3000 ms note
	 * becomes 30 passes.
	 */
	private static int looptime;

	/**
	 * moveCursor holds the direction of a held key until keyReleased clears it; oneCursor is a
	 * single press that its first reader consumes. Values -2 and 2 are up and down, -1 and 1 left
	 * and right.
	 */
	private static int moveCursor;
	private static int oneCursor;
	private static int keyLoopCount;

	/**
	 * Last confirm or cancel key code; each handler resets it to 0 once it has acted on it.
	 */
	private static int curkey;
	private static String InfoTitle;
	/**
	 * Pending note for GameRun: 1 to 4 shows the advert result, ADStr.length + 1 shows InfoTitle,
	 * 10 to 14 shows a mood message; GameRun resets it to 0 once shown.
	 */
	private static byte ADIndex;
	/**
	 * Horizontal scroll of the field; GameRun keeps it between 0 and the background width minus
	 * 176.
	 */
	private static int mapleft;

	/**
	 * Progress percent, 0 to 100, drawn as a bar in state 100.
	 */
	private static byte percent;
	private static long timeMillis;
	private static long tmpTime;
	/**
	 * Shared scratch values: getMaxPerson, DrawNum, DrawInfo and others all reuse i, so none of
	 * them may be called from inside another loop that counts with i.
	 */
	private static int i, j;
	private static int tmpint = 0;
	private static int tmpint2 = 0;
	private static int sx, sy;
	private static int tx, ty;
	private static int ex, ey;
	/**
	 * Current reveal window; setSubClip intersects every sprite clip with it, and ClipIn counts
	 * the reveal steps still to run.
	 */
	private static int Clip_SX;
	private static int Clip_SY;
	private static int Clip_WD;
	private static int Clip_HI;
	private static int ClipIn;
	public static Image imgTitle;
	public static Image imgBack;
	private static Image imgIcon;
	private static Image imgRes;
	private static Image imgMi;
	private static Image imgAllMan;
	private static Image imgGirl;
	private static Image imgAllMan3;
	private static Image imgAllMan2;
	private static Image imgNum;
	private static Image imgYesNo;
	private static Image imgArrow;
	/**
	 * Player name of at most three characters from the name box, stored as two bytes per character
	 * in both records.
	 */
	private static String KingName;
	private static String MobileNo;
	/**
	 * Elapsed game seconds; drives the event every 30 seconds and the score in CalcScore.
	 */
	private static int AllTime;
	/**
	 * Millisecond accumulator: run adds waitTime after each live frame and takes 1000 off per game
	 * second, keeping the remainder.
	 */
	private static int second;
	private static int money;
	private static int person;
	/**
	 * Kept between 0 and 9999 by CalcData; the HUD shows mood / 100.
	 */
	private static int mood;
	/**
	 * Frame counter for sprite animation, reset to 0 before it passes 2^30 - 1 so the shifts and
	 * modulos stay positive.
	 */
	private static int animation;
	private static int thisScore;
	/**
	 * 0 below capacity, 1 when capacity has just been reached and a note is due, 2 once that note
	 * is shown; CalcData returns it to 0 when the count drops below capacity.
	 */
	private static int AlarmPerson;
	private static int level;
	private static byte[] building; // 0 ~ 2 休息区
									// 3 ~ 5 接待台
									// 6 ~ 8 酒水区
									// 9 ~ 11 包厢
	private static byte[] man;      // 0 清洁工 1 保安 2 网管 3 网吧经理
	private static byte[] girl;		// 影响心情
	private static byte[] AD;		// 人气
	private static byte thisTurn;
	/**
	 * Opens titled dialog state 17 with a countdown of loop / 100 passes; a null or empty text
	 * skips straight to retstate. A loop of 1 gives a countdown of 0, so the dialog closes on its
	 * first pass.
	 */
	private static void ShowInfoDialog(String title, String infoStr, int loop, int retstate) {
		if (infoStr == null || infoStr == "") {
			state = retstate;
			return;
		}
		InfoTitle = title;
		SMIDlet.BuildInfo(infoStr);
		if(loop>=0){
			looptime=loop/100;
		}else{
			looptime=-1;
		}
		state = 17;
		infoTop = 0;
		nextState = retstate;
	}
	/**
	 * Opens scroll state 16, with text wrapped to the 156 pixels between the side margins.
	 */
	private static void ShowScrollInfo(String infoStr, int retstate) {
		SMIDlet.BuildInfo(infoStr,GAME_WD-20);
		state = 16;
		infoTop = 0;
		nextState = retstate;
	}
	/**
	 * Opens note state 18, a portrait beside a text box, with text wrapped to GAME_WD - 56 = 120
	 * pixels.
	 */
	private static void ShowNote(String noteStr, int loop, int retstate) {
		if (noteStr == null || noteStr == "") {
			state = retstate;
			return;
		}
		SMIDlet.BuildInfo(noteStr,GAME_WD-56);
		if(loop>=0){
			looptime=loop/100;
		}else{
			looptime=-1;
		}
		state = 18;
		nextState = retstate;
	}
	/**
	 * Enters state 19, which draws nothing of its own and only counts down before moving to
	 * retstate.
	 */
	private static void DoWait(int loop, int retstate) {
		if(loop>=0){
			looptime=loop/100;
		}else{
			looptime=-1;
		}
		state = 19;
		nextState = retstate;
	}
	/**
	 * Returns to the pause menu when a game is running, otherwise to state 20.
	 */
	private static void ShowAbout() {
		String helpStr="情迷含香阁\n客服电话: (000)00000000\nEmail: support@publisher.example\n";
		ShowInfoDialog("客服信息", helpStr, -1, (Gaming ? 22 : 20));
	}
	private static void ShowIntro(){
		String helpStr=
			"操作：\n  游戏主页面右软键：返回系统菜单；方向下键或数字键8键呼出游戏选项菜单，方向上下键或数字键2，8键移动光标，左软键：确定，右软键：返回\n"+
			" 客服信息:\n"+
			"示例工作室\n"+
			"精彩生活-娱乐无限\n"+
			"中国地区独家发行\n"+
			"网址:\n"+
			"www.studio.example\n"+
			"wap.studio.example\n"+
			"客服电话:\n"+
			" 000-00000000\n"+
			"10000000000\n"+
			"Email:\n"+
			"cs@studio.example\n";

		// The game description is put in front of the controls and contact text; the dialog
		// returns to the pause menu in a game, otherwise to title state 3.
		helpStr = "经营着自己的网吧，需要不断扩张规模，购买新的设备，吸引客人们来到你这里消费。赚到足够的金钱数目以获得游戏胜利。游戏有3个不同的难度选择，开始挑战你的经商指数吧！\n" + helpStr;
		ShowInfoDialog("游戏信息", helpStr, -1, (Gaming ? 22 : 3));
	}
	/**
	 * Intersects the requested rectangle with the Clip_* window. With no overlap it sets an empty
	 * clip so later draws show nothing. Example: window 0,0,44,52 and request 30,10,30,10 gives
	 * right edge 60 > 44, so w becomes 14 and the clip is 30,10,14,10.
	 */
	private static void setSubClip(Graphics g,int l,int t, int w,int h){
		if(l+w<Clip_SX||Clip_SX+Clip_WD<l||t+h<Clip_SY||Clip_SY+Clip_HI<t){
			g.setClip(0, 0, 0, 0);
			return;
		}
		// A rectangle starting left of the window loses the cut-off width, then is capped at the
		// window width.
		if(l<Clip_SX){
			w=w+l-Clip_SX;
			if(w>Clip_WD){
				w=Clip_WD;
			}
			l=Clip_SX;
		}else{
			if((Clip_WD+Clip_SX)<(w+l))
				w=Clip_WD+Clip_SX-l;
		}
		if(t<Clip_SY){
			h=h-(Clip_SY-t);
			if(h>Clip_HI)
				h=Clip_HI;
			t=Clip_SY;
		}else{
			if((Clip_HI+Clip_SY)<(h+t))
				h=Clip_HI+Clip_SY-t;
		}
		g.setClip(l,t,w,h);
	}
	/**
	 * Nine field positions in a three-by-three layout; seats[] values and DrawField's loop pick
	 * coordinates from these pairs.
	 */
	private static int [] indexx={53,87,126,
				85,120,158,
				117,154,190};
	private static int [] indexy={90,120,150,
				76,106,136,
				62,89,112};
	/**
	 * Scratch used by DrawDesks; seats holds one spot index per occupant, which run rerolls with
	 * getRandValue(8), giving 0 to 7.
	 */
	static int k=0;
	static int[] seats={0,0,0,0,0,0,0,0,0};
	/**
	 * Customer i sits on spot seats[i]. Even and odd spots use mirrored frames, which
	 * alternate every 8 animation passes via (animation >> 3) & 1.
	 */
	private static void DrawDesks(Graphics g,int num) {
		for(int i=0;i<num;i++){
			k=seats[i];
			if (k % 2 == 0) {
				setSubClip(g,GAME_LEFT - mapleft + indexx[k]+15, GAME_TOP+ indexy[k]+8, 14, 23);
				g.drawImage(imgAllMan2, GAME_LEFT - mapleft + indexx[k]+15, GAME_TOP+
					indexy[k]+8 - (animation >> 3 & 1) * 23, ANCHOR_TOPLEFT);
				// Even spots show the second sprite for 30 of every 50 frames and odd spots for
				// frames 21 to 49; its x steps back 10 pixels through five frames every 64 frames,
				// with +80 offsetting even spots from odd ones.
				if (animation % 50 < 30) {
					setSubClip(g,GAME_LEFT - mapleft + indexx[k]+28, GAME_TOP
							+ indexy[k]+15, 10, 22);
					g.drawImage(imgAllMan3, GAME_LEFT - mapleft + indexx[k]+38 - ((animation + 80>> 6) % 5)* 10,
							GAME_TOP + indexy[k]+20, ANCHOR_TOPLEFT);
				}
			}
			else {
			setSubClip(g,GAME_LEFT - mapleft + indexx[k]+15, GAME_TOP+ indexy[k]+8, 14, 23);
			g.drawImage(imgAllMan2, GAME_LEFT - mapleft - 14+ indexx[k]+15, GAME_TOP
					+ indexy[k]+8 -23
					+ (animation >> 3 & 1) * 23, ANCHOR_TOPLEFT);
			if (animation % 50 > 20) {
				setSubClip(g,GAME_LEFT - mapleft + indexx[k]+28, GAME_TOP
						+ indexy[k]+15, 10, 22);
				g.drawImage(imgAllMan3, GAME_LEFT - mapleft + indexx[k]+38
						- ((animation >> 6) % 5) * 10, GAME_TOP + indexy[k]+20, ANCHOR_TOPLEFT);
			}
		}
	}
		// Puts the clip back to the whole play area for the layers drawn after the occupants.
		setSubClip(g,GAME_LEFT,GAME_TOP,GAME_WD,GAME_HI);
	}
	private static int person2=0;
	/**
	 * Draws the field in layers from back to front: background, eight seated sprites, occupants,
	 * then each group's highest built tier, staff walkers, girl overlay and HUD numbers. Many
	 * layers draw a sub-rectangle of the imgRes sheet by clipping to the target box and offsetting
	 * the whole image.
	 */
	private static void DrawField(Graphics g) {
		
		// DrawGame calls this only for gamestate 0; all drawing below sits inside this check.
		if (gamestate == 0||gamestate==26||gamestate==37) {
			g.drawImage(imgTitle, GAME_LEFT - mapleft, 0, ANCHOR_TOPLEFT);
		
		if (person >=0) {
				setSubClip(g,GAME_LEFT,GAME_TOP,GAME_WD,GAME_HI);
		
				// GAME_TOP and mapleft are set to 10 only for the eight seated sprites at spots 0
				// to 7.
				GAME_TOP	= 10;
				mapleft=10;
				for (tmpint2 = 0; tmpint2 < 8; tmpint2++) {
					g.drawImage(imgAllMan, GAME_LEFT - mapleft
									+ indexx[tmpint2], GAME_TOP+
									indexy[tmpint2], ANCHOR_TOPLEFT);
				}
			}
			
		// Capped at 900, so at most nine occupants are drawn; person 450 gives 4.
		person2=person;
		if(person2>=900)
			person2=900;
			DrawDesks(g, person2/100);
			
			// Both are set back to 0 for all later layers.
			mapleft=0;
			GAME_TOP	= 0; 
			// 接待台
			if (building[5] > 0) {
				// Only the highest reception tier built is drawn; each tier is 35 pixels lower in
				// the sheet, at offsets -144, -179 and -214.
				setSubClip(g,GAME_LEFT - mapleft + 92,
						GAME_TOP + 10, 48, 35);
				g
						.drawImage(imgRes, GAME_LEFT - mapleft + 92
								- 101, GAME_TOP + 10 - 144-70, ANCHOR_TOPLEFT);
			} else if (building[4] > 0) {
				setSubClip(g,GAME_LEFT - mapleft + 92,
						GAME_TOP + 10, 48, 35);
				g
						.drawImage(imgRes, GAME_LEFT - mapleft + 92
								- 101, GAME_TOP + 10 - 144-35, ANCHOR_TOPLEFT);
			} else if (building[3] > 0) {
				setSubClip(g,GAME_LEFT - mapleft + 92,
						GAME_TOP + 10, 48, 35);
				g
						.drawImage(imgRes, GAME_LEFT - mapleft + 92
								- 101, GAME_TOP + 10 - 144, ANCHOR_TOPLEFT);
			}
			
			// 网吧经理
			if (man[3] > 0) {
				setSubClip(g,GAME_LEFT - mapleft + 2,
						GAME_TOP + 75, 12, 22);
				g.drawImage(imgRes, GAME_LEFT - mapleft + 2 - 175, GAME_TOP + 75 - 172, ANCHOR_TOPLEFT);
			}

			// 酒水区
			if (building[8] > 0) {
				// Drink-area tiers sit 88 pixels apart vertically in the sheet, highest tier first
				// in this chain.
				setSubClip(g,GAME_LEFT - mapleft ,
						GAME_TOP , 101,88 );
				g
						.drawImage(imgRes, GAME_LEFT - mapleft , GAME_TOP
								- 176, ANCHOR_TOPLEFT);
			} else if (building[7] > 0) {
				setSubClip(g,GAME_LEFT - mapleft ,
						GAME_TOP , 101, 88);
				g
						.drawImage(imgRes, GAME_LEFT - mapleft , GAME_TOP
								- 88, ANCHOR_TOPLEFT);
			} else if (building[6] > 0) {
				
				setSubClip(g,GAME_LEFT - mapleft ,
						GAME_TOP , 101, 88);
				g
						.drawImage(imgRes, GAME_LEFT - mapleft ,
								GAME_TOP , ANCHOR_TOPLEFT);
			}
			
			
			// The walker runs a 140-frame cycle moving 1 pixel left and half a pixel down per
			// frame, switching its 10-pixel frame every 4 frames.
			if (man[2] > 0) {			// 网管
				tmpint2 = animation % 140;
				setSubClip(g,GAME_LEFT - mapleft +120-tmpint2, GAME_TOP +41+(tmpint2>>1),10, 22);
					g.drawImage(imgRes , GAME_LEFT - mapleft +120-187-tmpint2-((animation >> 2) &1)* 10, GAME_TOP +41- 172+(tmpint2>>1),ANCHOR_TOPLEFT);
			}
			// 休息区
			if (building[2] > 0) {
				// Rest-area tiers use different box heights (62, 52, 48) and top offsets so each
				// sprite sits on the same floor line.
				setSubClip(g,GAME_LEFT - mapleft + 125,
						GAME_TOP + 26, 52, 62);
				g.drawImage(imgRes, GAME_LEFT - mapleft + 125
						- 168, GAME_TOP + 26, ANCHOR_TOPLEFT);
			} else if (building[1] > 0) {
				setSubClip(g,GAME_LEFT - mapleft + 125,
						GAME_TOP + 30, 52, 52);
				g
						.drawImage(imgRes, GAME_LEFT - mapleft - 168
								+ 125, GAME_TOP + 30 - 62, ANCHOR_TOPLEFT);
			} else if (building[0] > 0) {
				setSubClip(g,GAME_LEFT - mapleft + 125,
						GAME_TOP + 40, 52, 48);
				g.drawImage(imgRes, GAME_LEFT - mapleft + 125
						- 168, GAME_TOP + 40 - 114, ANCHOR_TOPLEFT);
			}
			
			// With no box built, a walking customer crosses the field diagonally over a 110-frame
			// cycle.
			if (building[11] <= 0
					&& building[10] <= 0
					&& building[9] <= 0) {
				tmpint2 = animation % 110;
				setSubClip(g,GAME_LEFT - mapleft - 15+(tmpint2+15),
						GAME_TOP + 110+(tmpint2-10), 9, 22);
				g.drawImage(imgRes, GAME_LEFT - mapleft - 15+(tmpint2+15) - 151
						- ((animation >> 2) & 1) * 9,
						GAME_TOP + 110 - 194+tmpint2-10,
						ANCHOR_TOPLEFT);
			}
			// 包厢
			GAME_LEFT	-= 15;
			// GAME_LEFT was moved 15 pixels left for the three box sprites and is restored right
			// after; a return between the two would leave it shifted.
			if (building[11] > 0) {
				for (tmpint2 = 1; tmpint2 < 4; tmpint2++) {
					setSubClip(g,
							GAME_LEFT - mapleft+42*tmpint2-60,
							GAME_TOP + 96+26*tmpint2, 66, 48);
					g.drawImage(imgRes, GAME_LEFT - mapleft
							- 101-60+42*tmpint2, GAME_TOP + 96 - 96+26*tmpint2, ANCHOR_TOPLEFT);
				}
			} else if (building[10] > 0) {
				for (tmpint2 = 1; tmpint2 < 4; tmpint2++) {
					setSubClip(g,
							GAME_LEFT - mapleft+42*tmpint2-60,
							GAME_TOP + 96+26*tmpint2, 66, 48);

					g.drawImage(imgRes, GAME_LEFT - mapleft
							- 101-60+42*tmpint2, GAME_TOP + 96 - 48+26*tmpint2, ANCHOR_TOPLEFT);
				}
			} else if (building[9] > 0) {
				for (tmpint2 = 1; tmpint2 < 4; tmpint2++) {
					setSubClip(g,GAME_LEFT - mapleft+42*tmpint2-60,
							GAME_TOP + 96+26*tmpint2, 66, 48);
					g.drawImage(imgRes, GAME_LEFT - mapleft+42*tmpint2-60
							- 101, GAME_TOP + 96+26*tmpint2, ANCHOR_TOPLEFT);
				}
			}
			GAME_LEFT	+= 15;
			
			// The cleaner walks a longer diagonal-then-straight path (185 frames) when no box
			// exists; otherwise it paces a short strip back and forth over 64 frames.
			if (man[0] > 0) {				// 清洁工
				GAME_TOP	= 10; 
				if (building[11] <= 0
						&& building[10] <= 0
						&& building[9] <= 0) {
					tmpint2 = animation % 185;
					GAME_LEFT	-= 20;
					
					if (tmpint2 > 74) {
						setSubClip(g,GAME_LEFT - mapleft - 15+(tmpint2+15),
								GAME_TOP + 174, 12, 22);
						g.drawImage(imgRes, GAME_LEFT - mapleft - 15- 151
								+ (tmpint2+15)
								- (animation >> 2 & 1) * 12,
								GAME_TOP + 174 - 172,
								ANCHOR_TOPLEFT);
					} else {
						setSubClip(g,GAME_LEFT - mapleft - 15+(tmpint2+15),
								GAME_TOP + 110+(tmpint2-10), 12, 22);
						g.drawImage(imgRes, GAME_LEFT - mapleft - 15+(tmpint2+15)
								- 151
								- (animation >> 2 & 1) * 12,
								GAME_TOP + 110 - 172+tmpint2-10,
								ANCHOR_TOPLEFT);
					}
					GAME_LEFT	+= 20;
				} else {
					tmpint2 = animation % 64;
					if (tmpint2 >= 32) {
						setSubClip(g,GAME_LEFT - mapleft + 165-32+tmpint2-32,
								GAME_TOP + 174, 12, 22);
						g.drawImage(imgRes, GAME_LEFT - mapleft + 165- 151
								- 32
								+ tmpint2 - 32
								- (animation >> 2 & 1) * 12,
								GAME_TOP + 174 - 172,
								ANCHOR_TOPLEFT);
					} else {
						setSubClip(g,GAME_LEFT - mapleft + 165 -tmpint2,
								GAME_TOP + 174, 12, 22);
						g.drawImage(imgRes, GAME_LEFT - mapleft - tmpint2 + 165
								- 151
								- (animation >> 2 & 1) * 12,
								GAME_TOP + 174 - 172, ANCHOR_TOPLEFT);
					}
				}
				GAME_TOP	= 0;
			}
			
			if (man[1] > 0) {					//保安
					setSubClip(g,GAME_LEFT - mapleft + 165,
							GAME_TOP + 80, 9, 22);
					g.drawImage(imgRes, GAME_LEFT - mapleft + 165
							- 207, GAME_TOP + 80 - 172, ANCHOR_TOPLEFT);
			}
			
			// 游戏专区
			for (i = 0; i < girl.length; i++) {
				// Only the first slot with a counter above 7 draws its image and text, thanks to
				// the break; a purchase zeroes every other slot anyway.
				if (girl[i] <= 7)
					continue;
				setSubClip(g,GAME_LEFT,GAME_TOP,GAME_WD,GAME_HI);
				g.drawImage(imgGirl, 48,
						24, ANCHOR_TOPLEFT);
				g.setClip(GAME_LEFT,GAME_TOP,GAME_WD,GAME_HI);
				if (InfoLines != null) {
					ty = GAME_TOP + GAME_HI - 2 - BorderHeight;
					DrawBorder(g,GAME_LEFT + 2, ty,false);
					// Centres the text in the box: for 12-pixel lines and two lines the offset is
					// (45 - 26) >> 1 = 9.
					ty += (BorderHeight-15 - InfoLines.size()
							* (FontSize + 1)) >> 1;
					for (j = 0; j < InfoLines.size(); j++) {
						g.drawString(InfoLines.elementAt(j).toString(),
								GAME_LEFT + 7, ty, ANCHOR_TOPLEFT);
						ty += FontSize + 1;
					}
				}
				break;
			}
			
			// HUD icons switch between two frames every 4 frames through (animation >> 2) & 1.
			setSubClip(g,GAME_LEFT +7, GAME_TOP +1, 15, 10);
			g.drawImage(imgIcon, GAME_LEFT +7- 8 * 65,GAME_TOP +1
					-
					(animation >> 2 & 1)*10, ANCHOR_TOPLEFT);
			setSubClip(g,GAME_LEFT + 65, GAME_TOP +1, 10, 10);
			g.drawImage(imgIcon, GAME_LEFT + 65 - 10 * 50, GAME_TOP +1-10
					+ (animation >> 2 & 1) * 10, ANCHOR_TOPLEFT);
			setSubClip(g,GAME_LEFT + 115, GAME_TOP +1, 10, 9);
			g.drawImage(imgIcon, GAME_LEFT + 115
					- 10 * 51,GAME_TOP +1
					-
					(animation >> 2 & 1) * 9,
					ANCHOR_TOPLEFT);
			// Repeats CalcData's effective count without decrementing the advert: person plus the
			// first active advert's boost, clamped to 0 and capacity.
			tmpint = person;
			for (i = 0; i < AD.length; i++) {
				if (AD[i] > 0) {
					int adman = 10 - Math
					.abs(10 - AD[i]);
				
					adman = ADData[i] * adman / 10;
					tmpint += adman;
					break;
				}
			}
			
			if (tmpint <0)
				tmpint = 0;
			else if (tmpint > getMaxPerson()) {
				tmpint = getMaxPerson();
			}
			
			// HUD shows customers / 10, mood / 100, money and elapsed seconds.
			DrawNum(g, tmpint / 10, GAME_LEFT + 20 + 2, GAME_TOP + 2, true);
			DrawNum(g, mood / 100, GAME_LEFT + 75 + 2, GAME_TOP + 2, true);
			DrawNum(g, money, GAME_LEFT + 125 + 2, GAME_TOP + 2, true);
			DrawNum(g, AllTime, GAME_LEFT+5, GAME_TOP+ GAME_HI-10, true);
			setSubClip(g,GAME_LEFT+GAME_WD-20,193,15,15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, 193, ANCHOR_TOPLEFT);
				setSubClip(g,80,193,15,15);
				g.drawImage(imgYesNo, 20, 193, ANCHOR_TOPLEFT);
			
			setSubClip(g,0,0,CANV_WD, CANV_HI);
		}
		g.setClip(0, 0, GAME_WD, GAME_HI);
	}

	/**
	 * Runs one game second and returns -1 when the effective customer count is 0, otherwise 0. It
	 * updates mood first, moves person by 10 according to the mood band, then adds the first
	 * active advert's boost and turns the result into income. Example on level 1 with mood 6000
	 * and girl slot 0 active: 6000 - 34 + 200 = 6166, which is in the 5000-7099 band, so person
	 * rises 100 to 110 and money gains 110 * 8 / 100 = 8.
	 */
	private static int CalcData() {
		int changevalue = 0;
		int oldmood = mood;
		// Mood decays by 34 every second; each active girl slot adds its GirlData and spends one
		// tick of its counter.
		mood -= 34;

		for (i = 0; i < girl.length; i++) {
			if (girl[i] > 0) {
				mood += GirlData[i];
				girl[i]--;
			}
		}
		if (mood < 0)
			mood = 0;
		else if (mood > 9999)
			mood = 9999;
		// Below 5000 customers drop by 10, from 5000 up they rise by 10; a mood message is queued
		// only on the tick mood crosses into the 4000, 5000, 7100 or 9100 band.
		if (mood < 4000) {
			person -= 10;
			if(oldmood>=4000)
				ADIndex=10;
		} else if (mood < 5000) {
			person -= 10;
			if(oldmood>=5000)
				ADIndex=11;
		} else if (mood >= 9100) {
			person += 10;
			if(oldmood<9100)
				ADIndex=14;
		} else if (mood >= 7100) {
			person += 10;
			if(oldmood<7100)
				ADIndex=13;
		} else
			person += 10;

		// AlarmPerson moves to 1 only from 0, so the capacity note fires once until the count
		// falls below capacity again.
		if (person < 0)
			person = 0;
		else if (person >= getMaxPerson()) {
			person = getMaxPerson();
			if (AlarmPerson == 0)
				AlarmPerson = 1;
		}

		// Only the first advert with a counter above 0 counts, and its counter is spent here. With
		// ADData 100 the boost is 0 at counter 20, 50 at 15, 100 at 10 and 10 at 1.
		tmpint = person;
		for (i = 0; i < AD.length; i++) {
			if (AD[i] > 0) {
				int adman = 10 - Math
						.abs(10 - AD[i]);
				adman = ADData[i] * adman / 10;
				tmpint += adman;
				AD[i]--;
				break;
			}
		}
		if (tmpint <0)
			tmpint = 0;
		else if (tmpint >= getMaxPerson()) {
			tmpint = getMaxPerson();
			if (AlarmPerson == 0)
				AlarmPerson = 1;
		} else {
			AlarmPerson = 0;
		}
		// Income per level is effective / 10, * 8 / 100 or * 6 / 100; 150 customers on level 2
		// give 9.
		if (tmpint==0)
			changevalue = -1;
		else {
			if (level == 0) {
				money += tmpint / 10;
			} else if (level == 1) {
				money += tmpint * 8 / 100;
			} else if (level == 2) {
				money += tmpint * 6 / 100;
			}
		}
		return changevalue;
	}

	/**
	 * Rerolls until an event applies. Events 0 to 3 are blocked half the time when the man[] slot
	 * with the same index is hired. Staff-leaving events need at least one hire and event 12 needs
	 * fewer than four, otherwise the loop rolls again. Results go to money, man[], EventMoney and
	 * EventMan.
	 */
	private static void DoEvent() {
		boolean eventdone = false;
		while (!eventdone) {
			EventIndex = getRandValue( EventStr.length) + 1;
			tmpint = 1;
			// Here tmpint is 1 unless the matching man[] slot is hired, in which case
			// getRandValue(2) gives 0 or 1 and 0 means roll again.
			if (EventIndex - 1 < 4) {
				if (man[EventIndex - 1] > 0) {
					tmpint = getRandValue(2);
				}
			}
			if (tmpint == 1) {
				if (EventIndex - 1 < EventResult.length) {
					// Events 0..9 change money by EventResult percent of current money. Example:
					// money 2000 at -30 gives EventMoney -600; integer division truncates toward
					// zero.
					EventMoney = money * EventResult[EventIndex - 1] / 100;
					money += EventMoney;
					eventdone = true;
				} else if (EventIndex - 1 < EventResult.length + 2) {
					// Picks the tmpint-th hired slot: with man = {1,0,1,1} and a roll of 1 the
					// second hired slot, man[2], is cleared.
					int totalman = 0;
					for (i = 0; i < man.length; i++) {
						if (man[i] > 0) {
							totalman++;
						}
					}
					if (totalman > 0) {
						tmpint = getRandValue(totalman);

						totalman = 0;
						for (i = 0; i < man.length; i++) {
							if (man[i] > 0) {
								if (totalman == tmpint) {
									man[i] = 0;
									EventMan = i;
									break;
								}
								totalman++;
							}
						}
						eventdone = true;
					}
				} else if (EventIndex - 1 == EventResult.length + 2) {
					int totalman = 0;
					for (i = 0; i < man.length; i++) {
						if (man[i] > 0) {
							totalman++;
						}
					}
					if (totalman < 4) {
						eventdone = true;
					}
				} else {
					eventdone = true;
				}
			}
		}
	}

	/**
	 * The only game loop. Each pass steps game time during live play, runs the case for the
	 * current state, paints synchronously (skipped in state 11 while the name box is shown) and
	 * sleeps for the rest of waitTime. It returns when stop is set, marking act_stop so showNotify
	 * can start a fresh thread.
	 */
	public void run() {
		while (true) {
			if (stop) {
				SMIDlet.act_stop = true;
				return;
			}
			timeMillis = System.currentTimeMillis();
			// Time passes only on the field with the reveal finished and more than 1000 ms stored;
			// taking 1000 off keeps the remainder, so 1040 leaves 40.
			if(state == 40&&gamestate ==0&&ClipIn==0&&second>1000) 
			{
				second-=1000;
				// The win check runs before CalcData, so reaching PassMoney ends play with the
				// state 45 celebration and a score from CalcScore.
				if(money>=PassMoney[level]){
					imgTitle=null;
					imgGirl=null;
					System.gc();
					imgTitle=LoadImage("/yh.png");
					thisScore=CalcScore();
					
					animation=0;
					ShowNote("恭喜您,您的资金已经超过"+PassMoney[level]+"G!", -1, 45);
					repaint();
				}else{
					// A pending capacity note takes this second's place, so CalcData does not run
					// on that second.
					if(AlarmPerson==1)
					{
						ShowNote("网吧人数已经达到最高，请增加新的设备。", -1, 40);
						AlarmPerson=2;
					
					}else{
						// With no customers left the game ends and the note returns to state 2,
						// which leads back to the title menu.
						if(CalcData()==-1){// 没有顾客，破产
							imgTitle=null;
							imgGirl=null;
							Gaming=false;
							System.gc();
							imgTitle=LoadImage("/title.png");
							thisScore=0;
							ShowNote("很遗憾,由于没有人光顾你的网吧,您破产了!", -1, 2);
							repaint();
						
						}else{
							AllTime++;
							// Every 30th second an event runs; gamestate 1 makes GameRun refresh
							// the overlay text after the note closes.
							if (AllTime % 30 == 0) {
								DoEvent();
								gamestate = 1;
								String tmpstr = EventStr[EventIndex-1];
								// Money events append the absolute amount and "G"; staff events
								// put the departed man's name first.
								if(EventIndex - 1 < EventResult.length){
									tmpstr +=Math.abs(EventMoney)+"G";
								}else if (EventIndex - 1 < EventResult.length + 2) {
									tmpstr = MenuName[ Menu1_3[EventMan]]+tmpstr;
								}
								ShowNote(tmpstr, -1, 40);
							}
						}
					}
				}
			}
			switch (state) {
			// Fetches text from a server and shows it, returning to the pause menu; openStr
			// catches its own failures and returns a fallback message instead.
			case 61:{
				String  outStr = null;
				try {
					outStr = openStr("http://http://10.0.0.172/common/connect.jsp?gameid=GAME_ID");
				}catch (IOException ioe) {
				}
				ShowInfoDialog("更多精彩", outStr, -1, 22);
				break;
			}
			// The first pass arms wait_key; later passes animate until a key clears it, then
			// reload the title image and go to state 2.
			case 45: {
				waitTime = 100;
				if (oldstate != state) {
					wait_key = true;
					oldstate = state;
				} else if (!wait_key) {
					imgTitle = null;
					Gaming = false;
					System.gc();
					imgTitle = LoadImage("/title.png");
					state = 2;
					break;
				} else {
					animation++;
					if(animation>(1<<30)-1)
						animation=0;
				}
				break;
			}
			
			// Reached from state 13 after initData, or straight from a successful readGame, so
			// loaded values are not reset.
			case 41: {
				newGame();
				waitTime = 1;
				gamestate = 0;
				state = 40;
				break;
			}
			case 40: {
				waitTime = 130;
				oldstate = 40;
				GameRun();
				break;
				
			}
			// Idles while the name or number box is shown; commandAction moves on from state 11 or
			// 14.
			case 14:
			case 11: {
				waitTime = 120;
				oldstate = state;
				break;
			}
			// Shows the intro text with the level's money target and the player's name, then state
			// 13 resets the game data.
			case 12: {
				tmpint = 0;
				String tmpStr = (" 经营着自己的网吧，需要不断扩张规模，购买新的设备，吸引客人们来到你这里消费。赚到足够的金钱数目以获得游戏胜利。开始挑战你的经商指数吧！\n"+"本关您需要盈利"+PassMoney[level]+"G。加油吧，尊敬的"+KingName+"!"+"让所有的人见识一下你的才能吧 。");
				ShowScrollInfo(tmpStr, 13);
				break;
			}
			case 13: {
				initData();
				state = 41;
				break;
			}
			// The menu states poll SelectMenu every 120 ms.
			case 22:
			case 24:
			case 23:
			case 21:
			case 20: {
				waitTime = 120;
				oldstate = state;
				SelectMenu();
				break;
			}
			// The first pass loads the sprite sheets with the progress bar and waits 500 ms; the
			// second loads the title images and moves to state 2.
			case 100: {
				if (oldstate != 100) {
					loadRes();
					System.gc();
					DrawProgress((byte) 100);
					oldstate = 100;
					waitTime = 500;
				} else {
					imgTitle = null;
					imgTitle = LoadImage("/title.png");
					imgBack = LoadImage("/back.png");
					state = 2;
					waitTime = 800;
				}
				break;
			}
			// The first pass only marks entry so the constructor's splash image is painted; the
			// second allocates the game arrays, reads settings, creates the commands and shows the
			// logo for 2.5 seconds.
			case 0: {
				if (oldstate != 0) {
					
					oldstate = 0;
					waitTime = 1;
				} else {
					// Sizes 12, 5, 4 and 4 must match the slices saveGame and readGame copy, and
					// these arrays exist before any load or new game.
					building = new byte[12];
					girl = new byte[5];
					man = new byte[4];
					AD = new byte[4];

					thisScore=0;
					// Lines that fit on a dialog page; a 12-pixel font gives (208 - 32) / 13 = 13.
					LinePerPage = (GAME_HI - (FontSize + 20)) / (FontSize + 1);
					curkey = 0;
					thisTurn = -1;
					KingName = "";
					readPara();

					Clip_SX = GAME_LEFT;
					Clip_SY = GAME_TOP;
					Clip_WD = GAME_WD;
					Clip_HI = GAME_HI;

					menusel = 0;
					maxmenu = MainStr.length;
					rand = new Random();
					CmdOK = new Command("确定", Command.OK, 1);
					CmdCancel = new Command("返回", Command.BACK, 1);
					imgTitle = null;
	
					imgTitle = LoadImage("/logo.png");
					state = 1;
					percent = 0;
					waitTime = 2500;
				}
				break;
			}
			case 1: {
				waitTime = 1;
				state = 100;
				oldstate = 1;
				break;
			}
			// Title idle state. On the first pass from state 2 with sound on, the music is rebuilt
			// and started; tmpint2 counts passes so DrawLogo can blink.
			case 3: {
				if (oldstate == 2 && Snd) {
					try {
						m_player.close();
						initSound();
						m_player.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				tmpint2++;
				if(tmpint2>=(1<<22))
					tmpint2 = 0;
				oldstate = 3;
				waitTime = 2;
				break;
			}
			// Passing through with oldstate 2 is what makes state 3 restart the music.
			case 2: {
				oldstate = 2;
				waitTime = 1;
				state = 3;
				break;
			}
			// Scrolls text up one pixel every 100 ms, three more when down is pressed. It ends
			// once infoTop - 178 reaches the text height, or for state 16 on a cancel key. With 20
			// lines of 13 pixels that is infoTop 438.
			case 4:
			case 16: {
				oldstate = state;
				if(oneCursor == 2||moveCursor == 2){
					infoTop+=3;
					oneCursor = 0;
				}
				waitTime = 100;
				infoTop++;
				// State 16 returns to nextState; state 4 saves settings and moves to state 5 with
				// the end image.
				if (infoTop - GAME_HI + 30 >= InfoLines.size() * (FontSize + 1)
						|| state == 16
						&& (curkey == KEY_CANCEL || curkey == 7)) {
					if (state == 16) {
						state = nextState;
						wait_key = false;
					}else {
						imgTitle = null;
						imgTitle = LoadImage("/end1.png");
						savePara();
						state = 5;
					}
					waitTime = 1;
					infoTop = 0;
					curkey = 0;
				}
				break;
			}

			// Shared dialog handling. The first pass arms wait_key, states 17 and up count
			// looptime down, and states up to 17 scroll by one line.
			case 17:
			case 18:
			case 19:
			case 9: {
				waitTime =100;
				if(oldstate!=state&&state!=8){
					wait_key = true;
				}
				oldstate = state;
				
				if (looptime > 0&&state>=17)
					looptime--;

				// A fresh press scrolls at once; a held key scrolls on every other pass because
				// keyLoopCount alternates 1 and 0.
				if(state<=17){//dialog
					tmpint = 0;
					if (oneCursor != 0) {
						tmpint = oneCursor;
						oneCursor = 0;
						keyLoopCount = 0;
					} else if (moveCursor != 0) {
						keyLoopCount = (keyLoopCount + 1) & 1;
						if (keyLoopCount == 0) {
							tmpint = moveCursor;
						}
					}
					if (tmpint < 0) {
						if(infoTop>0)
							infoTop--;
					} else if (tmpint>0) {
						// Keeps the last page full: with 13 lines per page and 20 lines, infoTop
						// stops at 7.
						if (infoTop + (state==8 ? LinePerPage-1 : LinePerPage ) <  (state==9 ? 10:InfoLines.size())) 
							infoTop++;
					}
				}
				// A countdown reaching 0 (states 17 and up) or a key clearing wait_key closes the
				// dialog; a countdown of -1 never reaches 0.
				if ((state>=17)&&looptime == 0||!wait_key ) {
					if(state==9){

						if (thisTurn < 0)
							state = 24;
						else {
							thisTurn = -1;
							state = 2;
						}
					}else{
						state = nextState;
					}
					wait_key = false;
					waitTime = 1;

					curkey = 0;
				}
				break;
			}
			}
			// Waits for paint to finish before touching state again; state 11 skips this because
			// the name box is on screen.
			if(state !=11)
			{
				WaitPaint = true;
				repaint();
				serviceRepaints();
				while (WaitPaint)
					;
			}

				// Even a frame that ran longer than waitTime adds only waitTime to second, so game
				// time follows frame count.
				tmpTime = System.currentTimeMillis() - timeMillis;
				if (tmpTime < waitTime) {
						try {
							Thread.sleep(waitTime - tmpTime);
						} catch (Exception e) {
						}
						if(state==40&&gamestate ==0&&ClipIn==0) 
						{
							second+=waitTime;
							// Every 150 frames, at frame 100 of the cycle, occupants get new
							// random spots.
							if(animation%150==100){
							person2=person;
								if(person2>=900)
								person2=900;
								for(i=0;i<person2/100;i++){
									seats[i]=getRandValue(8);
								}
							}
						}
				} else {
						if(state==40&&gamestate ==0&&ClipIn==0) 
						{
							second+=waitTime;
							if(animation%150==100){
							person2=person;
								if(person2>=900)
								person2=900;
								for(i=0;i<person2/100;i++){
									seats[i]=getRandValue(8);
								}
							}
						}
				}
		}
	}




	/**
	 * Drives the title menu (state 3), difficulty menu (21) and pause menu (22). Movement keys
	 * change menusel with wraparound, confirm keys act on the selected entry, cancel backs out of
	 * states 20 to 22. Input is consumed by setting curkey to 0 at the end.
	 */
	private void SelectMenu() { // 游戏主菜单
		if (curkey != KEY_CANCEL && curkey != 7) {
			if (curkey != DEVICE_LSK && curkey != 6 && curkey != DEVICE_DIAL && curkey != DEVICE_OK) {
				tmpint = 0;
				// A fresh press moves once; a held key moves on every other pass.
				if (oneCursor != 0) {
					tmpint = oneCursor;
					oneCursor = 0;
					keyLoopCount = 0;
				} else if (moveCursor != 0) {
					keyLoopCount = (keyLoopCount + 1) & 1;
					if (keyLoopCount == 0) {
						tmpint = moveCursor;
					}
				}
				if (tmpint < 0) {
					menusel--;
					if (menusel < 0)
						menusel = maxmenu - 1;
				} else if (tmpint > 0) {
					menusel++;
					if (menusel >= maxmenu)
						menusel = 0;
				}
			} else {
			switch (state) {
			case 3: {
				switch (menusel) {
				case 0:
					state = 21;
					maxmenu = 3;
					menusel = 0;
					break;
				case 1:
					// A successful load goes straight to state 41, skipping initData so the loaded
					// values stay.
					if (readGame()) {
						imgTitle = null;
						System.gc();
						state = 41;
					} else {
						// Returns to the same menu after three seconds.
						ShowNote("没有进度", 3000, state);
					}
					menusel = 0;
					break;
				case 2:
					ShowIntro();
					break;
				case 3:
					Snd = !Snd;
					if (Snd) {
					try {
						m_player.close();
							initSound();
							m_player.start();
						} catch (Exception e) {
							e.printStackTrace();
					}
				}else{
					try {
						m_player.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				savePara();
				break;
				case 4:
					try {
						Exit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				tmpint = 0;
				break;
				}
			case 21: {
				state = 11;
				level = menusel;
				// The name box allows three characters; state 11 waits until commandAction handles
				// OK or cancel.
				TopText = new TextBox("请输入您的名字：", KingName, 3, TextField.ANY);
				TopText.addCommand(CmdOK);
				TopText.addCommand(CmdCancel);
				SMIDlet.disp.setCurrent(TopText);
				TopText
						.setCommandListener(this);
				break;
				}
			case 22: {
				switch (menusel) {
				case 0:
					// Confirm on "return to game" resumes only when Gaming is true.
					if (Gaming){
					state =	40;
					}			
					break;
				case 1:
					if (saveGame()) {
						ShowNote("保存进度成功", 3000, 40);
					} else
						ShowNote("保存进度失败", -1, 40);
					break;
				case 2:
					if (readGame()) {
						state = 41;
					} else {
						ShowNote("没有进度", 3000, state);
					}
					menusel = 0;
					break;
				case 3: {
					Snd = !Snd;
					if (Snd) {
						try {
							m_player.close();
							initSound();
							m_player.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						try {
							m_player.stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					savePara();
					break;
				}
				case 4:
					ShowIntro();
					break;
				case 5:
					Gaming = false;
					state = 2;
					imgTitle = null;
					imgTitle = LoadImage("/title.png");
					tmpint = 0;
					menusel = 0;
					break;
				}
				break;
				}
			}
			}
		} else {// 取消
			// Cancel: state 20 goes to 2, difficulty returns to the main menu list, pause resumes
			// play.
			switch (state) {
			case 20:{
				state = 2;
				repaint();
				break;
				}
			case 21: {
				state = 2;
				menusel = 0;
				maxmenu = MainStr.length;
				break;
				}
			case 22: {
				state =  40;
				break;
				}
			}
		}

		curkey = 0;
	}

	/**
	 * Navigates the purchase tree inside state 40: 10 leads to 11 to 14, and 11 leads to 15 to 18.
	 * Lists 12 to 18 lead to confirm screens 20 to 26 after checking price and ownership. A failed
	 * check puts a message in InfoTitle, which DrawGame shows instead of the description. Cancel
	 * climbs back up and reselects the parent entry.
	 */
	private	void SelectGameMenu() {
		if (curkey != KEY_CANCEL && curkey != 7) {
			if (curkey != DEVICE_LSK && curkey != 6 && curkey != DEVICE_DIAL && curkey != DEVICE_OK) {
				tmpint = 0;
				if (oneCursor != 0) {
					tmpint = oneCursor;
					oneCursor = 0;
					keyLoopCount = 0;
				} else if (moveCursor != 0) {
					keyLoopCount = (keyLoopCount + 1) & 1;
					if (keyLoopCount == 0) {
						tmpint = moveCursor;
					}
				}
				// Each move rebuilds the description through MakeIntro.
				if (tmpint != 0) {
					if (tmpint < 0) {
						menusel--;
						if (menusel < 0)
							menusel = maxmenu - 1;
					} else {
						menusel++;
						if (menusel >= maxmenu)
							menusel = 0;
					}
					MakeIntro();
				}
			} else {// 回车
			InfoTitle = null;
			switch (gamestate) {
			case 10: {

				switch (menusel) {
				case 0:
					maxmenu = Menu1_1.length;
					menusel = 0;
					gamestate = 11;
					break;
				case 1:
					maxmenu = Menu1_2.length;
					menusel = 0;
					gamestate = 12;
					break;
				case 2:
					maxmenu = Menu1_3.length;
					menusel = 0;
					gamestate = 13;
					break;
				case 3:
					maxmenu = Menu1_4.length;
					menusel = 0;
					gamestate = 14;
					break;
				}
				MakeIntro();
				break;
			}
			case 11: {
				switch (menusel) {
				case 0:
					maxmenu = Menu1_1_1.length;
					menusel = 0;
					gamestate = 15;
					break;
				case 1:
					maxmenu = Menu1_1_2.length;
					menusel = 0;
					gamestate = 16;
					break;
				case 2:
					maxmenu = Menu1_1_3.length;
					menusel = 0;
					gamestate = 17;
					break;
				case 3:
					maxmenu = Menu1_1_4.length;
					menusel = 0;
					gamestate = 18;
					break;
				}
				MakeIntro();
				break;
			}
			case 12: {
				// Loads the chosen slot's portrait for confirm screen 20.
				if (GirlCost[menusel] > money) {
					InfoTitle = "资金不足";
					break;
				}
				imgGirl = null;
				imgGirl = LoadImage("/girl" + menusel + ".png");
				gamestate = 20;
				break;
			}
			case 13: {
				if (man[menusel] > 0) {
					InfoTitle = "已经雇佣该人员。";
					break;
				}
				if (ManCost[menusel] > money) {
					InfoTitle = "资金不足";
					break;
				}
				gamestate = 21;
				break;
			}
			case 14: {
				if (ADCost[menusel] > money) {
					InfoTitle = "资金不足";
					break;
				}
				gamestate = 22;
				break;
			}
			case 18:
			case 17:
			case 16:
			case 15: {
				// Building index is menusel + (gamestate - 15) * 3: gamestate 17 with menusel 2 is
				// building[8], which costs 1700.
				if (building[menusel + (gamestate - 15) * 3] > 0) {
					InfoTitle = "已经建造该项目。";
					break;
				}
				if (BuildingCost[menusel + (gamestate - 15) * 3] > money) {
					InfoTitle = "资金不足";
					break;
				}
				// Adding 8 maps lists 15 to 18 to confirm screens 23 to 26.
				gamestate = gamestate + 8;
				break;
			}
			}
			}
		} else {// 取消
			InfoTitle = null;

			switch (gamestate) {
			
			case 10: {
				SetClipIn();
				gamestate = 1;
				repaint();
				break;
			}
			case 12:
			case 13:
			case 14:
			case 11: {
				// Reselects the parent entry: leaving list 13 puts the cursor back on entry 2.
				menusel = gamestate - 11;
				maxmenu = Menu1.length;
				gamestate = 10;
				break;
			}
			case 15:
			case 16:
			case 17:
			case 18: {
				menusel = gamestate - 15;
				maxmenu = Menu1_1.length;
				gamestate = 11;
				break;
			}
			}
		}
		curkey = 0;
	}
	
	/**
	 * Builds the description for the selected entry in gamestates 12 and 14 to 18; other
	 * gamestates leave InfoLines null and DrawGame shows a default prompt.
	 */
	private static void MakeIntro() {
		InfoTitle = null;
		InfoLines = null;

		switch (gamestate) {
		case 12: {
			SMIDlet.BuildInfo(GirlStr[menusel][0],GAME_WD-56);
			break;
		}
		case 14: {
			SMIDlet.BuildInfo(ADStr[menusel][0],GAME_WD-56);
			break;
		}
		case 15: {
			SMIDlet.BuildInfo(BuildingStr[menusel],GAME_WD-56);
			break;
		}
		case 16: {
			SMIDlet.BuildInfo(BuildingStr[menusel + 3],GAME_WD-56);
			break;
		}
		case 17: {
			SMIDlet.BuildInfo(BuildingStr[menusel + 6],GAME_WD-56);
			break;
		}
		case 18: {
			SMIDlet.BuildInfo(BuildingStr[menusel + 9],GAME_WD-56);
			break;
		}
		}
	}
	
	/**
	 * Gives 0 to m - 1 for positive m.
	 */
	private static int getRandValue(int m) {
		return Math.abs(rand.nextInt()) % m;
	}

	/**
	 * Starts a 16-step reveal over a 4 by 4 grid of 44 by 52 tiles (16 * 11 / 4 and 16 * 13 / 4),
	 * which together cover exactly 176 by 208.
	 */
	private static void SetClipIn() {
		ClipIn = BLOCKSIZE;
		Clip_SX = GAME_LEFT;
		Clip_SY = GAME_TOP;
		Clip_WD = BLOCKSIZE * 11 / 4;
		Clip_HI = BLOCKSIZE * 13 / 4;
		waitTime = 30;
	}
	
	/**
	 * Runs one pass of play. Pending reveal steps go first, then gamestate decides between field
	 * animation, menu handling and purchase confirmation. Cancel and confirm come through curkey,
	 * movement through oneCursor and moveCursor.
	 */
	private void GameRun() {
		

		// 分块逐步展开画面
		if (ClipIn > 0&&gamestate!=1) {
			ClipIn--;
			if (ClipIn == 0) {
				Clip_SX = GAME_LEFT;
				Clip_SY = GAME_TOP;
				Clip_WD = GAME_WD;
				Clip_HI = GAME_HI;
			} else {
				Clip_WD = BLOCKSIZE * 11 / 4;
				Clip_HI = BLOCKSIZE * 13 / 4;
				// Step s = 16 - ClipIn sets the tile: ClipIn 10 gives s = 6, column 2 and row 1,
				// so the window starts at 88,52.
				Clip_SX = GAME_LEFT + (BLOCKSIZE - ClipIn) % 4 * Clip_WD;
				Clip_SY = GAME_TOP + (BLOCKSIZE - ClipIn) / 4 * Clip_HI;
			}
			waitTime = 30;
			curkey = 0;
			oneCursor = 0;
			keyLoopCount = 0;
			return;
		}

		switch (gamestate) {
		
		// After a note closes this rebuilds the girl overlay text; AlarmPerson 2 holds back the
		// capacity note while an overlay is active.
		case 1:
		{
			for (i = 0; i < girl.length; i++) {
				if (girl[i] >  7) {
					SMIDlet.BuildInfo(GirlStr[i][1],GAME_WD-16);
					AlarmPerson=2;
					break;
				}
			}
			gamestate = 0;
			waitTime = 1;
			EventIndex = 0;
			
			break;
		}
		case 0:{
			animation ++;
			if(animation>(1<<30)-1)
				animation=0;
			// A pending ADIndex opens its note and sets gamestate 1 so the overlay refreshes once
			// the note closes.
			if(ADIndex>0)
			{
				gamestate=1;
				if(ADIndex>=10)
					ShowNote(MoodStr[ADIndex-10], -1, 40);
				else if(ADIndex>ADStr.length)
					ShowNote(InfoTitle, -1, 40);
				else
					ShowNote(ADStr[ADIndex-1][1], -1, 40);
				
				ADIndex=0;
			}
			break;
		}
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18: {
			waitTime = 120;
			
			SelectGameMenu();
			curkey = 0;
			return;
		}
		}
		// Cancel on confirm screens 20 to 26 returns to lists 12 to 18; on the field it opens the
		// pause menu.
		if (curkey == KEY_CANCEL || curkey == 7) {// 取消
			if(gamestate>=20&&gamestate<=26){
				gamestate -= 8;
			}
			if ( gamestate == 0) {
				state = 22;
				maxmenu = GameStr.length;
				menusel = 0;
			}
		} else if (curkey == DEVICE_LSK || curkey == 6 || curkey == DEVICE_DIAL || curkey == DEVICE_OK) {// 回车
			switch (gamestate) {
			case 20: {
				// Only one girl slot is active at a time: buying zeroes the others and restarts
				// the chosen counter.
				for (i = 0; i < girl.length; i++) {
					girl[i] = 0;
				}
				girl[menusel] = GirlTime;
				money -= GirlCost[menusel];
				InfoLines = null;
				InfoTitle = "完成开设!";
				ADIndex = (byte) (ADStr.length + 1);
				SetClipIn();
				gamestate = 0;
				break;
			}
			case 21: {
				man[menusel] = 1;
				money -= ManCost[menusel];
				InfoTitle = "完成雇佣!";
				ADIndex = (byte) (ADStr.length + 1);
				SetClipIn();
				gamestate = 0;
				break;
			}
			case 22: {
				// Likewise only one advert runs; buying again restarts its ramp from 20.
				for (i = 0; i < AD.length; i++) {
					AD[i] = 0;
				}
				AD[menusel] = ADTime;
				money -= ADCost[menusel];
				ADIndex = (byte) (menusel + 1);
				SetClipIn();
				gamestate = 0;
				break;
			}
			case 23:
			case 24:
			case 25:
			case 26: {
				// Same index rule as SelectGameMenu, with 23 as the base.
				building[menusel + (gamestate - 23) * 3] = 1;
				money -= BuildingCost[menusel + (gamestate - 23) * 3];
				InfoTitle = "完成建造!";
				ADIndex = (byte) (ADStr.length + 1);
				SetClipIn();
				gamestate = 0;
				break;
			}
			}
		} else {
			// On the field a held key repeats on every pass after the first; right and left scroll
			// 8 pixels, down opens the purchase menu, up does nothing.
			tmpint = 0;
			if (oneCursor != 0) {
				tmpint = oneCursor;
				oneCursor = 0;
				keyLoopCount = 0;
			} else if (moveCursor != 0) {
				keyLoopCount++;
				if (keyLoopCount > 1) {
					tmpint = moveCursor;
				}
			}
			if (gamestate == 0) {
				switch (tmpint) {
				case 1: {// 右
					mapleft+=8;
					if(mapleft>=imgTitle.getWidth()-GAME_WD)
						mapleft=imgTitle.getWidth()-GAME_WD;
					break;
				}
				case -1: {
					mapleft-=8;
					
					if(mapleft<0)
						mapleft=0;
					break;
				}
				case 2: {
					SetClipIn();
					InfoTitle = null;
					gamestate = 10;
					menusel = 0;
					maxmenu = Menu1.length;
					break;
				}
				}
			}
		}
		curkey = 0;
	}

	/**
	 * Paints from the loop thread and waits for it to finish, so the bar updates during loading.
	 */
	private void DrawProgress(byte pr) {
		percent = pr;
		WaitPaint = true;
		repaint();
		serviceRepaints();
		while (WaitPaint)
			;
	}

	/**
	 * Closes an open note when the canvas returns. The loop thread restarts only if the old one
	 * has already exited, and input fields are cleared first.
	 */
	public void showNotify() {
		
		if(state == 18){
			wait_key = false;
		}
		if (stop) {
			stop = false;
			if (SMIDlet.act_stop) {
				System.gc();
				SMIDlet.act_stop = false;

				moveCursor = 0;
				oneCursor = 0;
				curkey = 0;
				new Thread(this).start();
			}
		}
	}

	/**
	 * The loop notices stop on its next pass, and paint returns at once while it is set.
	 */
	public void hideNotify() {
			stop = true;
	}

	public Font CurrentFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public final int nWordLen = CurrentFont.charWidth('a') << 2;
	/**
	 * Must run before the loop starts: it sets the play-area offsets, font size and splash image,
	 * fills maskArray and prepares the music, then shows the canvas.
	 */
	public Kernel(SMIDlet main) {
		state = 0;
		oldstate = -1;
		gamestate = 0;
		stop = true;
		SMIDlet.act_stop = true;
		pMain = main;
		CANV_WD=getWidth();
		// Canvas height is taken as GAME_HI, so GAME_TOP always comes out as 0.
		CANV_HI=GAME_HI;
		GAME_LEFT=(CANV_WD-GAME_WD)>>1;
		GAME_TOP=(CANV_HI-GAME_HI)>>1;
		DefaultFont = FONT_SYS;
		FontSize = DefaultFont.getHeight();
		WaitPaint = false;
		wait_key = false;
		Gaming=false;
		imgTitle = LoadImage("/first.png");
		maskArray=new int[BorderHeight*BorderWidth];
		for(int i=0;i<maskArray.length;i++)
			maskArray[i]=BORDER_COLOR;
		initSound();
		SMIDlet.disp.setCurrent(this);
	}

	private void Exit() {
		stop = true;
		pMain.destroyApp(true);
	}
	
	/**
	 * The title screen shows only the selected main-menu entry, in outlined text over a 81 by 25
	 * frame from imgTitle that switches between two frames every 4 passes of tmpint2.
	 */
	private void DrawLogo(Graphics g) {
		g.setClip(0,0,GAME_WD, GAME_HI);
		g.drawImage(imgBack, GAME_LEFT, GAME_TOP, ANCHOR_TOPLEFT);
		g.setClip(80, 150, 81,25);
		g.drawImage(imgTitle, 80-((tmpint2>>2)&1)*81, 150, ANCHOR_TOPLEFT);
		g.setClip(0,0,GAME_WD, GAME_HI);
		g.setColor(0xffffff);
		if(menusel==3){
			MainStr[menusel]=(Snd ? "音效:开" : "音效:关");
		}
		DrawMyStr(g,MainStr[menusel],90,GAME_TOP+153, ANCHOR_TOPLEFT);
	}
	
/**
 * Outlines text by drawing it in black one pixel around in every direction, then in light cyan on
 * top, always anchored top-left.
 */
public void DrawMyStr(Graphics g,String str, int x, int y, int anchor){
	g.setFont(FONT_SYS);
	g.setColor(0x000000);
	g.drawString(str,x - 1, y, ANCHOR_TOPLEFT);//W
	g.drawString(str, x +1, y, ANCHOR_TOPLEFT);
	g.drawString(str, x, y- 1, ANCHOR_TOPLEFT);//N
	g.drawString(str, x, y+ 1, ANCHOR_TOPLEFT);//S
	g.drawString(str, x - 1, y - 1, ANCHOR_TOPLEFT);//NW
	g.drawString(str, x - 1, y + 1, ANCHOR_TOPLEFT);//SW
	g.drawString(str, x +1, y , ANCHOR_TOPLEFT);//E
	g.drawString(str, x +1, y - 1, ANCHOR_TOPLEFT);//NE
	g.drawString(str, x +1, y +1, ANCHOR_TOPLEFT);//SE
g.setColor(0xCCFFFF);
	g.drawString(str, x, y, ANCHOR_TOPLEFT);
}
	
	/**
	 * Every path through paint must clear WaitPaint, or the loop spins forever; the early return
	 * while stopped clears it too.
	 */
	public void paint(Graphics g) {
System.out.println(gamestate);
		if (stop) {
			WaitPaint = false;
			return;
		}
		g.setFont(DefaultFont);
		g.setColor(0x000000);
		g.setStrokeStyle(Graphics.SOLID);
		switch (state) {
		case 0:{
			
			g.drawImage(imgTitle, GAME_LEFT + (GAME_WD>>1), GAME_TOP + (GAME_HI>>1), ANCHOR_CENTER);
		}
			break;
		case 2:
		case 3:
		case 5: {
			DrawLogo(g);
			break;
		}
		case 4:
		case 16: {
			DrawScrollInfo(g);
			break;
				}
		case 8: {
				DrawInfo(g ,"",  InfoLines.size());
					break;
				}
		case 17: {
				DrawInfo(g,InfoTitle,InfoLines.size());
					g.setColor(0x000000);
					g.drawString("返回", GAME_LEFT+GAME_WD-35, 188, ANCHOR_TOPLEFT);
					break;
		}
		case 18: {
					DrawNote(g);
					break;
		}
		case 21:
		case 22:
		case 23:
		case 24: {
			// Only states 21 and 22 get a titled background here; the list starts 50 pixels down
			// for difficulty and 35 pixels otherwise.
			if (state != 20 && state != 22) {
				if (state == 21) {
					DrawTitle(g, "难    度", 1);
				}
			} else {
				DrawTitle(g, "菜    单", 1);
			}
			g.setColor(0x000000);
			tx = GAME_LEFT + (GAME_WD>>1);
			g.setClip(0, 0, CANV_WD, CANV_HI);
			j = GAME_TOP + (state == 21 ? 50 : 35);
			for (i = 0; i < maxmenu; i++) {
				if (menusel == i) {
					g.drawImage(imgArrow, GAME_LEFT + 35, j - 4, ANCHOR_TOPLEFT);
				}
				if (state == 20) {
					String tmpStr = null;
					if (i == 3) {
						tmpStr = MainStr[i] + (Snd ? "开" : "关");
					} else {
						tmpStr = MainStr[i];
					}
					g.drawString(tmpStr, tx, j, ANCHOR_TOPCENTER);
				} else if (state == 21) {
					g.drawString(LevelControl[i], tx, j, ANCHOR_TOPCENTER);
				} else if (state == 22) {
					String tmpStr = null;
					if (i == 3) {
						tmpStr = GameStr[i] + (Snd ? "开" : "关");
					} else {
						tmpStr = GameStr[i];
					}
					g.drawString(tmpStr, tx, j, ANCHOR_TOPCENTER);
				}
				j += FontSize + 1;
			}
			break;
		}
		case 40: {
				DrawGame(g);
				break;
		}
		case 41: {
							g.setColor(0x000000);
							g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
							g.setColor(0xFFffff);
							
							g.drawString("载入数据...", GAME_LEFT + (GAME_WD>>1), GAME_TOP +(GAME_HI>>1)-8, ANCHOR_TOPCENTER);
							break;
		}
		case 45: {
							g.setColor(0x000000);
							g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
							// Five decorations cycle frames from imgTitle; a frame index of 3 or
							// more hides that one. Here 6 - (animation >> 1) % 7 runs 6 down to 0,
							// so it shows for 3 of every 7 steps.
							tmpint=6-(animation>>1)%7;
							if( (tmpint) <3){
								g.setClip(GAME_LEFT+15, GAME_TOP+20, 50,50);
								g.drawImage(imgTitle, GAME_LEFT+15-50*(tmpint), GAME_TOP+20, ANCHOR_TOPLEFT);
							}
							
							tmpint=3-(((animation>>1)+1)&3);
							if( (tmpint) <3){
								g.setClip(GAME_LEFT+90, GAME_TOP+35, 25,25);
								g.drawImage(imgTitle, GAME_LEFT+90-150-25*(tmpint), GAME_TOP+35, ANCHOR_TOPLEFT);
							}
							
							tmpint=((animation>>2)+2)%6;
							if( (tmpint) <3){
								g.setClip(GAME_LEFT+30, GAME_TOP+75, 75,75);
								g.drawImage(imgTitle, GAME_LEFT+30-75*(tmpint), GAME_TOP+75-50, ANCHOR_TOPLEFT);
							}
							
							
							tmpint=4-((animation>>1)+3)%5;
							if( (tmpint) <3){
								g.setClip(GAME_LEFT+100, GAME_TOP+95, 50,50);
								g.drawImage(imgTitle, GAME_LEFT+100-50*(tmpint), GAME_TOP+95, ANCHOR_TOPLEFT);
							}
												
							tmpint=3-(((animation>>2)+1)&3);
							if( (tmpint) <3){
								g.setClip(GAME_LEFT+20, GAME_TOP+140, 25,25);
								g.drawImage(imgTitle, GAME_LEFT+20-150-25*(tmpint), GAME_TOP+140, ANCHOR_TOPLEFT);
							}
							
							g.setClip(GAME_LEFT,GAME_TOP,GAME_WD, GAME_HI);
							g.setColor(0xffffff);
							g.fillRoundRect(25,GAME_TOP+74,BorderWidth, BorderHeight, 10, 10);
							g.setColor(0x9DDBFB);
							g.fillRoundRect(25 +1,GAME_TOP+74+1, BorderWidth -2, BorderHeight-2, 10, 10);
							g.setColor(0xffffff);
							g.drawString("恭喜过关！",30,GAME_TOP+74+10,ANCHOR_TOPLEFT);
							break;
		}
		case 100: {
			g.setColor(0xFFffff);
			g.fillRect(0,0,GAME_WD,GAME_HI);
			g.drawImage(imgTitle, GAME_WD/2, 104, ANCHOR_CENTER);
			// The bar is up to 76 pixels wide, so 60 percent draws 45 pixels.
			tx = (percent * 76 / 100);
			g.setColor(0x000000);
			g.fillRect((GAME_WD - 76) >> 1, 140, tx, 4);
			break;

		}
		}
		g.setFont(DefaultFont);
		g.setColor(0x000000);
		g.setStrokeStyle(Graphics.SOLID);
		WaitPaint = false;
	}


	/**
	 * Clears the area, draws the checkerboard, adds the two soft-key icons when type is not 0, and
	 * centres the title at x + 88, the middle of the 176-pixel area.
	 */
	private static void DrawTitle(Graphics g, String title, int type) {
		g.setColor(0x000000);
		g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
		DrawBG(g,0,0);		
		if (type != 0) {
			setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
			g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
			setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
			g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
			setSubClip(g,0,0,CANV_WD, CANV_HI);
		}
		
		tx = GAME_LEFT+88;
			g.setColor(0x000000);
			g.drawString( title, tx, GAME_TOP + 6, ANCHOR_TOPCENTER);
			
	}

	
	
	/**
	 * Text rises from below a 178-pixel window as infoTop grows, and only lines that overlap the
	 * window are drawn.
	 */
	private static void DrawScrollInfo(Graphics g) {
		
		g.setColor(0x000000);
		g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
		
		g.setColor(0xffffff);
		g.setClip(10, 10, GAME_WD-20, GAME_HI-30);
		int fromline = (infoTop - GAME_HI + 30) / (FontSize + 1);
		if (fromline < 0)
			fromline = 0;
		int endline = infoTop / (FontSize + 1);
		if (endline >= InfoLines.size())
			endline = InfoLines.size() - 1;
		sy =GAME_TOP+ 10+ GAME_HI-30-infoTop + fromline * (FontSize + 1);
		for (i = fromline; i <= endline; i++) {
				g.drawString(InfoLines.elementAt(i).toString(), 10,
						sy, ANCHOR_TOPLEFT);
				sy += FontSize + 1;
		}
		setSubClip(g,GAME_LEFT+GAME_WD-20,193,15,15);
			g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, 193, ANCHOR_TOPLEFT);
			setSubClip(g,GAME_LEFT+80,GAME_TOP+GAME_HI-20,15,15);
			g.drawImage(imgYesNo, GAME_LEFT+80-60, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
		
		g.setClip(0,0,CANV_WD,CANV_HI);
	}

	/**
	 * Draws up to LinePerPage lines from infoTop, one fewer in state 8, stopping early at the end
	 * of count.
	 */
	private static void DrawInfo(Graphics g,String title,int count) {
		
		DrawTitle(g,title,0);
			tx = GAME_LEFT + 6;
			if( state == 8){
				tmpint = LinePerPage - 1;
			}else
				tmpint = LinePerPage;
			if (count - infoTop < tmpint)
				tmpint = count - infoTop;
			g.setColor(0);
			ty = GAME_TOP + FontSize + 11;
				for (i = 0; i < tmpint; i++) {
						g.drawString(InfoLines
								.elementAt(infoTop + i).toString(), tx, ty, ANCHOR_TOPLEFT);
					
					ty += FontSize + 1;
				}
	}
	/**
	 * Fills 12 by 14 tiles of 16 pixels in alternating colours, starting one tile up and left at
	 * -16 so the edges are covered.
	 */
	private static void DrawBG(Graphics g,int xi,int yi){
		int i=0;
		int k=0;
	
		for(i=0;i<GAME_WD/BLOCKSIZE+1;i++)
			for(k=0;k<GAME_HI/BLOCKSIZE+1;k++){
				if(i%2==0){
					if(k%2==0){
						g.setColor(0xcccccc);
						g.fillRect(xi+(i-1)*BLOCKSIZE,yi+(k-1)*BLOCKSIZE,BLOCKSIZE,BLOCKSIZE);
					}else{
						g.setColor(0x9999cc);
						g.fillRect(xi+(i-1)*BLOCKSIZE,yi+(k-1)*BLOCKSIZE,BLOCKSIZE,BLOCKSIZE);
					}
				}else{
					if(k%2==0){
						g.setColor(0x9999cc);
						g.fillRect(xi+BLOCKSIZE*(i-1),yi+(k-1)*BLOCKSIZE,BLOCKSIZE,BLOCKSIZE);
					}else{
						g.setColor(0xcccccc);
						g.fillRect(xi+BLOCKSIZE*(i-1),yi+(k-1)*BLOCKSIZE,BLOCKSIZE,BLOCKSIZE);
					}
				}
			}
	}

	/**
	 * Passing x == GAME_LEFT + 2 picks the full-width box drawn at y; any other x draws a 130 by
	 * 60 box raised 9 pixels. The colour is left black for the caller's text.
	 */
	private static void DrawBorder(Graphics g,int x,int y,boolean flag){
		
		if(x==GAME_LEFT + 2){
		g.setColor(0xffffff);
		g.fillRoundRect(x,y, GAME_WD - 5, BorderHeight, 10, 10);
		g.setColor(0x9DDBFB);
		g.fillRoundRect(x+1,y+1, (GAME_WD -5- 2), BorderHeight-2, 10, 10);
		}else{
			g.setColor(0xffffff);
			g.fillRoundRect(x,y-9, BorderWidth, BorderHeight, 10, 10);
			g.setColor(0x9DDBFB);
			g.fillRoundRect(x+1,y-9+1, (BorderWidth-2), BorderHeight-2, 10, 10);
		}
		g.setColor(0x000000);
	}

	/**
	 * Centres the portrait vertically and draws the note text in blue in the box at y 74.
	 */
	private static void DrawNote(Graphics g) {
		g.drawImage(imgMi,GAME_LEFT + 8, GAME_TOP + ((GAME_HI - imgMi.getHeight()) >> 1), ANCHOR_TOPLEFT);
			g.setClip(0,0,CANV_WD,CANV_HI);
				ty = GAME_TOP + 74;
				DrawBorder(g,GAME_LEFT+40, ty,true);
				g.setColor(0x0000ff);
				ty += (BorderHeight-15 - InfoLines.size() * (FontSize + 1))>>1;
				for (i = 0; i < InfoLines.size(); i++) {
						g.drawString(InfoLines.elementAt(i).toString(),
								GAME_LEFT + 45,
								ty, ANCHOR_TOPLEFT);
					ty += FontSize + 1;
				}
	}
	/**
	 * Draws one in-game screen for the current gamestate: the field, a purchase list or a confirm
	 * screen. The clip and colour are reset at the end.
	 */
	private static void DrawGame(Graphics g) {
		
			setSubClip(g,GAME_LEFT,GAME_TOP,GAME_WD,GAME_HI);
			switch (gamestate) {
			case 0: {
				// Rebuilds the girl overlay text every frame before drawing the field.
				for (i = 0; i < girl.length; i++) {
					if (girl[i] > 7) {
							SMIDlet.BuildInfo(GirlStr[i][1],GAME_WD-6);
							AlarmPerson=2;
							break;
					}
				}
				DrawField(g);
				break;
			}
			case 10:
			case 11:
			case 12:
			case 13:
			case 14: 
			case 15:
			case 16:
			case 17:
			case 18: {
				int[] Cost = null;
				int costindex=0;
				byte[] menu;
				String TitleStr;
				String tmpStr = InfoTitle;
				switch (gamestate) {
				case 11: {
					menu = Menu1_1;
					if (tmpStr == null || tmpStr.compareTo("") == 0)
						tmpStr = ("请选择您的操作");
					TitleStr = "网吧设备";
					break;
				}
				case 12: {
					menu = Menu1_2;
					TitleStr = "游戏专区";
					Cost = GirlCost;
					break;
				}
				case 13: { // 雇佣
					menu = Menu1_3;
					if (tmpStr == null || tmpStr.compareTo("") == 0)
						tmpStr = ("请选择您的操作");
					TitleStr = "工作人员";
					Cost = ManCost;
					break;
				}
				case 14: {
					menu = Menu1_4;
					TitleStr = "宣传广告";

					Cost = ADCost;
					break;
				}
				case 15: {
					menu = Menu1_1_1;
					TitleStr = "休息区";
					Cost = BuildingCost;
					break;
				}
				case 16: {
					menu = Menu1_1_2;
					TitleStr = "接待台";
					Cost = BuildingCost;
					costindex = 3;
					break;
				}
				case 17: {
					menu = Menu1_1_3;
					TitleStr = "酒水区";
					Cost = BuildingCost;
					costindex = 6;
					break;
				}
				case 18: {
					menu = Menu1_1_4;
					TitleStr = "包厢";
					Cost = BuildingCost;
					costindex = 9;
					break;
				}
				default: {
					menu = Menu1;
					if (tmpStr == null || tmpStr.compareTo("") == 0)
						tmpStr = ("请选择您的操作");
					TitleStr = "购买";
					break;
				}
				}
				DrawBG(g,0,0);
				g.setColor(0x000000);
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString(TitleStr, GAME_LEFT + (GAME_WD>>1), GAME_TOP + 6-2, ANCHOR_TOPCENTER);
				// InfoTitle wins over the description, so an error or default prompt replaces
				// InfoLines until the cursor moves.
				if (tmpStr != null && tmpStr.compareTo("") != 0) {
					g.drawString(tmpStr, GAME_LEFT + 40 + 5,
									GAME_TOP + 148 +11, ANCHOR_TOPLEFT);
				} else {
					ty = GAME_TOP +148-5+ ((BorderHeight-15-InfoLines.size() * (FontSize + 1)) >> 1);
					
					for (i = 0; i < InfoLines.size(); i++) {
						g.drawString(InfoLines.elementAt(i).toString(),
								GAME_LEFT + 5 + 40,
								ty, ANCHOR_TOPLEFT);
						ty += FontSize + 1;
					}
					
				}
				
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,0,0,CANV_WD,CANV_HI);
					sy = GAME_TOP+25;
					for (i = 0; i < maxmenu; i++) {
						g.drawString(MenuName[menu[i]], GAME_LEFT + 60, sy, ANCHOR_TOPLEFT);
						// Only names below index 25 have an icon, so the top-level and group lists
						// show text only.
						if (menu[i] < 25) {
							g.setClip(GAME_LEFT + 38, sy - 2, 20, 18);
							g.drawImage(imgIcon, GAME_LEFT + 38 - menu[i] * 20, sy - 2, ANCHOR_TOPLEFT);
							setSubClip(g,0,0,CANV_WD,CANV_HI);
						}
						if (menusel == i) {
							g.drawImage(imgArrow, GAME_LEFT + 15, sy - 2, ANCHOR_TOPLEFT);
						}
							sy += 22;
					}

				// Prices start at costindex: list 17 starts at 6 and shows 500, 1000 and 1700.
				if (Cost != null) {
					sy =GAME_TOP+25;
					for (i = 0; i < maxmenu; i++) {
						g.drawString(Cost[i+costindex] + " G",GAME_LEFT + GAME_WD - 5, sy,
									ANCHOR_TOPRIGHT);
						sy+=22;
					}
				}
				break;
			}
			// Confirm screens 20 to 26 share one layout: a picture of the item, its name and
			// price, and a question above the soft-key icons.
			case 20: {
				g.setColor(GAME_BACK_COLOR);
				g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.setColor(0x000000);
				g.setClip(GAME_LEFT + 48,
						GAME_LEFT + 24, 128, 128);
				g.drawImage(imgGirl, GAME_LEFT + 48, GAME_LEFT + 24, ANCHOR_TOPLEFT);
				g.setClip(GAME_LEFT,GAME_TOP,GAME_WD,GAME_HI);
				g.drawString(MenuName[Menu1_2[menusel]], GAME_LEFT + 5, GAME_TOP + 15, ANCHOR_TOPLEFT);
					g.drawString(GirlCost[menusel] + " G", GAME_LEFT + 5,
					GAME_TOP + 15 + FontSize + 2 , ANCHOR_TOPLEFT);
				
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString("确认要开设吗？", GAME_LEFT + 48,
						GAME_TOP + 158, ANCHOR_TOPLEFT);
				
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				break;
			}
			
			case 21: {
				g.setColor(GAME_BACK_COLOR);
				g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.setColor(0x000000);
				sx = 80 + GAME_LEFT;
				sy = 40+GAME_TOP;
				
				// Each man slot is cut from a different x offset of the sheet, 151 for slot 0 down
				// to 207 for slot 1.
				switch (menusel) {
				case 1:
					setSubClip(g,sx,sy,9,22);
					g.drawImage(imgRes, sx - 207,
							sy - 172, ANCHOR_TOPLEFT);
					break;
				case 2:
					setSubClip(g,sx,sy,10,22);					
					g.drawImage(imgRes, sx -187,
								sy - 172, ANCHOR_TOPLEFT);
					break;
				case 3:
					setSubClip(g,sx,sy,12,22);
					g.drawImage(imgRes, sx -175,
							sy - 172, ANCHOR_TOPLEFT);
					break;
				default:
					setSubClip(g,sx,sy,12,22);
					g.drawImage(imgRes, sx - 151,
							sy- 172, ANCHOR_TOPLEFT);
					break;
				}
				g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.drawString(MenuName[Menu1_3[menusel]], sx,
						sy + 35, ANCHOR_TOPLEFT);
				g.drawString(ManCost[menusel] + " G", sx,
							sy + 35 + FontSize + 2, ANCHOR_TOPLEFT);
				
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString("确认要雇佣吗？", GAME_LEFT + 48,
						GAME_TOP + 158, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				break;
			}
			case 22: {
				g.setColor(GAME_BACK_COLOR);
				g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.setColor(0x000000);
				sx = 50 + GAME_LEFT;
				sy = 50 + GAME_TOP;
				
				g.setClip(sx, sy, 20, 18);
				g.drawImage(imgIcon, sx - Menu1_4[menusel] * 20, sy, ANCHOR_TOPLEFT);
				
				g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.drawString(MenuName[Menu1_4[menusel]], sx, sy + 22, ANCHOR_TOPLEFT);
				g.drawString(ADCost[menusel] + " G", sx,
						sy + 22 + FontSize + 2, ANCHOR_TOPLEFT);
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString("确认要采用吗？", GAME_LEFT + 48,
						GAME_TOP + 158, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				break;
			}
			
			case 23: {
				g.setColor(GAME_BACK_COLOR);
				g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.setColor(0x000000);
				sx = GAME_LEFT + 60;
				sy = GAME_TOP + 10;
				switch (menusel) {
				case 1:{
					setSubClip(g,sx, sy, 52, 52);
					g.drawImage(imgRes, sx - 168, sy - 62, ANCHOR_TOPLEFT);
					break;
				}
				case 2:{
					setSubClip(g,sx, sy, 52, 62);
					g.drawImage(imgRes, sx - 168, sy, ANCHOR_TOPLEFT);
					break;
				}
				default:{
					setSubClip(g,sx, sy, 52, 48);
					g.drawImage(imgRes, sx - 168, sy - 114, ANCHOR_TOPLEFT);
					break;
				}
				}
				g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.drawString(MenuName[Menu1_1_1[menusel]], sx, sy + 80, ANCHOR_TOPLEFT);
				g.drawString( BuildingCost[menusel] + " G",sx,
							sy + 80 + FontSize + 2, ANCHOR_TOPLEFT);
				
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString("确认要建造吗？", GAME_LEFT + 48,
						GAME_TOP + 158, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				break;
			}
			case 24: {
				g.setColor(GAME_BACK_COLOR);
				g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.setColor(0x000000);
				sx = GAME_LEFT + 50;
				sy = GAME_TOP + 20;
				setSubClip(g,sx,sy,48,35);
				switch (menusel) {

				case 1:
					g.drawImage(imgRes, sx - 101, sy
							-144-35, ANCHOR_TOPLEFT);
					break;
				case 2:
					g.drawImage(imgRes, sx - 101, sy
							-144-70, ANCHOR_TOPLEFT);
					break;
				default:
					g.drawImage(imgRes, sx - 101, sy
							-144, ANCHOR_TOPLEFT);
					break;
				}
				g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.drawString(MenuName[Menu1_1_2[menusel]], sx, sy + 70, ANCHOR_TOPLEFT);
				g.drawString( BuildingCost[menusel + 3] + " G",sx,
							sy + 70 + FontSize + 2, ANCHOR_TOPLEFT);
				
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString("确认要建设吗？", GAME_LEFT + 48,
						GAME_TOP + 158, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				break;
			}
			case 25: {
				g.setColor(GAME_BACK_COLOR);
				g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.setColor(0x000000);
				sx = 40 + GAME_LEFT;
				sy = 3 + GAME_TOP;
				setSubClip(g,sx,sy,101,88);
				switch (menusel) {

				case 1:
					g.drawImage(imgRes, sx , sy
							-88, ANCHOR_TOPLEFT);
					break;
				case 2:
					g.drawImage(imgRes, sx , sy
							-176, ANCHOR_TOPLEFT);
					break;
				default:
					g.drawImage(imgRes, sx , sy
							, ANCHOR_TOPLEFT);
					break;
				}
				g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.drawString(MenuName[Menu1_1_3[menusel]], sx, sy + 90, ANCHOR_TOPLEFT);
				g.drawString( BuildingCost[menusel + 6] + " G",sx,
							sy + 90 + FontSize + 2, ANCHOR_TOPLEFT);
				
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString("确认要建设吗？", GAME_LEFT + 48,
						GAME_TOP + 158, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				break;
			}
			case 26: {
				g.setColor(GAME_BACK_COLOR);
				g.fillRect(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.setColor(0x000000);
				sx = GAME_LEFT + 50;
				sy = GAME_TOP + 30;
				setSubClip(g,sx,sy,66,48);
				switch (menusel) {

				case 1:
					g.drawImage(imgRes, sx - 101, sy
							-48, ANCHOR_TOPLEFT);
					break;
				case 2:
					g.drawImage(imgRes, sx - 101, sy
							-96, ANCHOR_TOPLEFT);
					break;
				default:
					g.drawImage(imgRes, sx - 101, sy
							, ANCHOR_TOPLEFT);
					break;
				}
				g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
				g.drawString(MenuName[Menu1_1_4[menusel]], sx, sy + 50, ANCHOR_TOPLEFT);
				g.drawString( BuildingCost[menusel + 9] + " G",sx,
							sy + 50 + FontSize + 2, ANCHOR_TOPLEFT);
				
				g.drawImage(imgMi, GAME_LEFT+5, GAME_TOP + 148, ANCHOR_TOPLEFT);
				DrawBorder(g,GAME_LEFT+40, GAME_TOP + 148-5,false);
				g.drawString("确认要建造吗？", GAME_LEFT + 48,
						GAME_TOP + 158, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+5, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+5, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				setSubClip(g,GAME_LEFT+GAME_WD-20, GAME_TOP+GAME_HI-20, 15, 15);
				g.drawImage(imgYesNo, GAME_LEFT+GAME_WD-20-15, GAME_TOP+GAME_HI-20, ANCHOR_TOPLEFT);
				break;
			}
			}
			g.setClip(0, 0, CANV_WD, CANV_HI);
			g.setColor(0x000000);
			}
	/**
	 * Draws num with 8 by 8 digit frames taken from imgNum by x offset. It counts digits first,
	 * then draws from the last digit back toward x; the sign is dropped. Example: 305 with
	 * Anchor_Left at x 20 draws 5 at 36, 0 at 28 and 3 at 20.
	 */
	private static void DrawNum(Graphics g, long num, int x, int y, boolean Anchor_Left) {
		long N;
		int k = 0;
		if (num == 0) {
			if(Anchor_Left){
			}else{
				x-=8;
			}
			setSubClip(g,x, y, 8, 8);
			g.drawImage(imgNum, x, y, ANCHOR_TOPLEFT);
		} else {
		int n = 0;
		int split = 8;
		N = Math.abs(num);
		if (n == 0) {
			
			long nn = N;
			// Counting digits by repeated division; zero is handled above as a single digit.
			while (nn > 0) {
				nn /= 10;
				n++;
			}
		}
		if(Anchor_Left){
			sx = x + (n - 1) * split;
		}else{
			sx = x - split;
		}
			for (i = 0; i < n; i++) {
				if (N == 0)
					k = 0;
				else {
					k = (int) (N % 10);
						N /= 10;
				}
				setSubClip(g,sx, y, 8, 8);
				g.drawImage( imgNum, sx
							- k * 8, y, ANCHOR_TOPLEFT);
				sx -= split;
			}
		}
			setSubClip(g,0,0,CANV_WD,CANV_HI);
	}

	public void keyPressed(int key) {
System.out.println("wait_key: "+wait_key);
		if(state==3){
			switch (this.getGameAction(key)) {
				case Canvas.UP: {
					menusel--;
					if (menusel < 0)
							menusel =  MainStr.length-1;
					rotate = true;
					break;
				}
				case Canvas.LEFT:
				{
					menusel--;
					if (menusel < 0)
							menusel =  MainStr.length-1;
					rotate = true;
					break;
				}
				case Canvas.DOWN: {
					menusel++;
					if (menusel >=  MainStr.length)
						menusel = 0;
					rotate = true;
					break;
				}
				case Canvas.RIGHT: {
					menusel++;
					if (menusel >=  MainStr.length)
						menusel = 0;
					rotate = true;
					break;
				}
				// FIRE has no break, so the default branch also runs, and calls SelectMenu again
				// only if the key code is also -6 or 6.
				case Canvas.FIRE:
				{
					curkey = key;
					SelectMenu();
				}
				default:
					if (key == DEVICE_LSK || key == 6) {
						curkey = key;
						SelectMenu();
					}
				}
			wait_key = false;
			return;
		}else if(wait_key ){
			if(state != 9&&state!=17){
				wait_key = false;
				curkey = 0;
				oneCursor = 0;
				moveCursor = 0;
			}else{
				int keycode=this.getGameAction(key);
				if((keycode==Canvas.UP||key==KEY_UP)&&moveCursor != -2){
					moveCursor = -2;
					oneCursor = -2;
				}else if((keycode==Canvas.DOWN||key==KEY_DOWN)&&moveCursor != 2){
					moveCursor = 2;
					oneCursor = 2;
				}else if(state==17){
					if(key == DEVICE_RSK || key == 7){
						wait_key = false;
						curkey = 0;
						oneCursor = 0;
						moveCursor = 0;
					}
				}else{
					wait_key = false;
					curkey = 0;
					oneCursor = 0;
					moveCursor = 0;
				}
			}
		} else {
			
			// Otherwise confirm and cancel codes go to curkey, and directions set moveCursor and
			// oneCursor only in states 4, 7 to 40 and 60 and up.
			if(key ==DEVICE_DIAL || key == 6 || key==DEVICE_LSK || key == DEVICE_RSK || key == 7 || key==DEVICE_OK) 
			{
				curkey = key;
			}  else if(state >= 7 && state <= 40 || state >= 60||state==4) {
				switch (this.getGameAction(key)) {
				case Canvas.UP: {
					if (moveCursor != -2) {
						moveCursor = -2;
						oneCursor = -2;
					}
					break;
				}
				case Canvas.DOWN: {
					if (moveCursor != 2) {
						moveCursor = 2;
						oneCursor = 2;
					}
					break;
				}
				case Canvas.LEFT: {
					if (moveCursor != -1) {
						moveCursor = -1;
						oneCursor = -1;
					}
					break;
				}
				case Canvas.RIGHT: {
					if (moveCursor != 1) {
						moveCursor = 1;
						oneCursor = 1;
					}
					break;
				
				}
				default: {
					switch (key) {
					case Canvas.KEY_NUM2: {
						if (moveCursor != -2) {
							moveCursor = -2;
							oneCursor = -2;
						}
						break;
					}
					case Canvas.KEY_NUM8: {
						if (moveCursor != 2) {
							moveCursor = 2;
							oneCursor = 2;
						}
						break;
					}
					case KEY_LEFT: {
						if (moveCursor != -1) {
							moveCursor = -1;
							oneCursor = -1;
						}
						break;
					}
					case KEY_RIGHT: {
						if (moveCursor != 1) {
							moveCursor = 1;
							oneCursor = 1;
						}
						break;
					}
					}
				}
				}
			}
		}
	}
	
	/**
	 * Clearing only moveCursor stops repeats but keeps oneCursor, so a quick tap still counts
	 * once.
	 */
	public void keyReleased(int key) {
		moveCursor = 0;
	}

	/**
	 * Updates the progress bar at 50, 60 and 80 percent; each getImage call loads res.png again to
	 * cut one sprite.
	 */
	private void loadRes() {
		imgIcon = LoadImage("/icon.png");
		DrawProgress((byte) 50);
		imgRes = LoadImage("/res.png");
		DrawProgress((byte) 60);
		imgAllMan = getImage("/res.png", 149, 232, 28, 32);
		imgAllMan2 = getImage("/res.png", 180, 218, 28, 46);
		imgAllMan3 = getImage("/res.png", 170, 194,50, 22);
		imgNum = LoadImage("/num.png");
		imgArrow = LoadImage("/arrow.png");
		DrawProgress((byte) 80);
		imgYesNo = LoadImage("/yesno.png");
		imgMi = LoadImage("/mi.png");
	}

	/**
	 * Writes a 60-byte record 1 in "para": sound bit at byte 0, score from byte 1, name in bytes
	 * 10 to 29 and number in 30 to 59, two bytes per character with zero padding. Errors are only
	 * printed.
	 */
	private static void savePara() {
		try {
			RecordStore pRecord = RecordStore.openRecordStore("para", true);
			if (MobileNo == null)
				MobileNo = "";
			byte[] bflag = new byte[60];
			bflag[0] = 0;
			bflag[0] |= (Snd ? 1 : 0);
			SMIDlet.Int2Byte(bflag, 1, thisScore);
			System.arraycopy(SMIDlet.Unicode2Byte(KingName), 0, bflag, 10, KingName
					.length() << 1);
			for (i = (10 + (KingName.length() << 1)); i < 30; i++) {
				bflag[i] = 0;
			}
			System.arraycopy(SMIDlet.Unicode2Byte(MobileNo), 0, bflag, 30, MobileNo
					.length() << 1);
			for (i = 30 + (MobileNo.length()<<1); i < 60; i++)
				bflag[i] = 0;
			// The first save has no record 1 yet, so setRecord fails and addRecord creates it; in
			// a new record store the first ID is 1.
			try {
				pRecord.setRecord(1, bflag, 0, bflag.length);
			} catch (InvalidRecordIDException iride) {
				try {
					pRecord.addRecord(bflag, 0, bflag.length);
				} catch (Exception e) {
				}
			} catch (Exception e) {
			}
			pRecord.closeRecordStore();
		} catch (Exception e) {
			System.out.println("savepara err");
		}
	}

	/**
	 * If the record is missing or unreadable, the defaults stay: Snd true and an empty name set in
	 * state 0.
	 */
	private static void readPara() {
		RecordStore pRecord = null;
		try {
			pRecord = RecordStore.openRecordStore("para", true);
			byte[] bflag = pRecord.getRecord(1);
			pRecord.closeRecordStore();
			Snd = (bflag[0] & 1) != 0;

			thisScore = SMIDlet.Byte2Int(bflag, 1);
			KingName = SMIDlet.Byte2Unicode(bflag, 10,29).trim();
			MobileNo = SMIDlet.Byte2Unicode(bflag,30,59).trim();
		} catch (Exception e) {
			try {
				pRecord.closeRecordStore();
			} catch (Exception e2) {
			}
			System.out.println("readPara err");
		}
	}

	/**
	 * Packs a 118-byte snapshot: money at 0, person at 4, mood at 20, building at 48, girl at 60,
	 * man at 65, AD at 69, level at 74, name at 90 to 109 and AllTime at 114. It returns false if
	 * the store cannot be written.
	 */
	private static boolean saveGame() {
		byte[] data = new byte[118];

		SMIDlet.Int2Byte(data, 0, money);
		SMIDlet.Int2Byte(data,4, person);
		SMIDlet.Int2Byte(data,20, mood);
		System.arraycopy(building, 0, data, 48, 12);
		System.arraycopy(girl, 0, data, 60, 5);
		System.arraycopy(man, 0, data, 65, 4);
		System.arraycopy(AD, 0, data, 69, 4);
		data[74] = (byte) level;
		System.arraycopy(SMIDlet.Unicode2Byte(KingName), 0, data, 90,
				KingName.length() << 1);
		for (i = 90 + (KingName.length() <<1); i < 110; i++) {
			data[i] = 0;
		}
		SMIDlet.Int2Byte(data, 114, AllTime);
		try {
			RecordStore pRecord = RecordStore.openRecordStore("game", true);
			boolean saved = true;
			try {
				pRecord.setRecord(1, data, 0, data.length);
			} catch (InvalidRecordIDException iride) {
				try {
					pRecord.addRecord(data, 0, data.length);
				} catch (Exception e) {
					saved = false;
				}
			} catch (Exception e) {saved = false;}

			pRecord.closeRecordStore();
			return saved;
		} catch (Exception e) {
			System.out.println("savegame err");
		}
		return false;
	}

	/**
	 * Reads the same layout into the arrays allocated in state 0 and refuses records of any other
	 * length.
	 */
	private static boolean readGame() {
		RecordStore pRecord = null;
		try {
			pRecord = RecordStore.openRecordStore("game", true);
			byte[] data = pRecord.getRecord(1);
			pRecord.closeRecordStore();
			if (data.length != 118) {
				return false;
			}
			 money= SMIDlet.Byte2Int(data, 0);
			person= SMIDlet.Byte2Int(data,4);
			mood= SMIDlet.Byte2Int(data,20);
			System.arraycopy(data, 48, building, 0, 12);
			System.arraycopy(data, 60, girl, 0, 5);
			System.arraycopy(data, 65, man, 0, 4);
			System.arraycopy(data, 69, AD, 0, 4);
			level = data[74];
			KingName = SMIDlet.Byte2Unicode(data, 90, 109)
					.trim();
			AllTime = SMIDlet.Byte2Int(data, 114);
		} catch (Exception e) {
			try {
				pRecord.closeRecordStore();
			} catch (Exception e2) {
			}
			return false;
		}
		return true;
	}
	/**
	 * Capacity is 150 plus 100 for each owned building, so three buildings give 450.
	 */
	private static int getMaxPerson(){
		int cnt=INIT_PERSON;
		for ( i = 0; i < building.length; i++)
			if(building[i]>0)
				cnt+=BuildingData[i];
		return cnt;
	}
	/**
	 * Clears every purchase, then sets starting money of 5000, 1500 or 1000 by level, with person
	 * 100 and mood 6000.
	 */
	private static void initData(){
		AllTime=0;
		for (i = 0; i < building.length; i++) {
			building[i]=0;
		}

		for (i = 0; i < girl.length; i++) {
			girl[i] = 0;
		}
		for (i = 0; i < man.length; i++) {
			man[i] = 0;
		}
		for (i = 0; i < AD.length; i++) {
			AD[i] = 0;
		}

		switch (level) {
		case 0: {
			money = 5000;
			person = 100;
			mood = 6000;
			break;
		}

		case 1: {
			money = 1500;
			person = 100;
			mood = 6000;
			break;
		}
		case 2: {
			money = 1000;
			person = 100;
			mood = 6000;
			break;
		}
		}
	}
	/**
	 * Prepares play without touching money, person or purchases, so it serves new and loaded games
	 * alike. It reloads a saved portrait if a girl slot is above 7, resets animation, scroll, time
	 * and pending notes, starts the reveal and restarts the music.
	 */
	private void newGame() {
		Gaming=true;
		imgTitle = null;
		if(Snd)
		{
		try { 
			m_player.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		imgTitle = LoadImage("/bg.png");
		for (i = 0; i < girl.length; i++) {
			if (girl[i] > 7) {
				imgGirl = LoadImage("/girl" + i + ".png");
				SMIDlet.BuildInfo(GirlStr[i][1],GAME_WD-16);
				break;
			}
		}
		animation = 0;
		mapleft = 0;
		second = 0;
		EventIndex = 0;
		ADIndex=0;
		AlarmPerson = 0;
		GIRL_NUM = 5;
		Clip_SX = GAME_LEFT;
		Clip_SY = GAME_TOP;
		Clip_WD = GAME_WD;
		Clip_HI = GAME_HI;
		SetClipIn();
		infoTop = 0;
		curkey = 0;
		moveCursor = 0;
		if(Snd){
		try {
			initSound();
			m_player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	}
	/**
	 * Score falls by one for every five seconds played and never goes below 1; 600 seconds give
	 * 49880.
	 */
	private static int CalcScore(){
		int score=50000;
		score-=AllTime/5;
		if(score<=0)
			score=1;
		return score;
	}
	private static Command CmdOK;
	private static Command CmdCancel;
	private static TextBox TopText;

	/**
	 * In state 11 an empty name is ignored and the box stays; otherwise the name is saved and the
	 * intro (state 12) begins. Cancel returns to difficulty from 11 or to state 20 from 14.
	 */
	public void commandAction(Command cmd,
			Displayable d) {
		if (cmd == CmdOK) {
			if (state == 11) {
				if (TopText.getString().compareTo("") != 0) {
					KingName = TopText.getString();
					savePara();
					state = 12;
					SMIDlet.disp.setCurrent(this);
				}
			} else if (state == 14) {
				// Only an 11-character number is accepted; the dialog's countdown of 0 then moves
				// on to state 61 at once.
				if (TopText.getString().length() == 11) {
					MobileNo =TopText.getString();
					savePara();
					ShowInfoDialog("上传成绩", "正在连接......", 1, 61);
					SMIDlet.disp.setCurrent(this);

				}
			}
		} else if (cmd == CmdCancel) {
			

			if (state == 11) {
				state = 21;
				SMIDlet.disp.setCurrent(this);
			} else if (state == 14) {
				state = 20;
				SMIDlet.disp.setCurrent(this);
			}
		}
	
	}

	HttpConnection con;

	InputStream in=null;
	OutputStream os=null;
	/**
	 * Opens the URL, reads the whole reply through pMain's UTF-8 reader and returns it; on any
	 * exception it returns a fixed busy message, so callers get a string.
	 */
	public String openStr(String url)
	throws IOException{
	  	System.out.println("opening");

		String rcvStr=null;
		try{
			con=(HttpConnection)Connector.open(url);
			in=con.openInputStream();
			con.setRequestMethod(HttpConnection.POST);
			con.setRequestProperty("X-Online-Host", "203.0.113.45");
			pMain.EasyReader(in, "UTF8");
			rcvStr=pMain.readAll();
	System.out.println("get="+rcvStr+"=get");
			in.close();
			con.close();

			return rcvStr;
		}catch(Exception ioe){
			ioe.printStackTrace();
			return "网络忙，请稍候再试!";
		}
	}
	/**
	 * Cuts a region from a freshly loaded copy of the file, with no transform, then drops the
	 * source and requests a collection.
	 */
	public static Image getImage(String filename,int x,int y,int width,int height)
	{
		Image outImage=null;
		Image srcImage=LoadImage(filename);
		outImage=Image.createImage(srcImage,x,y,width,height,0);
		srcImage=null;
		System.gc();
		return outImage;
	}
}
