package com.garlevel.jetpack;

import app.ui.ItemListener;
import app.ui.Placement;

final class EventDispatcher implements ItemListener
{
    /**
     * Acts only on placement id 0: item kind 2 restarts the game and kind 3 resumes it.
     */
    public final void onPlaced( Placement placement )
    {
        if( placement.getId() == 0 )
            switch ( placement.getItem().getKind() )
            {
                case 2:
                    GameFlow.restart();
                    return;

                case 3:
                    GameFlow.resume();
                    break;

                default:
                    break;
            }
    }
}
