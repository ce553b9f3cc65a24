/*
 * Buys from each of the purchase menu's four groups through the keys. shop opens a group; afford
 * first checks the shortage refusal and then tops money up to 5000 to reach the confirm screen;
 * refused checks a refusal by its InfoTitle. Each test then checks the array byte and the money
 * that the purchase changed, and the note that follows.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The purchase menu's equipment, game zones, staff and advertising. */
public class ShopTest extends Game {

	/** From play, the down key opens the purchase menu, and this opens one of its four groups. */
	static void shop(int group) {
		key(DOWN);
		until("the purchase menu", () -> num("gamestate") == 10);
		pick(group);
		// Group n shows as gamestate 11 + n, so groups 0 to 3 are gamestates 11 to 14.
		until("the group", () -> num("gamestate") == 11 + group);
	}

	/** Selects the entry under the cursor short of money, then with enough, for its confirm screen. */
	static void afford(int money, int confirm) {
		set("money", money);
		key(SELECT);
		until("资金不足", () -> "资金不足".equals(get("InfoTitle")));
		set("money", 5000);
		key(SELECT);
		until("the confirm screen", () -> num("gamestate") == confirm);
	}

	static void refused(String why) {
		key(SELECT);
		until(why, () -> why.equals(get("InfoTitle")));
	}

	@Test
	public void equipmentIsBuiltOnceAndOnlyWithTheMoney() {
		play(0);
		shop(0);
		pick(0);
		until("休息区", () -> num("gamestate") == 15);
		// The rest area costs 1000: 999 is refused, and 5000 less the cost leaves the 4000 checked
		// below.
		afford(999, 23);
		key(SELECT);
		until("the building", () -> bytes("building")[0] == 1);
		assertEquals(4000, num("money"));
		note("完成建造!");
		shop(0);
		pick(0);
		until("休息区", () -> num("gamestate") == 15);
		refused("已经建造该项目。");
	}

	@Test
	public void aGameZoneOpensWithItsBannerAndLiftsMoodEachTick() {
		play(0);
		shop(1);
		// The zone costs 500, one more than 499, as the 4500 left shows.
		afford(499, 20);
		assertEquals(128, ((Image) get("imgGirl")).getWidth());
		key(SELECT);
		until("the zone", () -> bytes("girl")[0] == 10);
		assertEquals(4500, num("money"));
		note("完成开设!");
		until("the banner", () -> text().equals("体验20万人同时在线的传奇！"));
		tick();
		int mood = num("mood");
		tick();
		// The tick still takes its 34 from mood, and the open zone adds 200.
		assertEquals(mood - 34 + 200, num("mood"));
	}

	@Test
	public void staffAreHiredOnceAndOnlyWithTheMoney() {
		play(0);
		shop(2);
		// Staff cost 300, one more than 299, leaving 4700.
		afford(299, 21);
		key(SELECT);
		until("the hire", () -> bytes("man")[0] == 1);
		assertEquals(4700, num("money"));
		note("完成雇佣!");
		shop(2);
		refused("已经雇佣该人员。");
	}

	@Test
	public void anAdvertBringsExtraVisitorsForTwentyTicks() {
		play(0);
		shop(3);
		set("money", 299);
		refused("资金不足");
		set("money", 5000);
		pick(1);
		// The advert group skips afford: entry 0 is refused at 299, and entry 1 costs 600, taking
		// 5000 to 4400.
		until("the confirm screen", () -> num("gamestate") == 22);
		key(SELECT);
		until("the advert", () -> bytes("AD")[1] == 20);
		assertEquals(4400, num("money"));
		note("人们开始对这里产生兴趣");
		tick(() -> {
			set("mood", 4500);
			set("person", 20);
			set("money", 0);
			bytes("AD")[1] = 15;
		});
		// AD[1] counts the advert's ticks down by one a tick; with mood 4500 and 20 visitors, the
		// tick earns 11.
		assertEquals(11, num("money"));
		assertEquals(14, bytes("AD")[1]);
	}
}
