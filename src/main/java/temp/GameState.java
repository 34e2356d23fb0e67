/*
 * Keeps every persistent setting and all per-round blackjack state in public fields shared by the
 * rest of the game, and saves them to one record of a MIDP record store. The constructor sets
 * defaults and then calls loadState, so a saved record overrides them. saveState writes the same
 * fields in exactly the order loadState reads them, so a field added to one must be added to the
 * other at the same position. The shoe is 312 card indexes, six runs of 52, decoded by cardSuit
 * and cardRank. Hands keep their possible totals through addValueToHand, needsMoreCards decides
 * dealer draws, and settleRound pays out by currentPhase.
 */
package temp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameState
{
	/**
	 * Name of the record store opened by both loadState and saveState; a different name starts
	 * from a store with no saved record.
	 */
	static String storeName = "BlackJack000018";
	private RecordStore recordStore;

	/**
	 * Id of the saved record, or -1 until one has been read or added; saveState adds a new record
	 * while it is -1.
	 */
	private int recordId;
	public boolean soundEnabled;
	/**
	 * Static, so the value read by loadState is visible as GameState.fontIndex without an
	 * instance; MainMidlet reads it right after building its GameState.
	 */
	public static int fontIndex = 1;
	public boolean musicOn;
	public boolean hintsShown;
	public boolean tutorialDone;
	private boolean roundActive;
	public boolean canDeal;
	public boolean doubled;
	public boolean surrendered;
	public boolean insured;
	public boolean splitDone;
	public boolean hasSplit;
	public boolean soundMuted;
	public boolean stood;
	public boolean busted;
	public boolean handOver;
	public boolean blackjackDealt;
	public boolean paid;
	public boolean playerBust;
	public boolean dealerBust;
	public boolean pushed;
	public boolean wonRound;
	public boolean lostRound;
	public boolean insuranceOffered;
	public boolean evenMoney;
	public boolean extraCard;
	public boolean bonusRound;
	public boolean tableFull;
	public boolean showHint;
	public boolean animating;
	public boolean tipsEnabled;
	public boolean doubleAllowed;
	public boolean splitAllowed;
	public boolean surrenderAllowed;
	public boolean insuranceAllowed;
	public boolean evenAllowed;
	public boolean hitAllowed;
	public boolean dealerStands;
	public boolean gameOver;
	public boolean stateSaved;
	public boolean chipsAdded;
	public boolean betPlaced;
	public boolean roundEnded;
	public boolean deckShuffled;
	public boolean helpShown;
	public boolean handResolved;
	public int totalWon;
	public int totalLost;
	public int handsPlayed;
	public int handsWon;
	public int betMultiplier;
	public int roundBet;
	public int bankroll;
	public int previousBankroll;
	public int houseBalance;
	public int lastResult;
	public int streak;
	public int currentPhase;
	public int lastAction;
	public int currentHand;
	public int handIndex;
	public int cardCount;
	public int tipAmount;
	/**
	 * One flag per shoe index 0 to 311; drawCard skips indexes marked true, and both resets
	 * replace the array with a fresh all-false one.
	 */
	public boolean[] cardsDrawn;
	/**
	 * Slot 0 starts at 0 and slots 1 to 21 at -1; fillArray restores that layout on each reset.
	 */
	public int[] playerCards;
	/**
	 * splitCards and splitValues are set up like the other hands but are not part of the saved
	 * record and are not cleared by the resets.
	 */
	public int[] splitCards;
	public int[] dealerCards;
	/**
	 * Slot 0 is the number of possible totals, stored in slots 1 to slot 0; a first ace doubles that
	 * number.
	 */
	public int[] playerValues;
	public int[] splitValues;
	public int[] dealerValues;
	/**
	 * A nonzero value makes settleRound's case 1 give the house twice roundBet.
	 */
	public int splitCount;

	/**
	 * The defaults below hold only when no record can be read; loadState runs last and overwrites
	 * the persisted fields.
	 */
	public GameState()
	{
		recordId = -1;
		soundEnabled = true;
		musicOn = false;
		hintsShown = false;
		tutorialDone = false;
		roundActive = false;
		canDeal = false;
		doubled = false;
		surrendered = false;
		insured = false;
		splitDone = false;
		hasSplit = false;
		soundMuted = false;
		stood = false;
		busted = false;
		handOver = false;
		blackjackDealt = false;
		paid = false;
		playerBust = false;
		dealerBust = false;
		pushed = false;
		wonRound = false;
		lostRound = false;
		insuranceOffered = false;
		evenMoney = false;
		extraCard = false;
		bonusRound = false;
		tableFull = false;
		showHint = false;
		animating = false;
		tipsEnabled = true;
		doubleAllowed = false;
		splitAllowed = false;
		surrenderAllowed = false;
		insuranceAllowed = false;
		evenAllowed = false;
		hitAllowed = true;
		dealerStands = false;
		gameOver = false;
		stateSaved = false;
		chipsAdded = false;
		betPlaced = false;
		roundEnded = false;
		deckShuffled = false;
		helpShown = false;
		handResolved = false;
		handIndex = 0;
		tipAmount = 0;
		cardsDrawn = new boolean[312];
		playerCards = new int[] {
			0, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1
		};
		splitCards = new int[] {
			0, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1
		};
		dealerCards = new int[] {
			0, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1
		};
		playerValues = new int[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		};
		splitValues = new int[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		};
		dealerValues = new int[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0
		};
		splitCount = 0;
		loadState();
	}

	private void loadState()
	{
		try
		{// charge l'etat du jeu
			// The store is created if absent, so a first launch reaches the enumeration with an
			// empty store and keeps the defaults.
			recordStore = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration recordenumeration;
			// Only the first record enumerated is read; saveState keeps a single record by
			// deleting the old one before adding the new one.
			if((recordenumeration = recordStore.enumerateRecords(null, null, false)).hasNextElement())
			{
				recordId = recordenumeration.nextRecordId();
				DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(recordId)));
				soundEnabled = datainputstream.readBoolean();
				fontIndex = datainputstream.readInt();
				musicOn = datainputstream.readBoolean();
				hintsShown = datainputstream.readBoolean();
				tutorialDone = datainputstream.readBoolean();
				stateSaved = datainputstream.readBoolean();
				roundActive = datainputstream.readBoolean();
				canDeal = datainputstream.readBoolean();
				// The loops use fixed sizes matching the constructor's arrays: 312 flags, 22 card
				// slots per hand and 10 total slots.
				int i;
				for(i = 0; i < 312; i++) {
					cardsDrawn[i] = datainputstream.readBoolean();
				}
				for(i = 0; i < 22; i++) {
					// Values were written with writeShort; card indexes up to 311 and the -1
					// filler fit a short.
					playerCards[i] = datainputstream.readShort();
				}
				for(i = 0; i < 22; i++) {
					dealerCards[i] = datainputstream.readShort();
				}
				for(i = 0; i < 10; i++) {
					playerValues[i] = datainputstream.readShort();
				}
				for(i = 0; i < 10; i++) {
					dealerValues[i] = datainputstream.readShort();
				}
				doubled = datainputstream.readBoolean();
				splitDone = datainputstream.readBoolean();
				hasSplit = datainputstream.readBoolean();
				surrendered = datainputstream.readBoolean();
				insured = datainputstream.readBoolean();
				busted = datainputstream.readBoolean();
				betMultiplier = datainputstream.readInt();
				roundBet = datainputstream.readInt();
				bankroll = datainputstream.readInt();
				previousBankroll = datainputstream.readInt();
				houseBalance = datainputstream.readInt();
				streak = datainputstream.readInt();
				blackjackDealt = datainputstream.readBoolean();
				paid = datainputstream.readBoolean();
				playerBust = datainputstream.readBoolean();
				dealerBust = datainputstream.readBoolean();
				pushed = datainputstream.readBoolean();
				wonRound = datainputstream.readBoolean();
				lostRound = datainputstream.readBoolean();
				splitCount = datainputstream.readInt();
				insuranceOffered = datainputstream.readBoolean();
				evenMoney = datainputstream.readBoolean();
				extraCard = datainputstream.readBoolean();
				bonusRound = datainputstream.readBoolean();
				tableFull = datainputstream.readBoolean();
				currentPhase = datainputstream.readInt();
				lastAction = datainputstream.readInt();
				totalWon = datainputstream.readInt();
				totalLost = datainputstream.readInt();
				doubleAllowed = datainputstream.readBoolean();
				splitAllowed = datainputstream.readBoolean();
				surrenderAllowed = datainputstream.readBoolean();
				insuranceAllowed = datainputstream.readBoolean();
				evenAllowed = datainputstream.readBoolean();
				hitAllowed = datainputstream.readBoolean();
				currentHand = datainputstream.readInt();
				handIndex = datainputstream.readInt();
				cardCount = datainputstream.readInt();
				handsPlayed = datainputstream.readInt();
				handsWon = datainputstream.readInt();
				dealerStands = datainputstream.readBoolean();
				gameOver = datainputstream.readBoolean();
				tipAmount = datainputstream.readInt();
				chipsAdded = datainputstream.readBoolean();
				betPlaced = datainputstream.readBoolean();
				roundEnded = datainputstream.readBoolean();
				deckShuffled = datainputstream.readBoolean();
				helpShown = datainputstream.readBoolean();
				handResolved = datainputstream.readBoolean();
				lastResult = datainputstream.readInt();
				tipsEnabled = datainputstream.readBoolean();
				// Whatever currentHand was saved, it is forced to -1 after loading.
				currentHand = -1;
				datainputstream.close();
			}
		}
		catch(Exception exception)
		{
			// A short or damaged record stops reading here: fields already read keep their loaded
			// values and the rest keep the constructor's defaults.
			exception.printStackTrace();
		}
		finally
		{
			closeStore();
		}
	}

	public final void saveState()
	{// sauvegarde l'etat du jeu
		// The data is built in memory first, then stored as one record.
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		try
		{
			recordStore = RecordStore.openRecordStore(storeName, true);
			dataoutputstream.writeBoolean(soundEnabled);
			dataoutputstream.writeInt(fontIndex);
			dataoutputstream.writeBoolean(musicOn);
			dataoutputstream.writeBoolean(hintsShown);
			dataoutputstream.writeBoolean(tutorialDone);
			dataoutputstream.writeBoolean(stateSaved);
			dataoutputstream.writeBoolean(roundActive);
			dataoutputstream.writeBoolean(canDeal);
			int i;
			for(i = 0; i < 312; i++) {
				dataoutputstream.writeBoolean(cardsDrawn[i]);
			}
			for(i = 0; i < 22; i++) {
				// writeShort keeps only the low 16 bits, so values outside the short range would
				// not read back the same.
				dataoutputstream.writeShort(playerCards[i]);
			}
			for(i = 0; i < 22; i++) {
				dataoutputstream.writeShort(dealerCards[i]);
			}
			for(i = 0; i < 10; i++) {
				dataoutputstream.writeShort(playerValues[i]);
			}
			for(i = 0; i < 10; i++) {
				dataoutputstream.writeShort(dealerValues[i]);
			}
			dataoutputstream.writeBoolean(doubled);
			dataoutputstream.writeBoolean(splitDone);
			dataoutputstream.writeBoolean(hasSplit);
			dataoutputstream.writeBoolean(surrendered);
			dataoutputstream.writeBoolean(insured);
			dataoutputstream.writeBoolean(busted);
			dataoutputstream.writeInt(betMultiplier);
			dataoutputstream.writeInt(roundBet);
			dataoutputstream.writeInt(bankroll);
			dataoutputstream.writeInt(previousBankroll);
			dataoutputstream.writeInt(houseBalance);
			dataoutputstream.writeInt(streak);
			dataoutputstream.writeBoolean(blackjackDealt);
			dataoutputstream.writeBoolean(paid);
			dataoutputstream.writeBoolean(playerBust);
			dataoutputstream.writeBoolean(dealerBust);
			dataoutputstream.writeBoolean(pushed);
			dataoutputstream.writeBoolean(wonRound);
			dataoutputstream.writeBoolean(lostRound);
			dataoutputstream.writeInt(splitCount);
			dataoutputstream.writeBoolean(insuranceOffered);
			dataoutputstream.writeBoolean(evenMoney);
			dataoutputstream.writeBoolean(extraCard);
			dataoutputstream.writeBoolean(bonusRound);
			dataoutputstream.writeBoolean(tableFull);
			dataoutputstream.writeInt(currentPhase);
			dataoutputstream.writeInt(lastAction);
			dataoutputstream.writeInt(totalWon);
			dataoutputstream.writeInt(totalLost);
			dataoutputstream.writeBoolean(doubleAllowed);
			dataoutputstream.writeBoolean(splitAllowed);
			dataoutputstream.writeBoolean(surrenderAllowed);
			dataoutputstream.writeBoolean(insuranceAllowed);
			dataoutputstream.writeBoolean(evenAllowed);
			dataoutputstream.writeBoolean(hitAllowed);
			dataoutputstream.writeInt(currentHand);
			dataoutputstream.writeInt(handIndex);
			dataoutputstream.writeInt(cardCount);
			dataoutputstream.writeInt(handsPlayed);
			dataoutputstream.writeInt(handsWon);
			dataoutputstream.writeBoolean(dealerStands);
			dataoutputstream.writeBoolean(gameOver);
			dataoutputstream.writeInt(tipAmount);
			dataoutputstream.writeBoolean(chipsAdded);
			dataoutputstream.writeBoolean(betPlaced);
			dataoutputstream.writeBoolean(roundEnded);
			dataoutputstream.writeBoolean(deckShuffled);
			dataoutputstream.writeBoolean(helpShown);
			dataoutputstream.writeBoolean(handResolved);
			dataoutputstream.writeInt(lastResult);
			dataoutputstream.writeBoolean(tipsEnabled);
			byte recordData[] = bytearrayoutputstream.toByteArray();
			// With no known record, the data is added and its new id kept.
			if(recordId == -1)
				recordId = recordStore.addRecord(recordData, 0, recordData.length);
			else
			{
				// An existing record is replaced by deleting and re-adding, so recordId changes on
				// every save; if deleteRecord throws, nothing new is added and the exception is
				// only printed.
				recordStore.deleteRecord(recordId);
				recordId = recordStore.addRecord(recordData, 0, recordData.length);
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			closeStore();
		}
	}

	// ferme le magasin sur tous les chemins, meme s'il n'a pas pu s'ouvrir
	private void closeStore()
	{
		try
		{
			recordStore.closeRecordStore();
		}
		catch(Exception exception) { }
	}

	/**
	 * Clears hands, shoe and the per-round flags for a new game, setting betMultiplier to 1 and
	 * roundBet and streak to 0. bankroll, houseBalance, previousBankroll, the win and loss totals,
	 * hand counts, currentHand, handIndex, cardCount and the split arrays are left as they are.
	 * Unlike the constructor, it leaves tipsEnabled false and clears hintsShown.
	 */
	public final void resetGame()
	{// reinitialise les parametres du jeu
		roundActive = true;
		canDeal = true;
		// A new array makes every card available to drawCard again.
		cardsDrawn = new boolean[312];
		fillArray(playerCards, 22, -1);
		fillArray(dealerCards, 22, -1);
		fillArray(playerValues, 10, 0);
		fillArray(dealerValues, 10, 0);
		doubled = false;
		splitDone = false;
		hasSplit = false;
		surrendered = false;
		insured = false;
		busted = false;
		betMultiplier = 1;
		roundBet = 0;
		streak = 0;
		blackjackDealt = false;
		paid = false;
		playerBust = false;
		dealerBust = false;
		pushed = false;
		wonRound = false;
		lostRound = false;
		splitCount = 0;
		insuranceOffered = false;
		evenMoney = false;
		extraCard = false;
		bonusRound = false;
		tableFull = false;
		currentPhase = -1;
		lastAction = -1;
		showHint = false;
		hintsShown = false;
		animating = false;
		tipsEnabled = false;
		doubleAllowed = false;
		splitAllowed = false;
		surrenderAllowed = false;
		insuranceAllowed = false;
		evenAllowed = false;
		hitAllowed = true;
		dealerStands = false;
		chipsAdded = false;
		betPlaced = false;
		roundEnded = false;
		deckShuffled = false;
		helpShown = false;
		handResolved = false;
	}

	/**
	 * Makes the same resets as resetGame, in a slightly different order, and also copies bankroll
	 * into previousBankroll before the round.
	 */
	public final void resetRound()
	{// reinitialise les parametres du jeu et memorise la banque du joueur
		roundActive = true;
		canDeal = true;
		cardsDrawn = new boolean[312];
		fillArray(playerCards, 22, -1);
		fillArray(dealerCards, 22, -1);
		fillArray(playerValues, 10, 0);
		fillArray(dealerValues, 10, 0);
		splitDone = false;
		hasSplit = false;
		surrendered = false;
		insured = false;
		busted = false;
		doubled = false;
		betMultiplier = 1;
		roundBet = 0;
		previousBankroll = bankroll;
		streak = 0;
		blackjackDealt = false;
		paid = false;
		playerBust = false;
		dealerBust = false;
		pushed = false;
		wonRound = false;
		lostRound = false;
		splitCount = 0;
		insuranceOffered = false;
		evenMoney = false;
		extraCard = false;
		bonusRound = false;
		tableFull = false;
		currentPhase = -1;
		lastAction = -1;
		showHint = false;
		hintsShown = false;
		animating = false;
		tipsEnabled = false;
		doubleAllowed = false;
		splitAllowed = false;
		surrenderAllowed = false;
		insuranceAllowed = false;
		evenAllowed = false;
		hitAllowed = true;
		dealerStands = false;
		chipsAdded = false;
		betPlaced = false;
		roundEnded = false;
		deckShuffled = false;
		helpShown = false;
		handResolved = false;
	}

	/**
	 * nb must not exceed the array length; the resets pass 22 for card arrays and 10 for totals,
	 * the full lengths.
	 */
	public static void fillArray(int hand[], int nb, int value)
	{// met 0 dans la premiere case de hand et value dans les cases 1 a nb - 1
		hand[0] = 0;
		for(int i = 1; i < nb; i++)
			hand[i] = value;
	}

	/**
	 * i - (i / 52) * 52 is i modulo 52 for non-negative i, dropping which of the six decks the
	 * index is in; example: i = 200 gives 44, and suit 44 / 13 = 3.
	 */
	public static short cardSuit(int i)
	{// renvoie la couleur de la carte i (0 a 3)
		return (short)((i - (i / 52) * 52) / 13);
	}

	/**
	 * Uses the same reduction; example: i = 200 gives 44 % 13 = 5.
	 */
	public static short cardRank(int i)
	{// renvoie le rang de la carte i (0 a 12)
		return (short)((i - (i / 52) * 52) % 13);
	}

	/**
	 * Rank 0 maps to 1, the value addValueToHand treats as an ace; ranks 9 to 12 all map to 10,
	 * and for example rank 4 gives 5.
	 */
	public static int rankValue(int rank)
	{// valeur du rang au blackjack : rang + 1, au plus 10
		if(rank < 9)
			rank++;
		else
			rank = 10;
		return rank;
	}

	public static void addValueToHand(int cardValue, int hand[])
	{// Ajoute la valeur cardValue a chaque total possible de la main hand (hand[0] = nombre de totaux)
		// An empty hand (count 0) becomes one total at slot 1, which fillArray left at 0, so for
		// example a first 10 gives {10}.
		if(hand[0] == 0)
			hand[0] = 1;
		// A first ace doubles the totals: each total t stays in the lower half as t+1 and is copied
		// to the upper half as t+11. Example: {7} becomes {8, 18}, count 2. A later ace counts 1,
		// as a second 11 always goes over 21, so the count stays within the 10 slots.
		if(cardValue == 1 && hand[0] == 1)// on donne une as
		{
			int i;
			// Copies totals 1 to n into slots n+1 to 2n before the lower half is changed.
			for(i = hand[0]; i > 0; i--)
				hand[hand[0] + i] = hand[i];

			for(int j = hand[0]; j > 0; j--)
				hand[j]++;

			for(int k = hand[0] + 1; k <= hand[0] + hand[0]; k++)
				hand[k] += 11;

			hand[0] *= 2;
		} 
		else
		{
			// Non-ace cards, and aces once the count is 2, add their value to each total; for
			// example {8, 18} plus 5 gives {13, 23}, and a total over 21 stays in the list.
			for(int l = hand[0]; l > 0; l--)
				hand[l] += cardValue;

		}
	}

	/**
	 * Returns a random shoe index not yet marked in cardsDrawn. It does not mark the index itself,
	 * so the caller must set cardsDrawn for it before the next draw, and at least one index must
	 * be unmarked for the loop to end.
	 */
	public final int drawCard()
	{
		Random random = new Random();
		// nextInt() % 312 lies in -311 to 311, and Math.abs maps it into 0 to 311.
		int i = Math.abs(random.nextInt() % 312);
		System.out.println("****************************");
		System.out.println("give card value : " + cardRank(i));
		
		// tire a nouveau tant que la carte est deja sortie
		while(i > 311 || cardsDrawn[i])
		{
			// Prints deck * 100 + suit * 10 + rank; example: i = 200 prints 300 + 30 + 5 = 335.
			System.out.println("card : " + ((i / 52) * 100 + cardSuit(i) * 10 + cardRank(i)));
			// A fresh Random is made for each retry.
			random = new Random();
			i = Math.abs(random.nextInt() % 312);
		}

		return i;
	}

	/**
	 * Returns true while the dealer should draw. Any total from 17 to 21 ends drawing first, even
	 * if a lower total exists; otherwise any total under 17 means draw; if every total is over 21,
	 * drawing also ends. Both stopping paths set currentPhase to 6, currentHand to -1 and
	 * playerBust to true. Examples: {7, 17} stops, {6, 16} draws, {22} stops.
	 */
	public final boolean needsMoreCards()
	{
		// le croupier s'arrete s'il a un total entre 17 et 21
		for(int i = 1; i <= dealerValues[0]; i++)
		{
			if(dealerValues[i] > 16 && dealerValues[i] <= 21)
			{
				// Phase 6 is the case for which settleRound changes no balance.
				currentPhase = 6;
				currentHand = -1;
				playerBust = true;
				return false;
			}
		}
		
		for(int i = 1; i <= dealerValues[0]; i++)
		{
			if(dealerValues[i] < 17)
				return true;
		}
		
		currentPhase = 6;
		currentHand = -1;
		playerBust = true;
		
		return false;
	}

	/**
	 * Pays out roundBet according to currentPhase, capping bankroll and houseBalance at 99995.
	 * Phase 6 and any phase not listed leave both balances unchanged. Example: in phase 0 with
	 * roundBet 10, bankroll gains 25 and houseBalance loses 15.
	 */
	public final void settleRound()
	{
		// reglement de la main selon currentPhase
		System.out.println("Debut maj " + currentPhase);

		switch(currentPhase)
		{
			case 0: // le joueur touche 5/2 de la mise
				bankroll += 5 * roundBet / 2;
				if(bankroll > 99995)
					bankroll = 99995;
				houseBalance -= 3 * roundBet / 2;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 1: // la banque gagne la mise, doublee si splitCount != 0
				// Example: roundBet 10 gives the house 10, or 20 when splitCount is nonzero.
				if(splitCount == 0)
					houseBalance += roundBet;
				else
					houseBalance += 2 * roundBet;
				// In the phases where the house takes the bet, roundEnded is raised once the
				// bankroll is at zero or below.
				if(bankroll <= 0)
					roundEnded = true;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 2: // la banque gagne la mise
				houseBalance += roundBet;
				if(bankroll <= 0)
					roundEnded = true;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 3: // le joueur touche le double de la mise
				bankroll += 2 * roundBet;
				if(bankroll > 99995)
					bankroll = 99995;
				houseBalance -= roundBet;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 4: // la banque gagne la mise
				houseBalance += roundBet;
				if(bankroll <= 0)
					roundEnded = true;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 5: // le joueur touche le double de la mise
				bankroll += 2 * roundBet;
				if(bankroll > 99995)
					bankroll = 99995;
				houseBalance -= roundBet;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 7: // le joueur touche le double de la mise, la banque ne change pas
				bankroll += 2 * roundBet;
				if(bankroll > 99995)
					bankroll = 99995;
				break;

			case 8: // la banque gagne le double de la mise
				houseBalance += 2 * roundBet;
				if(bankroll <= 0)
					roundEnded = true;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 9: // le joueur touche quatre fois la mise
				// Example: roundBet 10 adds 40 to bankroll and takes 20 from houseBalance.
				bankroll += 4 * roundBet;
				if(bankroll > 99995)
					bankroll = 99995;
				houseBalance -= 2 * roundBet;
				if(houseBalance > 99995)
					houseBalance = 99995;
				break;

			case 6: // rien a regler
				break;
		}
		// Runs for every phase, including 6 and unlisted values, so a second call with the same
		// phase pays nothing more.
		roundBet = 0;
		previousBankroll = bankroll;
		System.out.println("Fin maj " + currentPhase);
	}
}
