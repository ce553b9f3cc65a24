/*
 * Starts a game at difficulty 0, then changes Kernel's statics in the second before a tick and
 * checks the mood, visitors and money that the tick leaves, and the notes it raises. Where DoEvent
 * draws, script fixes rand's values so the event is known.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Running the café, its random events, the win and bankruptcy, and the rules of the game clock's tick and of DoEvent. */
public class PlayTest extends Game {

	@Test
	public void eachTickMovesMoodVisitorsAndMoney() {
		play(0);
		tick();
		// After one tick, mood has fallen by 34, the same drop ShopTest's game zone test counts
		// on.
		assertEquals(5966, num("mood"));
		assertEquals(110, num("person"));
		assertEquals(5011, num("money"));
	}

	@Test
	public void everyThirtiethTickDrawsAnEventWithItsNote() {
		play(0);
		tick(() -> {
			set("money", 1000);
			set("person", 100);
			set("AllTime", 29);
			// AllTime 29 makes the coming tick the thirtieth, and 5 is DoEvent's first draw.
			script(5);
		});
		note("服务好，回头客多，增加收入101G");
		// 1000, plus the noted 101, plus 11 of ordinary income from the tick gives 1112.
		assertEquals(1112, num("money"));
	}

	@Test
	public void reachingTheTargetWinsAndAKeyReturnsToTheTitle() {
		play(0);
		tick();
		set("money", 20000);
		note("恭喜您,您的资金已经超过20000G!");
		waitState(45);
		assertEquals(225, ((Image) get("imgTitle")).getWidth());
		until("the win screen", () -> (boolean) get("wait_key"));
		key(SELECT);
		waitState(3);
		assertFalse((boolean) get("Gaming"));
	}

	@Test
	public void noVisitorsMeansBankruptcyAndTheTitle() {
		play(0);
		tick();
		set("mood", 3000);
		set("person", 0);
		note("很遗憾,由于没有人光顾你的网吧,您破产了!");
		waitState(3);
		assertFalse((boolean) get("Gaming"));
	}

	@Test
	public void moodStaysWithinBoundsAndCrossingAThresholdNotesIt() {
		play(0);
		tick(() -> set("mood", 10));
		// Mood 10, less the tick's drop, is floored at 0 rather than going negative.
		assertEquals(0, num("mood"));
		tick(() -> {
			set("mood", 9990);
			bytes("girl")[3] = 2;
		});
		// With girl[3] set, 9990 rises past the top and is held at 9999.
		assertEquals(9999, num("mood"));
		tick();
		set("mood", 5020);
		note("顾客对网吧有点意见");
		// One tick takes 5020 down by 34 to 4986, and that crossing raises the note.
		assertEquals(4986, num("mood"));
		set("mood", 9000);
		bytes("girl")[4] = 2;
		note("顾客爱上这个网吧了");
	}

	@Test
	public void visitorsStopAtTheCapacityWhichBuildingsRaiseAndTheWarningComesOnce() {
		play(0);
		tick();
		bytes("building")[0] = 1;
		set("person", 245);
		note("网吧人数已经达到最高，请增加新的设备。");
		// 245 plus the tick's visitors would pass 250, so person stops at 250; the two later ticks
		// stay in play with no second note.
		assertEquals(250, num("person"));
		tick();
		tick();
		assertEquals(40, num("state"));
		assertEquals(250, num("person"));
	}

	@Test
	public void incomeFallsWithDifficulty() {
		play(0);
		int[] income = new int[3];
		for (int level = 0; level < 3; level++) {
			int l = level;
			tick(() -> {
				set("level", l);
				set("mood", 4500);
				set("person", 110);
				set("money", 0);
			});
			income[level] = num("money");
		}
		// Same mood, visitors and zero money at each level: one tick earns 10, then 8, then 6.
		// With mood 4500, visitors drop from 110 to 100.
		assertArrayEquals(new int[] {10, 8, 6}, income);
		assertEquals(100, num("person"));
	}

	@Test
	public void eventsRedrawUntilOneApplies() {
		play(0);
		tick(() -> {
			set("AllTime", 29);
			script(10, 12);
		});
		note("顾客非常喜欢这个网吧");
		tick(() -> {
			set("AllTime", 59);
			set("person", 100);
			for (int i = 0; i < 4; i++)
				bytes("man")[i] = 1;
			// The four drawn values before 3 give no event, and the test expects 3 to be the one
			// taken; with every staff slot filled, man[3] is cleared.
			script(0, 0, 12, 11, 3);
		});
		note("网吧经理向你提出辞职,他抱怨网吧生活太辛苦");
		assertArrayEquals(new byte[] {1, 1, 1, 0}, bytes("man"));
	}
}
