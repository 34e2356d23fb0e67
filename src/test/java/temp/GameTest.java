/*
 * Plays the game end to end in one emulator run. It starts the MIDlet headless, drives it by
 * calling keyPressed with the key codes of game actions, and checks the canvas and the shared
 * GameState. The tests run in name order and each continues from the screen and bankroll the one
 * before left, so renaming or reordering them changes what they meet. onlyCards fixes which cards
 * the next draws return, and waitSettled waits for the dealer thread to finish a round.
 */
package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs, played through the keys of the real MIDlet in MicroEmulator's Headless mode, in order:
 * each test starts where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	/**
	 * Filled once by startOnce and used by every test here and in RulesTest.
	 */
	static MainMidlet game;
	static BlackjackCanvas canvas;
	static GameState pref;

	/** Starts the MIDlet once in this JVM; startApp has run when Headless.main returns. */
	static void startOnce()
	{
		// The guard lets GameTest and RulesTest share one running MIDlet.
		if(game == null)
		{
			// An in-memory record store starts every run with nothing saved. The system class
			// loader makes the MIDlet's classes the ones the tests use, so statics such as
			// MainMidlet.instance are shared.
			org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "temp.MainMidlet"});
			game = MainMidlet.instance;
			canvas = game.MainCanvas;
			pref = game.pref;
		}
	}

	@BeforeClass
	public static void start()
	{
		startOnce();
	}

	static void press(int... actions)
	{
		// keyPressed runs on the test thread; since it is synchronized, a press never interleaves
		// with a dealer step.
		for(int action : actions)
			canvas.keyPressed(canvas.getKeyCode(action));
	}

	/** Leaves undrawn only one card of each rank given, so the next cards drawn are those. */
	static void onlyCards(int... ranks)
	{
		for(int i = 0; i < 312; i++)
			pref.cardsDrawn[i] = true;
		// The j-th rank is freed in the j-th block of 13, so repeated ranks stay distinct cards:
		// onlyCards(9, 9, 9) frees 9, 22 and 35.
		for(int j = 0; j < ranks.length; j++)
			pref.cardsDrawn[ranks[j] + 13 * j] = false;
	}

	/** settleRound clears the bet last; the thread holds the canvas until its save is done. */
	static void waitSettled() throws InterruptedException
	{
		// Polls up to 100 times at 100 ms, about 10 s in all.
		for(int i = 0; i < 100 && pref.roundBet != 0; i++)
			Thread.sleep(100);
		// Taking the canvas lock waits out a dealerTurn still inside settle and its save.
		synchronized(canvas)
		{
			assertEquals(0, pref.roundBet);
		}
	}

	/** Deals three tens, then stands against the dealer's next card of the rank given. */
	static void standOnTwenty(int dealerRank) throws InterruptedException
	{
		// The player gets two tens (20) and the dealer one.
		onlyCards(9, 9, 9);
		press(Canvas.FIRE);
		// The deal has used the three freed cards, so only the dealer's next card is left.
		onlyCards(dealerRank);
		// RIGHT moves from HIT to STAND.
		press(Canvas.RIGHT, Canvas.FIRE);
		waitSettled();
	}

	/** From the bet step: MENU, then NEW GAME. */
	static void newGame()
	{
		// RIGHT marks MENU; the first FIRE opens the menu at NEW GAME, and the second starts it.
		press(Canvas.RIGHT, Canvas.FIRE, Canvas.FIRE);
		assertTrue(pref.canDeal);
		assertEquals(1000, pref.bankroll);
	}

	@Test
	public void job1StartShowsLanguageScreen() throws InterruptedException
	{
		// the emulator shows the canvas on its own event thread
		for(int i = 0; i < 50 && Display.getDisplay(game).getCurrent() == null; i++)
			Thread.sleep(100);
		assertSame(canvas, Display.getDisplay(game).getCurrent());
		assertEquals(0, canvas.screen);
		// The language list opens at the saved language.
		assertEquals(GameState.fontIndex, canvas.sel);
		assertTrue(canvas.gameThread.isAlive());
		assertEquals("MENU", game.font.texts[7]);
	}

	@Test
	public void job2LanguageLoadsTextsAndSaves()
	{
		press(Canvas.DOWN, Canvas.FIRE);
		assertEquals(2, GameState.fontIndex);
		assertEquals("NEUES SPIEL", game.font.texts[0]);
		assertEquals(1, canvas.screen);
		// Clearing the static and building a fresh GameState shows that the index comes back from
		// the record store.
		GameState.fontIndex = 0;
		new GameState();
		assertEquals(2, GameState.fontIndex);
	}

	@Test
	public void job3MenuContinuesOnlyASavedGame()
	{
		// With no saved game, CONTINUE leaves the menu up.
		press(Canvas.DOWN, Canvas.FIRE);
		assertEquals(1, canvas.screen);
		// UP to NEW GAME starts a game, which also marks it saved.
		press(Canvas.UP, Canvas.FIRE);
		assertEquals(3, canvas.screen);
		assertTrue(pref.stateSaved);
		assertTrue(pref.canDeal);
		// A changed bankroll survives MENU and then CONTINUE, since the table reads the same
		// GameState.
		pref.bankroll = 700;
		press(Canvas.RIGHT, Canvas.FIRE);
		assertEquals(1, canvas.screen);
		press(Canvas.DOWN, Canvas.FIRE);
		assertEquals(3, canvas.screen);
		assertEquals(700, pref.bankroll);
		newGame();
	}

	@Test
	public void job4BustEndsGameWhenCashRunsOut() throws InterruptedException
	{
		// With 5 left the stake is capped at 5, UP cannot raise it (10 > 5), and nothing is left
		// to double.
		pref.bankroll = 5;
		onlyCards(9, 9, 9);
		press(Canvas.UP, Canvas.FIRE);
		assertEquals(5, pref.roundBet);
		assertFalse(pref.doubleAllowed);
		// HIT draws the last ten: 30 is a bust, settled on this thread as phase 1. The empty
		// bankroll ends the game, and FIRE then starts a new one at 1000.
		onlyCards(9);
		press(Canvas.FIRE);
		waitSettled();
		assertEquals(1, pref.currentPhase);
		assertEquals(0, pref.bankroll);
		assertTrue(pref.roundEnded);
		press(Canvas.FIRE);
		assertEquals(1000, pref.bankroll);
		assertTrue(pref.canDeal);
	}

	@Test
	public void job4DoubleThenDealerBusts() throws InterruptedException
	{
		int house = pref.houseBalance;
		// Player 5 + 5 against a dealer 5; the tens left make the doubled hand 20 and take the
		// dealer to 15, then 25.
		onlyCards(4, 4, 4);
		press(Canvas.FIRE);
		onlyCards(9, 9, 9);
		// RIGHT twice marks DOUBLE; the second stake leaves 1000 - 5 - 5 = 990.
		press(Canvas.RIGHT, Canvas.RIGHT, Canvas.FIRE);
		assertTrue(pref.doubled);
		assertEquals(990, pref.bankroll);
		waitSettled();
		assertEquals(3, pref.dealerCards[0]);
		assertEquals(9, pref.currentPhase);
		// A doubled win against a dealer bust returns 20: 990 + 20 = 1010, with the house paying
		// the 10 won.
		assertEquals(1010, pref.bankroll);
		assertEquals(house - 10, pref.houseBalance);
		press(Canvas.FIRE);
	}

	@Test
	public void job4PushReturnsStakeAndDealerBlackjackWins() throws InterruptedException
	{
		int cash = pref.bankroll, house = pref.houseBalance;
		// A ten against the dealer's ten is a push of 20s: the stake comes back and the house is
		// unchanged.
		standOnTwenty(9);
		assertEquals(6, pref.currentPhase);
		assertEquals(cash, pref.bankroll);
		assertEquals(house, pref.houseBalance);
		press(Canvas.FIRE);
		// An ace gives the dealer 21 in two cards, which beats 20 and costs the 5 staked.
		standOnTwenty(0);
		assertEquals(4, pref.currentPhase);
		assertEquals(cash - 5, pref.bankroll);
		assertEquals(house + 5, pref.houseBalance);
		press(Canvas.FIRE);
	}

	@Test
	public void job4RoundIsSettledAndNextRoundBegins() throws InterruptedException
	{
		int cash = pref.bankroll, house = pref.houseBalance;
		// UP raises the stake to 10 before the deal.
		press(Canvas.UP);
		// A seven makes the dealer 17, where it stands, so 20 wins 10 from the house.
		standOnTwenty(6);
		assertEquals(17, BlackjackCanvas.bestTotal(pref.dealerValues));
		assertEquals(5, pref.currentPhase);
		assertEquals(cash + 10, pref.bankroll);
		assertEquals(house - 10, pref.houseBalance);
		// FIRE after the result opens the next bet step with empty hands and no phase.
		press(Canvas.FIRE);
		assertTrue(pref.canDeal);
		assertEquals(0, pref.playerCards[0]);
		assertEquals(-1, pref.currentPhase);
	}

	@Test
	public void job5HelpScrollsWithinItsLines()
	{
		// From the table, RIGHT and FIRE open the menu, and DOWN three times marks HELP.
		press(Canvas.RIGHT, Canvas.FIRE, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
		assertEquals(2, canvas.screen);
		// UP at the first help line stays there.
		press(Canvas.UP);
		assertEquals(1, canvas.helpLine);
		int lines = SpriteFont.countLines(canvas.getWidth() - 8, game.font.texts[25]);
		assertTrue(lines > 2);
		for(int i = 0; i <= lines; i++)
			press(Canvas.DOWN);
		// One press more than there are lines proves that scrolling stops at the last line.
		assertEquals(lines, canvas.helpLine);
		press(Canvas.FIRE);
		assertEquals(1, canvas.screen);
	}

	@Test
	public void job6MusicFollowsSettingAndDevice()
	{
		// Music starts off, so this first toggle turns it on.
		press(Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
		assertTrue(pref.musicOn);
		Player player = canvas.player;
		assertEquals(Player.STARTED, player.getState());
		MusicPlayerListener listener = new MusicPlayerListener(canvas);
		// A lost audio device stops the player, and its return restarts it while music is on.
		listener.playerUpdate(player, "deviceUnavailable", null);
		assertEquals(Player.PREFETCHED, player.getState());
		listener.playerUpdate(player, "deviceAvailable", null);
		assertEquals(Player.STARTED, player.getState());
		// Turning music off stops the player, and a device return then leaves it stopped.
		press(Canvas.FIRE);
		assertFalse(pref.musicOn);
		assertEquals(Player.PREFETCHED, player.getState());
		listener.playerUpdate(player, "deviceAvailable", null);
		assertEquals(Player.PREFETCHED, player.getState());
		// Music is left on for the pause and quit tests.
		press(Canvas.FIRE);
		assertTrue(pref.musicOn);
	}

	@Test
	public void job7PauseHoldsDealerAndMusic() throws InterruptedException
	{
		// The menu is still at MUSIC; UP twice and then DOWN marks CONTINUE.
		press(Canvas.UP, Canvas.UP, Canvas.DOWN, Canvas.FIRE);
		assertEquals(3, canvas.screen);
		onlyCards(9, 9, 9);
		press(Canvas.FIRE);
		onlyCards(6);
		// Pausing stops the music; STAND is then pressed while paused.
		game.pauseApp();
		assertEquals(Player.PREFETCHED, canvas.player.getState());
		press(Canvas.RIGHT, Canvas.FIRE);
		// 1.2 s covers more than two 500 ms passes, yet the dealer still holds one card.
		Thread.sleep(1200);
		assertEquals(1, pref.dealerCards[0]);
		// Resuming restarts the music and lets the dealer draw the seven: 17 stands, and 20 wins.
		game.startApp();
		assertEquals(Player.STARTED, canvas.player.getState());
		waitSettled();
		assertEquals(5, pref.currentPhase);
		press(Canvas.FIRE);
	}

	@Test
	public void job8QuitSavesForTheNextStart()
	{
		int cash = pref.bankroll;
		// RIGHT and FIRE open the menu, and DOWN four times marks QUIT.
		press(Canvas.RIGHT, Canvas.FIRE, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
		assertNull(MainMidlet.instance);
		GameState.fontIndex = 0;
		// A fresh GameState reads back what was saved: the language, music on, a saved game at the
		// bet step, and the same bankroll.
		GameState saved = new GameState();
		assertEquals(2, GameState.fontIndex);
		assertTrue(saved.musicOn);
		assertTrue(saved.stateSaved);
		assertTrue(saved.canDeal);
		assertEquals(cash, saved.bankroll);
	}
}
