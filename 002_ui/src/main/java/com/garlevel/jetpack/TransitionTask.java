package com.garlevel.jetpack;

import core.Dispatcher;
import menu.MenuController;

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
                Dispatcher.getInstance().clear();
                GameManager.getGame().scene.create();
                GameManager.load( GameManager.getGame() );
                GameManager.getGame().gotoScreen( 4 );
                break;

            // Going back to the menu undoes the level in the reverse order: unload, reset and
            // destroy the scene, reset the menu, then go to screen 5.
            case MENU_ACTION:
                Dispatcher.getInstance().clear();
                GameManager.unload( GameManager.getGame() );
                GameManager.getGame().scene.reset();
                GameManager.getGame().scene.destroy();
                MenuController.reset();
                GameManager.getGame().gotoScreen( 5 );
                return;

            default:
                break;
        }
    }

    private static final int LEVEL_ACTION = 17;
    private static final int MENU_ACTION = 18;
}
