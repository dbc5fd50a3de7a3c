package com.garlevel.jetpack;

import app.ui.ItemListener;
import app.ui.Placement;

final class EventDispatcher implements ItemListener
{
    /**
     * Acts only on placement id 0: item kind 2 likes and kind 3 goes back to the menu.
     */
    public final void onPlaced( Placement placement )
    {
        if( placement.getId() == 0 )
            switch ( placement.getItem().getKind() )
            {
                case 2:
                    GameFlow.like();
                    return;

                case 3:
                    GameFlow.backToMenu();
                    break;

                default:
                    break;
            }
    }
}
