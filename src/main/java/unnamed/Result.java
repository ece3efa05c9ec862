package unnamed;

//*****************************************************************************

/**
* Result is a wrapper class for values that are set later. <br/>
* it can be checked for completeness via {@link #isDone( )}; once done, the
* value can be read according to the subclass type.
*
* @see BooleanResult
* @see IntResult
* @see ArrayResult
*/
public class Result {
	
	protected boolean done;
	protected int resultInt;
	protected Object payload;
	
	public Object[] emptyArgs = CoreUtil.emptyObjects;
	
	public boolean isDone() { return done; }
	
	public void markDone() { done = true; }
}
//*****************************************************************************
