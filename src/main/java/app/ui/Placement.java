/*
 * Value holder pairing an id with a control and a data object, with no setters; item is visible
 * within the package.
 */
package app.ui;

public final class Placement
{
	Control item;
	private int id;
	private Object data;
	
	public Placement(int id, Control item, Object data)
	{
		this.item = item;
		this.id = id;
		this.data = data;
	}
	
	public final Object getData()
	{
		return data;
	}
	
	public final int getId()
	{
		return id;
	}
	
	public final Control getItem()
	{
		return item;
	}
}
