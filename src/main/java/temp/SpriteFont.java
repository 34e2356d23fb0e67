package temp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteFont{
	private Image glyphImage;
	// Glyph dimensions and layout (constant - not language dependent)
	public static int lineHeight, spaceWidth, letterSpacing;			// line height, space width and letter spacing
	private static int charWidths[];			// width of a glyph (0 =  non-existent )
	private static int charOffsetX[];			// x-offset of a glyph in the Image
	private static int wrapChar;				// character that forces a text wrap

	// y-offset of a glyph in the Image, starting from NUL
	private int charOffsetY[]={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,102,0,0,0,3*lineHeight,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,0,lineHeight,0,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,2*lineHeight,0,0,0,0,0,0,4*lineHeight,4*lineHeight,4*lineHeight,4*lineHeight,4*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,5*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,2*lineHeight,0,0,0,0,0,0,0,3*lineHeight,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,0,0,0,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,3*lineHeight,0,3*lineHeight,3*lineHeight,4*lineHeight,4*lineHeight,4*lineHeight,4*lineHeight,0,0,4*lineHeight,4*lineHeight,4*lineHeight,4*lineHeight,0,4*lineHeight,4*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,0,0,4*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,6*lineHeight,0,6*lineHeight,7*lineHeight,7*lineHeight,7*lineHeight,7*lineHeight,7*lineHeight,0,7*lineHeight,7*lineHeight,7*lineHeight,7*lineHeight,7*lineHeight,0,0,0};


	// String lists
	public String texts[]=new String[74];

	// Language names and prompts, for the language screen
	public static String Langs[]={"ENGLISH","FRANCAIS","DEUTSCH","ESPA\u00d1OL","ITALIANO"};
	public static String Prompt[]={"YOUR LANGUAGE ?","VOTRE LANGUE ?","IHRE SPRACHE ?","\u00bf TU IDIOMA ?","TUA LINGUA ?"};

	static
	{
		wrapChar=92;							// char that will force wrap at this location
		lineHeight=15;
		spaceWidth=6;
		letterSpacing=-1;

		// Widths start from NUL
		charWidths=new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,spaceWidth,4,9,9,8,0,8,4,5,5,9,9,4,8,4,10,8,5,8,8,8,8,8,8,8,8,4,4,0,8,0,8,11,8,8,8,8,8,8,8,8,8,8,8,8,10,8,8,8,8,8,8,8,8,8,10,8,8,8,5,0,5,0,0,0,7,7,7,7,7,7,7,7,4,5,7,4,10,7,7,7,7,7,7,7,7,7,10,7,7,7,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,4,0,0,0,0,0,0,0,11,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,8,8,8,8,0,8,0,0,0,8,8,8,8,8,8,8,8,0,8,8,8,8,0,8,0,0,8,8,8,8,0,7,8,7,7,7,0,7,0,0,8,7,7,7,7,4,4,6,6,0,7,7,7,7,0,7,0,10,7,7,7,7,0,0,0};

		// Offsets start from NUL
		charOffsetX=new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,189,1,5,14,131,0,33,41,45,50,55,64,73,77,85,89,99,107,112,120,128,136,144,0,8,16,24,28,0,32,0,40,48,59,67,75,83,91,99,107,115,123,131,0,8,16,26,34,42,50,58,66,74,82,90,98,108,116,124,45,0,50,0,0,0,89,96,103,110,117,0,7,14,21,25,30,37,41,51,58,65,72,79,86,93,100,107,0,10,17,24,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,132,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,11,19,27,35,0,43,0,0,0,51,59,67,75,83,91,99,107,0,115,123,0,8,0,16,0,0,34,42,50,58,0,66,73,31,38,45,0,52,0,0,81,59,66,73,80,87,91,95,101,0,107,0,7,14,0,21,0,24,28,35,42,49,0,0,0};
	}

	public SpriteFont(int defLang_)
	{
		// load the glyph Image
		System.out.println("-1-");
		// If the image is missing the exception is swallowed and glyphImage stays null, so any
		// later drawChar call fails.
		try{glyphImage = Image.createImage("/images/big/police.png");}
		catch(Exception e){System.out.println("-*- Police Non Referencee -*-");}
		System.out.println("-2-");
		// load the initial language
		loadLanguage(defLang_);
	}

	private void drawChar(Graphics g_, char c_, int x_, int y_)
	{
		// save the current clip
		int clipX = g_.getClipX();
		int clipY = g_.getClipY();
		int clipW = g_.getClipWidth();
		int clipH = g_.getClipHeight();
		// clip and paint the character
		g_.clipRect(x_, y_, charWidths[c_], lineHeight);
		// shift the Image by the glyph's offset so the glyph lands at (x_, y_)
		g_.drawImage(glyphImage, x_ - charOffsetX[c_], y_ - charOffsetY[c_], 0);
		// restore the old clip
		g_.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Index is the char code itself, so only codes below the table length (256 entries from NUL)
	 * are valid; higher chars throw ArrayIndexOutOfBoundsException.
	 */
	public static int charWidth(char c_){return charWidths[c_];}

	public final void drawCentered(Graphics g_, int x_, int y_, String s_)
	{
		// start half the string width to the left of x_
		int left = x_ - stringWidth(s_) / 2;
		for(int i=0; i < s_.length(); i++)
		{
			drawChar(g_, s_.charAt(i), left, y_);
			// Each glyph advances by its width plus letterSpacing (-1), so adjacent glyphs overlap
			// by one pixel; e.g. "AB" advances 8-1=7 after A.
			left += letterSpacing + charWidths[s_.charAt(i)];
		}
	}

	public final void drawString(Graphics g_, int x_, int y_, String s_)
	{
		// draw each character
		for(int i=0; i < s_.length(); i++)
		{
			drawChar(g_, s_.charAt(i), x_, y_);
			x_ += letterSpacing + charWidths[s_.charAt(i)];
		}
	}

	private void drawSubstring(Graphics g_, int x_, int y_, String s_, int p1_, int p2_)
	{
		// draw each character
		for(int i=p1_; i < p2_; i++){
			drawChar(g_, s_.charAt(i), x_, y_);
			x_ += letterSpacing + charWidths[s_.charAt(i)];
		}
	}

	public static int stringWidth(String s_)
	{
		// count up each character printed
		int w = 0;
		for(int i=0; i < s_.length(); i++)
		{
			// Width includes letterSpacing after every character, the last one too; "AB" gives
			// (8-1)+(8-1)=14. An empty string gives 0.
			w += charWidths[s_.charAt(i)] + letterSpacing;
		}
		return w;
	}

	public static int countLines(int width_, String s_)
	{
		int w = 0, wraps=0, toIndex=0, lastIndex=0, p=0;
		char c_;

		// if there is no string, how the hell can we wrap it?
		if(s_.length()==0)
			return 0;

		// for every character in that string
		for(int i=0; i < s_.length(); i++)
		{
			// get the next character in the string and it's width
			int charW = charWidths[(c_ = s_.charAt(i))];

			// if this character is a space then we might have an optimum wrap point
			if(c_ == ' ') toIndex = i;

			// should we force a line wrap?
			if((w + charW > width_) || (c_ == wrapChar))
			{
				// we always wrap here
				++wraps;
				// cut as drawWrapped cuts, so both count the same lines
				if(c_ == wrapChar || toIndex < lastIndex || s_.charAt(toIndex) != ' ')
					toIndex = i;
				lastIndex = (toIndex == i && c_ != ' ' && c_ != wrapChar) ? i : toIndex + 1;

				// start over
				w=0;
				// Re-measures the new line from its first char up to and including the current char.
				for(p=lastIndex;p<=i; p++)
				{
					c_ = s_.charAt(p);
					w += charWidths[c_] + letterSpacing;
				}

			}
			else
			{
				// keep moving forward
				w += charW + letterSpacing;
			}
		}
		// Returns wraps plus one, so any non-empty string counts as at least one line.
		return wraps+1;
	}

	/**
	 * firstLine_ and lastLine_ are 1-based inclusive line numbers selecting which lines to draw;
	 * lineY advances only for drawn lines, so the first selected line lands at y_.
	 */
	public final void drawWrapped(Graphics g_, int x_, int y_, int width_, int firstLine_, int lastLine_, String s_, boolean viaSubstring_)
	{
		int lineWidth=0, lineY=y_, lastIndex=0, line = 0, toIndex=0, p=0;
		char c_;

		// we start out on the first line
		line = 1;

		// for every character in that string
		lineWidth = 0;
		for(int i=0; i < s_.length(); i++)
		{
			// get the next character in the string and it's width
			int charW = charWidths[(c_ = s_.charAt(i))];

			// if this character is a space then we might have an optimum wrap point
			if(c_ == ' ') toIndex = i;

			// should we force a line wrap?
			if((lineWidth + charW > width_) || (c_ == wrapChar))
			{
				// A forced wrap, or a line with no space of its own to break at, is cut at the
				// current char.
				if(c_ == wrapChar || toIndex < lastIndex || s_.charAt(toIndex) != ' ')
					toIndex = i;
				// only bother to draw the line if it's in range
				if(line >= firstLine_ && line <= lastLine_)
				{
					// viaSubstring_ centres each line on x_; otherwise x_ is the left edge.
					if(viaSubstring_)
						drawCentered(g_, x_, lineY, s_.substring(lastIndex, toIndex));
					else
						drawSubstring(g_, x_, lineY, s_, lastIndex, toIndex);
					// advance to the next line
					lineY += lineHeight;
				}

				++line;
				// The break space or wrap char is skipped; a cut word goes on from the current char.
				lastIndex = (toIndex == i && c_ != ' ' && c_ != wrapChar) ? i : toIndex + 1;
				// start over
				lineWidth = 0;
				// Carries the width of the partial word already scanned onto the new line,
				// including the current char.
				for(p=lastIndex;p<=i; p++)
				{
					c_ = s_.charAt(p);
					lineWidth += charWidths[c_] + letterSpacing;
				}
			}
			else
			{
				// keep moving forward
				lineWidth += charW + letterSpacing;
			}
		}

		// only bother to draw the line if it's in range
		if(line >= firstLine_ && line <= lastLine_)
		{
			if(viaSubstring_)
				drawCentered(g_, x_, lineY, s_.substring(lastIndex, s_.length()));
			else
				drawSubstring(g_, x_, lineY, s_, lastIndex, s_.length());
		}
	}

	public final void loadLanguage(int id_)
	{
		InputStream iStream=null;

		// load text file for current language
		try
		{
			// An id outside 0-4 leaves iStream null and the reader constructor throws
			// NullPointerException, which the IOException handler does not catch.
			switch(id_)
			{
			case 0:iStream = getClass().getResourceAsStream("/lang/EN.txt");break;
			case 1:iStream = getClass().getResourceAsStream("/lang/FR.txt");break;
			case 2:iStream = getClass().getResourceAsStream("/lang/DE.txt");break;
			case 3:iStream = getClass().getResourceAsStream("/lang/ES.txt");break;
			case 4:iStream = getClass().getResourceAsStream("/lang/IT.txt");break;
			}
			// Uses the platform default encoding, so accented text in the files must match it.
			InputStreamReader reader = new InputStreamReader(iStream);

			String str="";char c;int r;
			// For each string
			for(int i=0; i<texts.length; i++)
			{
				// one string per line
				c=0;str="";
				// Reads one line per entry; '\r' is dropped so CRLF and LF files both work. At end
				// of file remaining entries become empty strings rather than null.
				while(c != '\n')
				{
					// stop at the end of the file
					if((r=reader.read()) == -1)
						break;
					c=(char)r;
					// skip carriage returns and new-lines
					if(c != '\r' && c != '\n')
						str+=c;
				}
				// Put the string in the array
				texts[i]=str;
			}
		}
		catch(IOException exc){}
		// close the file on every path
		finally
		{
			try{iStream.close();}
			catch(IOException exc){}
		}
	}
}
