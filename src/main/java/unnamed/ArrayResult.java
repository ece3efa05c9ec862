package unnamed;

//*****************************************************************************

/**
* ArrayResult is a result which stores an array object: the value must be pulled
* out of the result for it to be read.
*/
public class ArrayResult extends Result {
	
	public void setArray( Object[] value ) {
		done = true;
		payload = value;
	}
	
	public Object[] getArray() { return (Object[])payload; }
}
//*****************************************************************************
