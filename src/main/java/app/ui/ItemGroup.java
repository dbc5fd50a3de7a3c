/*
 * Abstract control holding indexed child controls, with a recursive lookup that deactivates an
 * item by id.
 */
package app.ui;

public abstract class ItemGroup extends Control
{
	public ItemGroup(int id)
	{
		super(id);
	}
	
	public abstract int getCount();
	public abstract Control getItem(int index);
	public abstract int getActiveCount();
	public abstract int getFocusIndex();
	public abstract int indexOf(Control item);
	public abstract void setItemActive(int index, boolean active);
	public abstract void clear();
	
	/**
	 * Searches depth first and deactivates the first item whose id matches rather than removing
	 * it, then returns the group that owns it; an item's own id is tested before its children, and
	 * null means no match anywhere.
	 */
	public final ItemGroup removeItemById(int id)
	{
		for (int i = 0; i < getCount(); i++)
		{
			if (getItem(i).getId() == id)
			{
				setItemActive(i, false);
				return this;
			}
			
			if (getItem(i) instanceof ItemGroup)
			{
				ItemGroup g = ((ItemGroup)getItem(i)).removeItemById(id);
				
				if (g != null)
					return g;
			}
		}
		
		return null;
	}
}
