package com.garlevel.jetpack;

import audio.Dispatcher;
import screens.MenuController;

/**
 * Starts its own thread as soon as it is built, so the screen change runs away from the caller's
 * thread.
 */
final class TransitionTask implements Runnable
{
    private int actionId;

    public TransitionTask( GameManager gm, int actionId )
    {
        this.actionId = actionId;
        new Thread( this ).start();
    }

    public final void run()
    {
        switch ( actionId )
        {
            // Back to the menu: stop the sound, free the run's images, load the menu's again, then
            // go to screen 4.
            case MENU_ACTION:
                Dispatcher.getInstance().stop();
                GameManager.getInstance().scene.release();
                GameManager.loadMenuResources( GameManager.getInstance() );
                GameManager.getInstance().setState( 4 );
                break;

            // Into play the other way round: free the menu's images, reset the scene and load its
            // level, reset the loading bar, then go to screen 5.
            case LEVEL_ACTION:
                Dispatcher.getInstance().stop();
                GameManager.releaseMenuResources( GameManager.getInstance() );
                GameManager.getInstance().scene.reset();
                GameManager.getInstance().scene.loadLevel();
                MenuController.reset();
                GameManager.getInstance().setState( 5 );
                return;

            default:
                break;
        }
    }

    private static final int MENU_ACTION = 17;
    private static final int LEVEL_ACTION = 18;
}
