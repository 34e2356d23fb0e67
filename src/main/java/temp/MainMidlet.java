/*
 * Starts the game: builds the saved state, the font and the canvas, shows the canvas on first
 * start, resumes it on later starts, and saves state when destroyed.
 */
package temp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet
{
    public GameState pref;
    public int couleurCurseur;
    public static MainMidlet instance;
    public SpriteFont font;
    public BlackjackCanvas MainCanvas;
    public boolean started;
    
    public MainMidlet()
    {
        // Built first so that loadState has set GameState.fontIndex before the font is made.
        pref = new GameState();
        started = false;
        couleurCurseur = 0xddd47c;
        instance = this;
        font = new SpriteFont(GameState.fontIndex);
        MainCanvas = new BlackjackCanvas(this);
    }

    public void startApp()
    {
        if(!started)
        {
            started = true;
            Display.getDisplay(this).setCurrent(MainCanvas);
            MainCanvas.loadImages();
            MainCanvas.gameThread.start();
        } else
        {
            MainCanvas.resumeGame();
        }
    }

    public void pauseApp()
    {
        try
        {
            MainCanvas.pauseGame();
            MainCanvas.stopMusic();
        }
        catch(Exception exception) { }
    }

    /**
     * destroyApp saves before notifyDestroyed; instance is cleared afterwards, which the music
     * listener checks.
     */
    public static void quitApp()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void destroyApp(boolean unconditional)
    {
        pref.saveState();
        if(pref.musicOn)
            MainCanvas.stopMusic();
    }
}
