package unnamed;

//*****************************************************************************

/**
* IntResult is a result which stores an integer.
*/
public class IntResult extends Result {
	
	public void setValue( int value ) {
		done = true;
		resultInt = value;
	}
	
	public int value() { return resultInt; }
}
//*****************************************************************************
