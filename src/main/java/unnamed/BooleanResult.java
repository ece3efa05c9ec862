package unnamed;

//*****************************************************************************

/**
* BooleanResult is a result which stores a boolean: checking the result for
* nonzeroness will return the true value if done.
*/
public class BooleanResult extends Result {
	
	public void setFlag( boolean value ) {
		done = true;
		resultInt = value ? 1 : 0;
	}
	
	public boolean isSet() { return resultInt != 0; }
}
//*****************************************************************************
