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
            // The level is loaded in this order: clear the dispatcher, create the scene, load the
            // game, then go to screen 4.
            case LEVEL_ACTION:
                Dispatcher.getInstance().stop();
                GameManager.getInstance().scene.create();
                GameManager.resumeGame( GameManager.getInstance() );
                GameManager.getInstance().setState( 4 );
                break;

            // Going back to the menu undoes the level in the reverse order: unload, reset and
            // destroy the scene, reset the menu, then go to screen 5.
            case MENU_ACTION:
                Dispatcher.getInstance().stop();
                GameManager.restartGame( GameManager.getInstance() );
                GameManager.getInstance().scene.reset();
                GameManager.getInstance().scene.destroy();
                MenuController.reset();
                GameManager.getInstance().setState( 5 );
                return;

            default:
                break;
        }
    }

    private static final int LEVEL_ACTION = 17;
    private static final int MENU_ACTION = 18;
}
