package temp;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayerListener
    implements PlayerListener
{

    /**
     * The canvas argument is not kept.
     */
    public MusicPlayerListener(BlackjackCanvas blackjackcanvas)
    {
    }

    public final void playerUpdate(Player player, String s, Object obj)
    {
        // Acts only while pref.musicOn is set: playback stops when the audio device is taken and
        // restarts when it is available again. After quitApp there is no instance and nothing to do.
        if(MainMidlet.instance != null && MainMidlet.instance.pref.musicOn)
        {
            try
            {
                if(s.equals("deviceUnavailable"))
                    player.stop();
                else
                if(s.equals("deviceAvailable"))
                    player.start();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        } else
        {
            return;
        }
    }
}
