/*
 * Checks the game's rules directly, outside play: hand totals with aces, the dealer's stopping
 * rule, payouts and caps in settleRound, card drawing, text wrapping and the language files. It
 * borrows the MIDlet that GameTest.startOnce starts, for the emulator's record store and images.
 */
package temp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the jobs rest on; GameState and SpriteFont need the emulator's record store and
 * images.
 */
public class RulesTest
{
	@BeforeClass
	public static void start()
	{
		GameTest.startOnce();
	}

	@Test
	public void acesDoubleTheTotals()
	{
		// Four aces and then a seven leave two totals, 11 and 21, with their count in slot 0.
		int hand[] = new int[10];
		for(int i = 0; i < 4; i++)
			GameState.addValueToHand(1, hand);
		GameState.addValueToHand(7, hand);
		assertArrayEquals(new int[] {2, 11, 21, 0, 0, 0, 0, 0, 0, 0}, hand);
		assertEquals(21, BlackjackCanvas.bestTotal(hand));
	}

	@Test
	public void dealerStandsOnSoft17DrawsUnder17StopsOver21()
	{
		GameState state = new GameState();
		// A soft 17 stands, and the turn is given back with currentHand set to -1.
		state.dealerValues = new int[] {2, 7, 17, 0, 0, 0, 0, 0, 0, 0};
		state.currentHand = 1;
		assertFalse(state.needsMoreCards());
		assertEquals(-1, state.currentHand);
		state.dealerValues = new int[] {1, 16, 0, 0, 0, 0, 0, 0, 0, 0};
		assertTrue(state.needsMoreCards());
		// With both totals over 21, the dealer stops too.
		state.dealerValues = new int[] {2, 23, 33, 0, 0, 0, 0, 0, 0, 0};
		assertFalse(state.needsMoreCards());
	}

	private static GameState settled(int phase, int bankroll, int house, int bet)
	{
		GameState state = new GameState();
		state.currentPhase = phase;
		state.bankroll = bankroll;
		state.houseBalance = house;
		state.roundBet = bet;
		state.roundEnded = false;
		state.splitCount = 0;
		state.settleRound();
		assertEquals(0, state.roundBet);
		return state;
	}

	@Test
	public void settleRoundPaysCapsAndEndsTheGame()
	{
		// A blackjack on a bet of 10 returns the stake plus 15; the house loses 15.
		GameState blackjack = settled(0, 100, 0, 10);
		assertEquals(125, blackjack.bankroll);
		assertEquals(-15, blackjack.houseBalance);
		// A loss with nothing left: the house takes 10 but stops at 99995, and the game ends.
		GameState lost = settled(2, 0, 99990, 10);
		assertEquals(99995, lost.houseBalance);
		assertTrue(lost.roundEnded);
		// A doubled loss that still leaves 10 does not end the game.
		assertFalse(settled(8, 10, 0, 10).roundEnded);
		// A doubled win is capped at 99995 as well.
		assertEquals(99995, settled(9, 99990, 0, 10).bankroll);
		// A doubled push returns both stakes, 100 + 20, and the house is unchanged.
		GameState push = settled(7, 100, 50, 10);
		assertEquals(120, push.bankroll);
		assertEquals(50, push.houseBalance);
	}

	@Test
	public void drawCardSkipsDrawnCards()
	{
		GameState state = new GameState();
		Arrays.fill(state.cardsDrawn, true);
		state.cardsDrawn[200] = false;
		// drawCard finds the only card left.
		assertEquals(200, state.drawCard());
	}

	/** Notes the line of each glyph that SpriteFont clips to, as its y. */
	static class GlyphLines extends Graphics
	{
		String lines = "";
		/**
		 * Records each glyph's clip y, which shows the row each glyph was drawn in.
		 */
		public void clipRect(int x, int y, int width, int height) { lines += y + " "; }
		public void setClip(int x, int y, int width, int height) { }
		public void drawImage(Image image, int x, int y, int anchor) { }
		public int getClipX() { return 0; }
		public int getClipY() { return 0; }
		public int getClipWidth() { return 0; }
		public int getClipHeight() { return 0; }
	}

	@Test
	public void wrapCutsAtForcedBreakOrFullLine()
	{
		// A backslash forces a break, and at width 20 only two A's fit on a line.
		assertEquals(1, SpriteFont.countLines(100, "AB CD"));
		assertEquals(2, SpriteFont.countLines(100, "AB \\CD"));
		assertEquals(3, SpriteFont.countLines(20, "AAAAAA"));
		SpriteFont font = new SpriteFont(0);
		GlyphLines g = new GlyphLines();
		font.drawWrapped(g, 0, 0, 100, 1, 9, "AB\\CD", false);
		// The backslash is not drawn; the second line sits 15 pixels lower.
		assertEquals("0 0 15 15 ", g.lines);
		g.lines = "";
		font.drawWrapped(g, 50, 0, 20, 1, 9, "AAAAAA", true);
		// Centring at x 50 keeps the same rows: two glyphs in each of three.
		assertEquals("0 0 15 15 30 30 ", g.lines);
	}

	@Test
	public void everyLanguageFileLoadsItsDrawableLines()
	{
		SpriteFont font = new SpriteFont(0);
		for(int id = 0; id < SpriteFont.Langs.length; id++)
		{
			font.loadLanguage(id);
			// Each of the 26 texts must be non-empty and measurable by stringWidth without an
			// exception; texts[26] must be empty.
			for(int i = 0; i < 26; i++)
			{
				assertFalse(SpriteFont.Langs[id] + " " + i, font.texts[i].length() == 0);
				SpriteFont.stringWidth(font.texts[i]);
			}
			assertEquals("", font.texts[26]);
		}
		// The language name and the prompt are measured together as well.
		SpriteFont.stringWidth(SpriteFont.Langs[3] + SpriteFont.Prompt[3]);
	}
}
