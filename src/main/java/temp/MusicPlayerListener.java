package temp;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayerListener
    implements PlayerListener
{

    /**
     * The canvas argument is not kept.
     */
    public MusicPlayerListener(BlackjackCanvas canvas)
    {
    }

    public final void playerUpdate(Player player, String event, Object eventData)
    {
        // Acts only while pref.musicOn is set: playback stops when the audio device is taken and
        // restarts when it is available again. After quitApp there is no instance and nothing to do.
        if(MainMidlet.instance != null && MainMidlet.instance.pref.musicOn)
        {
            try
            {
                if(event.equals(DEVICE_UNAVAILABLE))
                    player.stop();
                else
                if(event.equals(DEVICE_AVAILABLE))
                    player.start();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
