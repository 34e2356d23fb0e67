/*
 * Runs a blackjack game on one MIDP canvas: keys move between the language list, the menu, the
 * help text and the table, and paint draws whichever of these screen holds. All round state lives
 * in the shared GameState pref, so the table's step is read from its flags: canDeal is the bet
 * step, currentPhase -1 an unsettled round, and currentHand 1 the dealer's turn. The player's
 * actions run in keyPressed, while run on gameThread gives the dealer one card per pass and
 * settles the round. Both are synchronized on the canvas, so a key and a dealer step never
 * interleave.
 */
package temp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game screen: language choice, menu, help and the table. The table's step follows from
 * pref, so a continued game resumes where it was saved.
 */
public final class BlackjackCanvas extends Canvas implements Runnable
{
	/**
	 * drawHand picks a cell by using the card's rank as the column and its suit as the row.
	 */
	private static final int cardWidth = 16, cardHeight = 22;	// une case de cards.png
	private MainMidlet midlet;
	private GameState pref;
	private SpriteFont font;
	private Image cardsImage;
	public Thread gameThread;
	Player player;
	/**
	 * Read by run on each pass; while it is true the dealer gets no cards, but repaints go on.
	 */
	boolean paused;
	int screen;		// 0 langue, 1 menu, 2 aide, 3 table
	int sel;		// ligne ou choix marque
	/**
	 * It is 1-based, and show resets it to 1.
	 */
	int helpLine;	// premiere ligne affichee de l'aide

	public BlackjackCanvas(MainMidlet midlet_)
	{
		midlet = midlet_;
		pref = midlet_.pref;
		font = midlet_.font;
		// The canvas opens on the language screen (screen starts at 0), so the saved language is
		// marked first.
		sel = GameState.fontIndex;
		gameThread = new Thread(this);
	}

	public void loadImages()
	{
		try{cardsImage = Image.createImage("/images/big/cards.png");}
		catch(Exception e){e.printStackTrace();}
	}

	public void run()
	{
		// Music starts with the loop only if the saved setting has it on.
		if(pref.musicOn)
			startMusic();
		// The loop ends once MainMidlet.instance is null. Each pass takes at most one dealer step,
		// so the dealer draws no faster than one card per 500 ms.
		while(MainMidlet.instance != null)
		{
			if(!paused)
				dealerTurn();
			repaint();
			try{Thread.sleep(500);}
			catch(InterruptedException e){}
		}
	}

	public void pauseGame()
	{
		// Only the dealer's steps stop here; keys and music are left alone.
		paused = true;
	}

	public void resumeGame()
	{
		paused = false;
		if(pref.musicOn)
			startMusic();
		repaint();
	}

	private void startMusic()
	{
		try
		{
			// one Player, made at the first start
			if(player == null)
			{
				player = Manager.createPlayer(getClass().getResourceAsStream("/sounds/music.mid"), "audio/midi");
				player.addPlayerListener(new MusicPlayerListener(this));
				// A loop count of -1 makes the MIDI repeat until stop is called.
				player.setLoopCount(-1);
			}
			// Runs on every call, so resuming or turning music back on restarts the same player.
			player.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void stopMusic()
	{
		try
		{
			if(player != null)
				player.stop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void show(int screen_)
	{
		screen = screen_;
		// Each screen opens with its first choice marked and the help at its first line.
		sel = 0;
		helpLine = 1;
	}

	private int stake()
	{
		// The bet is 5 per step of the multiplier, cut down to the bankroll: multiplier 3 with 12
		// left gives min(15, 12) = 12.
		return Math.min(5 * pref.betMultiplier, pref.bankroll);
	}

	private boolean playerTurn()
	{
		// The player may act only after the deal, while the round is unsettled and before the hand
		// passes to the dealer.
		return !pref.canDeal && pref.currentPhase == -1 && pref.currentHand != 1;
	}

	// nombre de choix a la table : DEAL MENU, HIT STAND (DOUBLE), aucun sinon
	private int choiceCount()
	{
		if(pref.canDeal)
			return 2;
		if(!playerTurn())
			return 0;
		// DOUBLE is offered only while doubleAllowed holds; deal sets it and HIT clears it.
		return pref.doubleAllowed ? 3 : 2;
	}

	/**
	 * Highest total up to 21, or the lowest (slot 1) when all are over.
	 */
	static int bestTotal(int values[])
	{
		// values[0] counts the totals held from slot 1, lowest first: {2, 7, 17} gives 17, while
		// {2, 23, 33} keeps 23.
		int best = values[1];
		for(int i = 2; i <= values[0]; i++)
		{
			if(values[i] <= 21 && values[i] > best)
				best = values[i];
		}
		return best;
	}

	private void giveCard(int hand[], int values[])
	{
		// The card is marked drawn so that later draws skip it. It is stored after the hand[0]
		// cards already held, hand[0] is raised, and the card's rank value is added to the totals.
		int card = pref.drawCard();
		pref.cardsDrawn[card] = true;
		hand[++hand[0]] = card;
		GameState.addValueToHand(GameState.rankValue(GameState.cardRank(card)), values);
	}

	private void newGame()
	{
		pref.resetGame();
		pref.bankroll = 1000;
		// Setting stateSaved makes CONTINUE usable, and saving at once keeps a new game even if
		// QUIT comes before the first round.
		pref.stateSaved = true;
		pref.saveState();
		show(3);
	}

	private void deal()
	{
		// The stake leaves the bankroll before any card is dealt; it is kept in roundBet for
		// settling and doubling.
		pref.roundBet = stake();
		pref.bankroll -= pref.roundBet;
		pref.canDeal = false;
		// Two cards go to the player and one to the dealer; the dealer's further cards come from
		// dealerTurn.
		giveCard(pref.playerCards, pref.playerValues);
		giveCard(pref.playerCards, pref.playerValues);
		giveCard(pref.dealerCards, pref.dealerValues);
		// DOUBLE needs a second stake of the same size: with a bankroll of 5 and a bet of 5, 0 is
		// left and DOUBLE is refused.
		pref.doubleAllowed = pref.bankroll >= pref.roundBet;
		// 21 en deux cartes : la banque joue tout de suite
		pref.currentHand = bestTotal(pref.playerValues) == 21 ? 1 : 0;
		sel = 0;
	}

	private void settle(int phase)
	{
		// The phase picks the result text drawn at the table (texts[15 + phase]) and decides what
		// settleRound pays.
		pref.currentPhase = phase;
		pref.settleRound();
		pref.saveState();
	}

	// tour de la banque, une carte par passage du gameThread
	private synchronized void dealerTurn()
	{
		// Does nothing until STAND, DOUBLE or a two-card 21 hands the round over by setting
		// currentHand to 1.
		if(pref.currentHand != 1)
			return;
		// While needsMoreCards holds, each pass adds one card and returns, so the dealer's hand
		// grows on screen one card at a time.
		if(pref.needsMoreCards())
		{
			giveCard(pref.dealerCards, pref.dealerValues);
			return;
		}
		int playerTotal = bestTotal(pref.playerValues), dealerTotal = bestTotal(pref.dealerValues);
		// A blackjack is 21 in exactly two cards; 21 in three or more cards counts only as a
		// total.
		boolean playerBlackjack = playerTotal == 21 && pref.playerCards[0] == 2;
		boolean dealerBlackjack = dealerTotal == 21 && pref.dealerCards[0] == 2;
		// Each pair picks its second phase when doubled is set: dealer blackjack 4/8, dealer bust
		// 3/9, player higher 5/9, player lower 2/8. Two blackjacks pass both first tests and end
		// as a push of equal 21s. A player bust never gets here, because HIT and DOUBLE settle it
		// first.
		if(playerBlackjack && !dealerBlackjack)
			settle(0);
		else if(dealerBlackjack && !playerBlackjack)
			settle(pref.doubled ? 8 : 4);
		else if(dealerTotal > 21)
			settle(pref.doubled ? 9 : 3);
		else if(playerTotal > dealerTotal)
			settle(pref.doubled ? 9 : 5);
		else if(playerTotal < dealerTotal)
			settle(pref.doubled ? 8 : 2);
		else if(pref.doubled)
			settle(7);
		else
		{
			// egalite sans double : la mise revient au joueur
			pref.bankroll += pref.roundBet;
			// A doubled push, phase 7, gets no credit here; settleRound pays it instead.
			settle(6);
		}
	}

	protected synchronized void keyPressed(int keyCode)
	{
		// Works on game actions, not raw key codes, so UP, DOWN, LEFT, RIGHT and FIRE follow the
		// device's layout.
		int action = getGameAction(keyCode);
		if(screen < 2)
		{
			// 5 langues, 5 lignes de menu
			if(action == UP && sel > 0)
				sel--;
			if(action == DOWN && sel < 4)
				sel++;
		}
		if(action == FIRE && screen == 0)
		{
			// The choice becomes the static font index, its texts load, and it is saved before the
			// menu opens.
			GameState.fontIndex = sel;
			font.loadLanguage(sel);
			pref.saveState();
			show(1);
		}
		else if(action == FIRE && screen == 1)
			menuChoice();
		else if(screen == 2)
		{
			if(action == UP && helpLine > 1)
				helpLine--;
			// Scrolling stops when the first shown line is the last line of the help. The lines
			// are counted at the same width, w - 8, that paint wraps to.
			if(action == DOWN && helpLine < SpriteFont.countLines(getWidth() - 8, font.texts[25]))
				helpLine++;
			if(action == FIRE)
				show(1);
		}
		else if(screen == 3)
			tableKey(action);
		// Every key repaints, whatever screen it changed.
		repaint();
	}

	private void menuChoice()
	{
		// sel follows the order that paint draws: NEW GAME, CONTINUE, MUSIC, HELP, QUIT.
		switch(sel)
		{
		case 0:
			newGame();
			break;
		case 1:
			// CONTINUE does nothing until a game has been started and saved.
			if(pref.stateSaved)
				show(3);
			break;
		case 2:
			pref.musicOn = !pref.musicOn;
			if(pref.musicOn)
				startMusic();
			else
				stopMusic();
			// The music setting is saved at once, so it holds at the next start.
			pref.saveState();
			break;
		case 3:
			show(2);
			break;
		default:
			// Reached only with sel 4, the QUIT line.
			MainMidlet.quitApp();
		}
	}

	private void tableKey(int action)
	{
		if(action == LEFT && sel > 0)
			sel--;
		// With no choices (during the dealer's turn), choiceCount() - 1 is -1 and RIGHT never
		// moves.
		if(action == RIGHT && sel < choiceCount() - 1)
			sel++;
		if(pref.canDeal)
		{
			// The multiplier rises only while the next stake still fits: with 12 left, 5 * 3 = 15
			// stops it at 2.
			if(action == UP && 5 * (pref.betMultiplier + 1) <= pref.bankroll)
				pref.betMultiplier++;
			if(action == DOWN && pref.betMultiplier > 1)
				pref.betMultiplier--;
			// sel 1 is MENU, which leaves pref as it is, so CONTINUE returns to this bet step.
			if(action == FIRE && sel == 0)
				deal();
			else if(action == FIRE)
				show(1);
		}
		else if(action == FIRE && pref.currentPhase != -1)
		{
			// resultat : partie suivante, ou nouveau jeu apres GAME OVER
			if(pref.roundEnded)
				newGame();
			else
				pref.resetRound();
			// A result on screen means the round was settled; DEAL is marked again for the next
			// bet.
			sel = 0;
		}
		else if(action == FIRE && playerTurn())
		{
			// sel 0 is HIT and 1 is STAND, which hands play to gameThread; 2 is DOUBLE.
			// playerValues[1] is the lowest total, so once it passes 21 every total has, and the
			// hand is lost at once.
			if(sel == 0)
			{
				giveCard(pref.playerCards, pref.playerValues);
				pref.doubleAllowed = false;
				if(pref.playerValues[1] > 21)
					settle(1);
			}
			else if(sel == 1)
				pref.currentHand = 1;
			else
			{
				// DOUBLE takes a second stake but leaves roundBet unchanged; doubled makes the
				// result use phases 7 to 9, whose pay covers both stakes. Exactly one card is
				// drawn before the dealer plays.
				pref.bankroll -= pref.roundBet;
				pref.doubled = true;
				giveCard(pref.playerCards, pref.playerValues);
				if(pref.playerValues[1] > 21)
					settle(8);
				else
					pref.currentHand = 1;
			}
		}
	}

	private void drawItem(Graphics g, int x, int y, String s, boolean marked)
	{
		if(marked)
		{
			// The highlight is centred on x like the text: 3 pixels wider on each side, 2 above,
			// and lineHeight + 4 tall.
			int w = SpriteFont.stringWidth(s);
			g.setColor(midlet.couleurCurseur);
			g.fillRect(x - w / 2 - 3, y - 2, w + 6, SpriteFont.lineHeight + 4);
		}
		font.drawCentered(g, x, y, s);
	}

	// dessine une main et son meilleur total, a la maniere de SpriteFont.drawChar
	private void drawHand(Graphics g, int y, int hand[], int values[])
	{
		for(int i = 1; i <= hand[0]; i++)
		{
			// Cards step 12 pixels while each is 16 wide, so each one covers 4 pixels of the one
			// before; the third card sits at x = 4 + 2 * 12 = 28.
			int x = 4 + (i - 1) * 12;
			// The clip is saved and narrowed to one card. The whole sheet is then drawn shifted so
			// that the chosen cell falls inside it. Restoring the clip keeps later drawing uncut.
			int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
			g.clipRect(x, y, cardWidth, cardHeight);
			g.drawImage(cardsImage, x - GameState.cardRank(hand[i]) * cardWidth, y - GameState.cardSuit(hand[i]) * cardHeight, 0);
			g.setClip(clipX, clipY, clipW, clipH);
		}
		// The best total is drawn 24 pixels in from the right edge.
		font.drawString(g, getWidth() - 24, y + 4, "" + bestTotal(values));
	}

	public void paint(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		// Each paint clears the canvas and draws only the current screen. The menu skips one text
		// index at the music line: music off shows texts[3], and HELP and QUIT use texts[4] and
		// texts[5]. The help shows lines from helpLine onward, as many as fit in h - 8.
		g.setColor(0x005020);
		g.fillRect(0, 0, w, h);
		if(screen == 0)
		{
			// The prompt follows the marked language, so it changes as the list is scrolled.
			font.drawCentered(g, w / 2, 8, SpriteFont.Prompt[sel]);
			for(int i = 0; i < SpriteFont.Langs.length; i++)
				drawItem(g, w / 2, 36 + i * 20, SpriteFont.Langs[i], i == sel);
		}
		else if(screen == 1)
		{
			// NEW GAME, CONTINUE, MUSIC ON ou OFF, HELP, QUIT
			for(int i = 0; i < 5; i++)
				drawItem(g, w / 2, 24 + i * 24, font.texts[i < 2 ? i : i == 2 && pref.musicOn ? 2 : i + 1], i == sel);
		}
		else if(screen == 2)
			font.drawWrapped(g, 4, 4, w - 8, helpLine, helpLine + (h - 8) / SpriteFont.lineHeight - 1, font.texts[25], false);
		else
		{
			drawHand(g, 4, pref.dealerCards, pref.dealerValues);
			drawHand(g, 32, pref.playerCards, pref.playerValues);
			// Shown once settled: texts[14] when roundEnded is set, otherwise the text for the
			// phase.
			if(!pref.canDeal && pref.currentPhase != -1)
				font.drawCentered(g, w / 2, 60, font.texts[pref.roundEnded ? 14 : 15 + pref.currentPhase]);
			font.drawString(g, 4, 80, font.texts[12] + " " + pref.bankroll);
			font.drawString(g, 4, 96, font.texts[13] + " " + pref.houseBalance);
			// Before the deal this shows what DEAL would stake; after it, the stake taken.
			font.drawString(g, 4, 112, font.texts[11] + " " + (pref.canDeal ? stake() : pref.roundBet));
			int n = choiceCount();
			// Choices are spread evenly: with n = 3 on a width of 120, their centres are 20, 60
			// and 100. Labels start at texts[6] for DEAL and MENU, or at texts[8] for HIT, STAND
			// and DOUBLE.
			for(int i = 0; i < n; i++)
				drawItem(g, w * (2 * i + 1) / (2 * n), h - SpriteFont.lineHeight - 4, font.texts[(pref.canDeal ? 6 : 8) + i], i == sel);
		}
	}
}
